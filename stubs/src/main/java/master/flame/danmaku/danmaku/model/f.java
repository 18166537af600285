// Stand-in for DanmakuFlameMaster's danmaku timer (not served), under the obfuscated name the app
// calls (master.flame.danmaku.danmaku.model.f).
package master.flame.danmaku.danmaku.model;

public class f {
    public long currMillisecond;
}
