/*
 * Holds a list of Monitor entries with max and total counts. Nothing here checks that total
 * matches the list size or that the list stays within max.
 */
package com.quavelio.starspace.bean.live;

import java.util.List;

public class LiveMonitorListBean {
    private int max;
    private int total;
    /**
     * Stays null until set, and toString then prints "null".
     */
    private List<Monitor> monitors;

    public int getMax() {
        return max;
    }

    public List<Monitor> getMonitors() {
        return monitors;
    }

    public int getTotal() {
        return total;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMonitors(List<Monitor> monitors) {
        this.monitors = monitors;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "LiveMonitorListBean{" +
                "max=" + max +
                ", total=" + total +
                ", monitors=" + monitors +
                '}';
    }
}
