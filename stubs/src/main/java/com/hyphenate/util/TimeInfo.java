// Stand-in for the Hyphenate chat SDK's util.TimeInfo (not served): a start and end time in ms.
package com.hyphenate.util;

public class TimeInfo {
    private final long startTime;
    private final long endTime;

    public TimeInfo(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
