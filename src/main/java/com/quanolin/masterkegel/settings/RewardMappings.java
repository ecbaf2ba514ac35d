/*
 * Holds two lookup tables from a device subtype byte to a name string resource.
 * getDeviceDisplayName uses the general table normally and the extra table when the code is 18.
 * buildDeviceInfoList turns every key of both tables into a BleDeviceInfo, so adding a subtype to
 * a table also adds it to that list.
 */
package com.quanolin.masterkegel.settings;

import com.quanolin.magickegel.R;
import com.quanolin.vtble.BleDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardMappings {
    /**
     * CODE_ONE_ALT has the same value as CODE_1, and CODE_SIX the same as CODE_6; used as map keys
     * they name the same entry.
     */
    public static final byte CODE_ONE_ALT = 0x01;

    public static final byte CODE_1 = 0x01;

    public static final byte CODE_2 = 0x02;

    public static final byte CODE_4 = 0x04;

    public static final byte CODE_5 = 0x05;

    public static final byte CODE_6 = 0x06;

    public static final byte CODE_7 = 0x07;

    public static final byte CODE_8 = 0x08;

    public static final byte CODE_9 = 0x09;

    public static final byte CODE_11 = 0x0b;

    public static final byte CODE_12 = 0x0c;

    public static final byte CODE_14 = 0x0e;

    public static final byte CODE_28 = 0x1c;

    public static final byte CODE_29 = 0x1d;

    public static final byte CODE_52 = 0x34;

    public static final byte CODE_67 = 0x43;

    public static final byte CODE_68 = 0x44;

    public static final byte CODE_70 = 0x46;

    public static final byte CODE_71 = 0x47;

    public static final byte CODE_72 = 0x48;

    public static final byte CODE_SIX = 0x06;

    public static final byte CODE_EIGHTEEN = 0x12;

    static final byte NO_VALUE_BYTE = -1;
    static final int ZERO_VALUE = 0;

    /**
     * 设备子类型与名称字符串资源的映射，0 表示没有固定名称
     */
    public static Map<Byte, Integer> DISPLAY_NAME_RES = new HashMap<Byte, Integer>();
    static {
        // Keys are Byte, so callers must cast to byte before a lookup; an Integer of the same
        // value finds nothing. This table ends up with 11 distinct keys.
        DISPLAY_NAME_RES.put(CODE_1, ZERO_VALUE);
        DISPLAY_NAME_RES.put(CODE_2, ZERO_VALUE);
        DISPLAY_NAME_RES.put(CODE_4, ZERO_VALUE);
        DISPLAY_NAME_RES.put(CODE_5, ZERO_VALUE);
        DISPLAY_NAME_RES.put(CODE_SIX, ZERO_VALUE);
        DISPLAY_NAME_RES.put(CODE_7, R.string.device_name_type_7);
        DISPLAY_NAME_RES.put(CODE_8, R.string.device_name_type_8);
        DISPLAY_NAME_RES.put(CODE_9, R.string.device_name_type_9);
        DISPLAY_NAME_RES.put(CODE_11, ZERO_VALUE);
        DISPLAY_NAME_RES.put(CODE_12, R.string.device_name_type_12);
        DISPLAY_NAME_RES.put(CODE_14, R.string.device_name_type_12);
    }

    /**
     * code 为 18 时设备子类型与名称字符串资源的映射，0 表示没有固定名称
     */
    public static Map<Byte, Integer> EXTRA_DISPLAY_NAME_RES = new HashMap<Byte, Integer>();
    static {
        EXTRA_DISPLAY_NAME_RES.put(CODE_52, R.string.device_name_extra_52);
        EXTRA_DISPLAY_NAME_RES.put(CODE_67, ZERO_VALUE);
        EXTRA_DISPLAY_NAME_RES.put(CODE_68, ZERO_VALUE);
        EXTRA_DISPLAY_NAME_RES.put(CODE_70, ZERO_VALUE);
        EXTRA_DISPLAY_NAME_RES.put(CODE_71, ZERO_VALUE);
        EXTRA_DISPLAY_NAME_RES.put(CODE_72, ZERO_VALUE);
    }

    /**
     * Produces one entry per table key, 17 in all, passing 6 as the second argument for the
     * general table and 18 for the extra one; the order follows HashMap iteration, not the order
     * of the puts.
     */
    public static ArrayList<BleDeviceInfo> buildDeviceInfoList() {
        ArrayList<BleDeviceInfo> list = new ArrayList<BleDeviceInfo>();
        Iterator iterator = DISPLAY_NAME_RES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            BleDeviceInfo info = new BleDeviceInfo((byte) 1, (byte) 6, ((Byte) entry.getKey()).byteValue(), NO_VALUE_BYTE);
            list.add(info);
        }
        iterator = EXTRA_DISPLAY_NAME_RES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            BleDeviceInfo info = new BleDeviceInfo((byte) 1, (byte) 18, ((Byte) entry.getKey()).byteValue(), NO_VALUE_BYTE);
            list.add(info);
        }
        return list;
    }
}
