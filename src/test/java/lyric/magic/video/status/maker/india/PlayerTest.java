/*
 * Tests the full-screen player overlay that opens when a row's thumbnail is tapped, on both the
 * list screen and the category screen. The scenarios are written once as helpers that take the
 * screen-specific views, and two small tests per scenario feed them each screen's row holder,
 * overlay, close button and player widget. `player` reaches through the exomedia `VideoView` to
 * the platform `VideoView` inside it, so that Robolectric's ShadowVideoView can report the source
 * and the playback state. `GlobalData.playCount` is shared static state, which ScreenTest resets
 * to 0 before each test.
 */
package lyric.magic.video.status.maker.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;

import lyric.magic.video.status.maker.india.Screen.ScreenFullScreenLyrical;
import lyric.magic.video.status.maker.india.Screen.ScreenLyrical;
import lyric.magic.video.status.maker.india.exomedia.ui.widget.VideoView;
import lyric.magic.video.status.maker.india.model.VideoItem;
import lyric.magic.video.status.maker.india.utils.GlobalData;

/**
 * The full-screen player overlay.
 */
public class PlayerTest extends ScreenTest {

    /**
     * Assumes the exomedia widget's first child is an android.widget.VideoView; the cast fails
     * otherwise.
     */
    public static ShadowVideoView player(VideoView videoView) {
        return shadowOf((android.widget.VideoView) videoView.getChildAt(0));
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static boolean isFullScreen(Activity screen) {
        // True when the window carries FLAG_FULLSCREEN.
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Opens the overlay on a video with no local copy, then on one whose template and video are
     * on this device, and checks the controls and the player's source each time.
     */
    public void thumbnailOpensPlayer(Activity screen, View thumb, View overlay, VideoView videoView, VideoItem video) throws IOException {
        thumb.performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(isFullScreen(screen));
        View controls = videoView.getVideoControls();
        assertEquals(video.getTitle(), text(controls, R.id.tv_videotitle));
        // The view and share counts come from the served data; "1.5K" is the shortened form
        // checked in ListScreensTest.countsAreShortenedFromAThousandOn.
        assertEquals("1.5K", text(controls, R.id.tv_view));
        assertEquals("240", text(controls, R.id.tv_share));
        assertEquals(video.getDownloadCount(), text(controls, R.id.tv_download));
        // With no local copy on the device, the favorite icon stays hidden.
        assertEquals(View.GONE, controls.findViewById(R.id.iv_favorite).getVisibility());
        // With no local copy, the player streams from the video's URL.
        assertEquals(video.getVideoUrl(), player(videoView).getVideoURIString());

        // Calls the prepared listener by hand with a new MediaPlayer, because the shadow never
        // prepares anything; the screen must then start playback and set looping on it.
        MediaPlayer mediaPlayer = new MediaPlayer();
        player(videoView).getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(ShadowVideoView.START, player(videoView).getCurrentVideoState());
        assertTrue(mediaPlayer.isLooping());

        // Back closes the overlay first, so the next tap opens it again from scratch.
        screen.onBackPressed();
        // The local copy is named after the last path segment of the video URL and placed in the
        // share folder.
        String name = new File(video.getVideoUrl()).getName();
        File local = new File(GlobalData.shareFolder, name);
        local.getParentFile().mkdirs();
        local.createNewFile();
        // The template file is named after the last path segment of the zip URL and placed in the
        // video folder; both files are empty, because only their presence is checked.
        File template = new File(GlobalData.videoFolder, new File(video.getZipUrl()).getName());
        template.getParentFile().mkdirs();
        template.createNewFile();
        thumb.performClick();
        // With the local copy present, the player's source is that file's absolute path rather
        // than the URL.
        assertEquals(local.getAbsolutePath(), player(videoView).getVideoURIString());
        assertEquals(View.VISIBLE, controls.findViewById(R.id.iv_favorite).getVisibility());
    }

    @Test
    public void thumbnailOpensPlayerOnListScreen() throws IOException {
        ScreenLyrical screen = openLyrical();
        // Row 1 is a video row; row 4 would be the first ad slot.
        var row = row(screen, 1);
        thumbnailOpensPlayer(screen, row.thumbnail, screen.videoLayout, screen.videoView, (VideoItem) screen.videoAdapter.items.get(1));
    }

    @Test
    public void thumbnailOpensPlayerOnCategoryScreen() throws IOException {
        ScreenFullScreenLyrical screen = openFull();
        var row = row(screen, 1);
        thumbnailOpensPlayer(screen, row.thumbView, screen.videoLayout, screen.videoPlayer, (VideoItem) screen.listAdapter.rowItems.get(1));
    }

    /**
     * The close button, back twice, and a row tap while the overlay is open.
     */
    public void playerCloses(Activity screen, View thumb, View close, View rowTap, View overlay, VideoView videoView) {
        thumb.performClick();
        close.performClick();
        // The close button hides the overlay, stops playback and clears the full-screen flag.
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(ShadowVideoView.STOP, player(videoView).getCurrentVideoState());
        assertFalse(isFullScreen(screen));

        thumb.performClick();
        // Back with the overlay open closes only the overlay; the activity keeps running.
        screen.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(screen.isFinishing());

        thumb.performClick();
        // Tapping a row while the overlay is open also hides it and stops the player.
        rowTap.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(ShadowVideoView.STOP, player(videoView).getCurrentVideoState());

        // With the overlay closed, back finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playerClosesOnListScreen() {
        ScreenLyrical screen = openLyrical();
        var row = row(screen, 0);
        playerCloses(screen, row.thumbnail, screen.closeButton, row.itemLayout, screen.videoLayout, screen.videoView);
    }

    @Test
    public void playerClosesOnCategoryScreen() {
        ScreenFullScreenLyrical screen = openFull();
        var row = row(screen, 0);
        playerCloses(screen, row.thumbView, screen.closeButton, row.nextLayout, screen.videoLayout, screen.videoPlayer);
    }

    @Test
    public void playCounterCyclesAsWritten() {
        ScreenLyrical screen = openLyrical();
        var row = row(screen, 0);
        // Starting from 0, three play-and-stop cycles leave the counter at 1, then 2, then still
        // 2.
        int[] expected = {1, 2, 2};
        for (int count : expected) {
            row.thumbnail.performClick();
            // stopVideo closes the overlay between plays, so each thumbnail tap opens the player
            // anew.
            screen.stopVideo();
            assertEquals(count, GlobalData.playCount);
        }
        // A counter preset to 3 goes back to 0 on the next play.
        GlobalData.playCount = 3;
        row.thumbnail.performClick();
        assertEquals(0, GlobalData.playCount);
    }
}
