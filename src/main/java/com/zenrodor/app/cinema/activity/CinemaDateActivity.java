/*
 * Shows the showtimes of one movie at one cinema for today or tomorrow. The user can switch the
 * day, pick another cinema, or go on to buying, cinema details or movie details. init reads the
 * mode, the day and a serialized CinemaData from the intent extras. createContentView then builds
 * a FrameLayout whose child 0 is the page and whose child 1, when present, is an overlay: the
 * error view or the cinema picker. Network callbacks post to the handler, which rebuilds the
 * picker or the schedule.
 */
package com.zenrodor.app.cinema.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodor.R;
import com.zenrodor.app.cinema.conf.AppConf;
import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.models.Cinema;
import com.zenrodor.app.cinema.models.CinemaMovieDate;
import com.zenrodor.app.cinema.models.MovieMovieDate;
import com.zenrodor.app.cinema.models.MovieMovieDateList;
import com.zenrodor.app.cinema.services.CinemaMovieDateNetworkService;
import com.zenrodor.app.cinema.services.MovieMovieDateNetworkService;
import com.zenrodor.app.cinema.view.BottomMenuBar;
import com.zenrodor.app.cinema.view.MyList;
import com.zenrodor.app.cinema.view.ScheduleView;
import com.zenrodor.app.io.net.Callback;
import com.zenrodor.app.io.net.Caller;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.basic.BasicActivity;

import java.util.ArrayList;

/** 电影影院放映场次 */
public class CinemaDateActivity extends BaseActivity {
	
	/**
	 * Mode from the "line" extra, either AppConf.LINE_MOVIE or anything else; it picks the title
	 * text, what the two info rows show, what the second row does when tapped, and the focused
	 * menu item.
	 */
	private int line;
	private String cityName;
	private long movieId;
	private long cinemaId;
	/**
	 * Set from the "date" extra and by the day buttons; slot 0 of scheduleViews belongs to
	 * AppConf.TODAY and slot 1 to the other day.
	 */
	private int selectedDate;
	/**
	 * One waiting dialog is shared by every request; each request sets a new cancel listener, so
	 * cancelling aborts the most recent connection.
	 */
	Dialog dialog;
	CinemaData cinemaData;
	FrameLayout root;
	LinearLayout linearLayoutSchedule;
	TextView textLine0;
	TextView textLine1;
	/**
	 * A null slot means the current movie has no showtimes that day at the current cinema; it is
	 * shown as emptyScheduleView plus the error overlay.
	 */
	ScheduleView[] scheduleViews = new ScheduleView[2];
	ScheduleView emptyScheduleView;
	/**
	 * Showtime lists of the current cinema, filled by createScheduleViews; they keep their earlier
	 * value when cinemaData has no entry for the cinema.
	 */
	ArrayList<MovieMovieDate> movieDatesToday = null;
	ArrayList<MovieMovieDate> movieDatesMorn = null;
	/**
	 * Overlay added to root at index 1 when the chosen day has no schedule; tapping it or pressing
	 * back removes it.
	 */
	LinearLayout errorView;
	
