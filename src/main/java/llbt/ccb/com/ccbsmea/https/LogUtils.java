/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package llbt.ccb.com.ccbsmea.https;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {
    private static final String TAG = "ccbsmea";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
