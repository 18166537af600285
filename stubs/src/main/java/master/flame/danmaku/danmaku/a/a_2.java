// Stand-in for DanmakuFlameMaster's danmaku parser base (not served), under the obfuscated name the
// app calls (master.flame.danmaku.danmaku.a.a_2). Subclasses return the danmakus to show.
package master.flame.danmaku.danmaku.a;

import master.flame.danmaku.danmaku.model.android.d;

public abstract class a_2 {

    private d mDanmakus;

    protected abstract d parse();

    public d getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }
}
