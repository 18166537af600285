/*
 * Shows a star's profile page for the id passed in the "starIdLong" extra. onCreate registers with
 * EventBus and wires the toolbar and views, then sends two independent requests: one for the
 * profile and one for the fan rank. Their callbacks fill the header, the blurred background, the
 * follow button and up to three fan avatars. The layout depends on whether the current user's uid
 * equals the star id: that user sees a publish button, and anyone else sees follow and chat
 * buttons. The cyberStar field stays null until the profile request succeeds, and the menu, chat
 * and detail page all depend on it.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.bean.ChatUserInfo;
import com.hyphenate.easeui.ui.ChatActivity;
import com.hyphenate.exceptions.HyphenateException;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.live.LiveAnchorActivity;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.event.BlackListEvent;
import com.quavelio.starspace.event.CStarEvent;
import com.quavelio.starspace.fragment.cstar.CStarDetailFragment;
import com.quavelio.starspace.fragment.cstar.LiveFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.live.model.CSFans;
import com.quavelio.starspace.module.live.model.CyberStar;
import com.quavelio.starspace.module.user.user.FoCyberstarFm;
import com.quavelio.starspace.ui.TypeSatelliteDialog;
import com.quavelio.starspace.ui.tabview.SmartTabLayout;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.StringUtils;
import com.quavelio.starspace.utils.image.BitmapUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;
import utils.ui.TwoButtonDialog;

public class CStarHomeActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, TypeSatelliteDialog.SatelliteListener
, ActionSheetDialog.ItemClickListener {
    /**
     * Taken from the "starIdLong" extra, which defaults to 0 when absent; it is used for every
     * request and is passed on to the fan, follow-list and live screens.
     */
    private long mStarId;
    private TextView mStarIdTv;
    private TextView mNickNameTv;
    private TextView mSignatureTv;
    private TextView mFansNumTv;
    private TextView mFollowNumTv;
    private TextView mIsFollowTv;
    private TextView mChatTv;
    private View mFansRoot;
    private ImageView mAvatar1Iv;
    private ImageView mAvatar2Iv;
    private ImageView mAvatar3Iv;
    private ImageView mAvatarIv;
    private ImageView mAvatarBgBlur;
    private SmartTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mVpAdapter;
    private AppBarLayout mAppBarLayout;
    private View mToolbar;

    /**
     * Null until getCyberStarInfo succeeds; the menu click returns early and the chat click does
     * nothing while it is null.
     */
    private CyberStar cyberStar = null;
    private TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, because initView compares it with the current user's uid to choose
        // between the owner layout and the visitor layout.
        mStarId = getIntent().getLongExtra("starIdLong", 0);
        // Paired with the unregister call in onDestroy; without the registration,
        // onEventMainThread would never receive CStarEvent posts.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cstar_home_self);
        initToolBar();
        initView();
        // The two requests are not ordered against each other; each callback updates different
        // views, so their results may arrive in either order.
        loadCStarInfoData();
        loadCSFansData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the avatar listener, which after a load holds the decoded bitmap, and removes the
        // offset listener added in initToolBar.
        mAvatarIv.setOnClickListener(null);
        mAppBarLayout.removeOnOffsetChangedListener(this);

        EventBus.getDefault().unregister(this);
    }

    private void initToolBar() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        findViewById(R.id.btn_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_title_bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is ignored until the profile has loaded, because every dialog path and
                // the share action use cyberStar.
                if (cyberStar == null) {
                    return;
                }
                User user = Global.getUser();
                // The owner check compares against the loaded star's user id, not mStarId. Users
                // of type 4 get the extra blacklist entry; everyone else gets the same single
                // share entry as the owner, since setNormalDialog delegates to setSelfDialog.
                if (user.getUid()==cyberStar.getUserId()) { // 自己的主页
                    setSelfDialog();
                } else if (user.getType() == 4) {
                    setBlackListDialog();
                } else {
                    setNormalDialog();
                }
            }
        });
        mTitleTv = (TextView) findViewById(R.id.tv_title_bar_title);
        mToolbar = findViewById(R.id.toolbar_rl);
        // mToolbar is assigned just above, so onOffsetChanged never sees it null.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    private void initView() {
        mStarIdTv = (TextView) findViewById(R.id.tv_id);
        mNickNameTv = (TextView) findViewById(R.id.nick_name);
        mSignatureTv = (TextView) findViewById(R.id.signature);
        mFansNumTv = (TextView) findViewById(R.id.fans_num);
        mFollowNumTv = (TextView) findViewById(R.id.follow_num);
        mIsFollowTv = (TextView) findViewById(R.id.btn_follow);
        mChatTv = (TextView) findViewById(R.id.btn_chat);
        View videoPublish = findViewById(R.id.cstar_publish);

        // Anyone viewing someone else's page gets follow and chat; the owner gets only the publish
        // button.
        if(Global.getUser().getUid() != mStarId) {
            videoPublish.setVisibility(View.GONE);
            mIsFollowTv.setVisibility(View.VISIBLE);
            mChatTv.setVisibility(View.VISIBLE);
            mChatTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When this screen was opened with need_finish set, the chat button only
                    // finishes it instead of opening a new chat screen; the chat screen it does
                    // open is itself given need_finish true.
                    if (getIntent().getBooleanExtra("need_finish", false)) {
                        finish();
                        return;
                    }
                    if (cyberStar != null) {
                        ChatUserInfo sender = new ChatUserInfo(String.valueOf(cyberStar.getUserId()), cyberStar.getNickName(), cyberStar.getUserImg(), null, 4);
                        startActivity(new Intent(CStarHomeActivity.this, ChatActivity.class).putExtra("user_info", sender).putExtra("need_finish", true));
                    }

                }
            });

            mIsFollowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The selected state works as an in-flight lock, so a second tap is ignored
                    // until a callback clears it. onSuccess, both onBusiness paths (through
                    // handleServerRtn) and onError all clear it.
                    if (v.isSelected()) return;
                    v.setSelected(true);
                    if (v instanceof TextView) {
                        final TextView tv = (TextView) v;
                        // The request type comes from the current button text: if the text is
                        // "followed", type is -2 and the tap unfollows; otherwise type is 2 and
                        // the tap follows.
                        int type = getString(R.string.followed).equals(tv.getText()) ? -2 : 2;
                        StarManager.followWHStar(mStarId, type, new RespCallback<Object>() {
                            @Override
                            public void onSuccess(Object object) {
                                v.setSelected(false);
                                // The text is checked again at success time; it cannot change in
                                // between because the lock blocks further taps. For example, text
                                // "followed" leads to an unfollow: the text becomes "follow",
                                // isFollowed becomes 0, and an unfollow event is posted.
                                if (getString(R.string.followed).equals(tv.getText())) {
                                    tv.setText(R.string.follow);
                                    cyberStar.setIsFollowed(0);
                                    // The event reaches this activity's own onEventMainThread as
                                    // well as any other subscriber, so they all show the same
                                    // follow state.
                                    EventBus.getDefault().post(new CStarEvent(cyberStar, CStarEvent.EVENT_WH_UNFOLLOW));
                                } else {
                                    cyberStar.setIsFollowed(1);
                                    tv.setText(R.string.followed);
                                    EventBus.getDefault().post(new CStarEvent(cyberStar, CStarEvent.EVENT_WH_FOLLOW));
                                }
                            }

                            @Override
                            public void onBusiness(int errorCode) {
                                super.onBusiness(errorCode);
                                handleServerRtn(errorCode, tv);
                            }

                            @Override
                            public void onBusiness(int errorCode, Object object) {
                                super.onBusiness(errorCode, object);
                                handleServerRtn(errorCode, tv);
                            }

                            @Override
                            public void onError(Exception e) {
                                super.onError(e);
                                v.setSelected(false);
                            }
                        });
                    } else {
                        v.setSelected(false);
                    }
                }
            });
        } else {
            videoPublish.setVisibility(View.VISIBLE);
            mIsFollowTv.setVisibility(View.GONE);
            mChatTv.setVisibility(View.GONE);
            videoPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item ids 2 and 4 are the same values that onSatelliteClick switches on.
                    ArrayList<TypeSatelliteDialog.SatelliteItem> itemList = new ArrayList<>();
                    itemList.add(new TypeSatelliteDialog.SatelliteItem(2, R.mipmap.btn_moment_video, getString(R.string.video)));
                    itemList.add(new TypeSatelliteDialog.SatelliteItem(4, R.mipmap.btn_mobile_live, getString(R.string.txt_mobile_live)));
                    new TypeSatelliteDialog(CStarHomeActivity.this, itemList, CStarHomeActivity.this).show();
                }
            });
        }

        /* 头像 */
        mAvatarBgBlur = (ImageView) findViewById(R.id.avatar_bg_blur);
        // Blurs the default portrait with radius 25 as a placeholder background; onResourceReady
        // replaces it once the real avatar has loaded.
        mAvatarBgBlur.setImageBitmap(BitmapUtils.convertToGaussianBlur(this,BitmapFactory.decodeResource(getResources(), R.mipmap.default_portrait),25, null));
        mAvatarIv = (ImageView) findViewById(R.id.img_avatar);

        /* fans头像 */
        mFansRoot = findViewById(R.id.fans_root);
        mAvatar1Iv = (ImageView) findViewById(R.id.fans_avatar_1);
        mAvatar2Iv = (ImageView) findViewById(R.id.fans_avatar_2);
        mAvatar3Iv = (ImageView) findViewById(R.id.fans_avatar_3);
        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the avatar loads, a tap opens the viewer with no bitmap and an empty URL,
                // so no bigAvatarUrlStr extra is added; onResourceReady replaces this listener.
                handleViewBigAvatar(null, "");
            }
        });

        findViewById(R.id.fans_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CStarHomeActivity.this, FansRankActivity.class);
                intent.putExtra("starIdLong", mStarId);
                startActivity(intent);
            }
        });

        findViewById(R.id.follow_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatApi.reportFunctionEvent(CStarHomeActivity.this, "grzx", "zb", "1", null);
                Bundle args = new Bundle();
                args.putLong("starIdLong", mStarId);
                PublicFmActivity.openFragment(CStarHomeActivity.this, FoCyberstarFm.class, args);
            }
        });

        mFansRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CStarHomeActivity.this, DevoteSDiamoodRankActivity.class);
                intent.putExtra("starIdLong", mStarId);
                startActivity(intent);
            }
        });
        /* tab相关 */
        mTabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        // The pager has exactly two pages: the live list at position 0 and the detail page at
        // position 1.
        mVpAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                Bundle args = new Bundle();
                if (position == 0) {
                    fragment = new LiveFragment();
                    args.putLong("starIdLong", mStarId);
                    fragment.setArguments(args);
                } else {
                    fragment = new CStarDetailFragment();
                    // If the adapter creates the detail page before the profile has loaded, that
                    // fragment gets no arguments at all.
                    if (cyberStar != null) {
                        args.putParcelable("param", cyberStar);
                        fragment.setArguments(args);
                    }
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.my_live : R.string.cstar_info);
            }
        };
        mViewPager.setAdapter(mVpAdapter);
        mTabLayout.setViewPager(mViewPager);
        // The first tab's highlight is set by hand here; after that, tab clicks recolor through
        // setSelectedItem.
        TextView at = (TextView) mTabLayout.getTabAt(mViewPager.getCurrentItem());
        at.setTextColor(getResources().getColor(R.color.text_vip));
        mTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(final int position) {
                setSelectedItem(position);
            }

        });
    }

    private void loadCSFansData() {

        // Failures go only to the base callback, so the fan row keeps its layout state.
        LiveManager.getCyberStarFansRank(mStarId, new RespCallback<LiveManager.CSFansRankResp>() {
            @Override
            public void onSuccess(LiveManager.CSFansRankResp object) {
                resetCSFans(object);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onBusiness(int errorCode) {
                super.onBusiness(errorCode);
            }
        });

    }

    private void loadCStarInfoData() {
        LiveManager.getCyberStarInfo(mStarId, new RespCallback<CyberStar>() {
            @Override
            public void onSuccess(CyberStar object) {

                // The views are filled before the field is assigned. The reset event this posts
                // falls to the default branch of this activity's own onEventMainThread and changes
                // nothing here.
                resetCyberStarInfo(object);
                cyberStar = object;
                EventBus.getDefault().post(new CStarEvent(object, CStarEvent.EVENT_WH_RESET_INFO));
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onBusiness(int errorCode) {
                super.onBusiness(errorCode);
            }
        });
    }

    private void resetCSFans(LiveManager.CSFansRankResp data) {
        List<CSFans> list = data.fn;
        // An empty rank hides all three avatars, so the case 0 branch of setFans is never reached
        // from this method.
        if (list.size() > 0) {
            setFans(list);
        } else {
            mAvatar2Iv.setVisibility(View.GONE);
            mAvatar3Iv.setVisibility(View.GONE);
            mAvatar1Iv.setVisibility(View.GONE);
        }

    }
    private void   resetCyberStarInfo(final CyberStar data) {
        mStarIdTv.setText(getString(R.string.space_cstar_id,String.valueOf(data.getUserId())));
        mNickNameTv.setText(data.getNickName());
        mTitleTv.setText(data.getNickName());
        Drawable drawableRight ;
        // A sex value of 2 selects the female icon; any other value selects the male icon.
        if (data.getSex() == 2) {
            drawableRight = getResources().getDrawable(R.mipmap.ic_gender_female);
        } else {
            drawableRight = getResources().getDrawable(R.mipmap.ic_gender_male);
        }

        // 这一步必须要做,否则不会显示.
        final int minimumWidth = drawableRight.getMinimumWidth();
        final int minimumHeight = drawableRight.getMinimumHeight();
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // its minimum size before it is attached.
        drawableRight.setBounds(0, 0, minimumWidth, minimumHeight);
        mNickNameTv.setCompoundDrawables(null, null, drawableRight, null);
        mSignatureTv.setText(data.getSignature());
        mFansNumTv.setText(StringUtils.formatInt(data.getFansCount()));
        mFollowNumTv.setText(StringUtils.formatInt(data.getFollowedWangHongsCount()));
        // Only a value of 1 counts as followed; any other value shows the follow label.
        if (data.getIsFollowed() == 1) {
            mIsFollowTv.setText(R.string.followed);
        }else {
            mIsFollowTv.setText(R.string.follow);
        }

        // Both listener methods return false, so Glide still puts the loaded image into mAvatarIv
        // itself; the listener only adds the blur and replaces the click handler.
        ImageLoader.display(mAvatarIv, data.getUserImg(), DisplayConfig.getUserIconOptions(),
                new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFromResource) {
                        if (resource != null) {
                            // Turns the loaded avatar into a bitmap, blurs it into the background,
                            // then rebinds the avatar tap so the viewer receives both the bitmap
                            // and the original URL.
                            final Bitmap bitmap = drawableToBitmap(resource);
                            mAvatarBgBlur.setImageBitmap(BitmapUtils.convertToGaussianBlur(mAvatarIv.getContext(), bitmap, 25, bitmap));
                            mAvatarIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handleViewBigAvatar(bitmap, data.getUserImg());
                                }
                            });
                        }
                        return false;
                    }
                });
    }
    private void handleViewBigAvatar(Bitmap bitmap, String imageUrl) {
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("bitmapObj", bitmap);
        if (!TextUtils.isEmpty(imageUrl)) {
            // Puts the star id in place of "150X150" in the URL. For example, with star id 42, a
            // URL containing "150X150" gets "42" there instead. A URL without that text passes
            // through unchanged.
            final String bigAvatarUrlStr = imageUrl.replace("150X150", mStarId + "");
            intent.putExtra("bigAvatarUrlStr", bigAvatarUrlStr);
        }
        // 5.0及以上系统使用头像转场动画
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in_to_home, R.anim.fade_out_to_home);
        } else {
            ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    mAvatarIv, getString(R.string.transition_share_img)).toBundle());
        }
    }


    private void setFans(List<CSFans> list) {
        // Shows the fan row; any avatar slots beyond the list size are hidden in the cases below.
        mFansRoot.setVisibility(View.VISIBLE);
        switch (list.size()) {
            case 0:
                break;
            case 1:
                ImageLoader.display(mAvatar1Iv, LiveManager.getImgUrl(list.get(0).getIa(), list.get(0).getUi()), DisplayConfig.getUserIconOptions());
                mAvatar2Iv.setVisibility(View.GONE);
                mAvatar3Iv.setVisibility(View.GONE);
                break;
            case 2:
                ImageLoader.display(mAvatar1Iv, LiveManager.getImgUrl(list.get(0).getIa(), list.get(0).getUi()), DisplayConfig.getUserIconOptions());
                ImageLoader.display(mAvatar2Iv, LiveManager.getImgUrl(list.get(1).getIa(), list.get(1).getUi()), DisplayConfig.getUserIconOptions());
                mAvatar3Iv.setVisibility(View.GONE);
                break;
            // With three or more fans, only the first three entries are shown.
            default:
                ImageLoader.display(mAvatar1Iv, LiveManager.getImgUrl(list.get(0).getIa(), list.get(0).getUi()), DisplayConfig.getUserIconOptions());
                ImageLoader.display(mAvatar2Iv, LiveManager.getImgUrl(list.get(1).getIa(), list.get(1).getUi()), DisplayConfig.getUserIconOptions());
                ImageLoader.display(mAvatar3Iv, LiveManager.getImgUrl(list.get(2).getIa(), list.get(2).getUi()), DisplayConfig.getUserIconOptions());
                break;
        }
    }

    /**
     * Codes -1 and -3 set the text to "followed", and -3 also shows a toast. Codes 14 and 1001
     * only show a toast, and any other code leaves the text as it is. Every code ends by clearing
     * the selection lock.
     */
    private void handleServerRtn(int errorCode, TextView v) {
        switch (errorCode) {
            case -1:
                v.setText(R.string.followed);
                break;
            case -3:
                v.setText(R.string.followed);
                Toast.makeText(CStarHomeActivity.this, R.string.follow_one_at_least, Toast.LENGTH_SHORT).show();
                break;
            case 14:
                Toast.makeText(CStarHomeActivity.this, R.string.not_click_frequent, Toast.LENGTH_SHORT).show();
                break;
            case 1001:
                Toast.makeText(CStarHomeActivity.this, R.string.server_problem, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        v.setSelected(false);
    }

    /**
     * Gives every tab except index the normal color, then highlights index; the loop runs over the
     * adapter's fixed count of two.
     */
    private void setSelectedItem(int index) {
        TextView at = (TextView) mTabLayout.getTabAt(index);
        for (int i = 0; i < mVpAdapter.getCount(); i++) {
            if (index != i) {
                TextView at1 = (TextView) mTabLayout.getTabAt(i);
                at1.setTextColor(getResources().getColor(R.color.text_tab_indicator_normal));
            }
        }
        at.setTextColor(getResources().getColor(R.color.text_vip));
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The toolbar stays invisible until the bar has scrolled past half the toolbar height,
        // then fades in linearly over one more toolbar height. For example, with a height of 100:
        // an offset of -40 gives -10, so alpha 0; -100 gives 50, so alpha 0.5; -200 gives 150, so
        // alpha 1.
        int toolbarHeight = mToolbar.getHeight();
        int offset = -verticalOffset - toolbarHeight / 2;
        if (offset < 0) {
            mToolbar.setAlpha(0);
        } else if (offset > toolbarHeight) {
            mToolbar.setAlpha(1.0f);
        } else {
            mToolbar.setAlpha((float) offset / (float) toolbarHeight);
        }

    }

    /**
     * EventBus calls this method on the main thread because of its onEventMainThread name. Only
     * the follow and unfollow types change the button text.
     */
    public void onEventMainThread(CStarEvent event) {
        switch (event.eventType) {
            case CStarEvent.EVENT_WH_FOLLOW:
                mIsFollowTv.setText(R.string.followed);
                break;
            case CStarEvent.EVENT_WH_UNFOLLOW:
                mIsFollowTv.setText(R.string.follow);
                break;
            default:
                break;
        }
    }

    /**
     * Draws any drawable into a new bitmap at its intrinsic size. ARGB_8888 is used when the
     * drawable is not opaque, because RGB_565 has no alpha channel; opaque drawables use RGB_565.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the bitmap's size, so draw fills the whole canvas.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Shows a sheet with a single share entry under id 202, which onClicked handles.
     */
    private void setSelfDialog(){
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        MenuItem menuItem = new MenuItem(R.string.btn_fandom_share, 202);

        MenuItem[] menuItems = {menuItem};
        actionSheetDialog.listener = this;
        actionSheetDialog.items = menuItems;
        actionSheetDialog.show();
    }

    private void setNormalDialog(){

        setSelfDialog();
    }

    /**
     * Adds a blacklist entry, id 307, next to share; only users of type 4 reach this sheet.
     */
    private void setBlackListDialog(){
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        MenuItem menuItem1 = new MenuItem(R.string.btn_fandom_share, 202);
        MenuItem menuItem2 = new MenuItem(R.string.btn_fandom_blacklist, 307);
        MenuItem[] menuItems = {menuItem1, menuItem2};
        actionSheetDialog.listener = this;
        actionSheetDialog.items = menuItems;
        actionSheetDialog.show();
    }

    @Override
    public void onClicked(int what, Object object) {

        switch (what) {
            case 202:
                ShareUtil.shareWangHongHomepage(this, cyberStar);
                break;
            case 307:
                showTwoBtnDialog(null, getString(R.string.dia_confirm_user_blacklist_in_chat), R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isleft, View view) {
                        // Only the right button, where isleft is false, confirms; the star id is
                        // passed as the chat id string.
                        if (!isleft) {
                            moveToBlacklist(String.valueOf(mStarId));
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onSatelliteClick(int type) {
        // Type 2 opens the sending screen with purpose 1 and type 2; type 4 starts a star live
        // stream. Any other type does nothing.
        switch (type) {
            case 2:
                Intent intent = new Intent(this, CStarSendingActivity.class);
                intent.putExtra("purpose", 1);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case 4:
                LiveAnchorActivity.openLiveAnchorActivity(this, 0, "", "", MobileLiveManager.PushLiveType.STAR_LIVE);
                break;
        }
    }

    /**
     * Runs the chat SDK's blacklist call on a new thread, then returns to the UI thread through
     * runOnUiThread for the toast. On success it also posts a BlackListEvent; a HyphenateException
     * shows the failure toast instead.
     */
    protected void moveToBlacklist(final String hxid) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().contactManager().addUserToBlackList(hxid, false);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(CStarHomeActivity.this, R.string.Move_into_blacklist_success, Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new BlackListEvent(769));
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(CStarHomeActivity.this, R.string.Move_into_blacklist_failure, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
