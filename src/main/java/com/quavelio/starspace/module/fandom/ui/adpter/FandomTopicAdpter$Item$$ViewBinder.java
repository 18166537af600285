/*
 * Fills the view fields of a FandomTopicAdpter.Item holder from its inflated row layout, and
 * clears them again later. ButterKnife.bind(this, view) in the Item constructor reaches bind here.
 * For each field, bind finds the view by its resource id under the given source and casts it to
 * the field's declared type. unbind sets the same fields back to null. The SendingItem binder
 * extends this one and calls it first, so both lists of fields here must stay in step with the
 * @Bind annotations on Item.
 */
package com.quavelio.starspace.module.fandom.ui.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.fandom.widget.ImgEmojiTextView;
import com.quavelio.starspace.ui.NineGridView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.ui.user.UserPlateView;

/**
 * The type parameter is bounded by Item rather than fixed to it, so that a subclass binder, such
 * as the one for SendingItem, can pass its own holder type through this class.
 */
public class FandomTopicAdpter$Item$$ViewBinder<T extends FandomTopicAdpter.Item> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView throws if the id is absent from the
    // source, quoting the field name in the message, and castView fails the same way if the view
    // is not of the expected class. So a layout edit that drops or retypes one of these views
    // breaks row creation instead of leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.item_container, "field 'itemContainer'");
    target.itemContainer = (LinearLayout) finder.castView(view, R.id.item_container, "field 'itemContainer'");
    view = finder.findRequiredView(source, R.id.tv_item_topic_user, "field 'fansName'");
    target.fansName = (UserNameView) finder.castView(view, R.id.tv_item_topic_user, "field 'fansName'");
    view = finder.findRequiredView(source, R.id.item_topic_user_plate, "field 'userPlate'");
    target.userPlate = (UserPlateView) finder.castView(view, R.id.item_topic_user_plate, "field 'userPlate'");
    view = finder.findRequiredView(source, R.id.iv_item_topic_avatar, "field 'userIamge'");
    target.userIamge = (UserLogo) finder.castView(view, R.id.iv_item_topic_avatar, "field 'userIamge'");
    view = finder.findRequiredView(source, R.id.tv_item_topic_time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.tv_item_topic_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.tv_item_topic_content, "field 'topicContent'");
    target.topicContent = (ImgEmojiTextView) finder.castView(view, R.id.tv_item_topic_content, "field 'topicContent'");
    view = finder.findRequiredView(source, R.id.topic_item_nine_grid, "field 'nineGridView'");
    target.nineGridView = (NineGridView) finder.castView(view, R.id.topic_item_nine_grid, "field 'nineGridView'");
    view = finder.findRequiredView(source, R.id.tv_item_topic_read_num, "field 'readNum'");
    target.readNum = (TextView) finder.castView(view, R.id.tv_item_topic_read_num, "field 'readNum'");
    view = finder.findRequiredView(source, R.id.tv_item_topic_comments, "field 'commentNum'");
    target.commentNum = (TextView) finder.castView(view, R.id.tv_item_topic_comments, "field 'commentNum'");
    view = finder.findRequiredView(source, R.id.tv_item_topic_like_container, "field 'likesContainer'");
    target.likesContainer = (LinearLayout) finder.castView(view, R.id.tv_item_topic_like_container, "field 'likesContainer'");
    view = finder.findRequiredView(source, R.id.tv_item_topic_like_img, "field 'likesImg'");
    target.likesImg = (ImageView) finder.castView(view, R.id.tv_item_topic_like_img, "field 'likesImg'");
    view = finder.findRequiredView(source, R.id.tv_item_topic_like_num, "field 'likesNum'");
    target.likesNum = (TextView) finder.castView(view, R.id.tv_item_topic_like_num, "field 'likesNum'");
    view = finder.findRequiredView(source, R.id.tv_item_topic_group, "field 'groupFrom'");
    target.groupFrom = (TextView) finder.castView(view, R.id.tv_item_topic_group, "field 'groupFrom'");
    view = finder.findRequiredView(source, R.id.tv_item_topic_send_again, "field 'sendAgain'");
    target.sendAgain = (TextView) finder.castView(view, R.id.tv_item_topic_send_again, "field 'sendAgain'");
    view = finder.findRequiredView(source, R.id.tv_item_topic_delete, "field 'topicDelete'");
    target.topicDelete = (TextView) finder.castView(view, R.id.tv_item_topic_delete, "field 'topicDelete'");
    view = finder.findRequiredView(source, R.id.img_warning, "field 'imgWarning'");
    target.imgWarning = (ImageView) finder.castView(view, R.id.img_warning, "field 'imgWarning'");
    view = finder.findRequiredView(source, R.id.fans_topic_layout, "field 'fansTopicLayout'");
    target.fansTopicLayout = (LinearLayout) finder.castView(view, R.id.fans_topic_layout, "field 'fansTopicLayout'");
    // fansGap and fansLine are declared as plain View, so the found view is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.fans_title_gap, "field 'fansGap'");
    target.fansGap = view;
    view = finder.findRequiredView(source, R.id.include_topic_divider, "field 'fansLine'");
    target.fansLine = view;
    view = finder.findRequiredView(source, R.id.iv_item_topic_title, "field 'mTitle'");
    target.mTitle = (RelativeLayout) finder.castView(view, R.id.iv_item_topic_title, "field 'mTitle'");
  }

  /**
   * Clears all twenty fields bound above, in the same order, so the holder stops referencing the
   * row's views; bind must run again before any of them is used.
   */
  @Override
  public void unbind(T target) {
    target.itemContainer = null;
    target.fansName = null;
    target.userPlate = null;
    target.userIamge = null;
    target.time = null;
    target.topicContent = null;
    target.nineGridView = null;
    target.readNum = null;
    target.commentNum = null;
    target.likesContainer = null;
    target.likesImg = null;
    target.likesNum = null;
    target.groupFrom = null;
    target.sendAgain = null;
    target.topicDelete = null;
    target.imgWarning = null;
    target.fansTopicLayout = null;
    target.fansGap = null;
    target.fansLine = null;
    target.mTitle = null;
  }
}
