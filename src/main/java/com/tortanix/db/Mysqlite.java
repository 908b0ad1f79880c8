/*
 * Opens tortanix.db at version 14 and defines its four tables. On an upgrade from version 13 it
 * only clears alarm and record rows; from any other version it drops and recreates every table.
 * deleteDB clears the same two tables on demand and keeps login and user data.
 */
package com.tortanix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Mysqlite extends SQLiteOpenHelper {
	public Mysqlite(Context context) {

		// context,文件名称,CursorFactory,版本号
		super(context, "tortanix.db", null, 14);

	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {// 创建
		// 创建login_bean表
		sqLiteDatabase.execSQL("CREATE TABLE login_bean ( "
			+ "admin  INT PRIMARY KEY," + "password  VARCHAR,"
			+ "srvCardType  INT," + "userId  INT," + "remainingDays  INT,"
			+ "userStatus  INT," + "iconId  INT," + "lasLoginIp  VARCHAR,"
			+ "SrvCardStartDate  VARCHAR," + "lastMacType  VARCHAR," +
			"macType  VARCHAR," + "lasLogiClient  VARCHAR," + "phone1  VARCHAR,"
			+ "loginType  VARCHAR," + "SrvCardNo  VARCHAR,"
			+ "modTime  VARCHAR," + "SrvCardEndDate  VARCHAR,"
			+ "nickName  VARCHAR," + "modifyTime  VARCHAR,"
			+ "macId  VARCHAR," + "SrvCardStatus  VARCHAR,"
			+ "creatTime  VARCHAR," + "currentTime  VARCHAR,"
			+ "groupId  VARCHAR," + "mobilePhone  VARCHAR,"
			+ "appCookie  VARCHAR," + "lasLogiTime  VARCHAR,"
			+ "retCode  VARCHAR," + "staCode  VARCHAR," + "email  VARCHAR,"
			+ "retDesc VARCHAR)");
		sqLiteDatabase.execSQL("CREATE TABLE user ( "
			+ "phone  VARCHAR PRIMARY KEY," + "password VARCHAR)");
		sqLiteDatabase.execSQL("CREATE TABLE alarmInfo ( " + "id  VARCHAR PRIMARY KEY," + "elId  INT,"
			+ "status  INT," + "speed  INT," + "battery  INT,"
			+ "alarmTypeS  VARCHAR," + "s2  VARCHAR," + "s1  VARCHAR,"
			+ "insDate  VARCHAR," + "alarmDate  VARCHAR," + "note  VARCHAR,"
			+ "y  VARCHAR," + "x  VARCHAR," + "macId VARCHAR)");
		sqLiteDatabase.execSQL("CREATE TABLE recordbean ( "
			+ "id  VARCHAR PRIMARY KEY," + "basePath  VARCHAR,"
			+ "macId  VARCHAR," + "timeLong  VARCHAR," + "inTime  VARCHAR,"
			+ "sPath  VARCHAR," + "nStatus  VARCHAR," + "s1 VARCHAR)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int newVer) {

		// i is the stored version and newVer is this helper's version.
		if (newVer != i) {
			if (i == 13) {
				try {
					sqLiteDatabase.execSQL("delete from alarmInfo");
				} catch (Exception e) {
				}
				try {
					// SQLite table names ignore case, so RecordBean refers to the recordbean
					// table.
					sqLiteDatabase.execSQL("delete from RecordBean");
				} catch (Exception e) {
				}
			} else
				NewDB(sqLiteDatabase);

		}

	}

	/**
	 * Each drop has its own try, so a table that is missing does not stop the rest before onCreate
	 * rebuilds them all.
	 */
	public void NewDB(SQLiteDatabase sqLiteDatabase) {
		try {
			sqLiteDatabase.execSQL("drop table login_bean");
		} catch (Exception e) {
		}
		try {
			sqLiteDatabase.execSQL("drop table user");
		} catch (Exception e) {
		}
		try {
			sqLiteDatabase.execSQL("drop table alarmInfo");
		} catch (Exception e) {
		}
		try {
			sqLiteDatabase.execSQL("drop table RecordBean");
		} catch (Exception e) {
		}
		onCreate(sqLiteDatabase);

	}

	public static void deleteDB(Context context) {
		Mysqlite helper = new Mysqlite(context);
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		try {
			sqLiteDatabase.execSQL("delete from alarmInfo");
		} catch (Exception e) {
		}
		try {
			sqLiteDatabase.execSQL("delete from RecordBean");
		} catch (Exception e) {
		}
		sqLiteDatabase.close();

	}

}
