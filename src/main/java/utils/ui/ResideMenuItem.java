/*
 * Builds one menu row by inflating a layout into this LinearLayout and keeping its icon and title
 * views, which the setters fill from resource ids or strings.
 */
package utils.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.quavelio.libxc.R;

public class ResideMenuItem extends LinearLayout {
	/** menu item  icon  */
	private ImageView icon;
	/** menu item  title */
	private TextView title;

	public ResideMenuItem(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Using this as the root attaches the inflated views here, so the findViewById lookups
		// below find them.
		inflater.inflate(R.layout.t_residemenu_item, this);
		icon = (ImageView) findViewById(R.id.iv_icon);
		title = (TextView) findViewById(R.id.tv_title);
	}

	public void setIcon(int resid) {
		this.icon.setImageResource(resid);
	}

	public void setTitle(int resid) {
		this.title.setText(resid);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}
}
