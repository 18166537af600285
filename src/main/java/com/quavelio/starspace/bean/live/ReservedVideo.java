/*
 * Holds a response: the result code rtn paired with the reserved VideoDetail.
 */
package com.quavelio.starspace.bean.live;

/**
 * Description:直播预约返回
 */

public class ReservedVideo {

    /**
     * 接口访问结果
     */
    public int rtn;

    public VideoDetail reservedVideo;
}
