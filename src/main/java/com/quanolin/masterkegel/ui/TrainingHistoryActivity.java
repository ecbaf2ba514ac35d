/*
 * Shows a training history list with one row per date on which the default user has records.
 * onCreate loads the date set from DatabaseHelper, fills recordsByDate and dateList, sorts
 * dateList in descending string order and attaches HistoryAdapter. The row count comes from the
 * size of recordsByDate, while each row takes its date from dateList and queries its figures from
 * the database again by that date. A day row shows the record count against the current course
 * goal, the total duration, a progress ring and a nested list of that day's sensor records.
 * RecordAdapter renders that nested list with scores from a DataAnalyzer chosen by device type.
 * updateUserStatistics recomputes totals into the default UserInfo and saves it.
 */
package com.quanolin.masterkegel.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.Records;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.dtos.DataAnalyzer;
import com.quanolin.masterkegel.dtos.SensorAnalyzeManager;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.DateUtils2;
import com.quanolin.masterkegel.widget.CircularSeekBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**训练记录
 *
 */
public class TrainingHistoryActivity extends BaseActivity {

    private static final String LOG_TAG = "TrainingHistoryActivity";
    /**
     * Training dates as strings, one per row, in descending order after onCreate sorts them.
     */
    private List<String> dateList=new ArrayList<>();
    private TextView emptyView;
    /**
     * One list of records per date, added in the set's iteration order; the adapter uses only its
     * size.
     */
    private List<List<Records>> recordsByDate =new ArrayList<>();
    private Set<String> trainingDates;

    private ListView historyList;

    private ImageView backButton;


