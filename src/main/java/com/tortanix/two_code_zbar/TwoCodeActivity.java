/*
 * Shows a camera preview that scans codes and accepts only 15-digit numbers. An accepted code is
 * returned with result code 1010 under the extra "imei", after a beep and finishing the activity.
 * Any other scan restarts the preview after one second through a Handler message.
 */
package com.tortanix.two_code_zbar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tortanix.gps.R;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.MyToast;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.yanzhenjie.zbar.camera.ScanCallback;

public class TwoCodeActivity extends BaseActivity {

    private CameraPreview mPreviewView;
    private BeepManager beepManager;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twocode_zbar);
        SetTitleBar(R.string.device_twocode, true);
        init();
    }
    
	public void init() {
		beepManager = new BeepManager(this);
		mPreviewView = (CameraPreview) $(R.id.capture_preview);
		mPreviewView.setScanCallback(new ScanCallback() {
			@Override
			public void onScanResult(final String result) {
				try {
					// 只接受15位数字的IMEI
					if(result.length()!=15){
						// The preview is restarted after one second rather than immediately, so
						// the same wrong code is not read again at once.
						han.sendEmptyMessageDelayed(0, 1000);
						return;
					}
					// Non-digit results throw into the catch below, which shows a toast and
					// schedules the same delayed restart.
					if (!android.text.TextUtils.isDigitsOnly(result)) throw new NumberFormatException(result);
					Intent it = new Intent();
					it.putExtra("imei", result);
					setResult(1010, it);
					beepManager.playSound();
					TwoCodeActivity.this.finish();
				} catch (Exception e) {
					MyToast.makeText(TwoCodeActivity.this, R.string.cue_is_no_correct);
					han.sendEmptyMessageDelayed(0, 1000);
				}
			}
		});
		mPreviewView.start();
	}

	private void startScanUnKnowPermission() {
	}

	// 重新开始扫描
	Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mPreviewView.start();
		};
	};
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending restart so the preview is not started after the activity is destroyed.
        han.removeMessages(0);
        beepManager.release();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    }

}
