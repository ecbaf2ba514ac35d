/*
 * Shows a statistics screen built from the stored user, the training records and the sensor
 * reports. It covers today's training count against the course target, the days left, today's
 * total training time, a ring that animates up to today's percentage, and four scores of the
 * latest report with trend arrows against the report before it. initData reads all of this and
 * fills the views. It runs at creation, on every database change and whenever the fragment is
 * shown again, so initViews must have bound every view it writes. A popup with a level message and
 * four score gauges is rebuilt at the end of each initData and is opened or closed by the score
 * entry. The plant panel runs chains of view animations whose listeners start the next step and
 * store the sow and level-up flags in ConfigStore, while a Handler drives the ring animation and
 * hides the produce hint after a delay.
 */
package com.quanolin.masterkegel.ui.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.KegelApplication;
import com.quanolin.masterkegel.app.FaqUrlHelper;
import com.quanolin.masterkegel.data.CourseDataManager;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.PlantManager;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.Plants;
import com.quanolin.masterkegel.database.table.Records;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.dtos.DataAnalyzer;
import com.quanolin.masterkegel.dtos.SensorAnalyzeManager;
import com.quanolin.masterkegel.masterblog.MasterBlogActivity;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.DetailedActivity;
import com.quanolin.masterkegel.ui.MainActivity;
import com.quanolin.masterkegel.ui.TrainingHistoryActivity;
import com.quanolin.masterkegel.ui.base.BaseFragment;
import com.quanolin.masterkegel.utils.AppUtils;
import com.quanolin.masterkegel.utils.DateUtils2;
import com.quanolin.masterkegel.widget.CircularSeekBar;
import com.quanolin.masterkegel.widget.CustomView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Listens to two sources: the database listener is registered in onActivityCreated and the
 * preferences listener in onCreateView, and onDestroy removes both. Only the database callback
 * changes the screen, by rerunning initData.
 */
public class StatsFragment extends BaseFragment implements DatabaseHelper.OnDatabaseChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener{

    private static final String TAG = "h";
    private UserInfo userInfo;
    private TextView tvTrainingTime;
    private ImageView ivRelaxArrow;     //放松
    private ImageView ivDuraArrow;      //持久
    private ImageView ivControlArrow;   //控制
    private ImageView ivGripArrow;      //最大肌力
    private TextView tvTodayCount;      //今日训练次数
    private ImageView ivTodayComplete;
    private TextView tvTargetCount;     //目标训练次数
    private TextView tvRemainDays;
    private TextView tvScoreTotal;      //今日完成百分比
    private TextView tvHistoryLink;     //训练历史链接

    private TextView tvUnitDuration;    //持久时长：秒
    private TextView tvUnitControl;     //控精单位
    private TextView tvDuraMax;         //最大持续时长
    private TextView tvControlPower;    //控精能力时长
    private TextView tvMaxGrip;         //最大肌力

    private TextView tvDate;

    /*报告概览*/
    private TextView tvReportSummary;   //概览报告
    private TextView tvReportDate;      //报告日期
    private ImageView ivDetail;         //查看详细报告

    private TextView tvTotalScore;      //总分
    private TextView tvRelaxScore;      //放松分数
    private TextView tvRelaxLevel;      //放松等级
    private TextView tvDuraLevel;       //持久等级
    private TextView tvControlLevel;    //控精等级
    private TextView tvGripLevel;       //肌力等级

    private CircularSeekBar seekBarProgress;
    private ProgressBar progressPlant;
    private LinearLayout layoutPlantInfo;
    private RelativeLayout layoutSowPanel;
    private LinearLayout layoutHistoryPanel;
    private View viewTabSowIndicator;
    private View viewTabHistoryIndicator;
    private Button btnTabSow;
    private Button btnTabHistory;
    private ImageView ivCollapse;
    private ImageView ivPlant;          //栽种图片
    /**
     * Set in buildScorePopup from the application's screen height, and read by the score entry
     * click to size the popup.
     */
    private int screenHeight;
    private TextView tvSowState;
    private TextView tvSowHint;
    private ImageView ivBadge;
    private TextView tvCoin;
    private TextView tvProduceHint;
    private View viewAnchor;
    private ImageView ivTopArrow;   //顶部箭头
    private ImageView ivDropdown;
    private RelativeLayout layoutHint;

    /**
     * Target count for the current course and level, read from CourseDataManager in initData; it
     * is the divisor of progressPercent.
     */
    private int totalTarget;
    /**
     * Course days minus the days already completed at the current level; it can go negative, and
     * the label then shows 0.
     */
    private int remainingDays;
    private int currentCourse;
    private int currentLevel;

    /**
     * Holds seven per-day score totals for the current week, Sunday first, and is rebuilt on every
     * initData by loadWeekRecordScores.
     */
    private List<Integer> dailyScores;
    /**
     * Replaced by each buildScorePopup call; the score entry click and onDestroy act on whichever
     * popup is current.
     */
    private PopupWindow popupWindow;
    private TextView tvPopupScore;
    private TextView tvPopupLevel;
    /**
     * CourseDataManager singleton that supplies the target count and the number of course days for
     * a course and level.
     */
    private CourseDataManager trainingRules;
    //放松  持久   控精    肌力
    private String levelTexts[][];

    /**
     * Today's count as a percentage of totalTarget, capped at 100; the handler's ring animation
     * climbs up to it one step at a time.
     */
    private int progressPercent;
    private Records latestReport = null;//最新一次运动报告数据
    private Records lastReport = null;//上一次运动报告数据
    /**
     * Scores of the latest report, all 0 when there is none. buildLevelMessage and buildScorePopup
     * read them, so initData must set them before it builds the popup.
     */
    private int totalScore;
    private int relaxScore;
    private int durationScore;
    private int controlScore;
    private int gripScore;
    /**
     * Handler message that hides the produce hint; it is posted with HINT_DELAY_MS each time the
     * hint area is tapped.
     */
    private static final int MSG_HIDE_HINT = 0x04;
    private static final int HINT_DELAY_MS = 4000;
    /**
     * Handler message for one step of the ring animation; each step reposts itself until the
     * target is reached.
     */
    private static final int MSG_ADVANCE_PROGRESS = 0x01;
    /**
     * Row indexes into levelTexts for getScoreIntroduction, in the order relax, duration, control,
     * grip.
     */
    private static final int TYPE_RELAX = 0;
    private static final int TYPE_DURA = 1;
    private static final int TYPE_CONTROL = 2;
    private static final int TYPE_GRIP = 3;
    private ImageView ivRelaxIcon;
    private ImageView ivDuraIcon;
    private ImageView ivControlIcon;
    private ImageView ivGripIcon;
    /**
     * Current step of the ring animation; initData resets it to 0 before posting the first step.
     */
    private int progressIndex;
    /**
     * Screen x and y of viewAnchor, refilled on each score entry click before the popup height is
     * computed.
     */
    private int[] popupLocation;
    private PlantManager plantManager;
    /**
     * User plant record loaded in initData. While it is null, tapping the hint area does nothing
     * and the produce hint shows 0.
     */
    private Plants plants;

    /**
     * Dismiss listener of the score popup. It clears the dropdown icon's selected state, so the
     * icon also resets when the popup closes by other means than the score entry, such as the back
     * key on this focusable popup.
     */
    private void onPopupDismissed() {
        ivDropdown.setSelected(false);
    }

    /**
     * Falls back to level 0 when no default user is stored, so the target and course-day lookups
     * still get a value.
     */
    private int loadCurrentLevel(){
        UserInfo user = UserInfoManager.getInstance().getDefaultUserInfo();
        return user == null ? 0 : user.getCurrentLevel();
    }