	/**
	 * Built with no Looper argument, so it runs on the thread that creates the activity, and
	 * network callbacks post here to change views. Message 0 follows a cinema change; message 1
	 * asks for the cinema picker of the day in msg.obj.
	 */
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Rebuilds both day slots from the schedule just loaded for the new cinemaId, then
				// swaps the schedule child the same way the day buttons do.
				dialog.dismiss();
				CinemaDateActivity.this.scheduleViews = CinemaDateActivity.this.createScheduleViews();
				// The today button sets AppConf.TODAY and the tomorrow button sets AppConf.TOMORROW.
				// Any other value is treated as tomorrow.
				if (selectedDate == AppConf.TODAY) {
					// linearLayoutSchedule holds exactly one child, so removing the last one
					// clears the old schedule before the new one goes in.
					linearLayoutSchedule.removeViewAt(linearLayoutSchedule.getChildCount() - 1);
					if (scheduleViews[0] == null) {
						addViewWithMargin(linearLayoutSchedule, emptyScheduleView, 0, 0, 0, 0);
						// The picker overlay was removed before the request, so this overlay takes
						// root index 1 on top of the page.
						addViewWithMargin(root, errorView, 0, 0, 0, 0);	
					} else {
						addViewWithMargin(linearLayoutSchedule, scheduleViews[0], 0, 0, 0, 0);
					}
				} else {	
					linearLayoutSchedule.removeViewAt(linearLayoutSchedule.getChildCount() - 1);
					if (scheduleViews[1] == null) {
						addViewWithMargin(linearLayoutSchedule, emptyScheduleView, 0, 0, 0, 0);
						addViewWithMargin(root, errorView, 0, 0, 0, 0);	
					} else {
						addViewWithMargin(linearLayoutSchedule, scheduleViews[1], 0, 0, 0, 0);	
					}
				}
				break;
			case 1:
				dialog.dismiss();
				// Carries the boxed selectedDate from the click that asked for the picker.
				int time = (Integer) msg.obj;
				ArrayList<Cinema> cinemas = new ArrayList<Cinema>();
				final ArrayList<CinemaMovieDate> movieDates;
				if(time==AppConf.TODAY){
					// Reads the per-movie cinema list back from cinemaData, so an entry for
					// movieId must exist by the time this message arrives.
					movieDates = cinemaData.getMovieDateWithToday(movieId).movieDates;
				} else {
					movieDates = cinemaData.getMovieDateWithTomorro(movieId).movieDates;
				}
				// Cinemas that cinemaData cannot resolve are skipped, so the picker lists only
				// names it can show.
				for (CinemaMovieDate i : movieDates) {
					if(cinemaData.containsKeyOfCinema(i.cinemaId)){
						cinemas.add(cinemaData.getCinema(i.cinemaId));	
					}
				}
				// With nothing to list, no overlay is added and root keeps a single child.
				if (cinemas.size() == 0) {
					Toast.makeText(CinemaDateActivity.this, "对不起，本电影暂无放映安排，请您尝试选择其它电影或日期。", Toast.LENGTH_SHORT).show();
					break;
				}
				// Each inner list holds the district at index 0, followed by that district's
				// cinema names in arrival order. For example, A(east), B(west), C(east) give
				// [[east, A, C], [west, B]].
				ArrayList<ArrayList<String>> cinemasByDistrict = new ArrayList<ArrayList<String>>();
				ArrayList<String> tempArray = null;
				for (Cinema cinema : cinemas) {
					String district = cinema.district;
					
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
					// Reset so the search for the next cinema's district starts empty; without it,
					// every later name would land in this district's list.
					tempArray = null;
				}
				ScrollView scrollView = new ScrollView(CinemaDateActivity.this);
				scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				scrollView.setBackgroundResource(R.drawable.zenrodor_v3_background);
				// The scroll view becomes root's child 1 and covers the page; picking a cinema or
				// pressing back removes it by that index.
				addViewWithMargin(root, scrollView, 0, 0, 0, 0);
				LinearLayout cinemaListView = new LinearLayout(CinemaDateActivity.this);
				cinemaListView.setId("cityListView".hashCode());
				cinemaListView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				cinemaListView.setOrientation(LinearLayout.VERTICAL);
				cinemaListView.setGravity(Gravity.CENTER_HORIZONTAL);
				addViewWithMargin(scrollView, cinemaListView, 0, 0, 0, 0);

				LayoutInflater mInflater = LayoutInflater.from(CinemaDateActivity.this);
				TextView title;
				title = (TextView) mInflater.inflate(R.layout.cinema_title_0, null);
				title.setText("选择影院");
				addViewWithMargin(cinemaListView, title, 0, 0, 0, 0);
				
				TextView timeView = new TextView(CinemaDateActivity.this);
				timeView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				timeView.setBackgroundResource(R.drawable.cinema_ling_yellow_big_bg);
				timeView.setGravity(Gravity.CENTER_VERTICAL);
				
