/*
 * Reuses MyMoveLooper's stepping unchanged; the subinterface only gives Google map screens their
 * own callback type.
 */
package com.tortanix.googletool;

import com.tortanix.baidutool.MyMoveLooper;

/**
 * 轨迹播放 on the Google map: the same stepping as MyMoveLooper, reported through IBtnGoogleTra.
 */
public class MyMoveLooper_google extends MyMoveLooper {

	public MyMoveLooper_google(IBtnGoogleTra mIBtnGoogleTra) {
		super(mIBtnGoogleTra);
	}

	public interface IBtnGoogleTra extends IBtnBaiduTra {
	}
}
