/*
 * Shows a bar chart of the default user's training statistics for one period (a week, a month, a
 * quarter or a year) and one of five metric types. onCreate binds the views, restores the last
 * period and type from SharedPreferences and draws once; onPause saves them again. Tab clicks
 * change the period or the type, and the previous and next buttons shift currentDate by one
 * period. Each change goes through redraw, which updates tab states, the date-range and caption
 * texts, then rebuilds the chart. drawChart turns the period into date ranges, loadDayStats
 * queries the database once per range, and the chosen metric of each range becomes one bar.
 */
package com.quanolin.masterkegel.ui;

import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.KegelApplication;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.Records;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.dtos.DataAnalyzer;
import com.quanolin.masterkegel.dtos.SensorAnalyzeManager;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.AppUtils;
import com.quanolin.masterkegel.utils.CalendarDate;
import com.quanolin.masterkegel.utils.DateUtils2;
import com.quanolin.masterkegel.utils.LogUtils;
import com.quanolin.masterkegel.widget.CustomTextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.achartengine.model.XYMultipleSeriesDataset;

/**
 * Acts as the single click listener for every tab and button, telling them apart by view id in
 * onClick.
 */
public class DetailedActivity extends BaseActivity implements View.OnClickListener{

    /** The Constant MODE_ZERO. */
    private static final int MODE_ZERO = 0;

    /** The Constant MODE_ONE. */
    private static final int MODE_ONE = 1;

    /** The Constant MODE_TWO. */
    private static final int MODE_TWO = 2;

    /** The Constant MODE_THREE. */
    private static final int MODE_THREE = 3;

    /** The Constant MODE_FOUR. */
    private static final int MODE_FOUR = 4;

    private static final int MODE_SEVEN = 7;

    private static final String TAG = "DetailedActivity";

    public static final int TIME_WEEK = 0;
    public static final int TIME_MONTH = 1;
    public static final int TIME_SEASON = 2;
    public static final int TIME_YEAR = 3;

    /** The back button. */
    private ImageButton backButton;

    /** The btn week. */
    private CustomTextView tabWeek;

    /** The btn month. */
    private CustomTextView tabMonth;

    /** The btn season. */
    private CustomTextView tabSeason;

    /** The btn year. */
    private CustomTextView tabYear;

    /** The tv current date. */
    private TextView dateRangeText;

    /** The caption of the selected type. */
    private TextView captionText;

    /** The frame layout. */
    private RelativeLayout chartContainer;

    /** The graphical view. */
    private org.achartengine.GraphicalView chartView;

    /** The last date. */
    private CalendarDate currentDate;

    /** The dates. */
    private List<String> dateLabels = new ArrayList<>();

    /** The module. */
    private int timeIndex;

    /** The mode. */
    private int typeIndex;

    /**
     * Per-bucket statistics from the last chart build, in the same order as the date ranges; a
     * null entry marks a bucket with no training records.
     */
    private List<DayScore> dayStats;

    /**
     * One chart bucket's metrics: rounded training minutes plus the values taken from the bucket's
     * sensor report.
     */
    public class DayScore {
        int relaxScore;
        int controlPower;
        int maxDuration;
        int maxGripPower;
        int trainingMinutes;

        /**
         * Maps a type tab index to its field; note that index 1 returns maxDuration and index 2
         * returns controlPower, matching the captions chosen in updateCaption.
         */
        public int valueAt(int mode){
            switch (mode){
                //盆底肌
                case 0: return relaxScore;

                //控尿力
                case 1: return maxDuration;

                //憋尿力
                case 2: return controlPower;

                //强度
                case 3: return maxGripPower;

                //训时
                case 4: return trainingMinutes;

            }

            // An index outside 0 to 4 gives a zero bar rather than an error.
            return 0;
        }

    }

