/*
 * Loads images by URL without blocking the caller. loadDrawable answers from an in-memory map of
 * soft references when it can; otherwise it starts a background thread that calls loadImageFromUrl
 * and posts the result through a Handler to the supplied ImageCallback. loadImageFromUrl tries an
 * app-private file named from the URL's hash before an HTTP GET. The map is static, so every
 * loader instance shares it, and each access to it is synchronized on the map itself.
 */
package com.zenrodor.app.discount.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.zenrodor.app.cinema.async.ImageCallback;
import com.zenrodor.util.Utils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageHttpLoader {

    /**
     * Soft references let the garbage collector reclaim cached drawables under memory pressure; a
     * cleared entry is then treated as a miss and reloaded.
     */
    private static HashMap<String, SoftReference<Drawable>> imageCache;

    public AsyncImageHttpLoader() {
        if (AsyncImageHttpLoader.imageCache == null)
            AsyncImageHttpLoader.imageCache = new HashMap<String, SoftReference<Drawable>>();
    }

    /**
     * A cache hit returns the drawable synchronously. A miss returns null at once and delivers the
     * drawable later through imageCallback, using defaultDrawable when loading fails.
     */
    public Drawable loadDrawable(final Context context, final String imageUrl,
            final ImageCallback imageCallback, final Drawable defaultDrawable) {
        SoftReference<Drawable> softReference;
        synchronized (imageCache) {
            softReference = imageCache.get(imageUrl);
        }
        if (softReference != null) {
            Drawable drawable = softReference.get();
            if (drawable != null) {
                return drawable;
            }
        }
        // The no-argument Handler binds to the calling thread's Looper, so imageLoaded runs on
        // that thread rather than on the worker; the caller therefore needs a Looper, normally the
        // UI thread's.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
            }
        };
        new Thread() {
            @Override
            public void run() {
                Drawable drawable = loadImageFromUrl(context, imageUrl);
                // On failure any stale entry is removed, so the default drawable is never cached
                // under the URL and the next call retries the load.
                synchronized (imageCache) {
                    if (drawable != null)
                        imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                    else {
                        imageCache.remove(imageUrl);
                        drawable = defaultDrawable;
                    }
                }
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            }
        }.start();
        return null;
    }

    // Reads the image from local storage if cached there, otherwise downloads and caches it.
    private static Drawable loadImageFromUrl(Context context, String urlString) {
        // The file name depends only on the URL's String hashCode; for example, a hash of -123
        // gives the file name img-123.
        String filename = "img" + urlString.hashCode();
        Drawable drawable = null;

        InputStream inputStream;
        boolean isFromLocal = true;
        try {
            // openFileInput throws when no such file exists, which sends control to the HTTP
            // branch.
            inputStream = context.openFileInput(filename);
            Utils.println("3gBoxStorage", "Resource(" + urlString + ") located at local storage.");
        } catch (Exception e) {
            try {
                URL url = new URL(urlString);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // Any status other than 200, and any URL or connection error, yields null, which
                // loadDrawable replaces with defaultDrawable.
                if (httpURLConnection.getResponseCode() == 200) {
                    inputStream = httpURLConnection.getInputStream();
                    isFromLocal = false;
                } else {
                    return drawable;
                }
            } catch (Exception ex) {
                return drawable;
            }
        }
            
        try {
            // Only network downloads are re-encoded, as lossless PNG into private storage, so the
            // next load of the same URL reads the file instead.
            if (!isFromLocal) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap == null)
                    return null;
                drawable = new BitmapDrawable(bitmap);
                
                FileOutputStream fileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
                Utils.println("3gBoxStorage", "Resource(" + urlString + ") saved to local storage.");
            } else {
                drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream));
            }
        } catch (Exception e) {
            return null;
        } finally {
            try { inputStream.close(); } catch (Exception e) { }
        }

        return drawable;
    }
}
