/*
 * Shows a popup list of caption records and lets the user pick one to download and apply. show
 * fills the list, picks the current caption and displays the window. A row click or a reload click
 * starts a DownloadCaptionTask. Its listener from listenerFor stores the record in
 * mFinishedCaption, then hands the result to mDownloadListner, which updates the selection and
 * download flags, saves them through the DAO, redraws rows and tells the Callback. Rows read
 * mCurrentCaption to decide their highlight, so that field links the adapter to the download
 * results.
 */
package com.cyvolio.kankan.player.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.data.local.CaptionListRecord;
import com.alnolia.data.local.CaptionListRecordDao;
import com.quavelio.player.R;
import com.cyvolio.kankan.player.caption.CaptionState;
import com.cyvolio.kankan.player.caption.DownloadCaptionTask;
import com.cyvolio.kankan.player.core.LoadCaptionListener;

import java.util.ArrayList;
import java.util.List;

public class KankanCaptionPopupView implements View.OnTouchListener, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {

    Context mContext;
    /**
     * Set true at the end of show and cleared only in onDismiss, so it follows the window's real
     * state rather than calls to hide.
     */
    private boolean isShowing = false;
    private PopupWindow mPopupWindow;
    private View mRoot;
    private ListView mListView;
    CaptionAdapter mAdapter;
    /**
     * The same list object the caller passed to show, not a copy; the adapter keeps its own copy
     * of the references.
     */
    List<CaptionListRecord> mCaptionListRecords;
    DownloadCaptionTask mDownloadCaptionTask;
    CaptionListRecordDao mCaptionListRecordDao;
    /**
     * Protected so CaptionItemView can read it when binding rows; rows whose sname matches this
     * record are highlighted.
     */
    protected CaptionListRecord mCurrentCaption;
    /**
     * The record of the most recent task to finish, written just before mDownloadListner runs so
     * it knows which record the result belongs to.
     */
    private CaptionListRecord mFinishedCaption;
    Callback mCallback;

    public KankanCaptionPopupView(Context context) {
        super();
        this.mContext = context;
        init();
    }

