/*
 * Gson target for the category answer: a message and the category list, either null when the
 * answer lacks it.
 */
package lyric.magic.video.status.maker.india.model;

import java.util.List;

public class CategoryResponse {
    private String message;
    private List<Category> data;

    public String getMessage() {
        return message;
    }

    public List<Category> getData() {
        return data;
    }
}
