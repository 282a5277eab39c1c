package lyric.magic.video.status.maker.india.api;

import lyric.magic.video.status.maker.india.model.CategoryResponse;
import lyric.magic.video.status.maker.india.model.VideoResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The content server's endpoints. The first argument of each call is the endpoint path.
 */
public interface ApiService {

    @GET
    Call<CategoryResponse> getCategories(@Url String path, @Query("package") String packageName, @Query("type") int type);

    /**
     * Retrofit leaves a null categoryId out of the query string.
     */
    @GET
    Call<VideoResponse> getVideos(@Url String path, @Query("key") String key, @Query("category") Integer categoryId);
}
