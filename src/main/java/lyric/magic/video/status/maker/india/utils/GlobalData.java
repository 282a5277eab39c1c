package lyric.magic.video.status.maker.india.utils;

import android.os.Environment;

import java.io.File;

/**
 * State handed from the list screens to the image selection screen, and the download folders.
 */
public class GlobalData {
    /**
     * Fixed when the class loads. The folders below and StorageUtils.templateFolder all build on
     * it.
     */
    public static final String appFolder = Environment.getExternalStorageDirectory() + File.separator + "LyricalStatus";
    // shared videos
    public static String shareFolder = appFolder + File.separator + "Videos";
    // downloaded template zips
    public static String videoFolder = appFolder + File.separator + "Templates";

    /**
     * Written by a list screen before it opens the image selection screen, which reads them.
     */
    public static String videoPath;
    public static int videoId;
    public static String videoTitle;
    public static long viewCount;
    public static long shareCount;
    public static String downloadCount;
    public static String categoryTitle;
    public static int playCount = 0;
}
