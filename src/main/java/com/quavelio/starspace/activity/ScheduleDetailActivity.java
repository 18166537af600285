/*
 * Shows one star schedule, identified by the starId, seqid and index extras of the launching
 * intent. It fills a collapsing header with the schedule's title, dates, address, description link
 * and attending stars, and a three-page ViewPager of picture, video and comment fragments.
 * initView builds the views and fragments, initData starts StarManager.getScheduleDetail, and its
 * success callback passes the result to setData, which also rewrites the tab titles and counts.
 * The shared titles array feeds the pager adapter, and EventBus PicNumEvents adjust the picture
 * count. Comments typed in the emoji editor go to the comments fragment, which reports back
 * through the OnCommentListener callbacks.
 */
package com.quavelio.starspace.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.live.LiveAnchorHelper;
import com.quavelio.starspace.activity.schedule.JoinStarAdapter;
import com.quavelio.starspace.activity.schedule.JoinStarBean;
import com.quavelio.starspace.activity.schedule.OnCommentListener;
import com.quavelio.starspace.activity.schedule.PicNumEvent;
import com.quavelio.starspace.activity.schedule.ScheduleCommentsFm;
import com.quavelio.starspace.activity.schedule.SchedulePictureFm;
import com.quavelio.starspace.activity.schedule.ScheduleVideoFm;
import com.quavelio.starspace.activity.schedule.VideoList;
import com.quavelio.starspace.bean.StarDirection;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.ui.CenterImageSpan;
import com.quavelio.starspace.ui.CommentBoxView;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.LikeView;
import com.quavelio.starspace.ui.LinkSpan;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TypeSatelliteDialog;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.quavelio.starspace.utils.text.WordWidthLimitFilter;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;

/**
 * Works as the listener for its own pieces: touches on the app bar close the input, the swipe
 * layout's pull-to-refresh reloads everything, the comments fragment reports comment actions, and
 * the add-material dialog reports the chosen item. The load-more and plain click callbacks are
 * empty.
 */
