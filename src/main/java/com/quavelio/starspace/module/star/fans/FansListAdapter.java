/*
 * RecyclerView adapter for a fan list with an optional header view at position 0. When a header is
 * set, every adapter position is one more than the index in the backing list, and getDataPosition
 * undoes that shift. The list is shared with the caller, who changes it and issues the notify
 * calls. Each content row shows either a star layout or a regular user layout, depending on the
 * fan's user type, and row clicks are passed back through FansListListener.
 */
package com.quavelio.starspace.module.star.fans;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.star.model.Fans;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;

import java.util.List;

/**
 * Notes: 粉丝列表适配器
 */
public class FansListAdapter extends RecyclerView.Adapter {
    public static final int HEAD = 0;
    public static final int CONTENT = 1;

    private Context mContext;
    private List<Fans> mFans;
    private FansListListener mListener;
    /**
     * When non-null, this view takes position 0 and every data row moves down by one.
     */
    private View headView;

    public FansListAdapter(Context context, List<Fans> data, FansListListener listener) {
        mContext = context;
        mFans = data;
        mListener = listener;
    }

    public void addHeadView(View head) {
        headView = head;
    }

    /*
        数据位置调整
     */
    private int getDataPosition(int viewPosition) {
        // Example with a header: view position 3 maps to data index 2. Without a header, positions
        // map to indexes unchanged.
        return (headView != null && viewPosition > 0) ? viewPosition - 1 : viewPosition;
    }

    @Override
    public int getItemCount() {
        // A null list still reports the header row, so whatever the header shows stays visible.
        if (mFans == null) {
            return headView == null ? 0 : 1;
        } else {
            // Example: 5 fans plus a header gives 6 rows.
            return headView == null ? mFans.size() : mFans.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return headView != null && position == 0 ? HEAD : CONTENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case HEAD:
                // The header's content is set up by the caller, so there is nothing to bind here.
                break;
            case CONTENT:
                FansViewHolder h = (FansViewHolder) viewHolder;
                h.setData(getDataPosition(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEAD:
                // The header is wrapped in an anonymous subclass because RecyclerView.ViewHolder
                // is abstract.
                holder = new RecyclerView.ViewHolder(headView) {
                };
                break;
            case CONTENT:
                View view;
                view = LayoutInflater.from(mContext).inflate(R.layout.item_fans_list, parent, false);
                holder = new FansViewHolder(view);
                break;
        }
        return holder;
    }

     class FansViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.avatar)
        UserLogo mAvatar;

        @Bind(R.id.txt_name)
        UserNameView mNameTxt;

        @Bind(R.id.txt_sign)
        TextView mSignTxt;

        @Bind(R.id.txt_star_name)
        UserNameView mStarNameTxt;

        /**
         * The fan bound by the last setData call; openUserPage reads it when the row is tapped.
         */
        private Fans mData;

        public FansViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.frame_content)
        public void openUserPage() {
            mListener.openHomePage(mData);
        }

        public void setData(int position) {
            mData = mFans.get(position);
            mAvatar.setPortrait(mData.getUserImg(), mData.getUserType());

            // User type 1 shows only the star name view, and other types show the name plus the
            // signature. INVISIBLE, rather than GONE, keeps the hidden views' space in the row.
            switch (mData.getUserType()) {
                case 1:
                    mNameTxt.setVisibility(View.INVISIBLE);
                    mSignTxt.setVisibility(View.INVISIBLE);
                    mStarNameTxt.setVisibility(View.VISIBLE);
                    mStarNameTxt.setNickname(mData.getNickName(), mData.getUserType(),mData.getVipLevel());
                    break;
                default:
                    mNameTxt.setVisibility(View.VISIBLE);
                    mSignTxt.setVisibility(View.VISIBLE);
                    mStarNameTxt.setVisibility(View.INVISIBLE);
                    mNameTxt.setNickname(mData.getNickName(), mData.getUserType(),mData.getVipLevel());

                    String user = mData.getSignature();  // 空处理
                    // A null or empty signature is replaced by the txt_no_sign string.
                    if (TextUtils.isEmpty(user) && mData.getUserType() != 1) {
                        user = mContext.getResources().getString(R.string.txt_no_sign);
                    }
                    mSignTxt.setText(user);

                    break;
            }
        }
    }

    public interface FansListListener {
        void openHomePage(Fans data);
    }
}
