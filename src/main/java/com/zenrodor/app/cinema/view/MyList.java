/*
 * A vertical, centred list of single-line TextViews built once in the constructor: a header row
 * with the title, a middle-styled row for each item but the last, and a bottom-styled row for the
 * last item. itemsView keeps the item rows in list order; the header row is not stored there.
 */
package com.zenrodor.app.cinema.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;

import java.util.ArrayList;

public class MyList extends LinearLayout {
	protected TextView[] itemsView;	// 在此，并不会真正调用某一个TextView的监听器
	
	private Context context;
	private int count;
	
	
	/**
	 * Only sets orientation and gravity; the public-facing constructors call it before adding
	 * rows.
	 */
	private MyList(Context c) {
		super(c);
		this.context = c;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
	}
	
	protected MyList(Context c, ArrayList<String> items) {
		this(c, items, null);
	}
	
	protected MyList(Context c, ArrayList<String> items, String title) {
		this(c);
		
		// A null or empty list returns after the base setup, leaving itemsView null, count zero
		// and no rows at all.
		if(items == null || items.size() <= 0) {
			return;
		}
		
		this.count = items.size();
		itemsView = new TextView[count];
		
		title = (title == null ? "" : title);
		this.currentList(items, title == null ? "" : title);
		
	}
	
	
	/*************************************************************************	
	 * 
	 *  Private
	 * 
	 ************************************************************************/
	/*
	 * 定制List
	 */
	private void currentList (ArrayList<String> items, String title) {
		
		this.addView(this.currentItemView(title, R.drawable.zenrodor_v3_train_hotcity_header, R.color.white));
		
		// j is count-1, so indexes 0..count-2 get the middle background; e.g. 3 items give rows 0
		// and 1 as middle and 2 as bottom, and a single item skips the loop and gets only the
		// bottom row.
		for(int i=0,j=this.count-1; i<j; i++) {
			TextView itemView = this.currentItemView(items.get(i), R.drawable.cinema_list_item_middle_bg,R.color.gray_bold);
			this.itemsView[i] = itemView;
			this.addView(itemView);
		}
		
		TextView itemView = this.currentItemView(items.get(this.count-1), R.drawable.cinema_list_item_bottom_bg,R.color.gray_bold);
		this.itemsView[this.count-1] = itemView;
		this.addView(itemView);
		
	}
	
	
	/*
	 * 定制ListItem
	 */
	private TextView currentItemView(String value, int bgId, int textColor) {
		TextView itemView = new TextView(this.context);
		itemView.setBackgroundResource(bgId);
		itemView.setGravity(Gravity.CENTER_VERTICAL);
		itemView.setText(value);
		// textColor 是颜色资源 id，需要先解析成颜色值
		itemView.setTextColor(this.context.getResources().getColor(textColor));
		itemView.setTextSize(16f);
		// Padding is in raw pixels, not density-independent units.
		itemView.setPadding(22, 0, 0, 0);
		itemView.setSingleLine();
		
		return itemView;
	}
	

}
