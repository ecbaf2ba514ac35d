/*
 * Lists six courses in a grid, each cell with an icon, a name and a round progress bar. setupViews
 * reads the default user's current course, builds the name and icon arrays, and computes one
 * completion percentage per course from CourseDataManager totals and DatabaseHelper completed
 * days. CourseAdapter then indexes those arrays and the percentage list by grid position. Tapping
 * a cell opens CourseIntroductionActivity with that position as the course, and a RESULT_OK reply
 * makes this screen finish too.
 */
package com.quanolin.masterkegel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.widget.CustomTextView;
import com.quanolin.masterkegel.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

public class CourseActivity extends BaseActivity {

    private static final int REQUEST_COURSE = 0;
    private static final int REQUEST_LEVEL = 1;
    private static final String EXTRA_SELECTED_COURSE = "selected_course";

    /**
     * Shared by all binds: getView overwrites it on each call, so it is meaningful only inside a
     * single getView call.
     */
    private CourseViewHolder holder = null;
    private int[] inactiveIcons;
    private int[] activeIcons;
    /**
     * Its length sets the adapter's item count, so it must line up index for index with both icon
     * arrays and the percentage list.
     */
    private String[] courseNames;
    private GridView gridView;
    private int currentCourse;
    private ImageView backButton;
    /**
     * Bounds the percentage loop; the grid's count comes from courseNames.length instead, so both
     * must stay at six or getView reads past the end of the list or arrays.
     */
    private int courseCount = 6;
    int widthSpec;
    int heightSpec;

    /**
     * Builds one percentage per course, in course order, by summing total and completed days over
     * levels 0 to 3 and dividing.
     */
    private List<Integer> loadProgressPercents() {
        CourseDataManager courseDataManager = CourseDataManager.getInstance();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        UserInfo defaultUserInfo = userInfoManager.getDefaultUserInfo();
        List<Integer> result = new ArrayList<>();

        // result的各个元素,对应 每个课程的完成百分比;
        for (int courseIndex = 0; courseIndex < courseCount; ++courseIndex) {
            int completeDaysForWholeCourse = 0;
            int totalDaysForWholeCourse = 0;
            // Each course is treated as exactly four levels, whose days are added together.
            for (int level = 0; level < 4; ++level) {
                totalDaysForWholeCourse += courseDataManager.getLevelTotalDays(
                        courseIndex, level
                );
                // With no default user the completed sum stays 0 while totals still add up, so
                // every bar shows 0.
                completeDaysForWholeCourse += defaultUserInfo == null ? 0 : databaseHelper.getCourseLevelCompleteDays(
                        defaultUserInfo.getUuuId(),
                        courseIndex,
                        level
                );
            }
            // Example: level totals 20+20+20+20 = 80 with 30 days done gives 0.375, and the int
            // cast truncates 37.5 to 37. With zero total and zero done, 0/0 is NaN and the cast
            // yields 0.
            float scale = (float) completeDaysForWholeCourse / (float) totalDaysForWholeCourse;
            result.add((int) (scale * 100));
        }
        return result;
    }

    private int loadCurrentCourse() {
        // Check which course the user has achieved
        UserInfo user = UserInfoManager.getInstance().getDefaultUserInfo();
        // -1 matches no grid position, so without a user no cell gets the current-course colour or
        // icon.
        return user == null ? -1 : user.getCurrentCourse();
    }

    public void setupViews() {
        // Must be set before the adapter is attached, since getView compares each position against
        // it.
        currentCourse = loadCurrentCourse();

        courseNames = new String[]{
                getResources().getString(R.string.R1),
                getResources().getString(R.string.W1),
                getResources().getString(R.string.V1),
                getResources().getString(R.string.S1),
                getResources().getString(R.string.U1),
                getResources().getString(R.string.T1)
        };

        inactiveIcons = new int[]{
                R.mipmap.Z0,
                R.mipmap.z2, R.mipmap.S2,
                R.mipmap.O2, R.mipmap.Q2,
                R.mipmap.U2
        };

        activeIcons = new int[]{
                R.mipmap.a1,
                R.mipmap.A2, R.mipmap.T2,
                R.mipmap.P2, R.mipmap.R2, R.mipmap.V2
        };

        backButton = findViewById(R.id.R3);
        backButton.setOnClickListener(backClickListener);
        gridView = findViewById(R.id.T3);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Percentages are computed only here, during onCreate; onResume does not reload them.
        List<Integer> percents = loadProgressPercents();
        gridView.setAdapter(new CourseAdapter(percents));
        gridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either request code with RESULT_OK closes this list, so starting a course in the
        // introduction screen returns past this grid.
        if ((requestCode == REQUEST_COURSE && resultCode == RESULT_OK) ||
                requestCode == REQUEST_LEVEL && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.Z);
        setupViews();
        widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(CourseActivity.this, CourseIntroductionActivity.class);
            // The grid position doubles as the course index; CourseIntroductionActivity reads the
            // same "selected_course" key and uses it to index its own six-entry arrays.
            intent.putExtra(EXTRA_SELECTED_COURSE, position);
            CourseActivity.this.startActivityForResult(intent, REQUEST_COURSE);
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    static class CourseViewHolder {
        ImageView icon;
        CustomTextView title;
        RoundProgressBar progressBar;
    }

    class CourseAdapter extends BaseAdapter {
        List<Integer> progressList;

        public CourseAdapter(List<Integer> progressList) {
            this.progressList = progressList;
        }

        @Override
        public int getCount() {
            return courseNames.length;
        }

        @Override
        public Object getItem(int position) {
            return courseNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: child views are looked up once per inflated cell and cached in
            // its tag, so recycled cells skip findViewById.
            if (convertView == null) {
                holder = new CourseViewHolder();
                // Inflated with a null parent, so the grid lays out the cell without attaching it.
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.N0, null);
                holder.icon = convertView.findViewById(R.id.R6);
                holder.title = convertView.findViewById(R.id.T6);
                holder.progressBar = convertView.findViewById(R.id.Z3);
                convertView.setTag(holder);
            } else {
                holder = (CourseViewHolder) convertView.getTag();
            }
            // Title colour is chosen on every bind, so a reused cell gets the colour for its
            // current position.
            if (currentCourse == position) {
                holder.title.setTextColor(getResources().getColor(R.color.k1));
            } else {
                holder.title.setTextColor(getResources().getColor(R.color.nc));
            }
            if (currentCourse == position) {
                holder.icon.setImageResource(inactiveIcons[position]);
            } else {
                holder.icon.setImageResource(activeIcons[position]);
            }
            // progressList must hold an entry for every position the grid asks for; it has
            // courseCount entries.
            holder.progressBar.setProgress(progressList.get(position));
            holder.title.setText(courseNames[position]);
            return convertView;
        }
    }

}
