/*
 * Delegates hashing to a UrlTool constructed with a null argument.
 */
package com.tortanix.url;

/**
 * MD5，小写十六进制（与 UrlTool.getMD5 相同）
 */
public class MD5 {

	public static String getMD5(String str) {
		return new UrlTool(null).getMD5(str);
	}
}
