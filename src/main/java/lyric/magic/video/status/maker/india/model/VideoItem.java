/*
 * Read-only data for one video of a server list, filled by Gson through its private fields because
 * no setters exist. All numbers are boxed, so a field missing from the answer reads as null, and
 * callers that unbox a count or size must check for null first.
 */
package lyric.magic.video.status.maker.india.model;

/**
 * One video of a list, as the content server sends it.
 */
public class VideoItem {
    private Integer id;
    private Integer category;
    private String categoryTitle;
    private String title;
    private String videoUrl;
    private String zipUrl;
    private String thumbUrl;
    private String tags;
    private String language;
    private String createdAt;
    private Integer imageCount;
    private Integer videoSize;
    private Integer zipSize;
    /**
     * The view and share counts are Long, while downloadCount is kept as a String.
     */
    private Long viewCount;
    private Long shareCount;
    private String downloadCount;

    public Integer getId() {
        return id;
    }

    public Integer getCategory() {
        return category;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTags() {
        return tags;
    }

    public String getLanguage() {
        return language;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getImageCount() {
        return imageCount;
    }

    public Integer getVideoSize() {
        return videoSize;
    }

    public Integer getZipSize() {
        return zipSize;
    }

    public Long getViewCount() {
        return viewCount;
    }

    public Long getShareCount() {
        return shareCount;
    }

    public String getDownloadCount() {
        return downloadCount;
    }
}
