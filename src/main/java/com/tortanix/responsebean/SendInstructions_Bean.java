/*
 * Adds the int status to the common reply codes; unset reads 0.
 */
package com.tortanix.responsebean;

/**
 * 指令、设置和删除电子围栏的返回；status 为 1 才算成功。
 */
public class SendInstructions_Bean extends ResponseBean {
	public int status;
	public int getStatus() {
		return status;
	}
	
}
