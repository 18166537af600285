/*
 * Shows live-room chat messages as custom-drawn danmaku items, each with a round avatar, a
 * nickname and the message text. The constructor builds a DanmakuContext with these settings: one
 * line for type 1, overlap rules for types 1 and 5, speed and text scale of 1.2, and a view-holder
 * drawer. It then hands that context, with a parser, to the supplied view. addDanmu loads the
 * avatar through Glide and falls back to a bundled portrait. sendDanmaku crops the avatar to a
 * circle, stores name, content, bitmap and VIP flag in a map on the item, and adds the item to the
 * view. The drawer reads that same map back when binding, so its keys are shared between sending
 * and drawing.
 */
package com.quavelio.starspace.module.live.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.ui.EmojiTextView;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.a.f;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.c_2;
import master.flame.danmaku.danmaku.model.android.i;
import master.flame.danmaku.danmaku.model.d;

public class DanmuControl {

    private master.flame.danmaku.a.f mDanmakuView;
    private DanmakuContext mDanmakuContext;
    private Context mContext;

    /**
     * All configuration happens here, so the view already has the context and parser before any
     * addDanmu call.
     */
    public DanmuControl(Context context, master.flame.danmaku.a.f danmakuView) {
        mContext = context;
        mDanmakuView = danmakuView;
        initDanmuConfig();
    }


