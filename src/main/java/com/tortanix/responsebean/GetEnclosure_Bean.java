package com.tortanix.responsebean;

/**
 * 获取电子围栏的整个返回；围栏列表另由 electronicFenceInfo 解析。
 */
public class GetEnclosure_Bean extends ResponseBean {
	
}
