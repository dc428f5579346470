/*
 * Gallery subclass with only the layout-inflation constructor, which passes context and attributes
 * straight to Gallery.
 */
package com.zenrodor.app.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 布局文件中使用的 Gallery（商城推荐图、商品图片、团购分类标签）。
 */
public class GalleryEx extends Gallery {

	public GalleryEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
