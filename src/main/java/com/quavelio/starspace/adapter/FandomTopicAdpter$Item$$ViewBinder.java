/*
 * Copies the views of an inflated topic row into the fields of a FandomTopicAdpter.Item holder,
 * and clears them again. bind finds each view by its resource id in source, casts it to the
 * field's type and assigns it. unbind sets each of the same fields back to null. ButterKnife.bind
 * on an Item reaches this binder, and the SendingItem binder extends it, so every field assigned
 * here is also set for sending rows.
 */
package com.quavelio.starspace.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.user.UserNickname;
import com.quavelio.starspace.ui.user.UserPortrait;

/**
 * The type parameter is bounded by Item so that subclasses such as SendingItem can reuse this
 * binder by inheritance and add their own fields on top.
 */
public class FandomTopicAdpter$Item$$ViewBinder<T extends FandomTopicAdpter.Item>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {

        // imgContent is the container that the image and video branches of setData show or hide as
        // a whole.
        target.imgContent = ((LinearLayout) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicImgContent, "field 'imgContent'"),
                        R.id.fandomTopicImgContent, "field 'imgContent'"));
        target.fansName = ((UserNickname) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicFromSource, "field 'fansName'"),
                        R.id.fandomTopicFromSource, "field 'fansName'"));
        target.userIamge = ((UserPortrait) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicUserIcon, "field 'userIamge'"),
                        R.id.fandomTopicUserIcon, "field 'userIamge'"));
        target.time = ((TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.fandomTopicTime, "field 'time'"),
                R.id.fandomTopicTime, "field 'time'"));
        target.topicContent = ((EmojiTextView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicContent, "field 'topicContent'"),
                        R.id.fandomTopicContent, "field 'topicContent'"));
        target.playIcon = ((ImageView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicPlayIcon, "field 'playIcon'"),
                        R.id.fandomTopicPlayIcon, "field 'playIcon'"));
        // fillImage fills the three image views in order, so their ids must stay distinct for one,
        // two or three thumbnails to show side by side.
        target.imageContentOne = ((RoundedImageView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicImageContent, "field 'imageContentOne'"),
                        R.id.fandomTopicImageContent, "field 'imageContentOne'"));
        target.imageContentTwo = ((RoundedImageView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicImageContentTwo, "field 'imageContentTwo'"),
                        R.id.fandomTopicImageContentTwo, "field 'imageContentTwo'"));
        target.imageContentThree = ((RoundedImageView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicImageContentThree, "field 'imageContentThree'"),
                        R.id.fandomTopicImageContentThree, "field 'imageContentThree'"));
        target.readNum = ((TextView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicReadNum, "field 'readNum'"),
                        R.id.fandomTopicReadNum, "field 'readNum'"));
        target.commentNum = ((TextView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicCommentNum, "field 'commentNum'"),
                        R.id.fandomTopicCommentNum, "field 'commentNum'"));
        target.likesNum = ((TextView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicLikesNum, "field 'likesNum'"),
                        R.id.fandomTopicLikesNum, "field 'likesNum'"));
        target.groupFrom = ((TextView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicGroupFrom, "field 'groupFrom'"),
                        R.id.fandomTopicGroupFrom, "field 'groupFrom'"));
        // sendAgain and topicDelete are shown or hidden per row by setData and by upload events;
        // binding only locates them.
        target.sendAgain = ((TextView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicSendAgain, "field 'sendAgain'"),
                        R.id.fandomTopicSendAgain, "field 'sendAgain'"));
        target.topicDelete = ((TextView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicDelTopic, "field 'topicDelete'"),
                        R.id.fandomTopicDelTopic, "field 'topicDelete'"));
        target.imgWarning = ((ImageView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicWarning, "field 'imgWarning'"),
                        R.id.fandomTopicWarning, "field 'imgWarning'"));
        target.fansTopicLayout = ((LinearLayout) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.fandomTopicFansTopicLayout, "field 'fansTopicLayout'"),
                        R.id.fandomTopicFansTopicLayout, "field 'fansTopicLayout'"));
        // fansGap and fansLine are declared as plain View, so no cast is needed and only the
        // required lookup is done.
        target.fansGap = ((View) finder.findRequiredView(source,
                R.id.fandomTopicFansGap, "field 'fansGap'"));
        target.fansLine = ((View) finder.findRequiredView(source,
                R.id.fandomTopicLine, "field 'fansLine'"));
    }

    @Override
    public void unbind(T target) {
        target.imgContent = null;
        target.fansName = null;
        target.userIamge = null;
        target.time = null;
        target.topicContent = null;
        target.playIcon = null;
        target.imageContentOne = null;
        target.imageContentTwo = null;
        target.imageContentThree = null;
        target.readNum = null;
        target.commentNum = null;
        target.likesNum = null;
        target.groupFrom = null;
        target.sendAgain = null;
        target.topicDelete = null;
        target.imgWarning = null;
        target.fansTopicLayout = null;
        target.fansGap = null;
        target.fansLine = null;
    }
}
