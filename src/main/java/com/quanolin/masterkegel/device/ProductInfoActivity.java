/*
 * Screen for the bound device that shows the stored strength setting and offers four actions: open
 * vibration settings, open a guide, unbind the device, and go back. onCreate finds the views and
 * attaches listeners. onResume rereads the strength from ConfigStore each time the screen returns,
 * so a change made in VibSettingActivity shows up on return. Unbinding disconnects and forgets the
 * device in KegelBleDeviceManager, deletes it through DatabaseHelper and closes the screen.
 */
package com.quanolin.masterkegel.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.guide.GuideNewDeviceOneActivity;
import com.quanolin.masterkegel.guide.GuideZeroActivity;
import com.quanolin.masterkegel.widget.ConfirmDialog2;

import com.quanolin.masterkegel.settings.ConfigStore;
import core.hardware.ble.device.GuideGifPaths;

/**
 * Product information.
 */
public class ProductInfoActivity extends AppCompatActivity {

    private ConfirmDialog2 unbindDialog;
    RelativeLayout vibLayout;
    RelativeLayout guideLayout;
    private TextView vibValueView;
    private TextView unbindView;
    private TextView titleView;


    private int getStrengthSetting() {
        ConfigStore configStore = new ConfigStore();
        // The setting is stored as text and parsed here; Integer.parseInt throws
        // NumberFormatException on a null or non-numeric value, which would end onResume with an
        // exception.
        return Integer.parseInt(configStore.getConfig(ConfigStore.ConfigKey.KEGELCONFIG_DEVICE_STRENGTH));
    }

    private void initListeners() {
        vibLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibSettingActivity.start(ProductInfoActivity.this);
            }
        });

        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent;
                // New devices get GuideNewDeviceOneActivity and others get GuideZeroActivity; the
                // choice is made on each click, so the current device decides.
                if (KegelBleDeviceManager.getInstance(ProductInfoActivity.this).isNewDevice()) {
                    intent = new Intent(ProductInfoActivity.this, GuideNewDeviceOneActivity.class);
                } else {
                    intent = new Intent(ProductInfoActivity.this, GuideZeroActivity.class);
                }

                ProductInfoActivity.this.startActivity(intent);
            }
        });


        unbindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first click and reused afterwards, while the
                // listener is set again on every click, replacing the previous one.
                if (unbindDialog == null) {
                    unbindDialog = new ConfirmDialog2(ProductInfoActivity.this);
                }
                unbindDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Runs disconnect, then clearDevice, then the database delete, then
                        // finish, so the screen closes only after the device has been removed.
                        KegelBleDeviceManager.getInstance(ProductInfoActivity.this).disconnect();
                        KegelBleDeviceManager.getInstance(ProductInfoActivity.this).clearDevice();

                        //-- delete device from db
                        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
                        dbHelper.deleteDevice();
                        finish();
                    }
                    @Override
                    public void onCancel() {

                    }
                });
                unbindDialog.show();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ProductInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);

        vibValueView = findViewById(R.id.vib_value);
        vibLayout = findViewById(R.id.vib);
        guideLayout = findViewById(R.id.guide);
        unbindView = findViewById(R.id.unbind);

        // Must run after the four findViewById calls above, since the listeners are attached to
        // those views; titleView is not used by them, so it can be looked up afterwards.
        initListeners();

        titleView = findViewById(R.id.tv_title);
        titleView.setText(GuideGifPaths.getTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding an empty string turns the parsed int back into text, so a stored "3" is shown as
        // 3.
        vibValueView.setText(getStrengthSetting() + "");
    }
}
