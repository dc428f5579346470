/*
 * Binds GroupBuyImageAndText items to rows of a ListView, reusing recycled rows together with
 * their GroupBuyViewCache. Each row's picture comes from GroupBuyAsyncImageLoader. getView tags
 * the row's ImageView with the item's image URL. When a load finishes later, the callback searches
 * the shared listView for that tag, so an image only lands on a row that still carries that URL.
 */
package com.zenrodor.util.async.groupbuy;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrodor.R;

import java.util.List;

/**
 * 该Adapter负责显示团购列表的ListView项
 * 
 * */
public class GroupBuyImageAndTextListAdapter extends
		ArrayAdapter<GroupBuyImageAndText> {
	/**
	 * The async callback searches this view's live rows by tag, so it has to be the ListView this
	 * adapter is attached to, or no row will be found.
	 */
	private ListView listView;

	// 加快列表性能，可用於在内存中暂存数据
	private GroupBuyAsyncImageLoader asyncImageLoader;
	public static int count=1; 

	public GroupBuyImageAndTextListAdapter(Activity activity,
			List<GroupBuyImageAndText> imageAndTexts, ListView listView) {
		// 由于每一列的视图都在 getView() 中创建，这里传入的资源id 0 不会被使用；
		// imageAndTexts是传递进来的列表中每一项的数组封装。
		super(activity, 0, imageAndTexts);
		this.listView = listView;
		// 允许内存缓存数据
		asyncImageLoader = new GroupBuyAsyncImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because the constructor only accepts an Activity as the context it passes
		// to super.
		Activity activity = (Activity) getContext();

		View rowView = convertView;

		// Cache the views
		GroupBuyViewCache viewCache;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			// Only reached when no recycled row is supplied. The new row's cache is stored as its
			// tag, so later reuse skips the lookups.
			rowView = inflater.inflate(R.xml.zenrodor_v3_tuangou_list_item, null);

			//这里缓存每个视图的实例，用来加快跳到前一页后的显示速度
			viewCache = new GroupBuyViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (GroupBuyViewCache) rowView.getTag();
		}

		// Fill data
		GroupBuyImageAndText imageAndText = getItem(position);

		//为每一项指定网络图片
		String imageUrl = imageAndText.getImageUrl();
		ImageView imageView = viewCache.getImageView();
		// Retagging replaces the URL left by the previously bound item, so a late callback for the
		// old URL no longer matches this view. If two visible rows share one URL, findViewWithTag
		// returns only the first match, and only that row is updated.
		imageView.setTag(imageUrl);
		// 参数中的第一个或第二个分别指定每一个ListView项的图片URL和回调接口
		Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
				new GroupBuyAsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						ImageView imageViewByTag = (ImageView) listView
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
		if (cachedImage != null) {
			imageView.setImageDrawable(cachedImage);
		} else {
			// Clearing on a cache miss keeps a recycled row from showing the previous item's
			// picture until the callback fills it in.
			imageView.setImageDrawable(null);
		}

		TextView titleTextView = viewCache.getTitleTextView();
	    titleTextView.setText(imageAndText.getTitle());
	    
	    TextView sellpriceTextView = viewCache.getPriceTextView();
	    sellpriceTextView.setText(imageAndText.getSellPrice());
	    
	    TextView basepriceTextView = viewCache.getOrigPriceTextView();
	    basepriceTextView.setText(imageAndText.getBasePrice());
	    // ORs in the strike-through flag so the paint's existing flags are kept. The flag stays
	    // set when the row is recycled.
	    basepriceTextView.getPaint().setFlags(basepriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	    
	    TextView discountTextView = viewCache.getDiscountTextView();	  	    
	    // A null discount is shown as "0"; the other text fields are set as given, null included.
	    discountTextView.setText(((imageAndText.getDiscount()==null)?"0":imageAndText.getDiscount()));
	    
	    TextView buypeopleTextView = viewCache.getBuyPeopleTextView();
	    buypeopleTextView.setText(imageAndText.getBuypeople());
		return rowView;
	}
}
