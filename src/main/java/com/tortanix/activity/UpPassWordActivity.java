/*
 * Changes the logged-in user's password. On the button, the three fields are checked with
 * Examination, then an UpPwdBean is built with the current password as typed, the new password
 * MD5-hashed through the MyUrl's UrlTool for both new and confirm values, plus the session cookie
 * and user id, and posted. On an "upPwd" reply the new password is stored in the app's login bean,
 * persisted with Login_Bean_db, a success toast is shown and the screen closes. Both error
 * callbacks ignore failures.
 */
package com.tortanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tortanix.db.Login_Bean_db;
import com.tortanix.gps.R;
import com.tortanix.requestbean.UpPwdBean;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.Examination;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.util.HashMap;

public class UpPassWordActivity extends BaseActivity implements UrlTool.IBtnUrl {

	private EditText ed_password, ed_new_password, ed_confirm_password;
	private UpPwdBean mUpPwdBean;
	private MyUrl mMyUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uppwd);
		SetTitleBar(R.string.user_info_password, true);
		mMyUrl = new MyUrl(this, this);
		init();
	}

	public void init() {
		ed_password = $(R.id.ed_password);
		ed_new_password = $(R.id.ed_new_password);
		ed_confirm_password = $(R.id.ed_confirm_password);
		$onClick(R.id.bt_register);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.bt_register:
				String password = ed_password.getText().toString();
				String new_password = ed_new_password.getText().toString();
				String confirm_password = ed_confirm_password.getText().toString();

				// The current password is checked as both value and confirmation; the new password
				// is checked against its confirmation text.
				if (Examination.PassWord(this, password, password)
						&& Examination.PassWord(this, new_password, confirm_password)) {
					mUpPwdBean = new UpPwdBean();
					mUpPwdBean.setPassword(password);
					mUpPwdBean.setNewPwd(mMyUrl.mUrlTool.getMD5(new_password));
					// The confirm value is also hashed from new_password, which the check above
					// has paired with confirm_password.
					mUpPwdBean.setConfirmPwd(mMyUrl.mUrlTool.getMD5(new_password));
					mUpPwdBean.setAppCookie(getMyApplication().getmLogin_Bean(this).getAppCookie());
					mUpPwdBean.setUserId(getMyApplication().getmLogin_Bean(this).getUserId());
					try {
						mMyUrl.MyPostAsyn(mUpPwdBean);
						// The wait dialog appears only if the post call did not throw.
						mMyUrl.showWaitDialog(getResources().getString(R.string.cue_please_wait));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void error(int failure, String tag) {

	}

	@Override
	public void response(HashMap<String, Object> hashMap) {
		String tag = (String) hashMap.get("tag");
		switch (tag) {
			case "upPwd":
				// Stores the new password as typed, unhashed, reading the field again when the
				// reply arrives.
				getMyApplication().getmLogin_Bean(this).setPassword(ed_new_password.getText().toString());
				Login_Bean_db.update(this, getMyApplication().getmLogin_Bean(this));
				MyToast.makeText(this, R.string.cue_edit_successful);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void error(int failure, String tag, String errorMsg) {

	}

}
