package com.fentalix.ring.helper;

import android.os.Environment;

import java.io.File;

/**
 * Paths under external storage in MobiRing. Each path is built once and cached in a static field.
 */
public class SDcardHelper {
    /**
     * Directory names
     */
    private static final String ROOT_DIR_NAME = "MobiRing";

    /**
     * Common file names
     */
    private static final String LOG_NAME = "lot.txt";

    /**
     * Cache Dir
     */
    private static final String TEMP = "temp";

    private static String ROOT_DIR;
    private static String LOG_FILENAME;
    private static String TEMP_DIR;

    /**
     * Get external storage dir
     *
     * @return external storage dir
     */
    private static String getExternalStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Get the root directory of application
     *
     * @return root directory of application
     */
    private static String getAppRootDir() {

        // The folder is created only on the first call. The path is returned whether or not mkdirs
        // succeeded.
        if (ROOT_DIR == null) {
            StringBuffer sb = new StringBuffer();
            sb.append(getExternalStorageDir()).append(File.separator).append(ROOT_DIR_NAME);
            ROOT_DIR = sb.toString();
            File rootDir = new File(ROOT_DIR);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
        }
        return ROOT_DIR;
    }


    /**
     * Get the log file name
     *
     * @return log file name
     */
    public static String getLogFileName() {
        // Only the path is built here. The file itself is not created, though getAppRootDir
        // creates its folder.
        if (LOG_FILENAME == null) {
            StringBuffer sb = new StringBuffer();
            sb.append(getAppRootDir()).append(File.separator).append(LOG_NAME);
            LOG_FILENAME = sb.toString();
        }
        return LOG_FILENAME;
    }

    /**
     * Get the temporary file path
     *
     * @return the temporary file path
     */
    public static String getTempDir() {
        // Creates MobiRing/temp on the first call, then returns the cached path.
        if (TEMP_DIR == null) {
            StringBuffer sb = new StringBuffer();
            sb.append(getAppRootDir()).append(File.separator).append(TEMP);
            TEMP_DIR = sb.toString();
            File tempDir = new File(TEMP_DIR);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
        }
        return TEMP_DIR;
    }

}
