/*
 * Represents one slice of a DayModel's timeline. It holds the start moment, an HH:mm label fixed
 * when it is built, and picked and now flags that only its setters change. compareTo orders slices
 * by start time so a day's list can be sorted.
 */
package com.quavelio.starspace.bean.time_picker;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间轴的时间片段 模型，默认30分钟一个片段，在{@link DayModel}中定义了
 */
public class DayPartModel implements Comparable<DayPartModel> {

    private static final String DEFAULT_PATTERN = "HH:mm";
    private Date date;
    private String dateString;
    private boolean isNow;
    private boolean picked;

    public DayPartModel(long time) {
        this(new Date(time));
    }

    public DayPartModel(Date date) {
        this.date = date;
        // SimpleDateFormat is created without a time zone or locale, so the label uses the device
        // defaults.
        this.dateString = new SimpleDateFormat(DEFAULT_PATTERN).format(this.date);
    }

    @Override
    public int compareTo(@NonNull DayPartModel dayPartModel) {
        return this.date.compareTo(dayPartModel.date);
    }

    public Date getDate() {
        return date;
    }

    public String getDateString() {
        return dateString;
    }

    public boolean isNow() {
        return isNow;
    }

    public boolean isPicked() {
        return picked;
    }

    /**
     * The label is left unchanged, so call setDateString as well to keep the two in step.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setNow(boolean isNow) {
        this.isNow = isNow;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }
}
