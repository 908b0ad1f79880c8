/*
 * Wraps the app's private SharedPreferences file, opened on first use and then reused, holding the
 * server choice, country and login text; every write uses commit, which blocks until stored.
 */
package com.tortanix.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortanix.db.Mysqlite;
import com.tortanix.responsebean.Login_Bean;
import com.tortanix.url.SharePaths;

public class MyShared {
	public static final String SP_IP_Amazon = "SP_IP_Amazon";
	public static final String SP_Country = "SP_Country";
	private SharedPreferences sp = null;
	private Context mContext;

	public MyShared(Context mContext) {
		this.mContext = mContext;
	}

	public SharedPreferences getShared() {
		if (sp == null) {
			sp = mContext.getSharedPreferences(SharePaths.SHARE_FILE_NAME, Context.MODE_PRIVATE);
		}
		return sp;
	}
	
	/**
	 * Mysqlite.deleteDB runs before the new type is saved; getIpAmazon returns 0 when none is
	 * stored.
	 */
	public void SetIpAmazon(int type) {
		Mysqlite.deleteDB(mContext);
		getShared().edit().putInt(SP_IP_Amazon, type).commit();
	}

	public int getIpAmazon() {
		return getShared().getInt(SP_IP_Amazon, 0);
	}

	public void SetLoginBean(String mLogin_Bean) {
		getShared().edit().putString("login", mLogin_Bean).commit();
	}
	
	public void SetCountryn(String type) {
		getShared().edit().putString(SP_Country, type).commit();
	}
	
	/**
	 * True when the stored text is contained in "CN", so "CN", "C", "N" and the default used when
	 * nothing is stored all give true.
	 */
	public Boolean getCountry() {
		String country = getShared().getString(SP_Country, "");
		if ("CN".contains(country)) {
			return true;
		}
		return false;
	}
	
	public Login_Bean getLoginBean() {
		return null;
	}

}
