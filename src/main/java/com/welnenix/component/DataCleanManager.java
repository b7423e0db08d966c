/*
 * Measures and empties the app's two cache directories. getTotalCacheSize adds up the byte counts
 * of the internal and external cache trees and turns the total into short text through formatSize.
 * clearAllCache walks the same two trees and deletes everything beneath them. The cache
 * directories themselves stay in place.
 */
package com.welnenix.component;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's internal and external cache directories.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // sizeOf treats a null or missing directory as 0 bytes, so an absent external cache adds
        // nothing to the total.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null when a directory cannot be read, and that directory then counts as
        // empty.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied before their own delete because File.delete only removes a
                // directory that is already empty.
                deleteContents(child);
                child.delete();
            }
        }
    }

    /**
     * e.g. 0 gives "0K", 1536 gives "1.50KB", 3 MiB gives "3.00MB".
     */
    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes == 0 ? "0K" : bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        BigDecimal value = new BigDecimal(bytes);
        int unit = -1;
        do {
            value = value.divide(new BigDecimal(1024));
            unit++;
        } while (value.compareTo(new BigDecimal(1024)) >= 0 && unit < units.length - 1);
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
