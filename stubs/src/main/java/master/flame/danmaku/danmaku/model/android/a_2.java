// Stand-in for DanmakuFlameMaster's AndroidDisplayer (not served), under the obfuscated names the
// app uses (master.flame.danmaku.danmaku.model.android.a_2, config a_3): the paint and drawing
// style of the danmakus. n() plain style, c() drops measured text heights, d() applies the text
// scale, a(i) sets the custom drawing.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Paint;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    public static class a_3 {
        public float shadowRadius = 4f;
        public float strokeWidth = 3.5f;
    }

    public static final float BASE_TEXT_SIZE = 36f;

    public final a_3 config = new a_3();
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuContext mContext;
    private final Map<Float, Float> mTextHeights = new HashMap<Float, Float>();
    private i mCacheStuffer;

    public a_2(DanmakuContext context) {
        mContext = context;
        paint.setTextSize(BASE_TEXT_SIZE);
        paint.setColor(0xffffffff);
    }

    public void n() {
        config.shadowRadius = 0f;
        config.strokeWidth = 0f;
    }

    public void c() {
        mTextHeights.clear();
    }

    public void d() {
        paint.setTextSize(BASE_TEXT_SIZE * mContext.c);
    }

    public void a(i cacheStuffer) {
        mCacheStuffer = cacheStuffer;
        if (cacheStuffer != null) {
            cacheStuffer.attach(this);
        }
    }

    public i cacheStuffer() {
        return mCacheStuffer;
    }

    public float textHeight() {
        Float size = paint.getTextSize();
        Float height = mTextHeights.get(size);
        if (height == null) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            height = fm.descent - fm.ascent;
            mTextHeights.put(size, height);
        }
        return height;
    }
}
