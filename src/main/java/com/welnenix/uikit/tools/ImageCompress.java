/*
 * Writes a bitmap to path as JPEG at the given quality, overwriting any file already there.
 */
package com.welnenix.uikit.tools;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩写文件
 */
public class ImageCompress {

	public static void compressBitmap(Bitmap bitmap, int quality, String path, boolean recycle) throws IOException {
		if (bitmap == null) {
			throw new IOException("bitmap is null");
		}
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} finally {
			out.close();
			if (recycle) {
				bitmap.recycle();
			}
		}
	}
}
