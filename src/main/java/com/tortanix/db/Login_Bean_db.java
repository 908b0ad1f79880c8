/*
 * Keeps a single login record in login_bean under the fixed key admin = "0". Every public field of
 * Login_Bean is bound to the column with the same name by reflection. adduser inserts the record
 * and falls back to update when the insert fails, for example because the row already exists.
 * QueryUser reads that row back into a new bean, and deluser removes it.
 */
package com.tortanix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortanix.responsebean.Login_Bean;

import java.lang.reflect.Field;

public class Login_Bean_db {

	public Login_Bean_db() {
	}

	public static void adduser(Context c, Login_Bean Login_Bean)// 添加到数据行
	{

		Mysqlite helper = new Mysqlite(c);// 创建帮助类对象
		SQLiteDatabase db = helper.getReadableDatabase();// 实例化一个db对象

		Field[] field = Login_Bean.getClass().getFields();// 获取bean所有的属性
		// Slot 0 is for the admin key, so field i is bound at slot i + 1.
		Object[] user = new Object[field.length+1];
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		sb.append("insert into login_bean(admin");
		sb2.append(" values(?");
		
		// The key is always "0". Because admin is the primary key, the table holds at most one
		// row, and a second insert fails.
		user[0]="0";
		
		
		
		for (int i = 0; i < field.length; i++) {
			sb.append("," + field[i].getName());
			try {
				user[i+1] = field[i].get(Login_Bean);// 获取到对象值
			} catch (Exception e) {
				e.printStackTrace();
			}
			sb2.append(",?");

		}
		sb.append(")");
		sb2.append(")");// 得到insert into login_bean(admin,...) values(?,...)

		try {
			db.execSQL(sb.toString() + sb2.toString(),
					user);// 执行插入
		} catch (Exception e) {

	
			// update opens its own helper database while this one is still open; this one is
			// closed afterwards.
			update(c, Login_Bean);
			
		}
		db.close();
	}

	
	public static void update(Context c, Login_Bean Login_Bean)// 修改一组数据
	{
		Mysqlite helper = new Mysqlite(c);
		SQLiteDatabase db = helper.getReadableDatabase();

		Field[] field = Login_Bean.getClass().getFields();// 获取bean所有的属性
		Object[] user = new Object[field.length + 1];
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();

		sb.append("update login_bean set ");
		sb2.append(" WHERE admin=?");
		
		// The last slot binds WHERE admin=?, and fields fill slots 0 to n-1 in the same order as
		// the set clause.
		user[user.length-1]="0";

		for (int i = 0; i < field.length; i++) {
			if (i == 0) {
				sb.append(field[i].getName() + "=?");
			} else {
				sb.append("," + field[i].getName() + "=?");
			}
			try {
				user[i] = field[i].get(Login_Bean);// 获取到对象值
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		try {
			db.execSQL(sb.toString() + sb2.toString(), user);
		} catch (Exception e) {
		
		}
		db.close();

	}

	
	public static void deluser(Context c)// 删除登录信息
	{

		Mysqlite helper = new Mysqlite(c);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "delete from login_bean where admin=?";
		Object[] strs = new Object[1];
		// Removes the one login row that adduser and QueryUser address.
		strs[0] = Integer.valueOf(0);
		db.execSQL(sql, strs);
		db.close();

	}

	public static Login_Bean QueryUser(Context c) {
		Mysqlite helper = new Mysqlite(c);// 创建帮助类对象
		SQLiteDatabase db = helper.getReadableDatabase();// 实例化一个db对象
		Login_Bean vo = new Login_Bean();// 定义bean对象
		Field[] field = vo.getClass().getFields();// 获取bean所有属性
		String sql = "SELECT * FROM login_bean where admin=?";
		String[] str = new String[1];
		str[0] = "0";
		Cursor cursor = db.rawQuery(sql, str);// 查询数据
		// If there is no row, every column read throws and is caught, so the result is a bean with
		// default field values.
		cursor.moveToNext();
		for (int i = 0; i < field.length; i++) {

			try {

				field[i].set(vo,
						cursor.getString(cursor.getColumnIndex(field[i]
								.getName())));// 字段值一一对应
			} catch (Exception e) {

				try {

					field[i].set(vo,
							cursor.getInt(cursor.getColumnIndex(field[i]
									.getName())));// 字段值一一对应
				} catch (Exception e2) {
					e2.printStackTrace();

				}

				
			}

		}

		db.close();// 关闭db
		cursor.close();// 关闭cursor[游标]

		return vo;// 返回登录信息
	}

}
