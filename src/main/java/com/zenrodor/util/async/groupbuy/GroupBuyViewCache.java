/*
 * Looks up the title, price, base price, discount, buyer-count and image views of one inflated row
 * on first use, then keeps them. A recycled row therefore pays for findViewById at most once per
 * view. The list adapter creates one instance per inflated row and stores it as that row's tag.
 */
package com.zenrodor.util.async.groupbuy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrodor.R;

public class GroupBuyViewCache {
	
	private View baseView;
	private TextView titleTextView;
	private TextView priceTextView;
	private TextView origPriceTextView; 
	private TextView discountTextView;
	private TextView buyPeopleTextView;
	private ImageView imageView;
	
	public GroupBuyViewCache(View baseView) {
		// The row that every getter searches; all six lookups are scoped to it.
		this.baseView = baseView;
	}
	
	public TextView getTitleTextView(){		
		// If the id is missing from the layout, findViewById yields null. The field then stays
		// null and the lookup repeats on every call.
		if(titleTextView == null){
			titleTextView = (TextView) baseView.findViewById(R.id.name);
		}
		return titleTextView;
	}
	
	public TextView getPriceTextView(){
		if(priceTextView ==null){
			priceTextView =(TextView) baseView.findViewById(R.id.price);
		}
		return priceTextView;		
	}
	
	public TextView getOrigPriceTextView(){
		if(origPriceTextView==null){
			origPriceTextView=(TextView) baseView.findViewById(R.id.baseprice);
		}
		return origPriceTextView;
	}
	
	public TextView getDiscountTextView(){
		if(discountTextView==null){
			discountTextView=(TextView) baseView.findViewById(R.id.discount);
		}
		return discountTextView;
	}
	
	public TextView getBuyPeopleTextView(){
		if(buyPeopleTextView==null){
			buyPeopleTextView=(TextView) baseView.findViewById(R.id.buypeople);
		}
		return buyPeopleTextView;
	}
	
	public ImageView getImageView(){
		if(imageView ==null){
			imageView =(ImageView) baseView.findViewById(R.id.image);
		}
		return imageView;
	}
	
}
