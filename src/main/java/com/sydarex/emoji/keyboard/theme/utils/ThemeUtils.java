/*
 * Static helpers the screens share: whether a package is on the device, whether a connected
 * network exists, dp to pixel conversion, and the ad setting read from default shared preferences.
 */
package com.sydarex.emoji.keyboard.theme.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

public class ThemeUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra info; the call only serves to throw NameNotFoundException
            // when the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static int dpToPx(Resources resources, int dp) {
        // For example 8 dp at density 1.5 gives 12 px; rounding turns 10 dp at 1.75 into 18 rather
        // than 17.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /**
     * Ads are off only once the saved "ad_free" setting is true; nothing in the app sets it.
     */
    public static boolean isAdFree(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ad_free", false);
    }
}
