/*
 * Loads list images by URL: a hit in this instance's map of soft references returns at once, and a
 * miss starts a new thread that downloads and decodes the image, stores it in the map and posts it
 * through a Handler to the callback. The map is the only state the caller and the download threads
 * share, so every read and write locks on it.
 */
package com.zenrodor.util.async.groupbuy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.zenrodor.util.Utils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 列表图片的异步加载：先查内存缓存，没有再从网络下载。
 * Like app.cinema.async.AsyncImageHttpLoader without the file cache and default drawable.
 */
public class GroupBuyAsyncImageLoader {

	/**
	 * 每个 loader(即每个列表)自己的内存缓存，软引用在内存紧张时可被回收
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache;

	public GroupBuyAsyncImageLoader() {
		imageCache = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * 缓存里有就直接返回；否则返回 null，下载成功后在调用线程上回调 imageCallback。
	 * A failed download makes no callback, so the row keeps its layout image.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		// Locked because download threads put into the same map while callers read it.
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl)) {
				// The soft reference may already be cleared; a cleared entry falls through to a
				// fresh download whose put replaces it.
				Drawable drawable = imageCache.get(imageUrl).get();
				if (drawable != null) {
					return drawable;
				}
			}
		}

		// A Handler built with no Looper binds to the calling thread's Looper, so the callback
		// runs on the caller's thread, which must have one.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};

		// Each miss starts its own thread, so two calls for one URL before the first finishes
		// download it twice, and the later put wins.
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				// Null means the download failed, so nothing is cached and no message is sent.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}
		}.start();
		// Null tells the caller the image arrives later through the callback.
		return null;
	}

	/**
	 * 下载图片；非 200 响应、网络错误或不是图片时为 null
	 */
	private static Drawable loadImageFromUrl(String imageUrl) {
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(imageUrl);
			conn = (HttpURLConnection) url.openConnection();
			if (conn.getResponseCode() != 200) {
				return null;
			}
			is = conn.getInputStream();
			Bitmap b = BitmapFactory.decodeStream(is);
			if (b == null) {
				return null;
			}
			return new BitmapDrawable(b);
		} catch (Exception e) {
			Utils.println("GroupBuyAsyncImageLoader", " load failed: " + imageUrl + " " + e);
			return null;
		} finally {
			// The finally block also runs on the early returns, so the stream and connection are
			// released on every path.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 图片下载完成的回调，在调用 loadDrawable 的线程上执行
	 */
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
