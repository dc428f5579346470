/*
 * Builds the life-service index screen: four category rows, up to five shortcut slots filled from
 * the user's stored service selection, four fixed shortcuts (cinema, lottery, mobile recharge,
 * group buying) and a settings button. initVariable binds every view field, and initContent then
 * hides the optional slots and wires all click listeners, so the bindings must exist before
 * initContent runs. Every listener appends codes to the inherited tracert buffer before
 * navigating, and several listeners share the inherited in, cityName and cityid fields.
 * onActivityResult continues a mobile recharge after a login, and after settings it rebuilds the
 * screen so a new selection takes effect.
 */
package com.zenrodor.app.lifeservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrodor.R;
import com.zenrodor.app.cinema.activity.CinemaEntryOfMovie;
import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.models.CinemaList;
import com.zenrodor.app.cinema.models.MovieList;
import com.zenrodor.app.cinema.services.CinemaListNetworkService;
import com.zenrodor.app.cinema.services.MovieListNetworkService;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.gamecard.ActivityGameIndex;
import com.zenrodor.app.io.net.Callback;
import com.zenrodor.app.io.net.Caller;
import com.zenrodor.app.mobile.MobileRechargeIndex;
import com.zenrodor.app.performance.ActivityPerformanceIndex;
import com.zenrodor.app.plane.PlaneIndex;
import com.zenrodor.app.train.ActivityTrainIndex;
import com.zenrodor.app.waterelectricity.ActivityCoalWaterPower;
import com.zenrodor.basic.BasicLifeServiceActivity;
import com.zenrodor.model.app.lifeservice.ServiceListEntity;
import com.zenrodor.model.app.lifeservice.ServiceListEntity.Service;
import com.zenrodor.util.ServiceConfUtil;
import com.zenrodor.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Life-service home activity; navigation helpers such as initLottery, initHome, initCommunityGame
 * and getGroupbuyClassList, plus the request codes, come from BasicLifeServiceActivity.
 */
public class ActivityLifeServiceIndex extends BasicLifeServiceActivity {

	/**
	 * service1 to service4 are the fixed shortcuts; service5 to service9 are the selectable slots,
	 * where service5 shows selected entry 0 and service9 shows entry 4.
	 */
	ImageButton service1, service2, service3, service4, service5, service6,
			service7,service8,service9;
	/**
	 * Opens the service selection settings screen.
	 */
	ImageView setup;

	
	/**
	 * layoutservice3 holds the row that appears only when three or more services are selected.
	 */
	LinearLayout layoutservice1 ,layoutservice2,layoutservice3;
	/**
	 * Category rows; each opens ActivityAllServiceMiddle with its own list of services.
	 */
	LinearLayout oneLL, twoLL, threeLL, fourLL;
	
	/**
	 * Inflates the layout before init(), because the view lookups in initVariable need the
	 * inflated hierarchy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_lifeservice_index);
		init();
	}

	/**
	 * Only looks up views; the bottom-menu fields are declared in the base class and nothing here
	 * attaches listeners to them.
	 */
	@Override
	protected void initVariable() {
		//底部菜单
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		layoutservice1=(LinearLayout) findViewById(R.id.layoutservice1);
		layoutservice2=(LinearLayout) findViewById(R.id.layoutservice2);
		layoutservice3=(LinearLayout) findViewById(R.id.layoutservice3);
		service1=(ImageButton) findViewById(R.id.service1);
		service2=(ImageButton) findViewById(R.id.service2);
		service3=(ImageButton) findViewById(R.id.service3);
		service4=(ImageButton) findViewById(R.id.service4);
		service5=(ImageButton) findViewById(R.id.service5);
		service6=(ImageButton) findViewById(R.id.service6);
		service7=(ImageButton) findViewById(R.id.service7);
		service8=(ImageButton) findViewById(R.id.service8);
		service9=(ImageButton) findViewById(R.id.service9);
		setup=(ImageView) findViewById(R.id.setup);
		
		oneLL = (LinearLayout) findViewById(R.id.oneLL);
		twoLL = (LinearLayout) findViewById(R.id.twoLL);
		threeLL = (LinearLayout) findViewById(R.id.threeLL);
		fourLL = (LinearLayout) findViewById(R.id.fourLL);
		
	}

