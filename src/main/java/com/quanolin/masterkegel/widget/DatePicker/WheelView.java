/*
 * Feeds the base wheel through a BaseAdapter that reads the items list live, so the list changes
 * only inside setItems, which then notifies the adapter and restores the selection. Each row is a
 * centred black 18sp TextView with a fixed 40dp height.
 */
package com.quanolin.masterkegel.widget.DatePicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text wheel for the date and time pickers: the app's wheel showing a list of strings.
 */
public class WheelView extends com.quanolin.masterkegel.widget.WheelView {

    private final List<String> items = new ArrayList<>();
    /**
     * Positions are list indices, and item IDs equal positions.
     */
    private final BaseAdapter textAdapter = new BaseAdapter() {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused with its styling; any other convertView is ignored and
            // a new one is built.
            TextView text = convertView instanceof TextView ? (TextView) convertView : null;
            if (text == null) {
                text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                text.setTextColor(Color.BLACK);
                int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, parent.getResources().getDisplayMetrics());
                // The 40dp height is set once at creation, and recycled rows keep it.
                text.setLayoutParams(new WheelLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            }
            text.setText(items.get(position));
            return text;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(textAdapter);
    }

    /**
     * Replaces the texts; the selection is kept where possible.
     */
    public void setItems(List<String> texts) {
        items.clear();
        items.addAll(texts);
        // Read before the notify, so this is the position from the old list.
        int keep = getSelectedItemPosition();
        textAdapter.notifyDataSetChanged();
        // Clamped into the new range: keep 30 with 28 items gives 27, and an empty list gives
        // max(0, -1), which is 0.
        setSelection(Math.max(0, Math.min(keep, items.size() - 1)));
    }
}
