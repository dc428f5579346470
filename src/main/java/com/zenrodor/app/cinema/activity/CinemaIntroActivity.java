/*
 * Shows details of the current cinema: its name as title, and a scrollable block with a poster
 * beside phone, address and route. Below these come a separator and the long description, plus the
 * same bottom decoration and menu bar as the help screen. init pulls a serialized CinemaData and
 * the line value from the intent extras and resolves cinema from the data's current cinema id.
 * Every view builder afterwards reads cinema's fields, so init's results must be in place first.
 * The poster is requested through AsyncImageHttpLoader, with a bundled default drawable used when
 * the loader returns nothing.
 */
package com.zenrodor.app.cinema.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zenrodor.app.cinema.view.BottomMenuBar;

import java.util.ArrayList;

public class CinemaIntroActivity extends BaseActivity {
	/**
	 * Data passed in the intent under "cinemaData"; within this class it is used only in init to
	 * look up cinema.
	 */
	CinemaData cd;
	/**
	 * createTitle and createMovieIntro read name, phone, address, route, detail and cinemaImages
	 * from this object, so a null here makes those builders throw.
	 */
	private Cinema cinema;
	private int line;
	/**
	 * One loader per activity instance; getPoster hands it the URL, a callback and the default
	 * drawable.
	 */
	private AsyncImageHttpLoader asyncImgLoader = new AsyncImageHttpLoader();
	
	@Override
	protected void init() {
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt yields 0 when "line" is absent, which picks the non-LINE_MOVIE menu layout
		// unless LINE_MOVIE is 0.
		line = bundle.getInt("line");
		cd = (CinemaData) bundle.getSerializable("cinemaData");
		// The selection is stored inside CinemaData itself, so this screen shows whichever cinema
		// the data marks as current.
		cinema = cd.getCinema(cd.getCurrentCinemaId());
	}

	@Override
	protected View createContentView() {
		LinearLayout content = new LinearLayout(this);
		content.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		content.setBackgroundResource(R.drawable.zenrodor_v3_background);
		content.setOrientation(LinearLayout.VERTICAL);

		addViewWithMargin(content, createTitle(), 0, 0, 0, 0);
		addViewWithMargin(content, createBody(), 0, 0, 0, 0);

		return content;
	}
	
	private View createTitle() {
		TextView title = (TextView) LayoutInflater.from(CinemaIntroActivity.this)
				.inflate(R.layout.cinema_title_0, null);
		title.setText(cinema.name);
		title.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		return title;
	}
	
	private View createBody() {

		RelativeLayout body = new RelativeLayout(this);
		body.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// The scroll view is added first and the bottom strip after, aligned to the parent bottom,
		// so the strip overlaps the scroll view's lower part.
		addViewWithMargin(body, createMovieIntro(), 0, 0, 0, 0);
		
		LinearLayout lineBottom = new LinearLayout(this);
		lineBottom.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lineBottomLp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lineBottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		body.addView(lineBottom, lineBottomLp);
		
		ImageView page = new ImageView(this);
		page.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		page.setBackgroundResource(R.drawable.cinema_page_decoration);
		addViewWithMargin(lineBottom, page, 0, 0, 0, 0);
		
		addViewWithMargin(lineBottom, createMenuBar(), 0, 0, 0, 0);

		return body;

	}
	
	/**
	 * Same five-item layout as the help screen: home, two cinema entries, account, more. Focus
	 * lands on index 1 for LINE_MOVIE and on index 2 for any other line value.
	 */
	private View createMenuBar() {

		BottomMenuBar menu = new BottomMenuBar(this);
		menu.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		menu.setBackgroundResource(R.drawable.zenrodor_v3_menu_bg);

		ArrayList<Integer> itemsSrc = new ArrayList<Integer>();
		itemsSrc.add(R.drawable.zenrodor_v3_menu_home);
		if(line==AppConf.LINE_MOVIE){
			itemsSrc.add(R.drawable.cinema_menu_1);
			itemsSrc.add(R.drawable.cinema_menu_2_u);
			menu.setFocusItem(1, null, R.drawable.cinema_menu_item_bg_s);
		}else{
			itemsSrc.add(R.drawable.cinema_menu_1_u);
			itemsSrc.add(R.drawable.cinema_menu_2);
			menu.setFocusItem(2, null, R.drawable.cinema_menu_item_bg_s);
		}
		itemsSrc.add(R.drawable.zenrodor_v3_menu_account);
		itemsSrc.add(R.drawable.zenrodor_v3_menu_more);
		menu.setItemsSrc(itemsSrc);

		return menu;

	}
	
