/*
 * RecyclerView adapter for the reward grids. Each cell shows a reward's icon and name, and a tap
 * reports the cell's position to an optional ItemClickListener. The list comes from setData, and
 * the adapter reports zero items until a list is given.
 */
package com.quanolin.masterkegel.rewards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.AppContextUtil;
import com.quanolin.masterkegel.utils.AppUtils;

import java.util.List;

/**
 * Adapter that shows rewards in a grid.
 */
public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    private List<Reward> rewards;
    private ItemClickListener clickListener;

    public RewardAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.itemReward, parent, false);
        return new RewardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RewardViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
        // Each icon is made square at a quarter of the screen width minus 120dp, to fit four
        // columns. For example, if getScreenWidth returns 1080 and dpToPx returns 360, each icon
        // is 180 by 180.
        layoutParams.height = layoutParams.width =
                (AppUtils.getScreenWidth() - AppUtils.dpToPx(AppContextUtil.getContext(), 120.0F)) / 4;
        //根据屏幕大小决定item大小
        holder.icon.setLayoutParams(layoutParams);

        holder.icon.setImageResource(rewards.get(position).getIconRes());
        holder.titleText.setText(rewards.get(position).getName());
        // The position is captured when the cell is bound, but clickListener is read at tap time,
        // so a listener set after binding still receives the tap.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cell is bound before setData is called.
        return rewards == null ? 0 : rewards.size();
    }

    /**
     * Keeps the given list reference itself and sends no change notification to the RecyclerView.
     */
    public void setData(List<Reward> rewards) {
        this.rewards = rewards;
    }

    /**
     * implement this interface if item clicks are required
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class RewardViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private TextView titleText;
        private ImageView icon;

        public RewardViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rewardItemContainer);
            titleText = itemView.findViewById(R.id.rewardItemTitle);
            icon = itemView.findViewById(R.id.rewardItemIcon);
        }
    }

}
