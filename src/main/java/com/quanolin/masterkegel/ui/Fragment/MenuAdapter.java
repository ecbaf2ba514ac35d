/*
 * Adapts a list of MenuItem entries to a ListView, each row showing the item's title and icon
 * resource. Rows are inflated once and recycled, and a ViewHolder kept in each row's tag caches
 * its two child views. setItems replaces the backing list and redraws.
 */
package com.quanolin.masterkegel.ui.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.magickegel.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    /**
     * The list passed in is kept as is, not copied; count, items and rows are all read from it on
     * demand.
     */
    private ArrayList<MenuItem> items;

    private LayoutInflater inflater;

    public MenuAdapter(Context context, ArrayList<MenuItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged makes the attached ListView rebuild its rows from the new list.
     */
    public void setItems(ArrayList<MenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row index, so it matches the position given to click listeners.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        MenuItem item = items.get(position);
        // A null convertView means no recycled row is available. A new row is inflated and its
        // holder is stored in the tag, so later reuse of that row skips the view lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.H1, null);
            viewHolder.title = convertView.findViewById(R.id.T7);
            viewHolder.icon = convertView.findViewById(R.id.S7);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row always carries the holder set when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(item.getTitle());
        viewHolder.icon.setImageResource(item.getIconRes());
        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView icon;
    }
}
