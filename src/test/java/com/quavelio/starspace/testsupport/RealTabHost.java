package com.quavelio.starspace.testsupport;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting (robolectric.properties "shadows"): Robolectric's built-in ShadowTabHost replaces TabHost with a
 * fake (with its TabSpec) that adds each tab's indicator to the TabHost instead of its TabWidget and skips TabHost's own tab
 * switching, which FragmentTabHost (HomeAct's tabs) relies on. This shadow implements nothing, so it takes the
 * built-in one's place and the platform's own TabHost runs, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** the same for the built-in shadow of TabHost.TabSpec, which keeps the indicator to itself */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
