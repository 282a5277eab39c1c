package lyric.magic.video.status.maker.india.helper;

import java.io.File;

import lyric.magic.video.status.maker.india.utils.GlobalData;

/**
 * The path is built from GlobalData.appFolder when this class first loads.
 */
public class StorageUtils {
    // unzipped templates, one folder per zip
    public static String templateFolder = GlobalData.appFolder + File.separator + "Extracted";
}
