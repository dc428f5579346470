/*
 * Drives the new-user task screen: four task buttons whose look and tap action follow each
 * mission's status, plus a list of gift-claim records. The status entity arrives in the launching
 * bundle, and initShow splits it by mission id into four fields. The initShow* methods then redraw
 * each button from its field, where for missions 1 to 3 "0" offers to start the task, "1" claims
 * its award and "2" shows it claimed and disabled. Each server call shows a progress dialog, runs
 * the request on a new thread and posts the reply handling back through a Handler made on the
 * calling thread, where views are updated. Once none of missions 1 to 3 is still "0", mission 4 is
 * fetched again so the gift button can change.
 */
package com.zenrodor.app.taskcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.usercenter.ActivityDeliveryInfoAdd;
import com.zenrodor.app.usercenter.ActivityUserInfo;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.TaskEverydaySignEntity;
import com.zenrodor.model.xmlparse.TaskNewHandTasksStatusEntity;
import com.zenrodor.model.xmlparse.itom.TaskSignItem;
import com.zenrodor.model.xmlparse.itom.TaskTaskStatus;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityTaskNewHandTask extends BasicActivity {

	ImageButton explain = null;
	ImageButton everydaysign = null;
	ImageButton newhandtask = null;
	ImageButton baseinfo = null;
	ImageButton deliveryinfo = null;
	ImageButton blog = null;
	ImageButton newhandgift = null;
	/**
	 * lv holds one row per gift-claim record; notice takes its place when there are none or the
	 * load fails.
	 */
	LinearLayout lv = null;
	TextView notice = null;

	TaskEverydaySignEntity taskSign = null;
	/**
	 * Latest status entity for all missions; set from the launching bundle and from the profile
	 * and delivery screens' results.
	 */
	TaskNewHandTasksStatusEntity newHandTasksStatus = null;
	/**
	 * These four hold the entries for mission ids "1" to "4" in order, filled by initShow;
	 * blogTask is also replaced by the bind screen's result and newhandTask by
	 * getNewhandTaskStatus.
	 */
	TaskTaskStatus baseinfoTask = null;
	TaskTaskStatus deliveryTask = null;
	TaskTaskStatus blogTask = null;
	TaskTaskStatus newhandTask = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_task_newhandtask);
		init();
	}
	
	/**
	 * Looks up the bottom menu buttons, whose fields this class does not declare, and this
	 * screen's own views; the rest of the class uses these fields without null checks.
	 */
	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
        serviceMenu = (ImageButton) findViewById(R.id.menu_service);
        accountMenu = (ImageButton) findViewById(R.id.menu_account);
        rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
        moreMenu = (ImageButton) findViewById(R.id.menu_more);
        explain = (ImageButton)findViewById(R.id.explain);
        everydaysign = (ImageButton)findViewById(R.id.everydaysign);
        newhandtask = (ImageButton)findViewById(R.id.newhandtask);
        baseinfo = (ImageButton)findViewById(R.id.baseinfo);
        deliveryinfo = (ImageButton)findViewById(R.id.deliveryinfo);
        blog = (ImageButton)findViewById(R.id.blogsynchro);
        newhandgift = (ImageButton)findViewById(R.id.newhandgift);
        lv = (LinearLayout)findViewById(R.id.listview);
        notice = (TextView)findViewById(R.id.notice);
	}

	/**
	 * Reads the entity stored under "taskStatus", wires the sign button, draws the task buttons
	 * and requests gift records with limit "10". Any exception here, such as a missing entity or a
	 * mission absent from its list, ends in one generic error dialog and skips the remaining
	 * steps.
	 */
	@Override
	protected void initContent() {
		
		try {
    		newHandTasksStatus = (TaskNewHandTasksStatusEntity) bundle.getSerializable("taskStatus");
			
			everydaysign.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
						getSignStatus();
				}
			});
			initShow();
			getNewHandAwardList("10");
			
			
			} catch (Exception e) {
				e.printStackTrace();
				UtilsEdsh.showTipDialogRtn(getActivity(), getString(R.string.tip), "系统异常，请稍后重试！");
			}
	}
	
	/**
	 * Matches each entry to its field by mission id; with a duplicate id the later entry wins, and
	 * an id not in the list leaves its field as it was, which is null on first show. Each draw
	 * call that follows reads its field's status.
	 */
	public void initShow() {
		for(int i=0;i<newHandTasksStatus.getList().size();i++){
			
			if(newHandTasksStatus.getList().get(i).getMissionId().equals("1")){
				baseinfoTask = newHandTasksStatus.getList().get(i);
			}
			if(newHandTasksStatus.getList().get(i).getMissionId().equals("2")){
				deliveryTask = newHandTasksStatus.getList().get(i);
			}
			if(newHandTasksStatus.getList().get(i).getMissionId().equals("3")){
				blogTask = newHandTasksStatus.getList().get(i);
			}
			if(newHandTasksStatus.getList().get(i).getMissionId().equals("4")){
				newhandTask = newHandTasksStatus.getList().get(i);
			}
		}
		initShowBaseinfo();
		initShowDelivery();
		initShowBlog();
		initShowNewhandgift();
	}
	
	/**
	 * Status "0" starts the profile screen with request code TASKCENTERTOBASEINFO. The same code is
	 * passed as the index to getTaskAward, which uses it to pick the task to mark claimed.
	 */
	public void initShowBaseinfo() {
		// Statuses are compared as strings; a value other than "0", "1" or "2" leaves the button's
		// look and listener unchanged.
		if(baseinfoTask.getStatus().equals("0")){
			baseinfo.setBackgroundResource(R.drawable.zenrodor_v3_task_baseinfo_start);
			baseinfo.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
					dialog.setTitle("任务介绍");
					dialog.setMessage("任务目标：完善您的个人资料；完善您的个人信息\n任务奖励：获得100积分");
					dialog.setButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.setButton2("开始任务", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							in = new Intent(getContext(), ActivityUserInfo.class);
							// in and bundle are shared fields, so this replaces the bundle that
							// initContent read; the status entity has already been taken from it
							// by then.
							bundle = new Bundle();
							bundle.putInt("index", TASKCENTERTOBASEINFO);
							in.putExtras(bundle);
							startActivityForResult(in, TASKCENTERTOBASEINFO);
						}
					});
					dialog.show();
				}
			});
		}
		if(baseinfoTask.getStatus().equals("1")){
			baseinfo.setBackgroundResource(R.drawable.zenrodor_v3_task_baseinfo_finish_noaward);
			baseinfo.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					getTaskAward("1", TASKCENTERTOBASEINFO);
				}
			});
		}
		// Disabling the button keeps any listener set for an earlier status from firing.
		if(baseinfoTask.getStatus().equals("2")){
			baseinfo.setBackgroundResource(R.drawable.zenrodor_v3_task_baseinfo_finished);
			baseinfo.setEnabled(false);
		}
	}
	
	/**
	 * Same layout as initShowBaseinfo, using mission "2" and code TASKCENTERTODELIVERYINFO.
	 */
	public void initShowDelivery() {
		if(deliveryTask.getStatus().equals("0")){
			deliveryinfo.setBackgroundResource(R.drawable.zenrodor_v3_task_delivery_start);
			deliveryinfo.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
					dialog.setTitle("任务介绍");
					dialog.setMessage("任务目标：完善您的配送信息\n任务奖励：获得200积分");
					dialog.setButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.setButton2("开始任务", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							in = new Intent(getContext(), ActivityDeliveryInfoAdd.class);
							bundle = new Bundle();
							bundle.putInt("index", TASKCENTERTODELIVERYINFO);
							in.putExtras(bundle);
							startActivityForResult(in, TASKCENTERTODELIVERYINFO);
						}
					});
					dialog.show();
				}
			});
		}
		if(deliveryTask.getStatus().equals("1")){
			deliveryinfo.setBackgroundResource(R.drawable.zenrodor_v3_task_delivery_finish_noaward);
			deliveryinfo.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					getTaskAward("2", TASKCENTERTODELIVERYINFO);
				}
			});
		}
		if(deliveryTask.getStatus().equals("2")){
			deliveryinfo.setBackgroundResource(R.drawable.zenrodor_v3_task_delivery_finished);
			deliveryinfo.setEnabled(false);
		}
	}
	
	/**
	 * Same as the other task buttons; status "0" starts the bind screen with request code
	 * TASKCENTERTOBLOGBOUND, whose result carries the bound task's new status.
	 */
	public void initShowBlog() {
		if(blogTask.getStatus().equals("0")){
			blog.setBackgroundResource(R.drawable.zenrodor_v3_task_blog_start);
			blog.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
					dialog.setTitle("任务介绍");
					dialog.setMessage("任务目标：成功绑定您的微博\n任务奖励：获得300积分");
					dialog.setButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.setButton2("开始任务", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							in = new Intent(getContext(), ActivityTaskBlogBound.class);
							// setFlags replaces any existing flags. The bind screen is not kept in
							// the back stack.
							in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							bundle = new Bundle();
							// The bind screen gets an isTask flag instead of an index, and its
							// result is handled apart in onActivityResult.
							bundle.putBoolean("isTask", true);
							in.putExtras(bundle);
							startActivityForResult(in, TASKCENTERTOBLOGBOUND);
						}
					});
					dialog.show();
				}
				
			});
		}
		if(blogTask.getStatus().equals("1")){
			blog.setBackgroundResource(R.drawable.zenrodor_v3_task_blog_finish_noaward);
			blog.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getTaskAward("3", TASKCENTERTOBLOGBOUND);
				}
			});
		}
		if(blogTask.getStatus().equals("2")){
			blog.setBackgroundResource(R.drawable.zenrodor_v3_task_blog_finished);
			blog.setEnabled(false);
		}
	}
	
	/**
	 * Mission 4 maps statuses differently: "0" draws the button disabled, "1" enables it and makes
	 * a tap call getTaskAward with index 10025, which that method treats as the gift claim, and
	 * "2" draws it claimed and disabled. It is enabled again on "1" because an earlier "0" may
	 * have disabled it.
	 */
	public void initShowNewhandgift() {
		if(newhandTask.getStatus().equals("0")){
			newhandgift.setBackgroundResource(R.drawable.zenrodor_v3_task_newhandgift_finish);
			newhandgift.setEnabled(false);
		}
		if(newhandTask.getStatus().equals("1")){
			newhandgift.setBackgroundResource(R.drawable.zenrodor_v3_task_newhandgift_finishing);
			newhandgift.setEnabled(true);
			newhandgift.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getTaskAward("4", 10025);
				}
			});
		}
		if(newhandTask.getStatus().equals("2")){
			newhandgift.setBackgroundResource(R.drawable.zenrodor_v3_task_newhandgift_finished);
			newhandgift.setEnabled(false);
		}
		
	}
	
	/**
	 * Builds one gift-claim row. signDate is read as epoch milliseconds and formatted in the
	 * device's default time zone before it goes to UtilsEdsh.timeSpace; for example "0" gives
	 * 1970-01-01 00:00:00 on a UTC device. A non-numeric signDate throws NumberFormatException,
	 * which the catch in getNewHandAwardList turns into the load-failed notice.
	 */
	private View currentItemView(TaskSignItem item) {
		// Inflated with no parent, so the root's layout attributes are not applied and addView
		// gives the row default parameters.
		LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.xml.zenrodor_v3_task_listitem, null);
		TextView userName = (TextView) view.findViewById(R.id.username);
		TextView signInfo = (TextView) view.findViewById(R.id.signinfo);
		userName.setText(item.getUserName());
		Date date = new Date(Long.parseLong(item.getSignDate()));
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sd.format(date);
		System.out.println("this time is ---->>"+time);
		signInfo.setText(UtilsEdsh.timeSpace(time)+item.getUserName()+"成功领取新手大礼包！");
		return view;
	}
	
	/**
	 * The profile and delivery screens return the whole status entity, so every button is redrawn;
	 * the bind screen returns only its own mission's status. The mission-4 check and the gift list
	 * refresh run after every result, including a cancelled one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == TASKCENTERTOBASEINFO) {
				
				newHandTasksStatus = (TaskNewHandTasksStatusEntity) data.getExtras().getSerializable("taskStatus");
				initShow();
			}
			if (requestCode == TASKCENTERTODELIVERYINFO) {
				
				newHandTasksStatus = (TaskNewHandTasksStatusEntity) data.getExtras().getSerializable("taskStatus");
				initShow();
			}
			if (requestCode == TASKCENTERTOBLOGBOUND) {
				blogTask = (TaskTaskStatus) data.getExtras().getSerializable("taskStatus");
				initShowBlog();
			}
		}
		// Example: statuses "1", "2", "1" for missions 1 to 3 pass and trigger the fetch of
		// mission "4" with a null note; "0", "2", "2" do not.
		if (!baseinfoTask.getStatus().equals("0") && !deliveryTask.getStatus().equals("0") && !blogTask.getStatus().equals("0")) {
			getNewhandTaskStatus("4", null);
		}
		getNewHandAwardList("10");
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
	
	/**
	 * Claims the award for taskId and handles the reply on the calling thread; index only selects
	 * the follow-up. With 10025 the gift is marked "2" as soon as the reply succeeds, while the
	 * three task request codes mark their button when OK is tapped. The reply comes through the
	 * shared response field, which getNewHandAwardList also writes.
	 */
	public void getTaskAward(String taskId, final int index){
		final Dialog progressDialog = ProgressDialog.show(getContext(), null, "请稍后...");
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable(){
			@Override
			public void run() {
				progressDialog.dismiss();
				Utils.println("response=" + (response == null ? "null"
						: response));
				// A null or empty reply is reported as a connection error and nothing is parsed.
				if (response == null||response.equals("")) {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips),getString(R.string.net_connect_error));
					return;
				}
				TaskTaskStatus taskaward = AndroidXmlParser.parseTaskTaskStatusResponse(response);
				if (taskaward != null) {
					// rtnCode 0 is success, -105 and -106 go to doSessionTimeout, and any other
					// code is shown as a request error.
					if (taskaward.getRtnCode() == 0) {
						if (index == 10025) {
							newhandTask.setStatus("2");
							initShowNewhandgift();
							AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
							dialog.setTitle("新手大礼包");
							dialog.setMessage("恭喜您完成了新手任务！\n新手大礼包包括以下奖励：\n500积分、10元抵扣券、1个月金牌会员试用体验（即时生效）！");
							dialog.setButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// After the gift dialog closes, the record list is reloaded so
									// the new claim can appear in it.
									getNewHandAwardList("10");
								}
							});
							dialog.show();
						} else {
							AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
							dialog.setTitle(getString(R.string.tip));
							dialog.setMessage("恭喜您领取任务奖励成功！");
							dialog.setButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									// For the three task codes, the button is switched to claimed
									// only when the user taps OK, not when the reply arrives.
									if (index == TASKCENTERTOBASEINFO) {
										
										baseinfoTask.setStatus("2");
										initShowBaseinfo();
									} 
									if (index == TASKCENTERTODELIVERYINFO) {
										
										deliveryTask.setStatus("2");
										initShowDelivery();
									}
									if (index == TASKCENTERTOBLOGBOUND) {
										
										blogTask.setStatus("2");
										initShowBlog();
									}
									// Same check as in onActivityResult: claiming the award of the
									// last of missions 1 to 3 here triggers the mission-4 status
									// fetch.
									if (!baseinfoTask.getStatus().equals("0") && !deliveryTask.getStatus().equals("0") && !blogTask.getStatus().equals("0")) {
										getNewhandTaskStatus("4", null);
									}
							}
						});
						dialog.show();
						}
					} else if (taskaward.getRtnCode() == -105
							|| taskaward.getRtnCode() == -106) {
						doSessionTimeout();
					} else {
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "请求错误");
						return;
					}
				} else {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "网络异常，稍后重试！");
					return;
				}
			}
		};
		// Only the network call runs on this thread; all dialog and view work happens in the
		// Runnable posted to handler.
		new Thread() {
			@Override
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.getTaskAward(getContext(), taskId);
				handler.post(runnable);
			}
		}.start();
	}
	
	/**
	 * Requests gift-claim records with the given limit and rebuilds lv from them. A non-empty list
	 * hides notice and replaces every row; an empty or null list clears the rows and shows the
	 * no-records notice. A failed, unknown or unparsable reply shows an error dialog and the
	 * load-failed notice, and keeps the rows from earlier loads.
	 */
	private void getNewHandAwardList(String limit) {
		final Dialog progressDialog = ProgressDialog.show(getContext(), null,"请稍后...");
		final Handler handler = new Handler();
		Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				// Parsing and row building sit inside the try, so any exception they throw shows
				// the load-failed notice instead of leaving the list half built.
				try {
					Utils.println("response=", (response == null ? "null" : response));
					TaskEverydaySignEntity newHandTasksAwardList = AndroidXmlParser.parseTaskNewHandAwardListResponse(response);
					Utils.println("newHandTasksAwardList=======>>>>>>>>>>>>\n" + newHandTasksAwardList);
					if (newHandTasksAwardList != null) {
						if (newHandTasksAwardList.getRtnCode() == 0) {
							if (newHandTasksAwardList.getList() != null&&newHandTasksAwardList.getList().size()>0) {
								notice.setVisibility(View.GONE);
								// Rows are cleared first so repeated refreshes, such as one after
								// each activity result, do not stack duplicate rows.
								lv.removeAllViews();
								for (int i=0; i < newHandTasksAwardList.getList().size(); i++) {
									lv.addView(currentItemView(newHandTasksAwardList.getList().get(i)));
								}
							}else{
								lv.removeAllViews();
								notice.setVisibility(View.VISIBLE);
								notice.setText("暂时没有领取记录！");
							}
						} else if (newHandTasksAwardList.getRtnCode() == -105
								|| newHandTasksAwardList.getRtnCode() == -106) {
							doSessionTimeout();
						} else {
							UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "请求错误");
							notice.setVisibility(View.VISIBLE);
							notice.setText("加载失败，点击重新加载！");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
						notice.setVisibility(View.VISIBLE);
						notice.setText("加载失败，点击重新加载！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
					notice.setVisibility(View.VISIBLE);
					notice.setText("加载失败，点击重新加载！");
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.getNewHandAwardList(getContext(), limit);
				handler.post(run);
			}
		}.start();
	}
	
/**
 * Fetches the status of taskId, called here only as "4" with a null note, and on success redraws
 * the gift button from the server's reply. The reply sits in a one-element array because the
 * worker thread assigns it while the Runnable can only capture a final variable.
 */
private void getNewhandTaskStatus(String taskId, String note){
		
		final Dialog progressDialog = ProgressDialog.show(getContext(), null, "请稍后...");
        final Handler handler = new Handler();
        // its own reply: the gift record list is fetched at the same time into the shared field
        final String[] reply = new String[1];
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Utils.println("response=" + (response == null ? "null"
                        : response));
                // An empty or missing reply shows a connection error and keeps newhandTask and the
                // gift button unchanged.
                if (reply[0] == null||reply[0].equals("")) {
                	 UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips),getString(R.string.net_connect_error));
                    return;
                }
                // A parsed reply replaces newhandTask, so initShowNewhandgift draws whatever
                // status the server returned; an unparsable one keeps the last status.
                TaskTaskStatus parsed = AndroidXmlParser.parseTaskTaskStatusResponse(reply[0]);
                if (parsed != null) {
                	newhandTask = parsed;
					if (newhandTask.getRtnCode() == 0) {
						initShowNewhandgift();
					} else if (newhandTask.getRtnCode() == -105
							|| newhandTask.getRtnCode() == -106) {
						doSessionTimeout();
					} else {
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "请求错误");
						return;
					}
				} else {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "网络异常，稍后重试！");
					return;
				}
            }
        };
        // The request runs off the calling thread; the posted runnable does the parsing and view
        // changes back on that thread.
        new Thread() {
            @Override
            public void run() {
                INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
                reply[0] = i.getTaskStatus(getContext(), taskId, note);
                handler.post(runnable);
            }
        }.start();
	}

}
