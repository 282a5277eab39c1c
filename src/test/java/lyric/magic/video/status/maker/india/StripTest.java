/*
 * Tests the category strip on both screens, the swipe gesture that hides and shows the strip, and
 * the back-to-top button. Strip labels are tapped by binding a fresh holder at a position and
 * clicking its item view. Tapping a label on the list screen starts the category screen with that
 * category's id and title; tapping one on the category screen reloads its own grid. Swipes are fed
 * straight to the touch listener that the screen sets on its grid.
 */
package lyric.magic.video.status.maker.india;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lyric.magic.video.status.maker.india.Screen.ScreenFullScreenLyrical;
import lyric.magic.video.status.maker.india.Screen.ScreenLyrical;
import lyric.magic.video.status.maker.india.model.VideoItem;

/**
 * The category strip of both screens, swipes and the back-to-top button.
 */
public class StripTest extends ScreenTest {

    /**
     * Works for positions outside the visible strip, because it does not depend on laid-out
     * children.
     */
    public static void tapCategory(RecyclerView strip, int position) {
        RecyclerView.ViewHolder holder = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    @Test
    public void categoryTapOpensItsOwnScreen() {
        ScreenLyrical screen = openLyrical();
        tapCategory(screen.categoryRecycler, 1);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenFullScreenLyrical.class.getName(), next.getComponent().getClassName());
        // Position 1, "Sad", is sent as AUTOID 2, and the array value and title are passed on
        // under the extra names the category screen reads.
        assertEquals(2, next.getIntExtra("AUTOID", 0));
        assertEquals(LYRICAL, next.getStringExtra("array"));
        assertEquals("Sad", next.getStringExtra("Category_titile"));

        // Opens the category screen with exactly the intent the list screen built.
        ScreenFullScreenLyrical full = open(ScreenFullScreenLyrical.class, next);
        waitFor(() -> full.videoResponse != null);
        assertEquals(List.of("Channa Mereya Lyrical", "Alone Again", "ad"), ListScreensTest.rows(full.listAdapter.rowItems));
    }

    @Test
    public void categoryScreenStripReloadsTheGrid() {
        ScreenFullScreenLyrical screen = openFull();
        RecyclerView strip = screen.findViewById(R.id.rv_lyricalCategory);
        // The category screen's strip gets its adapter only after its category answer arrives.
        waitFor(() -> strip.getAdapter() != null);
        assertEquals(List.of("Love", "Sad", "Friendship"), ListScreensTest.categories(strip));

        // Cleared so that waitFor waits for the answer to this tap, not the one from opening the
        // screen.
        screen.videoResponse = null;
        tapCategory(strip, 2);
        waitFor(() -> screen.videoResponse != null);
        // "Friendship" has one video, followed by one ad slot.
        assertEquals(List.of("Yaari Hai Lyrical", "ad"), ListScreensTest.rows(screen.listAdapter.rowItems));
    }

    public static void swipe(RecyclerView grid, float fromY, float toY) {
        // A down event at fromY and an up event 50 ms later at toY, at the same x; fromY greater
        // than toY is an upward swipe.
        View.OnTouchListener listener = shadowOf(grid).getOnTouchListener();
        listener.onTouch(grid, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        listener.onTouch(grid, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void swipesShowAndHideTheStripOnTheLyricalTypeOnly() {
        ScreenLyrical screen = openLyrical();
        // An upward swipe hides the strip, and a downward one shows it again.
        swipe(screen.videoRecycler, 300, 100);
        assertEquals(View.GONE, screen.categoryLayout.getVisibility());
        swipe(screen.videoRecycler, 100, 300);
        assertEquals(View.VISIBLE, screen.categoryLayout.getVisibility());

        ScreenLyrical magic = open(ScreenLyrical.class, new Intent().putExtra("array", MAGIC));
        waitFor(() -> magic.response != null);
        // On the magic type the strip stays hidden even after a downward swipe.
        swipe(magic.videoRecycler, 100, 300);
        assertEquals(View.GONE, magic.categoryLayout.getVisibility());
    }

    @Test
    public void backToTopScrollsToTheFirstRowAndHides() {
        ScreenLyrical screen = openLyrical();
        // The video list is doubled so that the grid is long enough to scroll away from the first
        // row.
        List<VideoItem> videos = new ArrayList<>(screen.response.getData().getVideos());
        videos.addAll(videos);
        screen.videoAdapter.setVideos(videos);
        // The test notifies the adapter itself before scrolling, so the grid lays out the longer
        // list.
        screen.videoAdapter.notifyDataSetChanged();
        screen.videoRecycler.scrollToPosition(screen.videoAdapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolled to the last row, the back-to-top button is visible.
        assertEquals(View.VISIBLE, screen.topButton.getVisibility());

        screen.topButton.performClick();
        // Two seconds of looper time let the scroll to the top finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, ((GridLayoutManager) screen.videoRecycler.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, screen.topButton.getVisibility());
    }

    @Test
    public void backToTopShowsFromTheTenthRowOnCategoryScreen() {
        ScreenFullScreenLyrical screen = openFull();
        List<VideoItem> videos = new ArrayList<>(screen.videoResponse.getData().getVideos());
        videos.addAll(videos);
        screen.listAdapter.setItems(videos);
        // A view type 1 holder is bound by hand; on this screen, binding decides whether the
        // back-to-top button is shown.
        RecyclerView.ViewHolder holder = screen.listAdapter.createViewHolder(screen.recyclerView, 1);

        // Binding position 10 shows the button, and binding position 8 hides it again.
        screen.listAdapter.bindViewHolder(holder, 10);
        assertEquals(View.VISIBLE, screen.topButton.getVisibility());
        screen.listAdapter.bindViewHolder(holder, 8);
        assertEquals(View.GONE, screen.topButton.getVisibility());
    }
}
