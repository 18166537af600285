/*
 * One headline recommendation tile. initRecommendItem sizes the thumbnail to half the screen
 * width, less a margin, at a 16:9 ratio and loads the image. It also fills the title, view count
 * and subtitle, and wires a tap that logs a stat event and opens the detail page. updateVideoInfo
 * later refreshes only the view count and subtitle, which is how RecommendView pushes new data
 * into an existing tile.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.shortvideo.ShortVideoDetailActivity;
import com.quavelio.starspace.bean.VideoInfo;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

/**
 * 头条新闻推荐条目
 */
public class RecommendItemView extends FrameLayout {
    View root;
    private Context context;

    public RecommendItemView(Context context) {
        super(context);
        initView(context);
    }


    public RecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        root = View.inflate(context, R.layout.include_hl_recommend, this);
    }

    public void initRecommendItem(final VideoInfo currentVideoInfo, final int item) {
        // With null data the method returns early, and the tile keeps whatever it showed before.
        if (currentVideoInfo == null) {
            return;
        }

        ImageView img = (ImageView) findViewById(R.id.hl_recommend_img);
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        // Two tiles share the screen width minus 40 dp; if the screen is 1080 px and 40 dp
        // converts to 120 px, each image is 480 px wide and 270 px high.
        float imgWidth = (DisplayUtil.getScreenWidth() - DisplayUtil.convertDpToPixel(40, context)) / 2;
        layoutParams.width = (int) imgWidth;
        layoutParams.height = (int) (imgWidth * 9 / 16);
        img.setLayoutParams(layoutParams);
        ImageLoader.display(img, currentVideoInfo.getImgUrl(), DisplayConfig.get16To9DefImgOptions());

        TextView detail = (TextView) findViewById(R.id.hl_recommend_detail);
        detail.setText(currentVideoInfo.getTitle());
        ViewGroup.LayoutParams detailParams = detail.getLayoutParams();
        // Matching the text width to the image keeps the title under its own tile.
        detailParams.width = (int) imgWidth;
        detail.setLayoutParams(detailParams);

        TextView readNum = (TextView) findViewById(R.id.hl_recommend_readNum);
        readNum.setText("" + currentVideoInfo.getViewNum());


        TextView secondTitle = (TextView) findViewById(R.id.hl_recommend_second_title);
        secondTitle.setText(currentVideoInfo.getSubtitle());

        img.setOnClickListener(new OnClickListener() {//打开详情页
            @Override
            public void onClick(View view) {
                // The label counts from 1, so the tile at index 0 reports sp1.
                StatApi.reportFunctionEvent(getContext(), "tt", "sp" + (item + 1), "1", null);
                ShortVideoDetailActivity.OpenActivity(context,currentVideoInfo);
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void updateVideoInfo(VideoInfo video){
        // The title and image stay as set by initRecommendItem.
        TextView readNum = (TextView) findViewById(R.id.hl_recommend_readNum);
        readNum.setText("" + video.getViewNum());


        TextView secondTitle = (TextView) findViewById(R.id.hl_recommend_second_title);
        secondTitle.setText(video.getSubtitle());
    }
}
