/*
 * Writes info-level log lines and swallows any exception thrown while logging.
 */
package com.tortanix.tool;

import android.util.Log;

/**
 * 调试日志，任何情况下都不抛异常
 */
public class MyFile {

	public static void writeTo(String tag, String msg) {
		try {
			Log.i(tag, msg);
		} catch (Exception e) {
		}
	}
}
