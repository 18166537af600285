/*
 * Callback for a click on an image item, giving its view and position.
 */
package com.quavelio.starspace.activity.schedule;

import android.view.View;

public interface ScheduleImgItemClick {
    void onItemClick(View view, int position);
}
