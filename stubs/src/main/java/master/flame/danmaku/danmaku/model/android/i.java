// Stand-in for DanmakuFlameMaster's ViewCacheStuffer (not served), under the obfuscated names the
// app uses (master.flame.danmaku.danmaku.model.android.i, holder i.a_2): draws a danmaku through a
// view that the subclass creates and binds.
package master.flame.danmaku.danmaku.model.android;

import android.text.TextPaint;
import android.view.View;

import master.flame.danmaku.danmaku.model.d;

public abstract class i<VH extends i.a_2> {

    public static class a_2 {
        public final View itemView;

        public a_2(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Told when a danmaku is prepared or released. */
    public interface Proxy {
        void prepareDrawing(d danmaku, boolean fromWorkerThread);

        void releaseResource(d danmaku);
    }

    private Proxy mProxy;
    private master.flame.danmaku.danmaku.model.android.a_2 mDisplayer;

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH viewHolder, d danmaku,
            master.flame.danmaku.danmaku.model.android.a_2.a_3 config, TextPaint textPaint);

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public void attach(master.flame.danmaku.danmaku.model.android.a_2 displayer) {
        mDisplayer = displayer;
    }

    /** Creates and binds the danmaku's view and measures it. */
    @SuppressWarnings("unchecked")
    public void prepare(d danmaku, boolean fromWorkerThread) {
        VH holder = (VH) danmaku.viewHolder;
        if (holder == null) {
            holder = onCreateViewHolder(danmaku.type);
            danmaku.viewHolder = holder;
        }
        onBindViewHolder(danmaku.type, holder, danmaku, mDisplayer.config, mDisplayer.paint);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.itemView.measure(unspecified, unspecified);
        holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
        danmaku.width = holder.itemView.getMeasuredWidth() + 2 * danmaku.m;
        danmaku.height = holder.itemView.getMeasuredHeight() + 2 * danmaku.m;
        if (mProxy != null) {
            mProxy.prepareDrawing(danmaku, fromWorkerThread);
        }
    }

    /** Drops the danmaku's view and cached bitmap. */
    public void releaseResource(d danmaku) {
        danmaku.viewHolder = null;
        if (danmaku.cache != null) {
            danmaku.cache.recycle();
            danmaku.cache = null;
        }
        if (mProxy != null) {
            mProxy.releaseResource(danmaku);
        }
    }
}
