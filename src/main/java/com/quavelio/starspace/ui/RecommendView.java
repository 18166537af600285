/*
 * A header block that lays out up to four RecommendItemView slots for a list of videos, plus a
 * title and a more link. It registers with the default EventBus. On each UpdateVideoInfoEvent, it
 * finds the slots whose stored video has the same id and refreshes them through updateVideoInfo.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.VideoInfo;
import com.quavelio.starspace.event.UpdateVideoInfoEvent;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.squarevideo.ui.SquareVideoMoreActivity;
import com.quavelio.starspace.ui.textview.SpaceTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 头条新闻推荐
 */
public class RecommendView extends LinearLayout{
    View root;
    private Context context;
    /**
     * Slot order matches list order, so list entries beyond the fourth are never shown.
     */
    int[] ids = {R.id.hl_recommend_item1,R.id.hl_recommend_item2,R.id.hl_recommend_item3,R.id.hl_recommend_item4};
    private ArrayList<VideoInfo> videoInfos;

    public RecommendView(Context context){
        this(context,null);
    }
    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        root = inflate(context, R.layout.head_headlines_recommend,this);
        SpaceTextView spaceTv = (SpaceTextView) root.findViewById(R.id.news_tv);
        spaceTv.setText(getResources().getString(R.string.head_news_recommend_title));
        spaceTv.setLetterSpacing(5f);
        // Registered from construction and again on attach; unregistered in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    public void initRecommendViews(ArrayList<VideoInfo> videoInfos){
        // A null or empty list hides the whole block and leaves the stored list unchanged.
        if (videoInfos == null || videoInfos.size() == 0) {
            setVisibility(GONE);
            return ;
        }
        setVisibility(VISIBLE);
        // The list is kept so that update events can be matched to slots by index.
        this.videoInfos = videoInfos;
        for (int i = 0; i < ids.length; i++) {
            RecommendItemView v = (RecommendItemView) findViewById(ids[i]);
            // Slots past the end of the list are hidden; for example, two videos leave slots three
            // and four gone.
            if (i >= videoInfos.size()) {
                v.setVisibility(GONE);
                continue;
            }
            v.setVisibility(VISIBLE);
            VideoInfo item = videoInfos.get(i);
            v.initRecommendItem(item,i);
        }

        //更多
        findViewById(R.id.hl_recommend_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatApi.reportFunctionEvent(getContext(), "tt", "gdsp", "1", null);
                SquareVideoMoreActivity.openActivity(context);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids a second register call, which EventBus rejects for an object that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread because of its name; every slot whose id matches is
     * updated, duplicates included.
     */
    public void onEventMainThread(UpdateVideoInfoEvent event){
        VideoInfo video = event.newVideoInfo;
        if(videoInfos != null){
            for(int i = 0;i<videoInfos.size() && i<ids.length;i++){
                if(videoInfos.get(i).getVideoId()==video.getVideoId()){
                    RecommendItemView item = (RecommendItemView)findViewById(ids[i]);
                    item.updateVideoInfo(video);
                }
            }
        }
    }
}
