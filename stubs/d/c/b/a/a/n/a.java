/*
 * Stand-in for an internal class of the Google Mobile Ads SDK (no public name): its log calls, written to the log with tag "Ads".
 */
package d.c.b.a.a.n;

import android.util.Log;

public final class a {

    private static final String TAG = "Ads";

    public static void t(String message) {
        Log.d(TAG, message);
    }

    public static void v1(String message) {
        Log.w(TAG, message);
    }

    public static void l1(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
