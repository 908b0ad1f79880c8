package com.tortanix.googletool;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹播放: steps the moving marker through the track points on the main thread, one point per
 * tick, and reports each index and the play state back to the screen.
 */
public class MyMoveLooper_google {
	/**
	 * 0 slow, 1 medium, 2 fast. The screen writes it directly, so it is read again on every tick.
	 */
	public int TIME_INTERVAL_ID = 0;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private IBtnGoogleTra mIBtnGoogleTra;
	private List<LatLng> mLatLngs = new ArrayList<>();
	private Marker mMarker;
	// index of the next point to show
	private int mIndex = 0;
	private boolean isPlay = false;

	public MyMoveLooper_google(IBtnGoogleTra mIBtnGoogleTra) {
		this.mIBtnGoogleTra = mIBtnGoogleTra;
	}

	/**
	 * New track: playback stops and the next play starts from the first point.
	 */
	public void setData(List<LatLng> latLngs, Marker marker) {
		boolean wasPlay = isPlay;
		mHandler.removeCallbacks(mRunnable);
		isPlay = false;
		mIndex = 0;
		mLatLngs = latLngs;
		mMarker = marker;
		if (wasPlay) {
			mIBtnGoogleTra.playPause(false);
		}
	}

	// 开始播放、暂停
	public void SetPlay(boolean play) {
		mHandler.removeCallbacks(mRunnable);
		if (play && mLatLngs.size() > 0) {
			if (mIndex >= mLatLngs.size()) {
				mIndex = 0;
			}
			isPlay = true;
			mHandler.post(mRunnable);
		} else {
			isPlay = false;
		}
		mIBtnGoogleTra.playPause(isPlay);
	}

	private long getInterval() {
		switch (TIME_INTERVAL_ID) {
			case 2:
				return 200;
			case 1:
				return 500;
			default:
				return 1000;
		}
	}

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isPlay || mIndex >= mLatLngs.size()) {
				return;
			}
			int index = mIndex;
			if (mMarker != null) {
				mMarker.setPosition(mLatLngs.get(index));
			}
			mIBtnGoogleTra.MyTra(index);
			mIndex++;
			if (mIndex >= mLatLngs.size()) {
				// 播放结束: the next play starts again from the first point
				isPlay = false;
				mIndex = 0;
				mIBtnGoogleTra.playPause(false);
			} else {
				mHandler.postDelayed(this, getInterval());
			}
		}
	};

	public interface IBtnGoogleTra {
		void MyTra(int index);

		void playPause(Boolean playing);
	}
}
