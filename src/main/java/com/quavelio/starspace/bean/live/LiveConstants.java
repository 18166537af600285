/*
 * String codes for how a live stream ended and where a viewer entered it from, shared by any class
 * that implements or references this interface.
 */
package com.quavelio.starspace.bean.live;

public interface LiveConstants {
    String LIVE_END_BY_SELF = "zbjs"; // 直播结束
    String LIVE_END_BY_USER = "sdjs";  // 手动结束

    String LIVE_FROM_OTHER               = "other";
    String LIVE_FROM_LIVE_LIST           = "cxlb";
    String LIVE_FROM_WH_HOST             = "zbzy";
    String LIVE_FROM_PUSH                = "push";
    String LIVE_FROM_H5                  = "appH5";
}
