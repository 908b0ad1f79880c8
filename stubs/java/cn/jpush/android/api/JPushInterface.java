// Stand-in for JPush (cn.jpush.android.api.JPushInterface): no push service here. It keeps the
// alias, makes a stable registration id on this device, and gives the action and extra names
// of the push broadcasts.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private static String sAlias;

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Empty here, while JPush's init starts the push service and its registration with the server.
	 */
	public static void init(Context context) {
	}

	public static void resumePush(Context context) {
	}

	/**
	 * Only stores the alias, whereas JPush sends it to its server asynchronously.
	 */
	public static void setAlias(Context context, int sequence, String alias) {
		sAlias = alias;
	}

	public static void deleteAlias(Context context, int sequence) {
		sAlias = null;
	}

	/** The alias last set, or null (for tests). */
	public static String getAlias() {
		return sAlias;
	}

	/** Made once on this device and kept in SharedPreferences. */
	public static String getRegistrationID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = preferences.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			preferences.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}
}
