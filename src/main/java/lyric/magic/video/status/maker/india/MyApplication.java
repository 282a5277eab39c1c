package lyric.magic.video.status.maker.india;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import lyric.magic.video.status.maker.india.helper.AppPreferences;

/**
 * Application subclass whose onCreate runs before any screen, so AppPreferences and storage are
 * ready before the first activity reads them.
 */
public class MyApplication extends Application {

    // lists cached between visits, such as the last video list of each screen type
    public static ListStorage storage;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppPreferences must be initialised before any setting is read, because its getters use
        // the preferences field set by init.
        AppPreferences.init(this);
        storage = new ListStorage(this);
    }

    /**
     * Keeps lists as JSON in SharedPreferences.
     */
    public static class ListStorage {
        private final SharedPreferences preferences;
        private final Gson gson = new Gson();

        public ListStorage(Context context) {
            preferences = context.getSharedPreferences("list_storage", Context.MODE_PRIVATE);
        }

        /**
         * The stored list, or an empty list when nothing is stored under the key.
         */
        public <T> ArrayList<T> getList(String key, Class<T> type) {
            String json = preferences.getString(key, null);
            if (json == null) {
                return new ArrayList<>();
            }
            // Gson needs the element type at runtime because generics are erased. Without it,
            // elements would come back as maps instead of T.
            return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
        }

        public <T> void putList(String key, List<T> list) {
            preferences.edit().putString(key, gson.toJson(list)).apply();
        }
    }
}
