// Stand-in for DanmakuFlameMaster's global flags (not served): counters a view compares to know
// that danmakus must be measured, filtered or shown anew.
package master.flame.danmaku.danmaku.model;

public class GlobalFlagValues {
    public int visibleResetFlag;
    public int measureResetFlag;
    public int filterResetFlag;

    public void a() {
        visibleResetFlag++;
    }

    public void b() {
        measureResetFlag++;
    }

    public void c() {
        filterResetFlag++;
    }
}
