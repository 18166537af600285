/*
 * Builds one day for a time picker: a date label plus the span from the given moment to the day's
 * end, cut into fixed-length DayPartModel slices sorted by time. Every constructor fills the slice
 * list once through refreshDayPartList. The setters change single fields but never rebuild the
 * label or the slices. compareTo orders days by their date.
 */
package com.quavelio.starspace.bean.time_picker;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 观看时间轴的日期模型，一天有多个时间片段（在DayPartModel中表示，默认30分钟），多天为DayModel的列表
 */
public class DayModel implements Comparable<DayModel> {

    public static final String DEFAULT_PATTERN = "MM-dd";
    /***默认30分钟一个片段**/
    private static final int DEFAULT_SPLIT_MIN = 30;
    private Date date;
    private String dateFormatterPattern = DEFAULT_PATTERN;
    private String dateString;
    private boolean picked;

    /**
     * 每个片段的分钟数
     */
    private int splitInMin;

    /**
     * 当天时间片的列表
     */
    private final List<DayPartModel> dayPartModelList = new ArrayList<DayPartModel>();

    public DayModel() {
        this(new Date());
    }

    public DayModel(long time) {
        this(new Date(time));
    }

    /**
     * This constructor and the two shorter ones leave splitInMin at 0, so refreshDayPartList falls
     * back to 30-minute slices.
     */
    public DayModel(Date date) {
        this.date = date;
        this.dateString = new SimpleDateFormat(DEFAULT_PATTERN).format(this.date);
        refreshDayPartList();
    }

    public DayModel(Date date, int splitInMin, String dateFormatterPattern) {
        this.date = date;
        // A value of 0 or less is replaced by 30 when the slices are built.
        this.splitInMin = splitInMin;
        this.dateFormatterPattern = dateFormatterPattern;
        this.dateString = new SimpleDateFormat(this.dateFormatterPattern).format(this.date);
        refreshDayPartList();
    }

    public DayModel(Date date, String dateFormatterPattern) {
        this.date = date;
        this.dateFormatterPattern = dateFormatterPattern;
        this.dateString = new SimpleDateFormat(this.dateFormatterPattern).format(this.date);
        refreshDayPartList();
    }

    /**
     * 初始化：把一天时间分成固定分钟数一个片段（默认30分钟）
     */
    private void refreshDayPartList() {
        if (splitInMin <= 0) {
            splitInMin = DEFAULT_SPLIT_MIN;
        }
        // The first slice starts at the exact given moment, not on a slice boundary.
        DayPartModel dayPartModel = new DayPartModel(date);
        dayPartModelList.clear();
        dayPartModelList.add(dayPartModel);
        long timeInMillis = date.getTime();
        // Adds whole hours up to the 23 o'clock hour, then the remaining minutes and seconds
        // below, landing on the next midnight while keeping the sub-second part. From 22:15:40
        // this adds 1 hour, then 44 minutes and 20 seconds, to reach 00:00:00.
        long millis = timeInMillis + 3600 * (23 - date.getHours()) * 1000;
        long a = 60L - date.getSeconds();
        long b = (59 - date.getMinutes()) * 60;
        //当天结束时刻（毫秒）
        long last = (a + b) * 1000 + millis;
        // Steps back from midnight and adds a slice start while a full slice still fits after the
        // start moment. At 22:15:40 with 30-minute slices it adds 23:30, 23:00 and 22:30, so the
        // first slice is shorter than the rest.
        while (timeInMillis < last - splitInMin * 60 * 1000) {
            //分成片段
            last = last - splitInMin * 60 * 1000;
            dayPartModel = new DayPartModel(last);
            dayPartModelList.add(dayPartModel);
        }
        // The slices were added latest first, so sorting puts them in ascending order with the
        // start moment first.
        Collections.sort(dayPartModelList);
    }

    @Override
    public int compareTo(@NonNull DayModel dayModel) {
        return this.date.compareTo(dayModel.date);
    }

    public Date getDate() {
        return date;
    }

    public String getDateFormatterPattern() {
        return dateFormatterPattern;
    }

    public String getDateString() {
        return dateString;
    }

    public List<DayPartModel> getDayPartModelList() {
        return dayPartModelList;
    }

    public int getSplitInMin() {
        return splitInMin;
    }

    public boolean isPicked() {
        return picked;
    }

    /**
     * Requires both that the date is less than 24 hours from now and that it falls on the same
     * weekday. At Tuesday 09:00, Monday 20:00 is only 13 hours away but still gives false.
     */
    public boolean isToday() {
        Date today = new Date();
        long current = System.currentTimeMillis();
        //24小时
        if (Math.abs(current - date.getTime()) < 1000 * 60 * 60 * 24) {
            if (today.getDay() == date.getDay()) {
                return true;
            }
        }
        return false;

    }

    /**
     * Only the field changes; dateString and the slice list still reflect the old date.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public void setDateFormatterPattern(String dateFormatterPattern) {
        this.dateFormatterPattern = dateFormatterPattern;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public void setSplitInMin(int splitInMin) {
        this.splitInMin = splitInMin;
    }
}