	/**
	 * Runs again from onActivityResult after settings, so it must rebuild the slot state from
	 * scratch each time.
	 */
	@Override
	protected void initContent() {
		// Resets every selectable slot to GONE first, so a slot left over from a larger earlier
		// selection disappears when the selection shrinks; the switch below reveals only the slots
		// in use.
		service5.setVisibility(View.GONE);
		service6.setVisibility(View.GONE);
		service7.setVisibility(View.GONE);
		service8.setVisibility(View.GONE);
		service9.setVisibility(View.GONE);
		layoutservice3.setVisibility(View.GONE);
		// Each category row sends three parallel lists of equal length (content, img, code) plus a
		// title; index i in each list describes the same entry, so adding a service means adding
		// to all three at the same position.
		oneLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tracert.append(",").append("SE03");
				in = new Intent(getContext(),ActivityAllServiceMiddle.class);
				ArrayList<String> content=new ArrayList<String>(Arrays.asList("电影票", "彩票","演出票","休闲游戏","点卡Q币充值"));
				ArrayList<Integer> img=new ArrayList<Integer>(Arrays.asList(R.drawable.zenrodor_v3_cinema_icon,
						R.drawable.zenrodor_v3_lottery_icon,R.drawable.zenrodor_v3_performance_icon,R.drawable.zenrodor_v3_commgame_icon,
						R.drawable.zenrodor_v3_gamecard_icon));
				// Codes are the numeric service identifiers handed to ActivityAllServiceMiddle,
				// and each one pairs with the label and icon at the same index.
				ArrayList<Integer> code=new ArrayList<Integer>(Arrays.asList(4,3,7,6,5));
				Bundle b=new Bundle();
				b.putStringArrayList("content", content);
				b.putIntegerArrayList("img", img);
				b.putIntegerArrayList("code", code);
				b.putString("title", "休闲娱乐");
				in.putExtras(b);
				startActivity(in);
			}
		});
		
		// Bill-payment category; its codes 120, 121 and 122 differ from the small identifiers used
		// elsewhere, so the middle screen has to recognise both kinds.
		twoLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tracert.append(",").append("SE06");
				in = new Intent(getContext(),ActivityAllServiceMiddle.class);
				ArrayList<String> content=new ArrayList<String>(Arrays.asList("缴手机费", "缴水费","缴电费","缴煤气费"));
				ArrayList<Integer> img=new ArrayList<Integer>(Arrays.asList(R.drawable.zenrodor_v3_mobile_icon,
						R.drawable.zenrodor_v3_water_icon,R.drawable.zenrodor_v3_electionic_icon,R.drawable.zenrodor_v3_coalgas_icon));
				ArrayList<Integer> code=new ArrayList<Integer>(Arrays.asList(8,120,121,122));
				Bundle b=new Bundle();
				b.putStringArrayList("content", content);
				b.putIntegerArrayList("img", img);
				b.putIntegerArrayList("code", code);
				b.putString("title", "生活缴费");
				in.putExtras(b);
				startActivity(in);
			}
		});
		
		// Travel category with three entries.
		threeLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tracert.append(",").append("SE05");
				in = new Intent(getContext(),ActivityAllServiceMiddle.class);
				ArrayList<String> content=new ArrayList<String>(Arrays.asList("火车票", "飞机票","折扣预订"));
				ArrayList<Integer> img=new ArrayList<Integer>(Arrays.asList(R.drawable.zenrodor_v3_train_icon,
						R.drawable.zenrodor_v3_airplane_icon,R.drawable.zenrodor_v3_discount_icon));
				ArrayList<Integer> code=new ArrayList<Integer>(Arrays.asList(9,10,11));
				Bundle b=new Bundle();
				b.putStringArrayList("content", content);
				b.putIntegerArrayList("img", img);
				b.putIntegerArrayList("code", code);
				b.putString("title", "商旅出行");
				in.putExtras(b);
				startActivity(in);
			}
		});
		
		// Shopping category with two entries.
		fourLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tracert.append(",").append("SE04");
				in = new Intent(getContext(),ActivityAllServiceMiddle.class);
				ArrayList<String> content=new ArrayList<String>(Arrays.asList("商城", "团购"));
				ArrayList<Integer> img=new ArrayList<Integer>(Arrays.asList(R.drawable.zenrodor_v3_shopping_icon,
						R.drawable.zenrodor_v3_groupbuy_icon));
				ArrayList<Integer> code=new ArrayList<Integer>(Arrays.asList(1,2));
				Bundle b=new Bundle();
				b.putStringArrayList("content", content);
				b.putIntegerArrayList("img", img);
				b.putIntegerArrayList("code", code);
				b.putString("title", "开心购物");
				in.putExtras(b);
				startActivity(in);
			}
		});
		
		//常用服务
		ServiceListEntity serviceListEntity =ServiceConfUtil.getServiceListEntity(getContext());
		// A stored selection takes priority; initServiceList from the base class supplies one only
		// when nothing has been saved.
		System.out.println("serviceListEntity======" + serviceListEntity);
        if (serviceListEntity == null) {
        	serviceListEntity=initServiceList();
		}
        // Guards against the fallback also returning null, in which case no selectable slot is
        // shown.
        if (serviceListEntity != null) {
        	// checkedTotal chooses how many slots are filled; serviceList must hold at least that
        	// many entries or the get calls below throw.
        	int checkedTotal=serviceListEntity.getCheckedTotal();
        	final List<Service> serviceList=serviceListEntity.getSelectedServiceList();
        	// Cases deliberately fall through: a total of 5 fills service9, then service8,
        	// service7, service6, and stops at case 1. A total of 3 fills service7 and service6
        	// and shows layoutservice3; service5 is handled after the switch. Any total outside 1
        	// to 5 fills nothing.
        	switch (checkedTotal) {
			case 5:
				 service9.setVisibility(View.VISIBLE);
				 // The drawable is looked up by the name stored in the entity; getIdentifier
				 // returns 0 when no drawable by that name exists in the com.zenrodor package.
				 service9.setImageResource(getResources().getIdentifier(serviceList.get(4).getResourceName(), "drawable", "com.zenrodor"));
				 service9.setOnClickListener(new OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View v) {
		    				// SE02 is logged on every slot tap, and a BU code is added only when
		    				// the serviceId matches a case.
		    				tracert.append(",").append("SE02");
		    				// The id is read at click time from the captured final list, so the
		    				// slot acts on whatever entry 4 holds when it is tapped.
		    				int serviceId=serviceList.get(4).getServiceId();
		    				// Maps a service id to its destination. For example, id 8 logs BU07
		    				// and opens ActivityTrainIndex. Ids 4, 11 and 12 use base-class
		    				// helpers rather than starting an activity here.
		    				switch (serviceId) {
		    				case 3:
		    					tracert.append(",").append("BU09");
		    					in=new Intent(getContext(),ActivityGameIndex.class);
		    					startActivity(in);
		    					break;
		    				case 4:
		    					tracert.append(",").append("BU12");
		    					initCommunityGame();
		    					break; 
		    				case 5:
		    					tracert.append(",").append("BU01");
		    					in=new Intent(getContext(),ActivityPerformanceIndex.class);
		    					startActivity(in);
		    					break;
		    				case 7:
		    					tracert.append(",").append("BU10");
		    					in=new Intent(getContext(),ActivityCoalWaterPower.class);
		    					startActivity(in);
		    					break;
		    				case 8:
		    					tracert.append(",").append("BU07");
		    					in=new Intent(getContext(),ActivityTrainIndex.class);
		    					startActivity(in);
		    					break; 
		    				case 9:
		    					tracert.append(",").append("BU08");
		    					in=new Intent(getContext(),PlaneIndex.class);
		    					startActivity(in);
		    					break;
		    				case 11:
		    					tracert.append(",").append("BU05");
		    					initHome(null);
		    					break;
		    				case 12:
		    					tracert.append(",").append("BU06");
		    					toDiscountClassPage();
		    					break;
		    				// Unknown ids only leave the SE02 entry in tracert and do nothing
		    				// else.
		    				default:
		    					break;
		    				}
		    			}
		    		});
			// Reached directly for four selections or by falling through from five; it fills the
			// slot for entry 3.
			case 4:
				service8.setVisibility(View.VISIBLE);
				service8.setImageResource(getResources().getIdentifier(serviceList.get(3).getResourceName(), "drawable", "com.zenrodor"));
				service8.setOnClickListener(new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				tracert.append(",").append("SE02");
	    				int serviceId=serviceList.get(3).getServiceId();
	    				switch (serviceId) {
	    				case 3:
	    					tracert.append(",").append("BU09");
	    					in=new Intent(getContext(),ActivityGameIndex.class);
	    					startActivity(in);
	    					break;
	    				case 4:
	    					tracert.append(",").append("BU12");
	    					initCommunityGame();
	    					break; 
	    				case 5:
	    					tracert.append(",").append("BU01");
	    					in=new Intent(getContext(),ActivityPerformanceIndex.class);
	    					startActivity(in);
	    					break;
	    				case 7:
	    					tracert.append(",").append("BU10");
	    					in=new Intent(getContext(),ActivityCoalWaterPower.class);
	    					startActivity(in);
	    					break;
	    				case 8:
	    					tracert.append(",").append("BU07");
	    					in=new Intent(getContext(),ActivityTrainIndex.class);
	    					startActivity(in);
	    					break; 
	    				case 9:
	    					tracert.append(",").append("BU08");
	    					in=new Intent(getContext(),PlaneIndex.class);
	    					startActivity(in);
	    					break;
	    				case 11:
	    					tracert.append(",").append("BU05");
	    					initHome(null);
	    					break;
	    				case 12:
	    					tracert.append(",").append("BU06");
	    					toDiscountClassPage();
	    					break;
	    				default:
	    					break;
	    				}
	    			}
	    		});
			case 3:
				service7.setVisibility(View.VISIBLE);
				service7.setImageResource(getResources().getIdentifier(serviceList.get(2).getResourceName(), "drawable", "com.zenrodor"));
				// Showing the third row here also covers totals of 4 and 5, because they fall
				// through into this case.
				layoutservice3.setVisibility(View.VISIBLE);
				service7.setOnClickListener(new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				tracert.append(",").append("SE02");
	    				int serviceId=serviceList.get(2).getServiceId();
	    				switch (serviceId) {
	    				case 3:
	    					tracert.append(",").append("BU09");
	    					in=new Intent(getContext(),ActivityGameIndex.class);
	    					startActivity(in);
	    					break;
	    				case 4:
	    					tracert.append(",").append("BU12");
	    					initCommunityGame();
	    					break; 
	    				case 5:
	    					tracert.append(",").append("BU01");
	    					in=new Intent(getContext(),ActivityPerformanceIndex.class);
	    					startActivity(in);
	    					break;
	    				case 7:
	    					tracert.append(",").append("BU10");
	    					in=new Intent(getContext(),ActivityCoalWaterPower.class);
	    					startActivity(in);
	    					break;
	    				case 8:
	    					tracert.append(",").append("BU07");
	    					in=new Intent(getContext(),ActivityTrainIndex.class);
	    					startActivity(in);
	    					break; 
	    				case 9:
	    					tracert.append(",").append("BU08");
	    					in=new Intent(getContext(),PlaneIndex.class);
	    					startActivity(in);
	    					break;
	    				case 11:
	    					tracert.append(",").append("BU05");
	    					initHome(null);
	    					break;
	    				case 12:
	    					tracert.append(",").append("BU06");
	    					toDiscountClassPage();
	    					break;
	    				default:
	    					break;
	    				}
	    			}
	    		});
			// Entry 1 sits in the first row, so a total of 2 leaves layoutservice3 hidden.
			case 2:

				service6.setVisibility(View.VISIBLE);
				service6.setImageResource(getResources().getIdentifier(serviceList.get(1).getResourceName(), "drawable", "com.zenrodor"));
	    		 
	    		service6.setOnClickListener(new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				tracert.append(",").append("SE02");
	    				int serviceId=serviceList.get(1).getServiceId();
	    				switch (serviceId) {
	    				case 3:
	    					tracert.append(",").append("BU09");
	    					in=new Intent(getContext(),ActivityGameIndex.class);
	    					startActivity(in);
	    					break;
	    				case 4:
	    					tracert.append(",").append("BU12");
	    					initCommunityGame();
	    					break; 
	    				case 5:
	    					tracert.append(",").append("BU01");
	    					in=new Intent(getContext(),ActivityPerformanceIndex.class);
	    					startActivity(in);
	    					break;
	    				case 7:
	    					tracert.append(",").append("BU10");
	    					in=new Intent(getContext(),ActivityCoalWaterPower.class);
	    					startActivity(in);
	    					break;
	    				case 8:
	    					tracert.append(",").append("BU07");
	    					in=new Intent(getContext(),ActivityTrainIndex.class);
	    					startActivity(in);
	    					break; 
	    				case 9:
	    					tracert.append(",").append("BU08");
	    					in=new Intent(getContext(),PlaneIndex.class);
	    					startActivity(in);
	    					break;
	    				case 11:
	    					tracert.append(",").append("BU05");
	    					initHome(null);
	    					break;
	    				case 12:
	    					tracert.append(",").append("BU06");
	    					toDiscountClassPage();
	    					break;
	    				default:
	    					break;
	    				}
	    			}
	    		});
			// With one selection, only service5 is filled, by the block after the switch.
			case 1:

	    		
				break;
			
			default:
				break;
			}
        	// the first selected service is shown whenever one to five services are checked
        	if (checkedTotal >= 1 && checkedTotal <= 5) {
        		// Entry 0 is filled for every total from 1 to 5, so it stays outside the
        		// fall-through chain.
        		System.out.println("serviceList.get(0).getResourceName()====" + serviceList.get(0).getResourceName());
        		service5.setVisibility(View.VISIBLE);
        		// Uses the same name-to-drawable lookup as the other slots, with index 0.
        		service5.setImageResource(getResources().getIdentifier(serviceList.get(0).getResourceName(), "drawable", "com.zenrodor"));
        		service5.setOnClickListener(new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				tracert.append(",").append("SE02");
	    				int serviceId=serviceList.get(0).getServiceId();
	    				switch (serviceId) {
	    				case 3:
	    					tracert.append(",").append("BU09");
	    					in=new Intent(getContext(),ActivityGameIndex.class);
	    					startActivity(in);
	    					break;
	    				case 4:
	    					tracert.append(",").append("BU12");
	    					initCommunityGame();
	    					break; 
	    				case 5:
	    					tracert.append(",").append("BU01");
	    					in=new Intent(getContext(),ActivityPerformanceIndex.class);
	    					startActivity(in);
	    					break;
	    				case 7:
	    					tracert.append(",").append("BU10");
	    					in=new Intent(getContext(),ActivityCoalWaterPower.class);
	    					startActivity(in);
	    					break;
	    				case 8:
	    					tracert.append(",").append("BU07");
	    					in=new Intent(getContext(),ActivityTrainIndex.class);
	    					startActivity(in);
	    					break; 
	    				case 9:
	    					tracert.append(",").append("BU08");
	    					in=new Intent(getContext(),PlaneIndex.class);
	    					startActivity(in);
	    					break;
	    				case 11:
	    					tracert.append(",").append("BU05");
	    					initHome(null);
	    					break;
	    				case 12:
	    					tracert.append(",").append("BU06");
	    					toDiscountClassPage();
	    					break;
	    				default:
	    					break;
	    				}
	    			}
	    		});
        	}
		}

		// Cinema shortcut: it resolves the current movie first, then the current cinema, and opens
		// CinemaEntryOfMovie only once both are known.
		service1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("SE02");
				tracert.append(",").append("BU03");
				final CinemaData cd = new CinemaData();
				// getLbsCityMapping is called twice, and the fixed default city is used when there
				// is no mapping or it has no cinema city.
				if (Utils.getLbsCityMapping() != null
						&& Utils.getLbsCityMapping().getCinemaCity() != null) {
					cityName = Utils.getLbsCityMapping().getCinemaCity();
				} else {
					cityName = "北京";
				}

				// The dialog is shown only when a list has to be fetched from the network; when
				// both lists are already cached in CinemaData, it is never displayed.
				final ProgressDialog dialog = new ProgressDialog(getContext());
				dialog.setMessage("请稍候 ");
				dialog.setIndeterminate(true);
				dialog.setCancelable(true);

				// cd has to carry the city and its history before the network services receive it,
				// because the fetch calls are given cd.
				cd.setCurrentCity(cityName);
				cd.setCityNamesHistory(getContext());
				cd.setCinemaIdsHistory(getContext(), cityName);
				// Declared before callerMovie because the movie callback chains into it; it is
				// final so the inner class can use it.
				final Caller callerCinema = new Caller();
				callerCinema.setCallback(new Callback() {
					@Override
					public void callback(Object object) {
						// When there are no cinemas, -1 is stored as the current cinema id, and
						// the screen still opens.
						CinemaList cinemaLiset = (CinemaList) object;
						if (cinemaLiset.cinemas.size() > 0) {
							cd.setCurrentCinemaId(cinemaLiset.cinemas.get(0).id);
						} else {
							cd.setCurrentCinemaId(-1L);
						}

						// The dismiss call runs on both the cached and the fetched path, including
						// when the dialog was never shown.
						dialog.dismiss();

						Intent intent = new Intent(getContext(),CinemaEntryOfMovie.class);
						Bundle b = new Bundle();
						b.putSerializable("cinemaData", cd);
						intent.putExtras(b);
						startActivity(intent);
					}
				});
				// This is the first step of the chain; its callback picks the movie and then
				// starts the cinema step.
				Caller callerMovie = new Caller();
				callerMovie.setCallback(new Callback() {
					@Override
					public void callback(Object object) {
						MovieList movieLiset = (MovieList) object;
						// The first movie in the list becomes current, or -1 when the list is
						// empty.
						if (movieLiset.movies.size() > 0) {
							cd.setCurrentMovieId(movieLiset.movies.get(0).id);
						} else {
							cd.setCurrentMovieId(-1L);
						}
						// A cinema list already cached for cityName is passed straight to the
						// cinema callback, and only a missing one triggers a network request.
						if (cd.containsKeyOfCinemaLists(cityName)) {
							callerCinema.doCallback(cd.getCinemaListByCity(cityName));
						} else {
							dialog.show();
							CinemaListNetworkService cls = new CinemaListNetworkService();
							cls.cinemaListService(cityName, callerCinema, cd,getContext());
						}

					}
				});
				// A cached movie list for the city skips the network; otherwise the dialog is
				// shown and the service delivers its result through callerMovie.
				if (cd.containsKeyOfMovieLists(cityName)) {
					callerMovie.doCallback(cd.getMovieListByCity(cityName));
				} else {
					dialog.show();
					MovieListNetworkService mls = new MovieListNetworkService();
					mls.movielistService(cityName, callerMovie, cd,getContext());
				}
				

			}
		});
		// Lottery shortcut: it logs BU02 and hands off to the base-class initLottery.
		service2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tracert.append(",").append("SE02");
						tracert.append(",").append("BU02");
						initLottery();
					}
				});

		// Mobile recharge requires a logged-in user; if there is none, the login screen runs first
		// and onActivityResult opens recharge afterwards.
		service3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tracert.append(",").append("SE02");						
						tracert.append(",").append("BU11");
						// A local Intent is used here, so the shared in field is left unchanged on
						// this path.
						if (Utils.isLogin()) {
							Intent in = new Intent(getContext(),MobileRechargeIndex.class);
							startActivity(in);
						} else {
							Intent in_login = new Intent(getContext(),ActivityLogin.class);
							// Request code MOBILERECHARGE must match onActivityResult, which opens
							// mobile recharge only after a login that returns RESULT_OK.
							startActivityForResult(in_login, MOBILERECHARGE);
						}
					}
				});

		// Group-buying shortcut: it picks the city id and name from the location mapping, then
		// loads the class list for that id.
		service4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						tracert.append(",").append("SE02");						
						tracert.append(",").append("BU04");
						// The mapping is checked for a group-buy city name, but the id is read
						// separately with getGroupbuyCityid, so the two come from different
						// getters.
						if (Utils.getLbsCityMapping() != null
								&& Utils.getLbsCityMapping().getGroupbuyCity() != null) {
							Utils.println("Utils.getLbsCityName()====" + Utils.getLbsCityName());
							cityid = Utils.getLbsCityMapping().getGroupbuyCityid();
							cityName = Utils.getLbsCityMapping().getGroupbuyCity();
						} else {
							Utils.println("Utils.getLbsCityName()====null");
							// The fallback city id "1" is paired with the nationwide label.
							cityid = "1";
							cityName = "全国";
						}
						// The id passed here is the one just assigned to cityid, either from the
						// mapping or from the fallback.
						getGroupbuyClassList(cityid);
					}
				});
		
		
		
		// Settings is started for a result so the screen can reload the selection when it closes.
		setup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("SE01");
				in = new Intent(getContext(),ActivitySetup.class);
				// Request code CMD_LIFESERVICE_SETUP must match onActivityResult, which reruns
				// init() so a changed service selection is read again.
				startActivityForResult(in, CMD_LIFESERVICE_SETUP);

			}
		});

	}

	/**
	 * Supplies the base class with this activity, which it uses for navigation and dialogs.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * The listeners call getContext instead of using this, because inside an anonymous class this
	 * would refer to the listener.
	 */
	@Override
	protected Context getContext() {
		return this;
	}
	
	/**
	 * Only two request codes are handled; other results, and either code with a result other than
	 * RESULT_OK, are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Opens recharge only after a successful login; a cancelled login leaves the user on this
		// screen.
		if (requestCode == MOBILERECHARGE) {
			if (resultCode==Activity.RESULT_OK) {
				in = new Intent(getContext(),MobileRechargeIndex.class);
				startActivity(in);
			}
		}else if (requestCode == CMD_LIFESERVICE_SETUP) {
			// Calls init() again, which re-reads the stored selection and rebinds every view and
			// listener; the GONE reset in initContent keeps stale slots from staying visible.
			if (resultCode==Activity.RESULT_OK) {
				init();
			}
		}
	}

}
