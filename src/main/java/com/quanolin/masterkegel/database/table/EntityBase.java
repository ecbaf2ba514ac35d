/*
 * Holds the @Id column id and the uuuId column that Account, Plants and Rewards inherit and use in
 * their lookups and sync records.
 */
package com.quanolin.masterkegel.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

//所有数据库bean都有id
public abstract class EntityBase {
	@Id
	@Column(column = "id")
	private int id;

	@Column(column = "uuuId")
	private String uuuId;

	public int getId() {
		return id;
	}

	public String getUuuId() {
		return uuuId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUuuId(String uuuId) {
		this.uuuId = uuuId;
	}
}
