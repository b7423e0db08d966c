// Stand-in for com.picture.picker.PhotoUtil of hss01248's PhotoPicker (not on a Maven registry): picks one image
// through the system gallery or camera and reports a copy in the cache dir; it neither crops nor compresses.
package com.picture.picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.iwf.photopicker.utils.Initer;

public class PhotoUtil {
    private static final SparseArray<PhotoCallback> sCallbacks = new SparseArray<>();

    public static void init(Context context, Initer initer) {
        initer.init(context);
    }

    public static Builder begin() {
        return new Builder();
    }

    public static Builder cropAvatar(boolean fromCamera) {
        return begin().setFromCamera(fromCamera);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PhotoCallback callback = sCallbacks.get(requestCode);
        if (callback == null) return;
        sCallbacks.remove(requestCode);
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel(requestCode);
            return;
        }
        File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            Object thumb = data.getExtras() != null ? data.getExtras().get("data") : null;
            if (data.getData() != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            } else if (thumb instanceof Bitmap) {
                ((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                throw new IOException("no image returned");
            }
        } catch (IOException | RuntimeException e) {
            callback.onFail(e.getMessage(), e, requestCode);
            return;
        }
        callback.onSuccessSingle(file.getPath(), file.getPath(), requestCode);
    }

    public static class Builder {
        private boolean mFromCamera;

        public Builder setFromCamera(boolean fromCamera) {
            mFromCamera = fromCamera;
            return this;
        }

        /**
         * Ignored: this stub always picks a single image and never reports through onSuccessMulti.
         */
        public Builder setMaxSelectCount(int count) {
            return this;
        }

        public Builder setNeedCropWhenOne(boolean needCrop) {
            return this;
        }

        public void start(Activity activity, int requestCode, PhotoCallback callback) {
            Intent intent = mFromCamera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            try {
                activity.startActivityForResult(intent, requestCode);
                sCallbacks.put(requestCode, callback);
            } catch (ActivityNotFoundException e) {
                callback.onFail(e.getMessage(), e, requestCode);
            }
        }
    }
}
