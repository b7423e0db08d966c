package com.welnenix.uikit.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Provides application storage paths
 */
public class BasicStorageUtils {
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String FILE_TEMP_PIC="temp_img";
    private BasicStorageUtils() {
    }

    /**
     * Returns application cache directory.<br />
     * Cache directory will be on SD card ("/Android/data/[app_package_name]/cache") when preferred and available.
     * Otherwise cache directory will be on device memory.
     *
     * @param context  Application context
     * @param preferExternal Whether prefer external location for cache
     * @return Cache {@link File directory}
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        // Stays null unless the external branch below runs and succeeds, so the fallbacks that
        // follow decide the result.
        File appCacheDir = null;
        String externalStorageState;
        // Some environments throw here instead of returning a state; an empty state then counts as
        // "not mounted", so external storage is skipped.
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        } catch (IncompatibleClassChangeError e) {
            externalStorageState = "";
        }
        // External cache needs all three: the caller prefers it, the medium is mounted and the
        // write permission is granted. Any one failing falls through to internal storage.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        // Last resort when getCacheDir() returns null; the path is built by hand from the package
        // name and is not created here.
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * Returns the application cache directory on external storage, creating it with a ".nomedia" file if needed.
     *
     * @param context Application context
     * @return Cache {@link File directory}, or null if it can't be created
     */
    private static File getExternalCacheDir(Context context) {
        // Builds <external root>/Android/data/<package>/cache, e.g.
        // /storage/emulated/0/Android/data/com.example/cache.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            // A null return makes getCacheDirectory fall back to internal cache.
            if (!appCacheDir.mkdirs()) {
                Log.v(BasicStorageUtils.class.getSimpleName(), "Unable to create external cache directory");
                return null;
            }
            // The ".nomedia" file is only attempted when the directory was just created; a failure
            // is logged and the directory is still returned.
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e1) {
                Log.i(BasicStorageUtils.class.getSimpleName(),
                        "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission also grants when the calling process holds the permission,
        // not only this app.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns application cache directory. Cache directory will be on SD card or on internal device memory if there is
     * no SD card. <br />
     * It can be used for storing downloaded content, as well as for storing temporary files (images cache).
     * The method is equal to call method {@link BasicStorageUtils#getCacheDirectory(Context, boolean)} with
     * "preferExternal=true" parameter:
     * <br />
     * <br />
     * <code>
     * getCacheDirectory(context, true);
     * <code/>
     *
     * @param context Application context
     * @return Cache {@link File directory}
     */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    public static String getCachePath(Context context) {
        File fileCacheDir = getCacheDirectory(context, true);
        // getCacheDirectory never returns null, so the right-hand branch is not reached in
        // practice.
        return (fileCacheDir != null) ? fileCacheDir.getAbsolutePath() : context.getCacheDir().getAbsolutePath();
    }

    private static String getCachePicPath(Context context) {
        // Subdirectory "temp_img" under the chosen cache directory; the mkdirs result is ignored.
        String picDir = getCachePath(context) + File.separator+FILE_TEMP_PIC;
        File mFile = new File(picDir);
        if(!mFile.exists()) {
            mFile.mkdirs();
        }
        return picDir;
    }

    public static File getTmepPicAbsolutePath(Context context) throws IOException {
        // File name is the current time in milliseconds plus ".temp", so two calls in the same
        // millisecond get the same path.
        String picDir = getCachePicPath(context) + File.separator
                + System.currentTimeMillis() + ".temp";
        File file = new File(picDir);
        // createNewFile only runs when the parent is missing; otherwise the returned File may not
        // exist yet on disk.
        if (!file.getParentFile().exists()) {
            file.createNewFile();
        }
        return file;
    }

    public static String getTmepPicsAbsolutePath(Context context) {
        String picDir=null;
        try {
            picDir = getCachePicPath(context) + File.separator
                    + System.currentTimeMillis() + ".temp";
            File file = new File(picDir);
            if (!file.getParentFile().exists()) {
                file.createNewFile();
            }
            picDir = file.getAbsolutePath();
        } catch (Exception e) {
            picDir = "";
        }
        return picDir;
    }
}
