/*
 * Lets the user pick a show date and a cinema for a movie already chosen, working from a
 * serialized CinemaData passed in the intent and forwarded to the next screen. init reads the
 * city, movie and cinema ids and may swap the cinema for one from the history that shows the movie
 * today. createContentView then builds a title and a form. Tapping the cinema row loads the
 * listing for the selected date (from cache or through a network service) and posts it to the
 * handler. The handler lays a scrollable list, grouped by district, over the form as root's child
 * at index 1. Picking a cinema updates the shared state and closes that overlay, and submit
 * fetches the cinema's movie dates before opening CinemaDateActivity.
 */
package com.zenrodor.app.cinema.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.zenrodor.app.cinema.services.CinemaMovieDateNetworkService;
import com.zenrodor.app.cinema.services.MovieMovieDateNetworkService;
import com.zenrodor.app.cinema.view.BottomMenuBar;
import com.zenrodor.app.cinema.view.MyList;
import com.zenrodor.app.io.net.Callback;
import com.zenrodor.app.io.net.Caller;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.basic.BasicActivity;

import java.util.ArrayList;

public class SelectCinemaActivity extends BaseActivity
{
	/**
	 * Shared model received through the "cinemaData" extra and handed on in the next activity's
	 * bundle; it holds the cached date listings and cinemas and records the current movie and
	 * cinema ids.
	 */
	CinemaData cinemaData;
	/**
	 * Outer frame: child 0 is the main layout, and child 1, when present, is an overlay (the error
	 * view or the cinema list) that the click handlers and Back remove with removeViewAt(1).
	 */
	FrameLayout root;
	
	private LinearLayout errorView;
	
	/**
	 * A single waiting dialog serves every request; its cancel listener is replaced each time, so
	 * cancelling aborts only the most recently started connection.
	 */
	private Dialog dialog;
	
	private long movieId;
	private String cityName;
	/**
	 * -1 means no cinema is chosen; that value shows the error overlay, leaves the cinema text
	 * blank and makes submit show a toast.
	 */
	private long cinemaId;
	
	// AppConf.TODAY: 今天, AppConf.TOMORROW: 明天
	private int selectedDate = AppConf.TODAY;
	
	/**
	 * Kept as a field so MyCinemaList item clicks can rewrite the selected-cinema text.
	 */
	TextView cinema;
	
	@Override
	protected void init()
	{
		// getExtras() is dereferenced directly, so starting this activity without extras throws.
		cinemaData = (CinemaData) getIntent().getExtras().getSerializable("cinemaData");
		root = new FrameLayout(this);
		
		dialog = createWaitingDialog();
		
		errorView = createErrorView();
		
		cityName = cinemaData.getCurrentCity();
		movieId = cinemaData.getCurrentMovieId();
		cinemaId = cinemaData.getCurrentCinemaId();
		
		// Collects the ids of cinemas in today's listing for the movie; the listing is
		// dereferenced without a containsKey check.
		ArrayList<Long> arr = new ArrayList<Long>();
		for (int i = 0, j = cinemaData.getMovieDateWithToday(movieId).movieDates.size(); i < j; i++)
			arr.add(cinemaData.getMovieDateWithToday(movieId).movieDates.get(i).cinemaId);
		// Takes the first history id, in history order, that is showing today, overriding the
		// current cinema id. Example: listing ids [7, 12] and history [3, 12, 7] give 12. If
		// nothing matches, the id from cinemaData stays, and it may be -1.
		for (Long cinemaId : cinemaData.getCinemaIdsHistory())
			if (arr.contains(cinemaId))
			{
				this.cinemaId = cinemaId;
				cinemaData.setCurrentCinemaId(cinemaId);
				break;
			}
		
		// Appends this screen's code to the shared comma-separated trace; each click handler below
		// appends its own code the same way.
		BasicActivity.tracert.append(",").append("BU03P03");
	}
	
