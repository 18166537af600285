/*
 * Adapts a list of SpinnerItem into dialog rows of two kinds: selectable rows with text and a
 * check box, and tip rows that show text only. Each item's viewType int picks the kind by matching
 * a RowType ordinal. View holders cached in each row's tag avoid repeated findViewById calls, and
 * the row at selectedPosition is drawn checked.
 */
package utils.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnolia.quavelio.libxc.R;

import java.util.List;

public final class SpinnerAdapter extends BaseAdapter {
	private List<SpinnerItem> items;
	private Context context;
	/**
	 * Set by the constructor; the row at this index is checked and every other normal row is
	 * unchecked.
	 */
	int selectedPosition = 0;

	public SpinnerAdapter(Context context, List<SpinnerItem> items,
			int selectedPosition) {
		this.context = context;
		this.items = items;
		this.selectedPosition = selectedPosition;
	}

	private SpinnerItem getItemAt(int position) {
		// A null list yields null here, but getCount then reports 0, so the list asks for no rows.
		return this.items == null ? null : this.items
				.get(position);
	}

	public final int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public final Object getItem(int position) {
		return getItemAt(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the item's own viewType, so it must be 0 or 1 (ITEM_NORMAL or ITEM_TIPS) to fit
	 * getViewTypeCount of 2.
	 */
	public final int getItemViewType(int position) {
		return this.items == null ? RowType.ITEM_NORMAL.ordinal()
				: this.items.get(position).viewType;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == RowType.ITEM_NORMAL.ordinal()) {
			NormalViewHolder holder = null;
			if (convertView == null) {
				holder = new NormalViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.t_dialog_spinner_item, parent, false);
				holder.textView = (TextView) convertView
						.findViewById(R.id.itemText);
				holder.checkBox = (SCheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				// Reading the tag is valid because the list recycles a view only into rows of the
				// same type, and each type stores its own holder class.
				holder = (NormalViewHolder) convertView.getTag();
			}
			SpinnerItem normalItem = getItemAt(position);
			holder.textView.setText(normalItem.text);
			if (position == this.selectedPosition) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		} else {
			TipsViewHolder holder = null;
			if (convertView == null) {
				holder = new TipsViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.t_dialog_spinner_item_tips, parent, false);
				holder.textView = (TextView) convertView
						.findViewById(R.id.itemText);
				convertView.setTag(holder);
			} else {
				holder = (TipsViewHolder) convertView.getTag();
			}
			SpinnerItem tipsItem = getItemAt(position);
			holder.textView.setText(tipsItem.text);
		}
		return convertView;
	}

	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * Tip rows are disabled, so they cannot be clicked or selected.
	 */
	public final boolean isEnabled(int position) {
		return RowType.ITEM_NORMAL.ordinal() == getItemViewType(position);
	}
}
