// Stand-in for com.abbott.mutiimgloader.util.JImageLoader of MutiImgLoader (not on a Maven registry): loads the
// images (URL or file path, the default picture where one fails), merges them and saves a PNG in the cache dir.
package com.abbott.mutiimgloader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.abbott.mutiimgloader.weixin.WeixinMerge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class JImageLoader {
    private final Context mContext;
    private int mDefaultPic;

    public interface CallBack {
        void onSuccess(String imgUrl);

        void onFalied();
    }

    public JImageLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    public void configDefaultPic(int resId) {
        mDefaultPic = resId;
    }

    public void displayImages(final List<String> urls, final WeixinMerge merge, final CallBack callBack) {
        new Thread(() -> {
            try {
                List<Bitmap> bitmaps = new ArrayList<>();
                for (String url : urls.subList(0, Math.min(urls.size(), 9))) {
                    Bitmap bitmap = load(url);
                    if (bitmap == null) bitmap = BitmapFactory.decodeResource(mContext.getResources(), mDefaultPic);
                    if (bitmap == null) throw new IllegalStateException("no image for " + url);
                    bitmaps.add(bitmap);
                }
                if (bitmaps.isEmpty()) throw new IllegalStateException("no images");
                File file = new File(mContext.getCacheDir(), "merge_" + System.currentTimeMillis() + ".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    merge.merge(bitmaps, 240).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                callBack.onSuccess(file.getPath());
            } catch (Exception e) {
                callBack.onFalied();
            }
        }).start();
    }

    private static Bitmap load(String url) {
        if (url == null) return null;
        if (!url.startsWith("http")) return BitmapFactory.decodeFile(url);
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
