/*
 * Shows a play list's episodes in a popup grid, lets the user pick one, and marks the playing and
 * already played episodes. show() stores the play list and refreshes the adapter. It then opens
 * the popup, scrolls to the current episode and starts LoadPlayRecordThread. That thread reads
 * local play records and posts a second refresh through mHandler. The adapter and the click
 * listener share one mapping from grid position to play list index, reversed when the episode list
 * type is 3 or 5. Dismissal clears isShowing and tells the Callback.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.data.MovieType;
import com.alnolia.data.local.PlayRecord;
import com.alnolia.data.local.PlayRecordDao;
import com.alnolia.phone.data.Episode;
import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.player.IVideoPlayList;
import com.alnolia.phone.player.WebVideoPlayItem;
import com.quavelio.player.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KankanEpisodePopupView {
    Context mContext;
    /**
     * Set only by show(). While it is still null, getCount() returns 0, so no cell is built before
     * the first show.
     */
    IVideoPlayList mData;
    KankanEpisodePopupView.EpisodeAdapter mAdapter;
    /**
     * True from show() until the dismiss listener runs, whether the popup closed through hide() or
     * through a touch outside it.
     */
    boolean isShowing = false;
    private GridView mGridView;
    private PopupWindow mPopupWindow;
    Callback mCallback;
    /**
     * Read by the adapter for every cell: true gives left-aligned text with side padding, false
     * gives centred text.
     */
    boolean mIsShowSingleColumn = false;
    /**
     * Bound to the looper of the thread that constructs this object; LoadPlayRecordThread posts
     * its adapter refresh here.
     */
    Handler mHandler = new Handler();
    /**
     * Replaced whole by each LoadPlayRecordThread run; until that run finishes, cells are judged
     * against the previous list, or an empty one.
     */
    List<PlayRecord> mPlayRecords = new ArrayList();

    public KankanEpisodePopupView(Context context) {
        this.mContext = context;
        this.init();
    }

    private void init() {
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.kankan_player_episode_popup_view, (ViewGroup)null);
        this.mGridView = (GridView)contentView.findViewById(R.id.lv_episode);
        // Turns the tapped grid position into a play list index the same way getView() does, so
        // the item reported matches the cell shown.
        this.mGridView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (KankanEpisodePopupView.this.mCallback != null) {
                    int type = KankanEpisodePopupView.this.mData.getEpisodeList().type;
                    int readPos = position;
                    // For these types the grid is reversed: with 10 items, position 0 reads index
                    // 9 and position 9 reads index 0.
                    if (type == 3 || type == 5) {
                        readPos = KankanEpisodePopupView.this.mData.getPlayItemSizes() - 1 - position;
                    }

                    IVideoItem item = KankanEpisodePopupView.this.mData.getPlayItemByIndex(readPos);
                    // A null item is dropped silently, so the callback never receives null.
                    if (item != null) {
                        KankanEpisodePopupView.this.mCallback.onEpisodeSelected(item);
                    }
                }

            }
        });
        this.mAdapter = new KankanEpisodePopupView.EpisodeAdapter();
        this.mGridView.setAdapter(this.mAdapter);
        this.mPopupWindow = new PopupWindow(this.mContext);
        this.mPopupWindow.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.player_controller_window_bg));
        this.mPopupWindow.setFocusable(true);
        this.mPopupWindow.setTouchable(true);
        // Focusable and outside-touchable together let touches outside the content reach the popup
        // window.
        this.mPopupWindow.setOutsideTouchable(true);
        this.mPopupWindow.setTouchInterceptor(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Claims only ACTION_OUTSIDE events (action code 4); every other touch returns
                // false and reaches the content.
                return event.getAction() == 4;
            }
        });
        this.mPopupWindow.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                KankanEpisodePopupView.this.isShowing = false;
                if (KankanEpisodePopupView.this.mCallback != null) {
                    KankanEpisodePopupView.this.mCallback.onPopupViewDismiss();
                }

            }
        });
        this.mPopupWindow.setContentView(contentView);
    }

    public void hide() {
        this.mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return this.isShowing;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setPopupWindowBackgroundResource(int resId) {
        this.mPopupWindow.setBackgroundDrawable(this.mContext.getResources().getDrawable(resId));
    }

    /**
     * Precondition: data and its episode list must be non-null, because both are read before
     * anything is checked.
     */
    public void show(View parent, IVideoPlayList data, int x, int y, int width, int height) {
        this.mData = data;
        // Both branches use one column; displayType2 of 1 only changes the cell text to centred
        // through mIsShowSingleColumn.
        if (this.mData.getEpisodeList().displayType2 == 1) {
            this.mGridView.setNumColumns(1);
            this.mIsShowSingleColumn = false;
        } else {
            this.mGridView.setNumColumns(1);
            this.mIsShowSingleColumn = true;
        }

        // Refreshes the cells for the new data before the scroll target is computed and the popup
        // is shown.
        this.mAdapter.notifyDataSetChanged();
        int playIndex = this.mData.getCurrentPlayIndex();
        int type = this.mData.getEpisodeList().type;
        // Maps the current index into grid order; with 10 items, a current index of 2 becomes grid
        // position 7.
        if (type == 3 || type == 5) {
            playIndex = this.mData.getPlayItemSizes() - 1 - playIndex;
        }

        this.mPopupWindow.setWidth(width);
        this.mPopupWindow.setHeight(height);
        // Gravity 0 places the popup at offsets x and y from the top-left of the window that holds
        // parent.
        this.mPopupWindow.showAtLocation(parent, 0, x, y);
        // A negative index in a non-reversed list leaves the grid unscrolled.
        if (playIndex >= 0) {
            this.mGridView.setSelection(playIndex);
            this.mGridView.smoothScrollToPosition(playIndex, 0);
        }

        // Each show starts a new loader thread, so play-record marks refresh on every opening.
        this.isShowing = true;
        (new KankanEpisodePopupView.LoadPlayRecordThread()).start();
    }

    /**
     * Returns true when any loaded record's index equals this play list index, and false when
     * records are null or empty.
     */
    final boolean isEpisodeItemPlayed(int episodeIndex) {
        if (this.mPlayRecords != null && this.mPlayRecords.size() > 0) {
            Iterator iterator = this.mPlayRecords.iterator();

            while(iterator.hasNext()) {
                PlayRecord playRecord = (PlayRecord)iterator.next();
                if (playRecord.index == episodeIndex) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * One grid cell: episode text, a playing mark and a follow mark, whose looks are set by the
     * adapter on every bind.
     */
    class EpisodeItemView extends RelativeLayout {
        private RelativeLayout mRootView;
        private TextView mTvEpisode;
        private ImageView mIvPlayingMark;
        private ImageView mIvFollowNewMark;

        public EpisodeItemView(Context context) {
            super(context);
            this.init(context);
        }

        public EpisodeItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.init(context);
        }

        public EpisodeItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.init(context);
        }

        private void init(Context context) {
            LayoutInflater.from(context).inflate(R.layout.kankan_player_episode_item_view, this);
            this.mRootView = (RelativeLayout)this.findViewById(R.id.player_episode_item_view_rl);
            this.mTvEpisode = (TextView)this.findViewById(R.id.tv_episode);
            this.mIvPlayingMark = (ImageView)this.findViewById(R.id.iv_playing_mark);
            this.mIvFollowNewMark = (ImageView)this.findViewById(R.id.iv_follow_new_mark);
        }

        public void setEpisodeFollowSate(boolean isFollow) {
            this.mIvFollowNewMark.setVisibility(isFollow ? View.VISIBLE : View.GONE);
        }

        /**
         * Playing wins over played: a playing cell gets the blue background and white text
         * whatever isPlayed is.
         */
        public void setEpisodeItemState(boolean isPlaying, boolean isPlayed) {
            if (isPlaying) {
                this.mRootView.setBackgroundResource(R.drawable.player_controller_blue);
                this.mTvEpisode.setTextColor(this.getResources().getColor(R.color.white));
                this.mIvPlayingMark.setVisibility(VISIBLE);
            } else if (isPlayed) {
                this.mRootView.setBackgroundResource(R.drawable.player_controller_list_item_played_selector);
                this.mTvEpisode.setTextColor(this.getResources().getColorStateList(R.color.player_controller_list_item_played_text_selector));
                this.mIvPlayingMark.setVisibility(GONE);
            } else {
                this.mRootView.setBackgroundResource(R.drawable.player_controller_list_item_selector);
                this.mTvEpisode.setTextColor(this.getResources().getColorStateList(R.color.player_controller_list_item_text_selector));
                this.mIvPlayingMark.setVisibility(GONE);
            }

            this.mIvPlayingMark.setVisibility(isPlaying ? VISIBLE : GONE);
            this.mTvEpisode.setSelected(isPlaying);
        }

        public void setEpisodeName(String name) {
            this.mTvEpisode.setText(name);
        }

        /**
         * The padding comes from a dimension resource and applies to the single-column case only.
         */
        public void setEpisodeTvGravity(boolean isSingleColumn) {
            if (isSingleColumn) {
                int padding = KankanEpisodePopupView.this.mContext.getResources().getDimensionPixelOffset(R.dimen.controller_player_episode_item_paddingLeft);
                this.mTvEpisode.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                this.mTvEpisode.setPadding(padding, 0, padding, 0);
            } else {
                this.mTvEpisode.setGravity(Gravity.CENTER);
            }

        }
    }

    /**
     * Builds cells straight from mData; getItem() and getItemId() return only the position.
     */
    class EpisodeAdapter extends BaseAdapter {
        EpisodeAdapter() {
        }

        /**
         * Returns 0 while mData is null or empty, so getView() is never called in that state.
         */
        public int getCount() {
            return KankanEpisodePopupView.this.mData != null && KankanEpisodePopupView.this.mData.getPlayItemSizes() > 0 ? KankanEpisodePopupView.this.mData.getPlayItemSizes() : 0;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return (long)position;
        }

        /**
         * Reuses convertView as an EpisodeItemView; the grid only gets cells from this adapter, so
         * the cast holds.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            KankanEpisodePopupView.EpisodeItemView item;
            if (convertView == null) {
                item = KankanEpisodePopupView.this.new EpisodeItemView(KankanEpisodePopupView.this.mContext);
            } else {
                item = (KankanEpisodePopupView.EpisodeItemView)convertView;
            }

            int type = KankanEpisodePopupView.this.mData.getEpisodeList().type;
            int readPos = position;
            if (type == 3 || type == 5) {
                readPos = KankanEpisodePopupView.this.mData.getPlayItemSizes() - 1 - position;
            }

            IVideoItem playItem = KankanEpisodePopupView.this.mData.getPlayItemByIndex(readPos);
            // For web items the label wins, or the fixed one-character mark when advance equals
            // "true". The title is used when the label is empty. If both are empty, a reused cell
            // keeps its earlier text.
            if (playItem instanceof WebVideoPlayItem) {
                Episode epside = ((WebVideoPlayItem)playItem).getEpisode();
                if (!TextUtils.isEmpty(epside.label)) {
                    if (epside.advance != null && epside.advance.equals("true")) {
                        item.setEpisodeName("预");//预告
                    } else {
                        item.setEpisodeName(epside.label);
                    }
                } else if (!TextUtils.isEmpty(epside.title)) {
                    item.setEpisodeName(epside.title);
                }
            } else {
                item.setEpisodeName(playItem.getDisplayTitle());
            }

            item.setEpisodeTvGravity(KankanEpisodePopupView.this.mIsShowSingleColumn);
            // Both checks use the play list index (readPos), not the grid position, so they stay
            // right in reversed lists.
            item.setEpisodeItemState(KankanEpisodePopupView.this.mData.getCurrentPlayIndex() == readPos, KankanEpisodePopupView.this.isEpisodeItemPlayed(readPos));
            // The follow mark is hidden on every cell.
            item.setEpisodeFollowSate(false);
            return item;
        }
    }

    /**
     * Loads play records off the UI thread, then hands the adapter refresh back to mHandler.
     */
    class LoadPlayRecordThread extends Thread {
        LoadPlayRecordThread() {
        }

        public List<PlayRecord> getPlayRecordList() {
            List result = new ArrayList();
            // Returns an empty list without a query when data, the episode list or its episodes
            // are missing, or when the type is a short video.
            if (KankanEpisodePopupView.this.mData != null && KankanEpisodePopupView.this.mData.getEpisodeList() != null && KankanEpisodePopupView.this.mData.getEpisodeList().episodes != null && !MovieType.isShortVideo(KankanEpisodePopupView.this.mData.getEpisodeList().type)) {
                Iterator iterator = (new PlayRecordDao()).getPlayRecord(KankanEpisodePopupView.this.mData.getEpisodeList().id).iterator();

                while(iterator.hasNext()) {
                    PlayRecord record = (PlayRecord)iterator.next();
                    // Keeps only records where isNewRecord() is false and isOnline equals 1, for
                    // the episode list with the same id.
                    if (!record.isNewRecord() && record.isOnline == 1) {
                        result.add(record);
                    }
                }

                return result;
            } else {
                return result;
            }
        }

        public void run() {
            // The new list replaces the field before the refresh is posted, so the repaint on
            // mHandler's thread reads the loaded records.
            KankanEpisodePopupView.this.mPlayRecords = this.getPlayRecordList();
            KankanEpisodePopupView.this.mHandler.post(new Runnable() {
                public void run() {
                    KankanEpisodePopupView.this.mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Both methods run on the thread that handles the grid's clicks and the popup's dismissal.
     */
    public interface Callback {
        void onPopupViewDismiss();

        void onEpisodeSelected(IVideoItem item);
    }
}
