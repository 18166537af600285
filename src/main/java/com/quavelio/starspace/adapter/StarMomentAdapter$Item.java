package com.quavelio.starspace.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Moment;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.utils.DigitConverter;
import com.quavelio.starspace.utils.ImgLoader;
import com.quavelio.starspace.utils.TimeUtils;

/**
 * Holder for one plain row. It tags the root with itself so getView can recover it from a recycled
 * view.
 */
class StarMomentAdapter$Item implements View.OnClickListener {
    @Bind(R.id.cover_img)
    ImageView mCoverImg;
    @Bind(R.id.play_img)
    ImageView mPlayImg;
    @Bind(R.id.avatar_img)
    ImageView mAvatarImg;
    @Bind(R.id.name_txt)
    TextView mNameTxt;
    @Bind(R.id.time_txt)
    TextView mTimeTxt;
    @Bind(R.id.content_txt)
    EmojiTextView mContentTxt;
    @Bind(R.id.view_txt)
    TextView mViewTxt;
    @Bind(R.id.comment_txt)
    TextView mCommentTxt;
    @Bind(R.id.like_txt)
    TextView mLikeTxt;
    @Bind(R.id.count_txt)
    TextView mCountTxt;
    @Bind(R.id.mask_img)
    View mMask;
    @Bind(R.id.tip_txt)
    TextView mTipTxt;
    @Bind(R.id.send_btn)
    TextView mSendBtn;
    @Bind(R.id.option_btn)
    ImageView mOptionBtn;
    @Bind(R.id.btn_moment_del)
    TextView mDelBtn;

    private View mRootView;
    protected int mType;
    protected Moment mData;
    final StarMomentAdapter adapter;

    public StarMomentAdapter$Item(StarMomentAdapter adapter, ViewGroup parent) {
        this.adapter = adapter;
        mRootView = LayoutInflater.from(adapter.mContext)
                .inflate(R.layout.meteor_item_moment_square, parent, false);
        ButterKnife.bind(this, mRootView);
        mRootView.setTag(this);
        mRootView.setOnClickListener(this);
        // SendingItem later forces this button visible regardless of ownership.
        mOptionBtn.setVisibility(adapter.mIsOwn ? View.VISIBLE : View.GONE);
        // Reserves 16:9 space before any image arrives, e.g. 1080 px wide gives 607 px.
        mCoverImg.setMinimumHeight(adapter.mScreenWidth * 9 / 16);
        mMask.setMinimumHeight(adapter.mScreenWidth * 9 / 16);
        // -1 means the cover has not been sized yet. setData sizes it once, on first bind.
        mType = -1;
    }

    public View getRootView() {
        return mRootView;
    }

