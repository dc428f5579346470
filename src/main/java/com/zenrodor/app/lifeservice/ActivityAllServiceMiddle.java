/*
 * Lists the services of one category passed in the extras and opens the chosen one. initContent
 * turns the parallel content, img and code extras into SimpleAdapter rows. A click maps the row
 * position to its service code, and goService appends that service's trace code to tracert before
 * branching. Cinema and discount first fetch data behind a cancellable progress dialog. Mobile
 * recharge may detour through login and resume in onActivityResult.
 */
package com.zenrodor.app.lifeservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.cinema.activity.CinemaEntryOfMovie;
import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.models.CinemaList;
import com.zenrodor.app.cinema.models.MovieList;
import com.zenrodor.app.cinema.services.CinemaListNetworkService;
import com.zenrodor.app.cinema.services.MovieListNetworkService;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.discount.activity.DiscountHomePage;
import com.zenrodor.app.discount.models.DiscountNetworkListener;
import com.zenrodor.app.discount.services.DiscountInitNetworkService;
import com.zenrodor.app.gamecard.ActivityGameIndex;
import com.zenrodor.app.io.net.Callback;
import com.zenrodor.app.io.net.Caller;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.app.mobile.MobileRechargeIndex;
import com.zenrodor.app.performance.ActivityPerformanceIndex;
import com.zenrodor.app.plane.PlaneIndex;
import com.zenrodor.app.train.ActivityTrainIndex;
import com.zenrodor.basic.BasicLifeServiceActivity;
import com.zenrodor.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生活服务分类列表（休闲娱乐、生活缴费、商旅出行、开心购物）。
 * extras：title，以及一一对应的 content（名称）、img（图标）、code（业务编码）。
 * 点击一行按业务编码打开对应业务：1 商城，2 团购，3 彩票，4 电影票，5 点卡Q币，6 休闲游戏，
 * 7 演出票，8 手机充值（需登录），9 火车票，10 飞机票，11 折扣，120/121/122 水/电/煤气费。
 */
public class ActivityAllServiceMiddle extends BasicLifeServiceActivity {

