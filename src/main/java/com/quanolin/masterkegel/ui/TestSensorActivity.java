/*
 * Runs a sensor test screen for a Kegel BLE device. On creation it shows one of two layouts. A
 * connected device reporting sub-type 14 gets the standard layout with a calibrate button; any
 * other device gets the legacy layout. Seek bars, a switch and buttons then either save settings
 * through ConfigStore or send commands to the shared KegelBleDeviceManager. Commands that wait for
 * the device disable their button and show the loading bar, and the local broadcast receiver
 * parses each reply to restore the button and hide the bar. A touch outside a focused EditText
 * hides the soft keyboard.
 */
package com.quanolin.masterkegel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.broadcastreciver.LocalBroadcastHelper;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.settings.BleActions;
import com.quanolin.masterkegel.utils.ToastUtils2;
import com.quanolin.masterkegel.widget.SwitchButton;

public class TestSensorActivity extends AppCompatActivity {
private static final String LOG_TAG="TestSensorActivity";
Button sendButton;
Button calibrateButton;
/**
 * Starting position of the target seek bar and the text shown beside it.
 */
private static final int DEFAULT_PROGRESS =60;
/**
 * Last position of the target seek bar. It is set in onCreate and then by progressChangeListener,
 * and the apply button sends it to the device.
 */
private int progressValue;
private TextView pressValueView;
private EditText valueInput;
private KegelBleDeviceManager deviceManager;
// UI Components
private ImageView backButton;
private TextView deviceInfoView;
private SwitchButton sensorSwitch;
private TextView currentValueView;
private SeekBar targetSeekBar;
private SeekBar maxSeekBar;
private TextView progressView;
private TextView maxView;
private Button applyButton;
private Button cancelButton;
private TextView calibrationStatusView;
private ProgressBar loadingBar;

/**
 * Handles every reply broadcast under BleActions.ACTION_DATA_RECEIVED. The command name in the
 * reply decides which button is re-enabled, so each waiting button is released only by a reply to
 * its own command.
 */
BroadcastReceiver  sensorDataReceiver=new BroadcastReceiver(){
    @Override
    public void onReceive(Context context, Intent intent) {
        Gson gson = new Gson();
        Bundle extras = intent.getExtras();
        // The reply arrives as a JSON string under this extra key and is mapped onto DataBean by
        // Gson. If Gson yields null, the reply is ignored and any disabled button stays disabled.
        String valueDataJson = extras.getString("ACTION_SENSOR_DATA_RECEIVED_EXTRA_DATA");
        KegelBleDeviceManager.DataBean valueData = gson.fromJson(valueDataJson, KegelBleDeviceManager.DataBean.class);
        if (valueData==null){
            return;
        }
        if (valueData.isResult()) {
            if ("writePressValue".equals(valueData.getComand())) {
                // A successful threshold write shows the frequency and k values the device reports
                // back.
                getPressValueView().setText("freq:"+valueData.getValue_freq()+"  k:"+valueData.getValue_k());
                sendButton.setEnabled(true);
            }
            if ("writeBase".equals(valueData.getComand())) {
                getCalibrationStatusView().setText("标定完成：" + valueData.getValue());
                calibrateButton.setEnabled(true);
            }
            // Hidden on any successful reply, including the measurement started by the apply
            // button, which disables no button of its own.
            getLoadingBar().setVisibility(View.GONE);


        }else {
            // On a false result the command's own button is re-enabled and the loading bar is
            // hidden. A failure from any command is shown as a calibration failure.
            if ("writePressValue".equals(valueData.getComand())) {
                sendButton.setEnabled(true);
            }
            if ("writeBase".equals(valueData.getComand()) && calibrateButton != null) {
                calibrateButton.setEnabled(true);
            }
            getLoadingBar().setVisibility(View.GONE);
            if (getCalibrationStatusView() != null) {
                getCalibrationStatusView().setText("标定失败");
            }
            ToastUtils2.showLongText("标定失败");
        }

    }
};
private TextView getCalibrationStatusView() {
    return calibrationStatusView;
}

private TextView getPressValueView() {
    return pressValueView;
}

private ProgressBar getLoadingBar() {
    return loadingBar;
}

/**
 * Called only when the standard layout is shown, so calibrateButton and calibrationStatusView stay
 * null in legacy mode.
 */
private void initStandardMode() {
    Log.e(LOG_TAG, "doStandard: " );
    calibrationStatusView = findViewById(R.id.calibration_status);
    calibrateButton = findViewById(R.id.calibrate_button);
    calibrateButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the device is not connected no command is sent and the button stays enabled.
            // When it is connected, the button stays disabled until the receiver sees a writeBase
            // reply.
            if (getDeviceManager().isDeviceConnected()){
                getDeviceManager().startSensorMeasure();
                getLoadingBar().setVisibility(View.VISIBLE);
                calibrateButton.setEnabled(false);
            }else {
                ToastUtils2.showLongText("设备未连接，请检查连接状态");
            }

        }
    });
}

