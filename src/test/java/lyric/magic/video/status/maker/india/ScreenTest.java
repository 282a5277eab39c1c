/*
 * Base class for the screen tests, run under Robolectric. Before each test it starts a fresh
 * content server on a free port and writes its URL into the app's preferences. It then sets the
 * external storage directory, empties the app folder, grants the storage permissions and resets
 * static state; after each test it stops the server. The helpers open a screen through
 * Robolectric's full lifecycle setup and pump the main looper in `waitFor` until the screen's
 * answer arrives. The `row` overloads return the laid-out row holders that the player, share and
 * strip tests click on.
 */
package lyric.magic.video.status.maker.india;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import lyric.magic.video.status.maker.india.Screen.ScreenFullScreenLyrical;
import lyric.magic.video.status.maker.india.Screen.ScreenLyrical;
import lyric.magic.video.status.maker.india.helper.AppPreferences;
import lyric.magic.video.status.maker.india.helper.InterstitialHelper;
import lyric.magic.video.status.maker.india.utils.GlobalData;

/**
 * Base of the screen tests: a fresh content server, settings pointing at it, empty folders.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * Values for the "array" extra: LYRICAL is the type with a category strip, MAGIC the type
     * without one.
     */
    public static final String LYRICAL = "Lyrical/LyricalVideoArray";
    public static final String MAGIC = "Birthday/MagicAppsArray";

    public StubServer server;
    public Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the server pick any free port; StubServer learns the real one from the URL
        // the server prints.
        server = new StubServer(0);
        // `commit` writes synchronously, so the base URL is in place before any screen built later
        // reads it.
        preferences().edit().putString(AppPreferences.KEY_BASE_URL, server.baseUrl).commit();
        // one external storage for all tests, as on a device: the folders and the FileProvider's
        // roots are read once
        ShadowEnvironment.setExternalStorageDirectory(new File("target/external-storage").getAbsoluteFile().toPath());
        // The storage directory is the same for every test, so whatever an earlier test downloaded
        // or created is removed here.
        deleteAll(new File(GlobalData.appFolder));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both values are static and would otherwise carry over from one test to the next in the
        // same JVM.
        GlobalData.playCount = 0;
        InterstitialHelper.reset();
    }

    @After
    public void stopServer() {
        server.close();
    }

    public android.content.SharedPreferences preferences() {
        return context.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Deletes depth-first; listFiles returns null for a plain file or a missing path, which ends
     * the recursion, and failed deletes are ignored.
     */
    public static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    public ScreenLyrical openLyrical() {
        ScreenLyrical screen = open(ScreenLyrical.class, new Intent().putExtra("array", LYRICAL));
        // Also waits until row 0 is laid out, so row(screen, 0) returns a holder instead of null.
        waitFor(() -> screen.response != null && screen.videoRecycler.findViewHolderForAdapterPosition(0) != null);
        return screen;
    }

    public ScreenFullScreenLyrical openFull() {
        // AUTOID 1 selects the first category, and no title extra is passed.
        ScreenFullScreenLyrical screen = open(ScreenFullScreenLyrical.class, new Intent().putExtra("array", LYRICAL).putExtra("AUTOID", 1));
        waitFor(() -> screen.videoResponse != null && screen.recyclerView.findViewHolderForAdapterPosition(0) != null);
        return screen;
    }

    public static ScreenLyrical.VideoAdapter.VideoViewHolder row(ScreenLyrical screen, int position) {
        // Returns null for a position the RecyclerView has not laid out.
        return (ScreenLyrical.VideoAdapter.VideoViewHolder) screen.videoRecycler.findViewHolderForAdapterPosition(position);
    }

    public static ScreenFullScreenLyrical.VideoListAdapter.VideoViewHolder row(ScreenFullScreenLyrical screen, int position) {
        return (ScreenFullScreenLyrical.VideoListAdapter.VideoViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(position);
    }

    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        // `setClass` fills in the component on the caller's intent, and `setup` runs the activity
        // through create, start and resume before returning it.
        return Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
    }

    /**
     * Runs the main looper, where answers and finished downloads arrive, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // A fifteen-second wall-clock limit, because the answers come from a real child process.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the queued main-looper work, which includes delivered answers and finished
            // downloads.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping gives the server and the background threads time to produce work for
                // the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle, for work posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
