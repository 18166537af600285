package picker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Click listener of a date field: opens a date picker at the field's date (today when it is
 * empty or unreadable) and writes the picked date into the field in the given format.
 */
public class DatePickerClickListener implements View.OnClickListener {

    private final Context context;
    private final SimpleDateFormat format;

    /**
     * @param pattern a SimpleDateFormat pattern such as "yyyy-MM-dd"
     */
    public DatePickerClickListener(Context context, String pattern) {
        this.context = context;
        this.format = new SimpleDateFormat(pattern, Locale.getDefault());
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof TextView)) {
            return;
        }
        final TextView field = (TextView) v;
        final Calendar calendar = Calendar.getInstance();
        CharSequence text = field.getText();
        if (!TextUtils.isEmpty(text)) {
            try {
                calendar.setTime(format.parse(text.toString()));
            } catch (ParseException e) {
                // keep today
            }
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                field.setText(format.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
