/*
 * Callback a device list row uses to report a tapped position and a view label.
 */
package com.quanolin.masterkegel.device;

public interface DeviceClickListener {
    void onItemClick(int position, String currentView);
}
