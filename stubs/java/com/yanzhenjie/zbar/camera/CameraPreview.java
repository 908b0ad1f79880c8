// Stand-in for the zbar camera (com.yanzhenjie.zbar.camera.CameraPreview): the real view opens the
// camera and zbar's native decoder, which no JVM loads. Here it is an empty FrameLayout, and a
// scanned text arrives through deliver(). As with the real one, a result ends the scan until
// start() is called again.
package com.yanzhenjie.zbar.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraPreview extends FrameLayout {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ScanCallback mCallback;
	private boolean mScanning;

	public CameraPreview(Context context) {
		super(context);
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanCallback(ScanCallback callback) {
		mCallback = callback;
	}

	public boolean start() {
		mScanning = true;
		return true;
	}

	public void stop() {
		mScanning = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	/** Input of the stand-in (for tests): a scanned text, handed to the ScanCallback on the main thread. */
	public void deliver(final String text) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mScanning && mCallback != null) {
					mScanning = false;
					mCallback.onScanResult(text);
				}
			}
		});
	}
}
