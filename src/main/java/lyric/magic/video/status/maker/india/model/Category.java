/*
 * Plain data for one category, which Gson fills from the server's category list by matching JSON
 * keys to field names. CategoryAdapter reads title and autoId, and type, icon and thumb are stored
 * alongside them.
 */
package lyric.magic.video.status.maker.india.model;

/**
 * A video category. Type "Magic" marks the category of the magic screen type.
 */
public class Category {
    /**
     * Boxed, so a category sent without an id stays null rather than becoming 0.
     */
    private Integer autoId;
    private String title;
    private String type;
    private String icon;
    private String thumb;

    public Integer getAutoId() {
        return autoId;
    }

    public void setAutoId(Integer autoId) {
        this.autoId = autoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
