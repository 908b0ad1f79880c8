/*
 * Shows short system toasts and remembers only the latest, so cancel() can hide it; also converts
 * dp to pixels.
 */
package com.tortanix.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * 系统Toast，只保留最后一个，可取消
 */
public class EToast {
	private static Toast mToast;

	public static void makeText(Context context, String msg) {
		mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void makeText(Context context, int id) {
		makeText(context, context.getString(id));
	}

	public static void cancel() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	/**
	 * dp转px
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
