/*
 * Registers a new account by email. The user enters nickname, email, device number and the
 * password typed twice, and onClick checks them and posts a RegisterBean marked as the email type
 * through mMyUrl. The reply reaches response, which on the "userRegisterZzx04a" tag shows the
 * server's retDesc or a default message, then closes the screen. Text watchers cap the nickname at
 * 16 characters and the device number at 15, cutting longer input and showing a toast.
 */
package com.tortanix.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tortanix.gps.R;
import com.tortanix.requestbean.RegisterBean;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.Examination;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.util.HashMap;

/**
 * 模块 : 登陆页面 - 注册(邮箱方式)
 *
 */
public class RegisterEmailActivity extends BaseActivity implements UrlTool.IBtnUrl {

	private EditText ed_nickname;
	/**
	 * Despite its name, this field holds the email address, and its text is passed to setEmail.
	 */
	private EditText ed_phone;
	private EditText ed_device_number;
	private EditText ed_password;
	private EditText ed_confirm_password;
	private CheckBox checkBox;

	private MyUrl mMyUrl;
	private RegisterBean mRegisterBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registeremail);
		SetTitleBar(R.string.register, true);

		mMyUrl = new MyUrl(this, this);

		init();

	}

	/**
	 * 初始化参数
	 */
	public void init() {
		ed_nickname = (EditText) $(R.id.ed_nickname);
		ed_nickname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Input over 16 characters, such as a 20-character paste, is cut to its first 16.
				// The setText call fires this watcher again with 16 characters, so it does not
				// loop.
				if (s.length()>16) {
					MyToast.makeText(RegisterEmailActivity.this, getString(R.string.cue_nickname_is_no_max));
					ed_nickname.setText(s.subSequence(0, 16));
					ed_nickname.setSelection(ed_nickname.length());
				}				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ed_phone = (EditText) $(R.id.ed_phone);
		ed_device_number = (EditText) $(R.id.ed_device_number);
		ed_device_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Applies the same cut for the device number, at 15 characters.
				if (s.length()>15) {
					MyToast.makeText(RegisterEmailActivity.this, getString(R.string.cue_macid_is_no_correct));
					ed_device_number.setText(s.subSequence(0, 15));
					ed_device_number.setSelection(ed_device_number.length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ed_password = (EditText) $(R.id.ed_password);
		ed_confirm_password = (EditText) $(R.id.ed_confirm_password);
		checkBox = (CheckBox) $(R.id.checkBox1);
		$onClick(R.id.bt_register);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_register:
			String mRegisterName = ed_nickname.getText().toString();
			String mUserName = ed_phone.getText().toString();
			String pwd1 = ed_password.getText().toString();
			String pwd2 = ed_confirm_password.getText().toString();
			String mDeviceNumber = ed_device_number.getText().toString();

			// An empty email shows a toast and returns. Otherwise nickname, passwords and device
			// number are checked in that order, and the first failing check stops the request.
			if (Examination.isEmpty(mUserName)) {
				MyToast.makeText(this, R.string.cue_email_is_no_empty);
				return;
			}else if (Examination.NickName(this, mRegisterName) 
					&& Examination.PassWord(this, pwd1, pwd2) 
					&& Examination.MacId(this, mDeviceNumber)) {
				// A new bean is built on each tap, so values from an earlier attempt do not carry
				// over.
				mRegisterBean = new RegisterBean();
				mRegisterBean.setNickName(mRegisterName);
				mRegisterBean.setUserRegisterType("10");	//10- Email
				// The terms checkbox becomes "1" when ticked and "0" otherwise.
				mRegisterBean.setIsAccepteSrv(checkBox.isChecked() ? "1" : "0");
				mRegisterBean.setIconId("1");
				mRegisterBean.setEmail(mUserName);
				// Passwords are sent as getMD5 digests, not as typed.
				mRegisterBean.setPwd(mMyUrl.mUrlTool.getMD5(pwd1));
				mRegisterBean.setConfirmPwd(mMyUrl.mUrlTool.getMD5(pwd1));
				mRegisterBean.setMacId(mDeviceNumber);

				try {
					mMyUrl.MyPostAsyn(mRegisterBean);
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
	}

	@Override
	public void response(HashMap<String, Object> result) {
		String mUtl = (String) result.get("tag");
		switch (mUtl) {
		case "userRegisterZzx04a":
			String retDesc = (String) result.get("retDesc");
			// A null or empty retDesc falls back to the default success text, and the screen
			// closes either way.
			if (TextUtils.isEmpty(retDesc)) {
				MyToast.makeText(this, R.string.register_Success);
			} else {
				MyToast.makeText(this, retDesc);
			}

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
