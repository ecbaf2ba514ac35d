/*
 * Popup activity that shows one reward, started through launch with a reward id. onCreate sizes
 * the window, reads the id back from the intent, and fills the title, icon and description from
 * RewardManager's list. The icon is the locked one when DatabaseHelper has no record of the reward
 * for the default user.
 */
package com.quanolin.masterkegel.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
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

/**
 * This class shows a simple a popup window
 */
public class RewardPopWindowActivity extends Activity implements View.OnClickListener {

    private ImageView closeButton;
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;

    /**
     * The id is stored under "rewardId", the same key that onCreate reads it back from.
     */
    public static void launch(Context context, int rewardId) {
        Intent intent = new Intent(context, RewardPopWindowActivity.class);
        intent.putExtra("rewardId", rewardId);
        context.startActivity(intent);
    }

    /**
     * Finishes the popup, the same way the close button does.
     */
    public void Onaction(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityRewardPopWindow);
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();   //获取对话框当前的参数值
        // The width is the display width minus AppUtils.dpToPx of 76, and the height is the full
        // display height. Both values are taken from the Display and written into the window
        // attributes object.
        p.width = d.getWidth() - AppUtils.dpToPx(RewardPopWindowActivity.this, 76.0F);
        p.height = d.getHeight();

        titleView = findViewById(R.id.rewardPopTitle);
        iconView = findViewById(R.id.rewardPopIcon);
        descView = findViewById(R.id.rewardPopDesc);

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        UserInfoManager infoManager = UserInfoManager.getInstance();
        UserInfo defaultUserInfo = infoManager.getDefaultUserInfo();
        RewardManager rewardManager = RewardManager.getInstance();
        List<Reward> allRewards = rewardManager.getAllRewards();

        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, it reads as -1, and the views keep their layout defaults.
            int rewardId = intent.getIntExtra("rewardId", -1);
            if (rewardId != -1) {
                // An unheld reward still shows its name and description; only the icon becomes the
                // locked one. rewardId must be a valid index into allRewards.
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

        closeButton = findViewById(R.id.rewardPopClose);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rewardPopClose) {
            finish();
        }
    }

}
