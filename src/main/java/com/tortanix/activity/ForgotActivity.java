/*
 * Resets a forgotten password by phone number. The user asks for an SMS code, then sends the phone
 * number, the code and the new password typed twice. Both buttons go through onClick, which checks
 * the input with Examination and posts a request bean through mMyUrl. Replies come back to
 * response, which picks its action by the "tag" entry. A successful code request starts mCodeTimer
 * on bt_code, and a successful reset shows a toast and closes the screen; onDestroy cancels the
 * timer.
 */
package com.tortanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tortanix.gps.R;
import com.tortanix.requestbean.ResetPwdBean;
import com.tortanix.requestbean.VeriCodeBean;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.CodeTimer;
import com.tortanix.tool.Examination;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.util.HashMap;

/**
 * 模块 : 登陆页面 - 忘记密码 - 修改密码(手机方式)
 *
 */
public class ForgotActivity extends BaseActivity implements UrlTool.IBtnUrl {

	private EditText ed_phone;
	private EditText ed_code;
	private EditText ed_password;
	private EditText ed_confirm_password;
	private Button bt_code;

	private MyUrl mMyUrl;
	private ResetPwdBean mResetPwdBean;
	private VeriCodeBean mVeriCodeBean;
	/**
	 * Bound to bt_code in init and started only after the server answers the code request. It is
	 * cancelled in onDestroy so it does not outlive the screen.
	 */
	private CodeTimer mCodeTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot);
		SetTitleBar(R.string.forgot_password, true);

		mMyUrl = new MyUrl(this, this);

		init();

	}

	/**
	 * 初始化参数
	 */
	public void init() {
		ed_phone = (EditText) $(R.id.ed_phone);
		ed_code = (EditText) $(R.id.ed_code);
		ed_password = (EditText) $(R.id.ed_password);
		ed_confirm_password = (EditText) $(R.id.ed_confirm_password);
		bt_code = (Button) $onClick(R.id.bt_code);
		$onClick(R.id.bt_register);

		mCodeTimer = new CodeTimer(ForgotActivity.this, bt_code);

		// One VeriCodeBean is built here and reused for every code request. The SMS type set below
		// stays fixed, and only the phone number changes on each tap.
		mVeriCodeBean = new VeriCodeBean();
		mVeriCodeBean.setSmsType("1");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_code:
			String mPhone = ed_phone.getText().toString();
			if (Examination.MobilePhone(this, mPhone)) {

				try {
					mVeriCodeBean.setMobilePhone(mPhone);
					mMyUrl.MyPostAsyn(mVeriCodeBean);
					mMyUrl.showWaitDialog(getResources().getString(R.string.cue_please_wait));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.bt_register:
			String mUserName = ed_phone.getText().toString();
			String pwd1 = ed_password.getText().toString();
			String pwd2 = ed_confirm_password.getText().toString();
			String mCode = ed_code.getText().toString();

			// The checks run in order (phone, code, then passwords) and stop at the first one that
			// fails, so nothing is sent unless all three pass.
			if (Examination.MobilePhone(this, mUserName) 
					&& Examination.Code(this, mCode)
					&& Examination.PassWord(this, pwd1, pwd2)) {
				mResetPwdBean = new ResetPwdBean();
				mResetPwdBean.setMobilePhone(mUserName);
				mResetPwdBean.setPwd(pwd1);
				mResetPwdBean.setConfirmPwd(pwd1);
				mResetPwdBean.setPhoneVeriCode(mCode);

				try {
					mMyUrl.MyPostAsyn(mResetPwdBean);
					mMyUrl.showWaitDialog(getResources().getString(R.string.cue_please_wait));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCodeTimer.cancel();
	}

	@Override
	public void response(HashMap<String, Object> result) {
		String mUtl = (String) result.get("tag");
		// Any other tag falls through with no action.
		switch (mUtl) {
		case "resetPwd":
			MyToast.makeText(this, R.string.cue_edit_successful);
			finish();
			break;
		case "askPhoneVeriCode":
			mCodeTimer.Start();
			break;
		}
	}

	@Override
	public void error(int e, String result, String mUtl) {
	}

	@Override
	public void error(int e, String result) {
	}

}
