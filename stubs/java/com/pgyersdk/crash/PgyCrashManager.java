// Stand-in for Pgyer (com.pgyersdk.crash.PgyCrashManager): no crash service here, register does nothing.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
	public static void register(Context context) {
	}
}