    /**
     * Turns the period into [start, end] date-string pairs, one per bar: 7 for a week, 5 for a
     * month, 15 for a quarter and 12 for a year. Any other index yields an empty list.
     */
    private List<String[]> buildDateRanges(int index){
        List<String[]> ranges = new ArrayList<>();
        switch (index){
            //week
            case TIME_WEEK:
                // Each weekday is its own one-day range, so dateLabels must already hold the seven
                // dates of the week (weekDates fills it).
                for(int i = 0; i < 7; i++){
                        String startDate = dateLabels.get(i);
                        String endDate = dateLabels.get(i);
                        String[] range = new String[] {startDate, endDate};
                        ranges.add(range);
                    }
                break;

            //month
            case TIME_MONTH:
                // The month splits into the five fixed buckets that weekRanges defines.
                ranges = weekRanges(currentDate);
                break;

            //season
            case TIME_SEASON:
                // Three months of five buckets each give the 15 bars that drawChart expects for a
                // quarter.
                int[] quarterMonths = quarterMonths(currentDate.month);
                for(int i = 0; i < quarterMonths.length; i++){
                    List<String[]> tempRanges = weekRanges(new CalendarDate(currentDate.year, quarterMonths[i], 1));
                    ranges.addAll(tempRanges);
                }

                break;


            //year
            case TIME_YEAR:
                for(int i = 0; i < 12; i++){
                    int month = i + 1;
                    //先找到月的第一天
                    CalendarDate firstDate = new CalendarDate(currentDate.year, month, 1);
                    // The end day comes from daysInMonth, so February and 30-day months close on
                    // their real last day.
                    CalendarDate lastDate = new CalendarDate(currentDate.year, month, DateUtils2.daysInMonth(currentDate.year, month));
                    String startDate = firstDate.toString();
                    String endDate = lastDate.toString();
                    String[] range = new String[] {startDate, endDate};
                    ranges.add(range);
                }

                break;
        }

        return ranges;
    }

    /**
     * Draw chart.
     *
     * @param timeIndex the time
     * @param typeIndex the type
     */
    private void drawChart(int timeIndex, int typeIndex) {
        // count is the number of bars and must match the number of ranges buildDateRanges returns
        // for the same period, because scores is read from index 0 to count - 1.
        int count = 0;
        List<String> xLabels = null;
        List<Integer> scores = new ArrayList<>();
        switch (timeIndex) {
            //week
            case TIME_WEEK:
                xLabels = weekdayNames();
                count = 7;
                break;

            case TIME_MONTH:
                //month
                xLabels = weekDayLabels(currentDate);
                count = 5;
                break;

            case TIME_SEASON:
            //3month
                xLabels = quarterMonthLabels(currentDate.month);
                count = 15;
                break;

            case TIME_YEAR:
            //year
                xLabels = monthNames();
                count = 12;
                break;
        }

        // Missing buckets (null) become zero bars, so scores always has one entry per range.
        dayStats = loadDayStats(buildDateRanges(timeIndex));
        for(int i = 0; i < dayStats.size(); i++){
            if(dayStats.get(i) != null){
                scores.add(dayStats.get(i).valueAt(typeIndex));
            }
            else{
                scores.add(0);
            }
        }

        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, 20, 10, 0);

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        XYMultipleSeriesRenderer renderer = buildChartRenderer(this);
        org.achartengine.model.CategorySeries valueSet = new org.achartengine.model.CategorySeries("");

        // The y-axis top is fixed for types 0 to 3. For type 4 it follows the data: scores 12, 20,
        // 7 give 12+5-2 = 15, then 20+5-0 = 25, and 7 leaves it at 25. An exact multiple still
        // moves up one step, and all-zero scores give 5.
        int max = 0;
        for(int j = 0; j < count; j++) {
            valueSet.add(scores.get(j));

            if(typeIndex == 0){
                max = 100;
            }
            else if(typeIndex == 1 || typeIndex == 2){
                max = 10;
            }
            else if(typeIndex == 3){
                max = 100;
            }
            else if(typeIndex == 4){
                // round up to the next multiple of 5 above the highest value
                if(max <= scores.get(j)){
                    max = scores.get(j) + 5 - scores.get(j) % 5;
                }
            }
        }

        dataset.addSeries(valueSet.toXYSeries());
        // With the x minimum at 0.5 from buildChartRenderer, bars sit at x = 1 to count and this
        // bound leaves half a slot after the last one.
        renderer.setXAxisMax(count + 0.5);
        renderer.setYAxisMax(max);

        // The duration type labels its top tick with an infinity sign instead of the number; the
        // other types print the maximum, and a blank label is used only while max is still 0.
        if(typeIndex == 1){
            renderer.addYTextLabel(max, "∞");
        }
        else{
            renderer.addYTextLabel(max, max == 0 ? " " : max + "");
        }

        // Labels go at x = i + 1 to sit under the bars. For the quarter list this puts the month
        // names at x = 3, 8 and 13, and its extra blank entries fall past the axis maximum.
        for (int i = 0; i < xLabels.size(); i++) {
            renderer.addXTextLabel(i + 1, (xLabels.get(i)));
        }

