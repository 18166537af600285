/*
 * Connects DiamondListDlg's two annotated view fields to the inflated layout. bind looks each id
 * up in source, casts it to the field's type and stores it on target, passing a field description
 * to Finder for its error when a view is missing. unbind clears both references.
 */
package com.quavelio.starspace.dialog;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class DiamondListDlg$$ViewBinder<T extends DiamondListDlg> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");

        view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk'");
        target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    }

    @Override
    public void unbind(T target) {
        target.gridView = null;
        target.btnOk = null;
    }
}
