/*
 * Shows a list of SelectItem options as toggle labels, each a quarter of the screen wide. A tap
 * flips the tapped item's own selected flag and rebinds every row. The item objects therefore hold
 * the selection, and getSelectedValues reads it back as the values of the selected items, in list
 * order.
 */
package com.quanolin.masterkegel.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

    private final List<SelectItem> items;
    private final int itemWidth;

    /**
     * Stores the caller's list itself, so a toggle here changes the caller's items. The width is
     * truncated to an int: a 1080 px screen gives 270 px.
     */
    public OptionAdapter(List<SelectItem> items) {
        this.items = items;
        this.itemWidth = (int) (AppUtils.getScreenWidth() * 0.25);
    }

    public List<Integer> getSelectedValues() {
        List<Integer> selectedValues = new ArrayList<>();
        for (int i  = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                selectedValues.add(items.get(i).getValue());
            }
        }
        return selectedValues;
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        SelectItem item = items.get(position);
        holder.labelView.setText(item.getTitleRes());
        holder.labelView.setSelected(item.isSelected());
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this item, and each rebind installs a new listener.
                // notifyDataSetChanged rebinds all rows so the changed selected state is drawn.
                item.setSelected(!item.isSelected());
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.masterkegel_item_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            // The view was inflated with the RecyclerView as its parent, so its params are
            // RecyclerView.LayoutParams and the cast holds. Setting equal minimum and maximum
            // widths pins the label to itemWidth.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);

            labelView = itemView.findViewById(R.id.option_text);
            labelView.setMaxWidth(itemWidth);
            labelView.setMinWidth(itemWidth);

        }
    }
}
