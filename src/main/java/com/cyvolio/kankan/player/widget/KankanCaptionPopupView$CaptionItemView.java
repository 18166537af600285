package com.cyvolio.kankan.player.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.data.local.CaptionListRecord;
import com.quavelio.player.R;
import com.cyvolio.kankan.player.caption.DownloadCaptionTask;

/**
 * Built in code with a reference to its popup. Highlighting reads popupView.mCurrentCaption, and
 * reloads reuse the popup's listener.
 */
class KankanCaptionPopupView$CaptionItemView extends RelativeLayout {
        private RelativeLayout mRootView;
        private TextView mTitle;
        private ProgressBar mProgress;
        private LinearLayout mReloadLayout;
        final KankanCaptionPopupView popupView;

        public KankanCaptionPopupView$CaptionItemView(KankanCaptionPopupView kankanCaptionPopupView,
                Context context) {
            super(context);
            this.popupView = kankanCaptionPopupView;
            init(context);
        }

        public KankanCaptionPopupView$CaptionItemView(KankanCaptionPopupView kankanCaptionPopupView,
                Context context, AttributeSet attrs) {
            super(context, attrs);
            this.popupView = kankanCaptionPopupView;
            init(context);
        }

        public KankanCaptionPopupView$CaptionItemView(KankanCaptionPopupView kankanCaptionPopupView,
                Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.popupView = kankanCaptionPopupView;
            init(context);
        }

        private void init(Context context) {
            LayoutInflater.from(context).inflate(R.layout.kankan_player_caption_item_view, this);
            mRootView = (RelativeLayout) findViewById(R.id.player_caption_item_view_rl);
            mTitle = (TextView) findViewById(R.id.title);
            mProgress = (ProgressBar) findViewById(R.id.progressBar);
            mReloadLayout = (LinearLayout) findViewById(R.id.reloadll);
        }

        /**
         * INVISIBLE rather than GONE keeps the spinner's space, so the title does not shift when
         * the spinner toggles.
         */
        public void changeDownloadState(boolean isDownloading) {
            mProgress.setVisibility(isDownloading ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * A failed download takes priority over the current-caption highlight. The current caption
         * is matched by sname, so records with the same name are all highlighted.
         */
        @SuppressLint("ResourceAsColor")
        public void setCheckedItem(CaptionListRecord item) {
            // isDownloaded == 2 marks a failed download
            if (item.isDownloaded == 2) {
                mTitle.setTextColor(Color.parseColor("#ff995b"));
            } else if (popupView.mCurrentCaption != null
                    && item.sname.equals(popupView.mCurrentCaption.sname)) {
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

        /**
         * INVISIBLE keeps the reload area's space reserved, matching the spinner.
         */
        public void setLoadState(boolean isLoad) {
            mReloadLayout.setVisibility(isLoad ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Set again on each bind because rows are recycled. The click has to target the record
         * currently shown in this row.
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