        // Replaces the x = 0 tick with an empty label.
        renderer.addXTextLabel(0, "");


        // A new view is created on each draw; redraw removes the previous one first, otherwise the
        // charts would stack in the container.
        chartView = org.achartengine.ChartFactory.getBarChartView(this, dataset, renderer, org.achartengine.chart.BarChart.Type.STACKED);

        chartContainer.addView(chartView, lp);

    }


    private CalendarDate shiftToWeekStart(CalendarDate date) {
        // Works on a copy, so the caller's date is left unchanged.
        CalendarDate currentDate = new CalendarDate(date.year, date.month, date.day);
        int startOfWeek = DateUtils2.firstDayOfWeek();
        // A positive shift moves the day back by startOfWeek - 1 inside the month. A negative one
        // wraps into the previous month (December of the year before when the month is January),
        // counting back from that month's length. Zero leaves the date as it is.
        int shiftDays = currentDate.day - startOfWeek + 1;
        if(shiftDays > 0){
            int offset = 1 - startOfWeek;
            currentDate.day += offset;
        }
        else if(shiftDays < 0){
            if(currentDate.month == 1) {
                currentDate.month = 12;
                currentDate.year--;
                currentDate.day = DateUtils2.daysInMonth(currentDate.year, currentDate.month) + shiftDays;
            }
            else{
                currentDate.month--;
                currentDate.day = DateUtils2.daysInMonth(currentDate.year, currentDate.month) + shiftDays;

            }

        }


        return currentDate;
    }

    private List<String[]> weekRanges(CalendarDate date){
        // Five buckets per month: days 1-7, 8-13, 14-19, 20-25 and 26 to month end. They join
        // without gaps, so the last bucket holds 6 days in a 31-day month but only 3 in a 28-day
        // February.
        int[] startDays = {1, 8, 14, 20, 26};
        int[] endDays = {7, 13, 19, 25, DateUtils2.daysInMonth(date.year, date.month)};

        List<String[]> ranges = new ArrayList<>();

        for(int i = 0; i < startDays.length; i++){
            String startDate = new CalendarDate(date.year, date.month, startDays[i]).toString();
            String endDate = new CalendarDate(date.year, date.month, endDays[i]).toString();
            String[] range = new String[] {startDate, endDate};
            ranges.add(range);
        }

        return ranges;

    }

    private List<String> weekDayLabels(CalendarDate date){
        // The axis label of each monthly bucket is its end day, for example 7, 13, 19, 25, 30 for
        // a 30-day month, using the same end days as weekRanges.
        int[] endDays = {7, 13, 19, 25, DateUtils2.daysInMonth(date.year, date.month)};

        List<String> labels = new ArrayList<>();

        for(int i = 0; i < 5; i++){
            labels.add(endDays[i] + "");
        }

        return labels;
    }

    private String formatMonthDayLabel(String dateString){
        // Expects month-dash-day input, as built in updateDateRange: the text before the first
        // dash is the month and the text after the last dash is the day. Chinese locales get month
        // 月 day 日, and others get day/month.
        int indexBar = dateString.indexOf("-");
        int lastIndex = dateString.lastIndexOf("-");

        String month = dateString.substring(0, indexBar);
        String day = dateString.substring(lastIndex + 1);

        String language = Locale.getDefault().getLanguage();
        return language.equals("zh") ? month + "月" + day + "日" : day + "/" + month;
    }

    private List<String> quarterMonthLabels(int month){
        List<String> monthLabels = new ArrayList<>();
        int[] quarterMonths = quarterMonths(month);
        // Starts with 15 blank labels, one per quarter bucket.
        for(int i = 0; i < 15; i++){
            monthLabels.add("");
        }

        for(int i = 0; i< quarterMonths.length; i++){
            // add(index, value) inserts rather than replaces, so the list grows to 18 entries. The
            // month names end at indices 2, 7 and 12, the middle bucket of each month's five.
            monthLabels.add(i * 5 + 2, quarterMonths[i] + getResources().getString(R.string.month_unit));
        }

        return monthLabels;

    }

    private int[] quarterMonths(int month){
        // Integer division gives the quarter number 0 to 3; month 5 gives (5-1)/3 = 1 and so the
        // months 4, 5, 6.
        int quarter = (month - 1) / 3;
        int[] quarterMonths = new int[3];
        for(int i = 0; i < 3; i++){
            quarterMonths[i] = ((quarter) * 3 + i + 1) ;
        }

        return quarterMonths;
    }

    private String formatYearMonth(String dateString){
        // Expects year-dash-month input and gives year 年 month 月 in Chinese locales, or month/year
        // otherwise.
        int indexBar = dateString.indexOf("-");
        int lastIndex = dateString.lastIndexOf("-");

        String year = dateString.substring(0, indexBar);
        String month = dateString.substring(lastIndex + 1);

        String language = Locale.getDefault().getLanguage();
        return language.equals("zh") ? year + "年" + month + "月" : month + "/" + year;
    }

    /**
     * Set by loadDayStats from the records of the whole shown span.
     */
    boolean allNoSensor;

    /**
     * Statistics panel; hidden until the first loadDayStats call makes it visible.
     */
    LinearLayout llStatistic;

    /**
     * Queries the default user's training records once per range, so a year costs 12 queries and a
     * quarter 15. The result has exactly one entry per range, in range order, and dateRanges must
     * not be empty because the final span query reads its first and last entries.
     */
    private List<DayScore> loadDayStats(List<String[]> dateRanges){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        UserInfo currentUserInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        List<DayScore> statsArray = new ArrayList<>();
        for(int i = 0; i < dateRanges.size(); i++) {
            List<Records> dayRecords = databaseHelper.getUserTrainingRecordsByDate(currentUserInfo.getUuuId(), dateRanges.get(i)[0], dateRanges.get(i)[1]);
            // Only ranges with at least one record get a DayScore; the rest add null, which
            // drawChart draws as 0.
            if(dayRecords != null && dayRecords.size() > 0){
                DayScore stat = new DayScore();

                // Training time is the sum of each record's course length, looked up by course
                // type and level, not a time stored in the record.
                int sumDuringSec = 0;
                for(int j = 0; j < dayRecords.size(); j++){
                    //先读取训练时间
                    int interval = CourseDataManager.getInstance().
                            getCourseDuration(dayRecords.get(j).getCourseType(),
                                    dayRecords.get(j).getCourseLevel());
                    sumDuringSec += interval;
                }

                // Seconds become minutes rounded half up: 150 s gives "2.5", which rounds to 3,
                // while 149 s gives 2.48..., which rounds to 2.
                String sumDuringMinute = "" + (double)sumDuringSec / 60;
                stat.trainingMinutes = new BigDecimal(sumDuringMinute).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

                String startDate = dateRanges.get(i)[0];
                String endDate = dateRanges.get(i)[1];
                // The four sensor-based metrics come from one report covering the whole range, not
                // from each record.
                Records record = databaseHelper.getSensorReportByDate(currentUserInfo.getUuuId(), startDate, endDate);
                // The analyzer is chosen by the report's device type, so scores from different
                // devices are computed by their own analyzers.
                DataAnalyzer analyzer = SensorAnalyzeManager.getInstance().getAnalyzer(record.getDeviceType(), "DetailedActivity getStatisticsRecordsList");
                //盆底肌
                int value = analyzer.calculateScore(record, DataAnalyzer.ScoreItem.Score_RelaxDegree);
                // A stored relax degree of "0" forces the score to 0, whatever the analyzer
                // computed.
                if (record.getRelaxDegree().equals("0")) {
                    value = 0;
                }
                stat.relaxScore = value;
                //控尿力

                String maxDuraString = record.getDuraMax();
                // DuraMax is stored as a numeric string and rounded half up to a whole number; a
                // non-numeric string would throw NumberFormatException from BigDecimal.
                value = new BigDecimal(maxDuraString).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                if (record.getDuraMax().equals("0")) {
                    value = 0;
                }
                stat.maxDuration = value;

                //憋尿力
                String controlPowerString = record.getControlPower();
                // Control power is parsed and rounded the same way as DuraMax.
                value = new BigDecimal(controlPowerString).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                if (record.getControlPower().equals("0")){
                    value = 0;
                }
                stat.controlPower= value;

                //强度
                value = analyzer.calculateScore(record, DataAnalyzer.ScoreItem.Score_MaxGripPower);
                // As with relax degree, a stored "0" overrides the analyzer's grip score.
                if (record.getMaxGripPower().equals("0")) {
                    value = 0;
                }

                stat.maxGripPower= value;

                statsArray.add(stat);
            }
            else{
                // The null placeholder keeps later indices aligned with their date ranges.
                statsArray.add(null);
            }
            }

        // One extra query over the whole shown span, from the first range's start to the last
        // range's end, decides allNoSensor for the period as a whole.
        List<Records> dataList = databaseHelper.getUserTrainingRecordsByDate(currentUserInfo.getUuuId(), dateRanges.get(0)[0], dateRanges.get(dateRanges.size() - 1)[1]);
        allNoSensor = DatabaseHelper.getInstance().isAllNoSensor(dataList);
        llStatistic.setVisibility(View.VISIBLE);


        return statsArray;

    }

    /**
     * Returns the seven yyyy-MM-dd dates from the Monday on or before the given date through the
     * following Sunday, matching the Monday-first order of weekdayNames.
     */
    private List<String> weekDates(CalendarDate date){
        List<String> dates = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar currentCal = Calendar.getInstance();
        currentCal.set(date.year, date.month - 1, date.day);
        // Steps back one day at a time until Monday; a Sunday moves back six days, and a Monday
        // stays put.
        while(currentCal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY){
            currentCal.add(Calendar.DATE, -1);
        }

        // Calendar.add rolls over month and year ends, so a week that crosses them still lists
        // consecutive dates.
        for(int i = 0; i < 7; i++){
            String current = sdf.format(currentCal.getTime());
            dates.add(current);
            currentCal.add(Calendar.DATE, 1);
        }

        return dates;
    }

    private List<String> weekdayNames() {
        List<String> labels = new ArrayList<>();
        // Monday-first order, which must match the dates weekDates produces.
        String[] weekDays = {
                getResources().getString(R.string.weekday_monday),
                getResources().getString(R.string.weekday_tuesday),
                getResources().getString(R.string.weekday_wednesday),
                getResources().getString(R.string.weekday_thursday),
                getResources().getString(R.string.weekday_friday),
                getResources().getString(R.string.weekday_saturday),
                getResources().getString(R.string.weekday_sunday),
        };

        for(int i = 0; i < weekDays.length; i++){
            labels.add(weekDays[i]);
        }

        return labels;
    }

    private String formatMonthDay(String dateString){
        // Takes yyyy-MM-dd text: the part between the first and last dash is the month, and the
        // part after the last dash is the day, with any zero padding kept.
        int indexBar = dateString.indexOf("-");
        int lastIndex = dateString.lastIndexOf("-");

        String month = dateString.substring(indexBar + 1, lastIndex);
        String day = dateString.substring(lastIndex + 1);

        String language = Locale.getDefault().getLanguage();
        return language.equals("zh") ? month + "月" + day + "日" : day + "/" + month;
    }

    private List<String> monthNames() {
        List<String> labels = new ArrayList<>();

        // Twelve localized month names, one per yearly bar.
        String[] months = {getResources().getString(R.string.month_1),
                getResources().getString(R.string.month_2),
                getResources().getString(R.string.month_3),
                getResources().getString(R.string.month_4),
                getResources().getString(R.string.month_5),
                getResources().getString(R.string.month_6),
                getResources().getString(R.string.month_7),
                getResources().getString(R.string.month_8),
                getResources().getString(R.string.month_9),
                getResources().getString(R.string.month_10),
                getResources().getString(R.string.month_11),
                getResources().getString(R.string.month_12)};
        for(int i = 0; i < months.length; i++){
            labels.add(months[i]);
        }

        return labels;
    }

    /**
     * Refresh.
     */
    private void refreshAll() {
        // First draw from onCreate. Unlike redraw it removes no chart view, since none has been
        // added yet.
        updateTimeSelection(timeIndex);
        updateDateRange(timeIndex);
        updateTypeSelection(typeIndex);
        updateCaption(typeIndex);
        drawChart(timeIndex, typeIndex);

    }

    /**
     * Moves currentDate one period back, then redraws. Only the week case rebuilds dateLabels,
     * since only weekly drawing reads them.
     */
    private void moveBackward(int mode){
        switch (mode){
            case TIME_WEEK:
                //week
                int minusDay = currentDate.day - 7;
                // Stepping back past day 1 borrows from the previous month: day 3 with a 30-day
                // previous month gives 30 - 7 + 3 = 26.
                if(minusDay < 1){
                    if(currentDate.month == 1) {
                        currentDate.month = 12;
                        currentDate.year--;
                    }
                    else{
                        currentDate.month--;
                    }

                    int days = DateUtils2.daysInMonth(currentDate.year, currentDate.month);
                    currentDate.day = days - 7 + currentDate.day;
                }
                else{
                    currentDate.day -= 7;

                }
                dateLabels = weekDates(currentDate);
                break;

            // Only year and month change; the day is kept, and monthly drawing reads only year and
            // month.
            case TIME_MONTH:
                //month
                if(currentDate.month == 1) {
                    currentDate.month = 12;
                    currentDate.year--;
                }
                else{
                    currentDate.month--;
                }
                break;

            case TIME_SEASON:
                //quarter
                int quarterStart = currentDate.month - 3;
                // Months 1 to 3 step back into the previous year.
                if(quarterStart <= 0){
                    currentDate.year--;
                }
                // The modulo maps month 3 to 0, so it is set to 12 by hand; other months move back
                // three, for example 2 gives 11 and 5 gives 2.
                if(currentDate.month == 3){
                    currentDate.month = 12;
                }
                else{
                    currentDate.month = (currentDate.month + 9) % 12;
                }

                break;

            case TIME_YEAR:
                //year
                currentDate.year--;

                break;

        }

        LogUtils.debug(TAG, "leftSilde, date: " + currentDate.toString());
        redraw();
    }

    private void moveForward(int mode){
        switch (mode){
            // date is the same object as currentDate, not a copy, so changes through either name
            // are shared.
            case TIME_WEEK:
                //week
                CalendarDate date = currentDate;
                int days = DateUtils2.daysInMonth(date.year, date.month);
                int plusDay = currentDate.day + 7;
                // Passing the month end carries into the next month: day 28 of a 30-day month
                // gives 35 - 30 = 5.
                if(plusDay > days){
                    if (currentDate.month == 12) {
                        currentDate.month = 1;
                        currentDate.year++;
                    }
                    else{
                        currentDate.month++;
                    }
                    currentDate.day = (plusDay - days);
                }
                else{
                    currentDate.day = plusDay;

                }
                date = currentDate;
                dateLabels = weekDates(date);
                break;

            // As with moving back, the day is kept and only year and month change.
            case TIME_MONTH:
                //month
                if (currentDate.month == 12) {
                    currentDate.month = 1;
                    currentDate.year++;
                }
                else{
                    currentDate.month++;
                }
                break;

            case TIME_SEASON:
                //quarter
                int quarterEnd = currentDate.month + 3;
                // Months 10 to 12 move into the next year.
                if(quarterEnd > 12){
                    currentDate.year++;
                }
                // Month 9 plus three would give 0 from the modulo, so it is set to 12 directly;
                // month 11 gives (11+15) % 12 = 2.
                if(currentDate.month == 9){
                    currentDate.month = 12;
                }
                else {
                    currentDate.month = (currentDate.month + 15) % 12;
                }
                break;

            case TIME_YEAR:
                //year
                currentDate.year++;

                break;

        }

        LogUtils.debug(TAG, "rightSilde, date: " + currentDate.toString());
        redraw();
    }

    private void redraw(){
        // The old chart must be removed before drawChart adds a new one to the same container.
        chartContainer.removeView(chartView);
        updateTimeSelection(timeIndex);
        updateDateRange(timeIndex);
        updateTypeSelection(typeIndex);
        updateCaption(typeIndex);
        drawChart(timeIndex, typeIndex);

    }

    /**
     * Exactly one type tab ends up selected when the index is 0 to 4.
     */
    private void updateTypeSelection(int selectedMode) {
        typeTab0.setSelected(selectedMode == 0);
        typeTab1.setSelected(selectedMode == 1);
        typeTab2.setSelected(selectedMode == 2);
        typeTab3.setSelected(selectedMode == 3);
        typeTab4.setSelected(selectedMode == 4);
    }

    /**
     * The switch reads the timeIndex field, not the parameter; both callers pass that same field,
     * so the two agree.
     */
    private void updateDateRange(int timeIndex){
        String currentDateText = "";
        switch (this.timeIndex){
            case TIME_WEEK:
                // Needs the seven week dates in dateLabels: the first and last are shown.
                currentDateText =
                        formatMonthDay(dateLabels.get(0)) + "-" + formatMonthDay(dateLabels.get(6));

                break;

            case TIME_MONTH:
                // Shows the first and last day of currentDate's month, for example month 1 日 to
                // month 30 日 in a Chinese locale.
                int days = DateUtils2.daysInMonth(currentDate.year, currentDate.month);
                int[] dayArray = {1, days};
                currentDateText =
                        formatMonthDayLabel(currentDate.month + "-" + dayArray[0])
                                + " - " + formatMonthDayLabel(currentDate.month
                                + "-" + dayArray[1]);
                break;


            case TIME_SEASON:
                //3month
                int months[] = quarterMonths(currentDate.month);
                // Shows the quarter's first and third month with currentDate's year.
                currentDateText =
                        formatYearMonth(currentDate.year + "-" + months[0]) + " - " + formatYearMonth(currentDate.year + "-" + months[2]);
                break;

            case TIME_YEAR:
                //year

                currentDateText = currentDate.year + getResources().getString(R.string.year_unit);
                break;
        }

        dateRangeText.setText(currentDateText);

    }

    private void updateTimeSelection(int selectedMode) {
        tabWeek.setSelected(selectedMode == TIME_WEEK);
        tabMonth.setSelected(selectedMode == TIME_MONTH);
        tabSeason.setSelected(selectedMode == TIME_SEASON);
        tabYear.setSelected(selectedMode == TIME_YEAR);
    }

    private void updateCaption(int typeIndex) {
        String description = null;
        // Types 0 and 3 share the score caption. An index outside 0 to 4 leaves the text null.
        switch (typeIndex) {
            case 0:
                description = getResources().getString(R.string.caption_score);
                break;

            case 1:
                description = getResources().getString(R.string.caption_duration);
                break;
            case 2:
                description = getResources().getString(R.string.caption_control_power);
                break;
            case 3:
                description = getResources().getString(R.string.caption_score);
                break;
            case 4:
                description = getResources().getString(R.string.caption_minutes);
                break;
        }
        captionText.setText(description);
    }

    /**
     * Shared chart styling; drawChart adds the data-dependent y maximum and the axis labels
     * afterwards.
     */
    public XYMultipleSeriesRenderer buildChartRenderer(Context context){
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

        // Sizes go through AppUtils conversions so they scale with screen density.
        renderer.setBarWidth(AppUtils.dpToPx(context, 20));
        renderer.setLabelsTextSize(AppUtils.toPixels(context, 16));
        renderer.setAxisTitleTextSize(AppUtils.toPixels(context, 28));
        renderer.setLegendTextSize(AppUtils.toPixels(context, 15));
        renderer.setMargins(new int[]{AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 20), 0, 0});
        SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
        seriesRenderer.setColor(context.getResources().getColor(R.color.chart_bar));
        seriesRenderer.setDisplayChartValues(true);
        seriesRenderer.setChartValuesTextSize(AppUtils.toPixels(context, 28));
        renderer.addSeriesRenderer(seriesRenderer);
        renderer.setXTitle("");

        // Half a slot before the first bar at x = 1, matching the half slot drawChart leaves after
        // the last bar.
        renderer.setXAxisMin(0.5);

        // Zero automatic labels on both axes, so only the text labels added here and in drawChart
        // are drawn.
        renderer.setXLabels(0);
        renderer.setYAxisMin(0);
        renderer.setPanEnabled(false, false);
        renderer.setZoomEnabled(false, false);
        renderer.setShowLegend(false);
        renderer.setBarSpacing(0.5);
        renderer.setAxesColor(context.getResources().getColor(R.color.chart_label));
        renderer.setShowGrid(false);
        renderer.setXLabelsColor(context.getResources().getColor(R.color.chart_label));
        // Fully transparent margins let the layout background show around the plot.
        renderer.setMarginsColor(Color.parseColor("#00000000"));
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsColor(0, context.getResources().getColor(R.color.chart_label));
        // Blanks the y = 0 tick; drawChart adds only the top tick, so the y axis shows no other
        // numbers.
        renderer.addYTextLabel(0, "");

        renderer.setYLabels(0);
        renderer.addXTextLabel(0.5, "");


        return renderer;
    }

    @Override
    public void onClick(View v) {
        // Period tabs reset the date and keep the type; type tabs keep both the period and the
        // date; the arrows shift the date within the current period.
        int id = v.getId();
        if (id == R.id.tab_week) {
            timeIndex = TIME_WEEK;
            // Only the week tab rebuilds dateLabels, since weekly drawing reads them directly.
            currentDate = new CalendarDate();
            dateLabels = weekDates(currentDate);
            redraw();

        }
        else if(id == R.id.tab_month){
        //month
            timeIndex = TIME_MONTH;
            currentDate = new CalendarDate();
            redraw();

        }
        else if(id == R.id.tab_season){
            timeIndex = TIME_SEASON;
            currentDate = new CalendarDate();
            redraw();
        }
        else if(id == R.id.tab_year){
        //year
            timeIndex = TIME_YEAR;

            currentDate = new CalendarDate();
            redraw();

        }
        else if(id == R.id.type_tab_0){
            // A type change keeps currentDate, so the same period is redrawn with a different
            // metric.
            typeIndex = 0;
            redraw();

        }
        else if(id == R.id.type_tab_1){
            typeIndex = 1;
            redraw();

        }
        else if(id == R.id.type_tab_2){
            typeIndex = 2;
            redraw();
        }
        else if(id == R.id.type_tab_3){
            typeIndex = 3;
            redraw();
        }
        else if(id == R.id.type_tab_4){
            typeIndex = 4;
            redraw();
        }
        else if(id == R.id.previous_button){
            // Moves by whichever period is currently selected.
            moveBackward(timeIndex);

        }
        else if(id == R.id.next_button){
            moveForward(timeIndex);

    }
        else if(id == R.id.back_button){
            finish();
        }
    }

    /**
     * The five metric tabs, indexed 0 to 4 in the same order as DayScore.valueAt and
     * updateCaption.
     */
    private CustomTextView typeTab0, typeTab1, typeTab2, typeTab3, typeTab4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed);
        // The chart is added to this container, and redraw later removes it from here.
        chartContainer = findViewById(R.id.chart_container);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        tabWeek = findViewById(R.id.tab_week);
        tabWeek.setOnClickListener(this);

        tabMonth = findViewById(R.id.tab_month);
        tabMonth.setOnClickListener(this);

        tabSeason = findViewById(R.id.tab_season);
        tabSeason.setOnClickListener(this);

        tabYear = findViewById(R.id.tab_year);
        tabYear.setOnClickListener(this);

        captionText = findViewById(R.id.caption_text);
        captionText.setText(getResources().getString(R.string.caption_minutes));
        dateRangeText = findViewById(R.id.date_range_text);
        ((TextView) findViewById(R.id.previous_button)).setOnClickListener(this);

        ((TextView) findViewById(R.id.next_button)).setOnClickListener(this);

        typeTab0 = findViewById(R.id.type_tab_0);
        typeTab1 = findViewById(R.id.type_tab_1);
        typeTab2 = findViewById(R.id.type_tab_2);
        typeTab3 = findViewById(R.id.type_tab_3);
        typeTab4 = findViewById(R.id.type_tab_4);

        typeTab0.setOnClickListener(this);
        typeTab1.setOnClickListener(this);
        typeTab2.setOnClickListener(this);
        typeTab3.setOnClickListener(this);
        typeTab4.setOnClickListener(this);

        // five square type tabs share the screen width
        int width = (KegelApplication.getInstance().getScreenWidth() / 5) - AppUtils.dpToPx(this, 10);
        // One LayoutParams object is shared by all five tabs, so a later change to it would resize
        // them all; with a 1080 px screen and 10 dp converting to 30 px, each tab is a 186 px
        // square.
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) typeTab0.getLayoutParams();
        buttonLayoutParams.width = width;
        buttonLayoutParams.height = width;
        typeTab0.setLayoutParams(buttonLayoutParams);
        typeTab1.setLayoutParams(buttonLayoutParams);
        typeTab2.setLayoutParams(buttonLayoutParams);
        typeTab3.setLayoutParams(buttonLayoutParams);
        typeTab4.setLayoutParams(buttonLayoutParams);

        // Restores the last period and type saved in onPause; both default to 0, which means the
        // week period and the first metric.
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        timeIndex = preferences.getInt("sensor_time", MODE_ZERO);
        typeIndex = preferences.getInt("sensor_type", MODE_ZERO);

        // Must be found before refreshAll, because loadDayStats makes it visible during the first
        // draw.
        llStatistic = findViewById(R.id.statistic_layout);
        // currentDate and dateLabels must both be set before refreshAll, since a restored week
        // period reads dateLabels while drawing.
        currentDate = new CalendarDate();
        dateLabels = weekDates(currentDate);

        refreshAll();

    }

    @Override
    protected void onPause() {
        // Saves only the two tab indices; the shown date is not saved, so a new launch starts
        // again from a fresh CalendarDate.
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sensor_time", timeIndex);
        editor.putInt("sensor_type", typeIndex);
        // commit writes synchronously before the activity is paused, so onCreate can read the
        // values on its next run.
        editor.commit();
        super.onPause();
    }
}
