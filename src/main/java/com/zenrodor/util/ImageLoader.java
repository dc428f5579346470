/*
 * Downloads one image from a URL on an AsyncTask background thread and shows it in an ImageView.
 * download starts a task per call. The task decodes the stream in doInBackground. onPostExecute
 * runs on the UI thread and sets the bitmap only if the task was not cancelled, decoding produced
 * a bitmap, and the view has not been collected.
 */
package com.zenrodor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * 在后台线程下载网络图片，下载完成后显示到 ImageView 上。
 * Same way of loading as app.performance.BitmapLoader, but the result goes to an ImageView.
 */
public class ImageLoader {

	/**
	 * There is no caching and no de-duplication. If two calls target the same ImageView, both
	 * tasks set their bitmap, so whichever finishes last wins.
	 */
	public static void download(String url, ImageView imageView) {
		BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
		task.execute(url);
	}

	static class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * 弱引用，页面关闭后不因下载而保留 ImageView
		 */
		private final WeakReference<ImageView> imageViewReference;

		public BitmapDownloaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadImageFromUrl(params[0]);
		}

		/**
		 * URL 错误、网络错误或不是图片时返回 null
		 */
		private Bitmap loadImageFromUrl(String url) {
			Bitmap bitmap = null;
			InputStream i = null;
			try {
				URL m = new URL(url);
				// If the URL's content is not an InputStream, the cast throws ClassCastException.
				// That exception is caught below like any network error, and null is returned.
				i = (InputStream) m.getContent();
				// decodeStream returns null when the bytes are not a decodable image, so a bad
				// response also ends as null.
				bitmap = BitmapFactory.decodeStream(i);
			} catch (Exception e) {
				Utils.println("ImageLoader", " load failed: " + url + " " + e);
			} finally {
				if (i != null) {
					try {
						i.close();
					} catch (Exception e) {
					}
				}
			}
			return bitmap;
		}

		/**
		 * 下载失败时保留 ImageView 原来的图片
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (isCancelled() || bitmap == null) {
				return;
			}
			ImageView imageView = imageViewReference.get();
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
