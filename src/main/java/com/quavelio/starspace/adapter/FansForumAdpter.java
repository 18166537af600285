/*
 * Binds ForumInfo entries, supplied through the inherited SuperBaseAdpter, to rows showing a
 * portrait and a nickname. Taps on a row go to an optional ForumItemClickListener. Rows are
 * recycled through a ViewHolder kept in each view's tag, so child views are looked up only when a
 * row is first inflated.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.fandom.ForumInfo;
import com.quavelio.starspace.ui.user.UserNickname;
import com.quavelio.starspace.ui.user.UserPortrait;

public class FansForumAdpter extends SuperBaseAdpter<ForumInfo> {

    /**
     * Reassigned on every getView call, so it refers only to the row currently being bound.
     */
    private ViewHolder mViewHolder;
    ForumItemClickListener listener;

    public FansForumAdpter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fans_forum_item, parent, false);
            mViewHolder.userIamge = (UserPortrait) convertView.findViewById(com.quavelio.starspace
                    .R.id.user_image);
            mViewHolder.fansName = (UserNickname) convertView.findViewById(com.quavelio.starspace
                    .R.id.fans_name);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final ForumInfo item = getItem(position);
        mViewHolder.userIamge.setPortrait(item.avater50, 3);
        mViewHolder.fansName.setNickname(item.userName, 3);

        // A new listener is set on every bind, replacing the one a recycled row carried, so a tap
        // reports the item now shown.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onForumItemClick(item);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {

        UserPortrait userIamge;
        UserNickname fansName;
    }

    public interface ForumItemClickListener {

        void onForumItemClick(ForumInfo item);
    }

    public void setForumItemClickListener(ForumItemClickListener listener) {
        this.listener = listener;
    }
}
