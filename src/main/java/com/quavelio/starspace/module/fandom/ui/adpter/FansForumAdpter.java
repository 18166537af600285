/*
 * Binds forum members into rows that show an avatar, a nickname and a plate, reusing views through
 * a ViewHolder kept in the row tag. Each bind attaches a new click handler that passes the row's
 * ForumInfo to the listener set through setForumItemClickListener. That listener is checked for
 * null at click time.
 */
package com.quavelio.starspace.module.fandom.ui.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.SuperBaseAdpter;
import com.quavelio.starspace.module.fandom.model.ForumInfo;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.ui.user.UserPlateView;

public class FansForumAdpter extends SuperBaseAdpter<ForumInfo> {

    public FansForumAdpter(Context context){
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_fans_forum, parent,false);
            viewHolder.userIamge = (UserLogo) convertView.findViewById(R.id.iv_item_forum_avatar);
            viewHolder.fansName  = (UserNameView) convertView.findViewById(R.id.iv_item_forum_fans);
            viewHolder.fansPlate = (UserPlateView) convertView.findViewById(R.id.upv_plate_view);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ForumInfo data = getItem(position);
        // The portrait always gets user type 3, whatever data.userType holds; only the nickname
        // receives the row's own type.
        final int _userType = 3;
        viewHolder.userIamge.setPortrait(data.avater50, _userType);
        viewHolder.fansName.setNickname(data.userName,data.userType, data.vipLevel);
        viewHolder.fansPlate.setPlate(data.vipTitle);

        // Replacing the handler on every bind makes a recycled row report the item it now shows,
        // not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onForumItemClick(data);
            }
        });
        return convertView;
    }

    class ViewHolder{
        UserLogo userIamge;
        UserNameView fansName;
        UserPlateView fansPlate;
    }

    public void setForumItemClickListener(ForumItemClickListener listener){
        this.listener = listener;
    }
    /**
     * Null until setForumItemClickListener is called; clicks before that are ignored.
     */
    private  ForumItemClickListener listener;

    public interface ForumItemClickListener{
        void onForumItemClick(ForumInfo forum);
    }
}
