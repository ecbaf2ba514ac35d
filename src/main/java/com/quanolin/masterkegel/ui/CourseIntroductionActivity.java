/*
 * Shows one course's icon, title, scrollable description, up to four level tabs and a start
 * button. setupViews reads the course index and optional level from the intent, falling back to
 * the user's saved level, then binds views and calls refreshLevelView. Each tab click sets
 * levelIndex and calls refreshLevelView, which writes that level's total and completed days into
 * the progress text and marks the matching tab selected. The start button saves the course and
 * level through UserInfoManager and returns RESULT_OK, which CourseActivity answers by finishing.
 */
package com.quanolin.masterkegel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.KegelApplication;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.widget.BadgeView;

public class CourseIntroductionActivity extends BaseActivity {
    private final String TAG = CourseIntroductionActivity.class.getSimpleName();
    /**
     * Must equal the key CourseActivity writes; when it is absent, courseIndex defaults to 0.
     */
    private final String EXTRA_SELECTED_COURSE = "selected_course";
    /**
     * When this extra is absent, the -1 default tells setupViews to load the saved level instead.
     */
    private final String EXTRA_LEVEL = "courselevel";

    /**
     * The icon, title and description arrays are all indexed by courseIndex, in the same course
     * order as the CourseActivity grid.
     */
    private int[] courseIcons = new int[]{
            R.mipmap.Z0,
            R.mipmap.z2, R.mipmap.S2,
            R.mipmap.O2, R.mipmap.Q2,
            R.mipmap.U2
    };
    private int[] courseTitles = new int[]{
            R.string.R1,
            R.string.W1, R.string.V1,
            R.string.S1, R.string.U1,
            R.string.T1
    };
    private int[] courseDescriptions = new int[]{
            R.string.e,
            R.string.E1, R.string.u0,
            R.string.K, R.string.t0,
            R.string.P
    };

    private ImageView courseIcon;
    private TextView titleView;
    private TextView descriptionView;
    private TextView progressText;
    private Button startButton;

    private TextView levelTab0;
    private TextView levelTab1;
    private TextView levelTab2;
    private TextView levelTab3;

    private int courseIndex;
    /**
     * The level shown and the level saved by the start button; set in setupViews, changed by the
     * tab handlers, and read by refreshLevelView.
     */
    private int levelIndex = 0;
    private ImageView backButton;

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private int loadCurrentLevel() {
        // Check which course and level the user has achieved
        UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        // The saved level is used only when the saved course is the one on screen. Example: saved
        // course 2 at level 3 gives 3 when viewing course 2 and 0 when viewing course 4. With no
        // user, -1 never equals a grid index, so the result is 0.
        return ((userInfo == null ? -1 : userInfo.getCurrentCourse()) == courseIndex) ?
                userInfo.getCurrentLevel() : 0;
    }

    /**
     * Picks the label for a level; the format call in refreshLevelView passes total days first,
     * then completed days. Levels outside 0 to 3 get -1.
     */
    private int getLevelLabelRes(int level) {
        switch (level) {
            case 0:
                return R.string.b4;
            case 1:
                return R.string.c4;
            case 2:
                return R.string.d4;
            case 3: return R.string.e4;
            default:
                return -1;
        }
    }

    /**
     * The four tab handlers are bound as method references; each only sets its level and redraws.
     */
    private void selectLevel0(View view) {
        levelIndex = 0;
        refreshLevelView();
    }

    private void selectLevel1(View view) {
        levelIndex = 1;
        refreshLevelView();
    }

    private void selectLevel2(View view) {
        levelIndex = 2;
        refreshLevelView();
    }

    private void selectLevel3(View view) {
        levelIndex = 3;
        refreshLevelView();
    }

