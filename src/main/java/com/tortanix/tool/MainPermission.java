/*
 * Lets a plain Activity request camera, storage or location at runtime and hand the answer to a
 * one-method callback, keeping one pending callback per permission. Answers come back through
 * onRequestPermissionsResult, matched by request code; a camera denial opens a re-request or
 * settings dialog instead of calling back.
 */
package com.tortanix.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.tortanix.gps.R;

/**
 * Same flow as FragmentPermission on a plain Activity. Here storage and location callbacks get
 * both outcomes, and non-camera permissions get no message text.
 */
public class MainPermission extends Activity {
	/**
	 * Octal literals with values 1, 2 and 3; openB relies on CameraCode routing its answer to the
	 * camera branch.
	 */
	private final static int CameraCode = 01;
	private final static int ReadCode = 02;
	private final static int LocationCode = 03;
	private final String MyCAMERA = android.Manifest.permission.CAMERA;// 相机
	private final String MyREAD = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;// 存储
	private final String MyLOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION;// 位置
	private IBtnPermission mIBtnPermission;
	private IBtnPermission mLocation;
	private IBtnPermission mRead;

	public void CameraPermission(IBtnPermission CBtnPermission) {
		mIBtnPermission = CBtnPermission;
		// No runtime check exists below API 23, so the callback is told true at once.
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(MyCAMERA) == PackageManager.PERMISSION_GRANTED) {
				CBtnPermission.Permission(true);
			} else {
				ActivityCompat.requestPermissions(this, new String[] { MyCAMERA }, CameraCode);
			}
		} else {
			CBtnPermission.Permission(true);
		}
	}

	public void LocationPermission(IBtnPermission CBtnPermission) {
		mLocation = CBtnPermission;
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(MyLOCATION) == PackageManager.PERMISSION_GRANTED) {
				CBtnPermission.Permission(true);
			} else {
				ActivityCompat.requestPermissions(this, new String[] { MyLOCATION }, LocationCode);
			}
		} else {
			CBtnPermission.Permission(true);
		}
	}

	public void ReadPermission(IBtnPermission CBtnPermission) {
		mRead = CBtnPermission;
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(MyREAD) == PackageManager.PERMISSION_GRANTED) {
				CBtnPermission.Permission(true);
			} else {
				ActivityCompat.requestPermissions(this, new String[] { MyREAD }, ReadCode);
			}
		} else {
			CBtnPermission.Permission(true);
		}
	}

	/**
	 * Receives a boxed Boolean; this class only ever passes true or false.
	 */
	public interface IBtnPermission {
		public void Permission(Boolean Permission);
	}

	// 判断权限
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
		// An empty grantResults array or an unset callback field throws here and is ignored, so no
		// callback runs; super still executes.
		try {
			if (requestCode == CameraCode) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					mIBtnPermission.Permission(true);
				} else {
					// true means the user can still be asked, so openB requests again; false leads
					// to the settings dialog in openA.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
						openB(permissions[0]);
					} else {
						openA(permissions[0]);
					}
				}
			} else if (requestCode == ReadCode) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					mRead.Permission(true);
				} else {
					mRead.Permission(false);
				}
			} else if (requestCode == LocationCode) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					mLocation.Permission(true);
				} else {
					mLocation.Permission(false);
				}
			}
		} catch (Exception e) {
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The intent targets this package's details page and is flagged as a new task excluded from
	 * history and recents.
	 */
	public void openA(String permissions) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainPermission.this);
		builder.setMessage(GetType(permissions));
		builder.setPositiveButton(getString(R.string.permission_active), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(getString(R.string.other_cancel), null);
		builder.show();
	}

	/**
	 * Re-requests under CameraCode regardless of the permission passed in.
	 */
	public void openB(String permissions) {
		final String s = permissions;
		AlertDialog.Builder builder = new AlertDialog.Builder(MainPermission.this);
		builder.setMessage(GetType(permissions));
		builder.setPositiveButton(getString(R.string.permission), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ActivityCompat.requestPermissions(MainPermission.this, new String[] { s }, CameraCode);
			}
		});
		builder.setNegativeButton(getString(R.string.other_cancel), null);
		builder.show();
	}

	/**
	 * Switching on the String compiles because MyCAMERA is a final field set from a constant.
	 */
	public String GetType(String permissions) {
		switch (permissions) {
		case MyCAMERA:
			return getString(R.string.permission_camera);
		}
		return "";
	}

}