    public void setData(int position) {
        // Later binds skip resizing, which relies on recycling reusing only rows of the same view
        // type.
        if (mType == -1) {
            mType = adapter.getItemViewType(position);
            RelativeLayout.LayoutParams lp;
            // view types 0 and 3 are the square layouts
            switch (mType) {
                case 3:
                case 0:
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adapter.mScreenWidth);
                    break;
                default:
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            adapter.mScreenWidth * 9 / 16);
                    break;
            }
            // Cover and mask share one params object, so they always match in size.
            mCoverImg.setLayoutParams(lp);
            mMask.setLayoutParams(lp);
        }
        mData = adapter.mMoments.get(position);
        // Type 1 rows show an image list with a count, and type 2 rows show a play icon over a
        // screenshot. Other types change no cover views.
        switch (mData.getResourceType()) {
            case 1:
                // With an empty list or a null first entry, these views keep whatever the previous
                // moment bound.
                if (mData.getImgList() != null && mData.getImgList().size() > 0
                        && mData.getImgList().get(0) != null) {
                    mPlayImg.setVisibility(View.GONE);
                    mCountTxt.setVisibility(View.VISIBLE);
                    mTipTxt.setVisibility(View.GONE);

                    // 先显示缩率图，没有就显示一张
                    String coverUrl = mData.getScreenshot();
                    if (TextUtils.isEmpty(coverUrl)) {
                        coverUrl = mData.getImgList().get(0);
                    }
                    ImageLoader.getInstance().displayImage(
                            coverUrl, mCoverImg, ImgLoader.getDefImgCoverOptions());
                    mCountTxt.setText(String.valueOf(mData.getImgList().size()));
                }
                break;
            case 2:
                if (mData.getScreenshot() != null) {
                    mPlayImg.setVisibility(View.VISIBLE);
                    mCountTxt.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(mData.getScreenshot(),
                            mCoverImg, ImgLoader.getDefVideoCoverOptions());
                }
                // Only type 2 rows consult status here. Statuses outside 0 to 4 leave tip, time
                // and buttons as previously set.
                switch (mData.getStatus()) {
                    case 0:
                        mTimeTxt.setVisibility(View.GONE);
                        mTipTxt.setVisibility(View.VISIBLE);
                        mTipTxt.setText(R.string.meteor_moment_transcoding);
                        mDelBtn.setVisibility(View.GONE);
                        mSendBtn.setVisibility(View.GONE);
                        break;
                    case 1:
                        mTimeTxt.setVisibility(View.VISIBLE);
                        mTipTxt.setVisibility(View.GONE);
                        mDelBtn.setVisibility(View.GONE);
                        mSendBtn.setVisibility(View.GONE);
                        break;
                    case 2:
                        mTimeTxt.setVisibility(View.VISIBLE);
                        mTipTxt.setVisibility(View.VISIBLE);
                        mTipTxt.setText(R.string.meteor_moment_authorization_error);
                        // Outside the owner's list, the delete button keeps its earlier
                        // visibility.
                        if (adapter.mIsOwn) {
                            mDelBtn.setVisibility(View.VISIBLE);
                        }
                        mSendBtn.setVisibility(View.GONE);
                        break;
                    case 3:
                        mTipTxt.setVisibility(View.VISIBLE);
                        mTipTxt.setText(R.string.meteor_moment_risk_blocked);
                        if (adapter.mIsOwn) {
                            mDelBtn.setVisibility(View.VISIBLE);
                        }
                        mSendBtn.setVisibility(View.GONE);
                        break;
                    case 4:
                        mTipTxt.setVisibility(View.VISIBLE);
                        mTipTxt.setText(R.string.moment_encode_error_tip);
                        if (adapter.mIsOwn) {
                            mDelBtn.setVisibility(View.VISIBLE);
                        }
                        mSendBtn.setVisibility(View.GONE);
                        break;
                }
                break;
        }
        ImageLoader.getInstance().displayImage(mData.getUserImg(), mAvatarImg,
                ImgLoader.getStarPortraitOptions());
        mNameTxt.setText(mData.getNickName());
        mTimeTxt.setText(TimeUtils.formatTime(mData.getCreateTime()));
        mContentTxt.setEText(mData.getContent());
        mViewTxt.setText(DigitConverter.convertCount(mData.getViews()));
        mCommentTxt.setText(DigitConverter.convertCount(mData.getComments()));
        mLikeTxt.setText(DigitConverter.convertCount(mData.getLikes()));
    }

    @Override
    public void onClick(View v) {
        // Any image set opens on tap, but a video opens only at status 1. Status 0 goes to
        // scanConvertingVideo, and other statuses ignore the tap.
        if (mData.getStatus() == 1 || mData.getResourceType() == 1) {
            adapter.mListener.openMoment(mData);
        } else if (mData.getStatus() == 0) {
            adapter.mListener.scanConvertingVideo(mData);
        }
    }

    @OnClick(R.id.option_btn)
    public void showMoreOption() {
        mOptionBtn.setTag(mData);
        adapter.mListener.moreOption(mData);
    }

    @OnClick(R.id.btn_moment_del)
    public void del() {
        adapter.mListener.delMoment(mData);
    }

    @OnClick(R.id.send_btn)
    public void onError() {
        adapter.mListener.reUpload(mData);
    }
}
