/*
 * Shows the films playing at the currently selected cinema on one of two days, lets the user
 * switch between the days, and opens the schedule screen for a tapped film. init reads the
 * CinemaData passed in the launching intent and takes the today and tomorrow date lists for the
 * current cinema. It then prebuilds one scrollable list per day, and createContentView assembles
 * the title, cinema name, day buttons, the list for selectedDate, and a bottom menu. init must run
 * before createContentView because it assigns root, errorView, movieLists and emptymovieList,
 * which the view building uses. The click handlers share selectedDate, movieLists and the child
 * order of root and of the list container.
 */
package com.zenrodor.app.cinema.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.zenrodor.app.cinema.models.Movie;
import com.zenrodor.app.cinema.models.MovieMovieDate;
import com.zenrodor.app.cinema.models.MovieMovieDateList;
import com.zenrodor.app.cinema.view.BottomMenuBar;
import com.zenrodor.basic.BasicActivity;

import java.util.ArrayList;

/**
 * 影院指定日期影片列表
 */
public class MovieListActivity extends BaseActivity {
	/**
	 * Outer container: the body is its first child (index 0), and the error overlay, when shown,
	 * is added after it at index 1, which the overlay's dismiss handlers rely on.
	 */
	FrameLayout root;
	// 数据存贮
	CinemaData cinemaData;
	/**
	 * A single loader instance serves every poster request made by the items of this screen.
	 */
	private AsyncImageHttpLoader asyncImgLoader = new AsyncImageHttpLoader();
	// 今天
	private int selectedDate = AppConf.TODAY;
	/**
	 * Both lists stay null when CinemaData has no date entry for the current cinema, and
	 * createMovieLists then leaves both slots empty.
	 */
	ArrayList<MovieMovieDate> movieDatesToday = null;
	ArrayList<MovieMovieDate> movieDatesMorn = null;
	/**
	 * Slot 0 holds today's list and slot 1 tomorrow's; a slot is null when that day produced no
	 * film item.
	 */
	ScrollView[] movieLists = new ScrollView[2];
	/**
	 * Placeholder put in the list position when a day has no list, so the list area is never
	 * missing and the day handlers always have a last child to remove.
	 */
	ScrollView emptymovieList;
	/**
	 * Semi-transparent overlay built once in init and reused each time a day turns out empty.
	 */
	LinearLayout errorView;

	@Override
	protected void init() {
		// The launching intent must carry extras with a serializable "cinemaData"; without extras
		// getExtras() returns null and this line throws.
		cinemaData = (CinemaData) this.getIntent().getExtras()
				.getSerializable("cinemaData");
		root = new FrameLayout(this);
		errorView = createErrorView();
		// The date lists are read only when an entry exists for the current cinema id; otherwise
		// both stay null.
		if (cinemaData.containsKeyOfMovieDateByCinemaId(cinemaData
				.getCurrentCinemaId())) {
			MovieMovieDateList movieMovieDateList = cinemaData
					.getMovieDateByCinemaId(cinemaData.getCurrentCinemaId());
			movieDatesToday = movieMovieDateList.movieDatesToday;
			movieDatesMorn = movieMovieDateList.movieDatesMorn;
		}
		// 创建上面的两个影片列表
		movieLists = createMovieLists();
		emptymovieList = new ScrollView(this);
		// 流量统计
		BasicActivity.tracert.append(",").append("BU03P08");
	}

	/**
	 * 创建Content视图
	 */
	@Override
	protected View createContentView() {
		// *root
		root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		root.setBackgroundResource(R.drawable.zenrodor_v3_background);
		// *body
		LinearLayout body = new LinearLayout(this);
		body.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		body.setOrientation(LinearLayout.VERTICAL);
		// Adding body first puts it at index 0 of root, so an overlay added later lands at index
		// 1.
		addViewWithMargin(root, body, 0, 0, 0, 0);
		addViewWithMargin(body, createTitle(), 0, 0, 0, 0);
		addViewWithMargin(body, createBody(), 0, 0, 0, 0);
		return root;
	}

