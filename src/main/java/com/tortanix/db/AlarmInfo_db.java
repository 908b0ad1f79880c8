/*
 * Saves and reads alarm records in the alarmInfo table. Each public field of AlarmInfoBean is
 * mapped by reflection to the column with the same name. adduser rewrites alarmDate through
 * TimeDateUtil.getRawOffset and inserts every field except alarmType. queryAll reads one device's
 * rows within an alarmDate range back into beans. Each call opens and closes its own database.
 */
package com.tortanix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortanix.responsebean.AlarmInfoBean;
import com.tortanix.tool.TimeDateUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AlarmInfo_db {

	public AlarmInfo_db() {
	}

	public static Boolean adduser(Context c, AlarmInfoBean AlarmInfoBean)// 添加到数据行
	{

		// This changes the caller's bean as well as the stored row.
		AlarmInfoBean.setAlarmDate(TimeDateUtil.getRawOffset(AlarmInfoBean.getAlarmDate()));

		Mysqlite helper = new Mysqlite(c);// 创建帮助类对象
		SQLiteDatabase db = helper.getReadableDatabase();// 实例化一个db对象

		Field[] field = AlarmInfoBean.getClass().getFields();// 获取bean所有的属性
		// One slot fewer than the field count, because alarmType is not stored.
		Object[] user = new Object[field.length - 1];
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		sb.append("insert into alarmInfo(");
		sb2.append(" values(");
		// alarmType 不存入数据库
		for (int i = 0, m = 0; i < field.length; i++, m++) {
			if (field[i].getName().equals("alarmType")) {
				m--;
			} else {
				sb.append(field[i].getName());
				try {
					user[m] = field[i].get(AlarmInfoBean);// 获取到对象值
				} catch (Exception e) {
					e.printStackTrace();
				}

				sb2.append("?");
				if (i != field.length - 1)// 最后一个属性不需要，
				{
					sb.append(",");
					sb2.append(",");
				}
			}

		}
		sb.append(")");
		sb2.append(")");// 得到insert into alarmInfo(...) values(?,...)

		// Returns false on any failure to insert, such as a repeated id primary key.
		try {
			db.execSQL(sb.toString() + sb2.toString(),
					user);// 执行插入
			db.close();
			return true;
		} catch (Exception e) {
			db.close();
			return false;
		}

	}

	public static List<AlarmInfoBean> queryAll(Context c, String macId, String begin,
                                                      String end)// 获取时间段的信息
	{
		Mysqlite helper = new Mysqlite(c);// 创建帮助类对象
		SQLiteDatabase db = helper.getReadableDatabase();// 实例化一个db对象
		List<AlarmInfoBean> list = new ArrayList<AlarmInfoBean>();
		AlarmInfoBean AlarmInfoBean = null;

		Field[] field = new AlarmInfoBean().getClass().getFields();// 获取bean所有属性
		// BETWEEN compares text, so begin and end must use the stored alarmDate format. Rows come
		// newest first, with ties ordered by insDate.
		String sql = "select * from alarmInfo where macId=? and alarmDate between ? and ? order by alarmDate desc, insDate desc";
		Cursor cursor = db.rawQuery(sql, new String[] { macId, begin, end });// 查询数据
		while (cursor.moveToNext()) {
			AlarmInfoBean = new AlarmInfoBean();
			for (int i = 0; i < field.length; i++) {
				if (field[i].getName().equals("alarmType"))
					continue;
				try {
					// Tries a string value, then an int. A field that takes neither keeps its
					// default, and alarmType is never filled.
					field[i].set(
							AlarmInfoBean,
							cursor.getString(cursor.getColumnIndex(field[i]
									.getName())));// 字段值一一对应
				} catch (Exception e) {

					try {

						field[i].set(
								AlarmInfoBean,
								cursor.getInt(cursor.getColumnIndex(field[i]
										.getName())));// 字段值一一对应
					} catch (Exception e1) {
					}

				}
			}
			list.add(AlarmInfoBean);// 将一条数据添加到list对象中
		}
		db.close();// 关闭db
		cursor.close();// 关闭cursor[游标]

		return list;// 返回list集合

	}

}
