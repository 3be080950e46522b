// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): push set-up and the
// broadcast action/extra names the app's receiver reads. No push server is reached: init gives
// this install a registration id (kept in preferences) and nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "jpush_stand_in";
    private static boolean debug;
    private static boolean stopped;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains("registration_id")) {
            // The real SDK gets the id from its server; here it is the first 18 of a random UUID's
            // 32 hex digits, kept across later inits.
            sp.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "").substring(0, 18)).apply();
        }
        if (debug) Log.d("JPush", "init, registration id " + getRegistrationID(context));
    }

    public static void resumePush(Context context) {
        // Only clears a flag, unlike the real SDK, which resumes its push service.
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Empty until init has run. */
    public static String getRegistrationID(Context context) {
        return context == null ? "" : prefs(context).getString("registration_id", "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
