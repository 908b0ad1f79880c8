/*
 * Base of the request beans. Subclass constructors call setA and setM to name the call, and
 * appType is filled from Paths.APPTYPE as each instance is created.
 */
package com.tortanix.requestbean;

import com.tortanix.url.Paths;

/**
 * 请求基类。MyUrl 发送并签名每个公有字段：a、m 进参数，password 只作签名密钥，
 * appVersion 由 MyUrl 填写，所以这里不能再加别的公有字段。
 */
public class RequestBean {
	public String a;
	public String m;
	public String password;
	public String appType = Paths.APPTYPE;
	public String appVersion;
	public RequestBean() {
		super();
	}
	public void setA(String a) {
		this.a = a;
	}
	public void setM(String m) {
		this.m = m;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
}
