// Stand-in for DanmakuFlameMaster's Danmakus collection (not served), under the obfuscated name the
// app calls (master.flame.danmaku.danmaku.model.android.d).
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

public class d {
    public final List<master.flame.danmaku.danmaku.model.d> items = new ArrayList<master.flame.danmaku.danmaku.model.d>();
}
