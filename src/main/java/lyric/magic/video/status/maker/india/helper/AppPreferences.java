/*
 * Static accessors over one SharedPreferences file, app_preferences, which MyApplication opens
 * through init on start. Every getter and setter uses the stored handle, so a call before init
 * throws a NullPointerException. Writes use apply, which updates memory at once and saves to disk
 * in the background.
 */
package lyric.magic.video.status.maker.india.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences. MyApplication calls init on start.
 */
public class AppPreferences {
    public static final String PREFS_NAME = "app_preferences";
    public static final String KEY_BASE_URL = "base_url";
    public static final String KEY_INTERSTITIAL_STATE = "interstitial_state";
    // purchase state of the ad-free upgrade
    public static final String KEY_AD_FREE = "ad_free";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getBaseUrl() {
        // This default is used while the key is unset; AppStart writes its own server under
        // KEY_BASE_URL.
        return preferences.getString(KEY_BASE_URL, "http://localhost:8080/");
    }

    public static boolean isAdFree() {
        return preferences.getBoolean(KEY_AD_FREE, false);
    }

    public static String getInterstitialState() {
        // Defaults to show, and GateTest expects nowShow after a loaded ad has been shown.
        return preferences.getString(KEY_INTERSTITIAL_STATE, "show");
    }

    public static void setInterstitialState(String state) {
        preferences.edit().putString(KEY_INTERSTITIAL_STATE, state).apply();
    }
}
