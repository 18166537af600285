package utils.ui.spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import utils.ui.RowType;
import utils.ui.SpinnerAdapter;
import utils.ui.SpinnerItem;

/**
 * A text field that opens a list of choices when clicked; the chosen one becomes its text and
 * is ticked the next time the list opens.
 */
public class CustomerSpinner extends TextView implements View.OnClickListener {

    private final List<SpinnerItem> items = new ArrayList<SpinnerItem>();
    private int selectedPosition = -1;

    public CustomerSpinner(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public CustomerSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Replaces the choices; the text and the selection are cleared.
     */
    public void setList(ArrayList<String> list) {
        items.clear();
        if (list != null) {
            for (String text : list) {
                items.add(new SpinnerItem(text, RowType.ITEM_NORMAL.ordinal()));
            }
        }
        selectedPosition = -1;
        setText(null);
    }

    @Override
    public void onClick(View v) {
        if (items.isEmpty()) {
            return;
        }
        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), items, selectedPosition);
        new AlertDialog.Builder(getContext())
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedPosition = which;
                        setText(items.get(which).text);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
