/*
 * Hosts one star's home page: the static launchers pass either a whole parceled Star or only its
 * id, and onCreate hands that to a StarHomeFm placed in R.id.frame_content with mode 2. The
 * fragment reports back through the StarHomeListener callbacks, which set the title and decide
 * whether the right-hand "more" button shows. That button opens a one-item action sheet, then a
 * confirm dialog, and only confirming calls followStar on the fragment. While alive, the activity
 * is registered on the default EventBus and closes itself when a matching StarEvent arrives.
 */
package com.quavelio.starspace.module.star.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.event.StarEvent;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.TitleView;

import de.greenrobot.event.EventBus;

import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;
import utils.ui.TwoButtonDialog;

/**
 * 明星主页
 */
public class StarHomeAct extends BaseActivity implements View.OnClickListener, StarHomeFm.StarHomeListener, 
    ActionSheetDialog.ItemClickListener, TwoButtonDialog.DialogClickListener {

    private TitleView mTitleView;
    private StarHomeFm mStarHomeFm;
    private CommonEmptyView mEmptyView;
    /**
     * Uid of the star on this page. onCreate sets it from the parceled star or the "starId" extra,
     * which falls back to 0 when neither is present, and onStarDataGet refreshes it; showMoreBtn
     * and onEvent compare against it.
     */
    private long mStarId;


    /**
     * 打开明星详情界面
     *
     * @param context 上下文对象
     * @param star    明星数据
     */
    public static void openStarHomeAct(Context context, Star star) {
        Intent intent = new Intent(context, StarHomeAct.class);
        // onCreate looks for the "star" extra first and only reads "starId" when it is absent, so
        // the keys in both launchers must match the ones read there.
        intent.putExtra("star", star);
        context.startActivity(intent);
    }

    /**
     * 打开明星详情界面
     *
     * @param context  上下文
     * @param starUuid 明星id
     */
    public static void openStarHomeAct(Context context, long starUuid) {
        Intent intent = new Intent(context, StarHomeAct.class);
        intent.putExtra("starId", starUuid);
        context.startActivity(intent);
    }


    /**
     * 更多按钮事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_bar_right:
                // Only the right title button is handled here; clicks from any other view id fall
                // through and do nothing.
                showPopMenu();
                break;
        }
    }

    /**
     * The fragment calls this after the follow state changes, so the more button appears or
     * disappears without reloading the page.
     */
    @Override
    public void onStarFollowed(boolean isFollowed) {
        showMoreBtn(isFollowed);
    }

    /**
     * 明星获取数据完成
     *
     * @param star
     */
    @Override
    public void onStarDataGet(Star star) {
        String postFix = getString(R.string.title_star_home_end);
        String name = star.getNickName() + postFix;
        // Setting mStarId again here matters for pages opened by id alone, because that id came
        // from the intent and not from loaded data.
        mStarId = star.getUid();
        mTitleView.setTitle(name);
        showMoreBtn(star.isFollowed());
    }

    /**
     * 网络不可用
     */
    @Override
    public void onNetOffline() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError();
    }

    private void showMoreBtn(boolean isFollowed) {
        // The button shows only when both hold: for example a followed star with uid 42, viewed by
        // user 42, gets no button, because nobody can unfollow their own page.
        if (isFollowed && Global.getUser().getUid() != mStarId) {
            mTitleView.setBtnRight(R.drawable.app_more_selector);
            mTitleView.setBtnRightOnClick(this);
        } else {
            // A StateListDrawable with no states draws nothing, and the null listener makes the
            // hidden button do nothing when tapped.
            mTitleView.setBtnRight(new StateListDrawable());
            mTitleView.setBtnRightOnClick(null);
        }
    }

    /**
     * 显示取消关注菜单
     */
    private void showPopMenu() {
        ActionSheetDialog asd = new ActionSheetDialog(this);
        // The sheet has exactly one item, so onClicked never needs to check which position was
        // tapped.
        asd.menuItems = new MenuItem[]{new MenuItem(R.string.unfollow)};
        asd.itemClickListener = this;
        asd.show();
    }

    /**
     * 显示取消关注对话框
     */
    private void showUnfollowDialog() {
        String msg = getString(R.string.dia_content_unfollow);
        showTwoBtnDialog(null, msg, R.string.cancel, R.string.ok, true, this);
    }

    /**
     * 取消关注
     *
     * @param isCancleButton
     * @param v
     */
    @Override
    public void onClick(boolean isCancleButton, View v) {
        // The dialog was built with cancel and ok labels. Only the ok side reaches the fragment,
        // and cancel just closes it.
        if (!isCancleButton) {
            mStarHomeFm.followStar();
        }
    }

    /**
     * 更多事件
     *
     * @param position 菜单项索引
     * @param items    菜单项
     */
    @Override
    public void onClicked(int position, Object items) {
        // Both arguments are ignored, since the action sheet has only the unfollow item.
        showUnfollowDialog();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Registering here is paired with unregister in onDestroy. Between the two calls, EventBus
		// delivers StarEvent posts to onEvent.
		EventBus.getDefault().register(this);
		setContentView(R.layout.act_star_home);

        mTitleView = (TitleView) findViewById(R.id.title_view);
        // The title starts empty. It is filled below when a parceled star is present, or else
        // later by onStarDataGet.
        mTitleView.setTitle(R.string.empty);
        mTitleView.setBtnLeftOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        mEmptyView = (CommonEmptyView) findViewById(R.id.empty_view);

        mStarHomeFm = new StarHomeFm();
        // The listener is attached before the fragment is committed, so its first callbacks
        // already reach this activity.
        mStarHomeFm.setListener(this);

        Intent futureData = getIntent();
        Star star = futureData.getParcelableExtra("star");

        Bundle bundle = new Bundle();
        // A parceled star lets the title show at once. An id-only launch leaves the title empty
        // until the fragment reports loaded data.
        if (star != null) {
            bundle.putParcelable("star", star);
            mStarId = star.getUid();
            String postFix = getString(R.string.title_star_home_end);
            String name = star.getNickName() + postFix;
            mTitleView.setTitle(name);
        } else {
            mStarId = futureData.getLongExtra("starId", 0);
            bundle.putLong("starId", mStarId);
        }

        // The adapter builds its fragments with mode 1, and this page uses 2; StarHomeFm reads the
        // value from its arguments.
        bundle.putInt("mode", 2);
        mStarHomeFm.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace, rather than add, leaves only this fragment in the container, and the tag lets
        // it be found by name.
        ft.replace(R.id.frame_content, mStarHomeFm, "StarHomeFm");
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(StarEvent event) {
        switch (event.eventType) {
            // Only event type 514 is acted on, and only when it concerns the star shown here;
            // other types and other stars' events are ignored.
            case 514:
                if (event.star.getUid() == mStarId) {
                    finish();
                }
                break;
        }
    }



}
