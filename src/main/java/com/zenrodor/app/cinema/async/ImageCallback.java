/*
 * Receives a loaded drawable together with the URL that was requested.
 */
package com.zenrodor.app.cinema.async;

import android.graphics.drawable.Drawable;

/**
 * 回调接口，图像加载完成后可以执行加载图片的动作
 */
public interface ImageCallback {
		
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
}