public class ScheduleDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
    OnLoadMoreListener, OnRefreshListener, OnCommentListener, CommentBoxView.CommentBoxListener,
    TypeSatelliteDialog.SatelliteListener {
  private AppBarLayout mAppBarLayout;
  private RecyclerView mRecyclerView;
  private JoinStarAdapter mJoinStarAdapter;
  private LinearLayout mJoinStarLayout;
  private List<VideoList> mVideoList;
  private List<Fragment> mFragmentList;
  private CommonEmptyView mEmptyView;
  private ScheduleCommentsFm mScheduleCommentsFm;
  private SchedulePictureFm mSchedulePictureFm;
  private ScheduleVideoFm mScheduleVideoFm;
  private TextView mContents;
  private TabLayout mTabLayout;
  private ViewPager mViewPager;
  private ScheduleDetailPageAdapter mAdapter;
  private RelativeLayout mStarHeaderContent;
  private ImageView mLiveIcon;
  private ImageView mLocationIcon;
  private TextView mDate;
  private TextView mTime;
  private TextView mTitleText;
  private TextView mPosition;
  private ImageButton mBackBtn;
  private ImageButton mAddBtn;
  private ImageButton mBtnNotice;
  private StarDirection mSchedule;
  private CommentBoxView mCommentBoxView;
  private FrameLayout mFlBottom;
  private EmojiColumn mEmojiEditor;
  private ImageView mTitileImage;
  private View mSeperator;
  /**
   * The same list instance is handed to JoinStarAdapter in initView, so setData refills it in
   * place with clear and addAll rather than assigning a new list.
   */
  private List<JoinStarBean> mJoinStarInfo = new ArrayList<JoinStarBean>();
  private int isWhiteUser;
  private int commentNum;
  private int imgNum;
  private int videoNum;
  private Toolbar mToolBar;
  private SwipeLayout mSwipeLayout;
  private CollapsingToolbarLayout mCollapsingToolbarLayout;
  private String mMinId;
  private String mSeqid;
  private long mUserId;
  private int count;
  private int addPicNum;
  /**
   * Read by the pager adapter for both page count and page titles. Indices 0, 1 and 2 match the
   * picture, video and comment fragments in mFragmentList. updateTab and onEventMainThread
   * overwrite entries and then notify the adapter.
   */
  private String[] titles = new String[] { "图片", "视频", "评论" };
  /**
   * Window y of the tab layout when the app bar is fully collapsed, worked out lazily in
   * isScrollToTop. A value of 0 means it has not been computed yet.
   */
  private int mTabLayoutMinY = 0;
  private boolean  isLoaded = false;
  private int mVerticalOffset = 0;
  private int mTabLayoutH = 0;
  /**
   * Time of the last accepted send, used to drop sends that come less than 1000 ms apart.
   */
  private long mLastCommentTime;

  /**
   * Click handler for the description link built in setLink. It opens WebPageActivity with mHref
   * and does nothing when mHref is empty.
   */
  View.OnClickListener openMoreMember = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (!TextUtils.isEmpty(mHref)) {
        Intent webIntent = new Intent(ScheduleDetailActivity.this, WebPageActivity.class);
        webIntent.putExtra("url", mHref);
        startActivity(webIntent);
      }
    }
  };
  /**
   * Used both as the SharedPreferences file name and as the int key inside it. Its value is 0
   * until the first successful reminder toggle, and 1 after that.
   */
  private static final String NOTICE_BUTTON_CLICK = "NoticeButtonClick";
  private String mLinkTitle;

  private String mContentDesc;
  private String mHref;
  private int currentIndex;

  /**
   * Retry action for the network-error view. It reloads only when
   * NetworkUtil.ifNetworkErrorToast() returns false, and shows the loading state first.
   */
  public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
    @Override
    public void onRefresh() {
      if (!NetworkUtil.ifNetworkErrorToast()) {
        mEmptyView.showLoading();
        loadScheduleInfo();
      }
    }
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initView runs findViewById, and initView must run before
    // showLoading and initListener, which use the views and fragments it creates.
    setContentView(R.layout.activity_schedule_detail);
    // Registration lets onEventMainThread receive PicNumEvent. It is paired with unregister in
    // onDestroy.
    EventBus.getDefault().register(this);
    initView();
    showLoading();
    initData();

    initListener();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void initListener() {
    mScheduleCommentsFm.setCommentListener(this);
    mBackBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ScheduleDetailActivity.this.finish();
        ScheduleDetailActivity.this.onBackPressed();
      }
    });
    mBtnNotice.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Sends -1 when the button is currently selected, turning the reminder off, and 1
        // otherwise. The button state flips only after the server call succeeds.
        StarManager.remindSchedule(mSchedule.getSeqid(), mBtnNotice.isSelected() ? -1 : 1, new RespCallback<Object>() {

          @Override
          public void onSuccess(Object resp) {
            mBtnNotice.setSelected(!mBtnNotice.isSelected());
            SharedPreferences sharedPreferences = getSharedPreferences(NOTICE_BUTTON_CLICK, MODE_PRIVATE);
            int buttonStates = sharedPreferences.getInt(NOTICE_BUTTON_CLICK, 0);
            // The explanation dialog is shown only the first time a reminder is switched on
            if (mBtnNotice.isSelected() && buttonStates == 0) {
              String title = getResources().getString(R.string.dia_title_remind);
              String content = "1.行程开始时将会收到通知      \n2.行程变更时将会收到通知      \n" + "3.行程有资料增加时将会收到通知";
              showMessageDialog(title, content, null);
            }
            // The flag is written after every successful toggle, including one that turns the
            // reminder off, so once any toggle has succeeded the dialog never shows again.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // 存入数据
            editor.putInt(NOTICE_BUTTON_CLICK, 1);
            editor.commit();
          }
        });
      }
    });
    mAddBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showMomentIntentWindow();
      }
    });
    mAppBarLayout.setOnTouchListener(this);
    mAppBarLayout.setOnClickListener(this);
    // The swipe layout only refreshes. Paging is left to the fragments through setCanLoadMore in
    // the offset listener below.
    mSwipeLayout.setLoadMoreEnabled(false);
    mSwipeLayout.setOnRefreshListener(this);
    mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // An offset of 0 means the app bar is fully expanded, the only state in which
        // pull-to-refresh is allowed. When collapsing, fragment load-more is turned on only once
        // isScrollToTop sees the tabs pinned, and is turned off again on full expansion.
        if (offset >= 0) {
          mSwipeLayout.setRefreshEnabled(true);
          mScheduleCommentsFm.setCanLoadMore(false);
          mSchedulePictureFm.setCanLoadMore(false);
        } else {
          mSwipeLayout.setRefreshEnabled(false);
          if (isScrollToTop()) {
            mScheduleCommentsFm.setCanLoadMore(true);
            mSchedulePictureFm.setCanLoadMore(true);
          }
        }
      }
    });
    mCommentBoxView.setVisibility(View.VISIBLE);
    mCommentBoxView.setLikeShow(false);
    mCommentBoxView.setShareShow(false);
    mCommentBoxView.setListener(this);
    mEmojiEditor.setSendClick(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Empty input is ignored without disabling the send button.
        if (mEmojiEditor.getEditStr() == null || mEmojiEditor.getEditStr().length() <= 0) {
          return;
        }
        long  now  = System.currentTimeMillis();
        // Example: with a last send at 10000 ms, a tap at 10800 ms gives 800 < 1000 and is
        // dropped. The send button stays disabled until onCommentEnd enables it again.
        if(now-mLastCommentTime < 1000){
          return;
        }
        mEmojiEditor.setBtnSendEnable(false);
        mLastCommentTime = now;
        mScheduleCommentsFm.sendComment(mEmojiEditor.getEditStr());
      }
    });
    mEmojiEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && mEmojiEditor != null) {
          mEmojiEditor.focusEdit();
        }
      }
    });

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        // The bottom comment bar belongs only to page 2, the comments tab. This listener is added
        // after setCurrentItem in initView, so the starting page does not trigger it, and setData
        // handles that case.
        if (i == 2) {
          mFlBottom.setVisibility(View.VISIBLE);
        } else {
          mFlBottom.setVisibility(View.GONE);
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });
  }

  private void endLoadingEverything() {
    mEmptyView.hideLoading();
    mEmptyView.setVisibility(View.GONE);
  }

  private void initView() {
    Intent intent = getIntent();
    mMinId = "NONE";
    // A missing starId becomes 0 and a missing seqid stays null. The fragments below are created
    // from mSeqid and mUserId, so these must be set first. initData repeats this block but then
    // finds mSchedule already set.
    if (mSchedule == null) {
      mSchedule = new StarDirection();
      mSchedule.setUserId(intent.getLongExtra("starId", 0));
      mSchedule.setSeqid(intent.getStringExtra("seqid"));
      mUserId = mSchedule.getUserId();
      mSeqid = mSchedule.getSeqid();
    }
    mSwipeLayout = (SwipeLayout) findViewById(R.id.swipe_layout);
    mTitileImage = (ImageView) findViewById(R.id.header_star_image);
    mBtnNotice = (ImageButton) findViewById(R.id.btn_schedule_notice_me);
    mDate = (TextView) findViewById(R.id.schedule_date_txt);
    mTime = (TextView) findViewById(R.id.schedule_time_txt);
    mTitleText = (TextView) findViewById(R.id.header_schedule_txt);
    mPosition = (TextView) findViewById(R.id.schedule_position_txt);
    mContents = (TextView) findViewById(R.id.schedule_content_txt);
    mRecyclerView = (RecyclerView) findViewById(R.id.horizontal_recyclerView);
    mJoinStarLayout = (LinearLayout) findViewById(R.id.layout_join_star);
    mTabLayout = (TabLayout) findViewById(R.id.tablayout_schedule);
    mViewPager = (ViewPager) findViewById(R.id.viewpager_schedule);
    mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_activity_schedule);
    mStarHeaderContent = (RelativeLayout) findViewById(R.id.rl_activity_star_schedule_des);
    mLiveIcon = (ImageView) findViewById(R.id.iv_schedule_live_icon);
    mLocationIcon = (ImageView) findViewById(R.id.schedule_position);
    mBackBtn = (ImageButton) findViewById(R.id.btn_back);
    mAddBtn = (ImageButton) findViewById(R.id.btn_add_material);
    mToolBar = (Toolbar) findViewById(R.id.toolbar_schedule_detail);
    mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
    mEmptyView = (CommonEmptyView) findViewById(R.id.empty_view_schedule_detail);
    mFlBottom = (FrameLayout) findViewById(R.id.frame_bottom);
    mSeperator = findViewById(R.id.line_seperator);
    mEmojiEditor = (EmojiColumn) findViewById(R.id.emoji_editor);
    mCommentBoxView = (CommentBoxView) findViewById(R.id.comment_box);
    // A limit of 3 covers all three pages, so no fragment is torn down when the user swipes
    // between tabs.
    mViewPager.setOffscreenPageLimit(3);
    mAdapter = new ScheduleDetailPageAdapter(getSupportFragmentManager());
    mViewPager.setAdapter(mAdapter);
    mScheduleCommentsFm = ScheduleCommentsFm.newInstance(mSeqid, mUserId);
    mSchedulePictureFm = SchedulePictureFm.newInstance(mSeqid, mUserId);
    mScheduleVideoFm = ScheduleVideoFm.newInstance(mSeqid, mUserId);
    // Order must match the titles indices: picture, video, comment.
    mFragmentList = new ArrayList<Fragment>(3);
    mFragmentList.add(mSchedulePictureFm);
    mFragmentList.add(mScheduleVideoFm);
    mFragmentList.add(mScheduleCommentsFm);
    mTabLayout.setupWithViewPager(mViewPager);
    // The "index" extra picks the starting tab, defaulting to 0 for pictures.
    currentIndex = getIntent().getIntExtra("index", 0);
    mViewPager.setCurrentItem(currentIndex);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    mJoinStarAdapter = new JoinStarAdapter(this, mJoinStarInfo);
    mRecyclerView.setAdapter(mJoinStarAdapter);
    mEmojiEditor.setHint("聊点什么吧！");
  }

  /**
   * Pinned means the tab layout's window y equals the status bar, toolbar and separator heights
   * added together. Example: 72 + 144 + 2 gives 218, and the result is true only when the tabs sit
   * at exactly y = 218. If the sum is 0 it is recomputed on each call.
   */
  private boolean isScrollToTop() {
    if (mTabLayoutMinY == 0) {
      mTabLayoutMinY = ScreenUtil.getStatusBarHeight(getWindow().getDecorView().getRootView()) + mToolBar.getHeight()
          + mSeperator.getHeight();
    }
    return (mTabLayout != null && mTabLayoutMinY == getViewY(mTabLayout));
  }

  private void loadScheduleInfo() {
    // Without a seqid no request is made. A seqid that is not a number makes Long.parseLong throw
    // NumberFormatException.
    if (TextUtils.isEmpty(mSeqid)) return;
    StarManager.getScheduleDetail(Long.parseLong(mSeqid), mUserId, new RespCallback<StarManager.DirDetailResp>() {

      @Override
      public void onSuccess(StarManager.DirDetailResp resp) {
        // recover ends the swipe-refresh spinner in all three outcomes.
        recover();
        isLoaded = true;
        // From here on mSchedule is the server's object, replacing the placeholder built from the
        // intent extras.
        mSchedule = resp.starSchedule;
        isWhiteUser = resp.isWhiteUser;
        setData(mSchedule, isWhiteUser);
        endLoadingEverything();
      }

      @Override
      public void onBusiness(int code) {
        recover();
        isLoaded = false;
        // Only code 500 switches to the server-error view. Other business codes only end the
        // refresh and clear isLoaded.
        switch (code) {
          case 500:
            showSvrError();
            break;
        }
      }

      @Override
      public void onError(Exception e) {
        super.onError(e);
        recover();
        isLoaded = false;
        showNetError();
      }

      private void recover() {
        if (mSwipeLayout != null) {
          mSwipeLayout.endRefresh();
        }
      }
    });
  }

  /**
   * Closes the keyboard, restores the default hint (replacing any "reply @" hint) and clears the
   * text. The comment box comes back only if the editor is left empty.
   */
  private void resetInput() {
    AppUtils.dismissKeyboard(this);
    mEmojiEditor.setHint(R.string.live_comment_hint);
    mEmojiEditor.clearContent();
    mEmojiEditor.focusChange();
    if (TextUtils.isEmpty(mEmojiEditor.getEditStr())) {
      mCommentBoxView.setVisibility(View.VISIBLE);
    }
  }

  private void setContent(CharSequence title, int scheduleType) {
    int iconResId = R.mipmap.ic_official_user;
    // Cuts the title at the end once it is wider than 1.8 times the text view's measured width.
    CharSequence content = TextUtils.ellipsize(title, mTitleText.getPaint(),
        mTitleText.getMeasuredWidth() * 1.8f, TextUtils.TruncateAt.END);
    // Type 0 gets plain text. Any other type gets a trailing icon, which is ic_official_user
    // unless the type is 2 or 3.
    if (scheduleType == 0) {
      mTitleText.setText(content);
    } else {
      switch (scheduleType) {
        case 2:
          iconResId = R.mipmap.ic_schedule_not_sure;
          break;
        case 3:
          iconResId = R.mipmap.ic_schedule_confirm;
          break;
      }
      Drawable drawable = getResources().getDrawable(iconResId);
      if (drawable != null) {

        WindowManager manager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        // Icon bounds in pixels depend on screen width: 52x30 up to 720 px wide, 72x41 above that.
        if (width <= 720) {
          drawable.setBounds(0, 0, 52, 30);
        } else {
          drawable.setBounds(0, 0, 72, 41);
        }
      }
      CenterImageSpan  imageSpan = new CenterImageSpan(drawable);
      StringBuilder builder = new StringBuilder();
      // Two spaces are appended and the image span replaces the last one. Example: "Gig" becomes
      // "Gig  " (length 5), and the span covers index 4 to 5, leaving one space before the icon.
      builder.append(content).append("  ");
      SpannableString spannableString = new SpannableString(builder.toString());
      spannableString.setSpan(imageSpan, builder.toString().length() - 1, builder.toString().length(),
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      mTitleText.setText(spannableString);
    }
  }

  /**
   * Appends title to mContents after any description already there. It becomes a clickable
   * LinkSpan only when mHref starts with "http", and is otherwise just underlined. Link colour and
   * 0.8x size are applied in both cases.
   */
  private void setLink(CharSequence title, View.OnClickListener clickListener) {
    SpannableString btnContentStr = new SpannableString(title);
    if (!TextUtils.isEmpty(mHref) && mHref.startsWith("http")) {
      LinkSpan linkSpan = new LinkSpan(clickListener);
      btnContentStr.setSpan(linkSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 替换规则
    } else {
      UnderlineSpan underLine = new UnderlineSpan();
      btnContentStr.setSpan(underLine, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 替换规则
    }
    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.link_text_color));
    btnContentStr.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 替换规则
    RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.8f);
    btnContentStr.setSpan(relativeSizeSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    if (!TextUtils.isEmpty(title)) {
      mContents.append(btnContentStr);
    }
    // Without LinkMovementMethod the LinkSpan would not receive clicks.
    mContents.setMovementMethod(LinkMovementMethod.getInstance());
  }

  private void showLoading() {
    mEmptyView.setVisibility(View.VISIBLE);
    mEmptyView.showLoading();
  }

  private void showNetError() {
    mEmptyView.setVisibility(View.VISIBLE);
    mEmptyView.showError(R.mipmap.net_error, getString(R.string.net_error));
    mEmptyView.setRefreshListener(mRefreshListener);
  }
  private void showSvrError() {
    mEmptyView.setVisibility(View.VISIBLE);
    mEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
  }
  /**
   * Copies the three counts from mSchedule and builds each title as the label alone for 0 or as
   * label, two spaces and count. Example: 12 comments gives "<comment>  12".
   */
  private void updateTab() {
    commentNum = mSchedule.getComments();
    imgNum = mSchedule.getImgNum();
    videoNum = mSchedule.getVideoNum();

    if (commentNum == 0) {
      titles[2] = ScheduleDetailActivity.this.getString(R.string.comment);
    } else {
      titles[2] = ScheduleDetailActivity.this.getString(R.string.comment) + "  " + commentNum;
    }

    if (imgNum == 0) {
      titles[0] = getString(R.string.image);
    } else {
      titles[0] = ScheduleDetailActivity.this.getString(R.string.image) + "  " + imgNum;
    }
    if (videoNum == 0) {
      titles[1] = getString(R.string.video);
    } else {
      // For resource type 3 with videos, the video count is hidden and the live icon is placed at
      // half the screen width plus 50 px, centred vertically.
      if (mSchedule.getResourceType() == 3 && videoNum != 0) {
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.leftMargin = width / 2 + 50;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mLiveIcon.setLayoutParams(params);
        mLiveIcon.setVisibility(View.VISIBLE);
        titles[1] = ScheduleDetailActivity.this.getString(R.string.video);
      } else {
        titles[1] = getString(R.string.video) + "  " + videoNum;
        mLiveIcon.setVisibility(View.INVISIBLE);
      }
    }
    // Notifying the adapter makes the TabLayout rebuild its tabs from the new titles, which resets
    // the tab views, so the custom tab layout is applied again afterwards.
    mAdapter.notifyDataSetChanged();
    refreshTabIndicator();
  }
  public int getImgNum() {
    return imgNum;
  }
  /**
   * Gives the placeholder built from intent extras until the first successful load, and the server
   * object after that.
   */
  public StarDirection getScheduleDetail() {
    return mSchedule != null ? mSchedule : null;
  }
  /**
   * Resets mMinId and, if initView has not already done so, builds the placeholder schedule, then
   * starts the detail request.
   */
  protected void initData() {
    Intent intent = getIntent();
    mMinId = "NONE";
    if (mSchedule == null) {
      mSchedule = new StarDirection();
      mSchedule.setUserId(intent.getLongExtra("starId", 0));
      mSchedule.setSeqid(intent.getStringExtra("seqid"));
      mUserId = mSchedule.getUserId();
      mSeqid = mSchedule.getSeqid();
    }
    loadScheduleInfo();
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public void onCommentBoxClick() {
    mEmojiEditor.focusEditWithNoDelay();
    mCommentBoxView.setVisibility(View.GONE);
  }

  @Override
  public void onCommentCountClick() {

  }

  @Override
  public void onCommentEnd(boolean success, int commentNums) {
    // Reloads the schedule so the comment count in the tab title reflects the new comment. The
    // send button is enabled again whether or not the send succeeded, but the typed text is
    // cleared only on success.
    loadScheduleInfo();
    mCommentBoxView.setComments(commentNums);
    mEmojiEditor.setBtnSendEnable(true);
    if(success){
      resetInput();
    }
  }

  /**
   * Starts a reply: hides the box, empties the editor and sets a hint of the reply label, " @ "
   * and the name.
   */
  @Override
  public void onCommentReply(String name) {
    mCommentBoxView.setVisibility(View.GONE);
    mEmojiEditor.clearContent();
    mEmojiEditor.setHint(getString(R.string.reply) + " @ " + name);
    mEmojiEditor.focusEdit();
  }

  @Override
  public void onCommentStart() {
    // Opens the editor when neither its container is shown nor its text field has focus, and
    // otherwise closes it through resetInput.
    if (!mEmojiEditor.isContainerVisible() && !mEmojiEditor.getEditText().hasFocus()) {
      mEmojiEditor.focusChange();
    } else {
      resetInput();
    }
  }

  @Override
  public void onLikeClick(LikeView view) {

  }

  @Override
  public void onLoadMore() {

  }

  /**
   * A pull on the expanded header refreshes all three fragments and the header data.
   */
  @Override
  public void onRefresh() {
    if (mScheduleCommentsFm != null) {
      mScheduleCommentsFm.onRefresh();
    }
    if (mSchedulePictureFm != null) {
      mSchedulePictureFm.onRefresh();
    }
    if (mScheduleVideoFm != null) {
      mScheduleVideoFm.onRefresh();
    }
    loadScheduleInfo();
  }

  @Override
  public void onSatelliteClick(int type) {
    // The ids match those given to the dialog in showMomentIntentWindow. Id 1 opens
    // SendingActivity for this schedule, passing 0 as optUserId when no user is logged in. Id 4
    // starts a live stream tied to the schedule's seqid.
    switch (type) {
      case 1:
        Intent scheduleIntent = new Intent(this, SendingActivity.class);
        scheduleIntent.putExtra("purpose", 3);
        scheduleIntent.putExtra("type", 1);
        scheduleIntent.putExtra("businessId", mSchedule.getSeqid());
        scheduleIntent.putExtra("starUserId", mSchedule.getUserId());
        long optUserId = Global.getUser() != null ? Global.getUser().getUid() : 0L;
        scheduleIntent.putExtra("optUserId", optUserId);
        startActivity(scheduleIntent);
        break;
      case 4:
        LiveAnchorHelper.openLive(this, R.mipmap.bg_schedule_img_default, "", mSchedule.getSeqid() + "",
            MobileLiveManager.PushLiveType.SCH_LIVE);
        break;
    }
  }

  @Override
  public void onShareClick() {

  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    resetInput();
    return mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus();
  }

  /**
   * Gets the TabLayout's private tab strip by reflection on the field "mTabStrip". If the field is
   * missing or cannot be read, the stack trace is printed and the tabs are left unchanged.
   */
  public void refreshTabIndicator() {
    Class tabLayoutClass = mTabLayout.getClass();

    Field tabStripField = null;
    try {
      tabStripField = tabLayoutClass.getDeclaredField("mTabStrip");
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
      return;
    }

    tabStripField.setAccessible(true);

    LinearLayout layout = null;
    try {
      layout = (LinearLayout) tabStripField.get(mTabLayout);
    } catch (IllegalAccessException e) {
      e.printStackTrace();

      return;
    }

    // Each tab gets equal weight, no padding and 35 dp margins on both sides, so each tab's
    // content area is its weighted share minus 70 dp.
    int length = layout.getChildCount();
    for (int i = 0; i < length; i++) {
      View child = layout.getChildAt(i);
      child.setPadding(0, 0, 0, 0);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
      params.leftMargin = DisplayUtil.dip2px(35);
      params.rightMargin = params.leftMargin;
      child.setLayoutParams(params);
      child.invalidate();

    }
    mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
    mTabLayout.setSelectedTabIndicatorHeight((int) getResources().getDimension(R.dimen.schedule_tab_indicator_height));
  }

  /**
   * Fills the header from resp, while some branches read mSchedule. The two are the same object
   * when called from the load callback. A white-user value of 1 shows the add button, and nothing
   * here hides it again.
   */
  public void setData(StarDirection resp, int isWhiteUser) {
    setContent(resp.getContent(), resp.getSchType());
    ImageLoader.display(mTitileImage, resp.getBackGroundImage(), DisplayConfig.getScheduleBgOptions());
    if (resp.getHasRemind() == 0) {
      mBtnNotice.setSelected(false);
    } else {
      mBtnNotice.setSelected(true);
    }

    if (isWhiteUser == 1) {
      mAddBtn.setVisibility(View.VISIBLE);
    }

    String formatAddress = resp.getAddress();
    if (!TextUtils.isEmpty(formatAddress)) {
      // Limits the address text by width, using the 260 dp width and the 12 and true arguments of
      // WordWidthLimitFilter.
      InputFilter[] filters = { new WordWidthLimitFilter(DisplayUtil.dip2px(260), 12, true) };
      mPosition.setFilters(filters);
      mPosition.setText(formatAddress);
      mPosition.setVisibility(View.VISIBLE);
      mLocationIcon.setVisibility(View.VISIBLE);
    } else {
      mPosition.setVisibility(View.GONE);
      mLocationIcon.setVisibility(View.GONE);
    }

    String endTime = resp.getEndTime();
    String startTime = resp.getStartTime();

    // Show type 0 builds dates from the timestamps. Any other show type uses the server-supplied
    // date string and hides the time line.
    if (mSchedule.getShowType() == 0) {

      // An end time that is empty or "0" means a single date. A start time of exactly "00:00" hides
      // the time line.
      if (TextUtils.isEmpty(endTime) || endTime.equals("0")) {
        mDate.setText(TimeUtils.getTime(startTime, TimeUtils.DATE_FORMAT_FOR_SCHEDULE_SHORT));
        String timeStr = TimeUtils.getTime(startTime, TimeUtils.DATE_FORMAT_TIME);
        if (timeStr.equals("00:00")) {
          mTime.setVisibility(View.GONE);
        } else {
          mTime.setText(timeStr);
          mTime.setVisibility(View.VISIBLE);
        }
      } else {
        String dateStr = TimeUtils.getTime(startTime, TimeUtils.DATE_FORMAT_FOR_SCHEDULE) + " - " + TimeUtils
            .getTime(endTime, TimeUtils.DATE_FORMAT_FOR_SCHEDULE);
        mDate.setText(dateStr);
        mTime.setVisibility(View.GONE);
      }
    } else {
      mDate.setText(mSchedule.getDateStr());
      mTime.setVisibility(View.GONE);
    }
    mLinkTitle = resp.getLinkTitle();
    mHref = resp.getHref();
    mContentDesc = resp.getContentDesc();
    // Cleared first because setLink appends. Description plus href gives text followed by the
    // link, either one alone gives just that part, and neither hides the view.
    mContents.setText("");
    mContents.setVisibility(View.VISIBLE);
    if(!TextUtils.isEmpty(mContentDesc) && !TextUtils.isEmpty(mHref)){
      mContents.setText(mContentDesc);
      setLink(mLinkTitle, openMoreMember);
    }else if (!TextUtils.isEmpty(mContentDesc) && TextUtils.isEmpty(mHref)) {
      mContents.setText(mContentDesc);
    } else if (TextUtils.isEmpty(mContentDesc) && !TextUtils.isEmpty(mHref)) {
      setLink(mLinkTitle, openMoreMember);
    } else {
      mContents.setVisibility(View.GONE);
    }

    // Refills the list the adapter already holds. A null attend list leaves it empty and hides the
    // section.
    mJoinStarInfo.clear();
    if (mSchedule.getAttendStarList() != null) {
      mJoinStarLayout.setVisibility(View.VISIBLE);
      mJoinStarInfo.addAll(mSchedule.getAttendStarList());
      mJoinStarAdapter.notifyDataSetChanged();
    } else {
      mJoinStarAdapter.notifyDataSetChanged();
      mJoinStarLayout.setVisibility(View.GONE);
    }
    mTabLayoutH = getViewHeigth(mTabLayout);
    updateTab();
    // Covers a start on the comments tab, which the page listener never reports.
    if (mViewPager.getCurrentItem() == 2) {
      mFlBottom.setVisibility(View.VISIBLE);
    }
    mCollapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.schedule_title_expanded));

    mCollapsingToolbarLayout.setTitle(getString(R.string.title_schedule_detail));
    mCollapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL);
    mCollapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL);
    mCollapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black_666666));
  }

  /**
   * Registers a global layout listener that only removes itself, and returns view.getHeight() at
   * once. The result is the height from the last layout pass, or 0 before any layout.
   */
  private int getViewHeigth(final View view) {
   view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    });
    return view.getHeight(); // 高度
  }

  /**
   * Same listener pattern as getViewHeigth. It returns the view's current y position in window
   * coordinates from getLocationInWindow.
   */
  private int getViewY(final View view) {
    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    });
    int[] pt = new int[2];
    view.getLocationInWindow(pt);
    return pt[1];// 获取y坐标
  }

  /**
   * Called by EventBus on the main thread when the number of pictures changes.
   */
  public void onEventMainThread(PicNumEvent picNumEvent) {

    // The event's count can be negative, and the total is kept from going below 0. Example: 2
    // pictures and an event of -3 gives -1, stored as 0.
    imgNum = imgNum + picNumEvent.getPicNum();

    imgNum = imgNum < 0 ? 0 : imgNum;
    if (imgNum == 0) {
      titles[0] = getString(R.string.image);
    } else {
      titles[0] = getString(R.string.image) + "  " + imgNum;
    }
    mAdapter.notifyDataSetChanged();
    refreshTabIndicator();
  }

  /**
   * Builds the add-material menu with picture id 1 and mobile live id 4, which onSatelliteClick
   * handles.
   */
  public void showMomentIntentWindow() {
    ArrayList<TypeSatelliteDialog.SatelliteItem> list = new ArrayList<TypeSatelliteDialog.SatelliteItem>();
    list.add(new TypeSatelliteDialog.SatelliteItem(1, R.mipmap.btn_moment_photo, getString(R.string.image)));
    list.add(
        new TypeSatelliteDialog.SatelliteItem(4, R.mipmap.btn_mobile_live, getString(R.string.txt_mobile_live)));
    TypeSatelliteDialog dialog = new TypeSatelliteDialog(ScheduleDetailActivity.this, list, this);
    dialog.show();
  }

  /**
   * Serves the fragments built in initView by position, with the page count and titles taken from
   * the shared titles array, so all three pages exist from the start.
   */
  private final class ScheduleDetailPageAdapter extends FragmentPagerAdapter {

    public ScheduleDetailPageAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public final int getCount() {
      return titles.length;
    }

    @Override
    public final Fragment getItem(int position) {
      return mFragmentList.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
      return titles[position];
    }
  }

}