	@Override
	protected View createContentView()
	{
		// Uses root, the ids and errorView prepared in init, so init must have run before this
		// method.
		root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		root.setBackgroundResource(R.drawable.zenrodor_v3_background);
		
		LinearLayout rootLinearLayout = new LinearLayout(this);
		rootLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		addViewWithMargin(root, rootLinearLayout, 0, 0, 0, 0);
		
		addViewWithMargin(rootLinearLayout, createTitle(), 0, 0, 0, 0);
		
		addViewWithMargin(rootLinearLayout, createBody(), 0, 0, 0, 0);
		
		// With no cinema the error overlay becomes root's second child and covers the form until
		// it is tapped or closed with Back.
		if (cinemaId == -1)
			root.addView(errorView);
		
		return root;
	}
	
	private View createTitle()
	{
		TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.cinema_title_0, null);
		title.setText(cityName + "电影兑换券");
		title.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return title;
	}
	
	/**
	 * Builds the form from top to bottom (date toggle, movie, city and cinema rows, submit) plus a
	 * block pinned to the bottom with a decoration image and the menu bar.
	 */
	private View createBody()
	{
		RelativeLayout body = new RelativeLayout(this);
		body.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		addViewWithMargin(body, linearLayout, 0, 0, 0, 0);
		
		LinearLayout lineSelectDate = new LinearLayout(this);
		lineSelectDate.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		lineSelectDate.setGravity(Gravity.CENTER_HORIZONTAL);
		

		addViewWithMargin(linearLayout, lineSelectDate, 0, 0, 0, 9);
		
		// Two-state toggle in which today starts selected, matching the default of selectedDate. A
		// click changes only selectedDate and the backgrounds; the chosen cinema stays, and the
		// list for the new date loads only when the cinema row is next tapped.
		final TextView today = new TextView(this);
		final TextView tomorrow = new TextView(this);
		
		today.setBackgroundResource(R.drawable.cinema_two_button_bg_l_s);
		today.setGravity(Gravity.CENTER);
		// Indexes 0 and 1 of getDateString label the two buttons; index 2 prefixes the time line
		// in the list overlay, and indexes 3 and 4 go to the network service for today and
		// tomorrow.
		today.setText(cinemaData.getDateString()[0]);
		today.setTextColor(Color.WHITE);
		today.setTextSize(16);
		today.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BasicActivity.tracert.append(",").append("BU03P03-01");
				selectedDate = AppConf.TODAY;
				today.setBackgroundResource(R.drawable.cinema_two_button_bg_l_s);
				tomorrow.setBackgroundResource(R.drawable.cinema_two_button_bg_r_d);
			}
		});
		
		tomorrow.setBackgroundResource(R.drawable.cinema_two_button_bg_r_d);
		tomorrow.setGravity(Gravity.CENTER);
		tomorrow.setText(cinemaData.getDateString()[1]);
		tomorrow.setTextColor(Color.WHITE);
		tomorrow.setTextSize(16);
		tomorrow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BasicActivity.tracert.append(",").append("BU03P03-02");
				selectedDate = AppConf.TOMORROW;
				today.setBackgroundResource(R.drawable.cinema_two_button_bg_l_d);
				tomorrow.setBackgroundResource(R.drawable.cinema_two_button_bg_r_s);
			}
		});

		addViewWithMargin(lineSelectDate, today, 0, 0, 0, 0);
		addViewWithMargin(lineSelectDate, tomorrow, 0, 0, 0, 0);
		
		TextView name = new TextView(this);
		name.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		name.setBackgroundResource(R.drawable.cinema_ling_yellow_big_bg);
		name.setGravity(Gravity.CENTER_VERTICAL);			
		name.setPadding(10, 0, 10, 0);
		name.setSingleLine();
		// Html.fromHtml renders the font tag so that only the movie name is coloured; the name is
		// concatenated as is.
		name.setText(Html.fromHtml(
				"您选择的影片：<font color=\"#794B17\">" + 
				cinemaData.getMovie(movieId).name + 
				"</font>"));
		name.setTextColor(getResources().getColor(R.color.gray_bold));
		name.setTextSize(13);

		
		addViewWithMargin(linearLayout, name, 0, 0, 0, 8);
		
		TextView city = new TextView(this);
		city.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		city.setBackgroundResource(R.drawable.cinema_ling_white_big_bg);
		city.setGravity(Gravity.CENTER_VERTICAL);			
		city.setPadding(10, 0, 10, 0);
		city.setSingleLine();
		city.setText(Html.fromHtml(
				"您所在的城市：<font color=\"#794B17\">" + 
				cityName + 
				"</font>"));
		city.setTextColor(getResources().getColor(R.color.gray_bold));
		city.setTextSize(13);
	
		addViewWithMargin(linearLayout, city, 0, 0, 0, 8);
		
		cinema = new TextView(this);
		cinema.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		cinema.setBackgroundResource(R.drawable.cinema_ling_white_triangle_bg);
		cinema.setGravity(Gravity.CENTER_VERTICAL);			
		cinema.setPadding(10, 0, 10, 0);
		cinema.setSingleLine();
		// When cinemaId is -1 a blank is shown instead of looking up a cinema.
		cinema.setText(Html.fromHtml(
				"您选择的影院：<font color=\"#794B17\">" + 
				(cinemaId == -1 ? " " : cinemaData.getCinema(cinemaId).name) + 
				"</font>"));
		cinema.setTextColor(getResources().getColor(R.color.gray_bold));
		cinema.setTextSize(13);
		// If the listing for selectedDate is already cached, the callback runs at once. Otherwise
		// a request starts behind the waiting dialog and the callback goes to the service. Either
		// way the list is built in the handler.
		cinema.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BasicActivity.tracert.append(",").append("BU03P03-03");
				
				Caller caller = new Caller();
				// The handler casts msg.obj to Integer, so whatever reaches this callback must be
				// the date code, AppConf.TODAY or AppConf.TOMORROW.
				caller.setCallback(new Callback()  // 完成影院列表的更新
				{
					@Override
					public void callback(Object object)
					{
						// what 1 is the only case handleMessage acts on, so list building runs
						// from the handler's message rather than inside the callback itself.
						handler.obtainMessage(
								1,
								object).sendToTarget();
					}
				});
				if (selectedDate == AppConf.TODAY)    // 当天的影院列表
				{
					// On the cached path doCallback gets selectedDate, boxed to Integer, which
					// handleMessage casts back.
					if (cinemaData.containsKeyOfMovieDateWithToday(movieId))
						caller.doCallback(selectedDate);
					else
					{
						dialog.show();	
						
						// The service receives the caller, the date code, cinemaData and this
						// activity; the returned connection is kept so that cancelling the dialog
						// can abort it.
						final NetworkConnection nc = new CinemaMovieDateNetworkService().cinemaMovieDateService( 
								cityName, movieId, cinemaData.getDateString()[3],
								caller, AppConf.TODAY, cinemaData, SelectCinemaActivity.this);
						dialog.setOnCancelListener(new OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								nc.abort(-1);
							}
						});
					}
				} else
				{
					// Mirrors the today branch, checking tomorrow's cache and fetching with date
					// string index 4 and AppConf.TOMORROW.
					if (cinemaData.containsKeyOfMovieDateWithTomorroy(movieId))
						caller.doCallback(selectedDate);
					else
					{
						dialog.show();	
						
						final NetworkConnection nc = new CinemaMovieDateNetworkService().cinemaMovieDateService( 
								cityName, movieId, cinemaData.getDateString()[4],
								caller, AppConf.TOMORROW, cinemaData, SelectCinemaActivity.this);
						dialog.setOnCancelListener(new OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								nc.abort(-1);
							}
						});
					}
				}
			}
		});
		addViewWithMargin(linearLayout, cinema, 0, 0, 0, 12);
			
		TextView submit = new TextView(this);
		submit.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		submit.setBackgroundResource(R.drawable.cinema_submit);
		submit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BasicActivity.tracert.append(",").append("BU03P03-04");
				// With no cinema chosen a toast is shown instead of navigating.
				if (cinemaId == -1)
					Toast.makeText(SelectCinemaActivity.this, "对不起，本电影暂无放映安排，请您尝试选择其它电影或日期。",
							Toast.LENGTH_SHORT).show();
				else
				{
					// Stored before the request because the service call below reads
					// getCurrentCinemaId, and the next activity receives this same cinemaData.
					cinemaData.setCurrentMovieId(movieId);
					cinemaData.setCurrentCinemaId(cinemaId);
					
					dialog.show();
					
					Caller caller = new Caller();
					caller.setCallback(new Callback()
					{
						@Override
						public void callback(Object object)
						{
							// Ignores the callback object; it closes the dialog and opens
							// CinemaDateActivity with the movie line mode, the selected date code
							// and the shared cinemaData.
							dialog.dismiss();
							
							Intent intent = new Intent(SelectCinemaActivity.this, CinemaDateActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("line", AppConf.LINE_MOVIE);
							bundle.putInt("date", selectedDate);
							bundle.putSerializable("cinemaData", cinemaData);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					
					final NetworkConnection nc = new MovieMovieDateNetworkService().movieMovieDateService(
							cinemaData.getCurrentCinemaId(), caller, cinemaData, SelectCinemaActivity.this);
					// Cancelling the dialog (for example with Back while it is showing) aborts the
					// movie-dates request, so the callback that starts the next screen never runs.
					dialog.setOnCancelListener(new OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialog)
						{
							nc.abort(-1);
						}
					});
				}
			}
		});
		addViewWithMargin(linearLayout, submit, 0, 0, 0, 12);
				
		LinearLayout lineBottom = new LinearLayout(this);
		lineBottom.setOrientation(LinearLayout.VERTICAL);
		// The bottom rule keeps the decoration and the menu bar at body's lower edge, while the
		// form sits at the top.
		RelativeLayout.LayoutParams lineBottomLp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lineBottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		body.addView(lineBottom, lineBottomLp);
		
		ImageView page = new ImageView(this);
		page.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		page.setBackgroundResource(R.drawable.cinema_page_decoration);

		addViewWithMargin(lineBottom, page, 0, 0, 0, 0);
		
		addViewWithMargin(lineBottom, createMenuBar(), 0, 0, 0, 0);
		
		return body;
	}
	
	/**
	 * Bottom menu with five item images in a fixed order; item 1 gets the focused background.
	 */
	private View createMenuBar()
	{
		BottomMenuBar menuBar = new BottomMenuBar(this);
		menuBar.setBackgroundResource(R.drawable.zenrodor_v3_menu_bg);

		ArrayList<Integer> itemsSrc = new ArrayList<Integer>();
		itemsSrc.add(R.drawable.zenrodor_v3_menu_home);
		itemsSrc.add(R.drawable.cinema_menu_1);
		itemsSrc.add(R.drawable.cinema_menu_2_u);
		itemsSrc.add(R.drawable.zenrodor_v3_menu_account);
		itemsSrc.add(R.drawable.zenrodor_v3_menu_more);
		
		menuBar.setFocusItem(1, null, R.drawable.cinema_menu_item_bg_s);
		
		menuBar.setItemsSrc(itemsSrc);
		
		return menuBar;
	}
	
	/**
	 * Full-screen overlay shown when no cinema is selected; a tap on the backdrop or on the
	 * message button removes root's child at index 1.
	 */
	private LinearLayout createErrorView()
	{
		LinearLayout errorView = new LinearLayout(this);
		errorView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// ARGB colour with alpha 0x99, so the form stays faintly visible under the grey.
		errorView.setBackgroundColor(0x99606060);
		errorView.setGravity(Gravity.CENTER);
		errorView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				root.removeViewAt(1);
			}
		});
		
		Button errorText = new Button(this);
		errorText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		errorText.setBackgroundResource(R.drawable.cinema_error_button_bg);
		errorText.setText("对不起，\n本影院暂无您选择的影片放映，\n请您尝试选择其它影院或日期。");
		errorText.setTextColor(Color.BLACK);
		errorText.setGravity(Gravity.CENTER);
		errorText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				root.removeViewAt(1);
			}
		});
		
		addViewWithMargin(errorView, errorText, 0, 0, 0, 0);
		
		return errorView;
	}

	/**
	 * Back first closes an open overlay at index 1. Other keys, and back with no overlay open, fall
	 * through.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && root.getChildCount() > 1)
		{
			root.removeViewAt(1);
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * List whose item views, once the MyList constructor has built them, each get a handler that
	 * selects a cinema by its displayed name.
	 */
	private class MyCinemaList extends MyList
	{
		protected MyCinemaList(Context c, ArrayList<String> items, String title)
		{
			super(c, items, title);
			
			for (TextView itemView : itemsView)
				itemView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The id is looked up from the item's text, so selection depends on the
						// shown name matching a cinema name in cinemaData.
						cinemaId = cinemaData.getCinemaIdByName(((TextView) v).getText().toString());
						cinemaData.setCurrentCinemaId(cinemaId);
						cinema.setText(Html.fromHtml(
								"您选择的影院：<font color=\"#794B17\">" + 
								cinemaData.getCinema(cinemaId).name + 
								"</font>"));
						// Closes the list overlay, which the handler added as root's child at
						// index 1.
						root.removeViewAt(1);
					}
				});
		}
	}
	
	/**
	 * Builds the cinema list overlay when message 1 arrives; any other what value is only logged.
	 */
	final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Log.e("cinema_dev", "[CinemaEntryOfMovie]Handling message: " + msg.what);
			
			switch (msg.what)
			{
			case 1:    // 显示影院列表
				dialog.dismiss();
				
				// obj must be an Integer date code; it picks which cached listing to read, though
				// the time line below uses the field selectedDate.
				int date = (Integer)msg.obj;
				// Keeps only cinemas whose details are loaded in cinemaData, in listing order.
				ArrayList<Cinema> cinemas = new ArrayList<Cinema>();
				ArrayList<CinemaMovieDate> movieDates = date == AppConf.TODAY ?
						cinemaData.getMovieDateWithToday(movieId).movieDates : cinemaData.getMovieDateWithTomorro(movieId).movieDates;
				for (CinemaMovieDate cinemaMovieDate : movieDates)
					if (cinemaData.containsKeyOfCinema(cinemaMovieDate.cinemaId))
						cinemas.add(cinemaData.getCinema(cinemaMovieDate.cinemaId));
				
				if (cinemas.size() == 0)
				{
					Toast.makeText(SelectCinemaActivity.this, "对不起，本电影暂无放映安排，请您尝试选择其它电影或日期。",
							Toast.LENGTH_SHORT).show();
				} else
				{
					// Groups names by district: each inner list starts with the district name,
					// followed by that district's cinemas in first-seen order. Example: A(East),
					// B(West), C(East) give [[East, A, C], [West, B]].
					ArrayList<ArrayList<String>> cinemasByDistrict = new ArrayList<ArrayList<String>>();
					ArrayList<String> tempArray = null;
					for (Cinema cinema : cinemas)
					{
						String district = cinema.district; // 影院地区名
						for (ArrayList<String> array : cinemasByDistrict)
							if (array.get(0).equals(district))
							{
								tempArray = array;
								break;
							}
						if (tempArray == null)    // 新地区，首项为地区名
						{
							tempArray = new ArrayList<String>();
							tempArray.add(district);
							cinemasByDistrict.add(tempArray);
						}
						tempArray.add(cinema.name);
						// Reset so the next cinema searches the groups again; otherwise an
						// unmatched district would append to this cinema's group.
						tempArray = null;
					}
					
					ScrollView scrollView = new ScrollView(SelectCinemaActivity.this);
					scrollView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					scrollView.setBackgroundResource(R.drawable.zenrodor_v3_background);
					
					// The scroll view is added to root after its existing children; with only the
					// main layout present it lands at index 1, where item clicks and Back remove
					// it.
					addViewWithMargin(root, scrollView, 0, 0, 0, 0);
					
					LinearLayout cinemaListView = new LinearLayout(SelectCinemaActivity.this);
					// Id taken from the hash of a fixed string.
					cinemaListView.setId("cityListView".hashCode());
					cinemaListView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					cinemaListView.setOrientation(LinearLayout.VERTICAL);
					cinemaListView.setGravity(Gravity.CENTER_HORIZONTAL);
					addViewWithMargin(scrollView, cinemaListView, 0, 0, 0, 0);
					
					TextView title = (TextView) LayoutInflater.from(SelectCinemaActivity.this).inflate(R.layout.cinema_title_0, null);
					title.setText("选择影院");
					addViewWithMargin(cinemaListView, title, 0, 0, 0, 0);
					
					TextView timeView = new TextView(SelectCinemaActivity.this);
					timeView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					timeView.setBackgroundResource(R.drawable.cinema_ling_yellow_big_bg);
					timeView.setGravity(Gravity.CENTER_VERTICAL);			
					timeView.setPadding(10, 0, 10, 0);
					timeView.setSingleLine();
					timeView.setText(Html.fromHtml(
							"您选择的观影时间：<font color=\"#794B17\">" + 
							cinemaData.getDateString()[2] + 
							(selectedDate == AppConf.TODAY ? cinemaData.getDateString()[0] : cinemaData.getDateString()[1]) + 
							"</font>"));
					timeView.setTextColor(getResources().getColor(R.color.gray_bold));
					timeView.setTextSize(13);
					addViewWithMargin(cinemaListView, timeView, 0, 0, 0, 10);
					
					
					// Flattens the groups, skipping index 0 of each (the district header), to get
					// every listed name.
					ArrayList<String> allCinameName = new ArrayList<String>();
					
					for (ArrayList<String> array : cinemasByDistrict)
						for (int i = 1, j = array.size(); i < j; i++)
							allCinameName.add(array.get(i));
					
					// History names are kept only for cinemas whose details are loaded.
					ArrayList<String> historyCinemaNames = new ArrayList<String>();
					ArrayList<Long> historyCinemaIds = cinemaData.getCinemaIdsHistory();
					for (long historyCinemaId : historyCinemaIds)
						if (cinemaData.containsKeyOfCinema(historyCinemaId))
							historyCinemaNames.add(cinemaData.getCinema(historyCinemaId).name);
					
					// Drops history names that are not in this list. On a removal i stays put and
					// j shrinks, so the element that shifted down is checked next. Example: [X, Y,
					// Z] with Y absent checks X, removes Y, then checks Z at index 1.
					for (int i = 0, j = historyCinemaNames.size(); i < j;)
					{
						if (!allCinameName.contains(historyCinemaNames.get(i)))
						{
							historyCinemaNames.remove(i);
							j = historyCinemaNames.size();
						} else
							i++;
					}
					
					// The history section goes above the district sections and appears only if at
					// least one history cinema is listed.
					if (historyCinemaNames.size() > 0)
					{
						MyCinemaList historyCinemaList = new MyCinemaList(SelectCinemaActivity.this, historyCinemaNames, "常去的影院");
						historyCinemaList.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						addViewWithMargin(cinemaListView, historyCinemaList, 0, 0, 0, 10);
					}
					
					// Removes the district header in place, so MyCinemaList gets only names and
					// the header becomes its title; cinemasByDistrict is rebuilt for each message,
					// so this mutation does not leak.
					for (ArrayList<String> array : cinemasByDistrict)
					{
						String titleName = array.get(0);
						array.remove(0);
						MyCinemaList myCinemaList = new MyCinemaList(SelectCinemaActivity.this, array, titleName);
						myCinemaList.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						addViewWithMargin(cinemaListView, myCinemaList, 0, 0, 0, 10);
					}

				}
				break;
			}
		}
	};
}
