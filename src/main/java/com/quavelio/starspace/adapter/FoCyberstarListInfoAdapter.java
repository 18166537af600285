/*
 * RecyclerView adapter that shows a list of CyberstarListInfo entries as rows with an avatar,
 * nickname, numeric user id and signature. Each row is a CyberstarHolder that binds by position
 * and acts as its own click listener. A click hands the bound entry to the
 * FoCyberstarListClickListener.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.live.model.CyberstarListInfo;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.LinkedList;

public class FoCyberstarListInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so changes made to this list by the caller show up after the next notify
     * call. A null list shows no rows.
     */
    private LinkedList<CyberstarListInfo> mCyberstarListInfos;
    private FoCyberstarListClickListener mListener;

    public FoCyberstarListInfoAdapter(Context context, LinkedList<CyberstarListInfo> cyberstarListInfos, FoCyberstarListClickListener listener) {
        mContext = context;
        mCyberstarListInfos = cyberstarListInfos;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so the viewType argument is not needed.
        return new CyberstarHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fo_cyberstar, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CyberstarHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return mCyberstarListInfos != null ? mCyberstarListInfos.size() : 0;
    }

    /**
     * Keeps the entry from the last setData, so a click reports whatever item the recycled holder
     * currently shows.
     */
    private class CyberstarHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mAvatarImg;
        private TextView mNicknameTxt;
        private TextView mIdTxt;
        private TextView mSignTxt;

        private CyberstarListInfo mCyberstarListInfo;

        public CyberstarHolder(View itemView) {
            super(itemView);
            mAvatarImg = (ImageView) itemView.findViewById(R.id.img_avatar);
            mNicknameTxt = (TextView) itemView.findViewById(R.id.txt_nickname);
            mIdTxt = (TextView) itemView.findViewById(R.id.txt_id);
            mSignTxt = (TextView) itemView.findViewById(R.id.txt_sign);
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            // The entry is read from the list at bind time, so the position must be valid for the
            // list as it is now.
            mCyberstarListInfo = mCyberstarListInfos.get(position);
            ImageLoader.display(mAvatarImg, mCyberstarListInfo.getUserImg(), DisplayConfig.getStarPortraitOptions());
            mNicknameTxt.setText(mCyberstarListInfo.getNickName());
            // The user id is turned into a string explicitly, because passing a bare number to
            // setText would be read as a string resource id.
            mIdTxt.setText(String.valueOf(mCyberstarListInfo.getUserId()));
            mSignTxt.setText(mCyberstarListInfo.getSignature());
        }

        @Override
        public void onClick(View v) {
            mListener.onStarClick(mCyberstarListInfo);
        }
    }

    public interface FoCyberstarListClickListener {
        public void onStarClick(CyberstarListInfo data);
    }
}
