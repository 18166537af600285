/*
 * Runs the home tab: it loads the followed stars from the local database into a pager, keeps one
 * current star, and redraws the title bar and a stack of up to three avatars whenever that star
 * changes. onCreateView builds everything once, in the order initData, bindViews, openStarHome,
 * setTitleBar, setAvatars, because the adapter needs the list and the later steps need the views
 * and mCurrentStar. resetStars rebuilds mStars, and changeStar or a page swipe sets mCurrentStar
 * and stores its uid in StarConfig. EventBus follow and offline events either rebuild at once or
 * set shouldChangeStar so that onResume does it.
 */
package com.quavelio.starspace.activity.home;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.SendingActivity;
import com.quavelio.starspace.activity.live.LiveAnchorHelper;
import com.quavelio.starspace.bean.StarMessage;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarDao;
import com.quavelio.starspace.db.StarDaoHelper;
import com.quavelio.starspace.db.StarMessageDao;
import com.quavelio.starspace.event.MessageEvent;
import com.quavelio.starspace.event.StarEvent;
import com.quavelio.starspace.fragment.AbsFm;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.star.config.StarConfig;
import com.quavelio.starspace.module.star.home.StarPagerAdapter;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.star.select.StarCardFragment;
import com.quavelio.starspace.module.star.select.StarChooseWindow;
import com.quavelio.starspace.module.star.select.StarSelectAct;
import com.quavelio.starspace.ui.JViewPager;
import com.quavelio.starspace.ui.NoticePoint;
import com.quavelio.starspace.ui.TypeSatelliteDialog;
import com.quavelio.starspace.utils.MessageHelper;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import utils.ui.FilterUtils;

/**
 * 主页Fm
 */
