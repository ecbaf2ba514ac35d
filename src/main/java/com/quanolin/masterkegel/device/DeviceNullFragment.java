/*
 * Empty-state page shown when no device is stored: its single button asks the host listener to
 * switch to the scan page, and each resume stops any BLE scan in progress.
 */
package com.quanolin.masterkegel.device;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quanolin.magickegel.R;

/**
 * 设备为空的Fragment
 */
public class DeviceNullFragment extends Fragment {
    private static final String TAG = "DeviceNullFragment";

    private DeviceScanListener listener;

    public DeviceNullFragment() {
        // Required empty public constructor
        Log.e(TAG, "DeviceNullFragment: " );
    }

    /**
     * Parameters are ignored; the result matches the plain constructor.
     */
    public static DeviceNullFragment newInstance(String param1, String param2) {
        DeviceNullFragment fragment = new DeviceNullFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.K0, container, false);

         // setListener must be called before this click, since the listener is used without a null
         // check.
         root.findViewById(R.id.O0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换到搜索页面
                listener.onListen("DeviceNullFragment","gotoScan");
            }
        });

        return root;
    }

    public void setListener(DeviceScanListener l){
        listener = l;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Runs on every resume, so returning to this page, for instance after unbinding, halts
        // scanning.
        KegelBleDeviceManager.getInstance(getActivity()).stopScan();
    }
}