    private void refreshLevelView() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        UserInfo userInfo = userInfoManager.getDefaultUserInfo();
        // Without a default user, completed days read as 0 while the total still comes from
        // CourseDataManager.
        int completedDays = userInfo == null ? 0 : databaseHelper.getCourseLevelCompleteDays(
                userInfo.getUuuId(),
                courseIndex,
                levelIndex);
        CourseDataManager courseDataManager = CourseDataManager.getInstance();
        int totalDays = courseDataManager.getLevelTotalDays(
                courseIndex,
                levelIndex);
        // Example: 21 total days and 5 completed at level 1 format the level-1 label with (21, 5).
        progressText.setText(String.format(getString(getLevelLabelRes(levelIndex)), totalDays, completedDays));
        // Each tab's selected flag is set on every refresh, so the tab for the previous level is
        // cleared, not left selected.
        levelTab0.setSelected(levelIndex == 0);
        // Debug trace of the first tab's view states only.
        Log.d(TAG, "View states: selected=" + levelTab0.isSelected() +
                ", pressed=" + levelTab0.isPressed() +
                ", focused=" + levelTab0.isFocused() +
                ", enabled=" + levelTab0.isEnabled());
        levelTab1.setSelected(levelIndex == 1);
        levelTab2.setSelected(levelIndex == 2);
        levelTab3.setSelected(levelIndex == 3);
    }

    public void setupViews() {
        // Retrieve current course from intent
        Intent intent = getIntent();
        courseIndex = intent.getIntExtra(EXTRA_SELECTED_COURSE, 0);
        levelIndex = intent.getIntExtra(EXTRA_LEVEL, -1);
        if (levelIndex == -1) {
            // Only when the intent gave no level does the user's saved progress decide the
            // starting tab.
            levelIndex = loadCurrentLevel();
        }
        backButton = findViewById(R.id.R3);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        courseIcon = findViewById(R.id.Y3);
        // courseIndex comes from a CourseActivity grid position, 0 to 5, matching the six entries
        // of each array.
        courseIcon.setImageResource(courseIcons[courseIndex]);
        titleView = findViewById(R.id.X3);
        progressText = findViewById(R.id.c4);
        titleView.setText(getResources().getString(courseTitles[courseIndex]));
        descriptionView = findViewById(R.id.Q3);
        // Lets a description longer than the view scroll inside the TextView.
        descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        descriptionView.setText(getResources().getString(courseDescriptions[courseIndex]));
        levelTab0 = findViewById(R.id.Fc);
        levelTab0.setOnClickListener(this::selectLevel0);
        levelTab1 = findViewById(R.id.ha);
        levelTab1.setOnClickListener(this::selectLevel1);
        levelTab2 = findViewById(R.id.n7);
        levelTab2.setOnClickListener(this::selectLevel2);
        levelTab3 = findViewById(R.id.y9);
        levelTab3.setOnClickListener(this::selectLevel3);
        if (courseIndex == 6) {
            levelTab2.setVisibility(View.GONE);
            levelTab3.setVisibility(View.GONE);
        } else {
            levelTab2.setVisibility(View.VISIBLE);
            levelTab3.setVisibility(View.VISIBLE);
        }

        // Runs after progressText and all four tabs are looked up, because it writes to each of
        // them.
        refreshLevelView();
        // Badges are attached to the level tabs only when KegelApplication.initialized is set.
        if (KegelApplication.initialized) {
            // The first badge sits at its tab's top-right corner; the other three are centred on
            // theirs.
            BadgeView levelBadge0 = new BadgeView(this, levelTab0);
            levelBadge0.setBackgroundResource(R.mipmap.e1);
            levelBadge0.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            levelBadge0.show();

            BadgeView levelBadge1 = new BadgeView(this, levelTab1);
            levelBadge1.setBackgroundResource(R.mipmap.e1);
            levelBadge1.setBadgePosition(BadgeView.POSITION_CENTER);
            levelBadge1.show();

            BadgeView levelBadge2 = new BadgeView(this, levelTab2);
            levelBadge2.setBackgroundResource(R.mipmap.e1);
            levelBadge2.setBadgePosition(BadgeView.POSITION_CENTER);
            levelBadge2.show();
            BadgeView levelBadge3 = new BadgeView(this, levelTab3);
            levelBadge3.setBackgroundResource(R.mipmap.e1);
            levelBadge3.setBadgePosition(BadgeView.POSITION_CENTER);
            levelBadge3.show();
        }


        startButton = findViewById(R.id.cg);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                // Saves the course and the level currently shown, so a tab chosen just before the
                // tap is the one stored.
                userInfoManager.setCourseTypeAndLevel(courseIndex,levelIndex);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, whose findViewById calls rely on it.
        setContentView(R.layout.a0);
        setupViews();
    }


}
