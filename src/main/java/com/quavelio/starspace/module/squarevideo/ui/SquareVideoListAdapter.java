/*
 * RecyclerView adapter that draws each VideoInfo as a SquareVideoItemView and reports taps through
 * SquareVideoListener. It reads the caller's list directly, so the owner mutates that list and
 * calls notify. Each holder remembers the entry it last bound, so a click reports that entry.
 */
package com.quavelio.starspace.module.squarevideo.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.starspace.bean.VideoInfo;
import com.quavelio.starspace.module.squarevideo.widget.SquareVideoItemView;

import java.util.ArrayList;

public class SquareVideoListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<VideoInfo> videoList;
    private ArrayList<Item> mItems;
    
    /**
     * The list is stored by reference, not copied; its size and contents drive getItemCount and
     * binding.
     */
    public SquareVideoListAdapter(Context mContext, ArrayList<VideoInfo> videoList,
            SquareVideoListener l) {
        super();
        this.mContext = mContext;
        this.videoList = videoList;
        this.mSquareVideoListener = l;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {// 绑定
        SquareVideoItem item = (SquareVideoItem) h;
        
        item.setData(videoList.get(pos));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int pos) {// 创建
        SquareVideoItem item = new SquareVideoItem();

        return item;
    }
    
    /**
     * Each holder registers itself as the click listener of its root view, so subclasses only
     * implement onClick.
     */
    private abstract class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Item(View v) {
            super(v);
            v.setOnClickListener(this);
            
        }

    }

    /**
     * mData is replaced on each bind, so a recycled holder reports the video it currently shows.
     */
    class SquareVideoItem extends Item{
        public SquareVideoItem() {
            super(new SquareVideoItemView(mContext));
        }
        
        private VideoInfo mData;
        
        public void setData(VideoInfo data) {
            mData = data;
            SquareVideoItemView videoItem = (SquareVideoItemView) this.itemView;
            videoItem.setSquareVideoData(data);
        }

        @Override
        public void onClick(View v) {
            mSquareVideoListener.onItemClick(mData);
        }
    }

    /**
     * Callback the owning fragment supplies to open a video when its tile is tapped.
     */
    public interface SquareVideoListener {
        public void onItemClick(VideoInfo info);
    }

    private SquareVideoListener mSquareVideoListener;

}