				timeView.setPadding(10, 0, 10, 0);
				timeView.setSingleLine();
				// The date label is getDateString()[2] followed by entry 0 for today or entry 1
				// otherwise, chosen from the field selectedDate and not from the message value.
				timeView.setText(Html.fromHtml(
						"您选择的观影时间：" 
						+ "<font color=\"#794B17\">" 
						+ cinemaData.getDateString()[2]
						+ (selectedDate == AppConf.TODAY ? cinemaData.getDateString()[0] : cinemaData.getDateString()[1]) 
						+ "</font>"));
				timeView.setTextColor(getResources().getColor(R.color.gray_bold));
				timeView.setTextSize(13);
				
				addViewWithMargin(cinemaListView, timeView, 0, 0, 0, 10);
				
				// A flat list of every listed name, skipping the district at index 0 of each
				// group; it is used to filter the history below.
				final ArrayList<String> allCinameName = new ArrayList<String>();
				for (ArrayList<String> array : cinemasByDistrict) {
					final int j = array.size();
					for (int i = 1; i < j; i++) {
						allCinameName.add(array.get(i));
					}
				}
								
				ArrayList<String> historyCinemaNames = new ArrayList<String>();
				final ArrayList<Long> historyCinemaIds = cinemaData.getCinemaIdsHistory();
				
				// History ids that cinemaData cannot resolve are dropped.
				for (long historyCinemaId : historyCinemaIds) {
					if(cinemaData.containsKeyOfCinema(historyCinemaId)){
						historyCinemaNames.add(cinemaData.getCinema(historyCinemaId).name);	
					}					
				}
				
				// Keeps only history names that appear in this picker. i advances only when a name
				// is kept, because a removal shifts the next name into slot i. For example, [A, B,
				// C] with only A and C listed: keep A (i=1), remove B (size 2), keep C (i=2),
				// stop.
				for (int i = 0, j = historyCinemaNames.size(); i < j;) {
					if (allCinameName.contains(historyCinemaNames.get(i))) {
						i++;
					} else {
						historyCinemaNames.remove(i);
						j = historyCinemaNames.size();
					}
				}
				
				if (historyCinemaNames.size() > 0) {
					MyCinemaList historyCinemaList = new MyCinemaList(CinemaDateActivity.this, historyCinemaNames, "常去的影院");
					historyCinemaList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					addViewWithMargin(cinemaListView, historyCinemaList, 0, 0, 0, 10);
				}
				
				// Removing the district leaves only cinema names, so the district becomes the
				// heading and the rest become the items. This changes the groups in place, which
				// is why allCinameName was built first.
				for (ArrayList<String> array : cinemasByDistrict) {
					String titleName = array.get(0);
					array.remove(0);
					MyCinemaList myCinemaList = new MyCinemaList(CinemaDateActivity.this, array, titleName);
					myCinemaList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					addViewWithMargin(cinemaListView, myCinemaList, 0, 0, 0, 10);
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void init() {
		// Extras must hold "line", "date" and a serializable "cinemaData"; a missing bundle or
		// cinemaData throws NullPointerException here or a few lines below.
		Bundle bundle = getIntent().getExtras();
		line = bundle.getInt("line");
		selectedDate = bundle.getInt("date");
		root = new FrameLayout(this);
		// Created before createContentView runs; its click handlers touch root only when tapped.
		errorView = createErrorView();
		textLine0 = new TextView(this);
		textLine1 = new TextView(this);
		dialog = createWaitingDialog();
		// Must be set before the current city and ids are read and before createScheduleViews,
		// which looks up its cached schedules.
		cinemaData = (CinemaData) bundle.getSerializable("cinemaData");
		
		this.cityName = cinemaData.getCurrentCity();
		this.movieId = cinemaData.getCurrentMovieId();
		this.cinemaId = cinemaData.getCurrentCinemaId();
		
		// Builds the first schedules only from what cinemaData already holds for cinemaId; no
		// request is made here.
		scheduleViews = createScheduleViews();
		emptyScheduleView = new ScheduleView(CinemaDateActivity.this);
		// Appends this page's code to the shared trace string; the buttons below append their own
		// suffixed codes.
		BasicActivity.tracert.append(",").append("BU03P04");
	}

	@Override
	protected View createContentView() {
		// root was created in init because the handler and the overlay code also use it.
		root.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		root.setBackgroundResource(R.drawable.zenrodor_v3_background);
		
		LinearLayout inearLayout = new LinearLayout(this);
		inearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		inearLayout.setOrientation(LinearLayout.VERTICAL);
		// Added before createBody runs, so the page is root's child 0 and any error overlay that
		// createBody adds lands at index 1, on top.
		addViewWithMargin(root, inearLayout, 0, 0, 0, 0);
		
		addViewWithMargin(inearLayout, createTitle(), 0, 0, 0, 0);
		addViewWithMargin(inearLayout, createBody(), 0, 0, 0, 0);
		return root;
	}
	
	private View createTitle(){
		TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.cinema_title_0, null);
		// AppConf.LINE_MOVIE selects the mode where the second line picks a cinema for the
		// movie. Otherwise it opens the movie introduction.
		if (line == AppConf.LINE_MOVIE) {
			title.setText(cityName + "影院放映场次");	
		} else {
			title.setText(cityName + "电影兑换券");
		}
		title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return title;
	}
	
