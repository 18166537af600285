/*
 * Lets the user pick material from two pages, images and videos, held in a pager that can be
 * locked against swiping. onCreate reads the editable and choose-image flags from the intent and
 * binds the views. init then sets up the title bar, creates both fragments and the pager, and
 * places a cursor under the tab labels. The fragments report selection counts through onChange,
 * which enables the title's right button, and full-screen changes through onFullScreen. Each time
 * a tab is shown, its fragment may choose only while the other page reports nothing chosen. The
 * right button returns the picked video or images with result code 100 and closes the screen.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.PublicFmPagerAdapter;
import com.quavelio.starspace.adapter.mediaselect.OnMaterialSelTotalListener;
import com.quavelio.starspace.bean.Material;
import com.quavelio.starspace.fragment.star.MaterialImgFm;
import com.quavelio.starspace.fragment.star.MaterialVideoFm;
import com.quavelio.starspace.ui.NoScrollViewPager;
import com.quavelio.starspace.ui.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MaterialActivity extends BaseActivity implements View.OnClickListener, OnMaterialSelTotalListener {

    @Bind(R.id.title)
    TitleView titleView;
    @Bind(R.id.ll_tab_material)
    LinearLayout ll_tabs;
    @Bind(R.id.material_tab_layout)
    LinearLayout tabLayoutMaterial;
    @Bind(R.id.tv_tab_image)
    TextView tvTabImage;
    @Bind(R.id.tv_tab_video)
    TextView tvTabVideo;
    @Bind(R.id.view_tab_cursor)
    View viewTabCursor;
    @Bind(R.id.view_pager)
    NoScrollViewPager mViewPager;

    private List<TextView> tabs;

    /**
     * Cursor width and tab layout width in pixels. Both start at 1 and get their real values from
     * the first layout pass in initTabCursor, which onPageScrolled also relies on.
     */
    private int ITEM_OFFSET = 1;
    private int LAYOUT_WIDTH = 1;


    private MaterialImgFm imgFm;
    private MaterialVideoFm videoFm;

    private ArrayList<Fragment> fmList;
    private FragmentPagerAdapter mPagerAdapter;

    private List<String> titleList;

    /**
     * Both flags come from the launching intent. isEditable shows the title's complete button and
     * is passed to both fragments; isChooseImg keeps the video page from choosing.
     */
    private boolean mIsEditable;
    private boolean mIsChooseImg;

    private void init() {
        titleView.setTitle(R.string.materials);
        // The complete button starts disabled, and onChange enables it once something is selected.
        if (mIsEditable) {
            titleView.setTvRight(R.string.complete);
            titleView.setTvRightEnabled(false);
        }
        titleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTvRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // On the image page, the image fragment's exit is called before its selection is
                // read.
                if (mViewPager.getCurrentItem() == 0) {
                    imgFm.exit();
                }
                // A selected video takes priority. Only when the video page returns null are the
                // image list and the chosen image's width and height sent instead.
                Material m = videoFm.getSelVideo();
                if (m != null) {
                    bundle.putString("videoId", m.getVideoId());
                    bundle.putString("materialVideo", m.getPlayaddr());
                    bundle.putString("cover", m.getScreenShot());
                } else {
                    bundle.putStringArrayList("materialImg", imgFm.getSelMaterialImgList());
                    bundle.putString("originalW", imgFm.getSelImgWidth());
                    bundle.putString("originalH", imgFm.getSelImgHeight());
                }
                intent.putExtra("data", bundle);
                setResult(100, intent);
                finish();
            }
        });
        // Tab order matches page order, so a tab's index in this list is the pager position that
        // setSelectedItem compares against.
        tabs = new ArrayList<>();
        tabs.add(tvTabImage);
        tabs.add(tvTabVideo);
        // The pager and fragments must exist before initTabCursor runs, because its
        // setSelectedItem calls into both fragments.
        initViewPager();
        initTabCursor();
        setListener();
    }

    private void initTabCursor() {
        setSelectedItem(0);
        tabLayoutMaterial.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // the cursor is a third of the tab layout wide
                        LAYOUT_WIDTH = tabLayoutMaterial.getWidth();
                        // Example: a 900 px layout gives a 300 px cursor.
                        ITEM_OFFSET = LAYOUT_WIDTH / 3;
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewTabCursor.getLayoutParams();
                        layoutParams.width = ITEM_OFFSET;
                        viewTabCursor.setLayoutParams(layoutParams);
                        new StringBuilder("ITEM_OFFSET = ").append(ITEM_OFFSET);
                        // The cursor moves two widths per page, so in that example page 1 puts it
                        // at 600 px, two thirds of the way across. This places it correctly if a
                        // page other than 0 is already showing when layout completes.
                        float scrollNextX = mViewPager.getCurrentItem() * ITEM_OFFSET * 2;
                        viewTabCursor.setTranslationX(scrollNextX);

                        // removeGlobalOnLayoutListener is the pre-Jelly Bean name of the same
                        // call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            tvTabImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            tvTabImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
        );
    }

    private void initViewPager() {
        titleList = new ArrayList<>();
        titleList.add(getString(R.string.image));
        titleList.add(getString(R.string.video));
        // Fragments are created only if absent, so their listeners and flags are set only once.
        if (null == fmList)
            fmList = new ArrayList<>();
        if (imgFm == null) {
            imgFm = MaterialImgFm.newInstance();
            imgFm.setSelChangeListener(this);
            imgFm.setEditable(mIsEditable);
        }

        if (videoFm == null) {
            videoFm = MaterialVideoFm.newInstance();
            videoFm.setSelChangeListener(this);
            videoFm.setEditable(mIsEditable);
            // Video choosing is blocked while an image is already picked or the isChooseImg extra
            // was set.
            videoFm.setCanChoose(!imgFm.getIsChoosed() && !mIsChooseImg);
        }
        fmList.add(imgFm);
        fmList.add(videoFm);
        mPagerAdapter = new PublicFmPagerAdapter(getSupportFragmentManager(), fmList, titleList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // With two pages, a limit of one keeps the other page alive, so both fragments keep their
        // state while the user switches.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
    }

    private void setListener() {
        tvTabImage.setOnClickListener(this);
        tvTabVideo.setOnClickListener(this);
    }


    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page and positionOffset the fraction toward the next one.
            // Halfway from page 0 with a 300 px offset gives 150, doubled to 300 px, which matches
            // the two-widths-per-page step used at layout.
            float scrollNextX = ITEM_OFFSET * position + ITEM_OFFSET * positionOffset;
            viewTabCursor.setTranslationX(scrollNextX * 2);
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Highlights the tab at position and dims the others. It then recomputes whether that page's
     * fragment may choose, based on what the other page has chosen.
     */
    private void setSelectedItem(int position) {
        for (int index = 0; index < tabs.size(); index++) {
            int color = index == position ? R.color.text_vip : R.color.text_a60;
            tabs.get(index).setTextColor(getResources().getColor(color));
        }

        if (position == 0) {
            imgFm.setCanChoose(!videoFm.getIsChoosed());
        } else if (position == 1) {
            videoFm.setCanChoose(!imgFm.getIsChoosed() && !mIsChooseImg);
        }
    }

    @Override
    public void onBackPressed() {
        // On the image page, or while the image page is showing a detail view, back is handed to
        // the image fragment. Only the video page without a detail view closes the activity
        // directly.
        if (mViewPager.getCurrentItem() == 0 || imgFm.getIsShowDetail()) {
            imgFm.pressedBack();
        } else {
            finish();
        }
    }

    @Override
    public void onChange(int count) {
        // A positive count shows the number next to the complete button and enables it. Zero or
        // less hides the number and disables the button again.
        if (count > 0) {
            titleView.setTvRightNum(String.valueOf(count));
            titleView.setTvRightEnabled(true);
        } else {
            titleView.setTvRightNumVisibile(View.GONE);
            titleView.setTvRightEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The tab is highlighted at once rather than waiting for onPageSelected, and then the
        // pager scrolls there smoothly.
        switch (v.getId()) {
            case R.id.tv_tab_image:
                setSelectedItem(0);
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.tv_tab_video:
                setSelectedItem(1);
                mViewPager.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);

        // Both flags default to false and must be read before init, which passes them into the
        // fragments.
        mIsEditable = getIntent().getBooleanExtra("isEditable", false);
        mIsChooseImg = getIntent().getBooleanExtra("isChooseImg", false);

        // Binding must come before init, since init uses every bound view.
        ButterKnife.bind(this);
        init();
        setListener();
    }


    @Override
    public void onFullScreen(boolean isFullScreen) {
        // Full screen hides the tab strip and locks pager swiping; leaving full screen restores
        // both.
        if (isFullScreen) {
            ll_tabs.setVisibility(View.GONE);
        } else {
            ll_tabs.setVisibility(View.VISIBLE);
        }
        mViewPager.setScrollble(!isFullScreen);
    }
}
