/*
 * Shows a list of goods for a category, with three buttons that reload the list sorted by price,
 * sales count or time. initContent reads the current sort key, the category id and the goods list
 * from the incoming bundle. Each sort button calls the base class getMallGoodsList with the same
 * category id and an intent aimed at GoodsList. initList turns each goods item into an
 * image-and-text row, and tapping a row passes that item's id to searchGoodsDetail with an intent
 * aimed at GoodsDetail.
 */
package com.zenrodor.app.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicMallActivity;
import com.zenrodor.model.xmlparse.GoodsListEntity;
import com.zenrodor.model.xmlparse.itom.Goods;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.util.async.ImageAndText;
import com.zenrodor.util.async.ImageAndTextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 *
 */
public class GoodsList extends BasicMallActivity {
	
	ImageButton orderByPrice;
	ImageButton orderBySaleTotalrice;
	ImageButton orderByTime;
	
	GoodsListEntity goodsListEntity = null;
	
	ListView lv = null;
	
	ImageAndTextListAdapter adapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU05P04");
		setContentView(R.layout.zenrodor_v3_mall_list);
		init();
	}
	
	@Override
	protected void initVariable() {
		// ImageButton
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		cartMenu = (ImageButton) findViewById(R.id.menu_cart);
		sortMenu = (ImageButton) findViewById(R.id.menu_sort);
		
		orderByPrice = (ImageButton)findViewById(R.id.orderbyprice);
		orderBySaleTotalrice = (ImageButton)findViewById(R.id.orderbysaletotal);
		orderByTime = (ImageButton)findViewById(R.id.orderbytime);
		// ListView
		lv = (ListView) findViewById(R.id.lv);
	}

	
	
	@Override
	protected void initContent() {
		
		String order = bundle.getString("order");
		
		// The drawable whose name ends in "s" marks the active sort. An absent or unknown order
		// value leaves all three buttons on the images from the layout.
		if ("order_by_price".equals(order)) {
			orderByPrice.setImageResource(R.drawable.zenrodor_v3_price_btns);
			orderBySaleTotalrice.setImageResource(R.drawable.zenrodor_v3_salesvolume_btn);
			orderByTime.setImageResource(R.drawable.zenrodor_v3_time_btn);
		} else if ("order_by_salenum".equals(order)) {
			orderByPrice.setImageResource(R.drawable.zenrodor_v3_price_btn);
			orderBySaleTotalrice.setImageResource(R.drawable.zenrodor_v3_salesvolume_btns);
			orderByTime.setImageResource(R.drawable.zenrodor_v3_time_btn);
		} else if ("order_by_time".equals(order)) {
			orderByPrice.setImageResource(R.drawable.zenrodor_v3_price_btn);
			orderBySaleTotalrice.setImageResource(R.drawable.zenrodor_v3_salesvolume_btn);
			orderByTime.setImageResource(R.drawable.zenrodor_v3_time_btns);
		}
		// catalogId is final so that the click listeners can capture it. It is read once and
		// reused for every re-sort.
		final String catalogId = bundle.getString("catalogId");
		
		in = new Intent(getContext(), GoodsList.class);
		orderByPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU05P04-01");
				getMallGoodsList(catalogId, "order_by_price", 1 ,15, in); 
			}
		});
		orderBySaleTotalrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU05P04-02");
				getMallGoodsList(catalogId, "order_by_salenum", 1 ,15, in); 
			}
		});
		orderByTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU05P04-03");
				getMallGoodsList(catalogId, "order_by_time", 1 ,15, in); 
			}
		});
		
		// The listeners are attached before this point, so the sort buttons still work when the
		// bundle holds no goods and the method returns early.
		if (goodsListEntity == null) 
		goodsListEntity = (GoodsListEntity)bundle.getSerializable("goodsListEntity");
		if (goodsListEntity == null || goodsListEntity.getProductList() == null || goodsListEntity.getProductList().size() <=0) 
			return;
		final List<Goods> _list = goodsListEntity.getProductList();
		initList(lv, _list);
	}
	@Override
	protected Activity getActivity() {
		return this;
	}
	@Override
	protected Context getContext() {
		return this;
	}
	protected void initList(final ListView lv,final List<Goods> _list){
	    if(lv == null || (_list == null || _list.size() <= 0))
		return;
	    List<ImageAndText> dataArray=new ArrayList<ImageAndText>();
	    for (int i = 0; i < _list.size(); i++) {
	        // Each price goes through formatFloat2dot and gets a yuan sign. The fourth field
	        // carries the market price with its label.
	        ImageAndText imageAndText=new ImageAndText(_list.get(i).getGoodsImage(),
	    	    	_list.get(i).getGoodsName(),
	    	    	"￥" + UtilsEdsh.formatFloat2dot(_list.get(i).getGoodsPrice()),
	    	    	"市场价:￥" + UtilsEdsh.formatFloat2dot(_list.get(i).getMarketPrice()));
	    	        dataArray.add(imageAndText);
	    }
    	    ImageAndTextListAdapter adapter = new ImageAndTextListAdapter(this, dataArray, lv); 
    	    lv.setAdapter(adapter);
    	
   	    // Row positions line up with _list indexes because dataArray is built in the same order,
   	    // so arg2 selects the tapped goods.
   	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(final AdapterView<?> arg0, final View arg1,final int arg2,final long arg3) {
	            tracert.append(",").append("BU05P04-04");
	    	     Intent  in = new Intent(getContext(), GoodsDetail.class);
	    	    searchGoodsDetail(_list.get(arg2).getGoodsId(), in);
	        }
        });
    }
	
}
