/*
 * Tests what the two list screens show once their data arrives from the content server that
 * ScreenTest starts for each test. Each test opens a screen, waits on the main looper until the
 * screen's answer field is set, then reads the adapter's item list. The static helpers turn what
 * it reads into plain values that assertions can compare: `rows` gives titles, `categories` gives
 * strip labels, and `pattern` gives a letter string. The tests also check what
 * `MyApplication.storage` caches under "lyrical_videos" and "magical_videos", since later tests
 * replace that cache to drive the screen without a fresh video answer. StripTest reuses `rows` and
 * `categories`.
 */
package lyric.magic.video.status.maker.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import lyric.magic.video.status.maker.india.Screen.ScreenFullScreenLyrical;
import lyric.magic.video.status.maker.india.Screen.ScreenLyrical;
import lyric.magic.video.status.maker.india.model.VideoItem;

/**
 * The lists both screens show, and the rules they rest on.
 */
public class ListScreensTest extends ScreenTest {

    /**
     * Unlike ScreenTest.openLyrical(), this overload also passes a "title" extra and waits only
     * for `response` to be set, not for the first row to be bound.
     */
    public ScreenLyrical openLyrical(String array) {
        ScreenLyrical screen = open(ScreenLyrical.class, new Intent().putExtra("array", array).putExtra("title", "Lyrical Videos"));
        waitFor(() -> screen.response != null);
        return screen;
    }

    /**
     * Each row of a list: the video's title, or "ad" for an ad slot.
     */
    public static List<String> rows(List<Object> items) {
        List<String> rows = new ArrayList<>();
        for (Object item : items) {
            // Anything that is not a VideoItem counts as an ad slot, including the null entries
            // that `pattern` marks as 'A'.
            rows.add(item instanceof VideoItem ? ((VideoItem) item).getTitle() : "ad");
        }
        return rows;
    }

