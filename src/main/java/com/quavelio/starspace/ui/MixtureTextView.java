/*
 * Shows a news article as one TextView in which text paragraphs, images, GIFs and video thumbnails
 * each take a line, with media loaded in the background. parserText turns tagged article markup
 * into an ordered list of InnerRes entries. insertData joins their contents into one
 * SpannableString, where each media entry's tag text acts as a placeholder. Image, GIF and video
 * loads then finish in any order and swap their placeholder for an ImageSpan plus a ClickableSpan
 * on the shared mSpannableString. The view is the Drawable callback for GIF frames and the click
 * listener that opens the image viewer.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.busimanager.UploadManager;
import com.quavelio.starspace.module.headlines.model.NewsImgInfo;
import com.quavelio.starspace.module.headlines.model.NewsInfo;
import com.quavelio.starspace.module.headlines.model.NewsVideoInfo;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifTextView;

/**
 * FileName: MixtureTextView.java
 * Description:  用于处理混合文本的控件，支持文本、图片和视频
 */
public class MixtureTextView extends GifTextView implements Drawable.Callback, View.OnClickListener {
    private static final String TAG = "MixtureTextView";

    /**
     * Marker that comment delimiters are rewritten to before splitting; it is also passed to
     * String.split as a regex, which works only because '#' and '=' are not regex metacharacters.
     */
    private static final String REPLACE_INTERIM = "#===#";
    // 文字行间距
    private static final int TEXT_LINT_SPACING = 24;

    // 图片之间的最小间隙[上下间隙]
    private static final int SPACING_BITMAP = (int) DisplayUtil.convertDpToPixel(16, null);
    // 图片默认宽度：屏幕宽度减去左右边距
    public static final int WIDTH_IMAGE_DEFAULT = (int) (DisplayUtil.getScreenWidth() - 2 * DisplayUtil.convertDpToPixel(15, null));

    /**
     * A 16:9 height for the default width; for example, a width of 1000 px gives 1000 * 9 / 16 =
     * 562 px.
     */
    public static final int HEIGHT_IMAGE_DEFAULT = WIDTH_IMAGE_DEFAULT * 9 / 16;
    private Paint mPaint;
    private Context mContext;
    /**
     * Ordered entries built by parserText and read by insertData, getShareContent and the load
     * callbacks; its order is the order of lines on screen.
     */
    private ArrayList<InnerRes> childType;
    // 当前显示的SpannableString
    private SpannableString mSpannableString;

    // 过滤过的文本
    private String mFilterText;
    // 原生文本
    private String mOriginText;

    /**
     * Image URLs in parse order; onClick passes an entry's index into this list to the picture
     * viewer.
     */
    public ArrayList<String> mImgCollection;
    public ArrayList<NewsVideoInfo> mVideoCollection;

    /**
     * When true, every sized image is stretched to WIDTH_IMAGE_DEFAULT, not only those wider than
     * half of it; it must be set before parserText to take effect.
     */
    public boolean mIsAllStretch = false;

    /**
     * class: InnerRes.java
     * description: 用于存储图文原始资源的内部类
     */
    public class InnerRes {
        // 0表示文本，1表示图片，2表示视频
        int resType;
        /**
         * For media, the tag text such as IMG_3 that stands in the joined string until the media
         * arrives; for type 0, the visible text.
         */
        String content;
        /**
         * Offset set while parsing, then recomputed by indexOf when a span is inserted, so only
         * the recomputed value places a span.
         */
        int pos;
        //视频属性
        public String videoId;
        public String screenshot;
        public String playaddr;
        //图片地址集合
        ArrayList<String> urlList;
        // 是否是GIF
        boolean isGif;
        // 图片描述
        String desc;

        /**
         * Position among images or among videos; onClick reads it to pick the image to open first.
         */
        int index;

        /**
         * Target display size; 0 in either dimension means unknown, so loaders fall back to the
         * source size.
         */
        int imageWidth;
        int imageHeight;

        public InnerRes(int resType, int pos) {
            this.resType = resType;
            this.pos = pos;
            urlList = new ArrayList<>();
        }

        public ArrayList<String> getUrlList() {
            return urlList;
        }
    }

    public MixtureTextView(Context context) {
        super(context);
        init(context);
    }

