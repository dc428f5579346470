/*
 * Fills list rows from ImageAndText items, each row showing a name, two price lines and an image
 * loaded asynchronously by GroupBuyAsyncImageLoader. getView reuses recycled rows through a
 * GroupBuyViewCache stored as the row's tag. It tags each ImageView with its item's URL and shows
 * an already-available drawable at once. When a download finishes later, the callback finds the
 * ImageView in the ListView by that URL tag, so a row recycled for another item is not given the
 * wrong image.
 */
package com.zenrodor.util.async;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenrodor.R;
import com.zenrodor.util.async.groupbuy.GroupBuyAsyncImageLoader;
import com.zenrodor.util.async.groupbuy.GroupBuyViewCache;

import java.util.List;

/**
 * 商品列表的 Adapter：每行一张网络图片、名称和两行价格。
 * Built like GroupBuyImageAndTextListAdapter; the row R.xml.zenrodor_v3_image_and_text_row holds
 * the ids image, name, price and baseprice.
 */
public class ImageAndTextListAdapter extends ArrayAdapter<ImageAndText> {
	/**
	 * 图片到达时按 URL tag 找回对应行的 ImageView
	 */
	private ListView listView;

	/**
	 * One loader per adapter, created in the constructor and used for every row.
	 */
	private GroupBuyAsyncImageLoader asyncImageLoader;

	public ImageAndTextListAdapter(Activity activity, List<ImageAndText> imageAndTexts, ListView listView) {
		// 每行的视图在 getView() 中创建，资源 id 0 不会被使用
		super(activity, 0, imageAndTexts);
		this.listView = listView;
		asyncImageLoader = new GroupBuyAsyncImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context is the Activity passed to the constructor. Its LayoutInflater is used to
		// build new rows.
		Activity activity = (Activity) getContext();

		View rowView = convertView;
		GroupBuyViewCache viewCache;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.xml.zenrodor_v3_image_and_text_row, null);
			viewCache = new GroupBuyViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (GroupBuyViewCache) rowView.getTag();
		}

		ImageAndText imageAndText = getItem(position);

		String imageUrl = imageAndText.getImageUrl();
		ImageView imageView = viewCache.getImageView();
		// The tag must be set before loadDrawable, because the callback finds the view through
		// this tag. Re-tagging a recycled row with the new URL stops a late download for the old
		// URL from landing on it.
		imageView.setTag(imageUrl);
		Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
				new GroupBuyAsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						// The lookup returns null when no visible row carries this URL any more,
						// and the drawable is then dropped. If several rows share the URL,
						// findViewWithTag returns only the first one found.
						ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
		if (cachedImage != null) {
			imageView.setImageDrawable(cachedImage);
		} else {
			// The image is cleared while loading, so a recycled row does not keep showing the
			// previous item's picture.
			imageView.setImageDrawable(null);
		}

		viewCache.getTitleTextView().setText(imageAndText.getTitle());
		viewCache.getPriceTextView().setText(imageAndText.getPrice());
		viewCache.getOrigPriceTextView().setText(imageAndText.getBasePrice());
		return rowView;
	}
}
