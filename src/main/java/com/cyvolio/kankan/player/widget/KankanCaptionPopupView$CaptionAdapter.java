package com.cyvolio.kankan.player.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnolia.data.local.CaptionListRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Row state comes entirely from the shared records' flags, so setting a flag and calling
 * notifyDataSetChanged() redraws the row.
 */
class KankanCaptionPopupView$CaptionAdapter extends BaseAdapter {
        ArrayList<CaptionListRecord> captionListRecords = new ArrayList<CaptionListRecord>();
        final KankanCaptionPopupView popupView;

        public KankanCaptionPopupView$CaptionAdapter(KankanCaptionPopupView kankanCaptionPopupView) {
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
            // Rows are recycled, so every bind runs all the setters. A null record leaves a
            // recycled row showing the previous record's state.
            KankanCaptionPopupView$CaptionItemView captionItemView = (convertView == null
                    ? new KankanCaptionPopupView$CaptionItemView(popupView, popupView.mContext)
                    : (KankanCaptionPopupView$CaptionItemView) convertView);

            CaptionListRecord item = getItem(position);
            if (item != null) {
                captionItemView.setEpisodeName(item.sname);
                captionItemView.changeDownloadState(item.isDownloading);
                captionItemView.setCheckedItem(item);
                captionItemView.setLoadState(item.isDownloaded == 2);
                captionItemView.setReloadListener(item);
            }
            return captionItemView;
        }

        /**
         * Replaces the contents with a copy. The argument must be non-null, since addAll(null)
         * throws.
         */
        public void updateData(List<CaptionListRecord> snapshotEpisodes) {
            captionListRecords.clear();
            captionListRecords.addAll(snapshotEpisodes);
            notifyDataSetChanged();
        }

        /**
         * Clears the spinner on every row, so a finished download also hides any other row's
         * spinner.
         */
        public void updateProgress() {
            for (int i = 0; i < captionListRecords.size(); i++) {
                CaptionListRecord record = captionListRecords.get(i);
                record.isDownloading = false;
            }
            notifyDataSetChanged();
        }

        /**
         * position must be valid in the adapter's copy. It matches the popup's list because both
         * are filled from the same list in show().
         */
        public void updateProgress(int position) {
            CaptionListRecord captionListRecord = captionListRecords.get(position);
            captionListRecord.isDownloading = true;
            notifyDataSetChanged();
        }
    }
