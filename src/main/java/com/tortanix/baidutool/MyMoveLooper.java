/*
 * Plays back a track by index. setData gives the point count and SetPlay starts or pauses. A
 * Runnable posted on a main-thread Handler reports one index per tick through IBtnBaiduTra.MyTra
 * and reschedules itself after the interval chosen by TIME_INTERVAL_ID. Every start or stop first
 * removes pending posts, so at most one chain of ticks runs. Reaching the last point stops
 * playback, rewinds to the first point and reports playPause(false).
 */
package com.tortanix.baidutool;

import android.os.Handler;
import android.os.Looper;

/**
 * 轨迹播放: steps through the track's points on the main thread, one point per tick, and reports
 * each index (the map moves its marker there) and the play state. MyMoveLooper_google is the same.
 */
public class MyMoveLooper {
    /**
     * 0 slow, 1 medium, 2 fast. The screen writes it directly, so it is read again on every tick.
     */
    public int TIME_INTERVAL_ID = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private IBtnBaiduTra mIBtnBaiduTra;
    private int mCount = 0;
    // index of the next point to show
    private int mIndex = 0;
    private boolean isPlay = false;

    public MyMoveLooper(IBtnBaiduTra mIBtnBaiduTra) {
        this.mIBtnBaiduTra = mIBtnBaiduTra;
    }

    /**
     * New track: playback stops and the next play starts from the first point.
     */
    public void setData(int count) {
        // Captured before stopping, so playPause(false) is reported only when something was
        // actually playing.
        boolean wasPlay = isPlay;
        mHandler.removeCallbacks(mRunnable);
        isPlay = false;
        mIndex = 0;
        mCount = count;
        if (wasPlay) {
            mIBtnBaiduTra.playPause(false);
        }
    }

    // 开始播放、暂停
    public void SetPlay(boolean play) {
        mHandler.removeCallbacks(mRunnable);
        if (play && mCount > 0) {
            // An index at or past the end restarts from the first point. With a count of 0, play
            // is refused and isPlay stays false.
            if (mIndex >= mCount) {
                mIndex = 0;
            }
            isPlay = true;
            mHandler.post(mRunnable);
        } else {
            isPlay = false;
        }
        mIBtnBaiduTra.playPause(isPlay);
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
            // Ends the chain when playback was paused or the index no longer fits the current
            // count.
            if (!isPlay || mIndex >= mCount) {
                return;
            }
            mIBtnBaiduTra.MyTra(mIndex);
            mIndex++;
            if (mIndex >= mCount) {
                // 播放结束: the next play starts again from the first point
                isPlay = false;
                mIndex = 0;
                mIBtnBaiduTra.playPause(false);
            } else {
                // The interval is read again before each tick. Example: at speed 1, four points
                // are shown at 0, 500, 1000 and 1500 ms, and then playback ends.
                mHandler.postDelayed(this, getInterval());
            }
        }
    };

    public interface IBtnBaiduTra {
        void MyTra(int index);

        void playPause(Boolean playing);
    }
}
