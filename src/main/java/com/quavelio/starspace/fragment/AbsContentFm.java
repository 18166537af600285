/*
 * Fragment base that, once attached, keeps its host as a PanelListener when the host implements
 * that interface, so subclasses can report star changes and menu clicks upward; otherwise the
 * field stays null.
 */
package com.quavelio.starspace.fragment;

import android.content.Context;

import com.quavelio.starspace.module.star.model.Star;

public class AbsContentFm extends BaseFragment {
    protected PanelListener mPanelListener = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PanelListener) {
            mPanelListener = (PanelListener) context;
        }
    }

    public interface PanelListener {
        void onStarChange(Star star);
        void onMenuClick();
    }

}
