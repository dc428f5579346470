/*
 * Drives the mall home screen: a recommended-goods gallery with up to five position dots and a
 * caption, a flipper cycling group-buy images, and a keyword search box. Gallery and flipper both
 * read shopInitEntity, fetched from UtilsEdsh the first time either finds it null. Taps on gallery
 * items, flipper images and the search button each append a tag to tracert, then hand an id or
 * keyword to a request method. Search runs its network call on a worker thread and posts back to a
 * Handler made on the UI thread, which parses the reply and opens the result list or shows a tip.
 */
package com.zenrodor.app.mall;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenrodor.R;
import com.zenrodor.app.common.GalleryEx;
import com.zenrodor.basic.BasicMallActivity;
import com.zenrodor.model.xmlparse.GoodsSearchList;
import com.zenrodor.model.xmlparse.itom.GroupBuyInfo;
import com.zenrodor.model.xmlparse.itom.RecommendInfo;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.ImageLoader;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.List;

/**
 * 商城首页
 */
public class ActivityMallIndex extends BasicMallActivity implements
		GestureDetector.OnGestureListener {
	// 页面元素
	GalleryEx gallery = null;
	/**
	 * Dots one to five are looked up in initVariable and made visible by initGallery according to
	 * the recommend count.
	 */
	LinearLayout dotLinearLayout = null;
	ImageView one;
	ImageView two;
	ImageView three;
	ImageView four;
	ImageView five;
	TextView detail = null;
	EditText searchkey_et = null;
	ImageButton search = null;
	
	private ViewFlipper flipper;
	private GestureDetector detector;

	// 外部变量
	Intent groupBuyIns = null;

	// 内部变量
	int pos = 0;
	/**
	 * Count of group-buy images added to the flipper; stays 0 when the list is null or empty.
	 */
	int picTotal = 0;
	/**
	 * Group-buy items; flipper click listeners read this field at click time, so their captured
	 * index must fit whatever list it holds then.
	 */
	List<GroupBuyInfo.GroupBuy> _list = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each screen visit and tap appends a comma-prefixed code to tracert, building a trail of
		// actions.
		tracert.append(",").append("BU05P01");
		setContentView(R.layout.zenrodor_v3_mall_index);
		init();
		// initGallery and initGroupBuy use the gallery, dot, caption and flipper views, so they
		// run only after the layout is set and initVariable's fields are assigned.
		initGallery();
		initGroupBuy();
	}

	@Override
	protected void initVariable() {
		
		
		homeMenu = (ImageButton)findViewById(R.id.menu_homepage);
		sortMenu = (ImageButton) findViewById(R.id.menu_sort);
		cartMenu = (ImageButton) findViewById(R.id.menu_cart);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		
		
		
		gallery = (GalleryEx) findViewById(R.id.gallery);
		dotLinearLayout = (LinearLayout) findViewById(R.id.navigLinearLayout);
		one = (ImageView) findViewById(R.id.one);
		two = (ImageView) findViewById(R.id.two);
		three = (ImageView) findViewById(R.id.three);
		four = (ImageView) findViewById(R.id.four);
		five = (ImageView) findViewById(R.id.five);
		detail = (TextView) findViewById(R.id.detail);
		searchkey_et = (EditText)findViewById(R.id.searchkey_et);
		search=(ImageButton)findViewById(R.id.search);
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void initContent() {
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU05P01-01");
				String keyword=searchkey_et.getText().toString();
				// Blank input shows a tip instead of searching; the trim applies only to the
				// check, so the keyword is sent with any surrounding spaces.
				if(keyword!=null&&!"".equals(keyword.trim())){
					Intent in = new Intent(getContext(),GoodsSearchResultList.class);
					goodsSearchList(keyword, in);
				}else{
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "请输入查询关键字");
				}
			}
		});
	}

	/**
	 * 初始化团购商品列表数据
	 */
	public void initGroupBuy() {
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		  detector=new GestureDetector(this);
		// Fetched lazily; in onCreate initGallery runs first, so this fetch repeats only if that
		// one returned null.
		if (shopInitEntity == null) {
			shopInitEntity = UtilsEdsh.getShopInitEntity();
		}
		if (shopInitEntity != null) {
			GroupBuyInfo groupBuyInfo = shopInitEntity.getGroupBuyInfo();
			if (groupBuyInfo != null) {
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				_list = groupBuyInfo.getGroupBuyList();
				if (_list != null && _list.size() > 0) {
					picTotal = _list.size();
					ImageView[] iv = new ImageView[picTotal];
					for (int i = 0; i < picTotal; i++) {
						// Fixed copy of the loop counter so each click listener keeps its own
						// position in _list.
						final int index = i;
						iv[i] = new ImageView(getContext());
                        try
                        {
                            iv[i].setOnClickListener(new View.OnClickListener()
                            {	
                                    @Override
                                    public void onClick(View v)
                                    {
                                        tracert.append(",").append("BU05P01-03");
                                        getGroupbuyDetail(_list.get(index).getId());
                                    }
                                    
                            });
                        }
                        catch (Exception e){
                        }
						iv[i].setImageResource(R.drawable.zenrodor_v3_groupbuypic);
						// Inserted at index i so flipper order matches list order; the placeholder
						// drawable is set before ImageLoader is given the view.
						flipper.addView(iv[i], i, layoutParams);
						ImageLoader.download(_list.get(i).getImageUrl(), iv[i]);
					}

				} else {
					// A null or empty list still gets one placeholder image so the flipper is not
					// empty.
					ImageView ivDefault = new ImageView(getContext());
					ivDefault.setImageResource(R.drawable.zenrodor_v3_groupbuypic);
					flipper.addView(ivDefault, layoutParams);
				}
			}
			
			// Called whenever shopInitEntity is non-null, even when groupBuyInfo was null and no
			// views were added here.
			flipper.startFlipping();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 // Every touch on the activity goes to the detector, whose result decides whether the
		 // event counts as handled.
		 return detector.onTouchEvent(event);
	}

	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Reports each fling as consumed but does not move the flipper; the other gesture
		// callbacks return false or do nothing.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 推荐商品
	 */
	public void initGallery() {
		if (shopInitEntity == null) {
			shopInitEntity = UtilsEdsh.getShopInitEntity();
		}
		if (shopInitEntity != null) {
			RecommendInfo recommendInfo = shopInitEntity.getRecommendInfo();
			if (recommendInfo != null) {
				// Shadows the group-buy field of the same name and is final so the listeners below
				// capture the recommend list.
				final List<RecommendInfo.Recommend> _list = recommendInfo.getRecommend();
				if (_list != null && _list.size() > 0) {
					gallery.setSpacing(5);
					gallery.setAdapter(new GalleryAdapter(getContext(), _list));
					gallery.setUnselectedAlpha(0.3f);
					System.out.println(_list.size());
					// 默认图标初始化
					dotLinearLayout.setVisibility(View.VISIBLE);
					// Cases fall through, so a size of 3 enters at case 3 and shows three, two and
					// one; six or more matches default and shows no dot although the dot row is
					// visible.
					switch (_list.size()) {
					case 5:
						five.setVisibility(View.VISIBLE);
					case 4:
						four.setVisibility(View.VISIBLE);
					case 3:
						three.setVisibility(View.VISIBLE);
					case 2:
						two.setVisibility(View.VISIBLE);
					case 1:
						one.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}

					// Positions 0 to 4 give the matching dot the navigation_btns background, reset
					// the other four to navigation_btn and show that item's name; position 5 or
					// higher leaves dots and caption unchanged.
					gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// 图标改变
							switch (arg2) {
							case 0:
								five.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								four.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								three
										.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								two
										.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								one.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btns);
								detail.setText(_list.get(0).getName());
								break;
							case 1:
								five.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								four.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								three
										.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								two
										.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btns);
								one.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								detail.setText(_list.get(1).getName());
								break;
							case 2:
								five.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								four.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								three
										.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btns);
								two
										.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								one.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								detail.setText(_list.get(2).getName());
								break;
							case 3:
								five.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								four
										.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btns);
								three
										.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								two
										.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								one.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								detail.setText(_list.get(3).getName());
								break;
							case 4:
								five.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btns);
								four
										.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								three
										.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								two
										.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								one.setBackgroundResource(R.drawable.zenrodor_v3_navigation_btn);
								detail.setText(_list.get(4).getName());
								break;
							default:
								break;
							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});

					gallery
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									tracert.append(",").append("BU05P01-02");
									Intent ins = new Intent(getContext(),
											GoodsDetail.class);
									// arg2 is the adapter position, which indexes the same list
									// the adapter draws, so the tapped item's id goes to
									// searchGoodsDetail with an Intent aimed at GoodsDetail.
									searchGoodsDetail(_list.get(arg2).getId(), ins);
								}
							});
				}
			}
		}
	}
	
	/**
	 * 按关键字查询商品列表
	 * @param keyword
	 * @param in
	 */
	private void goodsSearchList(final String keyword,final Intent in) {
		// Shown before the worker starts and dismissed first in run, so it closes on success,
		// empty result and exception alike.
		final Dialog progressDialog = ProgressDialog.show(
				getContext(), getString(R.string.tip), "正在查询商品...");

		// Made on the UI thread that handles the click, so run executes there and may touch views
		// and start activities.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("responseExt=",
							responseExt == null ? "null" : responseExt);
					GoodsSearchList goodsSearchListEntity = AndroidXmlParser
							.parseGoodsSearchListResponse(responseExt);
					Utils
							.println(goodsSearchListEntity == null ? "null"
									: goodsSearchListEntity.toString());
					// Only return code 0 with at least one product opens GoodsSearchResultList,
					// passing the entity, issearch=true and the keyword as extras; both failure
					// branches show the same not-found tip.
					if (goodsSearchListEntity != null
							&& goodsSearchListEntity.getRtnCode() == 0) {
						if (goodsSearchListEntity.getProductList() != null
								&& goodsSearchListEntity.getProductList()
										.size() > 0) {
								Bundle b = new Bundle();
								b.putSerializable("goodssearch", goodsSearchListEntity);
								b.putBoolean("issearch", true);
								b.putString("keyword", keyword);
								in.putExtras(b);
								startActivity(in);
					   }else {
							UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), 
									"未搜索到该商品！");
				    	}
					} else {
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), 
								"未搜索到该商品！");
					}
				} catch (Exception e) {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), 
							"系统异常，请与管理员联系。");
				}
			}
		};
		new Thread() {
			public void run() {

				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// The reply is stored in responseExt before run is posted, because run reads it
				// from that field rather than receiving it as an argument.
				responseExt = i.reqGoodsSearchList(getContext(),keyword,
						1, 10);
				handler.post(run);
			}
		}.start();
	}
	
	/**
	 * 内部类（推荐商品gallery adapter类）
	 * 
	 */
	class GalleryAdapter extends BaseAdapter {
		// 上下文对象
		Context context;
		List<RecommendInfo.Recommend> recommendList;

		// 构造函数
		public GalleryAdapter(Context c, List<RecommendInfo.Recommend> recommendList) {
			this.context = c;
			this.recommendList = recommendList;
		}

		// 获取图片的个数
		public int getCount() {
			return recommendList.size();
		}

		// 获取图片在库中的位置
		public Object getItem(int position) {
			// getItem and getItemId both return the position itself; the listeners index the list
			// directly instead of asking the adapter.
			return position;
		}

		// 获取图片ID
		public long getItemId(int position) {
			return position;
		}

		// 获取图片
		public View getView(int position, View convertView, ViewGroup parent) {
			// 实例化一个ImageView
			ImageView iv = new ImageView(context);
			// A new 150x150 view is built on every call and convertView is never reused; FIT_XY
			// stretches the loaded image over the loading background.
			iv.setBackgroundResource(R.drawable.zenrodor_v3_image_loadbg);
			// 设置图像显示
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// 调整图像布局大小
			iv.setLayoutParams(new Gallery.LayoutParams(150, 150));
			// 为图像控件设置图片资源
			ImageLoader.download(recommendList.get(position).getImageUrl(), iv);
			// 返回View
			return iv;
		}
	}
}
