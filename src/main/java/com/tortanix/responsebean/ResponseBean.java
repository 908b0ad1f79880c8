/*
 * Base for server replies: two int codes and a text description.
 */
package com.tortanix.responsebean;

/**
 * 返回基类。Login_Bean_db 按 Login_Bean 的公有字段建插入语句，所以这里只有这三个公有字段。
 */
public class ResponseBean {
	public int retCode;
	public int staCode;
	public String retDesc;
	
}
