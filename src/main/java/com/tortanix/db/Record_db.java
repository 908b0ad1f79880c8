/*
 * Saves and reads recording entries in the recordbean table, mapping each public field of
 * RecordBean to the column with the same name by reflection. adduser rewrites inTime through
 * TimeDateUtil.getRawOffset and then inserts every field. queryAll returns one device's entries
 * within an inTime range, newest first.
 */
package com.tortanix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortanix.responsebean.RecordBean;
import com.tortanix.tool.TimeDateUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Record_db {
	public Record_db() {

	}


	
	public static Boolean adduser(Context c, RecordBean RecordBean)// 添加到数据行
	{
		RecordBean.setInTime(TimeDateUtil.getRawOffset(RecordBean.getInTime()));
		Mysqlite helper = new Mysqlite(c);// 创建帮助类对象
		SQLiteDatabase db = helper.getReadableDatabase();// 实例化一个db对象

		Field[] field = RecordBean.getClass().getFields();// 获取bean所有的属性
		// There is one bound value per field, with none skipped.
		Object[] user = new Object[field.length];
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		sb.append("insert into recordbean(");
		sb2.append(" values(");

		for (int i = 0; i < field.length; i++) {
			sb.append(field[i].getName());
			try {
				user[i] = field[i].get(RecordBean);// 获取到对象值
			} catch (Exception e) {
				e.printStackTrace();
			}

			sb2.append("?");
			// A comma goes after every name and placeholder except the last, so the statement
			// reads (a,b) values(?,?).
			if (i != field.length - 1)// 最后一个属性不需要，
			{
				sb.append(",");
				sb2.append(",");
			}
		}
		sb.append(")");
		sb2.append(")");// 得到insert into recordbean(...) values(?,...)

		try {
			db.execSQL(sb.toString() + sb2.toString(),
					user);// 执行插入
			db.close();
			return true;
		} catch (Exception e) {
			db.close();
			// Any failure, such as a repeated id primary key, closes the database and returns
			// false.
			return false;
		}
	}

	public static List<RecordBean> queryAll(Context c, String id,
			String begin, String end)// 获取时间段的信息
	{
		List<RecordBean> list = new ArrayList<RecordBean>();
		SQLiteDatabase db = null;
		Cursor cursor=null;
		try {
			Mysqlite helper = new Mysqlite(c);// 创建帮助类对象
			db = helper.getReadableDatabase();// 实例化一个db对象

			RecordBean RecordBean = null;
			Field[] field = new RecordBean().getClass().getFields();// 获取bean所有属性
			// BETWEEN compares text, so begin and end must use the stored inTime format.
			String sql = "select * from recordbean where macId=? and inTime between ? and ? order by inTime desc";
			cursor = db.rawQuery(sql, new String[] { id, begin, end });

			while (cursor.moveToNext()) {
				RecordBean = new RecordBean();
				for (int i = 0; i < field.length; i++) {
					try {
						// Tries a string value, then an int. If both fail, the error is printed
						// and the field keeps its default.
						field[i].set(RecordBean, cursor.getString(cursor
								.getColumnIndex(field[i].getName())));
					} catch (Exception e) {
						try {
							field[i].set(RecordBean, cursor.getInt(cursor
									.getColumnIndex(field[i].getName())));
						} catch (Exception e2) {
							e2.printStackTrace();

						}
					}
				}

				list.add(RecordBean);// 将一条数据添加到list对象中
			}

		} catch (Exception e) {
		}
		// An error anywhere ends reading and returns the rows collected so far. Null checks cover
		// a database or cursor that was never opened.
		if (db != null)
			db.close();// 关闭db
		if (cursor != null)
			cursor.close();// 关闭cursor[游标]
		return list;// 返回list集合
	}

}
