/*
 * Static helpers for network state, string formatting, version parsing, bitmap Base64 conversion
 * and a device-information Bundle. hasInternet stores its lookups in three shared static fields
 * that each call overwrites. collectAppInfo combines the other helpers into one Bundle of strings,
 * and it also flips a first-run flag in ShortcutStore, so it changes stored state as well as
 * reading it. Most helpers catch exceptions and return false, an empty string or null.
 */
package app.popup;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    /**
     * Together with the next two fields, this holds the results of the most recent hasInternet
     * call; each call overwrites them, and they are not synchronised.
     */
    public static NetworkInfo wifiInfo;
    public static NetworkInfo mobileInfo;
    public static ConnectivityManager connectivityManager;

    public static Boolean hasInternet(Context context) {
        try {
            // A missing service, or a null NetworkInfo on a device without Wi-Fi or mobile radio,
            // ends up in the catch block and returns false.
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // The first gate needs Wi-Fi to be available (not necessarily connected) or mobile to
            // be connected; the active network must then be both available and connected to return
            // true.
            if (wifiInfo.isAvailable() || mobileInfo.isConnected()) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
                    return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            Log.v("TAG", "EXCEPTION IN NETWORK INFO : " + e);
            return false;
        }
    }

    /**
     * Returns "" for null or empty input and leaves a string unchanged if its first character is
     * already uppercase; for example, "pixel" becomes "Pixel".
     */
    public static String capitalize(String str) {
        try {
            if (str != null) {
                if (str.length() != 0) {
                    char charAt = str.charAt(0);
                    if (!Character.isUpperCase(charAt)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(Character.toUpperCase(charAt));
                        sb.append(str.substring(1));
                        str = sb.toString();
                    }
                    return str;
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Removes every dot before parsing, so "1.2.3" gives 123, and "1.10" and "11.0" both give 110.
     * Any non-digit throws NumberFormatException, and null throws NullPointerException.
     */
    public static Integer parseVersionCode(String str) {
        if (str.contains(".")) {
            str = str.replaceAll("\\.", "");
        }
        return Integer.valueOf(Integer.parseInt(str));
    }

    /**
     * Returns "" when there is no package manager or the package is not found; otherwise it
     * returns versionName as stored, which may itself be null.
     */
    public static String getAppVersion(Context context) {
        String str = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            }
            return str;
        } catch (PackageManager.NameNotFoundException e) {
            return str;
        }
    }

    /**
     * PNG is lossless, so the quality argument has no effect. Base64.DEFAULT adds line breaks that
     * decodeBitmap accepts with the same flag.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Returns null for null input, for Base64 text that cannot be decoded (caught), and when the
     * decoded bytes are not an image BitmapFactory can read.
     */
    public static Bitmap decodeBitmap(String str) {
        if (str != null) {
            try {
                byte[] bytes = Base64.decode(str, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                e.getMessage();
                return null;
            }
        }
        return null;
    }

    /**
     * Rejects null, blank text such as "   ", and the literal word null in any case, such as
     * "NULL".
     */
    public static boolean isValidText(String str) {
        if (str != null && str.trim().length() > 0 && !str.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    /**
     * Every value is stored as a string. If anything outside the inner try blocks throws, the
     * outer catch returns whatever entries were added before the failure.
     */
    public static Bundle collectAppInfo(Context context) {
        String deviceName;
        Bundle bundle = new Bundle();
        try {
            bundle.putString("AndroidVersion", "" + Build.VERSION.RELEASE);
            bundle.putString("AppVersion", getAppVersion(context));
            // String concatenation turns the Boolean into "true" or "false".
            bundle.putString("hasInternet", "" + hasInternet(context));
            ShortcutStore shortcutStorage = new ShortcutStore(context);
            // The first call stores "F", so later calls report "false" until the preference is
            // cleared.
            if (shortcutStorage.getPreferences().getString("IS_FIRST_TIME", "T").equalsIgnoreCase("T")) {
                bundle.putString("FirstTime", "true");
                shortcutStorage.putString("IS_FIRST_TIME", "F");
            } else {
                bundle.putString("FirstTime", "false");
            }
            String country = null;
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String simCountryIso = telephonyManager.getSimCountryIso();
                // The SIM country is preferred; the network country is used only when the phone
                // type is not CDMA. If neither is found, the string "null" is stored.
                if (simCountryIso != null && simCountryIso.length() == 2) {
                    country = simCountryIso.toLowerCase(Locale.US);
                } else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String networkCountryIso = telephonyManager.getNetworkCountryIso();
                    if (networkCountryIso != null && networkCountryIso.length() == 2) {
                        country = networkCountryIso.toLowerCase(Locale.US);
                    }
                }
            } catch (Exception e) {
            }
            bundle.putString("Country", "" + country);
            try {
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                // startsWith is case-sensitive; manufacturer "acme" with model "acme X1" gives
                // "Acme X1", and manufacturer "acme" with model "X1" gives "Acme X1" from the else
                // branch.
                if (model.startsWith(manufacturer)) {
                    deviceName = capitalize(model);
                } else {
                    deviceName = capitalize(manufacturer) + " " + model;
                }
            } catch (Exception e) {
                e.printStackTrace();
                deviceName = "";
            }
            bundle.putString("event_device_type", "" + deviceName);
            // The date uses the device's default locale, with the fixed pattern yyyy-MM-dd.
            bundle.putString("Date", "" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        } catch (Exception e) {
        }
        return bundle;
    }
}
