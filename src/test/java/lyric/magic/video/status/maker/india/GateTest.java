/*
 * Robolectric tests for the ad gate, the ad-free purchase flag, network failures and the storage
 * permission request on the two list screens. LoadedAd behaves as an ad that is ready, so a test
 * can put it in InterstitialHelper.interstitialAd and see whether a gated action shows it. Screens
 * come from ScreenTest's open helpers, and each test uses waitFor to poll until the screen reaches
 * the state it checks.
 */
package lyric.magic.video.status.maker.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import lyric.magic.video.status.maker.india.Screen.ScreenFullScreenLyrical;
import lyric.magic.video.status.maker.india.Screen.ScreenImageSelection;
import lyric.magic.video.status.maker.india.Screen.ScreenLyrical;
import lyric.magic.video.status.maker.india.helper.AppPreferences;
import lyric.magic.video.status.maker.india.helper.InterstitialHelper;
import lyric.magic.video.status.maker.india.utils.GlobalData;

/**
 * The interstitial gate, the ad-free state, failures and the storage permission.
 */
public class GateTest extends ScreenTest {

    /**
     * A loaded ad, as the ad network would hand one in: showing it closes it at once.
     */
    public static class LoadedAd extends InterstitialAd {
        /**
         * Saved so that show can close the ad through the same listener the screen registered.
         */
        public AdListener listener;
        /**
         * Set by show, so a test can tell whether the gate showed the ad.
         */
        public boolean shown;

        public LoadedAd() {
            // The ad is built on the application context, as InterstitialHelper does.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void setAdListener(AdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isLoaded() {
            // Always ready, so the gate takes the branch that shows the ad.
            return true;
        }

        @Override
        public void show() {
            shown = true;
            // onAdClosed runs the screen's after-ad step within this same call, so the test sees
            // its effects right after the click; a missing listener throws a NullPointerException
            // here.
            listener.onAdClosed();
        }
    }

    /**
     * Clicks the share button of the given row, waits until the screen starts an activity and
     * checks that the activity is a chooser. getNextStartedActivity also takes the intent off the
     * queue, so the next call waits for a new one.
     */
    public void shareRow(ScreenLyrical screen, int position) {
        row(screen, position).shareButton.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void gatedShareGoesOnWithOrWithoutAnAd() {
        ScreenLyrical screen = openLyrical();
        // First pass, with no ad set beforehand: the share still reaches the chooser, the helper
        // then holds an ad, and the state stays show.
        shareRow(screen, 0);
        assertNotNull(InterstitialHelper.interstitialAd);
        assertEquals("show", AppPreferences.getInterstitialState());

        // Second pass: the ready ad is shown before the chooser, and the state switches to
        // nowShow.
        LoadedAd ad = new LoadedAd();
        InterstitialHelper.interstitialAd = ad;
        shareRow(screen, 1);
        assertTrue(ad.shown);
        assertEquals("nowShow", AppPreferences.getInterstitialState());

        // Third pass: after reset the share still goes on, and the field stays null.
        InterstitialHelper.reset();
        shareRow(screen, 2);
        assertNull(InterstitialHelper.interstitialAd);
    }

    @Test
    public void gatedCreateShowsALoadedAdThenOpensTheSelection() throws IOException {
        ScreenFullScreenLyrical screen = openFull();
        // An empty love_1.zip is made in the templates folder first, so that template file is on
        // disk when create is pressed.
        new File(GlobalData.videoFolder).mkdirs();
        new File(GlobalData.videoFolder, "love_1.zip").createNewFile();
        LoadedAd ad = new LoadedAd();
        InterstitialHelper.interstitialAd = ad;

        // Tapping the first row's thumbnail selects that video before create is pressed.
        row(screen, 0).thumbView.performClick();
        screen.createButton.performClick();

        assertTrue(ad.shown);
        assertEquals("nowShow", AppPreferences.getInterstitialState());
        // After the ad closes, the next started screen must be ScreenImageSelection.
        assertEquals(ScreenImageSelection.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adSlotOrStaticImageByPurchaseState() {
        ScreenLyrical screen = openLyrical();
        // Without the ad-free flag the ad slot shows and the static image is hidden; with the flag
        // it is the reverse, and the category screen hides its ad slot as well.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ivStaticStart).getVisibility());

        // commit saves the flag before the next screen opens and reads it.
        preferences().edit().putBoolean(AppPreferences.KEY_AD_FREE, true).commit();
        ScreenLyrical adFree = openLyrical();
        assertEquals(View.GONE, adFree.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(View.VISIBLE, adFree.findViewById(R.id.ivStaticStart).getVisibility());
        assertEquals(View.GONE, openFull().findViewById(R.id.fl_adplaceholder).getVisibility());
    }

    @Test
    public void serverDownLeavesListsEmptyAndToastsTheVideoFailure() {
        // With the server closed, the list screen ends its loading with no videos and no category
        // adapter, and the category screen shows a toast about the failed connection.
        server.close();
        ScreenLyrical screen = open(ScreenLyrical.class, new Intent().putExtra("array", LYRICAL));
        // Polls until the loader fragment has been removed, which marks the end of loading.
        waitFor(() -> !screen.loader.isAdded());
        assertEquals(0, screen.videoAdapter.getItemCount());
        assertNull(screen.categoryAdapter);

        ScreenFullScreenLyrical full = open(ScreenFullScreenLyrical.class, new Intent().putExtra("array", LYRICAL));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
        assertFalse(full.loader.isAdded());
    }

    @Test
    public void failedVideoListHidesTheLoaderOnListScreen() {
        // the server answers the list with a picture: the categories come, the videos fail
        ScreenLyrical screen = open(ScreenLyrical.class, new Intent().putExtra("array", "files/thumb_love.png"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Three categories still arrive, so only the video request failed.
        assertEquals(3, screen.categoryAdapter.getItemCount());
        assertFalse(screen.loader.isAdded());
    }

    @Test
    public void unreadableVideoAnswerHidesTheLoaderOnCategoryScreen() {
        // The answer for Lyrical/Unknown yields no videos, so the list stays empty and
        // videoResponse stays null.
        ScreenFullScreenLyrical screen = open(ScreenFullScreenLyrical.class, new Intent().putExtra("array", "Lyrical/Unknown"));
        waitFor(() -> !screen.loader.isAdded());
        assertEquals(0, screen.listAdapter.getItemCount());
        assertNull(screen.videoResponse);
    }

    /**
     * Returns the permissions of the last request, or an empty list when no request was made.
     */
    public static List<String> askedFor(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // List.of keeps the array's order, so the comparison in the test also checks the order in
        // which they were asked for.
        return request == null ? List.of() : List.of(request.requestedPermissions);
    }

    @Test
    public void storagePermissionIsAskedOnlyWhenNotGranted() {
        List<String> storage = List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Before any permission is denied, neither screen asks for one.
        assertEquals(List.of(), askedFor(openLyrical()));
        assertEquals(List.of(), askedFor(openFull()));

        // Once WRITE_EXTERNAL_STORAGE is denied, each screen asks for write and read storage
        // together, in that order.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(storage, askedFor(openLyrical()));
        assertEquals(storage, askedFor(openFull()));
    }
}
