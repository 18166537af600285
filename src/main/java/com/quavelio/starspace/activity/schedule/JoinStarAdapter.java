/*
 * Shows a list of users who joined, each row with a round portrait and a nickname.
 * onCreateViewHolder inflates the row layout and finds its two views once, then onBindViewHolder
 * fills them from the JoinStarBean at that position. The adapter keeps the caller's own list
 * reference, so edits to that list show only after a notify call.
 */
package com.quavelio.starspace.activity.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class JoinStarAdapter extends RecyclerView.Adapter<JoinStarAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * Read by every count and bind call; a null list makes getItemCount throw.
     */
    List<JoinStarBean> mDatas;
    /**
     * Holds only the most recently inflated row, overwritten on each create call.
     */
    private View mItemView;
    private JoinStarAdapter.ViewHolder viewHolder;

    public JoinStarAdapter(Context context, List<JoinStarBean>data) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = data;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(JoinStarAdapter.ViewHolder holder, int position) {
        JoinStarBean bean=mDatas.get(position);
        // The image is loaded with the portrait display options from DisplayConfig.
        ImageLoader.display(
                holder.mStarImg,
                bean.getUserImg(),
                DisplayConfig.getStarPortraitOptions());
        holder.mStarName.setText(bean.getNickName());
    }

    @Override
    public JoinStarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mItemView = mInflater.inflate(R.layout.item_schedule_join_star,
                parent,
                false);
        viewHolder = new ViewHolder(mItemView);
        // Keeps this holder out of the recycled pool, so scrolling inflates fresh rows instead of
        // reusing old ones.
        viewHolder.setIsRecyclable(false);
        viewHolder.mStarImg=(CircleImageView)mItemView.findViewById(R.id.schedule_join_star_img);
        viewHolder.mStarName=(TextView)mItemView.findViewById(R.id.schedule_join_star_name);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mStarImg;
        TextView mStarName;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