	TextView title;
	ListView listview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_lifeservice_middle);
		init();
	}

	@Override
	protected void initVariable() {
		//底部菜单
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		title = (TextView) findViewById(R.id.title);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initContent() {
		// The title, content, img and code values all come from the starting extras.
		title.setText(bundle.getString("title"));

		ArrayList<String> content = bundle.getStringArrayList("content");
		ArrayList<Integer> img = bundle.getIntegerArrayList("img");
		final ArrayList<Integer> code = bundle.getIntegerArrayList("code");

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// The three lists are parallel: row i uses content i and img i here and code i on click,
		// so img and code need at least as many entries as content. Example: content with two
		// names and code [120, 121] makes a tap on the second row call goService(121).
		for (int i = 0; i < content.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", img.get(i));
			map.put("ItemText", content.get(i));
			data.add(map);
		}
		// The keys ItemImage and ItemText bind in order to the views R.id.ItemImage and
		// R.id.ItemText in the row layout.
		SimpleAdapter adapter = new SimpleAdapter(getContext(), data,
				R.xml.zenrodor_v3_lifeservice_middle_item, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position equals the list index, because rows were added in extras order with no
				// header.
				goService(code.get(position));
			}
		});
	}

	/**
	 * 按业务编码打开业务，跟踪码与生活服务首页相同。
	 */
	private void goService(int code) {
		// Every known code first appends ",BUxx" to tracert; an unknown code does nothing, not
		// even tracing. Example: code 120 appends ",BU10" and then requests the list with "01".
		switch (code) {
		case 1:
			tracert.append(",").append("BU05");
			initHome(null);
			break;
		case 2:
			tracert.append(",").append("BU04");
			// 没有团购城市定位时使用全国
			if (Utils.getLbsCityMapping() != null
					&& Utils.getLbsCityMapping().getGroupbuyCity() != null) {
				// The id and name come from the located groupbuy city only when that city's name
				// is non-null; otherwise id "1" named 全国 is used, and the chosen cityid is passed
				// to getGroupbuyClassList.
				cityid = Utils.getLbsCityMapping().getGroupbuyCityid();
				cityName = Utils.getLbsCityMapping().getGroupbuyCity();
			} else {
				cityid = "1";
				cityName = "全国";
			}
			getGroupbuyClassList(cityid);
			break;
		case 3:
			tracert.append(",").append("BU02");
			initLottery();
			break;
		case 4:
			tracert.append(",").append("BU03");
			goCinema();
			break;
		case 5:
			tracert.append(",").append("BU09");
			in = new Intent(getContext(), ActivityGameIndex.class);
			startActivity(in);
			break;
		case 6:
			tracert.append(",").append("BU12");
			initCommunityGame();
			break;
		case 7:
			tracert.append(",").append("BU01");
			in = new Intent(getContext(), ActivityPerformanceIndex.class);
			startActivity(in);
			break;
		case 8:
			tracert.append(",").append("BU11");
			if (Utils.isLogin()) {
				in = new Intent(getContext(), MobileRechargeIndex.class);
				startActivity(in);
			} else {
				in = new Intent(getContext(), ActivityLogin.class);
				// 登录成功后在 onActivityResult 中打开手机充值
				startActivityForResult(in, MOBILERECHARGE);
			}
			break;
		case 9:
			tracert.append(",").append("BU07");
			in = new Intent(getContext(), ActivityTrainIndex.class);
			startActivity(in);
			break;
		case 10:
			tracert.append(",").append("BU08");
			in = new Intent(getContext(), PlaneIndex.class);
			startActivity(in);
			break;
		case 11:
			tracert.append(",").append("BU06");
			goDiscount();
			break;
		case 120:
			tracert.append(",").append("BU10");
			// Codes 120, 121 and 122 share trace code BU10 and differ only in the type string
			// "01", "02" or "03".
			getCoalWaterPowerList("01");
			break;
		case 121:
			tracert.append(",").append("BU10");
			getCoalWaterPowerList("02");
			break;
		case 122:
			tracert.append(",").append("BU10");
			getCoalWaterPowerList("03");
			break;
		default:
			break;
		}
	}

	/**
	 * 电影票：先取影片列表，再取影院列表，然后打开影片页面。有缓存时不再访问网络。
	 */
	private void goCinema() {
		// Collects the city, history and current movie and cinema ids, and travels to
		// CinemaEntryOfMovie as a Serializable extra.
		final CinemaData cd = new CinemaData();
		if (Utils.getLbsCityMapping() != null
				&& Utils.getLbsCityMapping().getCinemaCity() != null) {
			cityName = Utils.getLbsCityMapping().getCinemaCity();
		} else {
			// Without a located cinema city the city defaults to 北京; cityName is also read inside
			// both callbacks below.
			cityName = "北京";
		}

		// The dialog is shown only when a network fetch is needed, and the cinema callback
		// dismisses it.
		final ProgressDialog dialog = new ProgressDialog(getContext());
		dialog.setMessage("请稍候 ");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);

		cd.setCurrentCity(cityName);
		cd.setCityNamesHistory(getContext());
		cd.setCinemaIdsHistory(getContext(), cityName);
		// Built first and final because the movie callback invokes it as the second step of the
		// chain.
		final Caller callerCinema = new Caller();
		callerCinema.setCallback(new Callback() {
			@Override
			public void callback(Object object) {
				CinemaList cinemaLiset = (CinemaList) object;
				// The first cinema becomes current; an empty list stores -1.
				if (cinemaLiset.cinemas.size() > 0) {
					cd.setCurrentCinemaId(cinemaLiset.cinemas.get(0).id);
				} else {
					cd.setCurrentCinemaId(-1L);
				}
				dialog.dismiss();

				// Last step of the chain: the page opens whether the lists came from cache or from
				// the network.
				Intent intent = new Intent(getContext(), CinemaEntryOfMovie.class);
				Bundle b = new Bundle();
				b.putSerializable("cinemaData", cd);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		Caller callerMovie = new Caller();
		callerMovie.setCallback(new Callback() {
			@Override
			public void callback(Object object) {
				MovieList movieLiset = (MovieList) object;
				if (movieLiset.movies.size() > 0) {
					cd.setCurrentMovieId(movieLiset.movies.get(0).id);
				} else {
					cd.setCurrentMovieId(-1L);
				}
				// Order is fixed, movies first and then cinemas; a cached cinema list runs the
				// cinema callback synchronously on this thread.
				if (cd.containsKeyOfCinemaLists(cityName)) {
					callerCinema.doCallback(cd.getCinemaListByCity(cityName));
				} else {
					dialog.show();
					CinemaListNetworkService cls = new CinemaListNetworkService();
					cls.cinemaListService(cityName, callerCinema, cd, getContext());
				}
			}
		});
		// Entry of the chain; with both lists cached, the movie page opens without showing the
		// dialog.
		if (cd.containsKeyOfMovieLists(cityName)) {
			callerMovie.doCallback(cd.getMovieListByCity(cityName));
		} else {
			dialog.show();
			MovieListNetworkService mls = new MovieListNetworkService();
			mls.movielistService(cityName, callerMovie, cd, getContext());
		}
	}

	/**
	 * 折扣：先取折扣首页的广告和推荐，再打开折扣首页。
	 */
	private void goDiscount() {
		final ProgressDialog dialog = new ProgressDialog(getContext());
		dialog.setMessage("请稍候 ");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		// The listener is set before the request starts, so it is in place when the response
		// arrives.
		DiscountInitNetworkService.getInstance(this).setViewListener(new DiscountNetworkListener() {
			@Override
			public void onRespone(Object obj) {
				dialog.dismiss();
				in = new Intent(getContext(), DiscountHomePage.class);
				startActivity(in);
			}
		});
		dialog.show();
		final NetworkConnection nc = DiscountInitNetworkService.getInstance(this).discountInitService(dialog);
		// 取消提示框即中止请求
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// By NetworkConnection.abort, the connection then posts onAbort(-1) and drops any
				// later response or error callback.
				nc.abort(-1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login for the recharge request continues; any other result leaves the
		// user on this screen.
		if (requestCode == MOBILERECHARGE && resultCode == Activity.RESULT_OK) {
			in = new Intent(getContext(), MobileRechargeIndex.class);
			startActivity(in);
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
}
