/*
 * Pairs a data version with its sync log and serializes both by hand through org.json.
 * toJsonString replaces a missing syncData with an empty SyncDataListBean, so all four list keys
 * are still written.
 */
package com.quanolin.masterkegel.bean;

import com.quanolin.masterkegel.database.table.SyncDataBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A data version with its sync log: what app/device_get_data returns and what app/device_put_data
 * sends as "data" ({"version":n,"syncData":{"userinfo":[…],"records":[…],"plants":[…],"rewards":[…]}}).
 */
public class SyncDataResult {

    private int version;
    private SyncDataListBean syncData;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public SyncDataListBean getSyncData() {
        return syncData;
    }

    public void setSyncData(SyncDataListBean syncData) {
        this.syncData = syncData;
    }

    /** Each entry is written by SyncDataBean.toJSON; a missing list is sent empty. */
    public String toJsonString() {
        // The four arrays are collected in lists first, then nested under "syncData" in json.
        JSONObject lists = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            // With a null syncData the result is, e.g.,
            // {"version":3,"syncData":{"userinfo":[],"records":[],"plants":[],"rewards":[]}}.
            SyncDataListBean data = syncData != null ? syncData : new SyncDataListBean();
            lists.put("userinfo", toArray(data.getUserinfo()));
            lists.put("records", toArray(data.getRecords()));
            lists.put("plants", toArray(data.getPlants()));
            lists.put("rewards", toArray(data.getRewards()));
            json.put("version", version);
            json.put("syncData", lists);
        } catch (JSONException e) {
            // The exception is only printed; json is still returned, without any keys that were
            // due after the failure.
            e.printStackTrace();
        }
        return json.toString();
    }

    private static JSONArray toArray(List<SyncDataBean> beans) {
        JSONArray array = new JSONArray();
        if (beans != null) {
            for (SyncDataBean bean : beans) {
                // Entries go into the array in list order, each as the object toJSON returns.
                array.put(bean.toJSON());
            }
        }
        return array;
    }
}
