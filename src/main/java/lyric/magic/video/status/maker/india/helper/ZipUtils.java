/*
 * Streams a zip file entry by entry into a target folder, copying each file's bytes in chunks of
 * 8192 bytes.
 */
package lyric.magic.video.status.maker.india.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Extracts every entry of the zip into targetDir, keeping the entries' folders.
     */
    public static void unzip(String zipPath, String targetDir) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Entry names resolve under targetDir, so an entry a/b.png lands at
                // targetDir/a/b.png and overwrites any file already there.
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here because a zip may list a file without a directory
                // entry before it.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int count;
                    // zip.read returns -1 at the end of the current entry, not of the whole zip,
                    // so each pass of this loop copies one entry.
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
