/*
 * Lazily creates one shared interstitial ad on the application context and keeps it until reset
 * clears it, after which the next getInterstitial builds a fresh one.
 */
package lyric.magic.video.status.maker.india.helper;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the one interstitial ad shown before a gated step.
 */
public class InterstitialHelper {
    public static InterstitialAd interstitialAd;

    public static InterstitialAd getInterstitial(Context context) {
        if (interstitialAd == null) {
            // Built on the application context, so the shared ad holds no reference to the screen
            // that asked for it.
            interstitialAd = new InterstitialAd(context.getApplicationContext());
        }
        return interstitialAd;
    }

    public static void reset() {
        interstitialAd = null;
    }
}
