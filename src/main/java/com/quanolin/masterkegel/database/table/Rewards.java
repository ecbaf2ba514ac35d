/*
 * Maps one granted reward row, with its rewardId, type, subType and time, on top of EntityBase.
 * save inserts it and, when isSync is true, queues its toJSONString as a "C" entry in the
 * "rewards" category.
 */
package com.quanolin.masterkegel.database.table;

import com.lidroid.xutils.exception.DbException;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.quanolin.masterkegel.database.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

//标注表名为“rewards”
@Table(name = "rewards")
public class Rewards extends EntityBase {
	/**
	 * rewardId, type and subType stay 0 until set, as the only constructor assigns nothing.
	 */
	@Column(column = "rewardId")//奖励id
	private int rewardId;
	@Column(column = "type")//奖励分类
	private int type;
	@Column(column = "subType")
	private int subType;
	@Column(column = "dateTime")//奖励时间
	private String dateTime;

	public Rewards() {
	}

	public String getDateTime() {
		return dateTime;
	}

	public int getRewardId() {
		return rewardId;
	}

	public int getSubType() {
		return subType;
	}

	public int getType() {
		return type;
	}

	/**
	 * Always inserts, without looking for an existing row. The "C" sync record is queued only
	 * when the save succeeded.
	 */
	public void save(boolean isSync, boolean notifyListener){
		DatabaseHelper miniDB = DatabaseHelper.getInstance();
		try {
			miniDB.save(this, notifyListener);
		} catch (DbException e) {
			e.printStackTrace();
			return;
		}
		if (isSync) {
			SyncDataBean data = new SyncDataBean(getUuuId(), "rewards", "C", toJSONString());
			data.save();
		}
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setRewardId(int rewardId) {
		this.rewardId = rewardId;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String toJSONString() {
		// The id from EntityBase is not written; a null uuuId or dateTime leaves that key out,
		// while the three ints always appear, 0 when unset.
		JSONObject obj = new JSONObject();
		try {
			obj.put("uuuId", getUuuId());
			obj.put("rewardId", this.rewardId);
			obj.put("type", this.type);
			obj.put("subType", this.subType);
			obj.put("dateTime", this.dateTime);
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		return obj.toString();
	}
}