	private View createBody(){
		// The body is a RelativeLayout holding the top column (day buttons, info rows, action
		// buttons, schedule) and a bottom band pinned to its bottom edge.
		RelativeLayout body = new RelativeLayout(this);
		body.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		body.setGravity(Gravity.CENTER_HORIZONTAL);
	
		/* 上部 */
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addViewWithMargin(body, linearLayout, 0, 0, 0, 0);

		LinearLayout lineSelectDate = new LinearLayout(this);
		lineSelectDate.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		lineSelectDate.setGravity(Gravity.CENTER_HORIZONTAL);
		addViewWithMargin(linearLayout, lineSelectDate, 0, 0, 0, 9);
		
		// Final because each day button's listener restyles both buttons; the _s background marks
		// the selected day and _d the other.
		final TextView today = new TextView(this);
		final TextView tomorrow = new TextView(this);
		
		today.setGravity(Gravity.CENTER);
		today.setText(cinemaData.getDateString()[0]);	
		today.setTextColor(Color.WHITE);
		today.setTextSize(16);
		today.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				BasicActivity.tracert.append(",").append("BU03P04-01");
				// Only changes the selection; nothing is fetched, and the slot built from the
				// loaded schedule is shown.
				selectedDate = AppConf.TODAY;
				today.setBackgroundResource(R.drawable.cinema_two_button_bg_l_s);
				tomorrow.setBackgroundResource(R.drawable.cinema_two_button_bg_r_d);
				// Replaces the single schedule child; a null slot falls back to emptyScheduleView
				// plus the error overlay.
				linearLayoutSchedule.removeViewAt(linearLayoutSchedule.getChildCount() - 1);
				if (scheduleViews[0] == null) {
					addViewWithMargin(linearLayoutSchedule, emptyScheduleView, 0, 0, 0, 0);
					addViewWithMargin(root, errorView, 0, 0, 0, 0);	
				} else {
					addViewWithMargin(linearLayoutSchedule, scheduleViews[0], 0, 0, 0, 0);
				}
			}
		});
		
		tomorrow.setGravity(Gravity.CENTER);
		tomorrow.setText(cinemaData.getDateString()[1]);	
		tomorrow.setTextColor(Color.WHITE);
		tomorrow.setTextSize(16);
		tomorrow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				BasicActivity.tracert.append(",").append("BU03P04-02");
				selectedDate = AppConf.TOMORROW;
				today.setBackgroundResource(R.drawable.cinema_two_button_bg_l_d);
				tomorrow.setBackgroundResource(R.drawable.cinema_two_button_bg_r_s);
				linearLayoutSchedule.removeViewAt(linearLayoutSchedule.getChildCount() - 1);
				if (scheduleViews[1] == null) {
					addViewWithMargin(linearLayoutSchedule, emptyScheduleView, 0, 0, 0, 0);
					addViewWithMargin(root, errorView, 0, 0, 0, 0);	
				} else {
					addViewWithMargin(linearLayoutSchedule, scheduleViews[1], 0, 0, 0, 0);
				}
			}
		});
		// The initial highlight follows the "date" extra; any value other than TODAY highlights
		// tomorrow.
		if (selectedDate == AppConf.TODAY) {
			today.setBackgroundResource(R.drawable.cinema_two_button_bg_l_s);
			tomorrow.setBackgroundResource(R.drawable.cinema_two_button_bg_r_d);
		} else {
			today.setBackgroundResource(R.drawable.cinema_two_button_bg_l_d);
			tomorrow.setBackgroundResource(R.drawable.cinema_two_button_bg_r_s);
		}
		addViewWithMargin(lineSelectDate, today, 0, 0, 0, 0);
		addViewWithMargin(lineSelectDate, tomorrow, 0, 0, 0, 0);
		
		// In movie mode the first row names the movie, and the tappable second row names the
		// cinema and opens the cinema picker.
		if (line == AppConf.LINE_MOVIE) {
			textLine0.setBackgroundResource(R.drawable.cinema_ling_white_big_bg);
			textLine0.setText(Html.fromHtml("您选择的影片：" 
					+ "<font color=\"#794B17\">" 
					+ cinemaData.getMovie(movieId).name 
					+ "</font>"));
			
			textLine1.setBackgroundResource(R.drawable.cinema_ling_white_triangle_bg);
			textLine1.setText(Html.fromHtml( 
					"您选择的影院：" 
					+ "<font color=\"#794B17\">" 
					+ cinemaData.getCinema(cinemaId).name
					+ "</font>"));
			
			textLine1.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					BasicActivity.tracert.append(",").append("BU03P04-03");
					Caller caller = new Caller();
					caller.setCallback(new Callback() {
						public void callback(Object object) {
							// Ignores its argument and posts whatever selectedDate holds when it
							// runs.
							handler.obtainMessage(1, selectedDate).sendToTarget();
						}
					});
					if (selectedDate == AppConf.TODAY) {
						// If the movie's cinema list for today is already in cinemaData, the
						// picker is built at once through the caller. Otherwise the dialog shows
						// while CinemaMovieDateNetworkService loads the list using date string 3.
						if (cinemaData.containsKeyOfMovieDateWithToday(movieId)) {
							caller.doCallback(selectedDate);
						} else {
							dialog.show();
							NetworkConnection nc = new CinemaMovieDateNetworkService().cinemaMovieDateService(cityName, movieId, cinemaData.getDateString()[3], caller, AppConf.TODAY, cinemaData, CinemaDateActivity.this);
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									nc.abort(-1);
								}
							});
						}
					}  else { // 以后不需要判断是否为明日，因为只有两天
						if (cinemaData.containsKeyOfMovieDateWithTomorroy(movieId)) {
							caller.doCallback(selectedDate);
						} else {
							dialog.show();
							// Same path as today, using date string 4 and AppConf.TOMORROW.
							NetworkConnection nc = new CinemaMovieDateNetworkService().cinemaMovieDateService(cityName, movieId, cinemaData.getDateString()[4], caller, AppConf.TOMORROW, cinemaData, CinemaDateActivity.this);
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									nc.abort(-1);
								}
							});
						}
					}
				}
			});
		} else {
			// In cinema mode the rows swap: the first row names the cinema, and the tappable
			// second row opens the movie introduction.
			textLine0.setBackgroundResource(R.drawable.cinema_ling_white_big_bg);
			textLine0.setText(Html.fromHtml( 
					"您选择的影院：" 
					+ "<font color=\"#794B17\">" 
					+ cinemaData.getCinema(cinemaId).name
					+ "</font>"));
			
			textLine1.setBackgroundResource(R.drawable.cinema_ling_white_triangle_bg);
			textLine1.setText(Html.fromHtml("您选择的影片：" 
					+ "<font color=\"#794B17\">" 
					+ cinemaData.getMovie(movieId).name 
					+ "（影片介绍）"
					+ "</font>"));
			
			textLine1.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					BasicActivity.tracert.append(",").append("BU03P04-03");
					// Opens MovieIntroActivity with the same cinemaData, whose current movie id is
					// the one shown in this row.
					Intent intent = new Intent(CinemaDateActivity.this, MovieIntroActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("line", AppConf.LINE_CINEMA);	
					bundle.putSerializable("cinemaData", cinemaData);
					intent.putExtras(bundle);
					CinemaDateActivity.this.startActivity(intent);
				}
			});
		}	
		
		// Both rows take the intrinsic size of the triangle background, so they match in width and
		// height whichever background each uses.
		Drawable bg = getResources().getDrawable(R.drawable.cinema_ling_white_triangle_bg);
		textLine0.setLayoutParams(new LinearLayout.LayoutParams(bg.getIntrinsicWidth(), bg.getIntrinsicHeight()));
		textLine0.setGravity(Gravity.CENTER_VERTICAL);
		textLine0.setPadding(10, 0, 10, 0);
		textLine0.setSingleLine();
		textLine0.setTextColor(getResources().getColor(R.color.gray_bold));
		textLine0.setTextSize(13);
		addViewWithMargin(linearLayout, textLine0, 0, 0, 0, 8);
		
		textLine1.setLayoutParams(new LinearLayout.LayoutParams(bg.getIntrinsicWidth(), bg.getIntrinsicHeight()));
		textLine1.setGravity(Gravity.CENTER_VERTICAL);
		textLine1.setPadding(10, 0, 10, 0);
		textLine1.setSingleLine();
		textLine1.setTextColor(getResources().getColor(R.color.gray_bold));
		textLine1.setTextSize(13);
		addViewWithMargin(linearLayout, textLine1, 0, 0, 0, 12);
		
		LinearLayout lineBtn = new LinearLayout(this);
		lineBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		lineBtn.setGravity(Gravity.CENTER_HORIZONTAL);
		addViewWithMargin(linearLayout, lineBtn, 0, 0, 0, 9);
		
		TextView localBtn = new TextView(this);
		localBtn.setBackgroundResource(R.drawable.cinema_local);
		localBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				BasicActivity.tracert.append(",").append("BU03P04-04");
				// && binds tighter than ||, so this reads as today with no slot 0, or tomorrow
				// with no slot 1; a selectedDate equal to neither constant goes on to buying.
				if (selectedDate == AppConf.TODAY && scheduleViews[0] == null 
						|| selectedDate == AppConf.TOMORROW && scheduleViews[1] == null) {
					Toast.makeText(CinemaDateActivity.this, "对不起，本影院暂无您选择的影片放映，请您尝试选择其它影院或日期。", Toast.LENGTH_SHORT).show();
				} else {
					// BuyInfoActivity receives the mode and cinemaData, whose current cinema id is
					// updated whenever a cinema is picked.
					Intent intent = new Intent(CinemaDateActivity.this, BuyInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("line", line);
					bundle.putSerializable("cinemaData", cinemaData);
					intent.putExtras(bundle);
					CinemaDateActivity.this.startActivity(intent);	
				}
			}
		});
		addViewWithMargin(lineBtn, localBtn, 0, 0, 0, 0);
		
		TextView cinemaIntroBtn = new TextView(this);
		cinemaIntroBtn.setBackgroundResource(R.drawable.cinema_cinema_intro);
		cinemaIntroBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				BasicActivity.tracert.append(",").append("BU03P04-05");
				Intent intent = new Intent(CinemaDateActivity.this, CinemaIntroActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("line", line);
				bundle.putSerializable("cinemaData", cinemaData);
				intent.putExtras(bundle);
				CinemaDateActivity.this.startActivity(intent);	
			}
		});
		addViewWithMargin(lineBtn, cinemaIntroBtn, 0, 0, 0, 0);
		
		/* 下部 */
		/* 上部横幅 */
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		addViewWithMargin(linearLayout, scrollView, 0, 0, 0, 0);
		
		// Always holds exactly one child, either the selected day's schedule or emptyScheduleView,
		// which day switches and reloads remove by last index.
		linearLayoutSchedule = new LinearLayout(this);
		linearLayoutSchedule.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayoutSchedule.setOrientation(LinearLayout.VERTICAL);
		linearLayoutSchedule.setGravity(Gravity.CENTER_HORIZONTAL);
		addViewWithMargin(scrollView, linearLayoutSchedule, 0, 0, 0, 0);
		
		if (selectedDate == AppConf.TODAY) {
			if (scheduleViews[0] == null) {
				addViewWithMargin(linearLayoutSchedule, emptyScheduleView, 0, 0, 0, 0);
				addViewWithMargin(root, errorView, 0, 0, 0, 0);	
			} else {
				addViewWithMargin(linearLayoutSchedule, scheduleViews[0], 0, 0, 0, 0);
			}
		}  else { // 以后不需要判断是否为明日，因为只有两天
			if (scheduleViews[1] == null) {
				addViewWithMargin(linearLayoutSchedule, emptyScheduleView, 0, 0, 0, 0);
				addViewWithMargin(root, errorView, 0, 0, 0, 0);	
			} else {
				addViewWithMargin(linearLayoutSchedule, scheduleViews[1], 0, 0, 0, 0);	
			}
		}
		
		/* 下部横幅 */
		LinearLayout lineBottom = new LinearLayout(this);
		lineBottom.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lineBottomLp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom of body, so the decoration and menu bar stay at the bottom whatever
		// the column's height.
		lineBottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		body.addView(lineBottom, lineBottomLp);
		ImageView page = new ImageView(this);
		page.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		page.setBackgroundResource(R.drawable.cinema_page_decoration);
		addViewWithMargin(lineBottom, page, 0, 0, 0, 0);
		addViewWithMargin(lineBottom, createMenuBar(), 0, 0, 0, 0);
		
		return body;
	}
	
	/**
	 * A picker list whose items switch the current cinema. Each tap stores the cinema found by the
	 * item's text, closes the picker and reloads that cinema's schedule, which arrives in the
	 * handler as message 0.
	 */
	private class MyCinemaList extends MyList {
		
		protected MyCinemaList(Context c, ArrayList<String> items, String title) {
			super(c, items, title);
			
			for (TextView itemView : itemsView) {
				itemView.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// Items show only names, so the id is looked up by the tapped text.
						cinemaId = cinemaData.getCinemaIdByName(((TextView)v).getText().toString());
						cinemaData.setCurrentCinemaId(cinemaId);
						textLine1.setText(Html.fromHtml("您选择的影院：" 
								+ "<font color=\"#794B17\">" 
								+ cinemaData.getCinema(cinemaId).name
								+ "</font>"));
						
						// Removes the picker overlay at root index 1 before loading, so an error
						// overlay added by message 0 can take that index.
						root.removeViewAt(1);
						
						Caller caller = new Caller();
						caller.setCallback(new Callback() {
							public void callback(Object object) {
								handler.obtainMessage(0, selectedDate).sendToTarget();
							}
						});
						dialog.show();
						// Always requests the new cinema's schedule from the network, without
						// checking the entry that createScheduleViews reads.
						NetworkConnection nc = new MovieMovieDateNetworkService().movieMovieDateService(cinemaData.getCurrentCinemaId(), caller, cinemaData, CinemaDateActivity.this);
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
	
	
	/**
	 * Five items: home, two section entries, account and more. The focused index is 1 in movie
	 * mode and 2 otherwise.
	 */
	private View createMenuBar(){
		BottomMenuBar menuBar = new BottomMenuBar(this);
		menuBar.setBackgroundResource(R.drawable.zenrodor_v3_menu_bg);
		
		ArrayList<Integer> itemsSrc = new ArrayList<Integer>();
		itemsSrc.add(R.drawable.zenrodor_v3_menu_home);
		if (line == AppConf.LINE_MOVIE) {
			itemsSrc.add(R.drawable.cinema_menu_1);
			itemsSrc.add(R.drawable.cinema_menu_2_u);
			menuBar.setFocusItem(1, null, R.drawable.cinema_menu_item_bg_s);	
		} else {
			itemsSrc.add(R.drawable.cinema_menu_1_u);
			itemsSrc.add(R.drawable.cinema_menu_2);
			menuBar.setFocusItem(2, null, R.drawable.cinema_menu_item_bg_s);
		}
		itemsSrc.add(R.drawable.zenrodor_v3_menu_account);
		itemsSrc.add(R.drawable.zenrodor_v3_menu_more);
		menuBar.setItemsSrc(itemsSrc);
		return menuBar;
	}
	
	private LinearLayout createErrorView() {
		LinearLayout errorView = new LinearLayout(this);
		errorView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Alpha 0x99 (153 of 255) gives a gray shade through which the page stays visible.
		errorView.setBackgroundColor(0x99606060);
		errorView.setGravity(Gravity.CENTER);
		errorView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Removes root's child 1, which is this overlay while it is the only one shown.
				root.removeViewAt(1);
			}
		});
		Button errorText = new Button(this);
		errorText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		errorText.setBackgroundResource(R.drawable.cinema_error_button_bg);
		errorText.setText("对不起，\n本影院暂无您选择的影片放映，\n请您尝试选择其它影院或日期。");
		errorText.setTextColor(Color.BLACK);
		errorText.setGravity(Gravity.CENTER);
		errorText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				root.removeViewAt(1);
			}
		});
		
		addViewWithMargin(errorView, errorText, 0, 0, 0, 0);
		return errorView;
	}
	
	/**
	 * Returns two slots, today then tomorrow. Each holds a ScheduleView of the first entry for
	 * movieId that has showtimes, or null for a day with none.
	 */
	private ScheduleView[] createScheduleViews() {
		// Without an entry for cinemaId, the two fields keep their previous lists, which are null
		// until a cinema's schedule has been loaded.
		if (cinemaData.containsKeyOfMovieDateByCinemaId(cinemaId)) {
			MovieMovieDateList movieMovieDateList = cinemaData.getMovieDateByCinemaId(cinemaId);
			movieDatesToday = movieMovieDateList.movieDatesToday;
			movieDatesMorn = movieMovieDateList.movieDatesMorn;
		}
		
		ScheduleView[] tempScheduleViews = new ScheduleView[2];
		for (int i = 0, j = tempScheduleViews.length; i < j; i++) {
			ArrayList<MovieMovieDate> movieDates;
			if (i == 0) {
				movieDates = movieDatesToday;
			} else {
				movieDates = movieDatesMorn;
			}
			// The labeled break leaves the search after the first match and continues to the
			// spacer step.
			Search: {
				if (movieDates != null && movieDates.size() != 0) {
					for (MovieMovieDate movieMovieDate : movieDates) {
						// An entry for the movie with an empty showtime list counts as no
						// schedule.
						if (movieMovieDate.movieId == movieId && movieMovieDate.movieDate.size() > 0) {
							tempScheduleViews[i] = new ScheduleView(CinemaDateActivity.this, movieMovieDate.movieDate);
							tempScheduleViews[i].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
							break Search;
						}
					}
				}
			}
			
			TextView textView = new TextView(this);
			// The height 60 is in pixels, since LayoutParams takes raw pixel sizes.
			textView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 60));
			addViewWithMargin(tempScheduleViews[i], textView, 0, 0, 0, 0);
		}
		
		return tempScheduleViews;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// b stays false when back closes an overlay, so the event is reported as not handled.
		boolean b = false;
		// Back first closes any overlay at index 1. Other keys, and back with no overlay, get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && root.getChildCount() > 1) {
			root.removeViewAt(1);
		} else {
			b = super.onKeyDown(keyCode, event);    
		}
		return b;
	}	          
}
