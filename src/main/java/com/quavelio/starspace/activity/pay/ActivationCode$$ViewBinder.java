/*
 * Connects ActivationCode's annotated fields and click handlers to the views of its layout. bind
 * looks up each view by id, casts it into the target field, and attaches DebouncingOnClickListener
 * wrappers that call submit and clear. findRequiredView fails with the given description if the id
 * is absent. unbind nulls the four fields so the activity stops holding the views.
 */
package com.quavelio.starspace.activity.pay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

public class ActivationCode$$ViewBinder<T extends ActivationCode> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_activation_code, "field 'et_activation_code'");
    target.et_activation_code = finder.castView(view, R.id.et_activation_code, "field 'et_activation_code'");
    view = finder.findRequiredView(source, R.id.title_activation_code, "field 'title'");
    target.title = finder.castView(view, R.id.title_activation_code, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_sure_code, "field 'sure' and method 'submit'");
    target.sure = finder.castView(view, R.id.btn_sure_code, "field 'sure'");
    // The debouncing wrapper drops a click that arrives right after another, so a fast double tap
    // calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.submit(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_clear, "field 'ib_clear' and method 'clear'");
    target.ib_clear = finder.castView(view, R.id.ib_clear, "field 'ib_clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.clear(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.et_activation_code = null;
    target.title = null;
    target.sure = null;
    target.ib_clear = null;
  }
}