public class HHomeFm extends AbsFm implements View.OnClickListener,
        ViewPager.OnPageChangeListener, StarChooseWindow.StarChooseListener, TypeSatelliteDialog.SatelliteListener {

    private JViewPager mStarPager;
    private FrameLayout mAvatarFrame;
    private FrameLayout mTitleFrame;
    private ImageView mAvatarImg1;
    private ImageView mAvatarImg2;
    private ImageView mAvatarImg3;
    private ImageView mAddBtn;
    private NoticePoint mNoticePoint;
    private View mMask;


    private StarPagerAdapter mStarPagerAdapter;

    /**
     * Star list behind the pager. It is handed to the adapter in bindViews, and resetStars refills
     * it in place, so it must stay the same object once initData creates it.
     */
    private LinkedList<Star> mStars;
    /**
     * Star whose page, title bar and avatars are shown. For a star user with no own entry in the
     * followed list, it can be a bare Star that holds only the user's uid.
     */
    private Star mCurrentStar;

    private StarDao mStarDao;

    private StarMessageDao mMessageDao;

    private View mRootView;

    /**
     * Set by star events whose rebuild is put off. onResume consumes it by scheduling resetStars
     * and changeStar, then clears it.
     */
    private boolean shouldChangeStar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and matched by the unregister in onDestroy,
        // so star events are received even while the fragment is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so returning it skips rebuilding the
        // adapter and reloading the stars.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fm_home_home, container, false);
        initData();
        bindViews();
        openStarHome();
        setTitleBar();
        setAvatars();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageHelper.getInstance(getActivity()).asyncFetch();
        if (shouldChangeStar) {
            // The rebuild is posted on the root view with a 400 ms delay instead of running
            // inline. The flag is cleared at once, so another resume before the rebuild runs does
            // not queue a second one.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetStars();
                    changeStar(mCurrentStar);
                }
            }, 400);
            shouldChangeStar = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        if (mCurrentStar != null) {
            // Persists the current star so that the next openStarHome for a non-star user can
            // reopen it.
            StarConfig.getInstance(getContext()).saveLastStarId(mCurrentStar.getUid());
        }
        super.onDestroyView();
    }

    private void bindViews() {
        mMask = mRootView.findViewById(R.id.mask);
        mAvatarFrame = (FrameLayout) mRootView.findViewById(R.id.frame_avatar);
        mAvatarImg1 = (ImageView) mRootView.findViewById(R.id.img_avatar_1);
        mAvatarImg2 = (ImageView) mRootView.findViewById(R.id.img_avatar_2);
        mAvatarImg3 = (ImageView) mRootView.findViewById(R.id.img_avatar_3);
        mTitleFrame = (FrameLayout) mRootView.findViewById(R.id.frame_title);
        mStarPager = (JViewPager) mRootView.findViewById(R.id.pager_star);
        // The page listener lets onPageSelected drive mCurrentStar. The adapter gets mStars while
        // it is still empty; openStarHome fills it through resetStars.
        mStarPager.addOnPageChangeListener(this);
        mStarPager.setScrollable(true);
        mStarPagerAdapter = new StarPagerAdapter(getChildFragmentManager(), mStars);
        mStarPager.setAdapter(mStarPagerAdapter);
        mAddBtn = (ImageView) mRootView.findViewById(R.id.btn_add);
        mAvatarFrame.setOnClickListener(this);
        mAddBtn.setOnClickListener(this);
        mNoticePoint = (NoticePoint) mRootView.findViewById(R.id.notice_point);
    }

    private void initData() {
        mStars = new LinkedList<Star>();
    }

    private void changeStar(Star star) {
        int pos = 0;
        int index = 0;
        // Finds the star by uid rather than by identity, so an equal star from the chooser or an
        // event still matches. If nothing matches, pos stays 0.
        for (Star star1 : mStars) {
            if (star1.getUid() == star.getUid()) {
                pos = mStars.indexOf(star1);
                break;
            }
        }
        // With several stars the index is pushed to about half of 500 while keeping index % count
        // equal to pos, which onPageSelected relies on. For example, count 3 and pos 1 give
        // 500/3=166, /2=83, *3=249, so index 250, and 250 % 3 = 1.
        int page = 500;
        int count = mStars.size();
        if (count > 1) {
            index = pos + page / count / 2 * count;
        } else {
            // One star, or none, keeps its plain index 0.
            index = pos;
        }
        mStarPager.setCurrentItem(index);
        mCurrentStar = star;
        setTitleBar();
        setAvatars();
        StarConfig.getInstance(getContext()).saveLastStarId(mCurrentStar.getUid());
    }

    private void openStarHome() {
        List<Star> stars = getFoStars();
        boolean hasLastStar = false;
        // A star user (type 1) always opens on their own star. That is the followed entry if
        // present, or else a new Star that carries only their uid.
        if (Global.getUser().getType() == 1) {
            for (Star star : stars) {
                if (star.getUid() == Global.getUser().uid) {
                    mCurrentStar = star;
                    hasLastStar = true;
                    break;
                }
            }
            if (!hasLastStar) {
                mCurrentStar = new Star();
                mCurrentStar.setUid(Global.getUser().uid);
            }
        } else {
            if (stars.size() > 0) {
                mCurrentStar = stars.get(0);
                // Other users start on the first followed star. It is replaced by the saved last
                // star when a nonzero id is stored and that star is still followed.
                long id = StarConfig.getInstance(getContext()).getLastStarId();
                if (id != 0) {
                    for (Star star : stars) {
                        if (star.getUid() == id) {
                            mCurrentStar = star;
                            break;
                        }
                    }
                }
            } else if (stars.size() == 0) {
                // No followed star yet: the picker is shown, and its callback runs this method
                // again.
                selectStar();
            }
        }
        resetStars();
        // changeStar runs only for more than one star; with a single star, page 0 already shows
        // it.
        if (mStars.size() > 1) {
            changeStar(mCurrentStar);
        }
    }

    /**
     * Shows the star picker when no star is followed yet.
     */
    private void selectStar() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof FragmentActivity) {
            final FragmentActivity fragmentActivity = activity;
            final StarCardFragment starCardFragment = new StarCardFragment();
            starCardFragment.setOnSelectedStarListener(new StarCardFragment.OnSelectedStarListener() {
                @Override
                public void onSelected() {
                    // After a pick, the home is rebuilt from the database, then the picker is
                    // removed through the same activity fragment manager.
                    openStarHome();
                    setTitleBar();
                    setAvatars();
                    fragmentActivity.getSupportFragmentManager().beginTransaction().remove(starCardFragment).commit();
                }
            });
            // The picker goes into the activity's fragment manager in the fm_home_choose_star
            // container, not into this fragment's child manager. commitAllowingStateLoss lets the
            // commit go through even after the activity state is saved.
            fragmentActivity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fm_home_choose_star, starCardFragment).commitAllowingStateLoss();
        }
    }

    private List<Star> getFoStars() {
        LinkedList<Star> stars = new LinkedList<Star>();
        // Returns an empty list while detached, since the DAO lookup needs the activity.
        if (getActivity() == null) {
            return stars;
        }
        // The star DAO is fetched once and cached in mStarDao.
        if (mStarDao == null) {
            mStarDao = DaoManager.getInstance(getActivity()).getSession().getStarDao();
        }
        stars.addAll(StarDaoHelper.getFollowStars(mStarDao));
        User user = Global.getUser();
        // For a star user, their own followed entry is moved to the front. The loop breaks right
        // after the remove, so the iterator never advances over the changed list.
        if (user != null && user.getType() == 1) {
            for (Star star : stars) {
                if (star.getUid() == user.getUid()) {
                    stars.remove(star);
                    stars.addFirst(star);
                    break;
                }
            }
        }
        return stars;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions are virtual, so the star index is the position modulo the list size. For
        // example, with 3 stars page 250 selects index 1.
        mCurrentStar = mStars.get(position % mStars.size());
        setTitleBar();
        setAvatars();
        StarConfig.getInstance(getContext()).saveLastStarId(mCurrentStar.getUid());
        // Announces the newly shown star to other EventBus subscribers.
        EventBus.getDefault().post(new StarEvent(StarEvent.EVENT_STAR_CHECK, mCurrentStar));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setAvatars() {
        String avatar1 = null;
        String avatar2 = null;
        String avatar3 = null;
        int point = 0;
        // Reloads the followed list rather than using mStars, and fills up to three portrait
        // slots. Slot 1 holds the current star, and the later slots hold the stars after it.
        List<Star> stars = getFoStars();
        int starCount = stars.size();
        boolean canAddTitle = false;
        User user = Global.getUser();
        if (user != null && user.getType() == 1) {
            canAddTitle = true;
        }
        // Star users fill from the first image; other users fill from the third image backward.
        // point moves the notice dot right by 30 dp for one avatar or 15 dp for two.
        switch (starCount) {
            case 0:
                break;
            case 1:
                if (canAddTitle) {
                    avatar1 = stars.get(0).getPortrait();
                } else {
                    avatar3 = stars.get(0).getPortrait();
                    point = ScreenUtil.dip2px(30, getActivity());
                }
                break;
            case 2:
                if (canAddTitle) {
                    avatar1 = mCurrentStar.getPortrait();
                    for (Star star1 : stars) {
                        if (star1.getUid() != mCurrentStar.getUid()) {
                            avatar2 = star1.getPortrait();
                        }
                    }
                } else {
                    avatar2 = mCurrentStar.getPortrait();
                    for (Star star1 : stars) {
                        if (star1.getUid() != mCurrentStar.getUid()) {
                            avatar3 = star1.getPortrait();
                        }
                    }
                    point = ScreenUtil.dip2px(15, getActivity());
                }
                break;
            // With three or more stars, the two stars after the current one are taken, wrapping to
            // the start of the list. With A,B,C,D and current D the slots are D, A, B; with
            // current C they are C, D, A. If the current star is not in the list, every slot stays
            // null.
            default: {
                Iterator<Star> iterator = stars.iterator();
                while (iterator.hasNext()) {
                    Star star = iterator.next();
                    if (star.getUid() == mCurrentStar.getUid()) {
                        avatar1 = star.getPortrait();
                        if (iterator.hasNext()) {
                            avatar2 = iterator.next().getPortrait();
                            if (iterator.hasNext()) {
                                avatar3 = iterator.next().getPortrait();
                            } else {
                                avatar3 = stars.get(0).getPortrait();
                            }
                        } else {
                            avatar2 = stars.get(0).getPortrait();
                            avatar3 = stars.get(1).getPortrait();
                        }
                        break;
                    }
                }
                break;
            }
        }
        // The first visible image gets filter step 0 and the images behind it -1 and -2, passed to
        // genColorFilter. When slot 2 is empty, the third image is reset to step 0.
        if (avatar1 == null) {
            setupAvatar(mAvatarImg2, 0);
            setupAvatar(mAvatarImg3, -1);
            mAvatarImg1.setVisibility(View.GONE);
        } else {
            setupAvatar(mAvatarImg1, 0);
            setupAvatar(mAvatarImg2, -1);
            setupAvatar(mAvatarImg3, -2);
            mAvatarImg1.setVisibility(View.VISIBLE);
            ImageLoader.display(mAvatarImg1, avatar1, DisplayConfig.getStarPortraitOptions());
        }
        if (avatar2 == null) {
            mAvatarImg2.setVisibility(View.GONE);
            setupAvatar(mAvatarImg3, 0);
        } else {
            mAvatarImg2.setVisibility(View.VISIBLE);
            ImageLoader.display(mAvatarImg2, avatar2, DisplayConfig.getStarPortraitOptions());
        }
        if (avatar3 == null) {
            mAvatarImg3.setVisibility(View.GONE);
        } else {
            mAvatarImg3.setVisibility(View.VISIBLE);
            ImageLoader.display(mAvatarImg3, avatar3, DisplayConfig.getStarPortraitOptions());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.TOP);
        // The notice dot keeps a 10 dp top margin and the left offset chosen above. That offset is
        // 0 for star users and for three or more stars.
        params.topMargin = ScreenUtil.dip2px(10, getActivity());
        params.leftMargin = point;
        mNoticePoint.setLayoutParams(params);
    }

    /**
     * Builds a color filter from the FilterUtils matrix for 50 * p, so p = -2 asks for -100.
     */
    private ColorMatrixColorFilter genColorFilter(int p) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(FilterUtils.getColorMatrix(50 * p));

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
        return colorFilter;
    }

    private void setupAvatar(ImageView imageView, int s) {
        imageView.setColorFilter(genColorFilter(s));
    }

    /**
     * Refills the shared list in place from the database and notifies the adapter. Callers then
     * choose the page with changeStar.
     */
    private void resetStars() {
        mStars.clear();
        mStars.addAll(getFoStars());
        mStarPagerAdapter.notifyDataSetChanged();
    }

    /**
     * The add button shows only for a star user viewing their own star. The avatar frame sits at
     * the start for star users and at the end for others, matching how setAvatars fills its slots.
     */
    private void setTitleBar() {
        User user = Global.getUser();
        if (user != null && user.getType() == 1) {
            if (user.getUid() == mCurrentStar.getUid()) {
                mAddBtn.setVisibility(View.VISIBLE);
            } else {
                mAddBtn.setVisibility(View.GONE);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAvatarFrame.getLayoutParams();
            layoutParams.gravity = Gravity.START;
            mAvatarFrame.setLayoutParams(layoutParams);
        } else {
            mAddBtn.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAvatarFrame.getLayoutParams();
            layoutParams.gravity = Gravity.END;
            mAvatarFrame.setLayoutParams(layoutParams);
        }
    }

    /**
     * Message DAO fetched lazily on first use and then cached.
     */
    private StarMessageDao getMessageDao() {
        if (mMessageDao == null) {
            mMessageDao = DaoManager
                    .getInstance(getActivity())
                    .getSession()
                    .getStarMessageDao();
        }
        return mMessageDao;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                showMomentIntentWindow();
                break;
            case R.id.frame_avatar:
                // Tapping the avatars reports a stat event, then opens the star chooser below the
                // title frame with the mask shown. The dismiss listener hides the mask again, and
                // choices come back through onStarChoose or onAddChoose.
                StatApi.reportFunctionEvent(SZApp.getAppContext(), "home", "qh", "1", null);
                StarChooseWindow window = new StarChooseWindow(getActivity(), this);
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mMask.setVisibility(View.GONE);
                    }
                });
                window.showAsDropDown(mTitleFrame);
                mMask.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showMomentIntentWindow() {
        // The item ids 1, 2, 4 and 255 are the action codes that onSatelliteClick switches on.
        ArrayList<TypeSatelliteDialog.SatelliteItem> satelliteItems = new ArrayList<TypeSatelliteDialog.SatelliteItem>();
        satelliteItems.add(new TypeSatelliteDialog.SatelliteItem(1, R.mipmap.btn_moment_photo, getString(R.string.image)));
        satelliteItems.add(new TypeSatelliteDialog.SatelliteItem(2, R.mipmap.btn_moment_video, getString(R.string.video)));
        satelliteItems.add(new TypeSatelliteDialog.SatelliteItem(4, R.mipmap.btn_mobile_live, getString(R.string.txt_mobile_live)));
        satelliteItems.add(new TypeSatelliteDialog.SatelliteItem(255, R.mipmap.btn_moment_material, getString(R.string.materials)));
        TypeSatelliteDialog dialog = new TypeSatelliteDialog(getActivity(), satelliteItems, this);
        dialog.show();
    }

    @Override
    public void onStarChoose(Star star) {
        // A star picked in the chooser goes through changeStar, which moves the pager and saves
        // the star as the last one.
        changeStar(star);
    }

    @Override
    public void onAddChoose() {
        StatApi.reportFunctionEvent(SZApp.getAppContext(), "home", "qhtj", "1", null);
        Intent intentDetail = new Intent(getActivity(), StarSelectAct.class);
        startActivity(intentDetail);
    }

    /**
     * 当用户有关注或取消关注操作
     *
     * @param event
     */
    public void onEvent(StarEvent event) {
        // Delivered on the posting thread, as onEvent is in this EventBus. A follow change only
        // marks a rebuild for the next onResume. A newly followed star becomes current;
        // unfollowing the current star falls back to the first followed star left, or keeps the
        // old one if none remain.
        if (event.eventType == StarEvent.EVENT_STAR_FOLLOW) {
            shouldChangeStar = true;
            if (event.star.isFollowed()) {
                mCurrentStar = event.star;
            } else if (event.star.getUid() == mCurrentStar.getUid()) {
                List<Star> foStars = getFoStars();
                if (!foStars.isEmpty()) {
                    mCurrentStar = foStars.get(0);
                }
            }
        }
        // When the current star goes offline, the first followed star becomes current. The rebuild
        // runs now if the fragment is resumed, and otherwise waits for onResume.
        if (event.eventType == StarEvent.EVENT_STAR_OFFLINE) {
            if (event.star.getUid() == mCurrentStar.getUid()) {
                List<Star> foStars = getFoStars();
                if (!foStars.isEmpty()) {
                    mCurrentStar = foStars.get(0);
                }
                if (isResumed()) {
                    resetStars();
                    changeStar(mCurrentStar);
                } else {
                    shouldChangeStar = true;
                }
            }
        }
    }

    public void onEventMainThread(MessageEvent event) {
        // Runs on the main thread. The dot shows if any stored star message has a positive
        // dynamicNum or topicNum, and is hidden otherwise, including when no messages are stored.
        if (event.eventType == MessageEvent.EVENT_STAR_UNREAD_MSG) {
            List<StarMessage> messages = getMessageDao().loadAll();
            boolean hasNew = false;
            for (StarMessage message : messages) {
                if (message.dynamicNum > 0 || message.topicNum > 0) {
                    hasNew = true;
                    break;
                }
            }
            if (hasNew) {
                mNoticePoint.show();
            } else {
                mNoticePoint.hide();
            }
        }
    }

    @Override
    public void onSatelliteClick(int action) {
        // Actions 1, 2 and 255 open SendingActivity with purpose 1 and the action as the type.
        // Action 4 starts a star live stream in the current star's fandom room.
        switch (action) {
            case 1: {
                Intent intent = new Intent(getActivity(), SendingActivity.class);
                intent.putExtra("purpose", 1);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
            break;
            case 255: {
                Intent intent = new Intent(getActivity(), SendingActivity.class);
                intent.putExtra("purpose", 1);
                intent.putExtra("type", 255);
                startActivity(intent);
            }
            break;
            case 2:
                Intent intent = new Intent(getActivity(), SendingActivity.class);
                intent.putExtra("purpose", 1);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case 4:
                // Without a current star, the room id is an empty string.
                String roomId = mCurrentStar != null ? (mCurrentStar.getFandomId() + "") : "";
                LiveAnchorHelper.openLive(getActivity(), 0, roomId, "", MobileLiveManager.PushLiveType.STAR_LIVE);
                break;
        }
    }
}
