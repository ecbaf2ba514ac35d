package com.quanolin.masterkegel.device;

/**
 * cmdStr names the sending fragment class, and str names the requested switch, e.g. "gotoScan".
 */
public interface DeviceScanListener {
    void onListen(String cmdStr,String str);
}
