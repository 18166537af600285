/*
 * Turns a User's growth points and growthLevel thresholds into a progress fraction, and stores a
 * VIP star id in the local database.
 */
package com.quavelio.starspace.utils;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.VipStar;
import com.quavelio.starspace.db.DaoManager;

public class VipUtil {


    /**
     * Measures against the last threshold only. Thresholds {0,100,300} with growth 150 give
     * 150/300 = 0.5. A null user gives -1.
     */
    public static float getGrowthPro(User user){
        if(user==null) return -1;

        int[] growth=user.growthLevel;

        int max=growth[growth.length-1];

        int cur=user.growth;

        return cur*1.0f/max;

    }

    public static void addNewVip(long id){
        // insertOrReplace lets a repeated id overwrite its row instead of failing.
        DaoManager.getInstance(SZApp.getAppContext()).getSession().getVipStarDao().insertOrReplace(new VipStar(id));
    }

    public static float getMyGrowthProgress() {
        return getGrowthProgress(Global.getUser());
    }

    public static float getGrowthProgress(User user) {
        if (user == null) {
            return 0;
        }
        float vipProgress = 0;
        int[] gradeProgress = user.growthLevel;
        int currentLevel = user.vipLevel;
        // Level 0 gives 0, and a level at or past the array length gives 1. Otherwise the result
        // is the progress inside the current band: thresholds {0,100,300}, vipLevel 2 and growth
        // 200 give (200-100)/(300-100) = 0.5.
        if (0 != currentLevel) {
            if (currentLevel >= gradeProgress.length) {
                vipProgress = 1f;
            } else {
                int currentLevelGrowth = gradeProgress[currentLevel - 1];
                int nextLevelGrowth = gradeProgress[currentLevel];
                vipProgress = (float) (user.growth - currentLevelGrowth) / (nextLevelGrowth - currentLevelGrowth);
            }
        }
        return vipProgress;
    }
}
