/*
 * Base adapter for list and grid views. A subclass supplies only bind. getView inflates the row
 * layout when no recycled view is offered, then hands the row and its item to bind. Count and item
 * lookups read the held list directly, so changes to that list appear after notifyDataSetChanged.
 */
package cn.com.velbevan.ui.corelib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter over a held (not copied) list: each row is the given layout, filled by bind.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    private final Context context;
    protected final List<T> list;
    private final int layout;

    protected RowAdapter(Context context, List<T> list, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no recycled view. A reused view keeps its old
        // contents until bind overwrites them, so bind has to set every field it shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bind(convertView, list.get(position));
        return convertView;
    }

    /** Shows the item in the row. */
    protected abstract void bind(View row, T item);

    /**
     * The id must name a TextView inside the row. A missing id gives a NullPointerException and a
     * view of another type gives a ClassCastException.
     */
    protected static void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
