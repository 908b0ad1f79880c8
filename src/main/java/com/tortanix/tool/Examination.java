/*
 * Static input checks for the app's forms: each validator shows a MyToast message for the first
 * rule the input breaks and returns false, so callers only branch on the result. Other helpers
 * check the device binding kept by MyApplication and offer a dialog to fix it, gate map features
 * on locale and Google Play services, and read the version code.
 */
package com.tortanix.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tortanix.activity.BondedActivity;
import com.tortanix.application.MyApplication;
import com.tortanix.dialog.SelectDialog;
import com.tortanix.gps.R;
import com.tortanix.requestbean.SetEnclosureBean;
import com.tortanix.responsebean.GetCarLocation_Bean;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Examination {
	/**
	 * A null or zero-size list counts as empty; only literal values are returned, so the boxed
	 * result is never null.
	 */
	public static Boolean isListEmpty(ArrayList<GetCarLocation_Bean> list) {
		if (list == null)
			return true;
		if (list.size() == 0)
			return true;
		return false;
	}

	/**
	 * Returns true only when MyApplication holds relevance entries and the entry for this activity
	 * has a non-null, non-empty MAC id; each failing case shows the same prompt and returns false.
	 */
	public static boolean isbonded(final Activity activity) {
		// 检测是否绑定设备
		SelectDialog mSelectDialog = new SelectDialog(activity) {
			@Override
			public void bt_positive(int index) {
				super.bt_positive(index);
				Intent mIntent = new Intent(activity, BondedActivity.class);
				activity.startActivity(mIntent);
				activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
			}
		};
		MyApplication mMyApplication = (MyApplication) activity.getApplication();

		if (mMyApplication.isEmptyUserRelevanceInfoList()) {
			mSelectDialog.show(R.string.Please_bond_device);
			return false;
		} else {
			// Null is tested first so the following equals("") cannot throw on a missing id.
			if (mMyApplication.getUserRelevanceInfo(activity).getMacId() == null) {
				mSelectDialog.show(R.string.Please_bond_device);
				return false;
			} else if (mMyApplication.getUserRelevanceInfo(activity).getMacId().equals("")) {
				mSelectDialog.show(R.string.Please_bond_device);
				return false;
			}
		}
		return true;
	}

	/**
	 * Null counts as empty, and so does whitespace-only text because it is trimmed first; the
	 * String overload below does no trimming.
	 */
	public static boolean isEmpty(EditText mEditText) {
		if (mEditText == null) {
			return true;
		} else {
			return TextUtils.isEmpty(mEditText.getText().toString().trim());
		}
	}

	public static boolean isEmpty(String value) {
		return TextUtils.isEmpty(value);
	}

	/**
	 * truck_type picks the range: 0 allows 10 to 1800, 1 allows 5 to 7200, 2 accepts any non-empty
	 * text without parsing, and other types accept any integer. Type 1 with "3" fails the bound;
	 * type 0 with "abc" fails parsing in the catch; both show cue_is_no_correct.
	 */
	public static Boolean DeviceMode(Context mContext, int truck_type, String value) {
		if (Examination.isEmpty(value)) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_is_no_correct));
			return false;
		}
		if (truck_type == 2) {
			return true;
		}
		try {
			int number = Integer.valueOf(value);
			switch (truck_type) {
			case 0:
				if (number < 10 || number > 1800) {
					MyToast.makeText(mContext,mContext.getString(R.string.cue_is_no_correct));
					return false;
				}
				break;
			case 1:
				if (number < 5 || number > 7200) {
					MyToast.makeText(mContext,mContext.getString(R.string.cue_is_no_correct));
					return false;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_is_no_correct));
			return false;
		}
		return true;
	}

	/**
	 * Accepts 3 to 60. Emptiness is judged on trimmed text but parsing uses the raw text, so " 5"
	 * passes the first check, then throws and is rejected in the catch.
	 */
	public static Boolean DeviceRmove(Context mContext, EditText mEditText) {
		if (Examination.isEmpty(mEditText)) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_is_no_correct));
			return false;
		}
		try {
			int number = Integer.valueOf(mEditText.getText().toString());
			if (number < 3 || number > 60) {
				MyToast.makeText(mContext,mContext.getString(R.string.cue_is_no_correct));
				return false;
			}
		} catch (Exception e) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_is_no_correct));
			return false;
		}
		return true;
	}

	/**
	 * Needs 11 digits with an allowed three-digit prefix: "13812345678" passes, "14612345678"
	 * fails because only 145 and 147 are allowed in the 14x block.
	 */
	public static Boolean MobilePhone(Context mContext, String mEditText) {
		if (Examination.isEmpty(mEditText)) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_phone_is_no_empty));
			return false;
		}
		Pattern regex = Pattern.compile("^(13[0-9]|14[57]|15[0-35-9]|17[6-8]|18[0-9])[0-9]{8}$");
		Matcher matcher = regex.matcher(mEditText);
		if (!matcher.matches()) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_phone_is_no_correct));
			return false;
		}
		return true;
	}

	public static Boolean NickName(Context mContext, String mEditText) {
		if (Examination.isEmpty(mEditText)) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_nickname_is_no_empty));
			return false;
		}
		// Counts UTF-16 chars; 16 is the largest accepted length.
		if (mEditText.length() > 16) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_nickname_is_no_max));
			return false;
		}
		return true;
	}

	/**
	 * Checks run in order: both present, then equal, then length 6 to 20; "abc" against "abd"
	 * reports the mismatch, not the length.
	 */
	public static Boolean PassWord(Context mContext, String PassWord, String ConfirmPassWord) {
		if (Examination.isEmpty(PassWord)) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_password_is_no_empty));
			return false;
		}
		if (Examination.isEmpty(ConfirmPassWord)) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_password_is_no_empty));
			return false;
		}
		if (!PassWord.equals(ConfirmPassWord)) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_password_is_no_confirm));
			return false;
		} else {
			if (PassWord.length() < 6 || PassWord.length() > 20) {
				MyToast.makeText(mContext,mContext.getString(R.string.cue_password_is_no_correct));
				return false;
			}
		}
		return true;
	}

	public static Boolean PassWord(Context mContext, String PassWord) {
		if (Examination.isEmpty(PassWord)) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_password_is_no_empty));
			return false;
		}
		if (PassWord.length() < 6 || PassWord.length() > 20) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_password_is_no_correct));
			return false;
		}
		return true;
	}

	public static Boolean Code(Context mContext, String mEditText) {
		if (Examination.isEmpty(mEditText)) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_code_is_no_empty));
			return false;
		}
		return true;
	}

	/**
	 * Only the length is checked: exactly 15 characters of any kind.
	 */
	public static Boolean MacId(Context mContext, String mEditText) {
		if (Examination.isEmpty(mEditText)) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_macid_is_no_empty));
			return false;
		}
		if (mEditText.length() != 15) {
			MyToast.makeText(mContext,mContext.getString(R.string.cue_macid_is_no_correct));
			return false;
		}
		return true;
	}

	/**
	 * Radius must be present and parse to at least 300, so 299 fails and 300 passes, and X must
	 * not be the text "0". Integer.valueOf is not in a try, so a non-numeric radius throws
	 * NumberFormatException to the caller.
	 */
	public static Boolean ELE(Context mContext, SetEnclosureBean SetEnclosureBean) {
		if (SetEnclosureBean.getRadius() == null) {
			MyToast.makeText(mContext,mContext.getString(R.string.electronic_300));
			return false;
		}
		if (Examination.isEmpty(SetEnclosureBean.getRadius())) {
			MyToast.makeText(mContext,mContext.getString(R.string.electronic_300));
			return false;
		}
		if (Integer.valueOf(SetEnclosureBean.getRadius()) < 300) {
			MyToast.makeText(mContext,mContext.getString(R.string.electronic_300));
			return false;
		}
		if (SetEnclosureBean.getX().equals("0")) {
			MyToast.makeText(mContext,mContext.getString(R.string.electronic_core));
			return false;
		}
		return true;
	}

	//国内
	public static boolean checkGooglePlayServicesAvailable(Context mContext) {
		// A locale country of CN gives false with no message; elsewhere the result is whether
		// Google Play services reports SUCCESS, with a toast for any other status.
		Locale myLocale = mContext.getResources().getConfiguration().locale; // 获得手机的语言环境
		String country = myLocale.toString();
		String country_1 = myLocale.getCountry(); // 手机国家
		if (country_1.equals("CN")) {
			return false;
		}
		final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);

		if (status == ConnectionResult.SUCCESS) {
			return true;
		}
		MyToast.makeText(mContext,R.string.msg_error_google_play_services_failed);
		return false;
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		// 获取版本号
		PackageManager packageManager = context.getPackageManager();
		PackageInfo pkgInfo;
		int versionCode = 0;

		try {
			pkgInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = pkgInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

}
