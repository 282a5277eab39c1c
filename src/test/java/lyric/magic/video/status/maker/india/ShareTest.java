/*
 * Tests sharing a video from a row's share button and from the player overlay's share button, on
 * both screens. On the first tap the screen downloads the file into the share folder while a
 * progress view is shown, then starts a chooser. `assertShared` reads that chooser and checks the
 * send intent inside it. It also compares the bytes the server serves with the file written to the
 * share folder and with what the FileProvider URI returns.
 */
package lyric.magic.video.status.maker.india;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import lyric.magic.video.status.maker.india.Screen.ScreenFullScreenLyrical;
import lyric.magic.video.status.maker.india.Screen.ScreenLyrical;
import lyric.magic.video.status.maker.india.model.VideoItem;
import lyric.magic.video.status.maker.india.utils.GlobalData;

/**
 * A video is downloaded into the share folder and shared through the FileProvider.
 */
public class ShareTest extends ScreenTest {

    /**
     * The chooser holds a send intent whose stream resolves back to the downloaded video.
     */
    public void assertShared(Activity screen, VideoItem video) throws IOException {
        // `getNextStartedActivity` removes the intent it returns, so the second assertShared in a
        // test reads the chooser started after the first.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The share text must contain the app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(context.getPackageName()));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI under the app's FileProvider authority.
        assertEquals("content://lyric.magic.video.status.maker.india.fileProvider", uri.getScheme() + "://" + uri.getAuthority());

        String name = new File(video.getVideoUrl()).getName();
        // Reads the bytes straight from the server's files directory, by the same file name the
        // download uses.
        byte[] served = Files.readAllBytes(new File("stubs/content-server/files", name).toPath());
        assertArrayEquals(served, Files.readAllBytes(new File(GlobalData.shareFolder, name).toPath()));
        // Reads the file back through the content resolver, which checks that the FileProvider
        // maps the URI to the downloaded file.
        try (InputStream shared = context.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(served, shared.readAllBytes());
        }
    }

    public void rowShareDownloadsThenShares(Activity screen, VideoItem video, View share, View progress) throws IOException {
        // During the download the share button is hidden and the progress view takes its place.
        share.performClick();
        assertEquals(View.GONE, share.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // `peek` leaves the chooser queued so that assertShared can take it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertShared(screen, video);
        assertEquals(View.VISIBLE, share.getVisibility());

        // the file is there now: no download, the chooser opens at once
        share.performClick();
        // The second tap starts the chooser with no download, so the button never hides and no
        // waiting is needed.
        assertEquals(View.VISIBLE, share.getVisibility());
        assertShared(screen, video);
    }

    @Test
    public void rowShareOnListScreen() throws IOException {
        ScreenLyrical screen = openLyrical();
        var row = row(screen, 0);
        rowShareDownloadsThenShares(screen, (VideoItem) screen.videoAdapter.items.get(0), row.shareButton, row.progressLayout);
    }

    @Test
    public void rowShareOnCategoryScreen() throws IOException {
        ScreenFullScreenLyrical screen = openFull();
        var row = row(screen, 0);
        rowShareDownloadsThenShares(screen, (VideoItem) screen.listAdapter.rowItems.get(0), row.shareButton, row.progressLayout);
    }

    public void playerShareDownloadsThenShares(Activity screen, View thumb, View share, View progress, VideoItem video) throws IOException {
        // Opens the overlay first, because its share button acts on the video that is playing.
        thumb.performClick();
        share.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The overlay's progress view hides once the chooser has been started.
        assertEquals(View.GONE, progress.getVisibility());
        assertShared(screen, video);
    }

    @Test
    public void playerShareOnListScreen() throws IOException {
        ScreenLyrical screen = openLyrical();
        var row = row(screen, 1);
        playerShareDownloadsThenShares(screen, row.thumbnail, screen.shareButton, screen.videoProgressLayout, (VideoItem) screen.videoAdapter.items.get(1));
    }

    @Test
    public void playerShareOnCategoryScreen() throws IOException {
        ScreenFullScreenLyrical screen = openFull();
        var row = row(screen, 1);
        playerShareDownloadsThenShares(screen, row.thumbView, screen.shareButton, screen.videoProgressLayout, (VideoItem) screen.listAdapter.rowItems.get(1));
    }
}
