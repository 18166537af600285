// Stand-in for DanmakuFlameMaster's danmaku duration (not served): how long a danmaku stays on
// screen, a base value scaled by a factor set through a(float).
package master.flame.danmaku.danmaku.model;

public class Duration {
    private final long mBase;
    public long value;

    public Duration(long base) {
        mBase = base;
        value = base;
    }

    public void a(float factor) {
        value = (long) (mBase * factor);
    }
}