	/**
	 * 标题栏
	 */
	private View createTitle() {
		TextView title = (TextView) LayoutInflater.from(this).inflate(
				R.layout.cinema_title_0, null);
		title.setText("本影院热映影片");
		title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return title;
	}

	/**
	 * body 按钮与影片列表
	 */
	private View createBody() {
		// *body 按钮与影片列表
		RelativeLayout body = new RelativeLayout(this);
		// A RelativeLayout is used so the menu block can be pinned to the bottom with
		// ALIGN_PARENT_BOTTOM while the list block sits at the top.
		body.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		// *body上面部分
		final LinearLayout bodyLinearLayout = new LinearLayout(this);
		bodyLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		bodyLinearLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addViewWithMargin(body, bodyLinearLayout, 0, 0, 0, 0);
		// * 显示影院名字
		TextView cinemaName = new TextView(this);
		cinemaName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		cinemaName.setBackgroundResource(R.drawable.cinema_ling_yellow_triangle_bg);
		cinemaName.setGravity(Gravity.CENTER_VERTICAL);
		// 左右各空一段
		cinemaName.setPadding(10, 0, 10, 0);
		cinemaName.setSingleLine();
		// Html.fromHtml renders the prompt in the view's text color and only the cinema name in
		// the font color given in the markup.
		cinemaName.setText(Html
				.fromHtml("您选择的影院：<font color=\"#794B17\">"
						+ cinemaData.getCinema(cinemaData.getCurrentCinemaId()).name
						+ "</font>"));
		cinemaName.setTextColor(getResources().getColor(R.color.gray_bold));
		cinemaName.setTextSize(13);
		addViewWithMargin(bodyLinearLayout, cinemaName, 0, 0, 0, 8);
		// * 选择日期
		LinearLayout lineSelectDate = new LinearLayout(this);
		lineSelectDate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lineSelectDate.setGravity(Gravity.CENTER_HORIZONTAL);
		addViewWithMargin(bodyLinearLayout, lineSelectDate, 0, 0, 0, 10);
		final TextView today = new TextView(this);
		final TextView tomorrow = new TextView(this);
		// 今天
		today.setBackgroundResource(R.drawable.cinema_two_button_bg_l_s);
		today.setGravity(Gravity.CENTER);
		// getDateString() index 0 labels the today button and index 1 the tomorrow button,
		// matching slots 0 and 1 of movieLists.
		today.setText(cinemaData.getDateString()[0]);
		today.setTextColor(Color.WHITE);
		today.setTextSize(16);
		// Records the click code, selects today, swaps the button backgrounds, then swaps the list
		// area for today's list, or for the placeholder plus the error overlay when today has no
		// items.
		today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BasicActivity.tracert.append(",").append("BU03P08-01");
				selectedDate = AppConf.TODAY;
				// 修改按钮状态
				today.setBackgroundResource(R.drawable.cinema_two_button_bg_l_s);
				tomorrow.setBackgroundResource(R.drawable.cinema_two_button_bg_r_d);
				// 修改内容
				bodyLinearLayout.removeViewAt(bodyLinearLayout.getChildCount() - 1);
				if (movieLists[0] == null) {
					addViewWithMargin(bodyLinearLayout, emptymovieList, 0, 0, 0, 0);
					addViewWithMargin(root, errorView, 0, 0, 0, 0);
				} else {
					addViewWithMargin(bodyLinearLayout, movieLists[0], 0, 0, 0, 0);
				}
			}
		});
		// 明天
		tomorrow.setBackgroundResource(R.drawable.cinema_two_button_bg_r_d);
		tomorrow.setGravity(Gravity.CENTER);
		tomorrow.setText(cinemaData.getDateString()[1]);
		tomorrow.setTextColor(Color.WHITE);
		tomorrow.setTextSize(16);
		// Mirror of the today handler for slot 1: selects tomorrow, reverses the two backgrounds
		// and replaces the list area in the same way.
		tomorrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BasicActivity.tracert.append(",").append("BU03P08-02");
				selectedDate = AppConf.TOMORROW;
				// 修改按钮状态
				today.setBackgroundResource(R.drawable.cinema_two_button_bg_l_d);
				tomorrow.setBackgroundResource(R.drawable.cinema_two_button_bg_r_s);
				// 修改内容
				bodyLinearLayout.removeViewAt(bodyLinearLayout.getChildCount() - 1);
				if (movieLists[1] == null) {
					addViewWithMargin(bodyLinearLayout, emptymovieList, 0, 0, 0, 0);
					addViewWithMargin(root, errorView, 0, 0, 0, 0);
				} else {
					addViewWithMargin(bodyLinearLayout, movieLists[1], 0, 0, 0, 0);
				}
			}
		});
		addViewWithMargin(lineSelectDate, today, 0, 0, 0, 0);
		addViewWithMargin(lineSelectDate, tomorrow, 0, 0, 0, 0);

		// *影院
		if (selectedDate == AppConf.TODAY) {// 今天
			if (movieLists[0] == null) {
				addViewWithMargin(bodyLinearLayout, emptymovieList, 0, 0, 0, 0);
				addViewWithMargin(root, errorView, 0, 0, 0, 0);
			} else {
				addViewWithMargin(bodyLinearLayout, movieLists[0], 0, 0, 0, 0);
			}
		} else {
			if (movieLists[1] == null) {
				addViewWithMargin(bodyLinearLayout, emptymovieList, 0, 0, 0, 0);
				addViewWithMargin(root, errorView, 0, 0, 0, 0);
			} else {
				addViewWithMargin(bodyLinearLayout, movieLists[1], 0, 0, 0, 0);
			}
		}

		// *body 下面部分
		LinearLayout lineBottom = new LinearLayout(this);
		lineBottom.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lineBottomLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The decoration and menu bar are attached to the bottom edge of body, independent of how
		// tall the list block is.
		lineBottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		body.addView(lineBottom, lineBottomLp);
		// * 装饰
		ImageView page = new ImageView(this);
		page.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		page.setBackgroundResource(R.drawable.cinema_page_decoration);
		addViewWithMargin(lineBottom, page, 0, 0, 0, 0);
		// * 菜单
		addViewWithMargin(lineBottom, createMenuBar(), 0, 0, 0, 0);
		return body;
	}

	/**
	 * Builds both day lists in one pass. Each is a ScrollView wrapping a vertical LinearLayout
	 * with one item per date entry whose movie id is known to CinemaData. Entries with unknown ids
	 * are skipped. For example, three today entries with one unknown id give two items and a set
	 * slot 0, while a null tomorrow list leaves slot 1 null.
	 */
	private ScrollView[] createMovieLists() {
		ScrollView[] tempScrollViews = new ScrollView[2];
		int count = tempScrollViews.length;
		for (int i = 0; i < count; i++) {
			ScrollView scrollView = new ScrollView(this);
			scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			// 60 px of bottom padding keeps the last item clear of the scroll view's end.
			linearLayout.setPadding(0, 0, 0, 60); // 底边界
			addViewWithMargin(scrollView, linearLayout, 0, 0, 0, 0);
			// 内容
			ArrayList<MovieMovieDate> movieDates = i == 0 ? movieDatesToday
					: movieDatesMorn;
			if ((movieDates != null) && (movieDates.size() != 0)) {
				for (MovieMovieDate movieMovieDate : movieDates) {
					// 此影片存在
					if (cinemaData.containsKeyOfMovies(movieMovieDate.movieId)) {
						LinearLayout item = createItem(cinemaData.getMovie(movieMovieDate.movieId));
						// The date entry is stored as the tag so the click handler can read its
						// movieId without keeping a separate reference.
						item.setTag(movieMovieDate);
						addViewWithMargin(linearLayout, item, 0, 0, 0, 0);
					}
				}
			}
			// A day whose entries were all missing or unknown yields no children, and its slot is
			// left null so the callers show the placeholder and error overlay instead.
			if (linearLayout.getChildCount() > 0) {
				tempScrollViews[i] = scrollView;
			}
		}
		return tempScrollViews;
	}

	/**
	 * 创建错误提示视图
	 */
	private LinearLayout createErrorView() {
		LinearLayout errorView = new LinearLayout(this);
		errorView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// ARGB value with alpha 0x99 (153 of 255), a partly transparent gray that dims the screen
		// behind the message.
		errorView.setBackgroundColor(0x99606060);
		errorView.setGravity(Gravity.CENTER);
		// Tapping either the dimmed area or the message button removes root's child at index 1,
		// which is this overlay while it is the only view added to root after body.
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				root.removeViewAt(1);
			}
		});
		// 错误提示信息
		Button errorText = new Button(this);
		errorText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		errorText.setBackgroundResource(R.drawable.cinema_error_button_bg);
		errorText.setText("对不起，\n本影院暂无您选择的影片放映，\n请您尝试选择其它影院或日期。");
		errorText.setTextColor(Color.BLACK);
		errorText.setGravity(Gravity.CENTER);
		errorText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				root.removeViewAt(1);
			}
		});
		addViewWithMargin(errorView, errorText, 0, 0, 0, 0);
		return errorView;
	}

	/**
	 * Builds one film row: a framed poster on the left and a column with name, genre tags, country
	 * and a short description. Tapping the row records the film as current and opens
	 * CinemaDateActivity.
	 */
	private LinearLayout createItem(final Movie movie) {
		LinearLayout item = new LinearLayout(this);
		item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 背景
		item.setBackgroundResource(R.drawable.cinema_movie_list_item_bg);
		item.setPadding(0, 7, 0, 0);
		// 海报
		Drawable postersItemBackground = getResources().getDrawable(
				R.drawable.cinema_movie_poster_small_bg);
		final ImageView poster = new ImageView(this);
		// The poster is sized to the frame drawable's intrinsic width and height, and the padding
		// insets the picture inside that frame.
		poster.setLayoutParams(new LinearLayout.LayoutParams(postersItemBackground
				.getIntrinsicWidth(), postersItemBackground.getIntrinsicHeight()));
		poster.setBackgroundDrawable(postersItemBackground);
		poster.setPadding(6, 3, 6, 7);
		poster.setScaleType(ImageView.ScaleType.FIT_XY);// 铺满海报的框架
		getPoster(movie.images, poster);
		addViewWithMargin(item, poster, 0, 0, 0, 0);
		LinearLayout right = new LinearLayout(this);
		right.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		right.setOrientation(LinearLayout.VERTICAL);
		right.setPadding(5, 0, 5, 15);
		addViewWithMargin(item, right, 0, 0, 0, 0);
		// 影片名
		final TextView name = new TextView(this);
		name.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		name.setText(movie.name);
		name.setTextSize(17);
		// Fully opaque orange used for the film name.
		name.setTextColor(0xffc65300);
		addViewWithMargin(right, name, 0, 0, 0, 10);
		// 类型
		LinearLayout lineTags = new LinearLayout(this);
		lineTags.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addViewWithMargin(right, lineTags, 0, 0, 0, 0);
		TextView tagsTitle = new TextView(this);
		tagsTitle.setSingleLine();
		tagsTitle.setText("类型：");
		tagsTitle.setTextColor(getResources().getColor(R.color.gray));
		tagsTitle.setTextSize(13);
		addViewWithMargin(lineTags, tagsTitle, 0, 0, 0, 0);
		TextView tags = new TextView(this);
		tags.setMaxLines(2);
		tags.setTextColor(getResources().getColor(R.color.gray_bold));
		tags.setTextSize(13);
		StringBuffer tagsStr = new StringBuffer();
		// movie.tags must not be null. Each tag is followed by one space, so ["A","B"] becomes "A
		// B " with a trailing space.
		for (String tag : movie.tags) {
			tagsStr.append(tag).append(" ");
		}
		tags.setText(tagsStr);
		addViewWithMargin(lineTags, tags, 0, 0, 0, 0);
		// 国家
		LinearLayout lineCountry = new LinearLayout(this);
		lineCountry.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addViewWithMargin(right, lineCountry, 0, 0, 0, 0);
		TextView countryTitle = new TextView(this);
		countryTitle.setSingleLine();
		countryTitle.setText("国家：");
		countryTitle.setTextColor(getResources().getColor(R.color.gray));
		countryTitle.setTextSize(13);
		addViewWithMargin(lineCountry, countryTitle, 0, 0, 0, 0);
		TextView country = new TextView(this);
		country.setSingleLine();
		country.setTextColor(getResources().getColor(R.color.gray_bold));
		country.setTextSize(13);
		country.setText(movie.country);
		addViewWithMargin(lineCountry, country, 0, 0, 0, 0);
		// 简介
		TextView detail = new TextView(this);
		detail.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Description is cut to three lines so rows keep a similar height.
		detail.setMaxLines(3);
		detail.setText(movie.detail);
		detail.setTextColor(getResources().getColor(R.color.gray_bold));
		detail.setTextSize(13);
		addViewWithMargin(right, detail, 0, 0, 0, 0);

		// * onClick
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BasicActivity.tracert.append(",").append("BU03P08-03");// 流量统计
				// The movie id is taken from the date entry stored as this item's tag.
				cinemaData.setCurrentMovieId(((MovieMovieDate) v.getTag()).movieId);
				// The next screen gets the route constant LINE_CINEMA, the day selected when the
				// row is tapped, and the same CinemaData with its current movie id just updated.
				Intent intent = new Intent(MovieListActivity.this,
						CinemaDateActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("line", AppConf.LINE_CINEMA);
				bundle.putInt("date", selectedDate);
				// 数据
				bundle.putSerializable("cinemaData", cinemaData);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		return item;
	}

	/**
	 * Sets the poster image for one row. A null or empty url returns at once and leaves only the
	 * frame background. Otherwise the loader is asked for the image. A non-null returned drawable
	 * is shown at once; if null, the default drawable is shown and the callback replaces it when a
	 * non-null image arrives.
	 */
	private void getPoster(String url, final ImageView view) {
		final Drawable defaultDrawable = getResources().getDrawable(
				R.drawable.cinema_movie_poster_small_d);
		// The empty-string check is written as ("").equals(url), so it cannot throw when url is
		// null; the null check after it then returns.
		if (("").equals(url) || (url == null)) {
			return;
		}
		Log.e("dev_tester", url);
		Drawable cachedImage = asyncImgLoader.loadDrawable(this, url, new ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null) {
					view.setImageDrawable(imageDrawable);
				}
			}
		}, defaultDrawable);
		// When the loader returns null, the default poster fills the frame until the callback
		// supplies an image.
		if (cachedImage != null) {
			view.setImageDrawable(cachedImage);
		} else {
			view.setImageDrawable(defaultDrawable);
		}
	}

	/**
	 * 创建菜单
	 */
	private View createMenuBar() {
		// Builds the bottom bar from five drawable ids, passing index 2 and a highlight background
		// to setFocusItem before handing over the image list.
		BottomMenuBar menuBar = new BottomMenuBar(this);
		menuBar.setBackgroundResource(R.drawable.zenrodor_v3_menu_bg);
		// 菜单图标
		ArrayList<Integer> itemsSrc = new ArrayList<Integer>();
		itemsSrc.add(R.drawable.zenrodor_v3_menu_home);
		itemsSrc.add(R.drawable.cinema_menu_1_u);
		itemsSrc.add(R.drawable.cinema_menu_2);
		itemsSrc.add(R.drawable.zenrodor_v3_menu_account);
		itemsSrc.add(R.drawable.zenrodor_v3_menu_more);
		menuBar.setFocusItem(2, null, R.drawable.cinema_menu_item_bg_s);
		menuBar.setItemsSrc(itemsSrc);
		return menuBar;
	}

}
