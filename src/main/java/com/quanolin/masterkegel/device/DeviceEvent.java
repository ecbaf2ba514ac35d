/*
 * Pairs an event name string with the VTDevice it concerns; DeviceListFragment receives these over
 * EventBus and switches on the name, for example "onDeviceConnected".
 */
package com.quanolin.masterkegel.device;

import androidx.annotation.Keep;

import com.quanolin.vtble.VTDevice;

@Keep
public class DeviceEvent {
    private String eveStr;

    public DeviceEvent() {
    }

    public String getEveStr() {
        return eveStr;
    }

    public void setEveStr(String eveStr) {
        this.eveStr = eveStr;
    }

    public VTDevice getVtDevice() {
        return vtDevice;
    }

    public void setVtDevice(VTDevice vtDevice) {
        this.vtDevice = vtDevice;
    }

    private VTDevice vtDevice;
    public DeviceEvent(String eveStr, VTDevice vtDevice){

        this.eveStr = eveStr;
        this.vtDevice = vtDevice;
    }

}
