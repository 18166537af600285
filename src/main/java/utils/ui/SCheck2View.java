/*
 * Builds a vertical white row with two image check boxes, a label and one of three value widgets,
 * all set up from XML attributes in the constructor. init inflates the layout, reads the
 * attributes into fields and then applies them, so those fields only matter during construction.
 * Clicking the first box or the label toggles the first box, and clicking the second box toggles
 * the second. Public setters change texts, checks and the spinner list afterwards.
 */
package utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.quavelio.libxc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.ui.spinner.CustomerSpinner;

public class SCheck2View extends LinearLayout implements View.OnClickListener {

	private SCheckBox check1;
	private SCheckBox check2;
	private TextView checkText;
	private TextView content;
	private EditText editText;
	private CustomerSpinner spinner;
	private View divider;

	/**
	 * Resource ids read from attributes; 0 means the attribute was absent, and the inflated text
	 * is then left as it is.
	 */
	private int checkTextId;
	private int contentId;
	private CharSequence[] entries;
	private int hintId;
	/**
	 * Chooses the visible value widget: 0 shows content, 1 shows editText, and any other value
	 * shows the spinner.
	 */
	private int viewType;
	private boolean showDivider;

	public SCheck2View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.setOrientation(LinearLayout.VERTICAL);
		// White is the default; a nonzero xc_t_background color read below replaces it.
		this.setBackgroundColor(Color.WHITE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.t_scheck2_view, this);

		check1 = (SCheckBox) findViewById(R.id.t_check_1);
		check2 = (SCheckBox) findViewById(R.id.t_check_2);
		checkText = (TextView) findViewById(R.id.t_check_text);
		content = (TextView) findViewById(R.id.t_content);
		editText = (EditText) findViewById(R.id.t_edit);
		spinner = (CustomerSpinner) findViewById(R.id.t_spinner);
		divider = findViewById(R.id.t_divider);

		check1.setOnClickListener(this);
		check2.setOnClickListener(this);
		checkText.setOnClickListener(this);
		content.setOnClickListener(this);

		TypedArray ta = this.getContext().obtainStyledAttributes(attrs, R.styleable.xc);
		int N = ta.getIndexCount();
		// Only attributes present in XML are indexed, so fields for absent ones keep their Java
		// defaults; for example, showDivider stays false when t_divider is not given.
		for (int i = 0; i < N; i++) {
			int id = ta.getIndex(i);
			if (id == R.styleable.xc_t_checkText) {
				this.checkTextId = ta.getResourceId(id, 0);
			} else if (id == R.styleable.xc_t_checkText2) {
				this.contentId = ta.getResourceId(id, 0);
			} else if (id == R.styleable.xc_t_divider) {
				this.showDivider = ta.getBoolean(id, true);
			} else if (id == R.styleable.xc_t_background) {
				int color = ta.getColor(id, Color.WHITE);
				// A color of 0, fully transparent, is ignored and the white background is kept.
				if (0 != color) {
					this.setBackgroundColor(color);
				}
			} else if (R.styleable.xc_t_hint == id) {
				this.hintId = ta.getResourceId(id, 0);
			} else if (R.styleable.xc_t_vtype == id) {
				this.viewType = ta.getInt(R.styleable.xc_t_vtype, 0);
			} else if (R.styleable.xc_t_entries == id) {
				this.entries = ta.getTextArray(id);
			}
		}
		ta.recycle();

		if (0 != this.checkTextId) {
			this.checkText.setText(this.checkTextId);
		}

		if (0 != this.contentId) {
			this.content.setText(this.contentId);
		}

		if (0 != this.hintId) {
			this.editText.setHint(this.hintId);
		}

		if (0 == this.viewType) {
			this.content.setVisibility(VISIBLE);
		}
		else if (1 == this.viewType){
			this.editText.setVisibility(VISIBLE);
		}
		else {
			this.spinner.setVisibility(VISIBLE);
		}

		if (null != this.entries) {
			ArrayList<String> entries = new ArrayList<String>();
			for (CharSequence entry : this.entries) {
				// Each entry must be a plain String for this cast to succeed.
				entries.add((String)entry);
			}
			this.spinner.setList(entries);
		}

		if (this.showDivider) {
			this.divider.setVisibility(VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the divider's space in the layout.
			this.divider.setVisibility(INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (R.id.t_check_1 == vid) {
			this.check1.setChecked(!this.check1.checked);
			if (null != this.listener) {
			}
		} else if (R.id.t_check_2 == vid) {
			this.check2.setChecked(!this.check2.checked);
			if (null != this.listener) {
			}
		} else if (R.id.t_check_text == vid) {
			// Tapping the label toggles the first box, the same as tapping that box.
			this.check1.setChecked(!this.check1.checked);
		}
	}

	/**
	 * set checkx state 
	 * @param checked
	 */
	public void setCheck1(boolean checked) {
		this.check1.setChecked(checked);
	}
	
	public void setCheck2(boolean checked) {
		this.check2.setChecked(checked);
	}

	public void setCheck2Enable(boolean enable) {
		// Turning clickability off stops taps on check2 from toggling it through onClick;
		// setCheck2 still changes it.
		this.check2.setClickable(enable);
	}
	
	/**
	 * set checkx text
	 * @param txt
	 */
	public void setCheckText(String txt) {
		this.checkText.setText(txt);
	}
	
	/**
	 * set text2
	 * @param txt
	 */
	public void setContent(String txt) {
		this.content.setText(txt);
	}

	public void setEditText(String txt) {
		this.editText.setText(txt);
	}

	public void setList(ArrayList<String> list) {
		this.spinner.setList(list);
	}

	public void setList(String[] arr) {
		// Arrays.asList returns a fixed-size view, so it is copied into an ArrayList for the
		// spinner.
		List<String> list = Arrays.asList(arr);
		this.spinner.setList(new ArrayList<String>(list));
	}

	private CheckListener listener;
	public void setListener(CheckListener listener) {
		this.listener = listener;
	}
	
	public interface CheckListener {
	}
}
