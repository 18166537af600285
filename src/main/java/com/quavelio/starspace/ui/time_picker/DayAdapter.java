package com.quavelio.starspace.ui.time_picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.time_picker.DayModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the days of the time picker. At most one day is picked; today is shown as "今天".
 */
public class DayAdapter extends BaseAdapter {
    private final List<DayModel> datas = new ArrayList<>();
    private DayModel pickedItem;
    private Context context;

    public DayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DayModel getItem(int position) {
        // Positions outside the list return null; pick relies on this to ignore them.
        if (position < 0 || position >= datas.size()) {
            return null;
        }
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvDay;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_day, null);
        }
        tvDay = (TextView) convertView.findViewById(R.id.tv_day);
        DayModel item = getItem(position);
        tvDay.setText(item.isToday() ? "今天" : item.getDateString());
        tvDay.setTextColor(item.isPicked() ?
                context.getResources().getColor(R.color.light_orange) : context.getResources().getColor(R.color.light_black));
        return convertView;
    }

    public void pick(int position) {
        DayModel day = getItem(position);
        if (day != null && day != pickedItem) {
            if (pickedItem != null) {
                pickedItem.setPicked(false);
            }
            day.setPicked(true);
            pickedItem = day;
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the days; a null list empties the adapter. The days keep their own picked flags.
     */
    public void setDatas(List<DayModel> datas) {
        this.datas.clear();
        pickedItem = null;
        if (datas != null) {
            this.datas.addAll(datas);
            for (DayModel day : datas) {
                if (day.isPicked()) {
                    pickedItem = day;
                }
            }
        }
        notifyDataSetChanged();
    }
}
