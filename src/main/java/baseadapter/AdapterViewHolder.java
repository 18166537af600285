package baseadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder of one list row: the row view and its child views looked up once by id. It is kept as
 * the row view's tag, so a recycled row brings its holder back.
 */
public class AdapterViewHolder {

    /** The row view. */
    public final View itemView;
    /** The row view (same as itemView). */
    public final View convertView;

    private final SparseArray<View> views = new SparseArray<View>();
    private int position;

    private AdapterViewHolder(View itemView) {
        this.itemView = itemView;
        this.convertView = itemView;
        itemView.setTag(this);
    }

    /**
     * The holder of convertView, or a new row inflated from layoutId when convertView is null
     * or was made for another holder.
     */
    public static AdapterViewHolder get(Context context, View convertView, ViewGroup parent,
                                        int layoutId, int position) {
        AdapterViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof AdapterViewHolder) {
            holder = (AdapterViewHolder) convertView.getTag();
        } else {
            holder = new AdapterViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        holder.position = position;
        return holder;
    }

    /**
     * The child view with the given id, looked up once per row.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** The list position the row shows now. */
    public int getPosition() {
        return position;
    }
}
