/*
 * Shows every reward in three four-column grids, one per RewardManager category. onCreate sets up
 * the views and adapters and then calls loadRewards. loadRewards copies each category's rewards
 * from RewardManager's full list and swaps in a locked icon for any reward that DatabaseHelper
 * does not record for the default user. When a grid item is tapped, its position is mapped back to
 * a reward id and RewardPopWindowActivity is opened for it. The close button finishes the
 * activity.
 */
package com.quanolin.masterkegel.rewards;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.KegelApplication;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity shows all rewards in three grids; a click opens {@link RewardPopWindowActivity}.
 */
public class AllRewardsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rewardGridOne;
    private RecyclerView rewardGridTwo;
    private RecyclerView rewardGridThree;
    private RewardAdapter adapterOne;
    private RewardAdapter adapterTwo;
    private RewardAdapter adapterThree;
    private KegelApplication app;
    private ImageView closeButton;
    private RewardManager rewardManager;

    /**
     * Tapping the first grid maps the adapter position to a reward id in CATEGORY_0, and
     * RewardPopWindowActivity opens with that id.
     */
    RewardAdapter.ItemClickListener clickListenerOne = new RewardAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            int result = rewardManager.getRewardId(RewardManager.CATEGORY_0, position);
            showRewardPopup(result);
        }
    };
    /**
     * Same as the first grid's listener, but the position is looked up in CATEGORY_1.
     */
    RewardAdapter.ItemClickListener clickListenerTwo = new RewardAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            int result = rewardManager.getRewardId(RewardManager.CATEGORY_1, position);
            showRewardPopup(result);
        }
    };
    /**
     * Same as the first grid's listener, but the position is looked up in CATEGORY_2.
     */
    RewardAdapter.ItemClickListener clickListenerThree = new RewardAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            int result = rewardManager.getRewardId(RewardManager.CATEGORY_2, position);
            showRewardPopup(result);
        }
    };

    private void showRewardPopup(int rewardId) {
        RewardPopWindowActivity.launch(AllRewardsActivity.this, rewardId);
    }

    private void loadRewards() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        UserInfoManager infoManager = UserInfoManager.getInstance();
        UserInfo defaultUserInfo = infoManager.getDefaultUserInfo();

        // allRewards is indexed directly by reward id, so every id returned by
        // getRewardIdsForCategory must be a valid position in this list.
        List<Reward> allRewards = rewardManager.getAllRewards();
        int[] rewardIdsOne = rewardManager.getRewardIdsForCategory(RewardManager.CATEGORY_0);
        // This one list variable holds the working list for all three grids. Each loop gives it a
        // fresh ArrayList at i == 0, so rewards from different categories never end up in the same
        // list.
        List<Reward> rewardsOne = null;
        for (int i = 0; i < rewardIdsOne.length; i++) {
            // A new Reward is built for each item so the locked icon can replace the icon without
            // changing the shared object in allRewards.
            Reward reward = new Reward();
            if (i == 0) {
                rewardsOne = new ArrayList<>();
            }
            reward.setName(allRewards.get(rewardIdsOne[i]).getName());
            reward.setDescription(allRewards.get(rewardIdsOne[i]).getDescription());
            reward.setIconRes(allRewards.get(rewardIdsOne[i]).getIconRes());

            // The check uses the default user's id and the reward id. If no record exists, only
            // the icon is swapped; the name and description are still shown.
            if (!databaseHelper.isRewardExist(defaultUserInfo.getUuuId(), rewardIdsOne[i])) {
                reward.setIconRes(R.mipmap.rewardLockedIcon);
            }
            rewardsOne.add(reward);
            // The list holds every id of the category only on the last pass, so the adapter is
            // attached and filled once. For example, with 5 ids this happens when i is 4. If a
            // category has no ids, the loop never runs and that grid gets no adapter.
            if (rewardsOne.size() >= rewardIdsOne.length) {
                rewardGridOne.setAdapter(adapterOne);
                adapterOne.setData(rewardsOne);
            }
        }

        // The second category repeats the same copy-and-lock steps into a fresh list for the
        // second grid.
        int[] rewardIdsTwo = rewardManager.getRewardIdsForCategory(RewardManager.CATEGORY_1);
        for (int i = 0; i < rewardIdsTwo.length; i++) {
            Reward reward = new Reward();
            if (i == 0) {
                rewardsOne = new ArrayList<>();
            }
            reward.setName(allRewards.get(rewardIdsTwo[i]).getName());
            reward.setDescription(allRewards.get(rewardIdsTwo[i]).getDescription());
            reward.setIconRes(allRewards.get(rewardIdsTwo[i]).getIconRes());

            if (!databaseHelper.isRewardExist(defaultUserInfo.getUuuId(), rewardIdsTwo[i])) {
                reward.setIconRes(R.mipmap.rewardLockedIcon);
            }
            rewardsOne.add(reward);
            if (rewardsOne.size() >= rewardIdsTwo.length) {
                rewardGridTwo.setAdapter(adapterTwo);
                adapterTwo.setData(rewardsOne);
            }
        }
        // The third category repeats the same steps for the third grid.
        int[] rewardIdsThree = rewardManager.getRewardIdsForCategory(RewardManager.CATEGORY_2);
        for (int i = 0; i < rewardIdsThree.length; i++) {
            Reward reward = new Reward();
            if (i == 0) {
                rewardsOne = new ArrayList<>();
            }
            reward.setName(allRewards.get(rewardIdsThree[i]).getName());
            reward.setDescription(allRewards.get(rewardIdsThree[i]).getDescription());
            reward.setIconRes(allRewards.get(rewardIdsThree[i]).getIconRes());

            if (!databaseHelper.isRewardExist(defaultUserInfo.getUuuId(), rewardIdsThree[i])) {
                reward.setIconRes(R.mipmap.rewardLockedIcon);
            }
            rewardsOne.add(reward);
            if (rewardsOne.size() >= rewardIdsThree.length) {
                rewardGridThree.setAdapter(adapterThree);
                adapterThree.setData(rewardsOne);
            }
        }
        // Click listeners are set on all three adapters, including one that was never attached to
        // a grid.
        adapterOne.setClickListener(clickListenerOne);
        adapterTwo.setClickListener(clickListenerTwo);
        adapterThree.setClickListener(clickListenerThree);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.allRewardsClose) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityAllRewards);
        rewardGridOne = findViewById(R.id.rewardGridOne);
        rewardGridTwo = findViewById(R.id.rewardGridTwo);
        rewardGridThree = findViewById(R.id.rewardGridThree);
        rewardGridOne.setNestedScrollingEnabled(false);
        rewardGridTwo.setNestedScrollingEnabled(false);
        rewardGridThree.setNestedScrollingEnabled(false);
        // Each grid gets its own GridLayoutManager because RecyclerView refuses a layout manager
        // that is already attached to another view. The span of 4 matches the quarter-width icon
        // size computed in RewardAdapter.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        GridLayoutManager manager2 = new GridLayoutManager(this, 4);
        GridLayoutManager manager3 = new GridLayoutManager(this, 4);
        rewardGridOne.setLayoutManager(manager);
        rewardGridTwo.setLayoutManager(manager2);
        rewardGridThree.setLayoutManager(manager3);
        adapterOne = new RewardAdapter(AllRewardsActivity.this);
        adapterTwo = new RewardAdapter(AllRewardsActivity.this);
        adapterThree = new RewardAdapter(AllRewardsActivity.this);
        closeButton = findViewById(R.id.allRewardsClose);
        closeButton.setOnClickListener(this);

        app = KegelApplication.getInstance();
        rewardManager = RewardManager.getInstance();

        // This call must come last, because loadRewards uses the grids, the adapters and
        // rewardManager set above.
        loadRewards();
    }
}
