/*
 * Runs a list screen under Robolectric with settings taken from system properties, then reports
 * what it shows on standard output. The base URL is written to preferences before the screen
 * starts, so the screen reads that server. The main looper is then driven for three seconds so
 * that queued callbacks run. Every grid row and category is bound through the adapters, and the
 * window is drawn into a PNG.
 */
package lyric.magic.video.status.maker.india;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintStream;

import lyric.magic.video.status.maker.india.Screen.ScreenFullScreenLyrical;
import lyric.magic.video.status.maker.india.Screen.ScreenLyrical;
import lyric.magic.video.status.maker.india.helper.AppPreferences;

/**
 * The start (tools/start.sh), not a test: does what the home screen does on a device. It points
 * the base URL setting at the content server, opens ScreenLyrical with the home screen's extras
 * (or ScreenFullScreenLyrical when an AUTOID is given), prints what the screen shows and saves a
 * picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // the app's own logs and stack traces (such as the empty ad rows' failed binding) go to a file
        System.setErr(new PrintStream(new FileOutputStream("target/start-app.log")));
        // commit, not apply, has the value saved before the screen reads it; a null start.baseUrl
        // removes the key, so getBaseUrl falls back to its default.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppPreferences.PREFS_NAME, 0).edit()
                .putString(AppPreferences.KEY_BASE_URL, System.getProperty("start.baseUrl")).commit();
        Intent intent = new Intent().putExtra("array", System.getProperty("start.array"))
                .putExtra("title", System.getProperty("start.title"));
        // An empty or absent start.autoId chooses ScreenLyrical; any other value must parse as an
        // int, or parseInt throws.
        String autoId = System.getProperty("start.autoId", "");
        AppCompatActivity screen;
        if (autoId.isEmpty()) {
            // setup moves the activity through create, start, postCreate, resume and visible
            // before the loop below runs.
            screen = Robolectric.buildActivity(ScreenLyrical.class, intent).setup().get();
        } else {
            // These extras go on the same intent, so this screen also gets the array and title
            // extras.
            intent.putExtra("AUTOID", Integer.parseInt(autoId)).putExtra("Category_titile", System.getProperty("start.categoryTitle"));
            screen = Robolectric.buildActivity(ScreenFullScreenLyrical.class, intent).setup().get();
        }
        RecyclerView grid = screen.findViewById(R.id.lyricalRecyclerview);
        RecyclerView strip = screen.findViewById(R.id.rv_lyricalCategory);
        // answers, thumbnails and layout arrive on the main looper
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // idle runs every task queued on the paused main looper. Repeating it every 20 ms for
            // three seconds gives results posted from other threads time to arrive and run.
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.println("title: " + ((TextView) screen.findViewById(R.id.txtTitle)).getText());
        // isShown is false when the strip or any of its parents is not visible, so a hidden strip
        // prints hidden instead of its titles.
        System.out.println("category strip: " + (strip.isShown() ? texts(strip, R.id.tv_category) : "hidden"));
        RecyclerView.Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created and bound outside the grid rather than read from it, so rows that
            // are off screen are printed too, and getItemViewType gives ad rows their own layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            // A row without tv_name counts as an ad slot; every other row must have all four
            // TextViews, or text throws.
            System.out.println("row " + i + ": " + (row.findViewById(R.id.tv_name) == null ? "[ad slot]"
                    : text(row, R.id.tv_name) + " | views " + text(row, R.id.tv_view) + " | shares "
                    + text(row, R.id.tv_share) + " | downloads " + text(row, R.id.tv_download)));
        }

        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the w360dp-h720dp qualifier
        // fixes; an unmeasured window would give zero size and createBitmap would throw.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        String png = System.getProperty("start.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument of 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + png);
    }

    private static String text(View row, int id) {
        // Throws if id is missing from row or is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String texts(RecyclerView strip, int id) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // Every strip row uses view type 0, the only type CategoryAdapter has.
            RecyclerView.ViewHolder holder = strip.getAdapter().createViewHolder(strip, 0);
            strip.getAdapter().bindViewHolder(holder, i);
            // A separator goes before every title except the first, giving A, B, C.
            texts.append(i == 0 ? "" : ", ").append(text(holder.itemView, id));
        }
        return texts.toString();
    }
}
