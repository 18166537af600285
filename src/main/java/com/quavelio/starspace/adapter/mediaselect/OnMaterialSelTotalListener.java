/*
 * Callbacks receiving a new total selected count and a boolean full-choice flag.
 */
package com.quavelio.starspace.adapter.mediaselect;

public interface OnMaterialSelTotalListener {
    public void onChange(int selNum);

    public void onFullScreen(boolean isFullChoose);
}