    public MixtureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MixtureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * @param resulte 图片资源Data
     */
    private void getCompressBitmap(final InnerRes resulte) {

        // Type 1 takes its first URL and type 2 its screenshot; any other type leaves url empty.
        String url = "";
        if (resulte.resType == 1) {
            if (resulte.getUrlList().isEmpty()) {
                return;
            }
            url = resulte.getUrlList().get(0);
        } else if (resulte.resType == 2) {
            url = resulte.screenshot;
        }

        // Known sizes become the Glide target size; otherwise SIZE_ORIGINAL asks for the full
        // decoded bitmap.
        boolean hasSize = resulte.imageWidth > 0 && resulte.imageHeight > 0;
        SimpleTarget<Bitmap> executor = new SimpleTarget<Bitmap>(hasSize ? resulte.imageWidth : Target.SIZE_ORIGINAL, hasSize ? resulte.imageHeight : Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                // 重新计算实际的宽高
                resulte.imageHeight = bitmap.getHeight();
                // The bitmap is rescaled to the default width with its aspect kept: with a default
                // width of 1000, a 400 x 300 bitmap gets height 300 * 1000 / 400 = 750.
                resulte.imageWidth = bitmap.getWidth();
                // 按默认宽度等比缩放
                resulte.imageHeight = resulte.imageHeight * WIDTH_IMAGE_DEFAULT / resulte.imageWidth;

                resulte.imageWidth = WIDTH_IMAGE_DEFAULT;
                // Heap room still unused by the runtime; if fewer than 1 MiB would be left after
                // this bitmap, nothing is drawn and the tag text stays in place.
                long availMemory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();
                // 判断当前可用内存状态，在继续加载
                if (availMemory - bitmap.getByteCount() >= (1024 * 1024)) {
                    // The canvas is SPACING_BITMAP taller than the image, so a white strip sits
                    // under each picture and keeps stacked images apart.
                    Bitmap newBitmap = Bitmap.createBitmap(MixtureTextView.WIDTH_IMAGE_DEFAULT, resulte.imageHeight + SPACING_BITMAP, Bitmap.Config.ARGB_8888);
                    SoftReference<Bitmap> currBitmap = new SoftReference<>(newBitmap);
                    Canvas canvas = new Canvas(currBitmap.get());

                    // 绘制背景
                    canvas.drawColor(Color.WHITE);

                    // 绘制原始图片
                    int startLeft = 0;
                    // 原始宽度小于实际宽度，居中
                    if (resulte.imageWidth < MixtureTextView.WIDTH_IMAGE_DEFAULT) {
                        // Centres a narrower image by splitting the leftover width; 1000 - 600
                        // gives 200 px on each side.
                        startLeft = (MixtureTextView.WIDTH_IMAGE_DEFAULT - resulte.imageWidth) / 2;
                    }
                    Rect rect = new Rect(startLeft, 0, startLeft + resulte.imageWidth, resulte.imageHeight);

                    // The loaded bitmap is copied into the new one and then recycled, so it must
                    // not be touched after this block.
                    if (!bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, null, rect, mPaint);
                        bitmap.recycle();
                    }
                    if (resulte.resType == 2) {
                        // 绘制点击播放的icon
                        Bitmap playicon = BitmapFactory.decodeResource(SZApp.getAppContext().getResources(), com.quavelio.starspace.R.mipmap.ic_play);
                        // The play icon is centred across the image width and moved down by
                        // SPACING_BITMAP.
                        canvas.drawBitmap(playicon, (resulte.imageWidth - playicon.getWidth()) / 2, (resulte.imageHeight - playicon.getHeight()) / 2 + SPACING_BITMAP, mPaint);
                        playicon.recycle();
                    }
                    // Writes into the shared string and re-sets the text, so spans from earlier
                    // loads are kept and each finished load adds its own.
                    mSpannableString = insertBitmap(mSpannableString, resulte, currBitmap.get());
                    setText(mSpannableString);
                }
            }
        };

        ImageLoader.displayAsBitmapNoCache(mContext, executor, url);
    }

    /**
     * Strips HTML comment delimiters, so "<!--VIDEO_1-->" becomes "VIDEO_1".
     */
    private String getRawRef(String ref) {
        return ref.replace("<!--", "").replace("-->", "");
    }

    private void init(Context context) {
        mContext = context;
        // A transparent highlight hides the box TextView paints behind a pressed ClickableSpan.
        setHighlightColor(getResources().getColor(android.R.color.transparent));

        mPaint = new Paint();
        int color = Color.WHITE;
        mPaint.setColor(color);

        childType = new ArrayList<>();
        // childType is still empty here, so this call returns at once; content appears only after
        // parserText.
        insertData();
    }

    private SpannableString insertBitmap(SpannableString spString, final InnerRes resulte, Bitmap bitmap) {
        // 实际文本长度
        String imageTag = resulte.content;
        int len = imageTag.length();
        // The span goes on the first occurrence of the tag text in the current string, and the
        // range check below skips the entry if the tag is not found.
        resulte.pos = mSpannableString.toString().indexOf(imageTag);
        if (spString != null && resulte.pos >= 0 && (resulte.pos + len) <= spString.length()) {
            ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
            spString.setSpan(imageSpan, resulte.pos, resulte.pos + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置点击事件，使TextView设置setMovementMethod LinkMovementMethod.getInstance()才会生效
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A tap on the span stores this entry as the view's tag and makes the view its
                    // own click listener, so onClick can read which image was tapped.
                    widget.setTag(resulte);
                    widget.setOnClickListener(MixtureTextView.this);
                }
            };
            spString.setSpan(clickSpan, resulte.pos, resulte.pos + imageTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spString;
    }

    /**
     * 加载TextView数据
     */
    private void insertData() {
        // Nothing is displayed for an empty or missing list, and the previous text stays.
        if (childType == null || childType.size() <= 0) {
            return;
        }
        StringBuffer strContent = new StringBuffer();
        int  size= childType.size();
        for (int i = 0; i < size; i++) {
            InnerRes resultBean = childType.get(i);
            strContent.append(resultBean.content);
            // 图文分别占用一行
            strContent.append("\n");
            // A blank line ("\r\n") is added only between two neighbouring non-empty text entries;
            // a media tag on either side gets the single newline alone.
            boolean isreach = false;
            if(i+1<childType.size()){
                isreach = true;
                if( TextUtils.isEmpty(resultBean.content)){
                    isreach = false;
                } else if(resultBean.content.startsWith("IMG_")){
                    isreach = false;
                } else if(resultBean.content.startsWith("VIDEO_")){
                    isreach = false;
                } else if( TextUtils.isEmpty(childType.get(i+1).content)){
                    isreach = false;
                } else if(childType.get(i+1).content.startsWith("IMG_")){
                    isreach = false;
                } else if(childType.get(i+1).content.startsWith("VIDEO_")){
                    isreach = false;
                }
            }
            if(isreach){
            //文字中间加空行
                strContent.append("\r");
                strContent.append("\n");}
        }

        // The text shows tag placeholders first; the spans are added later as each load completes.
        mSpannableString = new SpannableString(strContent.toString());
        setText(mSpannableString);

        // 多张图片 + 视频同时处理
        for (InnerRes res : childType) {
            // Only images (1) and videos (2) load media; videos take the bitmap path with their
            // screenshot.
            if (res.resType != 1 && res.resType != 2) {
                continue;
            }
            if (res.isGif) {
                displayGif(res);
            } else {
                // Non-GIF images and video screenshots go through Glide and become static bitmaps.
                getCompressBitmap(res);
            }
        }
        // 设置可以滚动
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 加载Gif图片
     */
    public void displayGif(final InnerRes resulte) {
        // 下载gif数据并生成GifDrawable
        UploadManager.getByteArray(resulte.getUrlList().get(0), new Callback<byte[]>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(byte[] bytes) {
                // Bytes that fail to decode as a GIF leave the placeholder text unchanged; network
                // errors are ignored in the same way.
                GifDrawable gifFromBytes = null;
                try {
                    gifFromBytes = new GifDrawable(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    gifFromBytes = null;
                }
                if (gifFromBytes != null) {
                    // Same shared-string update as the bitmap path, followed by a redraw so the
                    // first frame shows.
                    mSpannableString = insertGif(mSpannableString, resulte, gifFromBytes);
                    setText(mSpannableString);
                    invalidate();
                }
            }

            @Override
            public byte[] parseNetworkResponse(Response response) throws IOException {
                // The whole response body is read into memory before decoding.
                return response.body().bytes();
            }
        });
    }

    private SpannableString insertGif(SpannableString spString, final InnerRes resulte, GifDrawable bitmap) {
        String fullTxt = mSpannableString.toString();
        String imageTag = resulte.content;
        resulte.pos = fullTxt.indexOf(imageTag);
        int len = imageTag.length();
        if (spString != null && resulte.pos >= 0 && (resulte.pos + len) <= spString.length()) {
            assert bitmap != null;
            // Sizes found while parsing are kept; otherwise the GIF's own size decides them.
            if (resulte.imageWidth == 0 || resulte.imageHeight == 0) {
                resulte.imageHeight = bitmap.getIntrinsicHeight();
                resulte.imageWidth = bitmap.getIntrinsicWidth();

                // 进行固定或等比缩放
                if (resulte.imageWidth > WIDTH_IMAGE_DEFAULT / 2) {
                    // Wide GIFs fill the default width; narrow ones are scaled to exactly half of
                    // it. With 1000 px, a 300 x 200 GIF becomes 500 x 200 * 1000 / 600 = 500 x
                    // 333.
                    resulte.imageHeight = resulte.imageHeight * WIDTH_IMAGE_DEFAULT / resulte.imageWidth;
                    resulte.imageWidth = WIDTH_IMAGE_DEFAULT;
                } else {
                    resulte.imageHeight = resulte.imageHeight * WIDTH_IMAGE_DEFAULT / (2 * resulte.imageWidth);
                    resulte.imageWidth = WIDTH_IMAGE_DEFAULT / 2;
                }
            }
            // 原始宽度小于实际宽度，居中
            int startLeft = 0;
            if (resulte.imageWidth < MixtureTextView.WIDTH_IMAGE_DEFAULT) {
                startLeft = (MixtureTextView.WIDTH_IMAGE_DEFAULT - resulte.imageWidth) / 2;
            }
            // Bounds decide both where the frames are drawn inside the span and how large the span
            // is.
            bitmap.setBounds(startLeft, 0, startLeft + resulte.imageWidth, resulte.imageHeight);
            // With this view as callback, each new frame reaches invalidateDrawable and
            // scheduleDrawable below, which keeps the animation running.
            bitmap.setCallback(this);
            ImageSpan span = new ImageSpan(bitmap);
            spString.setSpan(span, resulte.pos, resulte.pos + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置点击事件，使TextView设置setMovementMethod LinkMovementMethod.getInstance()才会生效
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    widget.setTag(resulte);
                    widget.setOnClickListener(MixtureTextView.this);
                }
            };
            spString.setSpan(clickSpan, resulte.pos, resulte.pos + imageTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spString;
    }

    /**
     * 按正则分割
     *
     * @param regex 正则表达式
     * @return 所有匹配项
     */
    private ArrayList<String> split(String content, String regex) {
        // Returns the matched pieces themselves, not the text between them; the regex "\d+" on
        // "a1b22" gives [1, 22].
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(content);
        ArrayList<String> result = new ArrayList<>();
        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }

    /**
     * 半角转全角
     *
     * @param input String.
     * @return 全角字符串.
     */
    private String toSBC(String input) {
        // Maps ASCII to full-width forms: a space becomes the ideographic space U+3000, and other
        // printable characters move up by 65248 (0xFEE0), so 'A' (65) becomes U+FF21.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 间隔处理
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > ' ' && c[i] < '\u007f') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    public void parserText(NewsInfo newsResult) {
        // Either list may be null; only the non-null ones get a lookup map keyed by ref and a
        // fresh collection for click and playback order.
        List<NewsImgInfo> images = newsResult.images;
        List<NewsVideoInfo> videos = newsResult.videos;
        Map<String, NewsImgInfo> mapImage = null;

        if (images != null) {
            mImgCollection = new ArrayList<>();
            mapImage = new HashMap<>();
            for (NewsImgInfo imgInfo : images) {
                mapImage.put(imgInfo.ref, imgInfo);
            }
        }
        Map<String, NewsVideoInfo> mapVideo = null;

        if (videos != null) {
            mVideoCollection = new ArrayList<>();
            mapVideo = new HashMap<>();
            for (NewsVideoInfo vedioInfo : videos) {
                mapVideo.put(vedioInfo.ref, vedioInfo);
            }
        }
        parserText(newsResult.content, mapImage, mapVideo);
    }

    //core function
    public void parserText(String content, Map<String, NewsImgInfo> mapImage, Map<String, NewsVideoInfo> mapVideo) {
        if (childType == null) {
            // Reparsing replaces every entry, so a call shows only the new content.
            childType = new ArrayList();
        }
        childType.clear();

        // Cleans the markup first: one link marker, empty paragraphs, a space after <P>, and
        // strong tags are removed. "<P></P>" is replaced before "<P> " is trimmed, and "<P> </P>"
        // has its own replace.
        content = content.replace("<!--LINK_0-->", "")
                .replace("<P></P>", "")
                .replace("<P> </P>", "")
                .replace("<P> ", "<P>")
                .replace("<strong>", "")
                .replace("</strong>","");
        mOriginText = content;
        // 获取P标签内容
        String pregex = "(?<=<P>).*?(?=</P>)";
        ArrayList<String> pTextList = split(content, pregex);
        String[] pStrings = (String[]) pTextList.toArray(new String[0]);
        // 去除P标签内容
        mFilterText = content.replace("<P>", "")
                .replace("</P>\n", "")
                .replace("</P>\r\n", "")
                .replace("</P>", "")
                .replace("<!--", "")
                .replace("-->", "");
        // 包含<p>标签前的游标
        int preCursor = 0;
        // imgIndex counts every IMG_ tag met, including those missing from mapImage.
        int imgIndex = 0;
        int videoIndex = 0;
        // Set after a GIF image so the next entry is preceded by a " " text entry, which keeps two
        // media lines from touching.
        boolean isGif = false;
        int pSize = pStrings.length;
        for (int i = 0; i < pSize; i++) {
            if (isGif) {
                InnerRes gifSpace = new InnerRes(0, preCursor);
                isGif = false;
                gifSpace.content =" ";
                childType.add(gifSpace);
                // 位置偏移
                preCursor += gifSpace.content.length() + 1;
            }
            // Empty paragraphs add nothing, though a pending GIF spacer is still added before this
            // check.
            if (TextUtils.isEmpty(pStrings[i])) {
                continue;
            }
            // 包含标签
            if (pStrings[i].contains("<!--") || pStrings[i].contains("-->")) {
                // 拥有标签，判断开始标签和结束标签是否成对
                if (pStrings[i].startsWith("<!--")) {
                    // Outer delimiters are cut first so the split below yields no empty leading or
                    // trailing piece; "<!--IMG_1-->more" becomes "IMG_1-->more" and then ["IMG_1",
                    // "more"].
                    pStrings[i] = pStrings[i].substring(4);
                }
                if (pStrings[i].endsWith("-->")) {
                    pStrings[i] = pStrings[i].substring(0, pStrings[i].length() - 3);
                }
                // "--><!--" is replaced first so back-to-back tags become one marker, not two with
                // an empty piece between them.
                String replaced = pStrings[i].replace("--><!--", REPLACE_INTERIM)
                        .replace("<!--", REPLACE_INTERIM)
                        .replace("-->", REPLACE_INTERIM);
                String[] mixtures = replaced.split(REPLACE_INTERIM);
                //排除只包含图片标签，标签前后都是空的情况 如"<P><!--IMG_7--></P>"
                if (!replaced.contains(REPLACE_INTERIM)) {
                    mixtures = new String[]{replaced};
                }

                int mixSize = mixtures.length;
                for (int j = 0; j < mixSize; j++) {
                    if (isGif) {
                        InnerRes gifSpace = new InnerRes(0, preCursor);
                        gifSpace.content =" ";
                        childType.add(gifSpace);
                        // 位置偏移
                        preCursor += gifSpace.content.length() + 1;
                        isGif = false;
                    }
                    // 图片类型
                    if (mixtures[j].startsWith("IMG_")) {
                        InnerRes ires = new InnerRes(1, preCursor);
                        ires.content = mixtures[j];

                        // 获取属性
                        NewsImgInfo imgInfo = mapImage.get(mixtures[j]);

                        if (imgInfo != null) {
                            ires.desc = imgInfo.desc;
                            ires.isGif = imgInfo.isGif == 1;
                            // Sized images use the same rule as GIFs: wider than half the default
                            // width, or mIsAllStretch set, fills the width; otherwise half width.
                            // With 1000 px, an 800 x 600 image becomes 1000 x 750.
                            if (imgInfo.width != 0 && imgInfo.height != 0) {

                                boolean bIsNeedStretch = false;//是否需要拉伸到默认宽度
                                if(mIsAllStretch){
                                    bIsNeedStretch = true;
                                }else{
                                    if(imgInfo.width > WIDTH_IMAGE_DEFAULT / 2 ){
                                        bIsNeedStretch = true;
                                    }else{
                                        bIsNeedStretch = false;
                                    }
                                }

                                if(bIsNeedStretch){
                                    // 进行固定或等比缩放
                                    ires.imageWidth = WIDTH_IMAGE_DEFAULT;
                                    ires.imageHeight = imgInfo.height * WIDTH_IMAGE_DEFAULT / imgInfo.width;
                                }else{
                                    ires.imageWidth = WIDTH_IMAGE_DEFAULT / 2;
                                    ires.imageHeight = imgInfo.height * WIDTH_IMAGE_DEFAULT / (2 * imgInfo.width);
                                }

                            } else {
                                // Zero sizes make getCompressBitmap load the original size and
                                // scale it after decoding.
                                ires.imageWidth = 0;
                                ires.imageHeight = 0;
                            }
                            ires.getUrlList().add(imgInfo.url);
                            mImgCollection.add(imgInfo.url);
                        }
                        ires.index = imgIndex++;
                        childType.add(ires);

                        // 位置偏移
                        preCursor += ires.content.length() + 1;
                        // 是否是GIF,保证图片之间不出现粘连
                        if (ires.isGif) {
                            isGif = true;
                        }

                        // 获取描述
                        if (imgInfo != null && !TextUtils.isEmpty(imgInfo.desc)) {
                            // A non-empty caption becomes its own text line directly under the
                            // image.
                            InnerRes ires_desc = new InnerRes(0, preCursor);
                            ires_desc.content = imgInfo.desc;
                            childType.add(ires_desc);
                            // 位置偏移
                            preCursor += ires_desc.content.length() + 1;
                        }
                    } else if (mixtures[j].startsWith("VIDEO_")) {
                        //视频type 2
                        InnerRes videoRes = new InnerRes(2, preCursor);
                        String videoRef = getRawRef(mixtures[j]);
                        NewsVideoInfo videoInfo = mapVideo.get(videoRef);
                        videoRes.content = videoRef;
                        if (videoInfo != null) {
                            // Video sizes are copied unscaled; they only set the Glide target, and
                            // the bitmap callback rescales to the default width.
                            videoRes.imageWidth = videoInfo.width;
                            videoRes.imageHeight = videoInfo.height;
                            videoRes.videoId = videoInfo.videoId;
                            videoRes.screenshot = videoInfo.screenshot;
                            videoRes.playaddr = videoInfo.playaddr;
                        }
                        videoRes.index = videoIndex;
                        childType.add(videoRes);
                        // 位置偏移
                        preCursor += videoRes.content.length() + 1;
                        // Added whether or not the ref was found, so video positions stay in step
                        // with videoIndex.
                        mVideoCollection.add(videoInfo);
                        videoIndex++;
                    } else if (mixtures[j].trim().length() > 0) {// 排除空串
                        InnerRes ires = new InnerRes(0, preCursor);
                        ires.content = mixtures[j].trim();
                        childType.add(ires);
                        // 位置偏移
                        preCursor += ires.content.length() + 1;
                    }
                }
            } else {
                // A paragraph with no comment tags becomes a single trimmed text entry.
                InnerRes resultBean = new InnerRes(0, preCursor);
                resultBean.content = pStrings[i].trim();
                childType.add(resultBean);

                // 位置偏移
                preCursor += resultBean.content.length() + 1;
            }
        }

        // 加载数据
        insertData();
    }

    /**
     * 分享时候的内容
     *
     * @return 所有文本类型内容拼接的字符串
     */
    public String getShareContent() {
        // Joins every type 0 entry with no separator, so captions and GIF spacer spaces are
        // included; texts "Hi" and "there" give "Hithere".
        String strShareContent = "";
        if (childType == null || childType.size() <= 0) {
            return strShareContent;
        }
        StringBuffer strContent = new StringBuffer();
        int  size= childType.size();
        for (int i = 0; i < size; i++) {
            InnerRes resultBean = childType.get(i);
            if(resultBean.resType == 0)
                strContent.append(resultBean.content);
        }
        strShareContent = strContent.toString();
        return  strShareContent;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // 当Drawable发生变化时，刷新UI
        invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Drawables give an absolute uptime, which is turned into a delay from now.
        postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        removeCallbacks(what);
    }

    @Override
    public void onClick(View v) {
        // The tag was stored by a span's click handler; its type and index choose the action.
        InnerRes res = (InnerRes) v.getTag();
        int index = res.index;
        // Only images open the viewer, at their index in mImgCollection; video entries do nothing
        // here.
        if (res.resType == 1) {
            // 图片资源
            PicPlayerFm.show(getContext(), mImgCollection, index);
            // 置为无tag
            v.setTag(new InnerRes(0, 0));
        }
    }
}
