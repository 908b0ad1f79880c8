// Stand-in for Pgyer (com.pgyersdk.update.UpdateManagerListener): the update answer callbacks,
// and startDownloadTask, which hands the download URL to Android as a view intent.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public abstract class UpdateManagerListener {
	public abstract void onNoUpdateAvailable();

	public abstract void onUpdateAvailable(String result);

	public static void startDownloadTask(Activity activity, String downloadURL) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
	}
}
