/*
 * Builds one settings-style table row by inflating t_stable_view into a vertical LinearLayout. The
 * integer vtype attribute then reveals one input widget: plain content, an edit field, a
 * date-picker text, a switch or a wheel selector. Title, content, hint, divider, background,
 * entries and the trailing more-view visibility are all read from the xc styleable in the
 * constructor, so the row's kind is fixed when it is inflated. getText and setContent dispatch on
 * that same viewType to the widget that was shown. For the wheel kind, a click opens a lazily
 * created WheelDialog, and its result comes back through setWheelText.
 */
package utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.quavelio.libxc.R;

import picker.DatePickerClickListener;
import utils.ui.switchbutton.SwitchButton;
import utils.ui.wheelview.OnWheelResultListener;
import utils.ui.wheelview.WheelDialog;

public class STableView extends LinearLayout implements View.OnClickListener,
        OnWheelResultListener
{

    private TextView titleView;
    private TextView contentView;
    private EditText editView;
    private TextView spinnerView;
    private TextView wheelView;
    private TextView moreView;
    private SwitchButton switchButton;
    private View dividerView;

    private String titleText;
    private int titleResId;
    private String contentText;
    private int contentResId;
    private String hintText;
    private int hintResId;

    /**
     * Selects the visible widget: 0 content, 1 edit, 2 date spinner, 3 switch, 4 wheel. Any other
     * value shows content made clickable, and it stays 0 when vtype is absent.
     */
    private int viewType;
    /**
     * Stays false unless the divider attribute is present, so rows without that attribute hide the
     * divider.
     */
    private boolean showDivider;

    /**
     * Created on the first qualifying wheel click and reused after that; its constructor needs the
     * context cast to Activity.
     */
    private WheelDialog wheelDialog;
    /**
     * Holds a runtime String[] whether it is filled from attributes or through setArray, because
     * onClick casts it to String[] for the dialog.
     */
    private CharSequence[] entries;

    private Context context;

    /**
     * 0 shows the more-view, 1 (the default) makes it invisible, and any other value removes it
     * from layout; see setMoreVisibility.
     */
    private int moreVisibility = 1;

    public STableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs)
    {
        setOrientation(VERTICAL);

        // Fills white only when the XML gave no background; a t_background attribute read below
        // can still replace it.
        if (getBackground() == null)
        {
            setBackgroundColor(0xFFFFFFFF);
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this row as root attaches the layout's views to it, so the findViewById
        // calls below resolve inside this row.
        inflater.inflate(R.layout.t_stable_view, this);

        titleView = (TextView) findViewById(R.id.t_title);
        contentView = (TextView) findViewById(R.id.t_content);
        editView = (EditText) findViewById(R.id.t_edit);
        switchButton = (SwitchButton) findViewById(R.id.t_switchbutton);
        moreView = (TextView) findViewById(R.id.t_more);
        spinnerView = (TextView) findViewById(R.id.t_spinner);
        wheelView = (TextView) findViewById(R.id.t_wheel);

        dividerView = findViewById(R.id.t_divider);

        //获取自定义属性和默认值
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.xc);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i)
        {
            int index = a.getIndex(i);
            if (R.styleable.xc_t_text == index)
            {
                titleText = a.getString(index);
                // Both the string and the resource id are kept. The id is applied first and the
                // string second, so when both resolve, the string is what remains.
                titleResId = a.getResourceId(index, 0);
            }
            else if (R.styleable.xc_t_contentText == index)
            {
                contentText = a.getString(index);
                contentResId = a.getResourceId(index, 0);
            }
            else if (R.styleable.xc_t_divider == index)
            {
                showDivider = a.getBoolean(index, true);
            }
            else if (R.styleable.xc_t_background == index)
            {
                final int backgroundColor = a.getColor(index, 0xFFFFFFFF);
                // A color of 0 (fully transparent) is skipped, which leaves the earlier background
                // in place.
                if (backgroundColor != 0)
                {
                    setBackgroundColor(backgroundColor);
                }
            }
            else if (R.styleable.xc_t_hint == index)
            {
                hintText = a.getString(index);
                hintResId = a.getResourceId(index, 0);
            }
            else if (R.styleable.xc_t_vtype == index)
            {
                viewType = a.getInt(R.styleable.xc_t_vtype, 0);
            }
            else if (R.styleable.xc_t_entries == index)
            {
                CharSequence[] textArray = a.getTextArray(index);
                if (textArray != null)
                {
                    // Copied into a String[] so the later cast in onClick succeeds; converting
                    // each element with toString also drops any styling spans.
                    entries = new String[textArray.length];
                    for (int j = 0; j < textArray.length; ++j)
                    {
                        entries[j] = textArray[j].toString();
                    }
                }
            }
            else if (R.styleable.xc_t_more_visibility == index)
            {
                moreVisibility = a.getInt(index, 0);
            }
        }
        // Returns the TypedArray to the framework, so it must not be read after this line.
        a.recycle();

        if (titleResId != 0)
        {
            titleView.setText(titleResId);
        }
        if (titleText != null)
        {
            titleView.setText(titleText);
        }
        if (viewType == 0)
        {
            contentView.setVisibility(VISIBLE);
            if (contentResId != 0)
            {
                contentView.setText(contentResId);
            }
            if (contentText != null)
            {
                contentView.setText(contentText);
            }
        }
        else if (1 == viewType)
        {
            editView.setVisibility(VISIBLE);
            if (hintResId != 0)
            {
                editView.setHint(hintResId);
            }
            if (hintText != null)
            {
                editView.setHint(hintText);
            }
            editView.setOnClickListener(this);
        }
        else if (3 == viewType)
        {
            switchButton.setVisibility(VISIBLE);
        }
        else if (2 == viewType)
        {
            spinnerView.setVisibility(View.VISIBLE);
            // Date selection for type 2 is handled by DatePickerClickListener with the pattern
            // yyyy-MM-dd, not by this class's onClick.
            spinnerView.setOnClickListener(new DatePickerClickListener(context,
                    "yyyy-MM-dd"));
        }
        else if (4 == viewType)
        {
            wheelView.setVisibility(View.VISIBLE);
            wheelView.setOnClickListener(this);
        }
        else
        {
            contentView.setVisibility(VISIBLE);
            contentView.setOnClickListener(this);
        }

        if (showDivider)
        {
            dividerView.setVisibility(VISIBLE);
        }
        else
        {
            // INVISIBLE keeps the divider's space, so the row has the same height either way.
            dividerView.setVisibility(INVISIBLE);
        }

        // Applies the default of 1 (invisible) when the attribute was absent.
        setMoreVisibility(moreVisibility);
    }

    /**
     * Callback from OnWheelResultListener. onClick passes this row as the listener to
     * WheelDialog.show, so the chosen text lands in the wheel view.
     */
    @Override
    public final void setWheelText(String wheeText)
    {
        wheelView.setText(wheeText);
    }

    public SwitchButton getSwitchButton()
    {
        return switchButton != null ? switchButton : null;
    }

    /**
     * Reads the text of the widget that viewType shows. Type 3 and unknown types have no case
     * here, so they return an empty string.
     */
    public String getText()
    {

        String text = "";
        switch (viewType)
        {
        case 0:
            text = contentView.getText().toString();
            break;
        case 1:
            text = editView.getText().toString();
            break;
        case 2:
            text = spinnerView.getText().toString();
            break;
        case 4:
            text = wheelView.getText().toString();
            break;
        }
        return text;
    }

    @Override
    public void onClick(View v)
    {
        // Taken together, the four id checks pass only for the wheel view, so clicks on the
        // content or edit views do nothing here.
        if (v.getId() != R.id.t_content && v.getId() != R.id.t_edit
                && v.getId() != R.id.t_spinner && v.getId() == R.id.t_wheel)
        {
            if (4 == viewType && entries != null)
            {
                if (wheelDialog == null)
                {
                    // The cast needs the row to have been built with an Activity context; any
                    // other Context throws ClassCastException here.
                    wheelDialog = new WheelDialog((Activity) context);
                    wheelDialog.show(v, (String[]) entries, this);
                }
                else
                {
                    wheelDialog.show(v, (String[]) entries, this);
                }
            }
            else if (wheelDialog != null)
            {
                wheelDialog.show(v, (String[]) entries, this);
            }
        }
    }

    /**
     * Replaces the wheel choices; the change takes effect on the next wheel click, because entries
     * is read each time the dialog is shown.
     */
    public void setArray(String[] items)
    {
        entries = items;
    }

    /**
     * Writes to the same widget that getText reads; type 3 and unknown types ignore the value.
     */
    public void setContent(String content)
    {
        switch (viewType)
        {
        case 0:
            contentView.setText(content);
            break;
        case 1:
            editView.setText(content);
            break;
        case 2:
            spinnerView.setText(content);
            break;
        case 4:
            wheelView.setText(content);
            break;
        default:
            break;
        }
    }

    public void setMoreVisibility(int moreVisibility)
    {
        if (moreVisibility == 0)
        {
            moreView.setVisibility(View.VISIBLE);
        }
        else if (1 == moreVisibility)
        {
            moreView.setVisibility(View.INVISIBLE);
        }
        else
        {
            moreView.setVisibility(View.GONE);
        }
    }
}
