/*
 * Posts a reminder notification when an alarm broadcast arrives, then books the next firing of the
 * same alarm. onReceive reads alarm_id from the intent and checks in ConfigStore whether that
 * alarm is switched on. If it is, it picks the message text from CycleManager's current status and
 * posts the notification on a channel named after the id. Whether or not it posted, it
 * reschedules: id 3 goes through CycleManager, and every other id goes to setNextAlarm for one day
 * later. Ids 0, 1 and 2 map to the morning, noon and evening switches, and id 3 maps to the
 * menstrual switch.
 */
package com.quanolin.masterkegel.broadcastreciver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.MainActivity;
import com.quanolin.masterkegel.utils.AlarmUtils;
import com.quanolin.masterkegel.utils.CycleManager;
import com.quanolin.masterkegel.utils.DateUtils2;
import com.quanolin.masterkegel.utils.LogUtils;

import java.util.Calendar;
import java.util.List;

/**
 * description： 闹钟
 */

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmBroadcastReceiver";
    /**
     * Request code for the tap-through PendingIntent. It is never reassigned, so the tap intent of
     * every notification uses slot 0.
     */
    int activityRequestCode = 0;
    /**
     * Set from the alarm_id extra at the start of onReceive, and -1 when the extra is absent.
     * scheduleMenstrualAlarm also puts it into its intent.
     */
    int alarmId = -1;
    /**
     * Message body chosen by the status switch in onReceive and used as both the short text and
     * the expanded text.
     */
    private String contentText;

    //判断闹钟是否开启
    private boolean isAlarmEnabled(int alarmID) {
        boolean enabled;
        ConfigStore.ConfigKey enumItem = null;
        if (alarmID == 0) {
            enumItem = ConfigStore.ConfigKey.KEGELCONFIG_ALARM_MORNING;
        } else if (alarmID == 1) {
            enumItem = ConfigStore.ConfigKey.KEGELCONFIG_ALARM_NOON;
        } else if (alarmID == 2) {
            enumItem = ConfigStore.ConfigKey.KEGELCONFIG_ALARM_EVENING;
        } else if (alarmID == 3) {
            enumItem = ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_ISOPEN;
        }
        String alarmStatusString = new ConfigStore().getConfig(enumItem);
        if (alarmID == 3) {
            // The menstrual switch is stored as a bare string and counts as on only when it is
            // exactly "true".
            enabled = alarmStatusString.equals("true");
        } else {
            // For ids 0 to 2 only the text after the first underscore decides the switch, so
            // "x_true" yields "true". With no underscore, indexOf returns -1 and the whole string
            // is kept.
            alarmStatusString = alarmStatusString.substring(alarmStatusString.indexOf("_") + 1);
            enabled = alarmStatusString.equals("true");
            enabled = enabled && !alarmStatusString.isEmpty();
        }

        return enabled;
    }

    // 判断应用是否在前台
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for just the top task. The app counts as foreground when that task's top activity
        // belongs to this package.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    /**
     * Fires this receiver again one day from now at the current hour and minute. Using alarmId as the
     * request code gives each alarm id its own PendingIntent slot.
     */
    private void setNextAlarm(Context context, int alarmId) {
        // 设置下一次的闹钟
        Calendar calendarNext = Calendar.getInstance();
        // Adds one calendar day but keeps the current hour and minute. Zeroing seconds and
        // milliseconds pins the firing to the minute, so a broadcast received at 08:30:12 next
        // fires at 08:30:00 tomorrow.
        calendarNext.add(Calendar.DATE, 1);
        calendarNext.set(Calendar.SECOND, 0);
        calendarNext.set(Calendar.MILLISECOND, 0);
        LogUtils.log(TAG, "setNextAlarm~~  year:" + calendarNext.get(Calendar.YEAR) + ",month:" + (calendarNext.get(Calendar.MONTH) + 1) + ",day:" + calendarNext.get(Calendar.DAY_OF_MONTH) + ",hour:" + calendarNext.get(Calendar.HOUR_OF_DAY) + ",minute:" + calendarNext.get(Calendar.MINUTE));

        Intent intentNext = new Intent(context, AlarmBroadcastReceiver.class);
        intentNext.setPackage(context.getPackageName());
        intentNext.putExtra("alarm_id", alarmId);
        PendingIntent pendingIntentNextAlarm = PendingIntent.getBroadcast(context, alarmId, intentNext, PendingIntent.FLAG_IMMUTABLE);
        AlarmUtils.setAlarm(context, calendarNext, pendingIntentNextAlarm);

    }

    private void scheduleMenstrualAlarm(Context context, int menFlag) {
        // A non-numeric stored value makes parseInt throw here, before any flag is saved.
        int keepTotalData = Integer.parseInt(new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_KEEP_TOTAL_DATA));
        int flag = menFlag;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.putExtra("alarm_id", alarmId);
        intent.setPackage(context.getPackageName());
        // The saved flag runs 3, 4, 5 and then wraps back to 3, so 4 becomes 5 and 5 becomes 3. It
        // is written to ConfigStore before any alarm is set.
        if (flag == 5) {
            flag = 3;
            new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTURAL_FLAG, flag + "");
        } else {
            flag++;
            new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTURAL_FLAG, flag + "");
        }
        // Request code 3 is the slot the other id-3 alarms use. Intent matching ignores extras, so
        // cancel() below clears whichever of them is pending before the new one is set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_IMMUTABLE);

        alarmManager.cancel(pendingIntent);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 33);
        calendar.set(Calendar.YEAR, DateUtils2.getYear());
        calendar.set(Calendar.MONTH, DateUtils2.getMonth() - 1);
        // When the advanced flag is 5, the day moves forward by keepTotalData minus 4. Otherwise
        // it stays on today's day.
        if (flag == 5) {
            calendar.set(Calendar.DAY_OF_MONTH, DateUtils2.getDay() + keepTotalData - 4);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, DateUtils2.getDay());
        }


        // One-shot alarm on wall-clock time that may wake the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.alarmId = intent.getIntExtra("alarm_id",-1);
        LogUtils.log(TAG, "onReceive: alarmId: " + this.alarmId);
        // Status is read before the notification is built. For id 3, updateCycleStatus runs only
        // after the notification is posted, so the text reflects the state before the refresh.
        int state = CycleManager.getInstance().getStatus();
        if (isAlarmEnabled(this.alarmId)) {


            Intent intent1 = new Intent(context, MainActivity.class);
            intent1.setPackage(intent.getPackage());
            PendingIntent pendingIntent = PendingIntent.getActivity(context, activityRequestCode, intent1, PendingIntent.FLAG_IMMUTABLE);
            // Each of the four CycleManager statuses maps to one string. Any other status leaves
            // contentText unchanged.
            switch (state) {
                case CycleManager.STATUS_BEFORE_PERIOD:
                    contentText = context.getResources().getString(R.string.c0);
                    break;
                case CycleManager.STATUS_AFTER_PERIOD:
                    contentText = context.getResources().getString(R.string.d0);
                    break;
                case CycleManager.STATUS_ON_PERIOD:
                    contentText = context.getResources().getString(R.string.e0);
                    break;
                case CycleManager.STATUS_NONE:
                    contentText = context.getResources().getString(R.string.n0);
                    break;

            }


            // Each alarm id gets its own notification channel, so each can be configured
            // separately in system settings.
            String channelID = alarmId + "";

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //Android 8.0 以上通知渠道一定要存在才能用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = context.getResources().getString(R.string.F);
                String channelDescription = context.getResources().getString(R.string.F);
                NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(channelDescription);
                channel.enableLights(true);
                channel.enableVibration(true);
                // Creating a channel that already exists keeps the user's settings for it, so this
                // can run on every alarm.
                mNotificationManager.createNotificationChannel(channel);
            }


            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID);

            builder.setContentTitle(context.getResources().getString(R.string.F))// 设置通知标题
                    .setContentText(contentText)// 设置通知内容
                    .setContentIntent(pendingIntent) //设置点击
                    .setWhen(System.currentTimeMillis())// 通知产生的时间
                    .setSmallIcon(R.mipmap.b1)// 设置通知小图标
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.b1))//设置通知大图标
                    .setAutoCancel(true)
                    .build();
            // BigTextStyle shows the whole contentText when the notification is expanded, under
            // its own expanded title.
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText).setBigContentTitle(context.getResources().getString(R.string.d3)));
            Notification notification = builder.build();
            // Fixed notification id 1, so a new reminder replaces the previous one instead of
            // stacking.
            mNotificationManager.notify(1, notification);
        }
        // This sits outside the enabled check, so rescheduling happens even while the alarm is
        // switched off. Id 3 takes its next time from CycleManager after updateCycleStatus(); every other
        // id repeats one day later; the next broadcast carries the same alarm_id.
        if(alarmId == 3){
            Intent intentNext = new Intent(context, AlarmBroadcastReceiver.class);
            intentNext.setPackage(intent.getPackage());
            intentNext.putExtra("alarm_id", alarmId);
            // Request code 3 plus an intent that matches earlier ones yields the same
            // PendingIntent that CalendarInfoActivity schedules. Setting it therefore replaces any
            // pending cycle alarm.
            PendingIntent pendingIntentNextAlarm = PendingIntent.getBroadcast(context, alarmId, intentNext, PendingIntent.FLAG_IMMUTABLE);
            CycleManager.getInstance().updateCycleStatus();
            Calendar next= CycleManager.getInstance().advanceAlarmTime(CycleManager.getInstance().computeAlarmTime(), CycleManager.getInstance().getAdjustDays());
            AlarmUtils.setAlarm(context, next, pendingIntentNextAlarm);
        }else{//其余闹钟的更新
            // This also runs for alarmId -1, booking a daily broadcast under request code -1.
            setNextAlarm(context, alarmId);
        }
    }
}
