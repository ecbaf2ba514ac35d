/*
 * Holds four sync log lists with plain getters and setters. Any list may be null;
 * SyncDataResult.toJsonString writes a null list as an empty array.
 */
package com.quanolin.masterkegel.bean;

import com.quanolin.masterkegel.database.table.SyncDataBean;

import java.util.List;

/**
 * The sync log entries of one account, one list per table.
 */
public class SyncDataListBean {

    /**
     * These field names match the JSON keys userinfo, records, plants and rewards that
     * SyncDataResult writes.
     */
    private List<SyncDataBean> userinfo;
    private List<SyncDataBean> records;
    private List<SyncDataBean> plants;
    private List<SyncDataBean> rewards;

    public List<SyncDataBean> getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(List<SyncDataBean> userinfo) {
        this.userinfo = userinfo;
    }

    public List<SyncDataBean> getRecords() {
        return records;
    }

    public void setRecords(List<SyncDataBean> records) {
        this.records = records;
    }

    public List<SyncDataBean> getPlants() {
        return plants;
    }

    public void setPlants(List<SyncDataBean> plants) {
        this.plants = plants;
    }

    public List<SyncDataBean> getRewards() {
        return rewards;
    }

    public void setRewards(List<SyncDataBean> rewards) {
        this.rewards = rewards;
    }
}
