package lyric.magic.video.status.maker.india.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Callbacks are posted to the main thread, where the screens update their views.
     */
    public static ApiService getService(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // A new Retrofit and service are built on every call. Retrofit's builder rejects a baseUrl
        // that does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }
}
