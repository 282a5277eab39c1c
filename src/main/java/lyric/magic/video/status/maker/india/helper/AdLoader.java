package lyric.magic.video.status.maker.india.helper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The native banner at the top of the list screens. No ad network is reached here, so the banner
 * never has an ad and its container stays hidden.
 */
public class AdLoader {
    public static boolean screenCheck = false;
    // key sent with each video list request
    public static String appKey = "lyrical";

    public static void loadNativeAd(Activity activity, LinearLayout container) {
        // GONE keeps the empty banner from taking up space on the screen.
        container.setVisibility(View.GONE);
    }
}
