/*
 * Maps the profile and training progress of one user, keyed by uuuId, which is also the primary
 * key and is supplied by the caller rather than generated. Every field but metaData starts with a
 * default, so a fresh object can be saved at once. saveOrUpdate inserts or updates the row by
 * uuuId and may queue the JSON from toJSONString under the "userinfo" sync category.
 */
package com.quanolin.masterkegel.database.table;

import com.lidroid.xutils.exception.DbException;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.quanolin.masterkegel.database.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "userinfo")
public class UserInfo {
	private static final String ANONYMOUS = "Anonymous";
	@Id
	@NoAutoIncrement
	@Column(column = "uuuId")
	private String uuuId = "";//user uuid

	@Column(column = "nick")
	private String nick = "";//昵称
	@Column(column = "birth")
	private String birth = "";//生日
	/**
	 * Starts at 1, not 0, so a new profile already has a gender value before one is chosen.
	 */
	@Column(column = "gender")
	private int gender = 1; //性别
	@Column(column = "height")
	private int height = 0; //用户身高
	/**
	 * The only field with no initializer, so it stays null until setMetaData, and toJSONString
	 * then leaves its key out.
	 */
	@Column(column = "metaData")
	private byte[] metaData;

	@Column(column = "courses")
	private String courses = "";//课程

	@Column(column = "currentCourse")//当前课程
	private int currentCourse = 0;
	@Column(column = "currentLevel")//当前课程等级
	private int currentLevel = 0;
	/**
	 * These counters and coin are text with "0" defaults; callers doing arithmetic must parse
	 * them, and the JSON carries them as strings, e.g. "0" rather than 0.
	 */
	@Column(column = "totalTime")//总累计时长
	private String totalTime = "0";
	@Column(column = "totalDay")//总累计天数
	private String totalDay = "0";
	@Column(column = "completeDay")//完成天数
	private String completeDay = "0";
	@Column(column = "runningDay")//进行中天数
	private String runningDay = "0";
	@Column(column = "coin")//当前拥有金币数量
	private String coin = "0";
	@Column(column = "hasDevice")//是否有设备
	private boolean hasDevice = false;
	@Column(column = "hasTest")//是否做过测试
	private boolean hasTest = false;
	@Column(column = "dateTime")//时间
	private String dateTime = "";
	/**
	 * The column is named funmode in lower case while the JSON key is funMode; both hold this
	 * field.
	 */
	@Column(column = "funmode")
	    private String funMode = "";

	public String getBirth() {
		return birth;
	}

	public String getCoin() {
		return coin;
	}

	public String getCompleteDay() {
		return completeDay;
	}

	public String getCourses() {
		return courses;
	}

	public int getCurrentCourse() {
		return currentCourse;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getFunMode() {
		return funMode;
	}

	public int getGender() {
		return gender;
	}

	public int getHeight() {
		return height;
	}

	public byte[] getMetaData() {
		return metaData;
	}
	public String getNick() {
		return nick;
	}

	public String getRunningDay() {
		return runningDay;
	}

	public String getTotalDay() {
		return totalDay;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public String getUuuId() {
		return uuuId;
	}

	public boolean isHasDevice() {
		return hasDevice;
	}

	public boolean isHasTest() {
		return hasTest;
	}

	/**
	 * 根据uuuId保存或更新 用户信息
	 * @param isSync 是否同步
	 */
	public void saveOrUpdate(boolean isSync, boolean notifyListener) {
		// Looks up by uuuId: a missing row is inserted and queued as "C", an existing one is
		// updated in place and queued as "U". The sync record is written only after the local
		// write returns without a DbException. notifyListener goes to both save and update
		// unchanged.
		DatabaseHelper accountDB = DatabaseHelper.getInstance();
		try {
			// Lookup and update both use the current uuuId, so calling setUuuId on a loaded object
			// and then saving inserts a new row under the new key instead of renaming the old one.
			UserInfo info = accountDB.getUserInfoByUuuId(getUuuId());
			if (null == info) {
				accountDB.save(this, notifyListener);

				if (isSync) {
					SyncDataBean data = new SyncDataBean(getUuuId(), "userinfo", "C", toJSONString());
					data.save();
				}
			} else {
				accountDB.update(this, WhereBuilder.b("uuuId", "=", getUuuId()), notifyListener);
				if (isSync) {
					SyncDataBean data = new SyncDataBean(getUuuId(), "userinfo", "U", toJSONString());
					data.save();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public void setCompleteDay(String completeDay) {
		this.completeDay = completeDay;
	}

	public void setCourses(String courses) {
		this.courses = courses;
	}

	public void setCurrentCourse(int currentCourse) {
		this.currentCourse = currentCourse;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setFunMode(String funMode) {
		this.funMode = funMode;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setHasDevice(boolean hasDevice) {
		this.hasDevice = hasDevice;
	}

	public void setHasTest(boolean hasTest) {
		this.hasTest = hasTest;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setMetaData(byte[] metaData) {
		this.metaData = metaData;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setRunningDay(String runningDay) {
		this.runningDay = runningDay;
	}

	public void setTotalDay(String totalDay) {
		this.totalDay = totalDay;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public void setUuuId(String uuuId) {
		this.uuuId = uuuId;
	}

	public String toJSONString() {
		// Writes every column field, taking the key through getUuuId. String fields start
		// non-null, so they appear unless a setter stored null; gender, height, the two course
		// ints and both flags always appear.
		JSONObject obj = new JSONObject();
		try {
			obj.put("uuuId", this.getUuuId());
			obj.put("birth", this.birth);
			obj.put("nick", this.nick);
			obj.put("gender", this.gender);
			obj.put("height", this.height);
			obj.put("metaData", this.metaData);
			obj.put("courses", this.courses);
			obj.put("currentCourse", this.currentCourse);
			obj.put("currentLevel", this.currentLevel);
			obj.put("totalTime", this.totalTime);
			obj.put("totalDay", this.totalDay);
			obj.put("completeDay", this.completeDay);
			obj.put("runningDay", this.runningDay);
			obj.put("coin", this.coin);
			obj.put("hasDevice", this.hasDevice);
			obj.put("hasTest", this.hasTest);
			obj.put("dateTime", this.dateTime);
			obj.put("funMode", this.funMode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
