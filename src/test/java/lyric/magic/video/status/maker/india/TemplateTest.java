/*
 * Robolectric tests of template downloads on the two list screens: a row tap or the player's
 * create button fetches a template zip, and the tests check the zip, its unzipped files, the
 * single database row, the icon resource and the intent that opens ScreenImageSelection. The
 * shared assert helpers compare the started intent and the GlobalData fields with the tapped
 * VideoItem. The failure tests either close the server before the tap or point the zip URL at a
 * local socket that breaks off mid-transfer, then check that no file, no row and no started
 * activity remain.
 */
package lyric.magic.video.status.maker.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;

import lyric.magic.video.status.maker.india.Screen.ScreenFullScreenLyrical;
import lyric.magic.video.status.maker.india.Screen.ScreenImageSelection;
import lyric.magic.video.status.maker.india.Screen.ScreenLyrical;
import lyric.magic.video.status.maker.india.database.DatabaseHandler;
import lyric.magic.video.status.maker.india.helper.StorageUtils;
import lyric.magic.video.status.maker.india.model.VideoItem;
import lyric.magic.video.status.maker.india.utils.GlobalData;

/**
 * A template is downloaded, unzipped, recorded, and then opens the image selection.
 */
public class TemplateTest extends ScreenTest {

    /**
     * Returns the resource id the ImageView's drawable was created from, read through its
     * Robolectric shadow, so icons can be compared with R.drawable constants.
     */
    public static int iconOf(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    public static String zipName(VideoItem video) {
        return new File(video.getZipUrl()).getName();
    }

    /**
     * The zip in the template folder, its files unzipped, and one database row per template.
     */
    public void assertTemplateStored(VideoItem video) {
        assertTrue(new File(GlobalData.videoFolder, zipName(video)).isFile());
        // The unzipped folder has the same name as the zip but sits under the template folder.
        File unzipped = new File(StorageUtils.templateFolder, zipName(video));
        for (String name : new String[]{"template.json", "text.txt", "frame.png"}) {
            assertTrue(name, new File(unzipped, name).isFile());
        }
        try (Cursor rows = new DatabaseHandler(context).getReadableDatabase()
                .rawQuery("SELECT title, zip_url, video_id, image_count FROM videos", null)) {
            // Exactly one row, so a second insert of the same template would fail here.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(video.getTitle(), rows.getString(0));
            assertEquals(video.getZipUrl(), rows.getString(1));
            assertEquals((int) video.getId(), rows.getInt(2));
            assertEquals((int) video.getImageCount(), rows.getInt(3));
        }
    }

    public void assertSelectionOpened(Activity screen, VideoItem video) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call checks
        // a different start and a later call sees the next one.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenImageSelection.class.getName(), next.getComponent().getClassName());
        assertEquals((int) video.getImageCount(), next.getIntExtra("ImageCount", 0));
        // GlobalData.videoPath must be the absolute path of the downloaded zip, not its URL.
        assertEquals(new File(GlobalData.videoFolder, zipName(video)).getAbsolutePath(), GlobalData.videoPath);
        assertEquals((int) video.getId(), GlobalData.videoId);
    }

    public void rowTapDownloadsThenOpens(Activity screen, VideoItem video, View row, View progress, ImageView icon) {
        assertEquals(R.drawable.ic_download_round_exomedia, iconOf(icon));
        row.performClick();
        // The progress view must show at once, before the download finishes.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);

        assertEquals(R.drawable.ic_use_creation, iconOf(icon));
        assertTemplateStored(video);
        // The first tap only downloads; starting the selection needs a second tap.
        assertNull(shadowOf(screen).getNextStartedActivity());

        row.performClick();
        // Peeks before assertSelectionOpened consumes the intent, so the same intent can still be
        // used to open the selection screen below.
        Intent next = shadowOf(screen).peekNextStartedActivity();
        assertSelectionOpened(screen, video);
        assertEquals(video.getTitle(), GlobalData.videoTitle);

        // the selection screen shows the template it was handed
        Activity selection = open(ScreenImageSelection.class, next);
        assertEquals(video.getTitle(), ((TextView) selection.findViewById(R.id.txtTitle)).getText().toString());
        String details = ((TextView) selection.findViewById(R.id.tv_template)).getText().toString();
        // The details text must contain the zip path and end with the count, so an image count of
        // 5 needs the text to end in ": 5".
        assertTrue(details, details.contains(GlobalData.videoPath) && details.endsWith(": " + video.getImageCount()));
    }

    @Test
    public void rowTapOnListScreen() {
        ScreenLyrical screen = openLyrical();
        var row = row(screen, 0);
        // On the list screen the tap target is itemLayout and the icon is createButton.
        rowTapDownloadsThenOpens(screen, (VideoItem) screen.videoAdapter.items.get(0), row.itemLayout, row.progressLayout, row.createButton);
    }

    @Test
    public void rowTapOnCategoryScreen() {
        ScreenFullScreenLyrical screen = openFull();
        var row = row(screen, 0);
        // On the category screen the tap target is nextLayout and the icon is createIcon.
        rowTapDownloadsThenOpens(screen, (VideoItem) screen.listAdapter.rowItems.get(0), row.nextLayout, row.progressLayout, row.createIcon);
    }

