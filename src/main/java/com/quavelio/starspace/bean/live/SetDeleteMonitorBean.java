/*
 * Wraps a single monitorNum count with a getter, a setter and a toString that prints it.
 */
package com.quavelio.starspace.bean.live;

public class SetDeleteMonitorBean {
    private int monitorNum;

    public int getMonitorNum() {
        return monitorNum;
    }

    public void setMonitorNum(int monitorNum) {
        this.monitorNum = monitorNum;
    }

    @Override
    public String toString() {
        return "SetDeleteMonitorBean{" +
                "monitorNum=" + monitorNum +
                '}';
    }
}
