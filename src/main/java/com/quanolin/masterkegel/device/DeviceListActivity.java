/*
 * Hosts the device pages in one container and swaps among a scan page, a list page and an
 * empty-state page. On each resume it counts the stored devices and uses that count with the "tag"
 * extra to pick the first page. A single listener instance is handed to every page it creates and
 * turns their sender/command messages into further replacements, so the flow runs empty page to
 * scan, scan to list, and list back to empty. The d8 view finishes the activity.
 */
package com.quanolin.masterkegel.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.ui.base.BaseActivity;

import java.util.List;

public class DeviceListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DeviceListActivity";

    private TextView titleView;

    /**
     * Each holds the latest instance of that page; a switch overwrites the reference and the
     * transaction replaces the old fragment in the container.
     */
    private DeviceScanFragment scanFragment;
    private DeviceListFragment listFragment;
    private DeviceNullFragment nullFragment;

    /**
     * This same instance is given to every fragment created here, so later page switches also
     * route back here. sender names the sending fragment and command names the
     * requested switch.
     */
    private DeviceScanListener listener = new DeviceScanListener() {
        @Override
        public void onListen(String sender, String command) {
            // Only three sender/command pairs act: empty page to scan, list page to empty, scan
            // page to list; any other pair changes nothing.
            if (sender.equals("DeviceNullFragment")) {
                Log.e(TAG, sender+" ,onListen: " + command);
                if (command.equals("gotoScan")) {
                    scanFragment = new DeviceScanFragment();
                    scanFragment.setDeviceListener(listener);
                    getSupportFragmentManager().beginTransaction().replace(R.id.R4, scanFragment, "deviceNull").commit();
                }
            }

            if (sender.equals("DeviceListFragment")) {
                Log.e(TAG, sender+" ,onListen: " + command);
                if(command.equals("gotoNull")){
                    nullFragment = new DeviceNullFragment();
                    nullFragment.setListener(listener);
                    getSupportFragmentManager().beginTransaction().replace(R.id.R4, nullFragment, "deviceNull").commit();
                }
            }

            if (sender.equals("DeviceScanFragment")) {
                Log.e(TAG, sender+" ,onListen: " + command);
                if (command.equals("gotoList")) {
                    listFragment = new DeviceListFragment();
                    listFragment.setListener(listener);
                    getSupportFragmentManager().beginTransaction().replace(R.id.R4, listFragment, "deviceList").commit();
                }
            }
        }
    };

    /**
     * The tag extra is read on every resume: "main" lets an empty store open scanning directly,
     * while other values open the empty page instead.
     */
    public static void start(Context context, String tag) {
        Intent i = new Intent(context, DeviceListActivity.class);
        i.putExtra("tag",tag);
        context.startActivity(i);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.d8) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.D);

        titleView = findViewById(R.id.uj);
        titleView.setText(R.string.l3);

        findViewById(R.id.d8).setOnClickListener(this);
    }

    /**
     * Runs on every return to the foreground, so the page is rebuilt from the database each time
     * and replaces whatever fragment was showing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        List<LocalDevice> devices = DatabaseHelper.getInstance().getAllDevice();
        int num = 0;
        // A null list from the database counts as zero devices.
        if (devices != null) {
            num = devices.size();
        }

        String tag = getIntent().getStringExtra("tag");
        // Example: tag "main" with 0 devices shows scanning and with 1 device shows the list;
        // another tag with 0 devices shows the empty page.
        if (tag.equals("main")) {
            if (num == 0) {
                this.scanFragment = new DeviceScanFragment();
                scanFragment.setDeviceListener(listener);
                getSupportFragmentManager().beginTransaction().replace(R.id.R4, scanFragment, "deviceScan").commit();
            } else {
                this.listFragment = new DeviceListFragment();
                listFragment.setListener(listener);
                getSupportFragmentManager().beginTransaction().replace(R.id.R4, listFragment, "deviceList").commit();
            }
        } else {
            if (num == 0) {
                this.nullFragment = new DeviceNullFragment();
                nullFragment.setListener(listener);
                getSupportFragmentManager().beginTransaction().replace(R.id.R4, nullFragment, "deviceNull").commit();
            } else {
                this.listFragment = new DeviceListFragment();
                listFragment.setListener(listener);
                getSupportFragmentManager().beginTransaction().replace(R.id.R4, listFragment, "deviceList").commit();
            }
        }
    }
}
