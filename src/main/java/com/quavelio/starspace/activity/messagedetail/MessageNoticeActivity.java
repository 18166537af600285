/*
 * Shows a message hub with badges for new fans, praise, comments and system messages, read once
 * from MessageDao when the screen is created. Tapping a row opens the matching list screen and
 * hides that row's badge. onCreate must set the layout before binding views, and binding must come
 * before initView, which uses the title view.
 */
package com.quavelio.starspace.activity.messagedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.db.MessageDao;
import com.quavelio.starspace.ui.TitleView;

public class MessageNoticeActivity extends BaseActivity {

    @Bind(R.id.setting_title)
    TitleView setting_title;
    @Bind(R.id.num_newfans)
    ImageView num_newfans;
    @Bind(R.id.num_newcomments)
    TextView num_newcomments;
    @Bind(R.id.num_newPraise)
    TextView num_newPraise;
    @Bind(R.id.num_newsysmsg)
    TextView num_newsysmsg;

    @Bind(R.id.rl_fragment_tab_mine_message_myfans)
    RelativeLayout fans;

    MessageDao messageDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quavelio.starspace.R.layout.activity_message_notice);

        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // Any user type other than 1 loses the fans row entirely; GONE also removes its space from
        // the layout.
        if(Global.getUserType() != 1){
            fans.setVisibility(View.GONE);
        }
        messageDao = MessageDao.getInstance();
        // If no DAO instance is returned, every badge keeps whatever visibility the layout gives
        // it.
        if(messageDao!=null){
          int fanCounts= messageDao.getNewFans();//新粉丝
          int newCommentCounts=messageDao.getNewComment();//新评论
          int newPraiseCounts=messageDao.getNewPraise();//新点赞
          int newSystems=messageDao.getNewSystem();

            fillFansData(num_newfans,fanCounts);
            fillData(num_newcomments,newCommentCounts);
            fillData(num_newPraise,newPraiseCounts);
            fillData(num_newsysmsg,newSystems);
        }
    }

    /**
     * Shows a count badge: 42 shows "42", 150 shows "99+", and zero or a negative count hides the
     * badge while keeping its space (INVISIBLE).
     */
    public  void fillData(TextView view,int counts){
        if(counts > 0){
            // The ternary mixes a String and an int, so its result is an Object that the
            // concatenation with an empty string turns into text.
            view.setText((counts > 99?"99+":counts)+"");
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The fans badge is an image with no number, so only whether the count is positive matters.
     */
    public  void fillFansData(ImageView view,int counts){
        if(counts > 0){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.rl_fragment_tab_mine_message_systemmessage)
    public void newSystemMessages(View v) {
        //新系统消息
        startActivity(new Intent(this.getApplicationContext(), NewSystemActivity.class));
        // Passing 0 only hides the badge on this screen; nothing here changes the count stored in
        // MessageDao.
        fillData(num_newsysmsg,0);
    }

    @OnClick(R.id.rl_fragment_tab_mine_message_myfans)
    public void newFans(View v) {
        //新粉丝
        startActivity(new Intent(this.getApplicationContext(), NewFansActivity.class));
        fillFansData(num_newfans,0);
    }

    @OnClick(R.id.rl_fragment_tab_mine_message_likesNum)
    public void newLikes(View v) {
        //新被赞
        startActivity(new Intent(this.getApplicationContext(), NewLikesActivity.class));
        fillData(num_newPraise,0);
    }

    @OnClick(R.id.rl_fragment_tab_mine_message_comments)
    public void newComments(View v) {
        //新评论
        startActivity(new Intent(this.getApplicationContext(), NewCommentActivity.class));
        fillData(num_newcomments,0);
    }

    @Override
    protected void onDestroy() {
        // Clearing the bound view fields before the base teardown keeps the destroyed activity
        // from holding its views.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void initView() {
        setting_title.setBtnLeftOnClick(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }
}
