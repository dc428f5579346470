/*
 * Shows a city's movie posters in a swipeable gallery with an info panel. It also provides
 * overlays for switching city and picking a cinema, and opens the next screen with a shared
 * CinemaData carried in the intent extras. The root FrameLayout keeps the main column at child 0
 * and puts each overlay ScrollView above it at index 1. The back key and the list taps remove that
 * overlay again. Network results arrive through Caller callbacks: a city list posts message 1 to
 * the handler, which builds the city overlay. A finished city switch posts message 2, which saves
 * history and rebuilds the body for the new cityName. One waiting dialog is shared by every
 * request, and each request replaces its cancel listener, so cancelling aborts only the request
 * registered last.
 */
package com.zenrodor.app.cinema.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.cinema.async.AsyncImageHttpLoader;
import com.zenrodor.app.cinema.async.ImageCallback;
import com.zenrodor.app.cinema.conf.AppConf;
import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.models.Cinema;
import com.zenrodor.app.cinema.models.CinemaList;
import com.zenrodor.app.cinema.models.CityList;
import com.zenrodor.app.cinema.models.Movie;
import com.zenrodor.app.cinema.models.MovieList;
import com.zenrodor.app.cinema.services.CinemaListNetworkService;
import com.zenrodor.app.cinema.services.CityListNetworkService;
import com.zenrodor.app.cinema.services.MovieListNetworkService;
import com.zenrodor.app.cinema.services.MovieMovieDateNetworkService;
import com.zenrodor.app.cinema.view.BottomMenuBar;
import com.zenrodor.app.cinema.view.MyList;
import com.zenrodor.app.io.net.Caller;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.LbsCityMapping;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;

import java.util.ArrayList;

/**
 * Screen entered from the cinema flow. The intent must carry a serializable CinemaData under
 * "cinemaData", and init dereferences it without a check.
 */
public class CinemaEntryOfMovie extends BaseActivity {

	// 数据
	CinemaData cd;
	// 内容
	FrameLayout root;
	/**
	 * root holds rootLinearLayout at index 0. Overlays are added at index 1, which is the index
	 * that removeViewAt(1) calls elsewhere depend on. rootLinearLayout's own child 1 is the body
	 * that message 2 replaces.
	 */
	LinearLayout rootLinearLayout;
	// 标题
	TextView title;
	// 城市
	String cityName;
	// 当前电影位置
	private int currentPosition;
	// 电影列表
	ArrayList<Movie> movies;
	/**
	 * movies and cinemas are reassigned by every createBody call for the current cityName. The
	 * adapter and the listeners read these fields and not copies, so they follow whichever body
	 * was built last.
	 */
	ArrayList<Cinema> cinemas;

	// 等待框
	private Dialog dialog;

	// 图片下载器
	private AsyncImageHttpLoader asyncImgLoader = new AsyncImageHttpLoader();

	@Override
	protected void init() {
		// getExtras() is not null-checked, so launching without the "cinemaData" extra fails here.
		cd = (CinemaData) this.getIntent().getExtras()
				.getSerializable("cinemaData");
		root = new FrameLayout(this);
		rootLinearLayout = new LinearLayout(this);
		dialog = createWaitingDialog();
		cityName = cd.getCurrentCity();

		// Appends this page's code to the shared trace string; each click handler below appends
		// its own code.
		BasicActivity.tracert.append(",").append("BU03P01");
	}

	@Override
	protected View createContentView() {
		// 内容部分
		root.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		// 内容部分
		rootLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		rootLinearLayout.setBackgroundResource(R.drawable.zenrodor_v3_background);
		rootLinearLayout.setOrientation(LinearLayout.VERTICAL);// 设置了LinearLayout的走向
		// The main column goes in first so that it stays at root index 0 beneath any overlay.
		addViewWithMargin(root, rootLinearLayout, 0, 0, 0, 0);
		// 标题
		addViewWithMargin(rootLinearLayout, createTitle(), 0, 0, 0, 0);
		// 主体部分
		addViewWithMargin(rootLinearLayout, createBody(), 0, -9, 0, 0);

		// The body's -9 margin lets it overlap the title bar slightly.
		return root;
	}

