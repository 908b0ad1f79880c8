/*
 * Shows a toast-like label by adding a TextView to the current Activity's content frame and
 * removing it after SHOW_TIME milliseconds. Non-Activity contexts fall back to the system toast.
 * The view, handler and hide runnable are static and shared, so each new message first cancels the
 * pending hide and removes the previous label.
 */
package com.tortanix.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 通知权限关闭时用的提示：不走系统Toast，直接把文字加在当前Activity的内容上，2秒后移除。
 * 不是Activity时退回系统Toast。
 */
public class EToast2 {
	private static final int SHOW_TIME = 2000;
	private static TextView mView;
	private static Handler mHandler;
	private static final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public static void makeText(Context context, String msg) {
		if (!(context instanceof Activity)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// Runs before mHandler is replaced, so the old pending mHide is removed from the handler
		// that queued it.
		cancel(context);
		Activity activity = (Activity) context;
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		TextView view = new TextView(activity);
		view.setText(msg);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xCC333333);
		int pad = EToast.dp2px(activity, 10f);
		view.setPadding(pad * 2, pad, pad * 2, pad);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = EToast.dp2px(activity, 64f);
		content.addView(view, lp);
		mView = view;
		mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(mHide, SHOW_TIME);
	}

	public static void makeText(Context context, int id) {
		makeText(context, context.getString(id));
	}

	public static void cancel(Context context) {
		if (mHandler != null) {
			mHandler.removeCallbacks(mHide);
		}
		hide();
	}

	private static void hide() {
		// The parent check lets hide run twice, once from the timer and once from cancel, without
		// error.
		if (mView != null && mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		mView = null;
	}
}
