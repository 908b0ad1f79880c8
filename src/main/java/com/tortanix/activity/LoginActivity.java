/*
 * Signs a user in with a login name and password and keeps the credentials for later. onClick
 * checks the input and posts a LoginBean through mMyUrl, opens the register or email-reset screen,
 * or shows the saved-user dropdown mPop_User. When the reply tagged "login" arrives, response
 * stores the account locally, hands the returned Login_Bean to the application, opens MainActivity
 * and finishes. Picking an entry in the dropdown calls back newUser, which fills both fields.
 */
package com.tortanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.tortanix.application.MyApplication;
import com.tortanix.db.Login_Bean_db;
import com.tortanix.db.user_db;
import com.tortanix.dialog.Pop_User;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;
import com.tortanix.requestbean.LoginBean;
import com.tortanix.responsebean.Login_Bean;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.EToast;
import com.tortanix.tool.Examination;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MyUrl;
import com.tortanix.url.SharePaths;
import com.tortanix.url.UrlTool;

import java.util.HashMap;

/**
 * 模块 : 登陆页面
 *
 */
public class LoginActivity extends BaseActivity implements UrlTool.IBtnUrl, Pop_User.IBtnUser {

	private EditText ed_username;
	private EditText ed_password;
	private Button bt_user;
	/**
	 * Captured when login is tapped and read again in response. The stored values are therefore
	 * the ones that were sent, even if the fields are edited while the request is running.
	 */
	private String username;
	private String password;

	private MyUrl mMyUrl;
	private Pop_User mPop_User;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	/**
	 * 初始化参数
	 */
	private void init() {
		SetTitleBar(R.string.login);

		ed_username = (EditText) $(R.id.ed_username);
		// Filled from the name saved after the last successful login; the field is empty on the
		// first run.
		ed_username.setText(GetMyShare(SharePaths.SHARE_USERNAME, ""));

		ed_password = (EditText) $(R.id.ed_password);

		$onClick(R.id.bt_login);
		$onClick(R.id.bt_register);
		$onClick(R.id.tv_forgot);
		$onClick(R.id.bt_user);
		
		view = $(R.id.view);

		mMyUrl = new MyUrl(this, this);

		mPop_User = new Pop_User(this, this, view, LayoutParams.MATCH_PARENT);

		updataUserlist();
	}

	/**更新User的list
	 * 
	 */
	public void updataUserlist() {
		// Loads every saved user into the dropdown's list. It is called from init, so the list
		// shows what was stored before this screen opened.
		Pop_User.setlist(user_db.queryAll(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_login:
			username = ed_username.getText().toString();
			password = ed_password.getText().toString();

			// The name is only checked for being empty, while the password goes through
			// Examination.PassWord. Either failure returns before any request is made.
			if (Examination.isEmpty(username)) {
				MyToast.makeText(this, R.string.cue_email_is_no_empty);
				return;
			}else if (!Examination.PassWord(this, password)) {
				return;
			}

			try {
				LoginBean mLoginBean = new LoginBean();
				mLoginBean.setLoginName(username);
				mLoginBean.setPassword(password);

				mMyUrl.MyPostAsyn(mLoginBean);
				mMyUrl.showWaitDialog(getResources().getString(R.string.cue_please_wait));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.bt_register:
			GoToActivity(RegisterEmailActivity.class, false, true);
			break;
		case R.id.tv_forgot:
			GoToActivity(ForgotEmailActivity.class, false, true);
			break;
		case R.id.bt_user:
			show();
			break;
		}
	}

	Handler han = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Anchors the popup under view and raises it by 7 dp, converted to pixels for this
			// screen's density.
			mPop_User.showAsDropDown(view, 0, EToast.dp2px(LoginActivity.this, (float) -7.0));
		}
	};

	/**
	 * Hides the keyboard first, then waits 100 ms through han before showing the dropdown. This
	 * lets the keyboard hide request be handled before the popup is placed.
	 */
	public void show() {
		closeKeyboard();
		han.sendMessageDelayed(new Message(), 100);
	}

	/**
	 * 强制隐藏输入法键盘
	 */
	private void closeKeyboard() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	@Override
	public void response(HashMap<String, Object> result) {
		String mUtl = (String) result.get("tag");
		switch (mUtl) {
		case "login":

			// 在本地存储用户名密码.
			user_db.adduser(this, username, password);

			// 将服务器返回的Login_Bean,赋值给自定义的Login_Bean
			getMyApplication().setmLogin_Bean((Login_Bean) result.get("Login_Bean"));
			// Runs after the server's bean is installed, so the password ends up on the
			// application's current bean.
			getMyApplication().getmLogin_Bean(this).setPassword(password);

			MyToast.makeText(this, R.string.cue_login_successful);
			MyApplication.getInstance().setJPushAlias();

			// 返回首页
			Intent intent = new Intent(this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("login", true);
			intent.putExtras(bundle);
			startActivity(intent);

			finish();
			overridePendingTransition(R.anim.leftin, R.anim.leftout);

			// Runs after finish(). finish only schedules the close, so these saves still run
			// within this call.
			Login_Bean_db.adduser(LoginActivity.this, getMyApplication().getmLogin_Bean(this));
			MyShare(SharePaths.SHARE_USERNAME, username);
			break;
		}

	}

	@Override
	public void error(int e, String result, String mUtl) {
	}

	@Override
	public void error(int e, String result) {
	}

	@Override
	public void newUser(String mEmail, String mPassword) {
		// Called back by Pop_User with a saved entry. It fills both fields and closes the
		// dropdown.
		ed_username.setText(mEmail);
		ed_password.setText(mPassword);
		mPop_User.dismiss();
	}

}
