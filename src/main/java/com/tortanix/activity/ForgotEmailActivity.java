/*
 * Requests a password reset by email. The user enters an address and taps the button, and onClick
 * posts a ResetPwdBean marked as the email type through mMyUrl. The reply reaches response, which
 * on the "resetPwd" tag shows a toast and closes the screen. Separately, tapping the title bar's
 * extra action five times opens mIpDialog.
 */
package com.tortanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tortanix.dialog.IpDialog;
import com.tortanix.gps.R;
import com.tortanix.requestbean.ResetPwdBean;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.Examination;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.util.HashMap;

/**
 * 模块 : 登陆页面 - 忘记密码 - 修改密码(邮箱方式)
 *
 */
public class ForgotEmailActivity extends BaseActivity implements UrlTool.IBtnUrl {

	private EditText ed_phone;

	/**
	 * Counts down the title-bar taps. On the fifth tap it goes from 1 to 0, the dialog opens and
	 * the count is set back to 5.
	 */
	private int IpNum = 5;
	private MyUrl mMyUrl;
	private ResetPwdBean mResetPwdBean;
	private IpDialog mIpDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_email);
		SetTitleBar(R.string.forgot_password, true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IpNum--;
				if (IpNum <= 0) {
					IpNum = 5;
					mIpDialog.show();
				}

			}
		}, 0);

		mMyUrl = new MyUrl(this, this);

		init();

	}

	/**
	 * 初始化参数
	 */
	public void init() {
		mIpDialog = new IpDialog(this);
		ed_phone = (EditText) $(R.id.ed_phone);
		$onClick(R.id.bt_register);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_register:
			String mUserName = ed_phone.getText().toString();
			// The only check before sending is for an empty address. An empty address shows a
			// toast and returns without any request.
			if (Examination.isEmpty(mUserName)) {
				MyToast.makeText(ForgotEmailActivity.this, R.string.cue_email_is_no_empty);
				return;
			}

			// A new bean is built on each tap and carries only the email and the reset type.
			mResetPwdBean = new ResetPwdBean();
			mResetPwdBean.setEmail(mUserName);
			mResetPwdBean.setUserResetPwdType("10");	//10- Email

			try {
				mMyUrl.MyPostAsyn(mResetPwdBean);
				mMyUrl.showWaitDialog(getResources().getString(R.string.cue_please_wait));
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void response(HashMap<String, Object> result) {
		String mUtl = (String) result.get("tag");
		switch (mUtl) {
		case "resetPwd":
			MyToast.makeText(this, R.string.cue_edit_successful);
			finish();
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
