/*
 * Shows a radar animation while a Bluetooth LE scan runs, lists discovered devices in a
 * four-column grid, and passes a tapped device's address to the shared KegelBleDeviceManager for a
 * targeted scan. Manager events arrive over EventBus, which is subscribed between onStart and
 * onStop and delivers on the main thread. onDeviceDiscovered adds the device to devicesByAddress
 * and rebuilds the devices list that the adapter reads. onDeviceConnected switches the status
 * views and tells the DeviceScanListener to go to the list page. A delayed handler message posted
 * in onCreate shows the timeout layout unless a discovery cancels it within ten seconds.
 */
package com.quanolin.masterkegel.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.FaqUrlHelper;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.masterblog.MasterBlogActivity;
import com.quanolin.masterkegel.settings.DeviceDisplayUtils;
import com.quanolin.masterkegel.widget.RadarView;
import com.quanolin.masterkegel.widget.dialog.ExitDialog;
import com.quanolin.vtble.BleDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceScanFragment extends Fragment {

    private final static String TAG = "DeviceScanFragment";

    /**
     * The only message code timeoutHandler acts on; it is posted in onCreate and removed on
     * discovery and in onDestroy.
     */
    private static final int MSG_SCAN_TIMEOUT = 100;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment.
     */
    Handler timeoutHandler;
    /**
     * Shared manager singleton, fetched in onCreate; both startScan and the item click reconfigure
     * it before starting a scan.
     */
    KegelBleDeviceManager bleManager;
    private TextView closeButton;
    private TextView blogLinkText;
    private LinearLayout timeoutLayout, scanningLayout;
    private RadarView radarView;
    private ImageView statusIcon;
    private TextView statusText;
    private RecyclerView recyclerView;

    /**
     * Devices seen since the view was created, keyed by Bluetooth address; devices is rebuilt from
     * this map on each new discovery, and setupListeners replaces it with an empty map.
     */
    private Map<String, LocalDevice> devicesByAddress;

    private DeviceListAdapter adapter;
    /**
     * Backing list of the grid adapter, and click positions index into it; each change to it in
     * this class is followed by notifyDataSetChanged so bound positions match.
     */
    private List<LocalDevice> devices = new ArrayList<>();

    /**
     * Host callback set through setDeviceListener; it receives ("DeviceScanFragment", "gotoList")
     * when a connection event arrives.
     */
    private DeviceScanListener deviceListener;
    /**
     * Request code passed to startActivityForResult when the system location settings are opened.
     */
    private final int REQUEST_LOCATION_SETTINGS = 1002;

    public DeviceScanFragment() {
        timeoutHandler = new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Only the timeout layout is made visible here; the scanning layout is not hidden.
                if (msg.what == MSG_SCAN_TIMEOUT) {
                    timeoutLayout.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Wires the grid click, close and FAQ link handlers and resets devicesByAddress; it needs
     * adapter, closeButton and blogLinkText already assigned, which onCreateView does before
     * calling it.
     */
    private void setupListeners() {
        // A fresh map on each view creation forgets earlier discoveries, while devices itself is
        // not cleared here.
        devicesByAddress = new HashMap<>();
        adapter.setListener(new DeviceClickListener() {
            @Override
            public void onItemClick(int position, String currentView) {
                // position comes from onBindViewHolder, so it indexes devices as the list stood at
                // the last rebind.
                LocalDevice device = DeviceScanFragment.this.devices.get(position);
                Log.e(TAG, position + " ssssssonClick:当前点击 " + DeviceScanFragment.this.devices.get(position).getAddress() + " , " + DeviceScanFragment.this.devices.get(position).getName());
                // Targets the tapped address and leaves scan-only mode before restarting the scan;
                // the private startScan does the opposite, with scan-only mode and an empty
                // target.
                bleManager.setCurMac(device.getAddress());
                bleManager.setScanOnly(false);
                bleManager.startScan(getActivity());
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Paint.setFlags replaces the whole flag set, which drops anti-aliasing, so the next line
        // turns it back on.
        blogLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        blogLinkText.getPaint().setAntiAlias(true);//抗锯齿

        blogLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL FaqUrlHelper returns for this key inside MasterBlogActivity.
                MasterBlogActivity.start(getActivity(), FaqUrlHelper.getFaqUrl("3001"), true);
            }
        });
    }

    /**
     * Returns a new fragment that carries an empty argument Bundle.
     */
    public static DeviceScanFragment newInstance(String param1, String param2) {
        DeviceScanFragment fragment = new DeviceScanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts the manager in scan-only mode with no target address before scanning. The scanning flag
     * is cleared only when no device is connected. With a live connection, the manager's flag is
     * left as it is when startScan is called.
     */
    private void startScan() {
        Log.d("Bluetoot--->", "scanFragment ");
        bleManager.setScanOnly(true);
        bleManager.setCurMac("");
        if (!bleManager.isDeviceConnected()) {
            bleManager.setScanning(false);
        }
        bleManager.startScan(getActivity());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is the context here; a fragment is attached during onCreate, so
        // getActivity() is non-null.
        bleManager = KegelBleDeviceManager.getInstance(getActivity());
        // The timeout fires 10 000 ms after creation unless a discovery or onDestroy removes it first. onResume
        // does not re-arm it.
        timeoutHandler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, 10000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_scan, container, false);

        timeoutLayout = view.findViewById(R.id.layout_scan_timeout);
        scanningLayout = view.findViewById(R.id.layout_scanning);

        closeButton = view.findViewById(R.id.tv_close);
        blogLinkText = view.findViewById(R.id.tv_blog_link);

        radarView = view.findViewById(R.id.radar_view);
        // The radar animation starts as soon as the view exists.
        radarView.start();

        statusIcon = view.findViewById(R.id.iv_status);
        statusText = view.findViewById(R.id.tv_status);
        recyclerView = view.findViewById(R.id.rv_devices);
        adapter = new DeviceListAdapter();
        // Four device cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(adapter);

        // Called last because it uses the adapter and views created above.
        setupListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        // Drops a still-pending timeout so the handler does not touch timeoutLayout after the
        // fragment is destroyed.
        timeoutHandler.removeMessages(MSG_SCAN_TIMEOUT);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so views and the adapter's list can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceEvent event) {
        Log.e("Bluetoot--->", "DeviceScanFragment onMessageEvent: " + event.getEveStr());
        // Event names are compared as plain strings; any name other than the two below is ignored.
        if ("onDeviceDiscovered".equals(event.getEveStr())) {
            // 新设备被发现
            timeoutHandler.removeMessages(MSG_SCAN_TIMEOUT);
            // getName() of a BluetoothDevice can be null; the name is only passed on to
            // DeviceDisplayUtils.
            String address = event.getVtDevice().getBluetoothDevice().getAddress();
            String name = event.getVtDevice().getBluetoothDevice().getName();
            // Every map entry is stored under its own address, so this search finds a match
            // exactly when the address is already a key; a repeated discovery changes nothing.
            boolean found = false;
            // 查找设备是否已存在
            for (Map.Entry<String, LocalDevice> entry : devicesByAddress.entrySet()) {
                if (TextUtils.equals(address, entry.getValue().getAddress())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                LocalDevice device = new LocalDevice();
                device.setAddress(event.getVtDevice().getBluetoothDevice().getAddress());
                BleDeviceInfo bleDeviceInfo = event.getVtDevice().getDeviceInfo();
                // The shown name is derived from the type and subtype codes in the device info
                // together with the advertised name.
                device.setName(DeviceDisplayUtils.getDeviceDisplayName(
                        bleDeviceInfo.getTypeCode(),
                        bleDeviceInfo.getSubTypeCode(),
                        name));
                devicesByAddress.put(event.getVtDevice().getBluetoothDevice().getAddress(), device);

                // The list is rebuilt from the map on each new device. HashMap iteration order is
                // not insertion order, so earlier devices can move to other grid positions when
                // one is added.
                devices.clear();
                for (Map.Entry<String, LocalDevice> entry : devicesByAddress.entrySet()) {

                    LocalDevice dev = entry.getValue();
                    // The saved device list is read once per map entry, and a device whose address
                    // is stored there is marked found. The flag is only set to true here and the
                    // same LocalDevice objects are reused, so a marked device stays marked.
                    List<LocalDevice> list = DatabaseHelper.getInstance().getAllDevice();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            LocalDevice d = list.get(i);
                            if (d.getAddress().equals(dev.getAddress())) {
                                dev.setFound(true);
                            }
                        }
                    }
                    devices.add(dev);
                }
                adapter.notifyDataSetChanged();
            }
        } else if ("onDeviceConnected".equals(event.getEveStr())) {
            // On connection the status switches to connected, the close button appears and the
            // scanning layout is hidden.
            statusText.setText(getString(R.string.device_connected));
            statusIcon.setImageResource(R.mipmap.ic_device_connected);
            closeButton.setVisibility(View.VISIBLE);
            scanningLayout.setVisibility(View.GONE);
            // Only the visible list is cleared; devicesByAddress keeps its entries, so the next
            // new discovery brings all earlier devices back into the grid.
            devices.clear();
            adapter.notifyDataSetChanged();
            // 切换到设备列表页面
            deviceListener.onListen("DeviceScanFragment", "gotoList");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // When neither GPS nor network location is on, an ExitDialog is shown, but the scan below
        // still starts.
        if (!isLocationEnabled()) {
            new ExitDialog(getActivity()).show();
        }
        // Each resume restarts a scan-only scan, including a return from the dialog or from the
        // location settings.
        startScan();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the fragment is started; non-sticky events posted while it is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * True when either the GPS or the network location provider is enabled.
     */
    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = false;
        boolean network = false;
        gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * Opens the system location settings screen with REQUEST_LOCATION_SETTINGS as the request
     * code.
     */
    public void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
    }

    public void setDeviceListener(DeviceScanListener deviceListener) {
        this.deviceListener = deviceListener;
    }


    /**
     * Reads the outer devices list directly, so the grid shows what that list held at the last
     * notify.
     */
    private class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

        private DeviceClickListener listener;

        public DeviceListAdapter() {
        }

        public void setListener(DeviceClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_device, parent, false);
            return new DeviceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, @SuppressLint("RecyclerView") int position) {
            LocalDevice device = devices.get(position);
            holder.nameText.setText(device.getName());
            holder.iconImage.setImageResource(R.mipmap.ic_scan_device);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "onClick: wertyuiop");
                    // Passes an empty view label, which the fragment's listener does not read.
                    listener.onItemClick(position, "");
                }
            });
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        /**
         * Holds the name text and icon of one grid cell, looked up once when the cell is created.
         */
        public class DeviceViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;

            ImageView iconImage;

            public DeviceViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_device_name);
                iconImage = itemView.findViewById(R.id.iv_device_icon);
            }
        }

    }

}