    @Override
    protected void enableEdgeToEdge(View toolbar) {
        // The passed view is ignored; the toolbar from this layout is always used.
        super.enableEdgeToEdge(findViewById(R.id.toolbar));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.activity_training_history);
        emptyView = findViewById(R.id.empty_view);
        historyList=findViewById(R.id.history_list);
        UserInfo defaultUserInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        trainingDates=DatabaseHelper.getInstance().getTrainingDateFromRecord(defaultUserInfo.getUuuId());
        // With no dates the empty view is shown and the adapter is still attached, reporting zero
        // rows.
        if (trainingDates==null||trainingDates.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            // A Set has no guaranteed order, so both lists are filled in whatever order it
            // iterates.
            for (String trainingDate:trainingDates){
                Log.e(LOG_TAG, "-->date:5555555555 "+trainingDate);
                List<Records> recordsListInOneDay = DatabaseHelper.getInstance().getRecordsListInOneDay(defaultUserInfo.getUuuId(),trainingDate);

                recordsByDate.add(recordsListInOneDay);
                dateList.add(trainingDate);

            }
            // Reversed string comparison puts the larger string first. getView parses these
            // strings as yyyy-MM-dd, and for dates in that form this puts the newest date first.
            Collections.sort(dateList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {


                    return o2.compareTo(o1);

                }
            });
            emptyView.setVisibility(View.GONE);

        }
        // Set up back button
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        historyList.setAdapter(new HistoryAdapter(TrainingHistoryActivity.this));

        super.onCreate(bundle);

    }

    private List<String> getDateList() {
        return dateList;
    }
    private List<List<Records>> getRecordsByDate() {
        return recordsByDate;
    }
    // Inner class for ListView adapter
    private class HistoryAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        public HistoryAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context=context;
        }
        /**
         * Counts the default user's training records for the given date, treating a null result
         * from the database as zero.
         */
        private int getRecordCount(String date){
            UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
            List<Records> trainingRecordsOfOneDay = DatabaseHelper.getInstance().getTrainingRecordsOfOneDay(userInfo.getUuuId(), date);
            return trainingRecordsOfOneDay == null ? 0 : trainingRecordsOfOneDay.size();
        }

        /**
         * Sets the nested ListView's height to the sum of all its rows plus the dividers, so the
         * list shows every record without scrolling inside the outer list.
         */
        public void fitListHeight(ListView listView) {
            Adapter adapter = listView.getAdapter();
            if (adapter == null) {
                return; //null adapter in listview, can not fit the height, return here
            }
            int totalHeight = 0;
            int adaptCount = adapter.getCount();
            for (int i=0; i<adaptCount; i++) {
                View item = adapter.getView(i, null, listView);
                // Passing 0 for both specs measures each row as UNSPECIFIED, so it takes its
                // natural size.
                item.measure(0,0);
                totalHeight += item.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // There is one divider between each pair of rows. For example, 3 rows of 60 px with a
            // 2 px divider give 180 + 2 * 2 = 184 px.
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
        }

        @Override
        public int getCount() {
            // Rows are counted from recordsByDate, which gets one entry per date, so the count
            // matches dateList.
            return getRecordsByDate()!= null ? getRecordsByDate().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getRecordsByDate().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          DayViewHolder dayViewHolder;
          if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_training_history_day, null);
                dayViewHolder=new DayViewHolder();
                dayViewHolder.dateView = convertView.findViewById(R.id.day_date_text);
                dayViewHolder.countView = convertView.findViewById(R.id.day_count_text);
                dayViewHolder.goalView = convertView.findViewById(R.id.day_goal_text);
                dayViewHolder.durationView = convertView.findViewById(R.id.day_duration_text);
                dayViewHolder.progressRing = convertView.findViewById(R.id.day_progress_ring);
                dayViewHolder.recordsList = convertView.findViewById(R.id.day_records_list);
                dayViewHolder.recordsLayout = convertView.findViewById(R.id.day_records_layout);
                convertView.setTag(dayViewHolder);

            }else {
              dayViewHolder=(DayViewHolder)convertView.getTag();
            }
            // Every row's figures are looked up again by the date string at this position, not
            // taken from recordsByDate.
            if (getRecordsByDate() != null&&getRecordsByDate().size()>0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // If the date cannot be parsed, the stack trace is printed and a recycled row
                    // keeps the date text it showed before.
                    Date date = simpleDateFormat.parse(getDateList().get(position));
                    dayViewHolder.dateView.setText(getDateList().get(position)+"\t"+DateUtils2.formatDate(context,date));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                UserInfo defaultUserInfo=UserInfoManager.getInstance().getDefaultUserInfo();

                // Set record count
                dayViewHolder.countView.setText("" + getRecordCount(getDateList().get(position)));
                //获取当前目标
                int requiredCount = CourseDataManager.getInstance().getRequiredCount(defaultUserInfo.getCurrentCourse(), defaultUserInfo.getCurrentLevel());
                dayViewHolder.goalView.setText("" + getResources().getString(R.string.training_goal_count, requiredCount));
                // Set training duration
                int trainingTimeTodayByUser = DatabaseHelper.getInstance().getTrainingTimeTodayByUser(defaultUserInfo.getUuuId(), getDateList().get(position));
                StringBuffer durationText = new StringBuffer();
                // Minutes are added only from 60 seconds up. For example, 125 gives "2" minutes
                // and "5" seconds, while 45 gives just "45" seconds.
                if (trainingTimeTodayByUser > 59) {
                    durationText.append(trainingTimeTodayByUser / 60).append(getString(R.string.unit_minute));
                }

                durationText.append(trainingTimeTodayByUser % 60).append(getString(R.string.unit_second));
                dayViewHolder.durationView.setText(durationText);
                // Set progress ring
                int ratio = (int) (getRecordCount(getDateList().get(position))*1.0 / requiredCount * 100.0);
                dayViewHolder.progressRing.setProgress(Math.min(ratio, 100));
                dayViewHolder.progressRing.setCircleColor(Color.rgb(236, 236, 236));
                dayViewHolder.progressRing.setCircleProgressColor(getResources().getColor(R.color.progress_color));
                dayViewHolder.progressRing.setPointerColor(Color.rgb(235, 136, 14));
                dayViewHolder.progressRing.setPointerHaloColor(Color.rgb(235, 136, 14));
                dayViewHolder.progressRing.setPointerProgressTextValues(Math.min(ratio, 100));
                // Set up inner ListView
                List<Records> trainingRecordsOfOneDay = DatabaseHelper.getInstance().getTrainingRecordsOfOneDay(defaultUserInfo.getUuuId(), getDateList().get(position));
                Log.e(LOG_TAG, "-->getView: "+trainingRecordsOfOneDay.size() );
                //判断是否都无传感器
                boolean isAllNoSensor = DatabaseHelper.getInstance().isAllNoSensor(trainingRecordsOfOneDay);

                // When none of the day's records has sensor data, the nested list and its layout
                // are hidden entirely.
                if (isAllNoSensor){
                    dayViewHolder.recordsList.setVisibility(View.GONE);
                    dayViewHolder.recordsLayout.setVisibility(View.GONE);

                }else {
                    // a recycled row may have been hidden for an earlier day
                    dayViewHolder.recordsList.setVisibility(View.VISIBLE);
                    dayViewHolder.recordsLayout.setVisibility(View.VISIBLE);
                    //删除无传感器记录项
                    for (int i=0;i<trainingRecordsOfOneDay.size();i++){
                        Records r=trainingRecordsOfOneDay.get(i);
                        boolean noSensor = DatabaseHelper.getInstance().isNoSensor(r);
                        if (noSensor){
                            trainingRecordsOfOneDay.remove(i);
                            i--;
                        }
                    }
                    //排序
                    Collections.sort(trainingRecordsOfOneDay, new Comparator<Records>() {
                                           @Override
                                           public int compare(Records o1, Records o2) {

                                               return o1.getDateTime().compareTo(o2.getDateTime());
                                           }
                                       });
                    dayViewHolder.recordsList.setAdapter(new RecordAdapter(trainingRecordsOfOneDay, context));
                   // This must run after setAdapter, because fitListHeight reads the adapter from
                   // the list to measure its rows.
                   fitListHeight(dayViewHolder.recordsList);
                }


            }

            return convertView;
        }




        /**
         * Renders one day's sensor records from the list it is given. The list is not copied, so
         * it must stay unchanged while attached.
         */
        class RecordAdapter extends BaseAdapter {
            private static final String ADAPTER_TAG ="InAdapter" ;
            List<Records> records;
            LayoutInflater inflater;
            public RecordAdapter(List<Records> records, Context context) {
                this.records = records;
                inflater = LayoutInflater.from(context);
            }

            @Override
            public int getCount() {
                return records.size();
            }

            @Override
            public Object getItem(int position) {
                return records.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RecordViewHolder recordViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_training_record, null);
                    recordViewHolder=new RecordViewHolder();
                    recordViewHolder.timeView = convertView.findViewById(R.id.record_time_text);
                    recordViewHolder.relaxView = convertView.findViewById(R.id.record_relax_text);
                    recordViewHolder.scoreView = convertView.findViewById(R.id.record_score_text);
                    recordViewHolder.durationView = convertView.findViewById(R.id.record_duration_text);
                    recordViewHolder.gripView = convertView.findViewById(R.id.record_grip_text);
                    recordViewHolder.controlView = convertView.findViewById(R.id.record_control_text);
                    recordViewHolder.bestIcon = convertView.findViewById(R.id.record_best_icon);
                    convertView.setTag(recordViewHolder);

                } else {
                    recordViewHolder = (RecordViewHolder) convertView.getTag();
                }
                Records record = records.get(position);
                // The date part before the first space of dateTime selects the day to compare
                // against; when this record is the best for that day, the icon is shown. Both
                // branches set visibility, so a recycled row never keeps a stale icon.
                boolean todayBestRecord = DatabaseHelper.getInstance().isTodayBestRecord(record, HistoryAdapter.this.context, record.getDateTime().split(" ")[0]);

                if (todayBestRecord){
                    recordViewHolder.bestIcon.setVisibility(View.VISIBLE);
                    recordViewHolder.bestIcon.setImageResource(R.drawable.ic_best_record);
                }else {
                    recordViewHolder.bestIcon.setVisibility(View.GONE);
                }
                // The text after the first space of dateTime is shown as the record's time, so
                // dateTime must contain a space.
                recordViewHolder.timeView.setText(record.getDateTime().split(" ")[1]);
                // The analyzer is picked by the record's device type. The total score and the
                // relax and grip scores all come from it, while duration and control power are
                // shown from the record's stored strings.
                DataAnalyzer analyzer = SensorAnalyzeManager.getInstance().getAnalyzer(record.getDeviceType(),"getView");
                int totalScore = analyzer.calculateTotalScore(record);
                recordViewHolder.scoreView.setText(totalScore + getString(R.string.unit_fen));
                int relax = analyzer.calculateScore(record, DataAnalyzer.ScoreItem.Score_RelaxDegree);
                recordViewHolder.relaxView.setText(relax + getString(R.string.unit_fen));
                String duration = record.getDuraMax();
                recordViewHolder.durationView.setText(duration + getString(R.string.unit_second));
                String controlLevel = record.getControlPower();
                recordViewHolder.controlView.setText(controlLevel + getString(R.string.unit_control_power));
                int grip=analyzer.calculateScore(record, DataAnalyzer.ScoreItem.Score_MaxGripPower);
                recordViewHolder.gripView.setText(grip + getString(R.string.unit_fen));
                return convertView;
            }

            class RecordViewHolder {

               TextView timeView ;
                TextView relaxView ;
                TextView scoreView;
                TextView durationView;
                TextView gripView;
                TextView controlView;
                ImageView bestIcon;
            }
        }

      class  DayViewHolder {
          TextView dateView ;
          TextView countView;
          TextView goalView;
          TextView durationView;
          CircularSeekBar progressRing ;
          ListView recordsList;
          LinearLayout recordsLayout;
        }
    }

    /**
     * Recomputes the default user's totals and saves them. Total time is the sum of course
     * durations over all records. A training day counts as complete when that day's count meets
     * the goal of the course of its first record.
     */
    private void updateUserStatistics(List<String> trainingDates) {
        UserInfo defaultUserInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        List<Records> allResults = DatabaseHelper.getInstance().getAllRecord(defaultUserInfo.getUuuId());
        int  totalTime=0;
        for (int i=0;i<allResults.size();i++){
            Records records = allResults.get(i);
            // Time is summed from each record's course duration as given by CourseDataManager, not
            // from measured session length.
            totalTime=totalTime+ CourseDataManager.getInstance().getCourseDuration(records.getCourseType(), records.getCourseLevel());

        }
        defaultUserInfo.setTotalTime(String.valueOf(totalTime));
        int totalDay=0;
        int completeDay=0;
        for (int i=0;i<trainingDates.size();i++){
            List<Records> trainingRecordsOfOneDay = DatabaseHelper.getInstance().getTrainingRecordsOfOneDay(defaultUserInfo.getUuuId(), trainingDates.get(i));
            // Only the first record of each date is checked; a null first entry skips that date
            // for both totals.
            Records records = trainingRecordsOfOneDay.get(0);
            if (records!=null){
                totalDay=totalDay+1;
                int requiredCount = CourseDataManager.getInstance().getRequiredCount(records.getCourseType(), records.getCourseLevel());
                int trainingCountTodayByUser = DatabaseHelper.getInstance().getTrainingCountTodayByUser(defaultUserInfo.getUuuId(), records.getCourseType(), records.getCourseLevel());
                // The count passed here is looked up by user, course type and level, without the
                // date from this iteration.
                if (trainingCountTodayByUser>=requiredCount){
                    completeDay=completeDay+1;
                }
            }

        }
        String s = String.valueOf(completeDay);
        defaultUserInfo.setCompleteDay(s);

        // Running days are stored with the same value as complete days.
        defaultUserInfo.setRunningDay(s);

        defaultUserInfo.setTotalDay(String.valueOf(totalDay));

        defaultUserInfo.saveOrUpdate(true,false);
    }
}