    /**
     * Binds every adapter position into one freshly created holder instead of reading laid-out
     * children, so labels past the visible part of the strip are read too; it relies on view type
     * 0 and on the item view being a TextView.
     */
    public static List<String> categories(RecyclerView strip) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = strip.getAdapter().createViewHolder(strip, 0);
            strip.getAdapter().bindViewHolder(holder, i);
            titles.add(((android.widget.TextView) holder.itemView).getText().toString());
        }
        return titles;
    }

    @Test
    public void lyricalTypeShowsStripAndFirstCategoryWithAdSlotsAndCachesIt() {
        ScreenLyrical screen = openLyrical(LYRICAL);

        // The toolbar title comes from the "title" extra passed by openLyrical(String).
        assertEquals("Lyrical Videos", ((android.widget.TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(List.of("Love", "Sad", "Friendship"), categories(screen.categoryRecycler));
        assertEquals(View.VISIBLE, screen.categoryLayout.getVisibility());
        List<String> rows = rows(screen.videoAdapter.items);
        // The first video sits at index 0 and the first ad slot at index 4, right after the fourth
        // video.
        assertEquals(List.of("Tum Hi Ho Lyrical", "ad"), List.of(rows.get(0), rows.get(4)));
        // Eight rows are seven videos plus one ad slot, and the adapter reports the same count to
        // the RecyclerView.
        assertEquals(8, rows.size());
        assertEquals(8, screen.videoRecycler.getAdapter().getItemCount());
        // The cache holds the seven videos without ad slots, and only under the key for the
        // lyrical type.
        assertEquals(7, MyApplication.storage.getList("lyrical_videos", VideoItem.class).size());
        assertEquals(0, MyApplication.storage.getList("magical_videos", VideoItem.class).size());
    }

    @Test
    public void cachedListShowsWithoutTheServersVideoAnswer() {
        // The first visit fills the cache with seven videos; the cache is then cut to the last
        // two, cached indices 5 and 6.
        openLyrical(LYRICAL).finish();
        List<VideoItem> cached = MyApplication.storage.getList("lyrical_videos", VideoItem.class);
        MyApplication.storage.putList("lyrical_videos", cached.subList(5, 7));

        // an unknown path: the server answers 404 and the list stays as the cache left it
        ScreenLyrical screen = open(ScreenLyrical.class, new Intent().putExtra("array", "Lyrical/Unknown"));
        // the video answer starts by emptying the lists that the category answer filled
        waitFor(() -> screen.lyricalVideos != null && screen.lyricalVideos.isEmpty());

        // Two cached videos are followed by one trailing ad slot, as in the three-video case of
        // adSlotsFollowEveryFourthVideoOnBothAdapters.
        assertEquals(List.of(cached.get(5).getTitle(), cached.get(6).getTitle(), "ad"), rows(screen.videoAdapter.items));
        // Once the cached list is shown, the loading fragment must not remain attached.
        assertFalse(screen.loader.isAdded());
    }

    @Test
    public void leavingTheCachedListWhileItLoadsHidesTheLoader() throws Exception {
        // The first visit leaves a cached list, so the second visit has something to show while
        // its requests hang.
        openLyrical(LYRICAL).finish();
        // a slow network: the server holds its answers until the screen has been left
        new ProcessBuilder("bash", "-c", "kill -STOP " + server.process.pid()).start().waitFor();
        ActivityController<ScreenLyrical> controller = Robolectric.buildActivity(ScreenLyrical.class,
                new Intent(context, ScreenLyrical.class).putExtra("array", LYRICAL)).setup();
        ScreenLyrical screen = controller.get();
        // The screen is paused and stopped while its answers are still held back.
        controller.pause().stop();
        new ProcessBuilder("bash", "-c", "kill -CONT " + server.process.pid()).start().waitFor();
        waitFor(() -> screen.response != null);

        // Coming back to the foreground after the answer arrived must not leave the loader
        // attached.
        controller.start().resume();
        assertFalse(screen.loader.isAdded());
    }

    @Test
    public void magicTypeHidesStripAndCachesUnderMagical() {
        ScreenLyrical screen = openLyrical(MAGIC);

        // The MAGIC array hides the category strip entirely.
        assertEquals(View.GONE, screen.categoryLayout.getVisibility());
        // Five magic videos are cached under "magical_videos" and none under the lyrical key.
        assertEquals(5, MyApplication.storage.getList("magical_videos", VideoItem.class).size());
        assertEquals(0, MyApplication.storage.getList("lyrical_videos", VideoItem.class).size());
    }

    @Test
    public void fullScreenShowsTheCategoryOfItsAutoId() {
        // AUTOID 2 is what a tap on the strip's second label, "Sad", sends (see
        // StripTest.categoryTapOpensItsOwnScreen).
        ScreenFullScreenLyrical screen = open(ScreenFullScreenLyrical.class, new Intent()
                .putExtra("array", LYRICAL).putExtra("AUTOID", 2).putExtra("Category_titile", "Sad"));
        waitFor(() -> screen.videoResponse != null);

        assertEquals("Sad", screen.titleText.getText().toString());
        // The category's two videos are followed by one ad slot.
        assertEquals(List.of("Channa Mereya Lyrical", "Alone Again", "ad"), rows(screen.listAdapter.rowItems));
    }

    /**
     * Plain VideoItem instances with no fields set; only how many there are matters to the ad-slot
     * layout.
     */
    public static List<VideoItem> videos(int count) {
        List<VideoItem> videos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            videos.add(new VideoItem());
        }
        return videos;
    }

    public static String pattern(List<Object> items) {
        StringBuilder pattern = new StringBuilder();
        for (Object item : items) {
            // A null entry in an adapter list is an ad slot and becomes 'A'; every other entry
            // becomes 'V'.
            pattern.append(item == null ? 'A' : 'V');
        }
        return pattern.toString();
    }

    @Test
    public void adSlotsFollowEveryFourthVideoOnBothAdapters() {
        ScreenLyrical lyrical = openLyrical(LYRICAL);
        ScreenFullScreenLyrical full = open(ScreenFullScreenLyrical.class, new Intent().putExtra("array", LYRICAL));
        // Each case is a video count and its expected layout: 3 videos give VVVA, with an ad after
        // the last video because there is no fourth; 8 give an ad after the 4th and 8th; 7 give
        // one ad after the 4th and none at the end.
        String[][] cases = {{"3", "VVVA"}, {"8", "VVVVAVVVVA"}, {"7", "VVVVAVVV"}};
        for (String[] c : cases) {
            // Each call replaces the adapter's list, so the cases don't build on one another.
            lyrical.videoAdapter.setVideos(videos(Integer.parseInt(c[0])));
            full.listAdapter.setItems(videos(Integer.parseInt(c[0])));
            assertEquals(c[1], pattern(lyrical.videoAdapter.items));
            assertEquals(c[1], pattern(full.listAdapter.rowItems));
        }
    }

    @Test
    public void countsAreShortenedFromAThousandOn() {
        ScreenLyrical screen = openLyrical(LYRICAL);
        ScreenFullScreenLyrical full = open(ScreenFullScreenLyrical.class, new Intent().putExtra("array", LYRICAL));
        for (long count : new long[]{999, 1500, 2500000}) {
            // 999 stays as it is, 1500 becomes "1.5K", and 2,500,000 becomes "2.5M".
            String expected = count == 999 ? "999" : count == 1500 ? "1.5K" : "2.5M";
            // Both screens and both adapters each have their own formatCount, and all four must
            // give the same text.
            assertEquals(expected, screen.formatCount(count));
            assertEquals(expected, screen.videoAdapter.formatCount(count));
            assertEquals(expected, full.formatCount(count));
            assertEquals(expected, full.listAdapter.formatCount(count));
        }
    }
}
