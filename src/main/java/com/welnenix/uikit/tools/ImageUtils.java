/*
 * Static image helpers around compression. compressImage wraps CompressObservable as an RxJava
 * Observable. readPictureDegree and isRotateBitmap turn EXIF orientation into a rotation matrix,
 * which rotateBitmapByDegree applies. decodeBitmap retries at smaller scales after memory errors,
 * and saveBitmap writes a JPEG to a StorageUtils temp file. CompressObservable reads
 * DEFAULT_QUALITY as its compression quality and MAX_PIC_SIZE as its size threshold in bytes.
 */
package com.welnenix.uikit.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.welnenix.component.utils.StorageUtils;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 圖片工具類
 */
public class ImageUtils {

	/**
	 * This field is public and mutable, so a change affects every later compression.
	 */
	public static int DEFAULT_QUALITY = 75;

	public static final int MAX_PIC_SIZE = 500 * 1024;

	public static Observable<String> compressImage(String originPicPath) {
		// onAssembly lets any registered RxJava assembly hook wrap the observable; nothing runs
		// until subscription.
		return RxJavaPlugins.onAssembly(
				new CompressObservable(originPicPath));
	}

	/**
	 * 进行图片旋转
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, Matrix matrix) {
		Bitmap returnBm = null;
		try {
			// Passing true filters pixels while rotating; on OutOfMemoryError the method returns
			// null.
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		return returnBm;
	}

	public static boolean isRotateBitmap(String imgPath, Matrix matrix) {
		int degree = readPictureDegree(imgPath);
		if(degree==0||degree==360){
			return false;
		}else{
			// postRotate composes onto whatever the caller's matrix already holds.
			matrix.postRotate(degree);
			return true;
		}
	}

	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION
					, ExifInterface.ORIENTATION_NORMAL);
			// Mirrored or transposed orientations, and files whose EXIF can't be read, all give 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 解析Bitmap
	 */
	public static Bitmap decodeBitmap(String path, int inSampleSize) {
		Bitmap bitmap = null;
		if (inSampleSize < 1) {
			inSampleSize = 1;
		}
		// Example: a decode at inSampleSize 2 that throws OutOfMemoryError retries at 3, then 4. A
		// null result or any other exception ends the loop with null.
		while (bitmap == null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = inSampleSize;
				bitmap = BitmapFactory.decodeFile(path, options);
				// 无法解析时不再重试
				if (bitmap == null) {
					break;
				}
			} catch (OutOfMemoryError e) {
				inSampleSize++;
			} catch (Exception e) {
				break;
			}
		}
		return bitmap;
	}

	public static String saveBitmap(Bitmap bitmap) {
		try {
			File tempFile = StorageUtils.getTmepMeregePicAbsolutePath();
			if(!tempFile.exists()){
				tempFile.getParentFile().mkdirs();
				tempFile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(tempFile);
			// The bitmap is written as a JPEG at quality 100; on IOException the method returns an
			// empty string instead of a path.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			return tempFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

}
