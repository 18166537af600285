/*
 * Preview data change event that pairs a type code with a Bundle of data; TYPE_SCHEDULE is the
 * only code declared.
 */
package com.quavelio.starspace.event;

import android.os.Bundle;

/**
 * Description:预览模块数据变化事件. <br/>
 */
public class PreviewDataEvent {

    /**
     * 预览-日程更新
     */
    public static final int TYPE_SCHEDULE = 1;

    public int type;//更新数据类型.
    public Bundle bundle;//数据.

    public PreviewDataEvent(int type, Bundle bundle) {
        this.type = type;
        this.bundle = bundle;
    }
}
