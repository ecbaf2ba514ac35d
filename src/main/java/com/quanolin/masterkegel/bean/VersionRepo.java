package com.quanolin.masterkegel.bean;

/**
 * The server's data version, from app/device_get_last_version and app/device_put_data.
 */
public class VersionRepo {

    private int version;

    public int getVersion() {
        return version;
    }
}
