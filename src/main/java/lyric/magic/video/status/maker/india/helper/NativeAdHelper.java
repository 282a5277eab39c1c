package lyric.magic.video.status.maker.india.helper;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Native ads for the ad slot of the screens and the ad rows of the lists. No ad network is
 * reached here, so no ad is ever loaded: the slot stays empty and ad rows get null.
 */
public class NativeAdHelper {

    public static void showNativeAd(Activity activity, FrameLayout placeholder) {
        placeholder.removeAllViews();
    }

    /**
     * Callers must accept null.
     */
    public static UnifiedNativeAd nextNativeAd() {
        return null;
    }
}
