/*
 * Static helpers that start the activities used to obtain an image: the app's PhotoEditActivity,
 * the system gallery, or the camera. Each launches its target with startActivityForResult, so the
 * caller receives the outcome in onActivityResult under the given request code. The camera helper
 * also prepares the output file and returns its path.
 */
package com.welnenix.uikit.widget.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.welnenix.uikit.util.ShowUtils;

import java.io.File;
import java.io.IOException;

public class ImageCorpSkip {

    /**
     * 跳转至PhotoEdit
     *  @param activity
     * @param requestCode
     */
    public static void redirectCropActivity(Activity activity, String optionTag, int requestCode) {
        Intent intent = new Intent(activity, PhotoEditActivity.class);
        intent.putExtra("OPTION_TAG", optionTag);
        intent.putExtra("wherefrom", "selector_bottom_Gone");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转至手机相册
     */
    public static void redirectSeletPhotActivity(Activity activity, int requestCode) {
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, requestCode);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException ex) {
            // A missing gallery app only produces a toast, and no result arrives for the request
            // code.
            ShowUtils.showToast(activity, "打开相册失败!");
        }
    }

    /**
     * 跳转至相机
     */
    public static String redirectTakePhotActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stays empty if creating the file fails; the camera is still launched, but without
        // EXTRA_OUTPUT.
        String filePath = "";
        try {
            // The same temp.jpg name is reused, so each capture replaces the previous one.
            File outFile = new File(getCameraFilePath(), "temp.jpg");
            outFile.createNewFile();
            filePath = outFile.getPath();
            // The file is shared through a FileProvider whose authority is the package name plus
            // .fileprovider, which has to match the provider the app declares.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", outFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.startActivityForResult(intent, requestCode);
        return filePath;
    }

    /**
     * 取图片存放目录
     */
    private static String getCameraFilePath() {

        File sdcardRootFile = Environment.getExternalStorageDirectory();
        File imagePath = new File(sdcardRootFile, "/imageClip");
        if (!imagePath.exists()) {
            // mkdir creates only the last directory level, directly under the external storage
            // root.
            imagePath.mkdir();
        }
        return imagePath.getAbsolutePath();
    }

}
