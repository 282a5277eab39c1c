package lyric.magic.video.status.maker.india.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides, from the height of the window's visible part.
 */
public class KeyboardUtils {

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean isShown);
    }

    /**
     * The layout listener is never removed, so it lives as long as the window's view tree.
     */
    public static void setKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View root = activity.findViewById(android.R.id.content).getRootView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Only changes are reported. Because this starts false, nothing is reported until the
            // keyboard first shows.
            private boolean shown = false;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // Example: height 1920 and visible bottom 1100 give 820, which is more than 320,
                // so the keyboard counts as shown. A height of 0 before the first layout is never
                // counted as shown.
                int height = root.getHeight();
                // a keyboard covers more than a sixth of the window; bars alone cover less
                boolean isShown = height > 0 && height - visible.bottom > height / 6;
                if (isShown != shown) {
                    shown = isShown;
                    listener.onKeyboardVisibilityChanged(isShown);
                }
            }
        });
    }
}
