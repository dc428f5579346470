/*
 * Fetches images in three tiers: a shared memory map of soft references, then a private app file,
 * then HTTP. loadDrawable returns a memory hit at once; otherwise it returns null, and a new
 * thread runs loadImageFromUrl, updates the map and posts the image, or the caller's default, to a
 * Handler that calls ImageCallback.imageLoaded. Downloaded images are saved as PNG files so later
 * loads skip the network.
 */
package com.zenrodor.app.cinema.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.zenrodor.util.Utils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步图片http加载，先检测本地缓存，然后检查HTTP
 * 
 */
public class AsyncImageHttpLoader {
	
	/**
	 * Static, so all loader instances share one map; each access takes the class lock because
	 * worker threads write to it.
	 */
	private static HashMap<String, SoftReference<Drawable>> imageCache;
	
	public AsyncImageHttpLoader() {
		synchronized (AsyncImageHttpLoader.class) {
			// Each new loader replaces the shared map, dropping what earlier instances had cached.
			imageCache = new HashMap<String, SoftReference<Drawable>>();
		}
	}
	
	// 从指定imageUrl获取Drawable. 分三步:
	// 1. 检查缓存(HashMap<String, SoftReference<Drawable>>)
	// 2. 检查本地缓存(文件系统)
	// 3. 检查HTTP
	public Drawable loadDrawable(final Context context,
								 final String imageUrl,
								 final ImageCallback imageCallback,
								 final Drawable defaultDrawable) {
		// 检查缓存
		synchronized (AsyncImageHttpLoader.class) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softDrawableRef = imageCache.get(imageUrl);
			// The collector may have cleared the soft reference; a null here falls through to an
			// asynchronous reload.
			Drawable drawable = softDrawableRef.get();
			if (drawable != null) {
				return drawable;
			} 
		}
		
		}
		// 缓存未命中时，创建一个handler
		// 回调imageCallback.imageLoaded去处理图像
		final Handler handler = new Handler() {
			
			// The no-argument Handler binds to the Looper of the thread that called loadDrawable,
			// so the callback runs there and that thread needs a Looper.
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		
		// 创建一个线程异步加载图像(本地文件或http)，如果加载成功，把Drawable存入缓存
		new Thread() {
			
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(context, imageUrl);
				if (drawable != null) {
					synchronized (AsyncImageHttpLoader.class) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				} else {
					synchronized (AsyncImageHttpLoader.class) {
						imageCache.remove(imageUrl);
					}
					// On failure the entry is dropped and the caller's default is delivered, which
					// may itself be null.
					drawable = defaultDrawable;
				}
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		
		return null;
	}
	
	// 从文件系统或者HTTP加载图像，从HTTP加载时同时把图像存入文件系统
	private static Drawable loadImageFromUrl(Context context, String imageUrl) {
		
		boolean exist = true;
		
		// A URL whose hashCode is -42, for example, is stored as the file img-42.
		String fileName = "img" + imageUrl.hashCode();
		InputStream is = null;
		HttpURLConnection conn = null;
		
		// openFileInput throws when no such private file exists, which sends control to the HTTP
		// branch.
		try {
			// 检查本地文件系统中是否已经缓存
			is = context.openFileInput(fileName);
			Utils.println("3gBoxStorage", "Resource(" + imageUrl + ") located at local storage.");
		} catch (Exception e) {
			// 如果本地系统中没有，则从网络中读取
			try {
				URL url = new URL(imageUrl);
				conn = (HttpURLConnection)url.openConnection();
				if (conn.getResponseCode() != 200) {
					conn.disconnect();
					return null;
				}
				is = conn.getInputStream();
				exist = false;
			} catch (Exception e1) {
				if (conn != null) {
					conn.disconnect();
				}
				return null;
			}
		}
		
		BitmapDrawable bd = null;
		try {
			if (!exist) {
				Bitmap b = BitmapFactory.decodeStream(is);
				if (b == null) {
					return null;
				}
				
				bd = new BitmapDrawable(b);
				
				// 缓存到本地文件系统中
				FileOutputStream fos = context.openFileOutput(fileName,
						Context.MODE_PRIVATE);
				// PNG is lossless, so the quality value has no effect; the file holds a
				// re-encoding, not the downloaded bytes.
				b.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
				
				Utils.println("3gBoxStorage", "Resource(" + imageUrl + ") saved to local storage.");
			} else {
				Bitmap b = BitmapFactory.decodeStream(is);
				if (b == null) {
					// A cached file that no longer decodes is deleted so the next load fetches it
					// again.
					context.deleteFile(fileName);
					return null;
				}
				bd = new BitmapDrawable(b);
			}
		} catch (Exception e) {
			return null;
		} finally {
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
		
		return bd;
	}
}
