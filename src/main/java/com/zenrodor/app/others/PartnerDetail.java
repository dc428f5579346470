/*
 * Shows one of four partner service introductions, chosen by the "index" extra, and sends the user
 * into that service when the golook button is tapped. onCreate appends a page code to the
 * inherited tracert trail, sets the layout and calls the inherited init(); initVariable binds the
 * views and initContent fills them. For the cinema entry, the tap builds a CinemaData and resolves
 * a movie list and then a cinema list for the city, from cache or network. Only then does it open
 * CinemaEntryOfMovie.
 */
package com.zenrodor.app.others;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.cinema.activity.CinemaEntryOfMovie;
import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.models.CinemaList;
import com.zenrodor.app.cinema.models.MovieList;
import com.zenrodor.app.cinema.services.CinemaListNetworkService;
import com.zenrodor.app.cinema.services.MovieListNetworkService;
import com.zenrodor.app.gamecard.ActivityGameIndex;
import com.zenrodor.app.io.net.Callback;
import com.zenrodor.app.io.net.Caller;
import com.zenrodor.app.mobile.MobileRechargeIndex;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;

public class PartnerDetail extends BasicActivity {
	
	TextView title;
	ImageView image;
	TextView text;
	Button golook;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// tracert is a shared comma-separated trail: this page adds ",HM05P02" and each golook tap
		// below adds ",HM05P02-01".
		tracert.append(",").append("HM05P02");
		setContentView(R.layout.zenrodor_v3_partner_detail);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		title = (TextView) findViewById(R.id.title);
		image = (ImageView) findViewById(R.id.logo);
		text = (TextView) findViewById(R.id.Text);
		golook = (Button) findViewById(R.id.golook);
	}

	@Override
	protected void initContent() {
		// Bundle.getInt returns 0 when the key is absent, so a missing index shows the mobile
		// recharge entry; values other than 0 to 3 match no case, leaving the layout's defaults
		// and golook with no click listener.
		int INDEX = bundle.getInt("index");
		switch (INDEX) {
		case 0:
			title.setText("特约商户");
			image.setImageResource(R.drawable.zenrodor_v3_partner_son_image1);
			text.setText(
					"    正在办公室上班,手机欠费,需要去找营业厅?需要跑很远的地方买充值卡?在外省出差,手机欠费,需要托别人买充值卡?都不需要,选择e点生活手机话费直充,1分钟自己轻松搞定\n" +
							"1.注册个人账号;\n" +
							"2.使用您的账号登陆;\n" +
							"3.输入手机号码选择充值金额;\n" +
							"4.确认充值信息后，选择您的充值途径点击付款;\n" +
							"5.支付成功，话费2分钟到账.");
			golook.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tracert.append(",").append("HM05P02-01");
					// Opens the mobile recharge screen without extras.
					Intent in = new Intent(getContext(), MobileRechargeIndex.class);
					startActivity(in);
				}
			});
			break;
			//电影
		case 1:
			title.setText("特约商户");
			image.setImageResource(R.drawable.zenrodor_v3_partner_son_image2);
			text.setText("电子兑换券的方式半价看电影,支持北京34家影院、上海17家影院及其他14个城市20余家影院适用.电子兑换券是普通纸质电影兑换券的电子形式.用户通过客户端直接自助完成订购和支付成功后,页面会跳转到购票成功页,稍后您会接收到电子影票短信(内包含您订购电影票信息和验证码).您只需凭接收的密码直接到影院售票处兑换电影票即可观看心仪的影片.");
			golook.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tracert.append(",").append("HM05P02-01");
					final CinemaData cd = new CinemaData();
					// cityName is an inherited field; it takes the LBS-mapped cinema city when
					// both the mapping and its city are present, and a fixed default city
					// otherwise. The callbacks below read this field when they run.
					if(Utils.getLbsCityMapping()!=null&&Utils.getLbsCityMapping().getCinemaCity()!=null)
						cityName=Utils.getLbsCityMapping().getCinemaCity();
					else
						cityName="北京";
					// One dialog serves both list lookups; it is shown only when a list must be
					// fetched and dismissed only in the cinema callback, just before leaving this
					// screen.
					final ProgressDialog dialog = new ProgressDialog(getContext());
					dialog.setMessage("请稍候 ");
					dialog.setIndeterminate(true);
					dialog.setCancelable(true);
					cd.setCurrentCity(cityName);
					cd.setCityNamesHistory(getContext());
					cd.setCinemaIdsHistory(getContext(), cityName);
					// callerCinema is created first and made final so that the movie callback can
					// hand the cinema list on to it.
					final Caller callerCinema = new Caller();
					callerCinema.setCallback(new Callback() {

						@Override
						public void callback(Object object) {
							CinemaList cinemaLiset = (CinemaList) object;
							// The first cinema in the list becomes the current one; an empty list
							// stores -1L.
							if (cinemaLiset.cinemas.size() > 0) {
								cd.setCurrentCinemaId(cinemaLiset.cinemas.get(0).id);
							} else {
								cd.setCurrentCinemaId(-1L);
							}

							dialog.dismiss();
							Intent intent = new Intent(getContext(), CinemaEntryOfMovie.class);
							Bundle b = new Bundle();
							// The whole CinemaData, holding the city, movie and cinema ids, is
							// passed as a Serializable under "cinemaData".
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
							// Same rule for movies: the first id, or -1L when the list is empty.
							if (movieLiset.movies.size() > 0) {
								cd.setCurrentMovieId(movieLiset.movies.get(0).id);
							} else {
								cd.setCurrentMovieId(-1L);
							}
							// A cached cinema list for the city goes straight to callerCinema;
							// otherwise the dialog shows while CinemaListNetworkService fetches
							// the list and delivers it to callerCinema.
							if (cd.containsKeyOfCinemaLists(cityName)) {
								callerCinema.doCallback(cd.getCinemaListByCity(cityName));
							} else {
								dialog.show();
								new CinemaListNetworkService().cinemaListService(cityName,
										callerCinema, cd, getContext());
							}
						}
					});

					// Movies are resolved first: a cached list for the city triggers callerMovie
					// at once, otherwise the dialog shows while MovieListNetworkService fetches
					// it.
					if (cd.containsKeyOfMovieLists(cityName)) {
						callerMovie.doCallback(cd.getMovieListByCity(cityName));
					} else {
						dialog.show();
						new MovieListNetworkService().movielistService(cityName, callerMovie,
								cd, getContext());
					}
				}
			});
			break;
			// 游戏
		case 2:
			title.setText("特约商户");
			image.setImageResource(R.drawable.zenrodor_v3_partner_son_image3);
			text.setText("支持目前市面主流游戏点击和Q币的直充功能.使您省去在书报摊和软件店里寻觅各种卡片的劳碌之苦,无论在世界哪个角落,玩家都可足不出户,轻松完成购买.只需一台手机,完成支付后,5分钟内直接充到您的游戏账户和QQ账户上.并享受E点生活的超值优惠.");
			golook.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tracert.append(",").append("HM05P02-01");
					// Opens the game card index without extras.
					Intent intent = new Intent(getContext(), ActivityGameIndex.class);
					startActivity(intent);
				}
			});
			break;
			//彩票
		case 3:
			title.setText("特约商户");
			image.setImageResource(R.drawable.zenrodor_v3_partner_son_image4);
			text.setText("支持福彩,体彩,足彩,即时彩的全国彩种.例如双色球,福3D,大乐透等受到广大彩民欢迎的彩种.支持各彩种的自选,机选,合买等多种投注方式,并提供开奖信息,中奖查询,充值,专家荐号等功能.\n" +
					"1.用户购彩不受时间,地点的限制. \n" +
					"2.所有彩票代购数据均经过加密处理,并由福彩或体彩中心管理,彩票代购全程安全可靠. \n" +
					"3.小奖自动入账,大奖通知的功能,使用户”永不弃奖”. \n" +
					"4.支持直接充值,充值手段多样. \n" +
					"5.只需一次注册,充值即可全部使用,E点生活用户可直接登录购买彩票. \n");
			golook.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tracert.append(",").append("HM05P02-01");
					// The lottery entry is handled by the inherited initLottery().
					initLottery();
				}
			});
			break;
		}
		
	}

	@Override
	protected Activity getActivity() {

		// Both accessors return this activity.
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

}
