/*
 * Emits one file path for an image. A file that is missing or no larger than
 * ImageUtils.MAX_PIC_SIZE bytes passes through unchanged. A larger one is decoded subsampled
 * toward 1080 pixels on its long side, rotated by its EXIF orientation through ImageUtils, and
 * written by ImageCompress to a StorageUtils temp file, whose path is emitted. All work runs
 * synchronously inside subscribeActual, and the CallDisposable is checked before each signal.
 */
package com.welnenix.uikit.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.welnenix.component.utils.StorageUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;

/**
 * 主要是对圖片進行壓縮
 */
public class CompressObservable extends Observable<String> {

	private String mOriginPicPath;

	public CompressObservable(String originPicPath) {
		this.mOriginPicPath = originPicPath;
	}

	@Override
	protected void subscribeActual(Observer<? super String> observer) {
		// Disposal only suppresses later signals; a decode already running is not interrupted.
		CallDisposable disposable = new CallDisposable();
		observer.onSubscribe(disposable);
		if (disposable.isDisposed()) {
			return;
		}
		// The threshold is bytes on disk, 500 * 1024 = 512000: a 600 KB file is compressed, while
		// a 400 KB file is emitted as-is.
		File imgFile = new File(mOriginPicPath);
		if (imgFile.exists() && imgFile.length()
				> ImageUtils.MAX_PIC_SIZE) {
			// 限制最大尺寸1080
			boolean isDone = false;
			Bitmap bitmap = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;//设置成了true,不占用内存，只获取bitmap宽高
				BitmapFactory.decodeFile(mOriginPicPath, options);
				// This must be reset before the second decode, or that decode would again fill in
				// bounds only and return no pixels.
				options.inJustDecodeBounds = false;
				float hh = 1080;
				float ww = 1080;
				int be = 1;
				// Sample size is the integer ratio to 1080 on the longer side, e.g. 4000x3000
				// gives 4000/1080 = 3. Square images use their width.
				if (options.outWidth >= options.outHeight && options.outWidth > hh) {// 如果宽度大的话根据宽度固定大小缩放
					be = (int) (options.outWidth / hh);
				} else if (options.outWidth < options.outHeight && options.outHeight > ww) {// 如果高度高的话根据高度固定大小缩放
					be = (int) (options.outHeight / ww);
				}
				if (be <= 0)
					be = 1;
				// The decoder rounds inSampleSize down to a power of two, so be = 3 for 4000x3000
				// decodes at 2000x1500.
				options.inSampleSize = be;//设置缩放比例
				bitmap = BitmapFactory.decodeFile
						(mOriginPicPath, options);
				Matrix matrix = new Matrix();
				// The matrix is filled only when the EXIF rotation is non-zero.
				boolean isRotate = ImageUtils.isRotateBitmap
						(mOriginPicPath, matrix);
				if (isRotate) {
					bitmap = ImageUtils.rotateBitmapByDegree(bitmap, matrix);
				}

				File tempFile = StorageUtils.getTmepPicAbsolutePath();
				// 进行压缩
				ImageCompress.compressBitmap(bitmap, ImageUtils.DEFAULT_QUALITY, tempFile.getAbsolutePath(), true);
				if (!disposable.isDisposed()) {
					observer.onNext(tempFile.getAbsolutePath());
				}
				if (!disposable.isDisposed()) {
					// isDone records that onComplete was reached, so a later IOException goes to
					// RxJavaPlugins instead of a second terminal signal.
					isDone = true;
					observer.onComplete();
				}
			} catch (IOException ex) {
				if (null != bitmap) {
					bitmap.recycle();
				}
				Exceptions.throwIfFatal(ex);
				if (isDone) {
					RxJavaPlugins.onError(ex);
				} else {
					if (!disposable.isDisposed()) {
						try {
							// If the observer throws from onError, both errors are merged into a
							// CompositeException and sent to the global handler.
							observer.onError(ex);
						} catch (Throwable inner) {
							Exceptions.throwIfFatal(inner);
							RxJavaPlugins.onError(new CompositeException(ex, inner));
						}
					}
				}
			}
		} else {
			// 不需要壓縮
			if (!disposable.isDisposed()) {
				observer.onNext(mOriginPicPath);
				observer.onComplete();
			}
		}
	}

	/**
	 * A volatile flag set by dispose and read on the subscribing thread between steps.
	 */
	private static final class CallDisposable implements Disposable {

		private volatile boolean disposed;

		CallDisposable() {
		}

		@Override
		public void dispose() {
			disposed = true;
		}

		@Override
		public boolean isDisposed() {
			return disposed;
		}
	}
}
