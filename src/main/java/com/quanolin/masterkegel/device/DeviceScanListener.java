package com.quanolin.masterkegel.device;

/**
 * sender names the sending fragment class, and command names the requested switch, e.g. "gotoScan".
 */
public interface DeviceScanListener {
    void onListen(String sender,String command);
}
