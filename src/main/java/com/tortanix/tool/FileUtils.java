/*
 * Reads and writes the shared preferences file through the application context, so callers need no
 * Context of their own. One eagerly created instance serves all callers.
 */
package com.tortanix.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortanix.application.MyApplication;
import com.tortanix.url.SharePaths;

/**
 * share存储（不需要Context，使用 MyApplication.getContext()）
 */
public class FileUtils {
	private static FileUtils mFileUtils = new FileUtils();

	private FileUtils() {
	}

	public static FileUtils getInstance() {
		return mFileUtils;
	}

	private SharedPreferences getSp() {
		return MyApplication.getContext().getSharedPreferences(SharePaths.SHARE_FILE_NAME, Context.MODE_PRIVATE);
	}

	public int getIntShare(String key) {
		// Missing keys read as 0 here and as an empty string in getShare, so a stored zero or
		// empty string looks the same as an absent key.
		return getSp().getInt(key, 0);
	}

	public void saveIntShare(String key, int value) {
		getSp().edit().putInt(key, value).commit();
	}

	public String getShare(String key) {
		return getSp().getString(key, "");
	}

	public void saveShare(String key, String value) {
		getSp().edit().putString(key, value).commit();
	}
}
