/*
 * Maps one plant row of a user, identified by the pair of uuuId and type, and writes it locally
 * and, on request, to the sync queue through SyncDataBean. saveOrUpdate looks for the existing row
 * first, then inserts it with a "C" entry or updates it with a "U" entry.
 */
package com.quanolin.masterkegel.database.table;

import com.lidroid.xutils.exception.DbException;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.PlantManager;

import org.json.JSONException;
import org.json.JSONObject;

//标注表名为“plants”
@Table(name = "plants")
public class Plants extends EntityBase {
	@Column(column = "type")//植物类型
	private int type;
	@Column(column = "level")//植物等级
	private int level;
	@Column(column = "dateTime")
	private String dateTime;

	public Plants(String uuid, int type, int level, String dateTime) {
		this.setUuuId(uuid);
		this.type = type;
		this.level = level;
		this.dateTime = dateTime;
	}

	public String getDateTime() {
		return dateTime;
	}

	public int getLevel() {
		// Clamps on read only: with a stored level above PlantManager.PLANT_LEVEL_MAX this returns
		// the maximum, while toJSONString still writes the raw field.
		if(level >= PlantManager.PLANT_LEVEL_MAX){
			return PlantManager.PLANT_LEVEL_MAX;
		}
		return level;
	}

	public int getType() {
		return type;
	}

	public void saveOrUpdate(boolean isSync,boolean notifyListener){
		DatabaseHelper miniDB = DatabaseHelper.getInstance();
		// One builder serves both the lookup and the update, so the row updated is exactly the one
		// that was found.
		WhereBuilder builder = WhereBuilder.b("uuuId", "=", getUuuId()).and("type", "=", type);
		try {
			Plants p = miniDB.getPlant(builder);
			if (null == p) {
				miniDB.save(this, notifyListener);
				if (isSync) {
					SyncDataBean data = new SyncDataBean(getUuuId(), "plants", "C", toJSONString());
					data.save();
				}
			} else {
				// Only level and type are named after the flag; dateTime is not in that list.
				miniDB.update(this, builder,  notifyListener, "level", "type");
				if (isSync) {
					SyncDataBean data = new SyncDataBean(getUuuId(), "plants", "U", toJSONString());
					data.save();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Plants() {
	}

	public String toJSONString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("uuuId", getUuuId());
			obj.put("type", type);
			obj.put("level", level);
			obj.put("dateTime", dateTime);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

}
