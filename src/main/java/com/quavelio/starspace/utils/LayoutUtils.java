package com.quavelio.starspace.utils;

import android.view.LayoutInflater;
import android.view.View;

import com.quavelio.starspace.SZApp;

/**
 * Inflates a layout without a parent, with the application context.
 */
public class LayoutUtils {

    public static View getLayout(int layoutId) {
        return LayoutInflater.from(SZApp.getAppContext()).inflate(layoutId, null);
    }
}
