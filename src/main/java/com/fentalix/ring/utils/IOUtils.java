/*
 * Stream and cursor helpers that log failures instead of throwing them: copy one stream into
 * another through a 4 KB buffer, close resources while skipping nulls, and create a file that does
 * not yet exist.
 */
package com.fentalix.ring.utils;

import android.database.Cursor;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;

public class IOUtils {

    private static final Logger LOG = LogFactory.getLogger(IOUtils.class.getSimpleName());
    private static final int BUFFER_SIZE = 1024 * 4;

    /**
     * Copies until read returns -1 and returns the bytes written; on a failure it logs and returns
     * the partial count, leaving both streams open.
     */
    public static long copyStream(InputStream playout, OutputStream response) {

        int totalRead = 0;
        try {

            byte[] buffer = new byte[BUFFER_SIZE];
            int numBytesRead;
            while ((numBytesRead = playout.read(buffer, 0, buffer.length)) != -1) {
                response.write(buffer, 0, numBytesRead);
                totalRead += numBytesRead;
            }
        } catch (Exception e) {
        	LOG.error("copyStream failed", e);
        }
        return totalRead;
    }

    public static long copyAndCloseStream(InputStream playout, OutputStream response) {
        try {
            return copyStream(playout, response);
        } finally {
            close(playout);
            close(response);
        }
    }

    public static void close(Closeable... closeable) {
        // Each resource is closed in its own try, so an IOException from one still lets the rest
        // close.
        for (Closeable ca : closeable) {
            if (ca != null) {
                try {
                    ca.close();
                } catch (IOException e) {
					LOG.error("close failed", e);
                }
            }
        }
    }

    public static void close(Cursor closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
				LOG.error("close failed", e);
            }
        }
    }

    /**
     * 创建不存在的文件
     */
    public static boolean createFile(File file) {
        // An existing file counts as success; false comes only from an IOException, for example
        // when the parent directory is missing.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
				LOG.error("createFile failed", e);
                return false;
            }
        }
        return true;
    }
}
