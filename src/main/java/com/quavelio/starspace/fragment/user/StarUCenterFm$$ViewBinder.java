package com.quavelio.starspace.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.ui.user.UserPortrait;

public class StarUCenterFm$$ViewBinder<T extends StarUCenterFm> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690021, "field 'ivCover'");
    target.ivCover = finder.castView(view, 2131690021, "field 'ivCover'");
    view = finder.findRequiredView(source, 2131689984, "field 'mPortrait'");
    target.mPortrait = finder.castView(view, 2131689984, "field 'mPortrait'");
    view = finder.findRequiredView(source, 2131689934, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131689934, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131690022, "field 'tvMoment' and method 'moment'");
    target.tvMoment = finder.castView(view, 2131690022, "field 'tvMoment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.moment();
        }
      });
    view = finder.findRequiredView(source, 2131690023, "field 'tvFans' and method 'fans'");
    target.tvFans = finder.castView(view, 2131690023, "field 'tvFans'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.fans();
        }
      });
    view = finder.findRequiredView(source, 2131690024, "field 'tvTopic' and method 'fandomHome'");
    target.tvTopic = finder.castView(view, 2131690024, "field 'tvTopic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.fandomHome();
        }
      });
    view = finder.findRequiredView(source, 2131689739, "method 'onBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBack();
        }
      });
    view = finder.findRequiredView(source, 2131690025, "method 'myMaterial'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.myMaterial();
        }
      });
    view = finder.findRequiredView(source, 2131690026, "method 'myTicket'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.myTicket();
        }
      });
    view = finder.findRequiredView(source, 2131690027, "method 'myTopic'");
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

  @Override public void unbind(T target) {
    target.ivCover = null;
    target.mPortrait = null;
    target.tvTitle = null;
    target.tvMoment = null;
    target.tvFans = null;
    target.tvTopic = null;
  }
}
