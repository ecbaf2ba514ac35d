/*
 * Chooses the name shown for a Bluetooth device and whether it can be used, from its subtype
 * reported by KegelBleDeviceManager and the vendor code saved in ConfigStore. Vendor 28 changes
 * the name for subtypes 2 and 7 and makes subtype 2 usable; other vendors get fixed names for
 * subtypes 8, 9, 11, 12 and 14. getDeviceDisplayName applies a similar choice to a given code,
 * subtype and name, and falls back to the RewardMappings tables.
 */
package com.quanolin.masterkegel.settings;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.AppContextUtil;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;

public class DeviceDisplayUtils {


    /**
     * Examples: subtype 2 is usable only under vendor 28, subtypes 5 and 6 never are, and every
     * other subtype always is.
     */
    public static boolean isDeviceUsable() {
        Context context = AppContextUtil.getContext();
        KegelBleDeviceManager kegelBleDeviceManager = KegelBleDeviceManager.getInstance(context);
        boolean usable = false;
        int deviceType = kegelBleDeviceManager.getDeviceSubType();
        if ((isVendorTwentyEight() || deviceType != 2) && deviceType != 5 && deviceType != 6) {
            usable = true;
        }
        return usable;
    }

    public static int getDeviceIconRes() {
        return R.mipmap.device_icon;

    }

    /**
     * Starts from the manager's stored name and replaces it only for the listed subtypes; under
     * vendor 28 only subtypes 2 and 7 are renamed, so subtype 8 there keeps the stored name.
     */
    public static String getDeviceName() {
        Context context = AppContextUtil.getContext();
        KegelBleDeviceManager kegelBleDeviceManager = KegelBleDeviceManager.getInstance(context);
        String deviceName = kegelBleDeviceManager.getDeviceName();
        int type = kegelBleDeviceManager.getDeviceSubType();
        if (isVendorTwentyEight()) {
            if (isVendorTwentyEightWithState(type)) {
                deviceName = context.getString(R.string.device_name_vendor_type_2);
            } else if (type == 7) {
                deviceName = context.getString(R.string.device_name_type_7);
            }
        } else if (isTypeTwelveOrFourteen(type)) {
            deviceName = context.getString(R.string.device_name_type_12);
        } else if (type == 8) {
            deviceName = context.getString(R.string.device_name_type_8);
        } else if (type == 9) {
            deviceName = context.getString(R.string.device_name_type_9);
        } else if (type == 11) {
            deviceName = "Smart Kegel Ball";
            // The suffix follows the live sensor state, so two calls can return different names.
            if (kegelBleDeviceManager.isSensorReady()) {
                deviceName += " - Master";
            }
        }
        return deviceName;
    }

    /**
     * Unlike getDeviceName, vendor 28 takes the first branch only for subtypes 2 and 7; its other
     * subtypes drop through to the table lookup.
     */
    public static String getDeviceDisplayName(int code, int subType, String name) {
        Context context = AppContextUtil.getContext();
        String displayName = "";
        boolean vendorTwentyEight = isVendorTwentyEight();
        if (vendorTwentyEight && (subType == 2 || subType == 7)) {
            if (isVendorTwentyEightWithState(subType)) {
                displayName = context.getString(R.string.device_name_vendor_type_2);
            } else if (subType == 7) {
                displayName = context.getString(R.string.device_name_type_7);
            }
        } else if (!vendorTwentyEight && isTypeTwelveOrFourteen(subType)) {
            displayName = context.getString(R.string.device_name_type_12);
        } else if (!vendorTwentyEight && subType == 8) {
            displayName = context.getString(R.string.device_name_type_8);
        } else if (!vendorTwentyEight && subType == 9) {
            displayName = context.getString(R.string.device_name_type_9);
        } else if (!vendorTwentyEight && subType == 11) {
            displayName = "Smart Kegel Ball";
            if (KegelBleDeviceManager.getInstance(context).isSensorReady()) {
                displayName += " - Master";
            }
        } else {
            int displayNameId;
            // Code 18 selects the extra table. The cast to byte matches the Byte keys, and the
            // chosen table must contain subType because the looked-up value is unboxed directly.
            if (code == 18) {
                displayNameId = RewardMappings.EXTRA_DISPLAY_NAME_RES.get((byte) subType).intValue();
            } else {
                displayNameId = RewardMappings.DISPLAY_NAME_RES.get((byte) subType).intValue();
            }
            if (displayNameId == 0) {
                // A 0 entry falls back to the supplied name, or "unknown" when that is null or
                // empty.
                displayName = TextUtils.isEmpty(name) ? "unknown" : name;
            } else {
                displayName = context.getString(displayNameId);
            }
        }

        return displayName;
    }

    /**
     * Integer.parseInt throws on an empty value. init stores "0" as the default so that this
     * parses after initialisation.
     */
    private static int getVendorCode() {
        // Read from preferences on every call, so getDeviceName, which checks the vendor twice for
        // subtype 2, reads it twice.
        String vendor = new ConfigStore().getConfig(ConfigStore.ConfigKey.KEGELCONFIG_VENDOR);
        Logger.d("vendor: %s", vendor);
        return Integer.parseInt(vendor);
    }

    public static boolean isVendorTwentyEight() {
        return getVendorCode() == 28;
    }

    public static boolean isVendorTwentyEightWithState(int subType) {
        return subType == 2 && getVendorCode() == 28;
    }

    public static boolean isTypeTwelveOrFourteen(int subType) {
        return subType == 12 || subType == 14;
    }
}
