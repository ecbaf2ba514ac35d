/*
 * Queues one pending change for upload: each entity's save path builds one with its uuuId, a
 * category naming its table, an op type and the entity's JSON text, then calls save to insert it
 * into the syncdata table. The creation time is stamped in the constructor. toJSON shapes the
 * entry for sending and adds a meta block with the platform and the BLE device vendor.
 */
package com.quanolin.masterkegel.database.table;

import com.lidroid.xutils.exception.DbException;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.quanolin.masterkegel.app.AppContextUtil;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "syncdata")
public class SyncDataBean {
	/**
	 *	OpType
	 * 		C-创建
	 * 		U-修改
	 * */
	@Id
	@Column(column = "id")
	public int id;
	@Column(column = "uuuid")
	private String uuuid;
	@Column(column = "category")
	private String category;
	@Column(column = "opType")
	    private String opType;
	@Column(column = "content")
	    public String content;
	private String meta;
	@Column(column = "createTime")
	private String createTime;
	private int svrSeq;
	private int version;



	public SyncDataBean (){}

	/**
	 * createTime is set only here, so the no-arg constructor leaves it null and toJSON then omits
	 * it. The pattern uses the default time zone and a 24-hour clock, so 3 pm is written as 15.
	 */
	public  SyncDataBean (String uuuid,  String category, String opType, String content) {
		this.uuuid = uuuid;
		this.category = category;
		this.opType = opType;
		this.content = content;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		createTime = f.format(new Date());
	}

	public String getCategory() {
		return category;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getMeta() {
		return meta;
	}

	public String getOpType() {
		return opType;
	}

	public int getSvrSeq() {
		return svrSeq;
	}

	public String getUuuid() {
		return uuuid;
	}

	public int getversion() {
		return version;
	}

	public void save(){
		DatabaseHelper miniDB = DatabaseHelper.getInstance();
		try{
			// false goes where the entity classes pass notifyListener; errors are printed and
			// dropped, so a lost entry gives the caller no sign.
			miniDB.save(this,false);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setMeta(String meta) {
		this.meta = meta;
	}

	public void setOpType(String opType) {
		this.opType = opType;
	}

	public void setSvrSeq(int svrSeq) {
		this.svrSeq = svrSeq;
	}

	public void setUuuid(String uuuid) {
		this.uuuid = uuuid;
	}

	public void setversion(int version) {
		this.version = version;
	}

	public JSONObject toJSON() {
		JSONObject synBean = new JSONObject();
		try {
			synBean.put("content", content);
			synBean.put("createTime", createTime);
			synBean.put("opType", opType);

			// meta is built in its own try, so a failure there still leaves content, createTime
			// and opType in the result. It is put as a string, so receivers get JSON text inside a
			// string, not a nested object; uuuid and category are not sent.
			JSONObject metaJson = new JSONObject();
			try {
				metaJson.put("os", "android");
				metaJson.put("vendor",String.valueOf(KegelBleDeviceManager.getInstance(AppContextUtil.getContext()).getVendor()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			synBean.put("meta",metaJson.toString());
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		return synBean;
	}
}
