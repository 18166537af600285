/*
 * Shows a play list's episodes as a grid inside a popup window and reports which episode the user
 * taps. show() stores the play list, picks a five-column or one-column layout from the list's
 * display type, refreshes the adapter and opens the popup at the given offsets and size. The
 * adapter then fills one item view per play item. For list types 3 and 5 the grid runs in reverse,
 * so the adapter and the click listener map a grid position to a play-list index in the same way.
 * Each item's look follows a per-index download state held in mDownloadDataStates, and any
 * dismissal clears the showing flag and notifies the callback.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.phone.data.Episode;
import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.player.IVideoPlayList;
import com.alnolia.phone.player.WebVideoPlayItem;
import com.quavelio.player.R;

import java.util.HashMap;
import java.util.Map;

public class KankanEpisodeDownloadPopupView {

    EpisodeAdapter mAdapter;
    IVideoPlayList mData;
    Context mContext;
    private PopupWindow mPopupWindow;
    private GridView mGridView;

    /**
     * True from the end of show() until the popup's dismiss listener runs; the refresh handler
     * redraws the grid only while it is set.
     */
    boolean isShowing = false;
    /**
     * Set by show() from the list's display type, and read by the adapter for every item to choose
     * the label's alignment and padding.
     */
    boolean mIsShowSingleColumn = false;

    Callback mCallback;

    private static final int DELAY_REFRESH_TIME = 1000;
    private static final int FLAG_REFRESH_LIST = 1000;


    class DownloadData {
        public boolean isDownloaded;
        public boolean isDownloading;
        public int downloadProgress;

        DownloadData() {
            isDownloaded = false;
            isDownloading = false;
            downloadProgress = 0;
        }
    }

    /**
     * Keyed by play-list index, which for types 3 and 5 is the reversed index, not the grid
     * position. A missing key or an empty map makes an item draw as neither downloaded nor
     * downloading.
     */
    Map<Integer, DownloadData> mDownloadDataStates = new HashMap<Integer, DownloadData>();

    public interface Callback {
        /**
         * 当选择 某一集的时候的回调接口
         * 
         * @param playItem
         */
        public void onEpisodeSelected(IVideoItem playItem);

        /**
         * popupview dismiss回调
         */
        public void onPopupViewDismiss();
    }



    public KankanEpisodeDownloadPopupView(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.kankan_player_episode_popup_view, null);

        mGridView = (GridView) view.findViewById(R.id.lv_episode);
        mGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a callback a tap is ignored, so mData is only read here once a callback
                // is set.
                if (mCallback != null) {

                    int index = 0;
                    int type = mData.getEpisodeList().type;
                    // Types 3 and 5 are listed newest first. With 10 items, grid position 0 maps
                    // to index 10 - 1 - 0 = 9 and position 9 maps to index 0, the same mapping
                    // getView uses.
                    if (type == 3 || type == 5) {

                        index = mData.getPlayItemSizes();
                        index = index - 1 - position;

                    } else {
                        index = position;
                    }

                    IVideoItem item = mData.getPlayItemByIndex(index);
                    // An index with no play item produces no callback.
                    if (null != item) {
                        mCallback.onEpisodeSelected(item);
                    }
                }
            }
        });

        mAdapter = new EpisodeAdapter(this);
        mGridView.setAdapter(mAdapter);

        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.player_controller_window_bg));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Returning true for ACTION_OUTSIDE consumes the event, so the popup window's own
        // outside-touch handling does not act on it. Every other event is passed on unchanged.
        mPopupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }

                return false;
            }
        });

        // This runs for hide() and for every other way the window closes, so isShowing and the
        // callback stay in step with the real window state.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowing = false;
                if (mCallback != null) {
                    mCallback.onPopupViewDismiss();
                }
            }
        });
        mPopupWindow.setContentView(view);
    }

    public void hide() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setPopupWindowBackgroundResource(int resId) {
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(resId));
    }

    /**
     * data must be non-null and have an episode list, because its display type and list type are
     * read before anything is shown.
     */
    public void show(View parent, IVideoPlayList data, int leftOffset, int topOffset, int width,
            int height) {

        mData = data;
        // A display type of 1 gives a five-column grid of short labels. Any other value gives one
        // full-width row per episode.
        if (mData.getEpisodeList().displayType2 == 1) {
            mGridView.setNumColumns(5);
            mIsShowSingleColumn = false;
        } else {
            mGridView.setNumColumns(1);
            mIsShowSingleColumn = true;
        }
        // The grid is refreshed before the window opens, so its count, order and column mode match
        // the new play list.
        mAdapter.notifyDataSetChanged();

        int currentIndex = mData.getCurrentPlayIndex();

        int index = 0;
        int type = mData.getEpisodeList().type;
        if (type == 3 || type == 5) {
            index = mData.getPlayItemSizes();
        } else {
            index = currentIndex;
        }

        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(height);

        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, leftOffset, topOffset);
        isShowing = true;

        updateDownloadState();
    }

    private void updateDownloadState() {
        if (!isShowing()) {
            return;
        }

    }

    /**
     * Created without a looper argument, so it runs on the thread that built this view. Calling
     * super first keeps normal message handling before the refresh check.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            switch (msg.what) {

                case FLAG_REFRESH_LIST:

                    // Refreshes are dropped while the popup is hidden, so the adapter is not
                    // redrawn for a closed window.
                    if (isShowing()) {
                        mAdapter.notifyDataSetChanged();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    private class EpisodeAdapter extends BaseAdapter {

        final KankanEpisodeDownloadPopupView popupView;

        EpisodeAdapter(KankanEpisodeDownloadPopupView v) {
            popupView = v;
        }

        @Override
        public int getCount() {
            // A null play list, or a size of zero or less, gives an empty grid.
            return (popupView.mData != null && popupView.mData.getPlayItemSizes() > 0) ? popupView.mData
                    .getPlayItemSizes() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Items are identified only by grid position. The real play item is looked up in
            // getView after the reversal.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled views keep their earlier text, alignment, colours and progress, so each of
            // these is set again below for every call.
            EpisodeItemView episodeView = (EpisodeItemView) convertView;
            if (episodeView == null) {
                episodeView = new EpisodeItemView(popupView, popupView.mContext);
            }

            // 类型3、5按倒序显示
            int index = 0;
            int type = popupView.mData.getEpisodeList().type;
            if (type == 3 || type == 5) {

                index = popupView.mData.getPlayItemSizes();
                index = index - 1 - position;

            } else {
                index = position;
            }

            IVideoItem item = popupView.mData.getPlayItemByIndex(index);
            if (item instanceof WebVideoPlayItem) {
                Episode episode = ((WebVideoPlayItem) item).getEpisode();
                // Labelled episodes show their label, or a fixed one-character mark when advance
                // is the string "true". Unlabelled episodes fall back to the title, and play items
                // that are not WebVideoPlayItem use their display title.
                if (!TextUtils.isEmpty(episode.label)) {

                    if (episode.advance.equals("true")) {
                        episodeView.setEpisodeName("\u9884");
                    } else {
                        episodeView.setEpisodeName(episode.label);
                    }
                } else {
                    episodeView.setEpisodeName(episode.title);
                }
            } else {
                episodeView.setEpisodeName(item.getDisplayTitle());
            }

            episodeView.setEpisodeTvGravity(mIsShowSingleColumn);

            boolean isDownloaded = false;
            boolean isDownloading = false;

            int downloadProgress = 0;
            if (popupView.mDownloadDataStates != null && popupView.mDownloadDataStates.size() > 0) {

                // The lookup uses the mapped index, so a state stored for play item 9 of a
                // reversed 10-item list appears at grid position 0.
                DownloadData data = popupView.mDownloadDataStates.get(index);
                if (data != null) {
                    isDownloaded = data.isDownloaded;
                    isDownloading = data.isDownloading;
                    downloadProgress = data.downloadProgress;
                }
            }

            episodeView.setEpisodeItemState(isDownloaded, isDownloading, downloadProgress);

            // The follow-new mark is hidden for every item here.
            episodeView.setEpisodeFollowSate(false);

            return episodeView;
        }
    }

    class EpisodeItemView extends RelativeLayout {

        private TextView mTvEpisode;
        private ImageView mIvFollowNewMark;
        private ProgressBar mPbDownload;
        private RelativeLayout mRootView;

        final KankanEpisodeDownloadPopupView popupView;

        public EpisodeItemView(KankanEpisodeDownloadPopupView view, Context context,
                AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            popupView = view;
            init(context);
        }

        public EpisodeItemView(KankanEpisodeDownloadPopupView view, Context context,
                AttributeSet attrs) {
            super(context, attrs);
            popupView = view;
            init(context);
        }

        public EpisodeItemView(KankanEpisodeDownloadPopupView view, Context context) {
            super(context);
            popupView = view;
            init(context);
        }

        /**
         * 初始化
         * 
         * @param context
         */
        private void init(Context context) {
            LayoutInflater.from(context).inflate(
                    R.layout.kankan_player_download_episode_item_view, this);
            mRootView = (RelativeLayout) findViewById(R.id.player_episode_item_view_rl);
            mTvEpisode = (TextView) findViewById(R.id.tv_episode);
            mIvFollowNewMark = (ImageView) findViewById(R.id.iv_follow_new_mark);
            mPbDownload = (ProgressBar) findViewById(R.id.pb_download);
        }

        /**
         * 设置集数名字
         * 
         * @param episode 集数String
         */
        public void setEpisodeName(String episode) {
            mTvEpisode.setText(episode);
        }

        /**
         * 替换进度条样式，保留原有边界并刷新进度
         */
        private void setProgressBarDrawable(Context context, int styleResId) {
            // The new drawable has no bounds until the next layout, so the old bounds are copied
            // over to keep it drawing at the same size.
            Rect bounds = mPbDownload.getProgressDrawable().getBounds();
            mPbDownload.setProgressDrawable(context.getResources().getDrawable(styleResId));
            mPbDownload.getProgressDrawable().setBounds(bounds);

            // Raising and then lowering the progress forces the bar to redraw with the new
            // drawable. It leaves the bar one below its earlier value: a caller that set 41 ends
            // at 40, which is why callers pass one more than the value they want shown.
            int now = mPbDownload.getProgress();
            mPbDownload.setProgress(now + 1);
            mPbDownload.setProgress(now - 1);
        }

        public void setEpisodeFollowSate(boolean isFollow) {
            mIvFollowNewMark.setVisibility(isFollow ? View.VISIBLE : View.GONE);
        }

        /**
         * Applies one of three looks. Downloaded takes precedence over downloading, and neither
         * flag hides the progress bar.
         */
        public void setEpisodeItemState(boolean isDownloaded, boolean isDownloading,
                int downloadProgress) {
            if (isDownloaded) {
                mRootView.setBackgroundResource(R.drawable.player_controller_list_item_downloaded_bg);
                mTvEpisode.setTextColor(getResources().getColor(android.R.color.white));

                // Set above any normal percentage before the drawable swap lowers it by one, so
                // the bar is drawn full in the downloaded style.
                mPbDownload.setProgress(101);
                mPbDownload.setVisibility(View.VISIBLE);
                setProgressBarDrawable(popupView.mContext,
                        R.drawable.player_controller_list_item_downloaded_pb_style);
            } else if (isDownloading) {
                mRootView.setBackgroundResource(R.drawable.player_controller_list_item_selector);
                mTvEpisode.setTextColor(getResources().getColor(
                        R.color.controller_download_window_item_downloading_textcolor));

                // The +1 is offset by the -1 in setProgressBarDrawable. A downloadProgress of 40
                // is set as 41 and ends at 40.
                mPbDownload.setProgress(downloadProgress + 1);
                mPbDownload.setVisibility(View.VISIBLE);
                setProgressBarDrawable(popupView.mContext, R.drawable.download_progress_bar_style);
            } else {
                mRootView.setBackgroundResource(R.drawable.player_controller_list_item_selector);
                mTvEpisode.setTextColor(getResources().getColor(
                        R.color.player_controller_list_item_text_selector));
                mPbDownload.setVisibility(View.GONE);
            }

        }

        /**
         * Single-column rows align the label to the left and pad it on both sides. Grid cells
         * centre it.
         */
        public void setEpisodeTvGravity(boolean isSingleColumn) {
            if (isSingleColumn) {
                int padding = popupView.mContext.getResources().getDimensionPixelOffset(
                        R.dimen.controller_player_episode_item_paddingLeft);
                mTvEpisode.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                mTvEpisode.setPadding(padding, 0, padding, 0);
            } else {
                mTvEpisode.setGravity(Gravity.CENTER);
            }
        }
    }
}
