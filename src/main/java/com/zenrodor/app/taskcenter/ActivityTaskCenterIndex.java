/*
 * Shows the daily sign-in screen: it takes a sign-status entity from the bundle field, shows
 * whether today is signed, highlights day, week and month buttons from the consecutive-sign count,
 * and lists recent sign-ins. initShow needs both the view fields found in initVariable and
 * taskEverydaySign to be set, and it can be called again to redraw. The sign button runs a request
 * on a worker thread. The result comes back through the inherited response field to a runnable
 * posted on the UI thread, which swaps in the new entity and calls initShow again. The new-hand
 * button fetches task statuses the same way and opens ActivityTaskNewHandTask with them.
 */
package com.zenrodor.app.taskcenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.TaskEverydaySignEntity;
import com.zenrodor.model.xmlparse.TaskNewHandTasksStatusEntity;
import com.zenrodor.model.xmlparse.itom.TaskSignItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务中心首页（每日签到）
 */
public class ActivityTaskCenterIndex extends BasicActivity{
	
	/**
	 * Set from the bundle in initContent and replaced by the parsed result after a successful sign
	 * request. initShow and the sign button's click handler both read it.
	 */
	TaskEverydaySignEntity taskEverydaySign;	//每日签到查询返回
	
	ImageButton explain					= null;	//任务中心说明
	ImageButton everydaysign 			= null;	//每日签到
	ImageButton newhandtask 			= null;	//新手任务
	/**
	 * Each day and week button switches between a normal drawable (name ending in _btn) and a
	 * highlighted one (ending in _btns). initShow and its two helpers do the switching.
	 */
	ImageButton oneday	= null,	twoday		= null,	threeday	= null,	fourday		= null,	fiveday	= null,	sixday	= null,	sevenday	= null;	//第一周
	ImageButton oneweek	= null,	twoweek		= null,	threeweek	= null,	month		= null;	//第二、三、四周
	TextView 	signnotice		= null;	//签到情况说明
	ImageButton mesign				= null;	//签到
	ImageButton friendshare			= null;	//好友分享
	ListView	lv					= null;	//签到信息列表
	/**
	 * Written only by initShow, which parses it from the entity's count text. showSignmore56 and
	 * showSignLess28 take a parameter of the same name that hides this field.
	 */
	int count = 0;	//连续签到天数
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be in place before any findViewById lookup, and init() runs after it.
		setContentView(R.layout.zenrodor_v3_task_sign);
		
