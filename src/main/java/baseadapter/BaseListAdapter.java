package baseadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items whose rows all come from one layout. Subclasses fill a
 * row in convert. The changing methods notify the list, except removeWithoutNotify.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;

    public BaseListAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    /**
     * The given list is copied; null starts empty.
     */
    public BaseListAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterViewHolder holder = AdapterViewHolder.get(context, convertView, parent, layoutResId, position);
        convert(holder, getItem(position));
        return holder.itemView;
    }

    /** Fills the row of holder with item. */
    protected abstract void convert(AdapterViewHolder holder, T item);

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void add(int location, T item) {
        data.add(location, item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addAll(int location, List<T> items) {
        if (items != null) {
            data.addAll(location, items);
        }
        notifyDataSetChanged();
    }

    /** Replaces all items with the given ones (none for null). */
    public void replaceAll(List<T> items) {
        data.clear();
        addAll(items);
    }

    public void remove(int index) {
        data.remove(index);
        notifyDataSetChanged();
    }

    /** Removes the item at index; the caller notifies the list later. */
    public void removeWithoutNotify(int index) {
        data.remove(index);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
