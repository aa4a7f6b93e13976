/*
 * Copies one file's bytes to another path in 1024-byte buffered reads, first deleting any existing
 * destination.
 */
package common.androiddev.download;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    public static void copyFile(File src, File dst) throws IOException {
        if (src == null) {
            throw new NullPointerException("Source is null");
        }
        if (dst == null) {
            throw new NullPointerException("Destination is null");
        }
        // A missing source is reported as NullPointerException rather than as an IOException.
        if (!src.exists()) {
            throw new NullPointerException("Source file not found.");
        }

        BufferedInputStream bis = null;
        FileInputStream fis = null;

        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            if (dst.exists()) {
                dst.delete();
            }
            fis = new FileInputStream(src);
            bis = new BufferedInputStream(fis);

            fos = new FileOutputStream(dst);
            bos = new BufferedOutputStream(fos);
            byte[] buffer = new byte[1024];
            int read;
            read = bis.read(buffer);
            while (read != -1) {
                bos.write(buffer, 0, read);
                read = bis.read(buffer);
            }
        } finally {
            // Closing each buffered stream also closes the file stream under it, so the later
            // closes act on closed streams. If bis.close or the flush throws, the streams after it
            // stay open, and that exception replaces any thrown by the copy.
            if (bis != null) {
                bis.close();
            }
            if (bos != null) {
                bos.flush();
                bos.close();
            }
            if (fos != null) {
                fos.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
    }
}
