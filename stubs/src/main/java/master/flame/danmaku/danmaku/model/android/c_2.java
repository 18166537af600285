// Stand-in for DanmakuFlameMaster's DanmakuFactory (not served), under the obfuscated names the app
// uses (master.flame.danmaku.danmaku.model.android.c_2): e/f scrolling and fixed durations,
// b() recomputes the longest duration, a(j) creates a scrolling danmaku.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.d;

public class c_2 {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX = 5;

    public Duration e = new Duration(3800);
    public Duration f = new Duration(4000);
    public long maxDuration = 4000;
    /** Type of the danmakus the app creates: right-to-left scrolling. */
    public int j = TYPE_SCROLL_RL;

    public d a(int type) {
        return new d(type, type == TYPE_FIX ? f : e);
    }

    public void b() {
        maxDuration = Math.max(e.value, f.value);
    }
}
