// Stand-in for DanmakuFlameMaster's BaseDanmaku (not served), under the obfuscated name and fields
// the app uses (master.flame.danmaku.danmaku.model.d): e tag, c text, m padding, n priority,
// x live, k text shadow colour, a(long) time.
package master.flame.danmaku.danmaku.model;

public class d {

    /** Caller's data (the app keeps a map here for its custom drawing). */
    public Object e;
    public CharSequence c;
    public int m;
    public int n;
    public boolean x;
    public int k;

    public final int type;
    public final Duration duration;
    public long time;

    // drawing state, kept by the view and the cache stuffer
    public int line = -1;
    public boolean shown;
    public float width;
    public float height;
    public int measureFlag = -1;
    public Object viewHolder;
    public android.graphics.Bitmap cache;

    public d(int type, Duration duration) {
        this.type = type;
        this.duration = duration;
    }

    public void a(long time) {
        this.time = time;
    }
}
