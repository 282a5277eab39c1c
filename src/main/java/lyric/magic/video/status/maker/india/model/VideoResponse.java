/*
 * Gson target for the video list answer, nested as data.videos; data or videos is null when the
 * answer lacks it.
 */
package lyric.magic.video.status.maker.india.model;

import java.util.List;

public class VideoResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<VideoItem> videos;

        public List<VideoItem> getVideos() {
            return videos;
        }
    }
}
