/*
 * Connects the star user-center layout to StarUCenterFm. bind resolves each view by id and stores
 * the cover, portrait, title and three counter text views in the fragment. It also attaches click
 * handlers that call the fragment's navigation methods. unbind nulls those six fields; views bound
 * only for clicks keep no field.
 */
package com.quavelio.starspace.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.ui.user.UserPortrait;
import com.quavelio.starspace.R;

public class StarUCenterFm$$ViewBinder<T extends StarUCenterFm> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id makes binding fail with the quoted description, so
    // the layout must hold all ten ids used here.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.iv_portrait_star, "field 'mPortrait'");
    target.mPortrait = finder.castView(view, R.id.iv_portrait_star, "field 'mPortrait'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // Each of the three counters fills a field and gets a click listener from the same view
    // reference, so each counter is both text and button.
    view = finder.findRequiredView(source, R.id.tv_moment, "field 'tvMoment' and method 'moment'");
    target.tvMoment = finder.castView(view, R.id.tv_moment, "field 'tvMoment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.moment();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'fans'");
    target.tvFans = finder.castView(view, R.id.tv_fans, "field 'tvFans'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.fans();
        }
      });
    // tv_topic is routed to fandomHome, which opens the fandom home screen.
    view = finder.findRequiredView(source, R.id.tv_topic, "field 'tvTopic' and method 'fandomHome'");
    target.tvTopic = finder.castView(view, R.id.tv_topic, "field 'tvTopic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.fandomHome();
        }
      });
    // Back and the three "my" rows are click-only and keep no field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBack();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_my_material, "method 'myMaterial'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.myMaterial();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_my_ticket, "method 'myTicket'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.myTicket();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_my_topic, "method 'myTopic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.myTopic();
        }
      });
  }

  /**
   * Clears exactly the six fields set in bind; the click listeners set on the views are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.ivCover = null;
    target.mPortrait = null;
    target.tvTitle = null;
    target.tvMoment = null;
    target.tvFans = null;
    target.tvTopic = null;
  }
}
