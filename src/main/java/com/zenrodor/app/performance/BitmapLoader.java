/*
 * Downloads one image per list row off the UI thread and hands it to that row's ImageInfo.
 * download starts one AsyncTask per call: doInBackground fetches and decodes the URL, and
 * onPostExecute, on the UI thread, stores the bitmap and asks the list to redraw. The task holds
 * the ImageInfo only weakly, so if it has been collected the result is dropped.
 */
package com.zenrodor.app.performance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zenrodor.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapLoader {

	public static void download(String url, ActivityPerformanceIndex.ImageInfo img_info) {
		BitmapDownloaderTask task = new BitmapDownloaderTask(img_info);
		task.execute(url);
	}
	
	static class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
	    private final WeakReference<ActivityPerformanceIndex.ImageInfo> imageInfoReference;

	    public BitmapDownloaderTask(ActivityPerformanceIndex.ImageInfo img_info) {
	        imageInfoReference = new WeakReference<ActivityPerformanceIndex.ImageInfo>(img_info);
	    }

	    @Override
	    protected Bitmap doInBackground(String... params) {
	        return loadImageFromUrl(params[0]);
	    }


	    /**
	     * Returns null on any failure, including a malformed URL or undecodable data, so the row
	     * keeps no image. The stream is closed whenever it was opened.
	     */
	    public Bitmap loadImageFromUrl(String url)
		{
			Bitmap bitmap = null;
			InputStream i = null;
			
			try {
				
				URL m = new URL(url);
				i = (InputStream) m.getContent();
				bitmap = BitmapFactory.decodeStream(i);
				
			} catch (MalformedURLException e1) {
				Utils.println("MalformedURLException ");
				e1.printStackTrace();
			} catch (IOException e) {
				Utils.println("IOException ");
				e.printStackTrace();
			} catch (Exception e){
				Utils.println("Exception ");
				e.printStackTrace();
			} finally {
				if (i != null) {
					try {
						i.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bitmap;
		}
	    

	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	        // A cancelled task stores null rather than the decoded image.
	        if (isCancelled()) {
	            bitmap = null;
	        }

	        Utils.println("List", " loading");

	        if (imageInfoReference != null) {
	            ActivityPerformanceIndex.ImageInfo img_info = imageInfoReference.get();
	            // Null once the ImageInfo has been collected, in which case nothing is stored or
	            // redrawn.
	            if (img_info != null) {
	            	img_info.setBitmap(bitmap);
	            	Utils.println("List", " loaded");
	                img_info.notifyBitmapChanged();
	            }
	        }
	        
	        Utils.println("List", " load finished");
	    }
	}
}
