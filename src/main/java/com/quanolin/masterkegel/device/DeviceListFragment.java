/*
 * Shows the saved device as a list row with its connection status, along with a strength slider
 * and help and feedback links. On create it asks the BLE manager to scan for the first stored
 * device unless a device is already connected. While started it receives DeviceEvent names over
 * EventBus and re-renders the rows, scanning again after a disconnect. Slider moves save the raw
 * strength, call startVibe, and schedule startVibeZero 500 ms after the last move. Confirming the
 * row's dialog stops scanning, resets BLE, deletes the stored device and asks the host to switch
 * to the empty page.
 */
package com.quanolin.masterkegel.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.FaqUrlHelper;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.masterblog.MasterBlogActivity;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.settings.DeviceDisplayUtils;
import com.quanolin.masterkegel.ui.FeedBackActivity;
import com.quanolin.masterkegel.widget.dialog.ChoiceDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class DeviceListFragment extends Fragment {
    private static final String TAG = "DeviceListFragment";
    /**
     * Quiet period after the last slider change before startVibeZero is sent; each change restarts
     * it.
     */
    private static final int DELAY_MS = 500;

    private KegelBleDeviceManager bleManager;

    private RecyclerView recyclerView;
    private TextView helpButton;
    private TextView feedbackButton;

    private DeviceScanListener listener;

    private ChoiceDialog dialog;

    /**
     * Both parameters are ignored and the arguments bundle stays empty, so the result matches the
     * plain constructor.
     */
    public static DeviceListFragment newInstance(String param1, String param2) {
        DeviceListFragment fragment = new DeviceListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched before ensureConnection, which reads it.
        bleManager = KegelBleDeviceManager.getInstance(getActivity());

        // 确认连接状态
        ensureConnection();
    }

    /**
     * Must be set before the unbind dialog is confirmed, because onConfirm calls it without a null
     * check.
     */
    public void setListener(DeviceScanListener listener) {
        this.listener = listener;
    }

    /**
     * MAIN delivery keeps adapter updates on the UI thread; events arrive only between onStart and
     * onStop, which is after onCreateView has built the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(DeviceEvent e) {
        Log.e("Bluetoot--->", "DeviceListFragmentonBleEvent: " + e.getEveStr());
        switch (e.getEveStr()) {
            case "onDeviceConnected": {
                // 刷新列表
                adapter.notifyDataSetChanged();
                break;
            }

            // A dropped link starts a fresh scan toward the stored device, then re-renders the
            // rows so they show the disconnected spinner.
            case "onDeviceDisconnected": {
                // 再次连接
                ensureConnection();

                adapter.notifyDataSetChanged();
                break;
            }

            default: {
            }
        }
    }


    /**
     * Snapshot read once in initViews; events re-render the rows but never re-read the database,
     * so the row count stays fixed for this view.
     */
    List<LocalDevice> devices;
    DeviceAdapter adapter;

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Handler() binds to the looper of the thread that constructs the fragment, and
        // sendRunnable runs there.
        Handler handler = new Handler();
        private Runnable sendRunnable = new Runnable() {
            @Override
            public void run() {
                // 发送
                KegelBleDeviceManager.getInstance(getActivity()).startVibeZero();
            }
        };

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Cancel-then-post debounces: moves at 0, 200 and 400 ms call startVibe three times
            // but send only one startVibeZero, at 900 ms.
            handler.removeCallbacks(sendRunnable);
            Log.e(TAG, "onProgressChanged: " + progress);
            // shown as a percentage of the 20..100 strength range
            int uiProgress = (int) ((progress - 20) * 1.0f / 80.0f * 100);
            strengthValueView.setText(uiProgress + "");

            // 记录
            saveStrength(progress);

            KegelBleDeviceManager.getInstance(getActivity()).startVibe();

            handler.postDelayed(sendRunnable, DELAY_MS);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.e(TAG, "onStartTrackingTouch: " + seekBar.getProgress());
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Expects the stored value to be a decimal integer string, as saveStrength writes; anything
     * else makes parseInt throw.
     */
    private int loadStrength() {
        ConfigStore cs = new ConfigStore();
        return Integer.parseInt(cs.getConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_STRENGTH));
    }

    private void saveStrength(int val) {
        ConfigStore cs = new ConfigStore();
        cs.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_STRENGTH, String.valueOf(val));
    }

    private TextView strengthValueView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.J0, container, false);

        strengthValueView = root.findViewById(R.id.fk);
        SeekBar seekBar = root.findViewById(R.id.gf);

        int progress = loadStrength();
        // Progress is set before the listener is attached, so restoring the saved value neither
        // saves it again nor starts vibration.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // shown as a percentage of the 20..100 strength range
        int uiIntProgress = (int) ((progress - 20) * 1.0f / 80.0f * 100);
        Log.e(TAG, "onCreateView: setProgress: " + progress + " ,,uiIntProgress: " + uiIntProgress);
        strengthValueView.setText(uiIntProgress + "");

        // initViews must run first because bindClickListeners uses the buttons it looks up.
        initViews(root);
        bindClickListeners();

        return root;
    }

    private void bindClickListeners() {
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the FAQ URL for key "0" in MasterBlogActivity.
                MasterBlogActivity.start(getActivity(), FaqUrlHelper.getFaqUrl("0"), true);
            }

        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.start(getActivity());
            }

        });
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(R.id.V4);
        helpButton = root.findViewById(R.id.i7);
        feedbackButton = root.findViewById(R.id.a6);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        devices = DatabaseHelper.getInstance().getAllDevice();

        adapter = new DeviceAdapter();
        boolean connected = KegelBleDeviceManager.getInstance(getActivity()).isDeviceConnected();
        adapter.setConnected(connected);
        recyclerView.setAdapter(adapter);

        adapter.setItemListener(new DeviceClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                // 点击
                if (dialog == null) {
                    dialog = new ChoiceDialog(getActivity());
                }

                dialog.setListener(new ChoiceDialog.ChoiceListener() {
                    @Override
                    public void onConfirm() {
                        // Unbinding order: stop scanning, reset the BLE link, delete the stored
                        // device, then ask the host to swap in the empty page, which replaces this
                        // fragment.
                        KegelBleDeviceManager.getInstance(getActivity()).stopScan();
                        //已绑定设备，点击后表现为断开设备操作
                        KegelBleDeviceManager.getInstance(getActivity()).resetBle();
                        // 删除db，然后切换到无链接fragment
                        DatabaseHelper.getInstance().deleteDevice();
                        listener.onListen("DeviceListFragment", "gotoNull");
                    }

                    @Override
                    public void onCancel() {
                    }

                });

                dialog.show();

            }

        });

    }

    /**
     * The row count follows the devices list, but every row shows the same global device name and
     * the live connection state rather than per-item data.
     */
    public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
        private boolean connected;

        public void setConnected(boolean connected) {
            this.connected = connected;
        }

        private DeviceClickListener itemListener;

        public void setItemListener(DeviceClickListener itemListener) {
            this.itemListener = itemListener;
        }

        public class DeviceViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView nameView;
            TextView statusView;
            ImageView arrowView;
            TextView actionView;

            public DeviceViewHolder(@NonNull @NotNull View itemView) {
                super(itemView);

                iconView = itemView.findViewById(R.id.T4);
                nameView = itemView.findViewById(R.id.U4);
                statusView = itemView.findViewById(R.id.X4);
                arrowView = itemView.findViewById(R.id.S4);
                actionView = itemView.findViewById(R.id.Gj);
            }

        }

        @NonNull
        @NotNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.Z0, parent, false);
            return new DeviceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull DeviceViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // A fresh animation is made for each bind: one full turn around the icon centre every
            // 500 ms, repeating until it is cancelled or cleared.
            Animation animation = new RotateAnimation(0, 360,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(500);

            // When no device is usable, the name keeps the inflated text or whatever the recycled
            // view last showed.
            if (DeviceDisplayUtils.isDeviceUsable()) {
                holder.nameView.setText(DeviceDisplayUtils.getDeviceName());
                holder.nameView.setSelected(true);
            }

            if (bleManager.isDeviceConnected()) {
                animation.cancel();
                holder.iconView.clearAnimation();
                //箭头
                holder.arrowView.setImageResource(R.mipmap.G);
                holder.iconView.setVisibility(View.INVISIBLE);
                //状态信息
                holder.statusView.setText(getString(R.string.p4));
                holder.statusView.setTextColor(getResources().getColor(R.color.j1));
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                // 箭头
                holder.arrowView.setImageResource(R.mipmap.I);
                holder.iconView.setAnimation(animation);
                animation.start();

                // 状态信息
                holder.statusView.setText(getString(R.string.P3));
                holder.statusView.setTextColor(getResources().getColor(R.color.h1));
            }

            // Each bind replaces the click listener; it reports the bound position with empty data
            // and needs itemListener, which initViews sets.
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(position, "");
                }
            });
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }

    /**
     * Does nothing while a device is connected. Otherwise it targets the first stored device's MAC
     * when one exists and starts a scan with scan-only off. With no stored device it scans without
     * calling setCurMac.
     */
    private void ensureConnection() {
        if (!bleManager.isDeviceConnected()) {
            LocalDevice device = DatabaseHelper.getInstance().getFirstDevice();
            if (device != null) {
                bleManager.setCurMac(device.getAddress());
            }
            bleManager.setScanOnly(false);
            bleManager.startScan(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, the visible period; onStop unregisters so a
        // stopped fragment gets no events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
