/*
 * Wires ComboSelectActivity to its layout through Butter Knife. bind finds five required views in
 * source by id, casts each to its field's type and stores it on target. It then puts a debouncing
 * click listener on rl_Invite_code that calls target.inviteCode. unbind sets the same five fields
 * back to null.
 */
package com.quavelio.starspace.activity.pay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class ComboSelectActivity$$ViewBinder<T extends ComboSelectActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      target.rv_combo_select = finder.castView(finder.findRequiredView(source, R.id.rv_combo_select, "field 'rv_combo_select'"), R.id.rv_combo_select, "field 'rv_combo_select'");
      target.tv_combo_des = finder.castView(finder.findRequiredView(source, R.id.tv_combo_des, "field 'tv_combo_des'"), R.id.tv_combo_des, "field 'tv_combo_des'");
      target.title_combo_select = finder.castView(finder.findRequiredView(source, R.id.title_combo_select, "field 'title_combo_select'"), R.id.title_combo_select, "field 'title_combo_select'");
      target.iv_combo_select = finder.castView(finder.findRequiredView(source, R.id.iv_combo_select, "field 'iv_combo_select'"), R.id.iv_combo_select, "field 'iv_combo_select'");
      target.ll_root_view = finder.castView(finder.findRequiredView(source, R.id.ll_root_view, "field 'll_root_view'"), R.id.ll_root_view, "field 'll_root_view'");
      // The invite row is held only in this local variable. The listener keeps target, and
      // DebouncingOnClickListener ignores a tap that follows too quickly after the previous one.
      view = finder.findRequiredView(source, R.id.rl_Invite_code, "method 'inviteCode'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.inviteCode(v);
        }
      });
    }

    @Override public void unbind(T target) {
      target.rv_combo_select = null;
      target.tv_combo_des = null;
      target.title_combo_select = null;
      target.iv_combo_select = null;
      target.ll_root_view = null;
    }
  }
