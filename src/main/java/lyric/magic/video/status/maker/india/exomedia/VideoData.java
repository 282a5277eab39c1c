/*
 * Holds the server details of one video, built once and handed to VideoControls through
 * setVideoData. Every field is final and set only by the single constructor, whose sixteen
 * arguments follow the field order. The boxed types let any value be null.
 */
package lyric.magic.video.status.maker.india.exomedia;

/**
 * The details of the video in the player, handed to its controls.
 */
public class VideoData {
    public final Integer category;
    public final String title;
    public final String videoUrl;
    public final String zipUrl;
    public final Long shareCount;
    public final Long viewCount;
    public final String thumbUrl;
    public final String tags;
    public final String language;
    public final Integer imageCount;
    public final String createdAt;
    public final Integer videoSize;
    public final Integer zipSize;
    /**
     * The download count is text, unlike the numeric view and share counts.
     */
    public final String downloadCount;
    public final Integer id;
    public final String categoryTitle;

    /**
     * Arguments are positional and several share a type, such as the three URL strings, so two
     * swapped arguments still compile.
     */
    public VideoData(Integer category, String title, String videoUrl, String zipUrl, Long shareCount, Long viewCount, String thumbUrl, String tags, String language, Integer imageCount, String createdAt, Integer videoSize, Integer zipSize, String downloadCount, Integer id, String categoryTitle) {
        this.category = category;
        this.title = title;
        this.videoUrl = videoUrl;
        this.zipUrl = zipUrl;
        this.shareCount = shareCount;
        this.viewCount = viewCount;
        this.thumbUrl = thumbUrl;
        this.tags = tags;
        this.language = language;
        this.imageCount = imageCount;
        this.createdAt = createdAt;
        this.videoSize = videoSize;
        this.zipSize = zipSize;
        this.downloadCount = downloadCount;
        this.id = id;
        this.categoryTitle = categoryTitle;
    }
}