    private void init() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.kankan_player_caption_popup_view,
                null);
        mListView = (ListView) mRoot.findViewById(R.id.lv_caption);
        mListView.setOnItemClickListener(this);
        mAdapter = new CaptionAdapter(this);
        mListView.setAdapter(mAdapter);

        mCaptionListRecordDao = new CaptionListRecordDao();
    }

    /**
     * Clears the caller's list passed to show; the adapter's copy keeps its rows until the next
     * show.
     */
    public void clearCurrentRecords() {
        if (mCaptionListRecords != null) {
            mCaptionListRecords.clear();
        }
    }

    public List<CaptionListRecord> getCurrentRecords() {
        return mCaptionListRecords;
    }

    /**
     * Needs an earlier show, because the PopupWindow is only created there.
     */
    public void hide() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void onDismiss() {
        isShowing = false;
        if (mCallback != null) {
            mCallback.onPopupViewDismiss();
        }
    }

    /**
     * A click does nothing unless a Callback is set. The position indexes mCaptionListRecords,
     * which holds the same records in the same order as the adapter's copy.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCallback != null) {
            CaptionListRecord item = mCaptionListRecords.get(position);
            if (item != null) {
                // Only records with an scid get a row spinner; others download without one.
                if (item.scid != null) {
                    mAdapter.updateProgress(position);
                }
                // Replacing the field does not stop an earlier task; that task still reports its
                // own record through its own listener.
                mDownloadCaptionTask = new DownloadCaptionTask(mContext, item, listenerFor(item));
                mDownloadCaptionTask.execute();
            }
        }
    }

    /**
     * Returns true only for ACTION_OUTSIDE, consuming that event; every other event goes on to the
     * popup's normal handling.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Works only after the first show has created the window, and the next show resets the
     * background to the default drawable.
     */
    public void setPopupWindowBackgroundResource(int id) {
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(id));
    }

    public void show(View parent, List<CaptionListRecord> captionListRecords, int x, int y,
            int width) {
        // The window is built once and reused; each later show only reapplies its settings.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mRoot, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.player_controller_window_bg));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchInterceptor(this);
        mPopupWindow.setOnDismissListener(this);

        mCaptionListRecords = captionListRecords;
        // The loop does not break, so the last flagged record wins. With isSelected values
        // [0,1,1], index 2 becomes current. If none is flagged, the first record is marked in
        // memory only; nothing is saved through the DAO here.
        if (captionListRecords != null && captionListRecords.size() > 0) {
            boolean hasCurrentCaption = false;
            for (CaptionListRecord captionListRecord : captionListRecords) {
                if (captionListRecord.isSelected == 1) {
                    mCurrentCaption = captionListRecord;
                    hasCurrentCaption = true;
                }
            }
            if (hasCurrentCaption == false) {
                mCurrentCaption = captionListRecords.get(0);
                mCurrentCaption.isSelected = 1;
            }
        }
        // The adapter copies the references, so flags changed on these records appear in the rows
        // after a notify.
        mAdapter.updateData(captionListRecords);
        // Width is set on each showing, before showAtLocation, so it applies to this showing.
        mPopupWindow.setWidth(width);
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        isShowing = true;
    }

    /**
     * Gives a task for record a listener that hands its result to mDownloadListner with that
     * record, so a task finishing after a later click still updates its own record.
     */
    LoadCaptionListener listenerFor(final CaptionListRecord record) {
        return new LoadCaptionListener() {
            public void loadFinish(CaptionState mCaptionState) {
                mFinishedCaption = record;
                mDownloadListner.loadFinish(mCaptionState);
            }

            // Forwards the start event, which mDownloadListner ignores.
            public void loadStart() {
                mDownloadListner.loadStart();
            }
        };
    }

    /**
     * Handles results from both row clicks and reload clicks, for the record that listenerFor
     * gave the finishing task.
     */
    LoadCaptionListener mDownloadListner = new LoadCaptionListener() {

        public void loadFinish(CaptionState mCaptionState) {
            CaptionListRecord currentDownloadCaption = mFinishedCaption;
            // On success every record is unselected and saved, then the finished record becomes
            // current. Only when it has an scid are the spinners cleared and the record marked
            // downloaded and selected and saved. Without an scid it stays unselected but is still
            // passed to the Callback.
            if (mCaptionState == CaptionState.Download_Success) {
                for (int i = 0; i < mCaptionListRecords.size(); i++) {
                    CaptionListRecord captionListRecord = mCaptionListRecords.get(i);
                    if (captionListRecord != null) {
                        captionListRecord.isSelected = 0;
                        mCaptionListRecordDao.update(captionListRecord);
                    }
                }
                mCurrentCaption = currentDownloadCaption;
                if (mCurrentCaption.scid != null) {
                    mAdapter.updateProgress();
                    mCurrentCaption.isDownloaded = 1;
                    mCurrentCaption.isSelected = 1;
                    mCaptionListRecordDao.update(mCurrentCaption);
                }
                Toast.makeText(mContext, "加载字幕成功", Toast.LENGTH_SHORT).show();
                if (mCallback != null) {
                    if (mCurrentCaption != null) {
                        mCallback.onCaptionSelected(mCurrentCaption);
                    }
                }
            } else if (mCaptionState == CaptionState.Download_Fail) {
                if (currentDownloadCaption.scid != null) {
                    mAdapter.updateProgress();
                    // A value of 2 makes its row show the reload layout and the failure color on
                    // the next bind.
                    currentDownloadCaption.isDownloaded = 2;
                    mCaptionListRecordDao.update(currentDownloadCaption);
                }
                Toast.makeText(mContext, "加载字幕失败", Toast.LENGTH_SHORT).show();
            } else if (mCaptionState == CaptionState.Close_Captions) {
                // Closing captions unselects and saves every record, then marks the finished
                // record selected in memory only, without saving that flag.
                for (int i = 0; i < mCaptionListRecords.size(); i++) {
                    CaptionListRecord captionListRecord = mCaptionListRecords.get(i);
                    if (captionListRecord != null) {
                        captionListRecord.isSelected = 0;
                        mCaptionListRecordDao.update(captionListRecord);
                    }
                }
                mCurrentCaption = currentDownloadCaption;
                mCurrentCaption.isSelected = 1;
                // This redraw is needed here because this branch does not call updateProgress, the
                // usual source of the refresh.
                mAdapter.notifyDataSetChanged();
                Toast.makeText(mContext, "关闭字幕", Toast.LENGTH_SHORT).show();
            } else if (mCaptionState == CaptionState.No_FileType) {
                if (currentDownloadCaption.scid != null) {
                    mAdapter.updateProgress();
                }
                Toast.makeText(mContext, "字幕格式不支持", Toast.LENGTH_SHORT).show();
            }
        }

        public void loadStart() {
        }
    };


    public interface Callback {
        public void onCaptionSelected(CaptionListRecord captionListRecord);

        public void onPopupViewDismiss();
    }

    static class CaptionAdapter extends BaseAdapter {
        ArrayList<CaptionListRecord> captionListRecords = new ArrayList<CaptionListRecord>();
        final KankanCaptionPopupView popupView;

        public CaptionAdapter(KankanCaptionPopupView kankanCaptionPopupView) {
            this.popupView = kankanCaptionPopupView;
        }

        public int getCount() {
            return captionListRecords == null ? 0 : captionListRecords.size();
        }

        public CaptionListRecord getItem(int position) {
            return captionListRecords.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows are cast straight to CaptionItemView, because this adapter creates no
            // other row type.
            CaptionItemView captionItemView = (convertView == null
                    ? new CaptionItemView(popupView, popupView.mContext)
                    : (CaptionItemView) convertView);

            CaptionListRecord item = getItem(position);
            if (item != null) {
                captionItemView.setEpisodeName(item.sname);
                captionItemView.changeDownloadState(item.isDownloading);
                captionItemView.setCheckedItem(item);
                // The reload layout is shown only for rows whose last download failed.
                captionItemView.setLoadState(item.isDownloaded == 2);
                // A new click listener is set on each bind, so a reused row reloads the record it
                // is bound to now, not an earlier one.
                captionItemView.setReloadListener(item);
            }
            return captionItemView;
        }

        /**
         * Clears the list before adding, so each show replaces the rows instead of adding to them.
         */
        public void updateData(List<CaptionListRecord> snapshotEpisodes) {
            captionListRecords.clear();
            captionListRecords.addAll(snapshotEpisodes);
            notifyDataSetChanged();
        }

        /**
         * Clears the downloading flag on every row, so finishing any task hides all spinners,
         * including those of other tasks still running.
         */
        public void updateProgress() {
            for (int i = 0; i < captionListRecords.size(); i++) {
                CaptionListRecord record = captionListRecords.get(i);
                record.isDownloading = false;
            }
            notifyDataSetChanged();
        }

        /**
         * Marks one row as downloading; it stays marked until the no-argument updateProgress
         * clears all rows.
         */
        public void updateProgress(int position) {
            CaptionListRecord captionListRecord = captionListRecords.get(position);
            captionListRecord.isDownloading = true;
            notifyDataSetChanged();
        }
    }

    static class CaptionItemView extends RelativeLayout {
        private RelativeLayout mRootView;
        private TextView mTitle;
        private ProgressBar mProgress;
        private LinearLayout mReloadLayout;
        final KankanCaptionPopupView popupView;

        public CaptionItemView(KankanCaptionPopupView kankanCaptionPopupView,
                Context context) {
            super(context);
            this.popupView = kankanCaptionPopupView;
            init(context);
        }

        public CaptionItemView(KankanCaptionPopupView kankanCaptionPopupView,
                Context context, AttributeSet attrs) {
            super(context, attrs);
            this.popupView = kankanCaptionPopupView;
            init(context);
        }

        public CaptionItemView(KankanCaptionPopupView kankanCaptionPopupView,
                Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.popupView = kankanCaptionPopupView;
            init(context);
        }

        private void init(Context context) {
            // Inflates with this view as parent and attaches it, so the looked-up children sit
            // inside this RelativeLayout.
            LayoutInflater.from(context).inflate(R.layout.kankan_player_caption_item_view, this);
            mRootView = (RelativeLayout) findViewById(R.id.player_caption_item_view_rl);
            mTitle = (TextView) findViewById(R.id.title);
            mProgress = (ProgressBar) findViewById(R.id.progressBar);
            mReloadLayout = (LinearLayout) findViewById(R.id.reloadll);
        }

        public void changeDownloadState(boolean isDownloading) {
            mProgress.setVisibility(isDownloading ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * A failed download takes priority over the current-caption highlight. Matching is by
         * sname, not by identity, so every record with the same sname as the current caption is
         * highlighted.
         */
        @SuppressLint("ResourceAsColor")
        public void setCheckedItem(CaptionListRecord item) {
            // isDownloaded == 2 marks a failed download
            if (item.isDownloaded == 2) {
                mTitle.setTextColor(Color.parseColor("#ff995b"));
            } else if (popupView.mCurrentCaption != null
                    && item.sname.equals(popupView.mCurrentCaption.sname)) {
                // The selected state goes with the highlight color; the failure branch leaves it
                // as it was.
                mTitle.setSelected(true);
                mTitle.setTextColor(Color.parseColor("#23a0f0"));
            } else {
                mTitle.setSelected(false);
                mTitle.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        public void setEpisodeName(String episodeName) {
            mTitle.setText(episodeName);
        }

        public void setLoadState(boolean isLoad) {
            mReloadLayout.setVisibility(isLoad ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * The task gets a listener from listenerFor, so reload results go through the same
         * handling as row clicks.
         */
        public void setReloadListener(final CaptionListRecord record) {
            mReloadLayout.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    // The listener hands loadFinish this record as the one just downloaded.
                    popupView.mDownloadCaptionTask = new DownloadCaptionTask(popupView.mContext,
                            record, popupView.listenerFor(record));
                    popupView.mDownloadCaptionTask.execute();
                }
            });
        }
    }
}
