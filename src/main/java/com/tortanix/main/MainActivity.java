/*
 * Runs the main screen: a drawer whose left menu shows the logged-in user's icon, nickname and
 * phone and opens other screens, beside a content frame holding a PlanetFragment. onCreate asks
 * for read permission and then location permission. It then wires the drawer slide animation,
 * fills the left menu, registers a login-info receiver and checks for an app update. One MyUrl,
 * created in init_left, carries every request, and its answers return through response and error.
 * A "login" reply replaces the application's login bean but keeps the stored password, and each
 * onResume re-sends the push registration data.
 */
package com.tortanix.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.tortanix.BroadcastReceiver.BroadcastReceiverPaths;
import com.tortanix.BroadcastReceiver.ReceiverTool;
import com.tortanix.activity.BondedActivity;
import com.tortanix.activity.DeviceInfoActivity;
import com.tortanix.activity.ELEListActivity;
import com.tortanix.activity.LoginActivity;
import com.tortanix.activity.PaymentActivity;
import com.tortanix.activity.SettingActivity;
import com.tortanix.activity.UserInfoActivity;
import com.tortanix.application.MyApplication;
import com.tortanix.db.Login_Bean_db;
import com.tortanix.gps.R;
import com.tortanix.requestbean.LoginBean;
import com.tortanix.requestbean.SetRegistrationId;
import com.tortanix.responsebean.Login_Bean;
import com.tortanix.tool.BaseFragmentActivity;
import com.tortanix.tool.Examination;
import com.tortanix.tool.FragmentPermission;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;
import com.nineoldandroids.view.ViewHelper;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements
		IBtn.IBtnMain, UrlTool.IBtnUrl, IBtn.IBtnPhone {
	public static MainActivity instace;

	public MainActivity getInstance() {
		return instace;
	}

	public PlanetFragment mPlanetFragment;
	private LinearLayout left_drawer;
	private DrawerLayout mDrawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_drawer);


		// The location request is made only inside the read-permission callback, so the two
		// prompts appear one after the other; neither Boolean result is acted on here.
		ReadPermission(new FragmentPermission.IBtnPermission() {
			@Override
			public void Permission(Boolean bo) {
				LocationPermission(new FragmentPermission.IBtnPermission() {
					@Override
					public void Permission(Boolean bo) {

					}
				});

			}
		});
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setScrimColor(Color.TRANSPARENT); // 屏蔽菜单滑动出来时渐变色
		mDrawerLayout.setFocusableInTouchMode(false);
		left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
		// initEvents puts the first fragment into the content frame before the menu is filled.
		initEvents();

		init_left();
		setUserIcon();
		registerMessageReceiver();
		// UpVersion uses mMyUrl, so it has to run after init_left has created it.
		UpVersion();
	}


	/**
	 * 更新版本弹出框
	 */
	public void UpVersion() {
		// mMyUrl is dereferenced here, which is why this method depends on init_left having run
		// first.
		mMyUrl.showWaitDialog(getResources().getString(R.string.cue_please_wait));
		PgyUpdateManager.register(MainActivity.this, getString(R.string.file_provider), new UpdateManagerListener() {
			@Override
			public void onNoUpdateAvailable() {
			}

			@Override
			public void onUpdateAvailable(final String results) {
				// The dialog is skipped only when data.versionCode exists and the installed code
				// is at least that value. With an installed 12 and a server 12 it returns; with an
				// installed 11 it falls through. A parse error or a missing versionCode also falls
				// through and shows the dialog.
				try {
					JSONObject json = new JSONObject(results);
					JSONObject dataJson = json.getJSONObject("data");
				    if (dataJson.has("versionCode"))
				    {
						int isCodeUpdate = dataJson.getInt("versionCode");
						int versionCode = Examination.getVersionCode(MainActivity.this);

						if (versionCode >=isCodeUpdate){
							return;
						}

					}

				} catch (Exception e) {
				}
				new AlertDialog.Builder(MainActivity.this)
						.setPositiveButton(R.string.other_ensure, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								JSONObject json = null;
								try {
									json = new JSONObject(results);
									// The download starts only when the top-level "code" is the
									// string "0"; the URL is then read from data.downloadURL.
									if ("0".equals(json.getString("code"))) {
										String downloadUrl = json.getJSONObject("data").getString("downloadURL");
										startDownloadTask(
												MainActivity.this,
												downloadUrl);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						})
						.setTitle(R.string.setting_updata)
						// 设置详细信息
						.setMessage(R.string.setting_version_new_up)
						.setNegativeButton(R.string.other_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).show();
			}
		});
	}

	public ReceiverTool mReceiverTool;

	/**
	 * 注册用户信息广播
	 */
	public void registerMessageReceiver() {
		mReceiverTool = new ReceiverTool();
		// A login-info broadcast re-reads the application's login bean and refreshes the icon,
		// nickname and phone in the menu.
		mReceiverTool
				.setmIBtn_LoginInfo(new BroadcastReceiverPaths.IBtn_LoginInfo() {

					@Override
					public void Receiver(String key) {
						setUserIcon();
						tv_user_name.setText(getMyApplication()
								.getmLogin_Bean(MainActivity.this).getNickName());
						tv_user_phone.setText(getMyApplication()
								.getmLogin_Bean(MainActivity.this).getMobilePhone());
					}
				});

		// Registered with the application context; onDestroy releases it through
		// mReceiverTool.onDestroy.
		mReceiverTool.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so the registration data is posted each time this screen
		// comes back to the front.
		upJpush();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mReceiverTool.onDestroy();
			PgyUpdateManager.unregister();
		} catch (Exception e) {
		}
	}

	/**
	 * 判别类型，设置头像
	 */
	public void setUserIcon() {
		// With no login bean, the icon is left as it is.
		if (getMyApplication().getmLogin_Bean(MainActivity.this) == null) {
			return;
		}
		// Icon ids 1 to 8 map to their own drawables; any other value, such as 0 or 9, gets the
		// default icon. ima_user must already be found, which init_left does before onCreate calls
		// this.
		switch (getMyApplication().getmLogin_Bean(MainActivity.this)
				.getIconId()) {
			case 1:
				Glide.with(this)
						.load(R.drawable.ui2_user_icon1)
						.into(ima_user);
				break;
			case 2:
				Glide.with(this)
						.load(R.drawable.ui2_user_icon2)
						.into(ima_user);
				break;
			case 3:
				Glide.with(this)
						.load(R.drawable.ui2_user_icon3)
						.into(ima_user);
				break;
			case 4:
				Glide.with(this)
						.load(R.drawable.ui2_user_icon4)
						.into(ima_user);
				break;
			case 5:
				Glide.with(this)
						.load(R.drawable.ui2_user_icon5)
						.into(ima_user);
				break;
			case 6:
				Glide.with(this)
						.load(R.drawable.ui2_user_icon6)
						.into(ima_user);
				break;
			case 7:
				Glide.with(this)
						.load(R.drawable.ui2_user_icon7)
						.into(ima_user);
				break;
			case 8:
				Glide.with(this)
						.load(R.drawable.ui2_user_icon8)
						.into(ima_user);
				break;
			default:
				Glide.with(this)
						.load(R.drawable.ui2_user_icon_default)
						.into(ima_user);
				break;
		}

	}

	/**
	 * 刷新用户信息
	 */
	public void upData() {
		// Logs in again using the stored mobile phone as the login name and the stored password.
		// Any exception, including a missing login bean, is printed and no request is sent.
		try {
			LoginBean mLoginBean = new LoginBean();
			mLoginBean.setLoginName(getMyApplication()
					.getmLogin_Bean(MainActivity.this).getMobilePhone());
			mLoginBean.setPassword(getMyApplication()
					.getmLogin_Bean(MainActivity.this).getPassword());
			mMyUrl.MyPostAsyn(mLoginBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入Jpush
	 */
	public void upJpush() {
		// Sets the push alias, then posts the cookie, the user id as text, the push registration
		// id, the password and the language string. Only the post is inside the try.
		MyApplication.getInstance().setJPushAlias();
		SetRegistrationId setRegistrationId = new SetRegistrationId();
		setRegistrationId.setAppCookie(getMyApplication()
				.getmLogin_Bean(MainActivity.this).getAppCookie());
		setRegistrationId.setUserId(getMyApplication()
				.getmLogin_Bean(MainActivity.this).getUserId() + "");
		setRegistrationId.setRegistrationId(JPushInterface
				.getRegistrationID(MainActivity.this));
		setRegistrationId.setPassword(getMyApplication()
				.getmLogin_Bean(MainActivity.this).getPassword());
		setRegistrationId.setLanguage(getString(R.string.language));
		try {
			mMyUrl.MyPostAsyn(setRegistrationId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private MyUrl mMyUrl;// 链接

	private TextView tv_user_name;// 用户名
	private TextView tv_user_phone;// 用户电话
	private ImageView ima_user;

	public void init_left() {
		// Created first because upData below and UpVersion later both send through it.
		mMyUrl = new MyUrl(this, this);


		Bundle mbBundle = getIntent().getExtras();

		// When extras exist and "login" is false or absent (getBoolean defaults to false), the
		// stored credentials are used to log in again. With no extras at all, nothing is sent.
		if (mbBundle != null) {
			if (!mbBundle.getBoolean("login")) {
				upData();
			}
		}
		ima_user = (ImageView) $(R.id.ima_user);
		// These row ids are the ones onClick switches on.
		$onClick(R.id.rel_device);
		$onClick(R.id.rel_user);
		$onClick(R.id.rel_ele);
		$onClick(R.id.rel_bound);
		$onClick(R.id.rel_setting);
		$onClick(R.id.rel_payment);
		tv_user_name = (TextView) $(R.id.tv_user_name);
		tv_user_phone = (TextView) $(R.id.tv_user_phone);
		// Menu labels are filled only when a login bean exists; otherwise they keep their layout
		// text.
		if (getMyApplication().getmLogin_Bean(MainActivity.this) != null) {
			tv_user_name.setText(getMyApplication()
					.getmLogin_Bean(MainActivity.this).getNickName());
			tv_user_phone.setText(getMyApplication()
					.getmLogin_Bean(MainActivity.this).getMobilePhone());
		}
	}

	/**
	 * 菜单,滑动初始化
	 */
	private void initEvents() {

		selectItem(0);
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {

				// arg1 is the slide offset, from 0 when closed to 1 when open, and mContent is the
				// drawer layout's first child. scale is 0.7 + 0.3 × offset and rightScale equals
				// the offset.
				View mContent = mDrawerLayout.getChildAt(0);

				float scale = 1 - 0.3f * (1 - arg1);
				float rightScale = 1 - (1 - arg1);
				// The content is shifted by the drawer's width times the offset, minus a margin
				// that shrinks in steps as the drawer closes. At offset 1 the scale is 1, giving
				// width × 0.97. At offset 0.5 the scale is 0.85, which fails the 0.85 test, giving
				// width × (0.5 − 0.015). At offset 0 the shift is 0.
				if (scale > 0.95f) {
					ViewHelper.setTranslationX(mContent, arg0.getMeasuredWidth()
							* (rightScale - 0.03f));
				} else if (scale > 0.9f) {
					ViewHelper.setTranslationX(mContent, arg0.getMeasuredWidth()
							* (rightScale - 0.025f));
				} else if (scale > 0.85f) {
					ViewHelper.setTranslationX(mContent, arg0.getMeasuredWidth()
							* (rightScale - 0.02f));
				} else if (scale > 0.8f) {
					ViewHelper.setTranslationX(mContent, arg0.getMeasuredWidth()
							* (rightScale - 0.015f));
				} else if (scale > 0.75f) {
					ViewHelper.setTranslationX(mContent, arg0.getMeasuredWidth()
							* (rightScale - 0.01f));
				} else {
					ViewHelper.setTranslationX(mContent, arg0.getMeasuredWidth()
							* rightScale);
				}
				// The drawer fades from 0.6 alpha when closed to fully opaque when open.
				float alpha = 0.6f + 0.4f * rightScale;
				ViewHelper.setAlpha(arg0, alpha);

				mContent.invalidate();
			}

			@Override
			public void onDrawerOpened(View arg0) {
			}

			@Override
			public void onDrawerClosed(View arg0) {
			}
		});
	}

	/**
	 * Swaps fragments in the main content view
	 */
	private void selectItem(int position) {
		// Create a new fragment and specify the planet to show based on
		// position
		mPlanetFragment = new PlanetFragment();
		// The position is handed to the fragment as "planet_number".
		Bundle args = new Bundle();
		args.putInt("planet_number", position);
		mPlanetFragment.setArguments(args);

		// Insert the fragment by replacing any existing fragment
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mPlanetFragment)
				.commitAllowingStateLoss();

	}

	@Override
	public void onClick(View view) {
		// super.onClick runs before the menu handling.
		super.onClick(view);
		switch (view.getId()) {
			case R.id.rel_setting:
				GoToActivity(SettingActivity.class, false, true);
				break;
			case R.id.rel_bound:
				GoToActivity(BondedActivity.class, false, true);
				break;
			case R.id.rel_user:
				GoToActivity(UserInfoActivity.class, false, true);
				break;
			case R.id.rel_device:
				// Device info, the ele list and payment open only when Examination.isbonded is
				// true; otherwise the click does nothing here.
				if (!Examination.isbonded(this)) {
					return;
				}
				GoToActivity(DeviceInfoActivity.class, false, true);
				break;
			case R.id.rel_ele:
				if (!Examination.isbonded(this)) {
					return;
				}
				GoToActivity(ELEListActivity.class, false, true);
				break;
			case R.id.rel_payment:
				if (!Examination.isbonded(this)) {
					return;
				}
				GoToActivity(PaymentActivity.class, false, true);
				break;
			default:
				break;
		}
	}

	@Override
	public void Presskey(int what) {
		switch (what) {
			// KEY_LEFTBUTTON_off only closes the drawer, KEY_LEFTBUTTON toggles it, and
			// KEY_network retries the login through upData.
			case IBtn.KEY_LEFTBUTTON_off:
				if (mDrawerLayout.isDrawerOpen(left_drawer)) {
					mDrawerLayout.closeDrawers();
				}
				break;

			case IBtn.KEY_LEFTBUTTON:
			if (mDrawerLayout.isDrawerOpen(left_drawer)) {
				mDrawerLayout.closeDrawers();
			} else {
				mDrawerLayout.openDrawer(left_drawer);
			}
			break;
			case IBtn.KEY_network:
				upData();
				break;
		}
	}

	private long firstTime;

	@Override
	public void onBackPressed() {

		// While the drawer is open, back only closes it and leaves firstTime unchanged.
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			mDrawerLayout.closeDrawers();
		} else {
			// Exit needs two presses within 2000 ms. A press at 0 shows the toast, one at 1500
			// finishes, and one at 2500 would toast again. firstTime is updated on every press
			// that reaches here.
			if (firstTime + 2000 > System.currentTimeMillis()) {
				finish();
			} else {
				MyToast.makeText(MainActivity.this, R.string.cue_click_again_to_exit);
			}
			firstTime = System.currentTimeMillis();
		}
	}

	@Override
	public void error(int type, String tag) {
		// A failed "login" request sends the user to LoginActivity; other tags are ignored.
		switch (tag) {
			case "login":
				GoToActivity(LoginActivity.class, true, true);
				break;

			default:
				break;
		}
	}

	@Override// UrlTool
	public void error(int type, String tag, String error) {

	}

	@Override
	public void response(HashMap<String, Object> hashMap) {
		String tag = (String) hashMap.get("tag");
		switch (tag) {
			case "login":
				// The password is read before the bean is replaced and copied onto the new bean
				// afterwards. The merged bean is then stored through Login_Bean_db.adduser.
				String pas = getMyApplication().getmLogin_Bean(MainActivity.this)
						.getPassword();
				getMyApplication().setmLogin_Bean(
						(Login_Bean) hashMap.get("Login_Bean"));
				getMyApplication().getmLogin_Bean(MainActivity.this).setPassword(pas);
				Login_Bean_db.adduser(MainActivity.this, getMyApplication()
						.getmLogin_Bean(MainActivity.this));
				break;

			default:
				break;
		}
	}

	@Override
	public void call(String phone) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		Intent phoneIntent = new Intent(Intent.ACTION_DIAL,  Uri.parse("tel:" + phone));
		phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(phoneIntent);
	}
}
