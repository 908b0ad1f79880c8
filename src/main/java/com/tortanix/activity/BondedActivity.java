/*
 * Binds a device to the logged-in user by posting its id together with the login's cookie,
 * password and user id. The id is either typed (capped at 15 characters) or scanned in
 * TwoCodeActivity once camera permission is granted, and the scan comes back through
 * onActivityResult. init must run before any click, because it builds the request bean that each
 * bind press reuses, setting only the id. A "userRelevanceMac" response confirms success and
 * closes the screen.
 */
package com.tortanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortanix.gps.R;
import com.tortanix.requestbean.UserRelevanceMacBean;
import com.tortanix.responsebean.UserRelevanceInfo;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.Examination;
import com.tortanix.tool.MainPermission;
import com.tortanix.tool.MyToast;
import com.tortanix.two_code_zbar.TwoCodeActivity;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.util.HashMap;

public class BondedActivity extends BaseActivity implements UrlTool.IBtnUrl {
	/**
	 * Intent extra key under which the scanner returns the scanned id.
	 */
	public static final String imei_text = "imei";
	/**
	 * Request code passed when starting the scanner.
	 */
	public static final int imei_code = 8090;
	private TextView tv_device;
	private EditText ed_mac;
	private MyUrl mMyUrl;
	private UserRelevanceInfo mUserRelevanceInfo;
	private UserRelevanceMacBean mUserRelevanceMacBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonded);
		SetTitleBar(R.string.device_binding, true);
		init();
	}

	public void init() {
		mMyUrl = new MyUrl(this, this);
		tv_device = $(R.id.tv_device);
		ed_mac = $(R.id.ed_mac);
		ed_mac.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Anything longer than 15 characters is cut back to 15; setText fires this
				// listener again, but the length is then 15, so it does not loop.
				if (s.length() > 15) {
					MyToast.makeText(BondedActivity.this,
							getString(R.string.cue_macid_is_no_correct));
					ed_mac.setText(s.subSequence(0, 15));
					// setText moves the cursor, so it is put back at the end of the text.
					ed_mac.setSelection(ed_mac.length());
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		$onClick(R.id.bt_bonded);
		$onClick(R.id.bt_two);
		// Shows the id of the currently bound device, if the user has any.
		if (!getMyApplication().isEmptyUserRelevanceInfoList()) {
			mUserRelevanceInfo = getMyApplication().getUserRelevanceInfo(this);
			tv_device.setText(mUserRelevanceInfo.getMacId());
		}
		// The credentials are copied once here; each bind press only adds the mac id.
		mUserRelevanceMacBean = new UserRelevanceMacBean();
		mUserRelevanceMacBean.setAppCookie(getMyApplication()
				.getmLogin_Bean(this).getAppCookie());
		mUserRelevanceMacBean.setPassword(getMyApplication()
				.getmLogin_Bean(this).getPassword());
		mUserRelevanceMacBean.setUserId(getMyApplication().getmLogin_Bean(this)
				.getUserId());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_two: {
			CameraPermission(new MainPermission.IBtnPermission() {

				@Override
				public void Permission(Boolean permission) {
					if (permission) {
						Intent intent = new Intent(BondedActivity.this,
								TwoCodeActivity.class);
						startActivityForResult(intent, imei_code);
						overridePendingTransition(R.anim.leftin, R.anim.leftout);
					}
				}
			});

			break;
		}
		case R.id.bt_bonded: {
			String macid = ed_mac.getText().toString();
			// When the id check fails, no request is sent.
			if (!Examination.MacId(this, macid))
				return;
			mUserRelevanceMacBean.setMacId(macid);
			try {
				mMyUrl.MyPostAsyn(mUserRelevanceMacBean);
				// The wait dialog is shown right after the asynchronous post is queued.
				mMyUrl.showWaitDialog(getResources().getString(
						R.string.cue_please_wait));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A scan is accepted only with result code 1010 and a non-null "imei" extra.
		if (resultCode == 1010 && data != null
				&& null != data.getStringExtra(imei_text)) {
			ed_mac.setText(data.getStringExtra(imei_text));
		}
	}

	@Override
	public void response(HashMap<String, Object> call) {
		String TAG = (String) call.get("tag");
		// The tag names which request answered; only the bind request is handled, and any other
		// tag is ignored.
		switch (TAG) {
		case "userRelevanceMac": {
			MyToast.makeText(this, R.string.cue_bonded_successful);
			finish();
			break;
		}
		}
	}

	@Override
	public void error(int http, String msg) {

	}

	@Override
	public void error(int http, String msg, String tag) {

	}

}