@Override
// 监听触摸事件
public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        //点击编辑框之外的地方，隐藏键盘
        View v = getCurrentFocus();
        if (isTouchOutsideEditText(v, ev)) {
            //获取InputMethodManager，隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    } else {
        //必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
}
    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. For example, an EditText at (100,200) sized 300x80 accepts x in (100,400) and y in
     * (200,280), so a touch at (50,250) counts as outside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            }
            // Dropping focus before the keyboard is hidden takes the cursor off the field;
            // focusable-in-touch-mode lets a later tap focus it again.
            v.setFocusable(false);
            v.setFocusableInTouchMode(true);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = R.layout.activity_test_sensor;
        setContentView(layoutId);
        deviceManager = KegelBleDeviceManager.getInstance(TestSensorActivity.this);
       boolean isConnected = deviceManager.isDeviceConnected();
       // Both conditions must hold for the standard layout. A disconnected device always gets the
       // legacy layout, whatever its sub-type.
       if (isConnected&& deviceManager.getDeviceSubType()==14){
           findViewById(R.id.standard_layout).setVisibility(View.VISIBLE);
           findViewById(R.id.standard_result_layout).setVisibility(View.VISIBLE);
           findViewById(R.id.legacy_layout).setVisibility(View.GONE);
           initStandardMode();
        }else {
           findViewById(R.id.legacy_layout).setVisibility(View.VISIBLE);
           findViewById(R.id.standard_layout).setVisibility(View.GONE);
           findViewById(R.id.standard_result_layout).setVisibility(View.GONE);


       }

        LocalBroadcastHelper localBroadcastHelper = LocalBroadcastHelper.create(this);
        localBroadcastHelper.registerActions(sensorDataReceiver, BleActions.ACTION_DATA_RECEIVED);
        pressValueView = findViewById(R.id.press_value_text);
        loadingBar = findViewById(R.id.loading_progress);
        targetSeekBar = findViewById(R.id.target_seek_bar);
        // The listener is attached after setProgress, so it does not fire for the initial 60 while
        // progressView is still unassigned. progressValue is therefore copied from the bar
        // directly.
        targetSeekBar.setProgress(DEFAULT_PROGRESS);
        targetSeekBar.setOnSeekBarChangeListener(progressChangeListener);
        progressValue = targetSeekBar.getProgress();
        maxView = findViewById(R.id.max_value_text);
        // The stored maximum is a decimal string. An empty value falls back to 500; any other
        // value is parsed as an int.
        String testSensorMax = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_TEST_SENSOR_MAX);
       int    max;
        if (TextUtils.isEmpty(testSensorMax)) {
            max=500;
        }else {
            max = Integer.parseInt(testSensorMax);
        }
        maxView.setText(max + "");
        maxSeekBar = findViewById(R.id.max_seek_bar);
        maxSeekBar.setProgress(max);
        maxSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the bar while dragging, but the value is saved only when the
                // drag ends.
                getMaxView().setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_TEST_SENSOR_MAX, seekBar.getProgress() + "");
            }
        });
        // Set up back button
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sensorSwitch = findViewById(R.id.sensor_switch);
        sensorSwitch.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(boolean isEnable) {
                String value = "0";
                if (isEnable) {
                    value = "1";
                }
                // The switch state is stored as "1" for on and "0" for off.
                new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_TEST_SENSOR, value);
            }
        });
        sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText freq = findViewById(R.id.freq_input);
                String freqString = freq.getText().toString();
                // An empty field and a non-integer entry each show a short toast and send nothing.
                // Only a parsed integer disables the button and starts the wait.
                if (TextUtils.isEmpty(freqString)) {
                    ToastUtils2.showShortText("空空如也");

                    return;
                }

                int freqInt;
                try {
                    freqInt = Integer.parseInt(freqString);
                } catch (NumberFormatException e) {
                    ToastUtils2.showShortText("请输入有效数字");
                    return;
                }
                sendButton.setEnabled(false);
                getLoadingBar().setVisibility(View.VISIBLE);
                getDeviceManager().setSensorThreshold(freqInt);
            }
        });
        deviceInfoView = findViewById(R.id.device_info_text);
        String version = KegelBleDeviceManager.getInstance(this).getFirmwareVersion();
        deviceInfoView.setText(version);
        currentValueView = findViewById(R.id.current_value_text);
        // Shows the sensor value the device manager currently holds, read once when the screen is
        // created.
        currentValueView.setText(String.valueOf(getDeviceValue()));

        progressView = findViewById(R.id.progress_text);
        progressView.setText(String.valueOf(DEFAULT_PROGRESS));


        applyButton = findViewById(R.id.apply_button);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the target value on the device manager, shows it as the current value,
                // then starts a measurement. The loading bar stays up until the receiver gets a
                // successful reply.
                KegelBleDeviceManager.getInstance(TestSensorActivity.this).setSensorValue(getProgressValue());
                getCurrentValueView().setText(String.valueOf(getProgressValue()));
                getDeviceManager().startSensorMeasure();
                getLoadingBar().setVisibility(View.VISIBLE);
            }
        });
        cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    private TextView getCurrentValueView() {
        return currentValueView;
    }

    private TextView getMaxView() {
        return maxView;
    }

    private int getProgressValue() {
    return progressValue ;
    }
    // SeekBar progress change listener
    SeekBar.OnSeekBarChangeListener progressChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            progressValue = progress;

            progressView.setText(String.valueOf(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private int getDeviceValue() {
       return KegelBleDeviceManager.getInstance(this).getSensorValue();
                                    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate so it no longer receives replies after the
        // screen is gone.
        if (sensorDataReceiver != null) {
            LocalBroadcastHelper.create(this).unregister(sensorDataReceiver);
        }
    }

    private KegelBleDeviceManager getDeviceManager() {
        return deviceManager;
    }
}
