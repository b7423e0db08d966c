/*
 * Builds file locations for temporary pictures in a "temp_img" folder under the app cache. Every
 * call goes through tempDir, which needs BaseAppli.mContext set and creates the folder if it is
 * missing.
 */
package com.welnenix.component.utils;

import com.welnenix.component.base.BaseAppli;

import java.io.File;

/**
 * Temporary picture files under the app cache directory ("temp_img").
 */
public class StorageUtils {

    private static File tempDir() {
        // The external cache is null when shared storage is unavailable; the internal cache is
        // used then.
        File cache = BaseAppli.mContext.getExternalCacheDir();
        File dir = new File(cache != null ? cache : BaseAppli.mContext.getCacheDir(), "temp_img");
        // mkdirs returns false for an existing folder, which is fine here, so its result is not
        // checked.
        dir.mkdirs();
        return dir;
    }

    public static File getTmepPicAbsolutePath() {
        // Names come from the clock, so two calls in the same millisecond give the same file.
        return new File(tempDir(), System.currentTimeMillis() + ".temp");
    }

    public static String getTmepPicsAbsolutePath() {
        return getTmepPicAbsolutePath().getAbsolutePath();
    }

    public static File getTmepMeregePicAbsolutePath() {
        return new File(tempDir(), "merge_" + System.currentTimeMillis() + ".jpg");
    }
}