    public void playerCreateDownloadsThenOpens(Activity screen, View thumb, View create, VideoItem video) {
        thumb.performClick();
        create.performClick();
        // One create tap both downloads and opens the selection, so the test waits for a started
        // activity rather than a progress view.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTemplateStored(video);
        assertSelectionOpened(screen, video);

        // the zip is there now: the selection opens at once
        thumb.performClick();
        // The second create tap must start the selection again and leave a single database row;
        // this call consumes that second intent.
        create.performClick();
        assertSelectionOpened(screen, video);
    }

    @Test
    public void playerCreateOnListScreen() {
        ScreenLyrical screen = openLyrical();
        var row = row(screen, 1);
        playerCreateDownloadsThenOpens(screen, row.thumbnail, screen.createButton, (VideoItem) screen.videoAdapter.items.get(1));
    }

    @Test
    public void playerCreateOnCategoryScreen() {
        ScreenFullScreenLyrical screen = openFull();
        var row = row(screen, 1);
        playerCreateDownloadsThenOpens(screen, row.thumbView, screen.createButton, (VideoItem) screen.listAdapter.rowItems.get(1));
    }

    public void assertNothingStored(Activity screen, VideoItem video) {
        // Uses exists rather than isFile, so neither a partial file nor a folder of that name may
        // be left.
        assertFalse(new File(GlobalData.videoFolder, zipName(video)).exists());
        try (Cursor rows = new DatabaseHandler(context).getReadableDatabase().rawQuery("SELECT * FROM videos", null)) {
            assertEquals(0, rows.getCount());
        }
        // A failed download must start no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void failedDownloadLeavesNothingBehind() {
        ScreenLyrical screen = openLyrical();
        var row = row(screen, 0);
        // Closing the server before the tap makes the download fail from the start.
        server.close();

        row.itemLayout.performClick();
        waitFor(() -> row.progressLayout.getVisibility() == View.GONE);

        // After the failure the row shows ic_download_round_exomediatxt, a different drawable from
        // the ic_download_round_exomedia asserted before a tap in rowTapDownloadsThenOpens.
        assertEquals(R.drawable.ic_download_round_exomediatxt, iconOf(row.createButton));
        assertNothingStored(screen, (VideoItem) screen.videoAdapter.items.get(0));
    }

    /**
     * Kept in a field so stopCutOff can close it after each test.
     */
    public ServerSocket cutOff;

    /**
     * Points the video's zip at a server that answers with its head and the first bytes, then
     * breaks the connection off, as a network error does partway through a download.
     */
    public void cutOffZip(VideoItem video) throws IOException, ReflectiveOperationException {
        // Port 0 lets the system pick a free port.
        cutOff = new ServerSocket(0);
        Thread accept = new Thread(() -> {
            try {
                // Serves each connection on its own thread until close() makes accept throw, which
                // ends this loop.
                while (true) {
                    Socket client = cutOff.accept();
                    Thread answer = new Thread(() -> {
                        try (client) {
                            BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                            String line;
                            // Reads and drops the request headers up to the blank line that ends
                            // them.
                            while ((line = request.readLine()) != null && !line.isEmpty()) {
                            }
                            // Promises 10000 bytes but sends only 100, so the client is left
                            // waiting for the rest of the body.
                            client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 10000\r\n\r\n".getBytes());
                            client.getOutputStream().write(new byte[100]);
                            // The pause lets the client read the first bytes before the break.
                            Thread.sleep(500);
                            // A linger time of 0 makes the close send a reset instead of a normal
                            // end of stream, so the client gets an I/O error rather than a short
                            // file.
                            client.setSoLinger(true, 0);
                        } catch (Exception e) {
                            // the app went away first
                        }
                    });
                    // Daemon threads do not keep the JVM alive once the tests end.
                    answer.setDaemon(true);
                    answer.start();
                }
            } catch (IOException e) {
                // closed
            }
        });
        accept.setDaemon(true);
        accept.start();
        Field zipUrl = VideoItem.class.getDeclaredField("zipUrl");
        zipUrl.setAccessible(true);
        zipUrl.set(video, "http://127.0.0.1:" + cutOff.getLocalPort() + "/files/" + zipName(video));
    }

    @After
    public void stopCutOff() throws IOException {
        // cutOff is null in tests that never call cutOffZip; closing it stops the accept loop.
        if (cutOff != null) {
            cutOff.close();
        }
    }

    @Test
    public void cutOffRowDownloadLeavesNothingBehind() throws Exception {
        ScreenLyrical screen = openLyrical();
        var row = row(screen, 0);
        VideoItem video = (VideoItem) screen.videoAdapter.items.get(0);
        cutOffZip(video);

        row.itemLayout.performClick();
        waitFor(() -> row.progressLayout.getVisibility() == View.GONE);

        assertEquals(R.drawable.ic_download_round_exomediatxt, iconOf(row.createButton));
        assertNothingStored(screen, video);
    }

    @Test
    public void cutOffPlayerCreateLeavesNothingBehind() throws Exception {
        ScreenFullScreenLyrical screen = openFull();
        var row = row(screen, 1);
        VideoItem video = (VideoItem) screen.listAdapter.rowItems.get(1);
        cutOffZip(video);

        row.thumbView.performClick();
        screen.createButton.performClick();
        // On the player path the progress to wait on is the screen's videoProgressLayout, not the
        // row's.
        waitFor(() -> screen.videoProgressLayout.getVisibility() == View.GONE);

        // After the failure the create button is back on ic_download_round_exomedia.
        assertEquals(R.drawable.ic_download_round_exomedia, iconOf(screen.createButton));
        assertNothingStored(screen, video);
    }
}