		init();
	}
	
	@Override
	protected void initVariable() {
		// These menu fields are declared in BasicActivity, not in this class.
		homeMenu = (ImageButton)findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton)findViewById(R.id.menu_service);
		accountMenu = (ImageButton)findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton)findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton)findViewById(R.id.menu_more);
		
		explain				= (ImageButton) findViewById(R.id.explain);
		everydaysign		= (ImageButton) findViewById(R.id.everydaysign);
		newhandtask			= (ImageButton) findViewById(R.id.newhandtask);
		oneday				= (ImageButton) findViewById(R.id.one);
		twoday				= (ImageButton) findViewById(R.id.two);
		threeday			= (ImageButton) findViewById(R.id.three);
		fourday				= (ImageButton) findViewById(R.id.four);
		fiveday				= (ImageButton) findViewById(R.id.five);
		sixday				= (ImageButton) findViewById(R.id.six);
		sevenday			= (ImageButton) findViewById(R.id.seven);
		oneweek				= (ImageButton) findViewById(R.id.oneweek);
		twoweek				= (ImageButton) findViewById(R.id.twoweek);
		threeweek			= (ImageButton) findViewById(R.id.threeweek);
		month				= (ImageButton) findViewById(R.id.month);
		signnotice			= (TextView) findViewById(R.id.signnotice);
		mesign				= (ImageButton) findViewById(R.id.sign);
		friendshare			= (ImageButton) findViewById(R.id.share);
		lv					= (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initContent() {
		try {
			// A missing key gives null here, and initShow then throws on getSignStatus(). A null
			// bundle field throws on this line. Both cases reach the catch below and close the
			// screen.
			taskEverydaySign = (TaskEverydaySignEntity)bundle.getSerializable("signstatus");
			Utils.println("taskEverydaySign========"+taskEverydaySign);
			
			// Draws the screen before the click listeners are set, so a bad entity closes the
			// activity before any button can be used.
			initShow();
			
			everydaysign.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			
			newhandtask.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getTasksStatus();
				}
			});
			
			mesign.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the exact text "0" counts as not signed yet. Any other status shows the
					// repeat-sign tip and sends no request.
					if(taskEverydaySign.getSignStatus().equals("0")){					
						getSignedStatus();
					}else{
						UtilsEdsh.showTipDialog(getContext(), "重复签到！", "今天您已经签到过了，请明天再来签到吧！连续签到会有丰厚奖励噢！");
					}
				}
			});
			
		} catch (Exception e) {
			// Any exception here closes the screen, such as a null entity, a null status or a
			// count that is not a number.
			e.printStackTrace();
			finish();
		}
	}
	
	/**
	 * Builds the whole sign view from taskEverydaySign. It resets every button, sets the notice
	 * text, highlights buttons by count range, then fills the list. Each call redraws from
	 * scratch, so it can run again after a sign-in.
	 */
	public void initShow(){
		// This reset comes first so the helpers only need to set highlighted drawables.
		// showSignLess28 touches at most one week button and relies on the others already being
		// normal.
		oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btn);
		twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btn);
		threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btn);
		fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btn);
		fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btn);
		sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btn);
		sevenday.setBackgroundResource(R.drawable.zenrodor_v3_task_sevenday_btn);
		oneweek.setBackgroundResource(R.drawable.zenrodor_v3_task_oneweek_btn);
		twoweek.setBackgroundResource(R.drawable.zenrodor_v3_task_twoweek_btn);
		threeweek.setBackgroundResource(R.drawable.zenrodor_v3_task_threeweek_btn);
		month.setBackgroundResource(R.drawable.zenrodor_v3_task_month_btn);
		if(taskEverydaySign.getSignStatus().equals("0")){			
			signnotice.setText("您今日还未在此签到！快来签到吧！");
		}else{
			signnotice.setText("今日签到成功！");
		}
		
		// Integer.parseInt throws NumberFormatException on text that is not a number. Callers
		// catch it: initContent finishes the activity, and the sign runnable shows the
		// system-error tip.
		count=Integer.parseInt(taskEverydaySign.getCounts());
		// Four ranges. 77 or more highlights all eleven buttons. 56 to 76 highlights month and
		// passes count-28. 28 to 55 highlights month and passes count%28. Below 28 passes the
		// count unchanged.
		if(count>=77){
			oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btns);
			twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btns);
			threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btns);
			fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btns);
			fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btns);
			sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btns);
			sevenday.setBackgroundResource(R.drawable.zenrodor_v3_task_sevenday_btns);
			oneweek.setBackgroundResource(R.drawable.zenrodor_v3_task_oneweek_btns);
			twoweek.setBackgroundResource(R.drawable.zenrodor_v3_task_twoweek_btns);
			threeweek.setBackgroundResource(R.drawable.zenrodor_v3_task_threeweek_btns);
			month.setBackgroundResource(R.drawable.zenrodor_v3_task_month_btns);
		}else if(count>=56){
			month.setBackgroundResource(R.drawable.zenrodor_v3_task_month_btns);
			// Example: 60 becomes 32 here. The helper gets 32/7 = 4 and 32%7 = 4, so it highlights
			// the oneweek, threeweek and fourday buttons.
			showSignmore56(count-28);
		}else if(count>=28){
			month.setBackgroundResource(R.drawable.zenrodor_v3_task_month_btns);
			// Example: 30 gives 30%28 = 2. Month and twoday are highlighted, and no week button
			// is, because 2/7 is 0.
			showSignLess28(count%28);
		}else{
			// Below 28, count%28 equals count. Example: 16 highlights twoweek (16/7 = 2) and
			// twoday (16%7 = 2).
			showSignLess28(count%28);
		}
		
		// With a null or empty list the adapter is left alone, so after a redraw the list keeps
		// whatever adapter it already had.
		if(taskEverydaySign.getList() != null && taskEverydaySign.getList().size() > 0){
			// The keys "name" and "info" built by getData map in order to the username and
			// signinfo views of each row.
			SimpleAdapter adapter = new SimpleAdapter(getContext(), getData(taskEverydaySign.getList()), R.xml.zenrodor_v3_task_listitem, new String[] {"name","info"}, new int[] {R.id.username,R.id.signinfo});
			lv.setAdapter(adapter);
		}
	}
	
	/**
	 * Called only by initShow with count-28, so for the 56 to 76 range the argument is 28 to 48
	 * and weeknum is 4, 5 or 6. Each case sets all three week buttons explicitly. Weeknum 4 lights
	 * oneweek and threeweek, 5 lights twoweek and threeweek, and 6 lights all three.
	 */
	public void showSignmore56(int count){
		int weeknum = count/7;
		switch(weeknum){
		case 1:
			oneweek.setBackgroundResource(R.drawable.zenrodor_v3_task_oneweek_btns);
			twoweek.setBackgroundResource(R.drawable.zenrodor_v3_task_twoweek_btn);
			threeweek.setBackgroundResource(R.drawable.zenrodor_v3_task_threeweek_btn);
			break;
		case 2:
			oneweek.setBackgroundResource(R.drawable.zenrodor_v3_task_oneweek_btn);
			twoweek.setBackgroundResource(R.drawable.zenrodor_v3_task_twoweek_btns);
			threeweek.setBackgroundResource(R.drawable.zenrodor_v3_task_threeweek_btn);
			break;
		case 3:
			oneweek.setBackgroundResource(R.drawable.zenrodor_v3_task_oneweek_btn);
			twoweek.setBackgroundResource(R.drawable.zenrodor_v3_task_twoweek_btn);
			threeweek.setBackgroundResource(R.drawable.zenrodor_v3_task_threeweek_btns);
			break;
		case 4:
			oneweek.setBackgroundResource(R.drawable.zenrodor_v3_task_oneweek_btns);
			twoweek.setBackgroundResource(R.drawable.zenrodor_v3_task_twoweek_btn);
			threeweek.setBackgroundResource(R.drawable.zenrodor_v3_task_threeweek_btns);
			break;
		case 5:
			oneweek.setBackgroundResource(R.drawable.zenrodor_v3_task_oneweek_btn);
			twoweek.setBackgroundResource(R.drawable.zenrodor_v3_task_twoweek_btns);
			threeweek.setBackgroundResource(R.drawable.zenrodor_v3_task_threeweek_btns);
			break;
		case 6:
			oneweek.setBackgroundResource(R.drawable.zenrodor_v3_task_oneweek_btns);
			twoweek.setBackgroundResource(R.drawable.zenrodor_v3_task_twoweek_btns);
			threeweek.setBackgroundResource(R.drawable.zenrodor_v3_task_threeweek_btns);
			break;
		}
		// A remainder of 0 matches no case, so the day buttons keep the normal drawables from
		// initShow's reset. Neither helper ever sets sevenday; only the 77-or-more branch of
		// initShow highlights it.
		switch(count%7){
		case 1:
			oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btns);
			twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btn);
			threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btn);
			fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btn);
			fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btn);
			sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btn);
			break;
		case 2:
			oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btn);
			twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btns);
			threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btn);
			fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btn);
			fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btn);
			sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btn);
			break;
		case 3:
			oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btn);
			twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btn);
			threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btns);
			fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btn);
			fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btn);
			sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btn);
			break;
		case 4:
			oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btn);
			twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btn);
			threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btn);
			fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btns);
			fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btn);
			sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btn);
			break;
		case 5:
			oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btn);
			twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btn);
			threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btn);
			fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btn);
			fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btns);
			sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btn);
			break;
		case 6:
			oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btn);
			twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btn);
			threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btn);
			fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btn);
			fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btn);
			sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btns);
			break;
		}
	}
	
	/**
	 * Receives 0 to 27 from initShow. At most one week button is highlighted, chosen by whole
	 * weeks, plus one day button chosen by the leftover days.
	 */
	public void showSignLess28(int count){
		// Zero whole weeks matches no case, so all week buttons stay as initShow reset them.
		switch(count/7){
		case 1:
			oneweek.setBackgroundResource(R.drawable.zenrodor_v3_task_oneweek_btns);
			break;
		case 2:
			twoweek.setBackgroundResource(R.drawable.zenrodor_v3_task_twoweek_btns);
			break;
		case 3:
			threeweek.setBackgroundResource(R.drawable.zenrodor_v3_task_threeweek_btns);
			break;
		}
		// Each case sets buttons oneday to sixday, so exactly one of them is highlighted. A
		// remainder of 0 leaves all six normal.
		switch(count%7){
		case 1:
			oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btns);
			twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btn);
			threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btn);
			fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btn);
			fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btn);
			sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btn);
			break;
		case 2:
			oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btn);
			twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btns);
			threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btn);
			fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btn);
			fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btn);
			sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btn);
			break;
		case 3:
			oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btn);
			twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btn);
			threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btns);
			fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btn);
			fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btn);
			sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btn);
			break;
		case 4:
			oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btn);
			twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btn);
			threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btn);
			fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btns);
			fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btn);
			sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btn);
			break;
		case 5:
			oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btn);
			twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btn);
			threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btn);
			fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btn);
			fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btns);
			sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btn);
			break;
		case 6:
			oneday.setBackgroundResource(R.drawable.zenrodor_v3_task_oneday_btn);
			twoday.setBackgroundResource(R.drawable.zenrodor_v3_task_twoday_btn);
			threeday.setBackgroundResource(R.drawable.zenrodor_v3_task_threeday_btn);
			fourday.setBackgroundResource(R.drawable.zenrodor_v3_task_fourday_btn);
			fiveday.setBackgroundResource(R.drawable.zenrodor_v3_task_fiveday_btn);
			sixday.setBackgroundResource(R.drawable.zenrodor_v3_task_sixday_btns);
			break;
		}
	}

	@Override
	protected Activity getActivity() {
		return ActivityTaskCenterIndex.this;
	}

	@Override
	protected Context getContext() {
		return ActivityTaskCenterIndex.this;
	}
	
	/**
	 * Turns each sign item into one row map for the SimpleAdapter. The output has the same size
	 * and order as signList, and an empty input gives an empty list.
	 */
	public List<Map<String,Object>> getData(List<TaskSignItem> signList){
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		
		for(int i=0;i<signList.size();i++){
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("name", signList.get(i).getUserName());
			// The row text is the time text from UtilsEdsh.timeSpace for the sign date, then the
			// user name, then a fixed success phrase.
			map.put("info", UtilsEdsh.timeSpace(signList.get(i).getSignDate())+signList.get(i).getUserName()+"在这里签到成功");
			list.add(map);
		}
		return list;
	}
	
	/**
	 * 执行每日签到请求
	 */
	private void getSignedStatus(){
		// The dialog shows before the worker starts. The posted runnable dismisses it as its first
		// step, so every result path closes it.
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				null, "请稍后...");
		// A Handler made with no arguments binds to the looper of the current thread. Because this
		// runs from a click on the UI thread, the runnable can safely touch views and dialogs.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {// 通知主线程更新
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("response=", response == null ? "null"
							: response);
					// On success this replaces the entity that came from the bundle. The next initShow and
					// the next sign click use the new status and count.
					TaskEverydaySignEntity signResult = AndroidXmlParser.parseTaskEverydaySignResponse(response);
					if (signResult != null) {
						if (signResult.getRtnCode() == 0) {
							taskEverydaySign = signResult;
							//显示签到成功
							UtilsEdsh.showTipDialog(getContext(), "签到成功！", "您连续"+taskEverydaySign.getCounts()+"天签到成功！");
							// Redraws from the new entity. The notice, the button highlights and,
							// when the new list is not empty, the adapter all reflect the updated
							// count.
							initShow();
						} else if (signResult.getRtnCode() == -105 || signResult.getRtnCode() == -106) {
							doSessionTimeout();
						} else {
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.errtips), "请求错误");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip),
							"系统异常，请与管理员联系。");
				}
			}
		};
		// The network call runs off the UI thread. Only the response assignment and the post
		// happen here.
		Thread thread = new Thread() {// 通知服务器
			public void run() {
				INetEdsh request = (INetEdsh) NetFactory.create("INetEdsh");
				// The result is stored in the inherited response field, not a local, and the
				// runnable reads that field when it runs on the UI thread.
				response = request.getUserSignedQuery(getContext());
				// The post happens after the assignment, so the runnable sees the response from
				// this call.
				handler.post(run);
			}
		};
		thread.start();// 启动线程
	}
	
	/**
	 * Works like getSignedStatus: progress dialog, network call on a worker thread, then parsing
	 * on the UI thread. On return code 0 it opens the new-hand task screen instead of redrawing
	 * this one.
	 */
	private void getTasksStatus(){
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				null, "请稍后...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {// 通知主线程更新
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("response=", response == null ? "null"
							: response);
					TaskNewHandTasksStatusEntity newHandTasksStatus = AndroidXmlParser.parseTaskNewHandTasksStatusResponse(response);
					Utils.println("newHandTasksStatus=======>>>>>>>>>>>>\n"+newHandTasksStatus);
					if (newHandTasksStatus != null) {
						if (newHandTasksStatus.getRtnCode() == 0) {
							//显示任务属性
							in = new Intent(getContext(),ActivityTaskNewHandTask.class);
							// This replaces the inherited bundle and intent fields. After this the
							// bundle field holds the task status rather than the sign status read
							// in initContent.
							bundle = new Bundle();
							bundle.putSerializable("taskStatus", newHandTasksStatus);
							in.putExtras(bundle);
							startActivity(in);
						} else if (newHandTasksStatus.getRtnCode() == -105 || newHandTasksStatus.getRtnCode() == -106) {
							doSessionTimeout();
						} else {
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.errtips), "请求错误");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip),
							"系统异常，请与管理员联系。");
				}
			}
		};
		Thread thread = new Thread() {// 通知服务器
			public void run() {
				INetEdsh request = (INetEdsh) NetFactory.create("INetEdsh");
				response = request.getNewHandTasksStatus(getContext());
				handler.post(run);
			}
		};
		thread.start();// 启动线程
	}

}