    private void initDanmuConfig() {

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 1); // 类型1的弹幕最多显示1行

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true); // 设置弹幕是否禁止重叠,true禁止重叠
        overlappingEnablePair.put(5, false);

        mDanmakuContext = new DanmakuContext();

        // 设置弹幕样式
        float[] styleValues = new float[0];
        mDanmakuContext.y.n();
        mDanmakuContext.a(DanmakuContext.DanmakuConfigTag.DANMAKU_STYLE, Integer.valueOf(0), styleValues);

        // 关闭重复合并
        if (mDanmakuContext.t) {
            mDanmakuContext.t = false;
            mDanmakuContext.z.c();
            mDanmakuContext.a(DanmakuContext.DanmakuConfigTag.DUPLICATE_MERGING_ENABLED, Boolean.valueOf(false));
        }

        // 滚动速度系数
        if (mDanmakuContext.k != 1.2F) {
            mDanmakuContext.k = 1.2F;
            c_2 danmakuFactory = mDanmakuContext.B;
            // The factory is updated only when both of these fields are non-null; the context
            // value and its notification are set either way.
            if (danmakuFactory.e != null && danmakuFactory.f != null) {
                danmakuFactory.e.a(1.2F);
                danmakuFactory.b();
            }
            mDanmakuContext.z.b();
            mDanmakuContext.z.a();
            mDanmakuContext.a(DanmakuContext.DanmakuConfigTag.SCROLL_SPEED_FACTOR, Float.valueOf(1.2F));
        }

        // 文字缩放系数
        if (mDanmakuContext.c != 1.2F) {
            mDanmakuContext.c = 1.2F;
            mDanmakuContext.y.c();
            mDanmakuContext.y.d();
            mDanmakuContext.z.b();
            mDanmakuContext.z.a();
            mDanmakuContext.a(DanmakuContext.DanmakuConfigTag.SCALE_TEXTSIZE, Float.valueOf(1.2F));
        }

        // 自定义绘制
        mDanmakuContext.v = stuffer;
        if (mDanmakuContext.v != null) {
            mDanmakuContext.v.setProxy(null);
            mDanmakuContext.y.a(mDanmakuContext.v);
        }

        mDanmakuContext.w = true;
        // The same maxLinesPair map is registered under the filter key and under the MAXIMUN_LINES
        // tag; overlappingEnablePair below is handled the same way.
        mDanmakuContext.a("1018_Filter", maxLinesPair);
        mDanmakuContext.z.c();
        mDanmakuContext.a(DanmakuContext.DanmakuConfigTag.MAXIMUN_LINES, maxLinesPair);

        mDanmakuContext.x = true;
        mDanmakuContext.a("1019_Filter", overlappingEnablePair);
        mDanmakuContext.z.c();
        mDanmakuContext.a(DanmakuContext.DanmakuConfigTag.OVERLAPPING_ENABLE, overlappingEnablePair);

        if (mDanmakuView != null) {
            mDanmakuView.setCallback(new master.flame.danmaku.a.c_2.a_2() {
                @Override
                public void updateTimer(master.flame.danmaku.danmaku.model.f timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(d danmaku) {
                }

                @Override
                public void prepared() {
                    // Only the prepared event triggers work; the other three callbacks ignore
                    // their events.
                    mDanmakuView.d();
                }
            });
        }

        mDanmakuView.a(new master.flame.danmaku.danmaku.a.a_2() {
            @Override
            protected master.flame.danmaku.danmaku.model.android.d parse() {
                return new master.flame.danmaku.danmaku.model.android.d();
            }

        }, mDanmakuContext);
        mDanmakuView.c();
    }

    /**
     * Draws each item through a view holder, filling the holder from the map that sendDanmaku
     * attached to the item.
     */
    private i stuffer = new i<MyViewHolder>() {

        @Override
        public void onBindViewHolder(int viewType, MyViewHolder viewHolder, d danmaku,
                master.flame.danmaku.danmaku.model.android.a_2.a_3 config, TextPaint textPaint) {
            // These casts rely on sendDanmaku having stored the four keys with these exact names
            // and types, and isVip is unboxed, so that entry must be present.
            Map<String, Object> data = (Map<String, Object>) danmaku.e;
            String uName = (String) data.get("name");
            String content = (String) data.get("content");
            Bitmap bitmap = (Bitmap) data.get("bitmap");
            boolean isVip = (Boolean) data.get("isVip");

            // VIP names get one fixed color and everyone else another; the avatar is already round
            // when it arrives here.
            if (isVip) {
                viewHolder.mName.setTextColor(Color.rgb(226, 166, 24));
            } else {
                viewHolder.mName.setTextColor(Color.rgb(78, 232, 230));
            }

            viewHolder.mAvater.setImageBitmap(bitmap);
            viewHolder.mName.setText(uName);
            viewHolder.mContent.setText(content);
        }

        @Override
        public void prepare(d danmaku, boolean fromWorkerThread) {
            super.prepare(danmaku, fromWorkerThread);
        }

        @Override
        public void releaseResource(d danmaku) {
            super.releaseResource(danmaku);
            // After the base release, the item's map is dropped so it no longer holds the avatar
            // bitmap.
            danmaku.e = null;
        }

        @Override
        public MyViewHolder onCreateViewHolder(int viewType) {
            // Inflated with the application context and no parent, so the holder's view is not
            // attached to any layout.
            return new MyViewHolder(View.inflate(SZApp.getAppContext(), R.layout.item_danmu, null));
        }
    };

    /**
     * The layout's tv_comment view must really be an EmojiTextView, or the cast in the constructor
     * fails.
     */
    public class MyViewHolder extends i.a_2 {
        private final ImageView mAvater;
        private final TextView mName;
        private final EmojiTextView mContent;


        public MyViewHolder(View itemView) {
            super(itemView);
            mAvater = (ImageView) itemView.findViewById(R.id.user_avatar);
            mName = (TextView) itemView.findViewById(R.id.tv_nickname);
            mContent = (EmojiTextView) itemView.findViewById(R.id.tv_comment);
        }
    }

    /**
     * Cuts the largest centered square and clips it to a circle, keeping the output the same size
     * as the input. For 300x200, left=50, right=250, top=0, bottom=200, and roundPx=100, so the
     * result is a 200-pixel circle centered horizontally with transparent sides. Integer division
     * means an odd side loses its half pixel.
     */
    private static Bitmap makeRoundCorner(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left = 0, top = 0, right = width, bottom = height;
        float roundPx = height / 2;
        if (width > height) {
            left = (width - height) / 2;
            top = 0;
            right = left + height;
            bottom = height;
        } else if (height > width) {
            left = 0;
            top = (height - width) / 2;
            right = width;
            bottom = top + width;
            roundPx = width / 2;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(left, top, right, bottom);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps bitmap pixels only where the gray rounded shape was drawn. Source and
        // destination are the same rect, so nothing is scaled.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Fills an item created earlier by addDanmu and adds it to the view. Empty text is set because
     * the drawer paints from the map instead.
     */
    private void sendDanmaku(Bitmap bitmap, d danmaku, String uName, String content, boolean isVip) {
        Bitmap newBitmap = makeRoundCorner(bitmap);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", uName);
        map.put("content", content);
        map.put("bitmap", newBitmap);
        map.put("isVip", isVip);
        danmaku.e = map;
        danmaku.c = "";
        danmaku.m = 0;

        // A message whose name equals the logged-in user's nickname gets 1 here and any other gets
        // 0. A different user with the same nickname also matches.
        if (Global.getUser().getNickname().equals(uName)) {
            danmaku.n = 1;
        } else {
            danmaku.n = 0;
        }

        danmaku.x = true;
        // The item's time is set 1000 ms past the view's current time.
        danmaku.a(mDanmakuView.getCurrentTime() + 1000);
        danmaku.k = 0;

        mDanmakuView.a(danmaku);
    }

    /**
     * Shows one message without blocking. The avatar is fetched asynchronously at a 250x250 target
     * size, and the item is added only after the load succeeds or fails.
     */
    public void addDanmu(String avatarUrl, final String uName, final String content, final boolean isVip) {
        c_2 danmakuFactory = mDanmakuContext.B;
        // The item is created before the load starts and captured by both callbacks, so whichever
        // one runs fills in the same object.
        final d danmaku = danmakuFactory.a(danmakuFactory.j);
        Glide.with(SZApp.getAppContext()).load(avatarUrl).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                sendDanmaku(resource, danmaku, uName, content, isVip);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // When the avatar cannot be loaded, the bundled default portrait is cropped and
                // sent instead, so the message still appears.
                Bitmap defaultAvatar = BitmapFactory.decodeResource(SZApp.getAppContext().getResources(), R.mipmap.default_portrait);
                sendDanmaku(defaultAvatar, danmaku, uName, content, isVip);

            }
        });
    }
}
