/*
 * Full-screen dialog-style activity that shows one reward's name, description and icon. The reward
 * id comes from the "rewardId" intent extra. DatabaseHelper decides whether the default user holds
 * the reward; if not, the locked icon is shown in place of the reward's own icon.
 */
package com.quanolin.masterkegel.rewards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.utils.AppUtils;

import java.util.List;

public class GetRewardActivity extends Activity implements View.OnClickListener {

    private ImageView closeButton;
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityGetReward);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();   //获取对话框当前的参数值
        // The width is the display width in pixels minus AppUtils.dpToPx of 76, and the height is
        // the full display height. Both values are written into the window attributes object
        // returned just above.
        p.width = dm.widthPixels - AppUtils.dpToPx(GetRewardActivity.this, 76.0F);
        p.height = dm.heightPixels;

        titleView = findViewById(R.id.getRewardTitle);
        iconView = findViewById(R.id.getRewardIcon);
        descView = findViewById(R.id.getRewardDesc);

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        UserInfoManager infoManager = UserInfoManager.getInstance();
        UserInfo defaultUserInfo = infoManager.getDefaultUserInfo();
        RewardManager rewardManager = RewardManager.getInstance();
        List<Reward> allRewards = rewardManager.getAllRewards();

        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, the default of -1 skips the block, and the views keep
            // whatever the layout gives them.
            int rewardId = intent.getIntExtra("rewardId", -1);
            if (rewardId != -1) {
                // Whether the reward is held or not, the name and description are shown the same
                // way; only the icon differs. rewardId is used directly as an index into
                // allRewards.
                if (!databaseHelper.isRewardExist(defaultUserInfo.getUuuId(), rewardId)) {
                    titleView.setText(allRewards.get(rewardId).getName());
                    iconView.setImageResource(R.mipmap.rewardLockedIcon);
                    descView.setText(allRewards.get(rewardId).getDescription());
                } else {
                    titleView.setText(allRewards.get(rewardId).getName());
                    iconView.setImageResource(allRewards.get(rewardId).getIconRes());
                    descView.setText(allRewards.get(rewardId).getDescription());
                }
            }
        }

        closeButton = findViewById(R.id.getRewardClose);
        closeButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the close button ends the activity; clicks from any other view are ignored.
        if (v.getId() == R.id.getRewardClose) {
            finish();
        }
    }
}