    /**
     * Falls back to course 0 when no default user is stored.
     */
    private int loadCurrentCourse(){
        UserInfo user = UserInfoManager.getInstance().getDefaultUserInfo();
        return user == null ? 0 : user.getCurrentCourse();
    }

    /**
     * Fills dailyScores with one total per date from getWeekDates. For each date it queries the
     * records from that date to the same date and adds up the training score of each record's
     * course type and level. For example, two records on Monday worth 10 and 15 give 25 at index
     * 1. It needs a stored default user, because it reads that user's id directly.
     */
    private void loadWeekRecordScores(DatabaseHelper db) {
        dailyScores = new ArrayList<>();
        UserInfo user = UserInfoManager.getInstance().getDefaultUserInfo();
        List<String> weekDates = getWeekDates();
        int totalScore = 0;

        for (int i = 0; i < weekDates.size(); i++) {
            List<Records> trainingRecords = db.getUserTrainingRecordsByDate(user.getUuuId(),
                    weekDates.get(i), weekDates.get(i));
            if (trainingRecords != null && trainingRecords.size() > 0) {
                // Reset per day so each entry holds only that day's sum; this local shadows the
                // totalScore field, which stays untouched.
                totalScore = 0;
                for (int j = 0; j < trainingRecords.size(); j++) {
                    totalScore += CourseDataManager.getInstance().getTrainingScore(trainingRecords.get(j).getCourseType(),
                            trainingRecords.get(j).getCourseLevel());
                }

                dailyScores.add(totalScore);
            } else {
                // Days with no records still get a 0 entry, so the list keeps exactly one slot per
                // weekday and its indexes stay aligned with the dates.
                dailyScores.add(0);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADVANCE_PROGRESS:
                    // Each step adds 1 and reposts itself after 30 ms until progressIndex reaches
                    // progressPercent. At 45 percent that is 45 steps, about 1.35 s. At 0 percent
                    // the first message goes straight to the stop branch.
                    if (progressIndex < progressPercent) {
                        seekBarProgress.setProgress(++progressIndex);
                        seekBarProgress.setPointerProgressTextValues(progressIndex);
                        progressHandler.sendEmptyMessageDelayed(MSG_ADVANCE_PROGRESS, 30);
                    } else {
                        // Drops any further steps still queued, so the chain ends here even if two
                        // were posted.
                        progressHandler.removeMessages(MSG_ADVANCE_PROGRESS);
                    }
                    break;
                case MSG_HIDE_HINT:
                    // Several taps on the hint area queue several hides, and the first one due
                    // hides the hint.
                    tvProduceHint.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * 获取本周周日相对今天的天数偏移
     */
    private int getWeekStartOffset() {
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so the offset is 0 on Sunday and
        // negative on any other day. On Wednesday (4) it is 1 - 4 = -3, which steps back to the
        // Sunday that opens the week.
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        if (day_of_week == Calendar.SUNDAY) {
            return 0;
        } else {
            return (Calendar.SUNDAY) - day_of_week;
        }
    }

    /**
     * Maps a score to one of the three texts in its levelTexts row, where the rows follow the
     * TYPE_* order relax, duration, control, grip. Scores from 0 to 60 give the first text and 61
     * to 80 the second. Anything else, including scores above 80 and negative ones, gives the
     * third. For example, TYPE_CONTROL with 72 returns levelTexts[2][1]. An unknown type returns
     * null. levelTexts must already be filled, which initData does just before it calls
     * buildScorePopup.
     */
    private String getScoreIntroduction(int scoreType, int scoreDetail) {
        //放松  持久   控精    肌力
        if (scoreType == TYPE_RELAX) {
            if (scoreDetail >= 0 && scoreDetail <= 60) {
                return levelTexts[0][0];
            } else if (scoreDetail > 60 && scoreDetail <= 80) {
                return levelTexts[0][1];
            } else {
                return levelTexts[0][2];
            }
        } else if (scoreType == TYPE_DURA) {
            if (scoreDetail >= 0 && scoreDetail <= 60) {
                return levelTexts[1][0];
            } else if (scoreDetail > 60 && scoreDetail <= 80) {
                return levelTexts[1][1];
            } else {
                return levelTexts[1][2];
            }
        } else if (scoreType == TYPE_CONTROL) {
            if (scoreDetail >= 0 && scoreDetail <= 60) {
                return levelTexts[2][0];
            } else if (scoreDetail > 60 && scoreDetail <= 80) {
                return levelTexts[2][1];
            } else {
                return levelTexts[2][2];
            }
        } else if (scoreType == TYPE_GRIP) {
            if (scoreDetail >= 0 && scoreDetail <= 60) {
                return levelTexts[3][0];
            } else if (scoreDetail > 60 && scoreDetail <= 80) {
                return levelTexts[3][1];
            } else {
                return levelTexts[3][2];
            }
        }

        return null;
    }

    /**
     * Picks one of seven level names by the total score, in the bands 0–9, 10–29, 30–59, 60–69,
     * 70–79, 80–89 and 90–100. It then appends the note of each sub-score of 60 or less, in the
     * order relax, duration, control, grip. For example, a total of 65 with relax 50, duration 70,
     * control 90 and grip 40 gives the fourth name followed by the relax note and the grip note,
     * which are the same string resource. A total outside 0 to 100 returns null.
     */
    private String buildLevelMessage(int totalScore) {
        String LevelName[] = {
                getResources().getString(R.string.score_level_1),
                getResources().getString(R.string.score_level_2),
                getResources().getString(R.string.score_level_3),
                getResources().getString(R.string.score_level_4),
                getResources().getString(R.string.score_level_5),
                getResources().getString(R.string.score_level_6),
                getResources().getString(R.string.score_level_7)
        };

        String noteMsg[] = {
                getResources().getString(R.string.score_note_relax_grip),   //放松
                getResources().getString(R.string.score_note_dura),         //持久
                getResources().getString(R.string.score_note_control),      //控精
                getResources().getString(R.string.score_note_relax_grip),   //肌力
        };

        // The indexes line up with noteMsg, so score[i] selects noteMsg[i].
        int score[] = {relaxScore, durationScore, controlScore, gripScore};

        if (totalScore >= 0 && totalScore < 10) {
            String msg = LevelName[0];
            for (int i = 0; i < score.length; i++) {
                if (score[i] <= 60) {
                    msg += (noteMsg[i]);
                }
            }
            return msg;
        } else if (totalScore >= 10 && totalScore < 30) {
            String msg = LevelName[1];
            for (int i = 0; i < score.length; i++) {
                if (score[i] <= 60) {
                    msg += (noteMsg[i]);
                }
            }
            return msg;
        } else if (totalScore >= 30 && totalScore < 60) {
            String msg = LevelName[2];
            for (int i = 0; i < score.length; i++) {
                if (score[i] <= 60) {
                    msg += (noteMsg[i]);
                }
            }
            return msg;
        } else if (totalScore >= 60 && totalScore < 70) {
            String msg = LevelName[3];
            for (int i = 0; i < score.length; i++) {
                if (score[i] <= 60) {
                    msg += (noteMsg[i]);
                }
            }
            return msg;
        } else if (totalScore >= 70 && totalScore < 80) {
            String msg = LevelName[4];
            for (int i = 0; i < score.length; i++) {
                if (score[i] <= 60) {
                    msg += (noteMsg[i]);
                }
            }
            return msg;
        } else if (totalScore >= 80 && totalScore < 90) {
            String msg = LevelName[5];
            for (int i = 0; i < score.length; i++) {
                if (score[i] <= 60) {
                    msg += (noteMsg[i]);
                }
            }
            return msg;
        } else if (totalScore >= 90 && totalScore <= 100) {
            String msg = LevelName[6];
            for (int i = 0; i < score.length; i++) {
                if (score[i] <= 60) {
                    msg += (noteMsg[i]);
                }
            }
            return msg;
        } else {
            return null;
        }
    }

    /**
     * Counts today's trainings for the stored user's current course and level, and needs a stored
     * default user. initData calls it twice, once for the label and once for progressPercent.
     */
    private int getTodayTrainingCount() {
        UserInfo user = UserInfoManager.getInstance().getDefaultUserInfo();
        return DatabaseHelper.getInstance().getTrainingCountTodayByUser(user.getUuuId(),
                user.getCurrentCourse(), user.getCurrentLevel());
    }

    /**
     * 获取本周（从周日开始）七天的日期
     *
     * @return 按 yyyy-MM-dd 格式的日期列表
     */
    private List<String> getWeekDates() {
        // Seven date strings from this week's Sunday to Saturday, so days later in the week, which
        // have not happened yet, are included too. These strings are passed as they are to
        // getUserTrainingRecordsByDate.
        List<String> result = new ArrayList<>();
        int startIndex = getWeekStartOffset();
        for (int i = 0; i <= 6; i++) {
            // A new calendar on each pass starts from now, so startIndex + i counts from today.
            // Calendar.add carries over month and year ends, for example from the last day of a
            // month to the 1st of the next.
            GregorianCalendar gc = new GregorianCalendar();
            gc.add(GregorianCalendar.DATE, startIndex + i);
            Date d = gc.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            result.add(sdf.format(d));
        }

        return result;
    }

    /**
     * Builds a new popup from popup_stats_score with the current totalScore, level message and
     * four gauges. It reads totalScore, the four sub-scores, latestReport and levelTexts, so
     * initData calls it only after all of them are set.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void buildScorePopup() {
        KegelApplication app = KegelApplication.getInstance();
        int popupWidth = app.getScreenWidth();
        screenHeight = app.getScreenHeight();
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mLayoutInflater.inflate(R.layout.popup_stats_score, null);
        tvPopupScore = layout.findViewById(R.id.tv_popup_score);
        tvPopupScore.setText("" + totalScore);
        tvPopupLevel = layout.findViewById(R.id.tv_popup_level);
        tvPopupLevel.setText(buildLevelMessage(totalScore));
        // The field is about to be replaced, and a window still showing would stay on screen with
        // nothing left to close it, so it is dismissed first.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(layout);
        // Keeps the dropdown icon in step with the popup whenever the popup closes.
        popupWindow.setOnDismissListener(this::onPopupDismissed);
        //放松  持久   控精    肌力
        //-----------------------------------------------------------------------------------------
        final int labelRelaxIndex = 0;
        CustomView customViewRelax = layout.findViewById(R.id.custom_view_relax);
        customViewRelax.setTypeString(getResources().getString(R.string.relax_degree) + ":");
        customViewRelax.setScoreString("" + relaxScore);
        customViewRelax.setUnitString(getResources().getString(R.string.unit_score));
        // The relax and grip gauges show the score itself, with scale labels 60, 80 and 100 that
        // match the thresholds in getScoreIntroduction.
        customViewRelax.setScalString(new String[]{"60", "80", "100"});
        customViewRelax.setCurrentValue(relaxScore);
        customViewRelax.setScoreIntroductionString(getScoreIntroduction(labelRelaxIndex, relaxScore));
        //-----------------------------------------------------------------------------------------
        final int labelDuraIndex = 1;
        CustomView customViewDura = layout.findViewById(R.id.custom_view_dura);
        customViewDura.setTypeString(getResources().getString(R.string.dura_max) + ":");
        // The text shows the report's raw maximum duration, with the seconds unit, while
        // setCurrentValue and the introduction below use the derived durationScore. The control
        // gauge splits its values the same way.
        customViewDura.setScoreString(latestReport == null ? "0" : "" + latestReport.getDuraMax());
        customViewDura.setUnitString(getResources().getString(R.string.unit_second));
        customViewDura.setScalString(new String[]{"", "", "∞"});
        customViewDura.setCurrentValue(durationScore);
        customViewDura.setScoreIntroductionString(getScoreIntroduction(labelDuraIndex, durationScore));
        //-----------------------------------------------------------------------------------------
        final int labelControlIndex = 2;
        CustomView customViewControl = layout.findViewById(R.id.custom_view_control);
        customViewControl.setTypeString(getResources().getString(R.string.control_power) + ":");
        customViewControl.setScoreString(latestReport != null ? "" + latestReport.getControlPower() : "0");
        customViewControl.setUnitString(getResources().getString(R.string.unit_control));
        customViewControl.setScalString(new String[]{"6", "8", "10"});
        customViewControl.setCurrentValue(controlScore);
        customViewControl.setScoreIntroductionString(getScoreIntroduction(labelControlIndex, controlScore));
        //-----------------------------------------------------------------------------------------
        final int labelGripIndex = 3;
        CustomView customViewGrip = layout.findViewById(R.id.custom_view_grip);
        customViewGrip.setTypeString(getResources().getString(R.string.max_grip_power) + ":");
        customViewGrip.setScoreString("" + gripScore);
        customViewGrip.setUnitString(getResources().getString(R.string.unit_score));
        customViewGrip.setScalString(new String[]{"60", "80", "100"});
        customViewGrip.setCurrentValue(gripScore);
        customViewGrip.setScoreIntroductionString(getScoreIntroduction(labelGripIndex, gripScore));

        // Being focusable lets the popup take key events such as back, which dismisses it and
        // triggers onPopupDismissed. Outside touches are not made to close it.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(popupWidth);
        // Each score entry click replaces this height with one computed from the anchor's screen
        // position before the popup is shown.
        popupWindow.setHeight(150);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_score_popup));
        popupWindow.setOutsideTouchable(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DatabaseHelper.getInstance().registerOnDatabaseChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the attach flag has no effect, and the layout root's own layout
        // parameters are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_stats, null, true);
        // initViews must run first, because initData writes into the views it binds.
        initViews(view);
        initData();
        // Listens to the private preferences file named after the package; the callback only logs
        // the key.
        getActivity().getSharedPreferences(getActivity().getPackageName(), Activity.MODE_PRIVATE).
                registerOnSharedPreferenceChangeListener(this);
        return view;
    }

    private void initViews(View view) {
        // popupWindow and screenHeight are set by buildScorePopup in initData, which onCreateView
        // runs before any click can arrive.
        view.findViewById(R.id.score_entry).setOnClickListener(v -> {
            // The height fills the space from the anchor down to 63 dp above the screen bottom.
            // With screenHeight 1920, anchor y 600 and 63 dp equal to 189 px at density 3, the
            // popup is 1131 px high.
            popupLocation = new int[2];
            viewAnchor.getLocationOnScreen(popupLocation);
            popupWindow.setHeight(screenHeight - popupLocation[1] - AppUtils.dpToPx(getActivity(), 63.0F));
            // Toggles: a second click closes the popup and clears the dropdown icon's selected
            // state.
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(viewAnchor);
                ivDropdown.setSelected(true);
            } else {
                ivDropdown.setSelected(false);
                popupWindow.dismiss();
            }
        });
        // viewAnchor, ivTopArrow and ivDropdown are bound after the click listener is set, which
        // works because they are read only when a click arrives.
        viewAnchor = view.findViewById(R.id.score_popup_anchor);
        ivTopArrow = view.findViewById(R.id.iv_top_arrow);
        ivDropdown = view.findViewById(R.id.iv_dropdown);
        view.findViewById(R.id.btn_help).setOnClickListener(v -> MasterBlogActivity.start(getContext(), FaqUrlHelper.getFaqUrl("3002"), true));
        tvReportSummary = view.findViewById(R.id.tv_report_summary);
        tvReportDate = view.findViewById(R.id.tv_report_date);
        tvTotalScore = view.findViewById(R.id.tv_total_score);
        tvRelaxScore = view.findViewById(R.id.tv_relax_score);
        tvDuraMax = view.findViewById(R.id.tv_dura_max);
        tvRelaxLevel = view.findViewById(R.id.tv_relax_level);
        tvDuraLevel = view.findViewById(R.id.tv_dura_level);
        tvControlLevel = view.findViewById(R.id.tv_control_level);
        tvGripLevel = view.findViewById(R.id.tv_grip_level);
        tvUnitDuration = view.findViewById(R.id.tv_unit_duration);
        tvUnitDuration.setText(getResources().getString(R.string.unit_second));
        tvUnitControl = view.findViewById(R.id.tv_unit_control);
        tvUnitControl.setText(getResources().getString(R.string.unit_control));
        tvMaxGrip = view.findViewById(R.id.tv_max_grip);
        ivRelaxIcon = view.findViewById(R.id.iv_relax_icon);
        ivDuraIcon = view.findViewById(R.id.iv_dura_icon);
        ivControlIcon = view.findViewById(R.id.iv_control_icon);
        ivGripIcon = view.findViewById(R.id.iv_grip_icon);
        ivDetail = view.findViewById(R.id.iv_detail);
        // Opening DetailedActivity needs no extras; the icon is always shown.
        ivDetail.setVisibility(View.VISIBLE);
        ivDetail.setOnClickListener(view1 -> {
            startActivity((new Intent(getContext(), DetailedActivity.class)));
        });
        tvTrainingTime = view.findViewById(R.id.tv_training_time);

        ivRelaxArrow = view.findViewById(R.id.iv_relax_arrow);
        ivDuraArrow = view.findViewById(R.id.iv_dura_arrow);
        ivControlArrow = view.findViewById(R.id.iv_control_arrow);
        ivGripArrow = view.findViewById(R.id.iv_grip_arrow);
        tvTodayCount = view.findViewById(R.id.tv_today_count);
        tvTargetCount = view.findViewById(R.id.tv_target_count);
        tvRemainDays = view.findViewById(R.id.tv_remain_days);

        seekBarProgress = view.findViewById(R.id.seek_bar_progress);
        btnTabSow = view.findViewById(R.id.btn_tab_sow);
        // The sow tab starts selected, while layoutSowPanel starts hidden below and the history
        // panel stays visible.
        btnTabSow.setSelected(true);
        btnTabSow.setTextColor(getResources().getColor(R.color.tab_text_normal));
        btnTabSow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on the tab that is already selected does nothing. Otherwise this tab
                // shows layoutHistoryPanel, hides layoutSowPanel and the sow hint and badge, and
                // lets tabLeftListener recolor the indicators.
                if (!btnTabSow.isSelected()) {
                    btnTabSow.setTextColor(getResources().getColor(R.color.tab_selected));
                    btnTabSow.setSelected(true);
                    btnTabHistory.setTextColor(getResources().getColor(R.color.tab_text_normal));
                    btnTabHistory.setSelected(false);
                    layoutSowPanel.setVisibility(View.GONE);
                    layoutHistoryPanel.setVisibility(View.VISIBLE);
                    // The indicator slides right for 300 ms. The translation is not kept after the
                    // animation, so it snaps back, and tabLeftListener then sets the two indicator
                    // colors.
                    slideRightAndReset(viewTabHistoryIndicator);
                    tvSowHint.setVisibility(View.GONE);
                    ivBadge.setVisibility(View.GONE);
                }

            }
        });

        btnTabHistory = view.findViewById(R.id.btn_tab_history);
        btnTabHistory.setSelected(false);
        btnTabHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the sow tab. This branch shows layoutSowPanel, and
                // tabRightListener then recolors the indicators and sets up the plant panel.
                if (!btnTabHistory.isSelected()) {
                    btnTabSow.setTextColor(getResources().getColor(R.color.tab_text_normal));
                    btnTabSow.setSelected(false);
                    btnTabHistory.setTextColor(getResources().getColor(R.color.tab_selected));
                    btnTabHistory.setSelected(true);
                    layoutSowPanel.setVisibility(View.VISIBLE);
                    layoutHistoryPanel.setVisibility(View.GONE);
                    slideRightAndSwap(viewTabSowIndicator);
                }
            }
        });

        // The indicators and panels are bound after the tab listeners, which read them only when
        // clicked.
        viewTabSowIndicator = view.findViewById(R.id.view_tab_sow_indicator);
        viewTabSowIndicator.setBackgroundColor(getResources().getColor(R.color.tab_selected));
        viewTabHistoryIndicator = view.findViewById(R.id.view_tab_history_indicator);
        viewTabHistoryIndicator.setBackgroundColor(getResources().getColor(R.color.tab_indicator_normal));

        layoutSowPanel = view.findViewById(R.id.layout_sow_panel);
        // Hidden at start; the history tab click makes it visible.
        layoutSowPanel.setVisibility(View.GONE);
        layoutHistoryPanel = view.findViewById(R.id.layout_history_panel);
        ivCollapse = view.findViewById(R.id.iv_collapse);
        // Shown by tabRightListener only when the user has trained days but has not sown yet. A
        // click starts slideDownAnimation, which ends in the sown state.
        ivCollapse.setVisibility(View.GONE);
        ivCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideDownAnimation(ivCollapse);
            }
        });

        ivPlant = view.findViewById(R.id.iv_plant);
        tvSowHint = view.findViewById(R.id.tv_sow_hint);
        ivBadge = view.findViewById(R.id.iv_badge);
        tvCoin = view.findViewById(R.id.tv_coin);
        tvSowState = view.findViewById(R.id.tv_sow_state);
        progressPlant = view.findViewById(R.id.progress_plant);
        layoutPlantInfo = view.findViewById(R.id.layout_plant_info);
        layoutHint = view.findViewById(R.id.layout_hint);
        // The produce hint is shown only once a plant record exists, and the handler hides it
        // again after HINT_DELAY_MS.
        layoutHint.setOnClickListener(v -> {
            if (plants != null) {
                tvProduceHint.setVisibility(View.VISIBLE);
                progressHandler.sendEmptyMessageDelayed(MSG_HIDE_HINT, HINT_DELAY_MS);
            }
        });
        tvProduceHint = view.findViewById(R.id.tv_produce_hint);
        tvControlPower = view.findViewById(R.id.tv_control_power);
        tvScoreTotal = view.findViewById(R.id.tv_score_total);
        tvDate = view.findViewById(R.id.tv_date);
        ivTodayComplete = view.findViewById(R.id.iv_today_complete);
        tvHistoryLink = view.findViewById(R.id.tv_history_link);
        // setFlags replaces the whole flag set of the paint with just the underline flag.
        tvHistoryLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvHistoryLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), TrainingHistoryActivity.class));
            }
        });

    }

    /**
     * Reloads every value and fills the views. Each rerun, on a database change or when the
     * fragment is shown again, overwrites what the previous run set. It needs a stored default
     * user, because it reads that user's id directly.
     */
    private void initData() {
        DatabaseHelper dbCore = DatabaseHelper.getInstance();
        trainingRules = CourseDataManager.getInstance();
        userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        // Refills dailyScores for the current week from the database.
        loadWeekRecordScores(dbCore);
        currentCourse = loadCurrentCourse();
        currentLevel = loadCurrentLevel();
        // The target depends on the course and level read just above, so those two reads must come
        // first.
        totalTarget = trainingRules.getTargetCount(currentCourse, currentLevel);

        // Index 0 is treated as the latest report and index 1 as the one before it, which feeds
        // the trend arrows. An empty or null list leaves both score paths at 0.
        List<Records> reports = dbCore.getAllSensorReport(userInfo.getUuuId());
        if (reports == null || reports.isEmpty())
            latestReport = null;
        else {
            latestReport = reports.get(0);
            // With a single report, lastReport is set to null so the arrows compare against 0.
            if (reports.size() <= 1)
                lastReport = null;
            else
                lastReport = reports.get(1);
        }

        if (latestReport == null) {
            tvReportDate.setText(getResources().getString(R.string.report_none));
            tvReportSummary.setText(getResources().getString(R.string.report_summary_date, 0, 0));
        } else {
            // The date part is everything before the first space in getDateTime, so the value must
            // contain a space. Without one, indexOf returns -1 and substring throws.
            String reportDateStr = latestReport.getDateTime();
            String firstReportDate = reportDateStr.substring(0, reportDateStr.indexOf(" "));

            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String todayDate = simpleDateFormat.format(date);

            // A report from today gets the today label. Otherwise the label shows the day count
            // from AppUtils.daysBetween, for example 3 for a report made three days earlier.
            if (firstReportDate.equals(todayDate))
                tvReportDate.setText(getResources().getString(R.string.report_today));
            else
                tvReportDate.setText(getResources().getString(R.string.report_days_ago, AppUtils.daysBetween(firstReportDate, todayDate)));

            // Fills the summary's two placeholders with integers that AppUtils parses from the
            // date part; without a report both are 0.
            tvReportSummary.setText(getResources().getString(R.string.report_summary_date, AppUtils.parseMiddleInt(firstReportDate), AppUtils.parseLastSegmentInt(firstReportDate)));
        }


        if (latestReport != null){
            String jsonString = latestReport.toJSONString();
            Timber.tag(TAG).d("mSensorReport jsonString: %s", jsonString);
        }
        // The analyzer is chosen by the report's device type, so reports from different devices
        // are scored by their own analyzer.
        totalScore = latestReport == null ? 0 : SensorAnalyzeManager.getInstance().getAnalyzer(latestReport.getDeviceType(), "StatsFragment initData").getTotalScore(latestReport);
        tvTotalScore.setText("" + totalScore);

        // These stay 0 when there is no previous report, so the trend arrows below show up for any
        // positive score and equal for zero when there is a latest report.
        int lastRelaxScore = 0;
        int lastDuraMaxScore = 0;
        int lastControlPowerScore = 0;
        int lastGripScore = 0;
        if (lastReport != null) {
            String jsonString = lastReport.toJSONString();
            Timber.tag(TAG).d("mLastReport jsonString: %s", jsonString);
            // The previous report may come from another device type, so it gets its own analyzer
            // rather than the one used for the latest report.
            DataAnalyzer dataAnalyzer = SensorAnalyzeManager.getInstance().getAnalyzer(lastReport.getDeviceType(), "StatsFragment last initData");
            lastRelaxScore = lastReport == null ? 0 : dataAnalyzer.getScore(lastReport, DataAnalyzer.ScoreItem.Score_RelaxDegree);
            lastDuraMaxScore = lastReport == null ? 0 : dataAnalyzer.getScore(lastReport, DataAnalyzer.ScoreItem.Score_DuraMax);
            lastControlPowerScore = lastReport == null ? 0 : dataAnalyzer.getScore(lastReport, DataAnalyzer.ScoreItem.Score_ControlPower);
            lastGripScore = lastReport == null ? 0 : dataAnalyzer.getScore(lastReport, DataAnalyzer.ScoreItem.Score_MaxGripPower);
        }

        // Stays null without a report, and every use below sits behind a latestReport check.
        DataAnalyzer dataAnalyzer = latestReport == null ? null : SensorAnalyzeManager.getInstance().getAnalyzer(latestReport.getDeviceType(), "StatsFragment sensor initData");
        relaxScore = latestReport == null ? 0 : dataAnalyzer.getScore(latestReport, DataAnalyzer.ScoreItem.Score_RelaxDegree);
        durationScore = latestReport == null ? 0 : dataAnalyzer.getScore(latestReport, DataAnalyzer.ScoreItem.Score_DuraMax);
        controlScore = latestReport == null ? 0 : dataAnalyzer.getScore(latestReport, DataAnalyzer.ScoreItem.Score_ControlPower);
        gripScore = latestReport == null ? 0 : dataAnalyzer.getScore(latestReport, DataAnalyzer.ScoreItem.Score_MaxGripPower);
        tvRelaxScore.setText("" + relaxScore);
        // These labels show the raw duration and control values from the report, not the derived
        // scores shown in the gauges.
        tvDuraMax.setText(latestReport == null ? "0" : latestReport.getDuraMax());
        tvControlPower.setText(latestReport == null ? "0" : latestReport.getControlPower());

        Log.d(TAG, "initData:111 mSensorReport " + latestReport);
        // A Chinese locale shows the text level badges, and any other language shows the level
        // icons. Without a report both sets are hidden.
        if (latestReport != null) {
            String str = Locale.getDefault().getLanguage();
            if (str.equals("zh")) {
                ivRelaxIcon.setVisibility(View.GONE);
                ivDuraIcon.setVisibility(View.GONE);
                ivControlIcon.setVisibility(View.GONE);
                ivGripIcon.setVisibility(View.GONE);
                tvRelaxLevel.setVisibility(View.VISIBLE);
                tvDuraLevel.setVisibility(View.VISIBLE);
                tvControlLevel.setVisibility(View.VISIBLE);
                tvGripLevel.setVisibility(View.VISIBLE);
            } else {
                tvRelaxLevel.setVisibility(View.GONE);
                tvDuraLevel.setVisibility(View.GONE);
                tvControlLevel.setVisibility(View.GONE);
                tvGripLevel.setVisibility(View.GONE);
                ivRelaxIcon.setVisibility(View.VISIBLE);
                ivDuraIcon.setVisibility(View.VISIBLE);
                ivControlIcon.setVisibility(View.VISIBLE);
                ivGripIcon.setVisibility(View.VISIBLE);
            }

            // getScoreLevel maps each score to bad, normal or, in any other case, good. Both the
            // badge and the icon are set, whichever of them is visible.
            if (dataAnalyzer.getScoreLevel(dataAnalyzer.getScore(latestReport, DataAnalyzer.ScoreItem.Score_RelaxDegree)) == DataAnalyzer.ScoreLevel.LEVEL_BAD) {
                tvRelaxLevel.setBackgroundResource(R.mipmap.bg_level_bad);
                tvRelaxLevel.setText(getResources().getString(R.string.level_bad));
                ivRelaxIcon.setImageResource(R.mipmap.ic_level_bad);
            } else if (dataAnalyzer.getScoreLevel(dataAnalyzer.getScore(latestReport, DataAnalyzer.ScoreItem.Score_RelaxDegree)) == DataAnalyzer.ScoreLevel.LEVEL_NORMAL) {
                tvRelaxLevel.setBackgroundResource(R.mipmap.bg_level_normal);
                tvRelaxLevel.setText(getResources().getString(R.string.level_normal));
                ivRelaxIcon.setImageResource(R.mipmap.ic_level_normal);
            } else {
                tvRelaxLevel.setBackgroundResource(R.mipmap.bg_level_good);
                tvRelaxLevel.setText(getResources().getString(R.string.level_good));
                ivRelaxIcon.setImageResource(R.mipmap.ic_level_good);
            }

            if (dataAnalyzer.getScoreLevel(dataAnalyzer.getScore(latestReport, DataAnalyzer.ScoreItem.Score_DuraMax)) == DataAnalyzer.ScoreLevel.LEVEL_BAD) {
                tvDuraLevel.setBackgroundResource(R.mipmap.bg_level_bad);
                tvDuraLevel.setText(getResources().getString(R.string.level_bad));
                ivDuraIcon.setImageResource(R.mipmap.ic_level_bad);
            } else if (dataAnalyzer.getScoreLevel(dataAnalyzer.getScore(latestReport, DataAnalyzer.ScoreItem.Score_DuraMax)) == DataAnalyzer.ScoreLevel.LEVEL_NORMAL) {
                tvDuraLevel.setBackgroundResource(R.mipmap.bg_level_normal);
                tvDuraLevel.setText(getResources().getString(R.string.level_normal));
                ivDuraIcon.setImageResource(R.mipmap.ic_level_normal);
            } else {
                tvDuraLevel.setBackgroundResource(R.mipmap.bg_level_good);
                tvDuraLevel.setText(getResources().getString(R.string.level_good));
                ivDuraIcon.setImageResource(R.mipmap.ic_level_good);
            }

            if (dataAnalyzer.getScoreLevel(dataAnalyzer.getScore(latestReport, DataAnalyzer.ScoreItem.Score_ControlPower)) == DataAnalyzer.ScoreLevel.LEVEL_BAD) {
                tvControlLevel.setBackgroundResource(R.mipmap.bg_level_bad);
                tvControlLevel.setText(getResources().getString(R.string.level_bad));
                ivControlIcon.setImageResource(R.mipmap.ic_level_bad);
            } else if (dataAnalyzer.getScoreLevel(dataAnalyzer.getScore(latestReport, DataAnalyzer.ScoreItem.Score_ControlPower)) == DataAnalyzer.ScoreLevel.LEVEL_NORMAL) {
                tvControlLevel.setBackgroundResource(R.mipmap.bg_level_normal);
                tvControlLevel.setText(getResources().getString(R.string.level_normal));
                ivControlIcon.setImageResource(R.mipmap.ic_level_normal);
            } else {
                tvControlLevel.setBackgroundResource(R.mipmap.bg_level_good);
                tvControlLevel.setText(getResources().getString(R.string.level_good));
                ivControlIcon.setImageResource(R.mipmap.ic_level_good);
            }


            if (dataAnalyzer.getScoreLevel(dataAnalyzer.getScore(latestReport, DataAnalyzer.ScoreItem.Score_MaxGripPower)) == DataAnalyzer.ScoreLevel.LEVEL_BAD) {
                tvGripLevel.setBackgroundResource(R.mipmap.bg_level_bad);
                tvGripLevel.setText(getResources().getString(R.string.level_bad));
                ivGripIcon.setImageResource(R.mipmap.ic_level_bad);
            } else if (dataAnalyzer.getScoreLevel(dataAnalyzer.getScore(latestReport, DataAnalyzer.ScoreItem.Score_MaxGripPower)) == DataAnalyzer.ScoreLevel.LEVEL_NORMAL) {
                tvGripLevel.setBackgroundResource(R.mipmap.bg_level_normal);
                tvGripLevel.setText(getResources().getString(R.string.level_normal));
                ivGripIcon.setImageResource(R.mipmap.ic_level_normal);
            } else {
                tvGripLevel.setBackgroundResource(R.mipmap.bg_level_good);
                tvGripLevel.setText(getResources().getString(R.string.level_good));
                ivGripIcon.setImageResource(R.mipmap.ic_level_good);
            }
        } else {
            // Without a report the four arrows show the neutral image. The comparisons further
            // down leave it in place, because both sides are 0 and the equal branch requires a
            // report.
            ivRelaxArrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_arrow_none));
            ivDuraArrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_arrow_none));
            ivControlArrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_arrow_none));
            ivGripArrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_arrow_none));
            tvRelaxLevel.setVisibility(View.GONE);
            tvDuraLevel.setVisibility(View.GONE);
            tvControlLevel.setVisibility(View.GONE);
            tvGripLevel.setVisibility(View.GONE);
            ivRelaxIcon.setVisibility(View.GONE);
            ivDuraIcon.setVisibility(View.GONE);
            ivControlIcon.setVisibility(View.GONE);
            ivGripIcon.setVisibility(View.GONE);
        }

        plantManager = PlantManager.getInstance(getActivity());
        // The fraction is turned into a percent and truncated, so 0.375 gives 37.
        progressPlant.setProgress((int) (plantManager.getPlantProgress() * 100.0));
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = sdf2.format(new Date());
        // Seconds trained today by the stored user, looked up by today's yyyy-MM-dd string.
        long sum = DatabaseHelper.getInstance().getTrainingTimeTodayByUser(userInfo.getUuuId(), currentTime);

        // Splits by integer division: 7265 s gives hour 2, then 65 s left, so min 1 and sec 5.
        long hour = sum / 3600;
        //剩下的秒数
        sum = sum - hour * 3600;
        //多少分
        long min = sum / 60;
        //剩下的秒数
        sum = sum - min * 60;
        //剩下的秒数
        long sec = sum;

        // Hours and minutes are each written when nonzero; for 3725 s the label holds the hours,
        // the 2 minutes and the seconds.
        StringBuffer sBuffer = new StringBuffer();
        if (hour != 0) {
            sBuffer.append(hour);
            sBuffer.append(getResources().getString(R.string.unit_hour));
        }
        if (min != 0) {
            sBuffer.append(min);
            sBuffer.append(getResources().getString(R.string.unit_minute));
        }
        // Seconds are always written, so an idle day shows 0 seconds rather than an empty label.
        sBuffer.append(sec);
        sBuffer.append(getResources().getString(R.string.unit_second));
        tvTrainingTime.setText(String.valueOf(sBuffer));

        //放松
        if (relaxScore > lastRelaxScore) {
            // The arrow points up when the latest score beats the previous one, down when it is
            // lower, and shows equal only when a latest report exists. The same rule repeats for
            // the other three scores.
            ivRelaxArrow.setImageResource(R.mipmap.ic_arrow_up);
        } else if (relaxScore < lastRelaxScore) {
            ivRelaxArrow.setImageResource(R.mipmap.ic_arrow_down);
        } else if (latestReport != null) {
            ivRelaxArrow.setImageResource(R.mipmap.ic_arrow_equal);
        }

        //持久
        if (durationScore > lastDuraMaxScore) {
            ivDuraArrow.setImageResource(R.mipmap.ic_arrow_up);
        } else if (durationScore < lastDuraMaxScore) {
            ivDuraArrow.setImageResource(R.mipmap.ic_arrow_down);
        } else if (latestReport != null) {
            ivDuraArrow.setImageResource(R.mipmap.ic_arrow_equal);
        }

        //控精
        if (controlScore > lastControlPowerScore) {
            ivControlArrow.setImageResource(R.mipmap.ic_arrow_up);
        } else if (controlScore < lastControlPowerScore) {
            ivControlArrow.setImageResource(R.mipmap.ic_arrow_down);
        } else if (latestReport != null) {
            ivControlArrow.setImageResource(R.mipmap.ic_arrow_equal);
        }

        //肌力
        if (gripScore > lastGripScore) {
            ivGripArrow.setImageResource(R.mipmap.ic_arrow_up);
        } else if (gripScore < lastGripScore) {
            ivGripArrow.setImageResource(R.mipmap.ic_arrow_down);
        } else if (latestReport != null) {
            ivGripArrow.setImageResource(R.mipmap.ic_arrow_equal);
        }

        // Uses getTodayTrainingCount, which reads the user fresh from UserInfoManager rather than
        // the userInfo field.
        tvTodayCount.setText(String.valueOf(getTodayTrainingCount()));
        tvTargetCount.setText(getResources().getString(R.string.target_count, totalTarget));

        // Course days minus completed days; for example, 28 - 30 = -2 is shown as 0 days.
        remainingDays = trainingRules.getCourseDays(currentCourse, currentLevel) - dbCore.getCourseLevelCompleteDays(userInfo.getUuuId(), currentCourse, currentLevel);//计算剩余天数
        if (remainingDays >= 0)
            tvRemainDays.setText(remainingDays + getString(R.string.unit_day));
        else
            tvRemainDays.setText("0" + getString(R.string.unit_day));

        // For example, 3 done out of a target of 4 gives 75, and values above 100 are capped. With
        // a target of 0, a positive count makes the double division infinite, which the int cast
        // turns into Integer.MAX_VALUE and the cap turns into 100. A count of 0 gives NaN, which
        // the cast turns into 0.
        progressPercent = (int) (getTodayTrainingCount() * 1d / totalTarget * 100);
        progressPercent = progressPercent > 100 ? 100 : progressPercent;
        // The ring is set to the final value here, and the handler then redraws it from 1 upward.
        seekBarProgress.setProgress(progressPercent);
        seekBarProgress.setCircleColor(Color.rgb(236, 236, 236));
        seekBarProgress.setCircleProgressColor(getResources().getColor(R.color.circle_progress));
        seekBarProgress.setPointerColor(Color.rgb(235, 136, 14));
        seekBarProgress.setPointerHaloColor(Color.rgb(235, 136, 14));

        tvScoreTotal.setText("" + progressPercent);

        // The completion mark depends on the database's own check for today, not on
        // progressPercent reaching 100.
        if (DatabaseHelper.getInstance().isTodayComplete(userInfo.getUuuId()))
            ivTodayComplete.setVisibility(View.VISIBLE);
        else
            ivTodayComplete.setVisibility(View.GONE);

        Message msg = progressHandler.obtainMessage();
        msg.what = MSG_ADVANCE_PROGRESS;
        // Queued steps from an earlier run are removed and progressIndex is reset, so each
        // initData restarts the ring animation instead of running two chains at once.
        progressHandler.removeMessages(MSG_ADVANCE_PROGRESS);
        progressIndex = 0;
        progressHandler.sendEmptyMessageDelayed(MSG_ADVANCE_PROGRESS, 0);

        //放松  持久   控精    肌力
        levelTexts = new String[][]{
                {
                        getResources().getString(R.string.relax_intro_low),
                        getResources().getString(R.string.relax_intro_mid),
                        getResources().getString(R.string.relax_intro_high),
                },
                {
                        getResources().getString(R.string.dura_intro_low),
                        getResources().getString(R.string.dura_intro_mid),
                        getResources().getString(R.string.dura_intro_high),
                },
                {
                        getResources().getString(R.string.control_intro_low),
                        getResources().getString(R.string.control_intro_mid),
                        getResources().getString(R.string.control_intro_high),
                },
                {
                        getResources().getString(R.string.grip_intro_low),
                        getResources().getString(R.string.grip_intro_mid),
                        getResources().getString(R.string.grip_intro_high),
                },
        };

        // Must come after the score fields and levelTexts are set, because the popup reads them.
        buildScorePopup();

        // The image is chosen from the completed-day count, while animatePlantIn later chooses by
        // plant level. getCompleteDay must hold a decimal integer, or parseInt throws.
        ivPlant.setImageResource(plantManager.getPlantImageId(Integer.parseInt(userInfo.getCompleteDay())));
        tvSowState.setText("LV" + plantManager.getPlantLevel());
        plants = dbCore.getUserPlants(userInfo.getUuuId());
        // The produce amount depends on the plant type and is 0 when the user has no plant record.
        tvProduceHint.setText(getResources().getString(R.string.plant_produce, plants == null ? 0 : plantManager.getPlantProduce(plants.getType())));
        tvCoin.setText(userInfo.getCoin());

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        tvMaxGrip.setText("" + gripScore);
        // Today's date and weekday text, joined by tabs and spaces.
        tvDate.setText(sdf1.format(new Date()) + "\t \t" + DateUtils2.getWeekDayText(getActivity(), new Date()));
    }

    /**
     * Last step of the level-up sequence. It shows the current level image, fades it in over 1.5
     * s, and upLevelListener then clears the level-up flag so the sequence is not shown again.
     */
    private void animatePlantIn(View view) {
        ivPlant.setVisibility(View.VISIBLE);
        ivPlant.setImageResource(plantManager.getPlantImageId(plantManager.getPlantLevel()));
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1500);
        view.startAnimation(animation);
        animation.setAnimationListener(upLevelListener);
    }

    /**
     * Fades the plant out over 2 s. plantFadeListener then hides it and calls animatePlantIn, so
     * the previous level image gives way to the current one.
     */
    private void fadeOutView(View view) {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(2000);
        view.startAnimation(animation);
        animation.setAnimationListener(plantFadeListener);
    }

    /**
     * Slides the view in from half the screen width over 1.5 s. When the user has trained days, a
     * slide out starts at 5.5 s and ends at 7 s, and then badgeSlideListener hides the view.
     * getTotalDay must parse as an integer.
     */
    private void slideInAndOut(View view) {
        AnimationSet set = new AnimationSet(true);
        Animation slideReplyAnimation = new TranslateAnimation(MainActivity.screenWidth / 2, 0, 0, 0);
        slideReplyAnimation.setDuration(1500);
        Animation slideOutAnimation = new TranslateAnimation(0, MainActivity.screenWidth / 2, 0, 0);
        slideOutAnimation.setDuration(1500);
        slideOutAnimation.setStartOffset(5500);
        set.addAnimation(slideReplyAnimation);
        // Without the out part the badge stays in view, and badgeSlideListener leaves it visible.
        if (Integer.parseInt(userInfo.getTotalDay()) > 0)
            set.addAnimation(slideOutAnimation);
        view.startAnimation(set);
        set.setAnimationListener(badgeSlideListener);
    }

    /**
     * Fades the view in from 1.5 s to 3 s. With trained days it fades out from 4 s to 5.5 s, and
     * then sowFadeListener hides the text. Started together with slideInAndOut, the hint leaves at
     * 5.5 s and the badge at 7 s.
     */
    private void fadeInAndOut(View view) {
        AnimationSet set = new AnimationSet(true);
        Animation replyAnimation = new AlphaAnimation(0.0f, 1.0f);
        replyAnimation.setStartOffset(1500);
        replyAnimation.setDuration(1500);
        Animation outAnimation = new AlphaAnimation(1.0f, 0.0f);
        outAnimation.setDuration(1500);
        outAnimation.setStartOffset(4000);
        set.addAnimation(replyAnimation);
        if (Integer.parseInt(userInfo.getTotalDay()) > 0)
            set.addAnimation(outAnimation);
        view.startAnimation(set);
        set.setAnimationListener(sowFadeListener);
    }

    /**
     * Moves the view down by a full screen height over 3 s; sowSlideListener then records the
     * sowing and shows the planted state.
     */
    private void slideDownAnimation(View view) {
        Animation slideDownAnimation = new TranslateAnimation(0, 0, 0, MainActivity.screenHeight);
        slideDownAnimation.setDuration(3000);
        view.startAnimation(slideDownAnimation);
        slideDownAnimation.setAnimationListener(sowSlideListener);
    }

    /**
     * Half-width slide of 300 ms for a tab indicator; tabLeftListener recolors the indicators when
     * it ends.
     */
    private void slideRightAndReset(View view) {
        Animation slideRightAnimation = new TranslateAnimation(0, MainActivity.screenWidth / 2, 0, 0);
        slideRightAnimation.setDuration(300);
        view.startAnimation(slideRightAnimation);
        slideRightAnimation.setAnimationListener(tabLeftListener);
    }

    /**
     * Same slide as slideRightAndReset, but tabRightListener handles the end, and it also sets up
     * the plant panel.
     */
    private void slideRightAndSwap(View view) {
        Animation slideRightAnimation = new TranslateAnimation(0, MainActivity.screenWidth / 2, 0, 0);
        slideRightAnimation.setDuration(300);
        view.startAnimation(slideRightAnimation);
        slideRightAnimation.setAnimationListener(tabRightListener);
    }

    /**
     * Gives the sow indicator the selected color and the history indicator the normal color.
     */
    Animation.AnimationListener tabLeftListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            viewTabSowIndicator.setBackgroundColor(getResources().getColor(R.color.tab_selected));
            viewTabHistoryIndicator.setBackgroundColor(getResources().getColor(R.color.tab_indicator_normal));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Sets up the plant panel after the indicator slide. With no trained days it shows the
     * no-training hint. With trained days it checks the stored sow state. When sown, it shows the
     * plant, runs the level-up fade if that flag is set, and animates the planted hint only while
     * the plant level by completed days is below 1. When not sown, it shows the collapse control
     * and the not-sown hint.
     */
    Animation.AnimationListener tabRightListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            viewTabSowIndicator.setBackgroundColor(getResources().getColor(R.color.tab_indicator_normal));
            viewTabHistoryIndicator.setBackgroundColor(getResources().getColor(R.color.tab_selected));
            tvSowHint.setVisibility(View.VISIBLE);
            ivBadge.setVisibility(View.VISIBLE);
            if (Integer.parseInt(userInfo.getTotalDay()) > 0) {
                // ConfigStore keeps flags as strings, so only the exact text "true" counts as
                // sown.
                String sowStateStr = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_SOW_STATE);
                if (sowStateStr.equals("true")) {
                    tvSowState.setVisibility(View.VISIBLE);
                    layoutPlantInfo.setVisibility(View.VISIBLE);
                    ivCollapse.setVisibility(View.GONE);
                    ivPlant.setVisibility(View.VISIBLE);
                    String isShowUpLevelStr = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_IS_SHOW_UPLEVEL);
                    if (isShowUpLevelStr.equals("true")) {
                        // Shows the previous level image first, so the fade out and the fade in of
                        // the current level read as a level-up.
                        ivPlant.setImageResource(plantManager.getPlantImageId(plantManager.getPlantLevel() - 1));
                        fadeOutView(ivPlant);
                    }
                    tvSowHint.setText(getResources().getString(R.string.sow_hint_planted));
                    int plantLevelByCompleteDay = plantManager.getPlantLevelByCompleteDay(Integer.parseInt(userInfo.getCompleteDay()));
                    // From plant level 1 onward the badge and the hint are hidden at once instead
                    // of animated.
                    if (plantLevelByCompleteDay < 1) {
                        slideInAndOut(ivBadge);
                        fadeInAndOut(tvSowHint);
                    } else {
                        tvSowHint.setVisibility(View.GONE);
                        ivBadge.setVisibility(View.GONE);
                    }
                } else {
                    tvSowState.setVisibility(View.GONE);
                    layoutPlantInfo.setVisibility(View.GONE);
                    tvSowHint.setText(getResources().getString(R.string.sow_hint_not_sown));
                    ivCollapse.setVisibility(View.VISIBLE);
                    ivPlant.setVisibility(View.GONE);
                    slideInAndOut(ivBadge);
                    fadeInAndOut(tvSowHint);
                }
            } else {
                // With no trained days, slideInAndOut and fadeInAndOut add no out part and their
                // listeners leave the views visible, so the no-training hint stays on screen.
                ivCollapse.setVisibility(View.GONE);
                ivPlant.setVisibility(View.GONE);
                tvSowHint.setVisibility(View.VISIBLE);
                ivBadge.setVisibility(View.VISIBLE);
                tvSowHint.setText(getResources().getString(R.string.sow_hint_no_training));
                slideInAndOut(ivBadge);
                fadeInAndOut(tvSowHint);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Runs after the collapse slide. It stores the sown flag so later tab switches take the
     * planted branch of tabRightListener, shows the plant info, and starts the level-up fade when
     * that flag is set.
     */
    Animation.AnimationListener sowSlideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ivCollapse.setVisibility(View.GONE);
            ivPlant.setVisibility(View.VISIBLE);
            tvSowHint.setVisibility(View.VISIBLE);
            ivBadge.setVisibility(View.VISIBLE);
            tvSowHint.setText(getResources().getString(R.string.sow_hint_planted));
            slideInAndOut(ivBadge);
            fadeInAndOut(tvSowHint);

            // A new ConfigStore is created for each read and write here, so the flag value goes
            // through storage rather than through a shared object.
            new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_SOW_STATE, "true");
            tvSowState.setVisibility(View.VISIBLE);
            layoutPlantInfo.setVisibility(View.VISIBLE);
            String isShowUpLevelStr = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_IS_SHOW_UPLEVEL);
            if (isShowUpLevelStr.equals("true")) {
                ivPlant.setImageResource(plantManager.getPlantImageId(plantManager.getPlantLevel() - 1));
                fadeOutView(ivPlant);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Hides the badge after the slide only when the out part ran, which is when the user has
     * trained days.
     */
    Animation.AnimationListener badgeSlideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (Integer.parseInt(userInfo.getTotalDay()) > 0) {
                ivBadge.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };


    /**
     * Same rule as badgeSlideListener, for the hint text.
     */
    Animation.AnimationListener sowFadeListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (Integer.parseInt(userInfo.getTotalDay()) > 0) {
                tvSowHint.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Links the two fades: once the old image has faded out it is hidden, and the fade in of the
     * current level image starts.
     */
    Animation.AnimationListener plantFadeListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ivPlant.setVisibility(View.GONE);
            animatePlantIn(ivPlant);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Clears the level-up flag once the new image has faded in, so neither tabRightListener nor
     * sowSlideListener replays the sequence.
     */
    Animation.AnimationListener upLevelListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ConfigStore configStore = new ConfigStore();
            configStore.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_IS_SHOW_UPLEVEL, "false");
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    public void onDatabaseChanged(Object object) {
        Log.d(TAG, "onDatabaseChanged: ");
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        DatabaseHelper.getInstance().unregisterOnDatabaseChangeListener(this);
        getActivity().getSharedPreferences(getActivity().getPackageName(), Activity.MODE_PRIVATE).
                unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            initData();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        Log.d(TAG, "onSharedPreferenceChanged: " + key);
    }
}
