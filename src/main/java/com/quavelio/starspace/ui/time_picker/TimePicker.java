/*
 * Two-column picker: the left list shows days and the right list shows the time slots of the
 * picked day. Tapping a day reloads the slot list and scrolls to the picked slot. Tapping a slot
 * picks it and reports its date and now flag to OnPickListener. The check icon inside a slot row
 * reports through the slot adapter's OnPickDoneListener instead. showData(Date, int) builds the
 * day models with convert and then selects the first day.
 */
package com.quavelio.starspace.ui.time_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.time_picker.DayModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePicker extends FrameLayout implements AdapterView.OnItemClickListener {
    private DayAdapter dayAdapter;
    private DayPartAdapter dayPartAdapter;
    private ListView lvDay;
    private ListView lvDayPart;
    private OnPickListener onPickListener;

    public TimePicker(Context context) {
        super(context);
        init();
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns dayCount + 1 days: the first keeps the exact start time, and the rest are midnights
     * of the following days. It changes the caller's Date. For a start at 14:30 and a dayCount of
     * 2, the result is [that 14:30, next day 00:00, day after 00:00].
     */
    public static List<DayModel> convert(Date startTime, int dayCount) {
        List<DayModel> dayModelList = new ArrayList<>();
        dayModelList.add(new DayModel(startTime.getTime()));
        // Zeroed only after the first model is made, so the first entry keeps the original hour
        // and minute.
        startTime.setHours(0);
        startTime.setMinutes(0);
        startTime.setSeconds(0);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < dayCount; i++) {
            // Each step advances the zeroed time by one calendar day.
            calendar.setTime(startTime);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            startTime.setTime(calendar.getTimeInMillis());
            dayModelList.add(new DayModel(startTime.getTime()));
        }
        return dayModelList;
    }

    private void init() {
        View view = inflate(getContext(), R.layout.time_picker, this);
        lvDay = (ListView) view.findViewById(R.id.lv_day);
        lvDayPart = (ListView) view.findViewById(R.id.lv_day_part);
        dayAdapter = new DayAdapter(getContext());
        dayPartAdapter = new DayPartAdapter(getContext());
        lvDay.setDivider(getContext().getResources().getDrawable(R.drawable.lv_divider));
        lvDay.setDividerHeight(2);
        lvDay.setAdapter(dayAdapter);
        lvDayPart.setAdapter(dayPartAdapter);
        lvDay.setOnItemClickListener(this);
        lvDayPart.setOnItemClickListener(this);
        lvDayPart.setDividerHeight(0);
    }

    public Date getPickedDate() {
        return dayPartAdapter.getPickedDate();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A day tap reloads the slots, then scrolls the slot list to the picked slot, or to the
        // top if none is picked.
        if (parent == lvDay) {
            pick(position);
            if (lvDayPart != null && dayPartAdapter != null) {
                lvDayPart.setSelection(dayPartAdapter.getPickedPosition());
            }
        }
        if (parent == lvDayPart) {
            if (dayPartAdapter != null) {
                dayPartAdapter.pick(position);
            }
            if (onPickListener != null && dayPartAdapter != null) {
                // position indexes the slot list here, and it was just picked, so getItem returns
                // that slot.
                onPickListener.onPicked(dayPartAdapter.getPickedDate(), dayPartAdapter.getItem(position).isNow());
            }
        }
    }

    /**
     * Uses the one-argument setDatas, which does not pick a slot, so the picked-slot state comes
     * only from earlier slot taps.
     */
    public void pick(int position) {
        if (dayAdapter != null) {
            dayAdapter.pick(position);
            DayModel dayModel = dayAdapter.getItem(position);
            if (dayModel != null && dayPartAdapter != null) {
                dayPartAdapter.setDatas(dayModel.getDayPartModelList());
            }
        }
        if (dayPartAdapter != null) {
            lvDayPart.setSelection(dayPartAdapter.getPickedPosition());
        }
    }

    public void setOnPickDoneListener(DayPartAdapter.OnPickDoneListener onPickDoneListener) {
        if (dayPartAdapter != null) {
            dayPartAdapter.setOnPickDoneListener(onPickDoneListener);
        }
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }

    public void showData(Date startTime, int dayCount) {
        showData(convert(startTime, dayCount));
        // Selecting day 0 fills the slot list right away, so the picker never shows days with an
        // empty slot column.
        pick(0);
    }

    /**
     * Replaces only the days; the slot list is filled only after pick() is called.
     */
    public void showData(List<DayModel> dayModels) {
        dayAdapter.setDatas(dayModels);
    }

    public interface OnPickListener {
        void onPicked(Date date, boolean now);
    }
}
