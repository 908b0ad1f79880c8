/*
 * Stores saved phone and password pairs in the user table, keyed by phone. adduser inserts a pair
 * and, when that fails (for example because the phone already exists), changes the stored password
 * through update. queryAll returns every row as a map.
 */
package com.tortanix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class user_db {
	/**
	 * These values equal the map keys that queryAll writes.
	 */
	public static String LOGIN_PHONE = "phone";
	public static String LOGIN_PASSWORD = "password";

	public user_db() {
	}

	public static void adduser(Context c, String phone,
			String password)// 添加到数据行
	{

		Mysqlite helper = new Mysqlite(c);// 创建帮助类对象
		SQLiteDatabase db = helper.getReadableDatabase();// 实例化一个db对象

		Object[] user = new Object[2];
		user[0] = phone;
		user[1] = password;
		String str = "insert into user(phone,password) values(?,?)";
		try {
			db.execSQL(str, user);
		} catch (Exception e) {
			update(c, phone, password);
		}
		db.close();
	}

	public static void update(Context c, String phone, String password) {
		Mysqlite helper = new Mysqlite(c);
		SQLiteDatabase db = helper.getReadableDatabase();
		Object[] user = new Object[2];
		// Values are in placeholder order, password first and then phone.
		user[0] = password;
		user[1] = phone;
		String str = "update user set password=? WHERE phone=?";
		try {
			db.execSQL(str, user);
		} catch (Exception e) {

		}
		db.close();

	}

	public static void deluser(Context c, String str1)// 删除表中 str1字段对应的数据
	{
		Mysqlite helper = new Mysqlite(c);
		SQLiteDatabase db = helper.getReadableDatabase();

		String sql = "delete from user where phone=?";
		Object[] strs = new Object[1];
		strs[0] = str1;
		// Deletes the row whose phone equals str1. If no row matches, nothing changes.
		db.execSQL(sql, strs);
		db.close();

	}

	public static List<HashMap<String, String>> queryAll(Context c) {
		Mysqlite helper = new Mysqlite(c);
		SQLiteDatabase db = helper.getReadableDatabase();
		// No filter and no ordering are given, so every row is returned; an empty table gives an
		// empty list.
		Cursor cursor = db.query("user", null, null, null, null, null, null);
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String,String> vo = null;
		while (cursor.moveToNext()) {
			vo=new HashMap<String, String>();
			vo.put("phone", cursor.getString(cursor.getColumnIndex("phone")));
			vo.put("password", cursor.getString(cursor.getColumnIndex("password")));
			list.add(vo);
		}
		db.close();
		cursor.close();
		return list;

	}

}
