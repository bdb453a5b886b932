package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Shows a list adapter whose rows hold their own clickable views: attachTo lets the list's rows
 * pass touches to them. Changes of the wrapped adapter reach the list.
 */
public class AdapterWrapper extends BaseAdapter {

    private final ListAdapter adapter;

    public AdapterWrapper(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public void attachTo(ListView listView) {
        listView.setItemsCanFocus(true);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