	// 标题
	private View createTitle() {
		RelativeLayout titleBg = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.cinema_title_1, null);
		// The header height is taken from the title background drawable's intrinsic height, so the
		// bar matches that image and not its content.
		titleBg.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, getResources()
						.getDrawable(R.drawable.zenrodor_v3_title_bg)
						.getIntrinsicHeight()));
		titleBg.bringToFront();
		title = (TextView) titleBg.findViewById(R.id.cinema_title);
		title.setText(cityName + "电影兑换券");
		Button changeCity = (Button) titleBg.findViewById(R.id.cinema_change_city);
		changeCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BasicActivity.tracert.append(",").append("BU03P01-01");
				// Caller调用service
				Caller caller = new Caller();
				// The callback may run off the UI thread, so it only posts the CityList to the
				// handler as message 1, and the overlay is built there.
				caller.setCallback(new com.zenrodor.app.io.net.Callback() {
					@Override
					public void callback(Object object) {
						// 发出Message
						handler.obtainMessage(1, object).sendToTarget();
					}
				});
				// 等待框
				dialog.show();
				// Networkconnection连接服务
				final NetworkConnection nc = new CityListNetworkService()
						.cityListService(caller, CinemaEntryOfMovie.this);
				// 添加监听器
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Aborting stops the city list request, so message 1 never arrives and no
						// overlay is added.
						nc.abort(-1);
					}
				});
			}
		});
		return titleBg;
	}

	// 主体
	private View createBody() {
		// Reads the lists cached in cd for cityName. A city switch stores them before posting
		// message 2, which calls this method again.
		movies = cd.getMovieListByCity(cityName).movies;
		cinemas = cd.getCinemaListByCity(cityName).cinemas;
		// Starts on the middle poster, so 5 movies select index 2. An empty movie list skips the
		// get below.
		currentPosition = movies.size() / 2;
		if (movies.size() > 0) {
			// Records the preselected movie, so the id in cd matches the centred poster even if
			// the user never swipes.
			cd.setCurrentMovieId(movies.get(currentPosition).id);
		}
		// 主体
		RelativeLayout body = new RelativeLayout(this);
		body.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// Gravity 1 is Gravity.CENTER_HORIZONTAL.
		body.setGravity(1);
		// 放海报和对应的演员导演logo等
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(1); // 水平居中
		addViewWithMargin(body, linearLayout, 0, 0, 0, 0);
		// 海报
		final Gallery posters = new Gallery(this);
		Drawable postersBg = getResources().getDrawable(
				R.drawable.cinema_poster_bg);
		posters.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, postersBg.getIntrinsicHeight()));
		posters.setBackgroundResource(R.drawable.cinema_poster_bg);
		posters.setAdapter(new posterAdapter(this));
		posters.setSpacing(10);
		// Selecting before the listener below is attached means the intro is filled only when the
		// gallery reports its selection during layout.
		posters.setSelection(currentPosition);
		posters.setPadding(0, 0, 0, 12);
		addViewWithMargin(linearLayout, posters, 0, 0, 0, 0);
		// 海报信息
		final MoiveIntro moiveIntro = new MoiveIntro(this);
		moiveIntro.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addViewWithMargin(linearLayout, moiveIntro, 0, 0, 0, 0);

		// 底部元素：底部装饰和menubar
		LinearLayout lineBottom = new LinearLayout(this);
		lineBottom.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lineBottomLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lineBottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Aligned to the parent's bottom, so the decoration and menu bar stay at the foot of the
		// body whatever the poster area's height.
		body.addView(lineBottom, lineBottomLp);
		// 底部装饰
		ImageView page = new ImageView(this);
		page.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		page.setBackgroundResource(R.drawable.cinema_page_decoration);
		addViewWithMargin(lineBottom, page, 0, 0, 0, 0);
		// 底部menubar
		addViewWithMargin(lineBottom, createMenuBar(), 0, 0, 0, 0);
		// 电影滑动后标题变化
		posters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Tags are joined with a trailing space each, so ["A","B"] shows as "A B ".
				Movie movie = movies.get(position);
				StringBuffer tagsStr = new StringBuffer();
				for (String tag : movie.tags) {
					tagsStr.append(tag + " ");
				}
				// This keeps currentPosition in step with the centred poster, which the click
				// listener and the intro's corner tap both rely on.
				currentPosition = position;
				moiveIntro.setIntro(movie.name, movie.director, movie.actor,
						tagsStr.toString(), movie.country);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 电影转到下一页
		posters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BasicActivity.tracert.append(",").append("BU03P01-02");
				// Only a tap on the already centred poster opens the details; a tap on a side
				// poster just lets the gallery bring it to the centre.
				if (currentPosition == position) {
					// 存入将要传递给下一个activity的元素
					cd.setCurrentMovieId(movies.get(currentPosition).id);
					// 使用intent跳转
					Intent intent = new Intent(CinemaEntryOfMovie.this,
							MovieIntroActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("line", AppConf.LINE_MOVIE);
					bundle.putSerializable("cinemaData", cd);
					intent.putExtras(bundle);
					// The same cd instance is serialized into the extras, so it carries the movie
					// id set just above.
					CinemaEntryOfMovie.this.startActivity(intent);
				}
			}
		});
		return body;
	}

	// 底部menubar
	private View createMenuBar() {
		BottomMenuBar menuBar = new BottomMenuBar(this);
		menuBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		menuBar.setBackgroundResource(R.drawable.zenrodor_v3_menu_bg);
		ArrayList<Integer> itemsSrc = new ArrayList<Integer>();
		itemsSrc.add(R.drawable.zenrodor_v3_menu_home);
		itemsSrc.add(R.drawable.cinema_menu_1);
		itemsSrc.add(R.drawable.cinema_menu_2);
		itemsSrc.add(R.drawable.zenrodor_v3_menu_account);
		itemsSrc.add(R.drawable.zenrodor_v3_menu_more);
		menuBar.setItemsSrc(itemsSrc);
		// Marks item 1 as the current section and gives it the selected background.
		menuBar.setFocusItem(1, null, R.drawable.cinema_menu_item_bg_s);
		// Button 2 opens the cinema picker overlay, built entirely in this handler from the
		// cinemas field.
		menuBar.getButton(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//根据cinema列表形成带区的arrayList列表
				// 数据转化
				BasicActivity.tracert.append(",").append("MV-02");
				// Each inner list holds a district name at index 0 followed by its cinema names.
				// For example, A(X), B(Y), C(X) become [[X,A,C],[Y,B]].
				ArrayList<ArrayList<String>> cinemasByDistrict = new ArrayList<ArrayList<String>>();
				// arrayList将要放入cinemaListView的文本数据
				ArrayList<String> tempArray = null;
				for (Cinema cinema : cinemas) {
					// Only cinemas whose buyable flag is 1 are listed; all others are skipped.
					if (cinema.buyable == 1) {
						String district = cinema.district;
						// A linear search for the district's group, so the groups keep the order
						// in which their districts first appear.
						for (ArrayList<String> array : cinemasByDistrict) {
							if (array.get(0).equals(district)) {
								tempArray = array;
								break;
							}
						}
						if (tempArray == null) {
							tempArray = new ArrayList<String>();
							tempArray.add(district);
							cinemasByDistrict.add(tempArray);
						}
						tempArray.add(cinema.name);
						// Resetting to null matters: without it the next cinema would reuse this
						// group, and the null test above would never create a new district.
						tempArray = null;
					}
				}

				ScrollView scrollView = new ScrollView(CinemaEntryOfMovie.this);
				scrollView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				scrollView.setBackgroundResource(R.drawable.zenrodor_v3_background);
				// The overlay goes to root index 1 above the main column, where the back key and a
				// cinema tap remove it.
				addViewWithMargin(root, scrollView, 0, 0, 0, 0);
				// 带区的LinearLayout
				LinearLayout cinemaListView = new LinearLayout(
						CinemaEntryOfMovie.this);
				// This id is the same one the city overlay uses.
				cinemaListView.setId("cityListView".hashCode());
				cinemaListView
						.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));
				cinemaListView.setOrientation(LinearLayout.VERTICAL);
				cinemaListView.setGravity(1);
				addViewWithMargin(scrollView, cinemaListView, 0, 0, 0, 0);
				// 标题
				TextView title = (TextView) LayoutInflater
						.from(CinemaEntryOfMovie.this).inflate(
								R.layout.cinema_title_0, null);
				title.setText("选择影院");
				addViewWithMargin(cinemaListView, title, 0, 0, 0, 0);
				// 常去的cinema列表
				ArrayList<String> historyCinemaNames = new ArrayList<String>();
				ArrayList<Long> historyCinemaIds = cd.getCinemaIdsHistory();
				// History ids with no cinema in cd are skipped, so the "常去的影院" block appears only
				// if at least one remembered cinema is still known.
				for (long historyCinemaId : historyCinemaIds) {
					if (cd.containsKeyOfCinema(historyCinemaId)) {
						historyCinemaNames.add(cd.getCinema(historyCinemaId).name);
					}
				}
				if (historyCinemaNames.size() > 0) {
					MyCinemaList historyCinemaList = new MyCinemaList(
							CinemaEntryOfMovie.this, historyCinemaNames, "常去的影院");
					historyCinemaList
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
					addViewWithMargin(cinemaListView, historyCinemaList, 0, 0,
							0, 10);
				}
				// 其他的cinema列表
				for (ArrayList<String> array : cinemasByDistrict) {
					String titleName = array.get(0);
					// Removing the district header leaves only cinema names as rows. This mutates
					// the grouping list, which is rebuilt on every click.
					array.remove(0);// 去掉titleName
					MyCinemaList myCinemaList = new MyCinemaList(
							CinemaEntryOfMovie.this, array, titleName);
					myCinemaList.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					addViewWithMargin(cinemaListView, myCinemaList, 0, 0, 0, 10);
				}
			}
		});
		return menuBar;
	}

	// 海报的Adapter
	private class posterAdapter extends BaseAdapter {
		private Context context;
		Drawable postersItemBackground;

		public posterAdapter(Context ctx) {
			context = ctx;
			// One shared drawable is the frame of every poster and also sets each poster's size.
			postersItemBackground = getResources().getDrawable(
					R.drawable.cinema_movie_poster_middle_bg);
		}

		@Override
		public int getCount() {
			return movies.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is created for every call, sized to the frame's intrinsic width and
			// height.
			ImageView poster = new ImageView(context);
			Gallery.LayoutParams posterLp = new Gallery.LayoutParams(
					postersItemBackground.getIntrinsicWidth(),
					postersItemBackground.getIntrinsicHeight());
			poster.setLayoutParams(posterLp);
			poster.setBackgroundDrawable(postersItemBackground);
			poster.setPadding(1, 1, 1, 1);
			poster.setScaleType(ImageView.ScaleType.FIT_XY);
			// The 1-pixel padding leaves the frame visible around the image, which FIT_XY
			// stretches to fill the rest.
			getPoster(movies.get(position).images, poster);

			return poster;
		}
	}

	// 海报信息
	private class MoiveIntro extends LinearLayout {
		TextView name;
		TextView director;
		TextView actor;
		TextView tags;
		TextView country;
		private Context context;

		public MoiveIntro(Context ctx) {
			super(ctx);
			context = ctx;
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundResource(R.drawable.cinema_poster_intro_bg);
			setGravity(1);
			setPadding(16, 16, 16, 0);
			// Each createEntry call assigns one field through its type (0 director, 1 actor, 2
			// tags, 3 country). setIntro needs all four, so all four calls must stay here.
			addView(createTitle());
			addView(createEntry("导演", 0));
			addView(createEntry("主演", 1));
			addView(createEntry("类型", 2));
			addView(createEntry("国家", 3));
			if (director == null) {
				Log.e("you_x", "null");
			}
		}

		/** 如果点击到圆角的地方则不处理，其他处理 */
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// The local coordinates measure from the bottom-right corner. With height 100 and
			// width 300, a touch at (290, 95) gives x=44 and y=-2, which passes the test. A touch
			// at x=150 gives x=-96, which would need a y beyond the view's height. So only a
			// triangle in that corner matches.
			float x = (float) (this.getHeight() * 0.5 - (this.getWidth() - ev
					.getX()))+ 4;
			float y = this.getHeight() - ev.getY() - 7;
			if (x < this.getHeight() * 0.5 && y <= x) {
				// 存入将要传递给下一个activity的元素
				cd.setCurrentMovieId(movies.get(currentPosition).id);
				// 使用intent跳转
				Intent intent = new Intent(CinemaEntryOfMovie.this,
						MovieIntroActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("line", AppConf.LINE_MOVIE);
				bundle.putSerializable("cinemaData", cd);
				intent.putExtras(bundle);
				CinemaEntryOfMovie.this.startActivity(intent);
			}
			// The details screen is started here, yet the super result is still returned, so the
			// event is not claimed and children keep receiving it.
			return super.onInterceptTouchEvent(ev);
		}

		private TextView createTitle() {
			name = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 3);
			name.setLayoutParams(lp);
			name.setGravity(1);
			name.setTextSize(17);
			// 0xFFC65300 is an opaque orange ARGB colour.
			name.setTextColor(0xFFC65300);
			return name;
		}

		/**
		 * Builds a row with a grey label and a bold-grey value view. The type argument picks which
		 * field receives the value view; any other value leaves that row without one.
		 */
		private LinearLayout createEntry(String itemString, int type) {
			LinearLayout ll = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.FILL_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 0);
			ll.setLayoutParams(lp);
			TextView item = new TextView(context);
			item.setSingleLine();
			item.setText(itemString + "：");
			item.setTextColor(context.getResources().getColor(R.color.gray));
			item.setTextSize(13);
			ll.addView(item);
			switch (type) {
			case 0: {
				director = new TextView(context);
				director.setSingleLine();
				director.setTextColor(context.getResources().getColor(R.color.gray_bold));
				director.setTextSize(13);
				ll.addView(director);
				break;
			}
			case 1: {
				actor = new TextView(context);
				actor.setSingleLine();
				actor.setTextColor(context.getResources().getColor(R.color.gray_bold));
				actor.setTextSize(13);
				ll.addView(actor);
				break;
			}
			case 2: {
				tags = new TextView(context);
				tags.setSingleLine();
				tags.setTextColor(context.getResources().getColor(R.color.gray_bold));
				tags.setTextSize(13);
				ll.addView(tags);
				break;
			}
			case 3: {
				country = new TextView(context);
				country.setSingleLine();
				country.setTextColor(context.getResources().getColor(R.color.gray_bold));
				country.setTextSize(13);
				ll.addView(country);
			}
			}
			return ll;
		}

		public void setIntro(String name, String director, String actor,
				String tags, String country) {
			// Every view must already exist from the constructor; a null field here would throw.
			this.name.setText(name);
			this.director.setText(director);
			this.actor.setText(actor);
			this.tags.setText(tags);
			this.country.setText(country);
		}
	}
	
	/** MyList的子类实现带区的影院列表 */
	private class MyCinemaList extends MyList{
		protected MyCinemaList(Context ctx, ArrayList<String> items, String title) {
			super(ctx, items, title);
			for(TextView itemView : itemsView){
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cinema is looked up by name, so the row text must match a cinema
						// name in cd exactly.
						cd.setCurrentCinemaId(cd.getCinemaIdByName(((TextView) v).getText().toString()));
						// root移除cityListView
						root.removeViewAt(1);
						// 显示等待框
						dialog.show();
						Caller caller = new Caller();
						caller.setCallback(new com.zenrodor.app.io.net.Callback() {
							@Override
							public void callback(Object object) {
								// The result object is ignored; the service is passed cd and the
								// next screen reads from it.
								dialog.dismiss();
								Intent intent = new Intent(CinemaEntryOfMovie.this, MovieListActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("cinemaData", cd);
								intent.putExtras(b);
								CinemaEntryOfMovie.this.startActivity(intent);
							}
						});
						// The returned connection is kept only so the cancel listener below can
						// abort it.
						final NetworkConnection nc = new MovieMovieDateNetworkService().movieMovieDateService(cd.getCurrentCinemaId(), caller, cd, CinemaEntryOfMovie.this);
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								nc.abort(-1);									
							}
						});
					}
				});
			}
		}
	}
	
	/** MyList的子类实现城市列表 */
	private class MyCityList extends MyList{
		protected MyCityList(Context ctx, ArrayList<String> items, String title) {
			super(ctx, items, title);
			for(TextView itemView : itemsView){
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String newCityName = ((TextView) v).getText().toString();
						// Tapping the city already shown closes the overlay without a request.
						if(newCityName.equals(cityName)){
							// root移除cityListView
							root.removeViewAt(1);
						}else{
							// A cancelled wait goes back to this city, which the body still shows
							final String oldCityName = cityName;
							//当城市改变时，发送一个异步请求给cinemaList
							final Caller callerCinema = new Caller();
							// Second stage: it picks the first cinema of the city (or -1 when
							// there are none) and then posts message 2 to rebuild the screen.
							callerCinema.setCallback(new com.zenrodor.app.io.net.Callback() {
								@Override
								public void callback(Object object) {
									CinemaList cinemaLiset = (CinemaList) object;
									if(cinemaLiset.cinemas.size()>0){
										cd.setCurrentCinemaId(cinemaLiset.cinemas.get(0).id);
									}else{
										cd.setCurrentCinemaId(-1);
									}
									// 得到结果则添加常去数据并重绘主界面
									handler.obtainMessage(2, null).sendToTarget();								
								}
							});
							final Caller callerMovie = new Caller();
							// First stage: it picks the first movie (or -1), then gets the cinema
							// list from cache or network. That list's callback ends by posting
							// message 2.
							callerMovie.setCallback(new com.zenrodor.app.io.net.Callback() {
								@Override
								public void callback(Object object) {
									MovieList movieLiset = (MovieList) object;
									if(movieLiset.movies.size()>0){
										cd.setCurrentMovieId(movieLiset.movies.get(0).id);
									}else{
										cd.setCurrentMovieId(-1);
									}
									// 當municipality变化时，发送一个异步请求给cinemaList
									// cinema数据区分是否有数据，来选择是否下载数据
									if(cd.containsKeyOfCinemaLists(cityName)){
										callerCinema.doCallback(cd.getCinemaListByCity(cityName));
									}else{
										final NetworkConnection nc = new CinemaListNetworkService().cinemaListService(cityName, callerCinema, cd,CinemaEntryOfMovie.this);
										dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
											@Override
											public void onCancel(DialogInterface dialog) {
												nc.abort(-1);									
												// Re-tapping the old entry runs this listener again.
												// Since cityName now holds the new name, the old
												// city counts as a change and is switched back to
												// fully.
												pick(oldCityName);
											}
										});
									}
								}
							});
							// The field and cd are updated before any request, so both callbacks
							// and createBody in message 2 see the new city.
							cityName = newCityName;
							cd.setCurrentCity(newCityName);
							
							//保存Lbscitymaping
							LbsCityMapping mapping = UserRememberUtils.getLbsCityMappingEntity(getContext());
							// The city mapping is updated and saved only when one was already
							// remembered; with none, nothing is stored.
							if(mapping != null){
								mapping.setCinemaCity(cityName);
								Utils.setLbsCitymapping(mapping);
								UserRememberUtils.createLbsCityMappingEntity(getContext(),mapping);
							}
							
							// The date lists from the previous city are cleared, so schedules are
							// not mixed across cities.
							cd.getMovieDateWithTodays().clear();
							cd.getMovieDateWithTomorrows().clear();				
							// title is read through the outer instance so this nested list class can
							// reach the header built in createTitle.
							TextView titleComp = CinemaEntryOfMovie.this.title;
							titleComp.setText(cityName + "电影兑换券");
							
							// Length includes the 5-character suffix: a 2-character city gives 7
							// and size 20, while a 3-character city gives 8 and size 16.
							if(titleComp.getText().length() > 7){
								titleComp.setTextSize(16);
							}else{
								titleComp.setTextSize(20);
							}
							// 當municipality变化时，发送一个异步请求给movieList
							// movie数据区分是否有数据，来选择是否下载数据
							if(cd.containsKeyOfMovieLists(cityName)){
								// With cached movies the callback runs at once on this thread, and
								// if cinemas are cached too, message 2 is posted without the
								// dialog having been shown.
								callerMovie.doCallback(cd.getMovieListByCity(cityName));
							}else{
								// The dialog is shown only for a movie download. A later cinema
								// download reuses it and replaces this cancel listener.
								dialog.show();
								final NetworkConnection nc = new MovieListNetworkService().movielistService(cityName, callerMovie, cd, CinemaEntryOfMovie.this);
								dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										nc.abort(-1);									
										pick(oldCityName);
									}
								});
							}
						}						
					}
				});
			}
		}
		
		/** Taps the city's entry, as the user does. */
		private void pick(String city) {
			// Only this list's own rows are searched; if the city is absent, nothing happens.
			for(TextView itemView : itemsView){
				if(itemView.getText().toString().equals(city)){
					itemView.performClick();
				}
			}
		}
	}
	
	// 消息处理器
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.e("you_x", "[CinemaEntryOfMovie]Handling message: " + msg.what);
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				// 数据转化
				ArrayList<String> cityNames = ((CityList) msg.obj).cityNames;
				ScrollView scrollView = new ScrollView(CinemaEntryOfMovie.this);
				scrollView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				scrollView
						.setBackgroundResource(R.drawable.zenrodor_v3_background);
				// Added to root above the main column, so it becomes index 1 for later
				// removeViewAt(1) calls.
				addViewWithMargin(root, scrollView, 0, 0, 0, 0);
				// 带区的LinearLayout
				LinearLayout cityListView = new LinearLayout(
						CinemaEntryOfMovie.this);
				cityListView.setId("cityListView".hashCode());
				cityListView
						.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));
				cityListView.setOrientation(LinearLayout.VERTICAL);
				cityListView.setGravity(1);
				addViewWithMargin(scrollView, cityListView, 0, 0, 0, 0);
				// 标题
				TextView title = (TextView) LayoutInflater
						.from(CinemaEntryOfMovie.this).inflate(
								R.layout.cinema_title_0, null);
				title.setText("选择城市");
				addViewWithMargin(cityListView, title, 0, 0, 0, 0);
				// 常去的城市列表
				if (cd.getCityNamesHistory().size() > 0) {
					MyCityList historyCityList = new MyCityList(
							CinemaEntryOfMovie.this, cd.getCityNamesHistory(), "常去的城市");
					historyCityList
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
					addViewWithMargin(cityListView, historyCityList, 0, 0, 0,
							10);
				}
				// 全部城市列表
				MyCityList myCityList = new MyCityList(
						CinemaEntryOfMovie.this, cityNames, "全部城市");
				myCityList.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				addViewWithMargin(cityListView, myCityList, 0, 0, 0, 10);
				break;
			case 2:
				dialog.dismiss();
				// 得到结果则添加常去数据并重绘主界面
				cd.setCityNamesHistory(CinemaEntryOfMovie.this);
				cd.setCinemaIdsHistory(CinemaEntryOfMovie.this,cityName);
				// Index 1 is the body; index 0, the title bar, is kept and only its text was
				// changed.
				rootLinearLayout.removeViewAt(1);
				addViewWithMargin(rootLinearLayout, createBody(), 0, -9, 0, 0);
				// root移除cityListView
				root.removeViewAt(1);
			}
		}
	};

	/**
	 * A null or empty URL returns before any drawable is set, leaving just the frame background.
	 * "".equals is tested first, so a null poster reaches the second check without a null pointer
	 * exception.
	 */
	private void getPoster(String poster, final ImageView view) {
		Drawable cachePic = null;
		// get cachePic from cache
		Drawable defaultPic = getResources().getDrawable(
				R.drawable.cinema_movie_poster_middle_d);
		if ("".equals(poster) || poster == null)
			return;
		// 得到电影海报
		cachePic = asyncImgLoader.loadDrawable(this, poster,
				new ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null)
							view.setImageDrawable(imageDrawable);
					}
				}, defaultPic);
		// A non-null return is used at once. Otherwise the default shows until the callback
		// delivers the downloaded image, which replaces it only when not null.
		if (cachePic != null)
			view.setImageDrawable(cachePic);
		else
			view.setImageDrawable(defaultPic);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 多重附加栏目层时，一级一级返回
		if(keyCode == KeyEvent.KEYCODE_BACK && root.getChildCount()>1){
			root.removeViewAt(1);
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

}
