/*
 * Runnable that marks the plate guide as seen in AppInfoManager first, then has the held
 * VipInfoActivity overlay its guide mask.
 */
package com.quavelio.starspace.activity.personcenter;

import com.quavelio.starspace.app.AppInfoManager;

class PlateGuideTask implements Runnable{

    final VipInfoActivity activity;

    PlateGuideTask(VipInfoActivity act){
        activity = act;
    }

    @Override
    public void run() {
        AppInfoManager.getInstance(activity.getApplicationContext()).setHasGuidePlate(true);
        activity.initGuideMask();
    }
}