	/**
	 * Builds the scrolling content: a top row with the poster on the left and an info column on
	 * the right, then a separator image, the description and a 60-pixel spacer.
	 */
	private ScrollView createMovieIntro() {
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addViewWithMargin(scrollView, linearLayout, 0, 0, 0, 0);
		
		LinearLayout lineTop = new LinearLayout(this);
		lineTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		lineTop.setPadding(7, 0, 7, 5);
		addViewWithMargin(linearLayout, lineTop, 0, 0, 0, 0);
		
		Drawable postersItemBackground = getResources().getDrawable(R.drawable.cinema_movie_poster_square_bg);
		ImageView poster = new ImageView(this);
		// The poster is sized to its frame drawable's intrinsic width and height. The 7-pixel
		// padding insets the picture inside the frame, and FIT_XY stretches it to fill that inner
		// area regardless of aspect ratio.
		poster.setLayoutParams(new LinearLayout.LayoutParams(postersItemBackground.getIntrinsicWidth(),postersItemBackground.getIntrinsicHeight()));
		poster.setBackgroundDrawable(postersItemBackground);
		poster.setPadding(7, 7, 7, 7);
		poster.setScaleType(ImageView.ScaleType.FIT_XY);
		// If cinemaImages is null or empty the ImageView gets no image, and only the frame
		// background shows.
		getPoster(cinema.cinemaImages, poster);
		addViewWithMargin(lineTop, poster, 0, 0, 0, 0);
		
		LinearLayout right = new LinearLayout(this);
		// In the horizontal lineTop this column takes the width left beside the fixed-width
		// poster.
		right.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		right.setPadding(4, 7, 0, 7);
		right.setOrientation(LinearLayout.VERTICAL);
		addViewWithMargin(lineTop, right, 0, 0, 0, 0);
		
		TextView phone = new TextView(this);
		// Line caps of 2, 3 and 3 keep a long phone, address or route from making the top row
		// taller; extra text is cut off.
		phone.setMaxLines(2);
		phone.setText("联系电话："+cinema.phone);
		phone.setTextColor(getResources().getColor(R.color.gray_bold));
		phone.setTextSize(13);
		addViewWithMargin(right, phone, 0, 0, 0, 0);
		
		TextView address = new TextView(this);
		address.setMaxLines(3);
		address.setText("地址："+cinema.address);
		address.setTextColor(getResources().getColor(R.color.gray_bold));
		address.setTextSize(13);
		addViewWithMargin(right, address, 0, 0, 0, 0);
		
		TextView route = new TextView(this);
		route.setMaxLines(3);
		route.setText("乘车路线："+cinema.route);
		route.setTextColor(getResources().getColor(R.color.gray_bold));
		route.setTextSize(13);
		addViewWithMargin(right, route, 0, 0, 0, 0);
		
		LinearLayout sep = new LinearLayout(this);
		sep.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		sep.setBackgroundResource(R.drawable.zenrodor_v3_line_302x1);
		addViewWithMargin(linearLayout, sep, 0, 0, 0, 0);
		
		TextView intro = new TextView(this);
		intro.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// At least ten lines tall even when detail is short or empty.
		intro.setMinLines(10);
		intro.setText(cinema.detail);
		intro.setTextColor(getResources().getColor(R.color.gray_bold));
		intro.setTextSize(13);
		addViewWithMargin(linearLayout, intro, 8, 5, 8, 0);
		
		TextView foot = new TextView(this);
		// A fixed 60-pixel spacer at the end lets the description scroll above the overlaid bottom
		// strip.
		foot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 60));
		addViewWithMargin(linearLayout, foot, 8, 5, 8, 0);
		
		return scrollView;
	}
	
	/**
	 * Sets view's image from url. When url is neither empty nor null, whatever loadDrawable
	 * returns is shown at once, or defaultImage if it returns null. Whenever the loader invokes
	 * the callback with a non-null drawable, that drawable replaces the current image. Example:
	 * with an empty url nothing is set, so the frame shows with no picture.
	 */
	private void getPoster(String url,final ImageView view){
		final Drawable defaultImage =  getResources().getDrawable(R.drawable.cinema_movie_poster_square_d);
		// "".equals(url) is false for null, so testing it before the null check does not throw.
		if(!"".equals(url) && url!=null){
			Drawable cacheImage = asyncImgLoader.loadDrawable(this,url, new ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if(imageDrawable !=null){
						view.setImageDrawable(imageDrawable);
					}
				}
			},defaultImage);
			if(cacheImage != null){
				view.setImageDrawable(cacheImage);
			}else{
				view.setImageDrawable(defaultImage);
			}
		}
	}

}
