// Stand-in for DanmakuFlameMaster's IDanmakuView (not served): the danmaku view as the app names it,
// the same view as the obfuscated master.flame.danmaku.a.f.
package master.flame.danmaku.controller;

import master.flame.danmaku.a.f;

public interface IDanmakuView extends f {
    boolean isPrepared();

    boolean isPaused();

    void pause();

    void resume();

    void release();
}
