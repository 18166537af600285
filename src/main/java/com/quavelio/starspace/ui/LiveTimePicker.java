/*
 * Lets the user pick a start time from two wheels: a day among today and the next six, and a
 * half-hour slot. Picking a day refills the slot wheel, with today getting only the remaining
 * slots after a leading 现在 (now) entry and other days getting all 48. Confirming turns both
 * choices into epoch milliseconds plus a label, or -1 for now, and hands them to the listener;
 * cancel is forwarded as is, and both taps are ignored while no listener is set.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;

import java.util.ArrayList;
import java.util.Calendar;

public class LiveTimePicker extends LinearLayout implements View.OnClickListener {
    LiveTimePickerListener listener;
    MyWheelView live_day;
    MyWheelView live_hour;

    public interface LiveTimePickerListener{
        void cancel();
        void sure(long time, String str);
    }

    public LiveTimePicker(Context context) {
        super(context);
        init();
    }

    public LiveTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Seven labels; index 0 is today's with a prefix, the rest are month-day built on a clone, so
     * adding days rolls over months, e.g. after 1-30 come 1-31 and 2-1. Calendar.MONTH counts from
     * 0, hence the +1.
     */
    private ArrayList<String> getDayData(){
        ArrayList<String> dateList = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        int month = (c.get(Calendar.MONTH) + 1);
        int day = c.get(Calendar.DATE);
        for(int i = 0; i < 7;i++){
            if(i == 0){
                dateList.add("今天(" + month + "-" + day + ")");
            }else{
                Calendar d = (Calendar) c.clone();
                d.add(Calendar.DATE, i);
                dateList.add((d.get(Calendar.MONTH) + 1) + "-" + d.get(Calendar.DATE));
            }
        }
        return dateList;
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_time_picker,this);
        live_day = (MyWheelView) findViewById(R.id.live_day);
        live_hour = (MyWheelView) findViewById(R.id.live_hour);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView sure = (TextView) findViewById(R.id.sure);

        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        // The slot wheel starts with today's remaining slots, matching the day wheel's first
        // entry.
        live_day.setData(getDayData());
        live_hour.setData(getHours());

        MyOnSelectListener onSelectListener = new MyOnSelectListener(this);

        // Only the day wheel has a select listener, so only day changes refill the slot wheel.
        live_day.setOnSelectListener(onSelectListener);
    }

    public ArrayList<String> getAllHours(){
        ArrayList<String> hourList = new ArrayList<String>();
        // Index i maps to hour i/2 with :30 on odd i, so a label's index equals half-hour slots
        // since midnight, e.g. 19 gives 09:30; onClick relies on this for days other than today.
        for(int i = 0;i<48;i++){
            int hour = i/2;
            int minute = i%2 == 1? 30:0;
            hourList.add((hour > 9?String.valueOf(hour):"0"+hour) + ":" + (minute == 30? "30":"00"));
        }
        return hourList;
    }

    public ArrayList<String> getHours(){
        ArrayList<String> hourList = new ArrayList<String>();
        Calendar c = Calendar.getInstance();

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Slots left after the current time up to 23:30: at 14:20 count is 9*2+1 = 19, from 14:30
        // to 23:30; at 14:40 it is 18, from 15:00; at 23:45 it is 0 and only 现在 remains.
        int count = ((23 - hour) * 2) + (minute >= 30 ? 0 : 1);

        hourList.add("现在");

        for(int i = 1;i <= count;i++){
            int x = hour + (i + (minute >= 30 ? 1 : 0))/2;
            int y = (i - (minute >= 30 ? 1 : 0))%2 == 1? 30:0;

            hourList.add((x > 9?String.valueOf(x):"0"+x) + ":" + (y == 30? "30":"00"));
        }
        return hourList;
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cancel && listener != null){
            listener.cancel();
        }
        if(v.getId() == R.id.sure && listener != null){
            // Today plus 现在 is reported as -1 with that label, not as a timestamp.
            if(live_day.getSelected() == 0 && live_hour.getSelected() == 0){
               listener.sure(-1, "现在");
            }else{
                int x = live_day.getSelected();
                int y = live_hour.getSelected();
                Calendar sC = Calendar.getInstance();
                if(x == 0){
                    // 今天的时间按所选标签换算为全天序号
                    String[] hm = live_hour.getSelectedText().split(":");
                    y = Integer.parseInt(hm[0]) * 2 + (Integer.parseInt(hm[1]) >= 30 ? 1 : 0);
                }
                // Index y maps to y/2 hours and 30 minutes when y is odd. A day past
                // month end rolls over in Calendar.
                sC.set(sC.get(Calendar.YEAR), sC.get(Calendar.MONTH), sC.get(Calendar.DAY_OF_MONTH)+x, y/2, Math.abs(y)%2 == 1 ? 30 : 0, 0);
                // Calendar.getInstance uses the default time zone, so the milliseconds stand for
                // the chosen wall-clock time on this device; the label joins both wheel texts with
                // nothing between.
                listener.sure(sC.getTimeInMillis(), live_day.getSelectedText() + live_hour.getSelectedText());
            }
        }
    }

    /**
     * Static class holding an explicit picker reference; after every selection end it refills the
     * slot wheel and resets it to index 0. The ")" test matches only today's label, since the
     * other day labels have no parentheses.
     */
    static class MyOnSelectListener implements MyWheelView.OnSelectListener{
        private final LiveTimePicker picker;

        MyOnSelectListener(LiveTimePicker picker) {
            this.picker = picker;
        }

        @Override
        public void endSelect(int id, String text) {
            if(id == 0 && picker.live_day.getSelectedText().endsWith(")")){
                picker.live_hour.resetData(picker.getHours());
            }else{
                picker.live_hour.resetData(picker.getAllHours());
            }
            picker.live_hour.setDefault(0);
        }

        @Override
        public void selecting(int id, String text) {

        }
    }

    /**
     * Sets both positions directly without refilling the slot wheel, so hourIndex counts within
     * whatever slot list that wheel holds.
     */
    public void setDefaultDay(int dayIndex, int hourIndex){
        live_day.setDefault(dayIndex);
        live_hour.setDefault(hourIndex);
    }

    public void setTimePickerListener(LiveTimePickerListener listener){
        this.listener = listener;
    }


}
