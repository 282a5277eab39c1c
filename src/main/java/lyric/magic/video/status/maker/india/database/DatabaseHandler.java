/*
 * Stores the templates downloaded to the device in one SQLite table, videos, which is created on
 * first open at schema version 1. Callers must call open before addVideo, because addVideo writes
 * through the handle that open fills in. Each addVideo call inserts one new row with its own
 * autoincrement _id.
 */
package lyric.magic.video.status.maker.india.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The templates downloaded to this device.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "templates.db";
    public static final String TABLE_VIDEOS = "videos";

    private SQLiteDatabase database;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column names here must match the keys that addVideo puts, and SQLite assigns _id
        // itself.
        db.execSQL("CREATE TABLE " + TABLE_VIDEOS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, zip_url TEXT, video_url TEXT, thumb_url TEXT, image_count INTEGER, video_size INTEGER, video_id INTEGER, category_title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getWritableDatabase();
    }

    public void addVideo(String title, String zipUrl, String videoUrl, String thumbUrl, Integer imageCount, Integer videoSize, Integer videoId, String categoryTitle) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("zip_url", zipUrl);
        values.put("video_url", videoUrl);
        values.put("thumb_url", thumbUrl);
        values.put("image_count", imageCount);
        values.put("video_size", videoSize);
        values.put("video_id", videoId);
        values.put("category_title", categoryTitle);
        // Only _id is unique, so storing the same video_id twice adds a second row rather than
        // replacing the first.
        database.insert(TABLE_VIDEOS, null, values);
    }
}
