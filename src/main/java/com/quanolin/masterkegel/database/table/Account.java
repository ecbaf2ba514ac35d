/*
 * Maps one row of the account table and writes itself back through the shared DatabaseHelper
 * instance. updateAccount finds its row by the uuuId inherited from EntityBase, while saveOrUpdate
 * looks the row up by name and then inserts or updates it. toJsonString serialises the profile
 * fields, and no method here queues a sync record. Database errors are printed and swallowed, so
 * callers get no signal that a write failed.
 */
package com.quanolin.masterkegel.database.table;

import com.lidroid.xutils.exception.DbException;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.quanolin.masterkegel.database.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

//标注表名为“account”
@Table(name = "account")
public class Account extends EntityBase {
	/**
	 * Compared with name by isAnonymousAccount; only this exact, case-sensitive text matches.
	 */
	private static final String ANONYMOUS = "Anonymous";
	@Column(column = "name")
	private String name;
	@Column(column = "nickname")//昵称
	private String nickname;
	@Column(column = "pwd")//密码
	private String pwd;
	@Column(column = "token")
	private String token;
	@Column(column = "unionId")
	private String unionId;
	@Column(column = "cacheVersion")
	private int cacheVersion;
	@Column(column = "type")
	private int type;
	@Column(column = "avatarUrl")
	private String avatarUrl;
	@Column(column = "login")//是否已经登录
	private boolean login;

	/**
	 * 根据uuuId更新当前对象的数据到 数据库
	 */
	public void updateAccount() {
		DatabaseHelper miniDB = DatabaseHelper.getInstance();
		// The trailing false sits where Plants and UserInfo pass their notifyListener flag.
		try {
			miniDB.update(this,
				WhereBuilder.b("uuuId", "=", getUuuId()), false);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills every string column with an empty string, so toJsonString writes every key except name
	 * when the name argument is null; the no-arg constructor leaves all strings null.
	 */
	public Account(String uuuId, String name) {
		setUuuId(uuuId);
		this.name = name;
		this.nickname = "";
		this.pwd = "";
		this.token = "";
		this.unionId = "";
		this.cacheVersion = 0;
		this.type = 0;
		this.avatarUrl = "";
		this.login = false;
	}

	public Account() {
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getCacheVersion() {
		return cacheVersion;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPwd() {
		return pwd;
	}

	public String getToken() {
		return token;
	}

	public int getType() {
		return type;
	}

	public String getUnionId() {
		return unionId;
	}

	/**
	 * 是否为匿名用户
	 *
	 * @return 是否为匿名用户
	 */
	public boolean isAnonymousAccount() {
		// Calling equals on the constant keeps a null name from throwing; a null name yields
		// false.
		return ANONYMOUS.equals(name);
	}

	/**
	 * 是否已经登录
	 *
	 * @return 是否已经登录
	 */
	public boolean isLogin() {
		return login;
	}

	/**
	 * 根据指定name保存或更新 用户信息
	 */
	public void saveOrUpdate() {
		DatabaseHelper accountDB = DatabaseHelper.getInstance();
		try {
			// Rows are matched by name here but by uuuId in updateAccount, so an account renamed
			// since its last save is inserted as a new row.
			Account account = accountDB.getAccountByName(name);
			//getAccountByName从存储中返回name相同的账号数据，如果已存在则更新，如果没有则新增
			if (null == account) {
				accountDB.save(this, true);
			} else {
				accountDB.update(this,WhereBuilder.b("name", "=", name), true);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setCacheVersion(int cacheVersion) {
		this.cacheVersion = cacheVersion;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	/**
	 * Json转换
	 *
	 * @return json obj
	 */
	public String toJsonString() {
		// org.json drops a key whose value is null, so an Account from the no-arg constructor
		// yields only cacheVersion 0, type 0 and login false. id and uuuId are never written.
		JSONObject obj = new JSONObject();
		try {
			obj.put("name", name);
			obj.put("nickname", nickname);
			obj.put("pwd", pwd);
			obj.put("token", token);
			obj.put("unionId", unionId);
			obj.put("cacheVersion", cacheVersion);
			obj.put("type", type);
			obj.put("avatarUrl", avatarUrl);
			obj.put("login", login);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

}
