// Stand-in for DanmakuFlameMaster's DanmakuContext (not served), with the obfuscated fields the app
// uses: y displayer, z global flags, t duplicate merging, k scroll speed factor, c text scale,
// v custom drawing, w lines limited, x overlap prevented, B danmaku factory; a(tag, values) tells
// the attached view a setting changed, a(filterTag, data) registers a filter's data.
package master.flame.danmaku.danmaku.model.android;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.GlobalFlagValues;

public class DanmakuContext {

    public enum DanmakuConfigTag {
        DANMAKU_STYLE, DUPLICATE_MERGING_ENABLED, SCROLL_SPEED_FACTOR, SCALE_TEXTSIZE, MAXIMUN_LINES, OVERLAPPING_ENABLE
    }

    /** Filter data: Map<Integer type, Integer lines>. */
    public static final String TAG_MAXIMUM_LINES_FILTER = "1018_Filter";
    /** Filter data: Map<Integer type, Boolean overlap forbidden>. */
    public static final String TAG_OVERLAPPING_FILTER = "1019_Filter";

    public final a_2 y = new a_2(this);
    public final GlobalFlagValues z = new GlobalFlagValues();
    public boolean t = true;
    public float k = 1.0f;
    public float c = 1.0f;
    public i v;
    public boolean w;
    public boolean x;
    public final c_2 B = new c_2();

    private final Map<String, Object> mFilters = new HashMap<String, Object>();
    private View mView;

    public void a(DanmakuConfigTag tag, Object... values) {
        if (mView != null) {
            mView.postInvalidate();
        }
    }

    public void a(String filterTag, Object data) {
        mFilters.put(filterTag, data);
    }

    public void attach(View view) {
        mView = view;
    }

    /** Lines a danmaku of this type may use, or -1 for as many as fit. */
    @SuppressWarnings("unchecked")
    public int maxLines(int type) {
        Object data = mFilters.get(TAG_MAXIMUM_LINES_FILTER);
        if (w && data instanceof Map) {
            Object lines = ((Map<Integer, Integer>) data).get(type);
            if (lines instanceof Integer) {
                return (Integer) lines;
            }
        }
        return -1;
    }

    /** Whether danmakus of this type must not overlap one another. */
    @SuppressWarnings("unchecked")
    public boolean overlapForbidden(int type) {
        Object data = mFilters.get(TAG_OVERLAPPING_FILTER);
        if (x && data instanceof Map) {
            Object forbidden = ((Map<Integer, Boolean>) data).get(type);
            return Boolean.TRUE.equals(forbidden);
        }
        return false;
    }
}
