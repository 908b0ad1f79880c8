/*
 * Drives a 60-second countdown in one-second steps on a button, disabling it while counting and
 * restoring the label captured at construction.
 */
package com.tortanix.tool;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.tortanix.gps.R;

/**
 * 短信验证码倒计时：60秒内按钮不可点，每秒显示剩余秒数，结束后恢复原文字。
 * cancel() 在 Start() 之前调用也没问题。
 */
public class CodeTimer extends CountDownTimer {
	private Activity mActivity;
	private Button mButton;
	private CharSequence mText;// 按钮原来的文字

	public CodeTimer(Activity mActivity, Button mButton) {
		super(60 * 1000, 1000);
		this.mActivity = mActivity;
		this.mButton = mButton;
		// Captured once, so construct the timer before changing the button text.
		mText = mButton.getText();
	}

	public void Start() {
		mButton.setEnabled(false);
		mButton.setText(mActivity.getString(R.string.code_timer_second, 60));
		start();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Rounds the remaining milliseconds up, so 59001 shows 60 and 59000 shows 59.
		mButton.setText(mActivity.getString(R.string.code_timer_second, (int) ((millisUntilFinished + 999) / 1000)));
	}

	@Override
	public void onFinish() {
		mButton.setText(mText);
		mButton.setEnabled(true);
	}
}
