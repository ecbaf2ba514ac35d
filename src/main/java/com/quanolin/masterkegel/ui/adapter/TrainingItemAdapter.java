/*
 * Shows items as rows built in code: a LinearLayout holding a label that takes the free width and
 * a check glyph. The two views are found again through ids generated once for the class, and
 * convert fills them from each item. The click listener is attached once per new holder and reads
 * the adapter position at tap time.
 */
package com.quanolin.masterkegel.ui.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Shows TrainingItems as rows of label and check mark; the mark is visible on checked rows. Rows
 * are built in code; a tap goes to the OnItemClickListener.
 */
public class TrainingItemAdapter extends BaseQuickAdapter<TrainingItem, BaseViewHolder> {

    /**
     * Generated once when the class loads and shared by every row; convert finds the label and the
     * mark by these ids.
     */
    private static final int NAME_ID = View.generateViewId();
    private static final int CHECK_ID = View.generateViewId();

    public TrainingItemAdapter(List<TrainingItem> data) {
        super(data);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 16dp becomes pixels through dp, using the parent's display metrics.
        int padding = dp(parent, 16);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(parent.getContext());
        name.setId(NAME_ID);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        name.setTextColor(Color.BLACK);
        // Zero width with weight 1 lets the label fill the remaining space, which pushes the check
        // mark to the right edge.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView check = new TextView(parent.getContext());
        check.setId(CHECK_ID);
        check.setText("✓");
        check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        check.setTextColor(Color.rgb(235, 136, 14));
        row.addView(check);
        final BaseViewHolder holder = new BaseViewHolder(row);
        row.setOnClickListener(v -> {
            // Read at tap time, so a row that has moved reports its current position. NO_POSITION,
            // for a row being removed, is skipped.
            int position = holder.getAdapterPosition();
            if (getOnItemClickListener() != null && position != RecyclerView.NO_POSITION) {
                getOnItemClickListener().onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainingItem item) {
        helper.setText(NAME_ID, item.getName());
        helper.setVisible(CHECK_ID, item.isChecked());
    }

    private static int dp(View view, int value) {
        // Truncated to an int: 16dp at density 2.75 gives 44 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
