// Stand-in for Pgyer (com.pgyersdk.update.PgyUpdateManager): no update service here, so a check
// answers "no update" on the main looper. The listener is kept so a test can give it an answer.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {
	private static UpdateManagerListener sListener;

	public static void register(Activity activity, String authority, final UpdateManagerListener listener) {
		sListener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sListener == listener && listener != null) {
					listener.onNoUpdateAvailable();
				}
			}
		});
	}

	public static void unregister() {
		sListener = null;
	}

	/** Input of the stand-in (for tests): gives the kept listener an update answer (Pgyer's JSON). */
	public static void answer(String json) {
		if (sListener != null) {
			sListener.onUpdateAvailable(json);
		}
	}
}
