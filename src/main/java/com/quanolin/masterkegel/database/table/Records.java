/*
 * Maps one training result row and declares its own id and uuuId, as it does not extend
 * EntityBase. Setters return this, so a caller can chain them and then call save, which inserts
 * the row and may queue a sync entry holding toJSONString. The four measurement strings read back
 * as "0" when null, but toJSONString uses the raw fields.
 */
package com.quanolin.masterkegel.database.table;

import com.lidroid.xutils.exception.DbException;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.quanolin.masterkegel.database.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

//标注表名为“records”
@Table(name = "records")
public class Records {
	/**
	 * Not written by toJSONString, so synced content never carries the local id.
	 */
	@Id
	@Column(column = "id")
	private int id;
	@Column(column = "uuuId")//用户标识
	private String uuuId;
	@Column(column = "courseType")//课程分类id
	private int courseType;
	@Column(column = "courseLevel")//课程等级id
	private int courseLevel;
	/**
	 * relaxDegree, duraMax, controlPower and maxGripPower are stored as text; their getters
	 * substitute "0" for null.
	 */
	@Column(column = "relaxDegree")
	private String relaxDegree;
	@Column(column = "duraMax")
	private String duraMax;
	@Column(column = "controlPower")
	private String controlPower;
	@Column(column = "maxGripPower")
	private String maxGripPower;
	@Column(column = "type")//类型
	private String type;
	@Column(column = "dateTime")
	private String dateTime;
	@Column(column = "deviceType")
	private String deviceType;
	/**
	 * Stored as a double, unlike the text measures, and 0.0 when never set.
	 */
	@Column(column = "sensorMax")//传感器最大值
	private double sensorMax;
	private static final String TAG = "Records";

	public Records() {
	}

	public String getControlPower() {
		// Example: a record built without setControlPower returns "0" here, yet its JSON has no
		// controlPower key at all.
		if (this.controlPower == null) {
			return "0";
		}

		return this.controlPower;
	}

	public int getCourseLevel() {
		return this.courseLevel;
	}

	public int getCourseType() {
		return this.courseType;
	}

	public String getDateTime() {
		return this.dateTime;
	}

	public String getDeviceType() {
		return this.deviceType;
	}

	public String getDuraMax() {
		if (this.duraMax == null) {
			return "0";
		}

		return this.duraMax;
	}

	public int getId() {
		return this.id;
	}

	public String getMaxGripPower() {
		if (this.maxGripPower == null) {
			return "0";
		}

		return this.maxGripPower;
	}

	public String getRelaxDegree() {
		if (this.relaxDegree == null) {
			return "0";
		}

		return this.relaxDegree;
	}

	public double getSensorMax() {
		return this.sensorMax;
	}

	public String getType() {
		return this.type;
	}

	public String getUuuId() {
		return this.uuuId;
	}

	public void save(boolean isSync, boolean notifyListener) {
		DatabaseHelper miniDB = DatabaseHelper.getInstance();

		try {
			miniDB.save(this, notifyListener);
		} catch (DbException e) {
			e.printStackTrace();
			return;
		}

		// The "C" sync record is queued only when the local save succeeded.
		// Records have no update path, so opType is always "C".
		if (isSync) {
			SyncDataBean data = new SyncDataBean(this.getUuuId(), "records", "C", this.toJSONString());
			data.save();
		}

	}

	/**
	 * Each setter returns this, so new Records().setUuuId(u).setCourseType(2).save(true, false)
	 * builds and stores the row in one expression.
	 */
	public Records setControlPower(String controlPower) {
		this.controlPower = controlPower;
		return this;
	}

	public Records setCourseLevel(int courseLevel) {
		this.courseLevel = courseLevel;
		return this;
	}

	public Records setCourseType(int courseType) {
		this.courseType = courseType;
		return this;
	}

	public Records setDateTime(String dateTime) {
		this.dateTime = dateTime;
		return this;
	}

	public Records setDeviceType(String deviceType) {
		this.deviceType = deviceType;
		return this;
	}

	public Records setDuraMax(String duraMax) {
		this.duraMax = duraMax;
		return this;
	}

	public Records setId(int id) {
		this.id = id;
		return this;
	}

	public Records setMaxGripPower(String maxGripPower) {
		this.maxGripPower = maxGripPower;
		return this;
	}

	public Records setRelaxDegree(String relaxDegree) {
		this.relaxDegree = relaxDegree;
		return this;
	}

	public Records setSensorMax(double sensorMax) {
		this.sensorMax = sensorMax;
		return this;
	}

	public Records setType(String type) {
		this.type = type;
		return this;
	}

	public Records setUuuId(String uuuId) {
		this.uuuId = uuuId;
		return this;
	}

	public String toJSONString() {
		// org.json leaves out null values, so unset string fields vanish from the JSON instead of
		// reading "0". put with a double throws JSONException for NaN or infinity; sensorMax is
		// put last, so the catch then returns every other key and only sensorMax is missing.
		JSONObject obj = new JSONObject();

		try {
			obj.put("uuuId", this.uuuId);
			obj.put("courseType", this.courseType);
			obj.put("courseLevel", this.courseLevel);
			obj.put("relaxDegree", this.relaxDegree);
			obj.put("duraMax", this.duraMax);
			obj.put("controlPower", this.controlPower);
			obj.put("maxGripPower", this.maxGripPower);
			obj.put("type", this.type);
			obj.put("dateTime", this.dateTime);
			obj.put("deviceType", this.deviceType);
			obj.put("sensorMax", this.sensorMax);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj.toString();
	}
}
