/*
 * Lets the user bet large, small, odd or even on two rows of four buttons (shiwei and gewei),
 * keeping at most one choice per row selected, and posts the bet to the lottery server. Every
 * click or RangeBox change recomputes a count with getLotteryCount() and shows it through
 * setStatus(). The OK button validates, calls onConfirm(), shows showInfo in a confirm dialog, and
 * on OK calls doSomething(), which logs in first if needed. The bet request runs on a worker
 * thread that stores its reply in the shared responseTmp field, and a Runnable posted back through
 * a Handler reads and parses it.
 */
package com.zenrodor.app.lottery.bet.shishi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.help.ActivityHelpinfo;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.StringTokenizer;

/**
 * 实时彩大小单双类
 */
public class ActivityDaXiaoDanShuang extends ShishiBaseActivity {
	/**
	 * The shiwei row; its click handlers keep at most one of these four selected.
	 */
	Button shiwei_large = null;
	Button shiwei_small = null;
	Button shiwei_single = null;
	Button shiwei_double = null;
	/**
	 * The gewei row; same one-of-four rule as the shiwei row.
	 */
	Button gewei_large = null;
	Button gewei_small = null;
	Button gewei_single = null;
	Button gewei_double = null;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		// The layout is set before init() so any findViewById lookups it triggers can resolve
		// against this screen.
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		setContentView(R.layout.bet_shishi_daxiaodanshuang);
		init();
	}
	
	@Override
	protected void initVariable() {
		title = (MarqueeTextView)findViewById(R.id.shishi_daxiaodanshuang_title);
		timedown_tv = (TextView) findViewById(R.id.shishi_daxiaodanshuang_time);
		shiwei_large = (Button) findViewById(R.id.shishi_daxiaodanshuang_shiwei_large);
		shiwei_small = (Button) findViewById(R.id.shishi_daxiaodanshuang_shiwei_small);
		shiwei_single = (Button) findViewById(R.id.shishi_daxiaodanshuang_shiwei_single);
		shiwei_double = (Button) findViewById(R.id.shishi_daxiaodanshuang_shiwei_double);
		gewei_large = (Button) findViewById(R.id.shishi_daxiaodanshuang_gewei_large);
		gewei_small = (Button) findViewById(R.id.shishi_daxiaodanshuang_gewei_small);
		gewei_single = (Button) findViewById(R.id.shishi_daxiaodanshuang_gewei_single);
		gewei_double = (Button) findViewById(R.id.shishi_daxiaodanshuang_gewei_double);
		
		multi = (RangeBox) findViewById(R.id.bet_shishi_daxiaodangshuang_multi);
		additional = (RangeBox) findViewById(R.id.bet_shishi_daxiaodangshuang_additional);
		status = (TextView)findViewById(R.id.bet_shishi_daxiaodangshuang_status);
		menu = (ImageButton) findViewById(R.id.bet_shishi_daxiaodangshuang_menu_btn);
		ok = (ImageButton) findViewById(R.id.bet_shishi_daxiaodangshuang_ok_btn);
	}

	@Override
	protected boolean checkValidate(boolean showTips) {
		boolean bol = true;
		// Valid only when both rows have a selection; e.g. shiwei large chosen but no gewei button
		// gives false and, with showTips, an error dialog.
		if(((!shiwei_large.isSelected()) && (!shiwei_small.isSelected()) && (!shiwei_single.isSelected()) && (!shiwei_double.isSelected())) || ((!gewei_large.isSelected()) && (!gewei_small.isSelected()) && (!gewei_single.isSelected()) && (!gewei_double.isSelected()))) {
			bol = false;
			if (showTips)
				Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_shishi_err01));
		}
		return bol;
	}

	@Override
	protected int getLotteryCount() {
		// Product of the two RangeBox values, e.g. 3 and 2 give 6. It drops to 0 whenever either
		// row is empty.
		int count = multi.getCurrentValue() * additional.getCurrentValue();
		
		if(!checkValidate(false)) {
			return 0;
		}
		return count;
	}

	@Override
	protected String getBetPlan() {
		// Builds "<shiwei codes>,<gewei codes>|1|1|1". For example, shiwei large plus gewei odd
		// gives "2,5|1|1|1".
		StringBuffer sb = new StringBuffer("");
		
		// codes: 2 = large, 1 = small, 5 = odd, 4 = even
		if(shiwei_large.isSelected()) {
			sb.append("2");
		}
		if(shiwei_small.isSelected()) {
			sb.append("1");
		}
		if(shiwei_single.isSelected()) {
			sb.append("5");
		}
		if(shiwei_double.isSelected()) {
			sb.append("4");
		}
		
		// The comma separates the two rows and is appended even if a row is empty.
		sb.append(",");
		
		if(gewei_large.isSelected()) {
			sb.append("2");
		}
		if(gewei_small.isSelected()) {
			sb.append("1");
		}
		if(gewei_single.isSelected()) {
			sb.append("5");
		}
		if(gewei_double.isSelected()) {
			sb.append("4");
		}
		
		// Fixed suffix, appended unchanged to every plan.
		sb.append("|1|1|1");
		
		return sb.toString();
	}

	@Override
	protected void initContent() {
		// All eight button handlers share one pattern: toggle the clicked button, then either
		// clear its three row siblings or reset the status to 0.
		shiwei_large.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selected flag, not the background, is what checkValidate(), getBetPlan() and
				// freshUI() read.
				v.setSelected(!v.isSelected());
				if(v.isSelected()) {
					// The status is updated only when the other row also has a choice. Otherwise
					// the earlier value stays, which is already 0, because emptying any row sets
					// 0.
					if(checkValidate(false)) {
						setStatus(getLotteryCount());
					}
					shiwei_small.setSelected(false);
					shiwei_single.setSelected(false);
					shiwei_double.setSelected(false);
					((Button)v).setBackgroundResource(R.drawable.ballred);
					shiwei_small.setBackgroundResource(R.drawable.ballwhite);
					shiwei_single.setBackgroundResource(R.drawable.ballwhite);
					shiwei_double.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button)v).setBackgroundResource(R.drawable.ballwhite);
					// With one choice per row, unselecting leaves this row empty, so the bet is
					// invalid and the count is 0.
					setStatus(0);
				}
			}
			
		});
		
		shiwei_small.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				if(v.isSelected()) {
					if(checkValidate(false)) {
						setStatus(getLotteryCount());
					}
					shiwei_large.setSelected(false);
					shiwei_single.setSelected(false);
					shiwei_double.setSelected(false);
					((Button)v).setBackgroundResource(R.drawable.ballred);
					shiwei_large.setBackgroundResource(R.drawable.ballwhite);
					shiwei_single.setBackgroundResource(R.drawable.ballwhite);
					shiwei_double.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button)v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
			
		});
		
		shiwei_single.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				if(v.isSelected()) {
					if(checkValidate(false)) {
						setStatus(getLotteryCount());
					}
					shiwei_large.setSelected(false);
					shiwei_small.setSelected(false);
					shiwei_double.setSelected(false);
					((Button)v).setBackgroundResource(R.drawable.ballred);
					shiwei_large.setBackgroundResource(R.drawable.ballwhite);
					shiwei_small.setBackgroundResource(R.drawable.ballwhite);
					shiwei_double.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button)v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
			
		});
		
		shiwei_double.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				if(v.isSelected()) {
					if(checkValidate(false)) {
						setStatus(getLotteryCount());
					}
					shiwei_large.setSelected(false);
					shiwei_small.setSelected(false);
					shiwei_single.setSelected(false);
					((Button)v).setBackgroundResource(R.drawable.ballred);
					shiwei_large.setBackgroundResource(R.drawable.ballwhite);
					shiwei_small.setBackgroundResource(R.drawable.ballwhite);
					shiwei_single.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button)v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
			
		});
		
		// Gewei handlers mirror the shiwei ones but clear only their own row, so the two rows stay
		// independent.
		gewei_large.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				if(v.isSelected()) {
					if(checkValidate(false)) {
						setStatus(getLotteryCount());
					}
					gewei_small.setSelected(false);
					gewei_single.setSelected(false);
					gewei_double.setSelected(false);
					((Button)v).setBackgroundResource(R.drawable.ballred);
					gewei_small.setBackgroundResource(R.drawable.ballwhite);
					gewei_single.setBackgroundResource(R.drawable.ballwhite);
					gewei_double.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button)v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
			
		});
		
		gewei_small.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				if(v.isSelected()) {
					if(checkValidate(false)) {
						setStatus(getLotteryCount());
					}
					gewei_large.setSelected(false);
					gewei_single.setSelected(false);
					gewei_double.setSelected(false);
					((Button)v).setBackgroundResource(R.drawable.ballred);
					gewei_large.setBackgroundResource(R.drawable.ballwhite);
					gewei_single.setBackgroundResource(R.drawable.ballwhite);
					gewei_double.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button)v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
			
		});
		
		gewei_single.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				if(v.isSelected()) {
					if(checkValidate(false)) {
						setStatus(getLotteryCount());
					}
					gewei_large.setSelected(false);
					gewei_small.setSelected(false);
					gewei_double.setSelected(false);
					((Button)v).setBackgroundResource(R.drawable.ballred);
					gewei_large.setBackgroundResource(R.drawable.ballwhite);
					gewei_small.setBackgroundResource(R.drawable.ballwhite);
					gewei_double.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button)v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
			
		});
		
		gewei_double.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				if(v.isSelected()) {
					if(checkValidate(false)) {
						setStatus(getLotteryCount());
					}
					gewei_large.setSelected(false);
					gewei_small.setSelected(false);
					gewei_single.setSelected(false);
					((Button)v).setBackgroundResource(R.drawable.ballred);
					gewei_large.setBackgroundResource(R.drawable.ballwhite);
					gewei_small.setBackgroundResource(R.drawable.ballwhite);
					gewei_single.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button)v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
			
		});
		
		// Changing either RangeBox recomputes the count, and getLotteryCount() keeps it at 0 until
		// both rows are chosen.
		multi.setOnValueChangedListener(new RangeBox.OnValueChangedListener() {
			
			@Override
			public void onValueChanged(RangeBox view, int newVal) {
				setStatus(getLotteryCount());
			}
		});
		
		additional.setOnValueChangedListener(new RangeBox.OnValueChangedListener() {
			
			@Override
			public void onValueChanged(RangeBox view, int newVal) {
				setStatus(getLotteryCount());
			}
		});
		// Starts at 0 because no button is selected yet.
		setStatus(0);
	}
	
	@Override
	protected void initMenu() {
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu opens the help screen through the inherited showMenuList().
				showMenuList(ActivityDaXiaoDanShuang.this, ActivityHelpinfo.class);
			}
		});	
		
		ok.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing true shows the error dialog when a row is empty, so the confirm dialog
				// is never built for an incomplete bet.
				if (checkValidate(true)) {
					// onConfirm() runs before the dialog is built, and the dialog shows whatever
					// text showInfo holds afterwards.
					onConfirm();
					
					AlertDialog.Builder builder = new AlertDialog.Builder (ActivityDaXiaoDanShuang.this);
					builder.setTitle(getString(R.string.bet_confirm));
					builder.setMessage(showInfo.toString());
					builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button sends the bet. Cancel just dismisses,
							// leaving the selections in place.
							doSomething(ActivityDaXiaoDanShuang.this);		
						}
					});
					builder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();	
				}
			}});
	}

	/**
	 * Sends the bet only when logged in. Otherwise it opens the login screen with request code
	 * CMD_LOGIN, and onActivityResult() retries the bet when login returns RESULT_OK.
	 */
	@Override
	protected void doSomething(final Context context) {
		if (Utils.isLogin()) {
			// The progress dialog stays up until the posted Runnable dismisses it, and that
			// happens for every reply, including null.
			final Dialog progressDialog = ProgressDialog.show(context, getString(R.string.progress_view_title), getString(R.string.progress_view_bet_message));
			// Created on the calling thread, the UI thread when called from a click, so the posted
			// Runnable runs there and can touch views and dialogs.
			final Handler handler = new Handler();
			final Runnable run = new Runnable () {

				@Override
				public void run() {
					progressDialog.dismiss();
					// A null responseTmp means the request produced no reply and is shown as a
					// connection failure. The reply is told apart by its first two characters.
					if (responseTmp == null) {
						Utils.showTipDialog(ActivityDaXiaoDanShuang.this, getString(R.string.errtips), getString(R.string.connfailed));
					} else if (responseTmp.startsWith("01")) {
						Utils.showTipDialog(ActivityDaXiaoDanShuang.this, getString(R.string.tipstitle), getString(R.string.bet_failed01));
					} else if (responseTmp.startsWith("02")) {
						Utils.showTipDialog(ActivityDaXiaoDanShuang.this, getString(R.string.tipstitle), getString(R.string.bet_failed02));
					} else if (responseTmp.startsWith("20")) {
						// Reply code "20" is handed to the inherited doSessionTimeout() instead of
						// showing a dialog.
						doSessionTimeout();
					} else if (responseTmp.startsWith("00")) {
						// A success reply must hold at least three tokens after splitting on the
						// server separator: the code, then a decimal balance, then an integer
						// points value.
						StringTokenizer st = new StringTokenizer(responseTmp, UtilsLottery.getResponseSeprator());
						
						// The first token is the status code itself and is skipped.
						String str = st.nextToken();
						
						StringBuffer sb = new StringBuffer();
						sb.append(getString(R.string.bet_success) ).append("\n");
						
						str = st.nextToken();
						// The stored user balance and points are updated from the reply before the
						// summary is shown.
						Utils.getUserEntity().setAvailableBalance(Double.parseDouble(str));
						sb.append( getString(R.string.account_accountdetail_available)).append(":" ).append(str).append("\n" );
						
						str = st.nextToken();
						Utils.getUserEntity().setPoints(Integer.parseInt(str));
						sb.append( getString(R.string.account_accountdetail_points)).append(":" ).append(str).append("\n" );
						
						// Clears every selection and the status after a successful bet, so the
						// same plan is not sent twice by accident.
						freshUI();
						
						Utils.showTipDialog (ActivityDaXiaoDanShuang.this, getString(R.string.tipstitle), sb.toString() );						
					}
					else {
						// Any reply code other than 00, 01, 02 or 20 is reported as a connection
						// failure.
						Utils.showTipDialog(ActivityDaXiaoDanShuang.this, getString(R.string.errtips), getString(R.string.connfailed));
					}
				}
			};
			
			// The network call runs off the UI thread, and the result is handed back only through
			// handler.post.
			new Thread() {
				
				@Override
				public void run() {
					INetLottery netLottery = (INetLottery) NetFactory.create("INetLottery");
					
					// additional's value is sent only if that RangeBox is selected, otherwise
					// null, while multi's value is always sent. getBetPlan() reads the buttons
					// from this worker thread.
					responseTmp = netLottery.reqBet(prop.getProperty("shishicode"), getBetPlan(), String.valueOf(multi.getCurrentValue()), additional.isSelected() ? String.valueOf(additional.getCurrentValue()) : null);
					Utils.println("response=", responseTmp == null ? "null" : responseTmp);
					
					handler.post(run);
				}
			}.start();	
		}
		else {
			Intent in_login = new Intent (context, ActivityLogin.class);
			// The bet is not queued here; onActivityResult() calls doSomething() again after a
			// successful login.
			startActivityForResult (in_login, CMD_LOGIN);
		}
	}

	@Override
	protected void freshUI() {
		// Resets both rows to unselected with white backgrounds, matching the state initContent()
		// starts from.
		shiwei_large.setSelected(false);
		shiwei_small.setSelected(false);
		shiwei_single.setSelected(false);
		shiwei_double.setSelected(false);
		shiwei_large.setBackgroundResource(R.drawable.ballwhite);
		shiwei_small.setBackgroundResource(R.drawable.ballwhite);
		shiwei_single.setBackgroundResource(R.drawable.ballwhite);
		shiwei_double.setBackgroundResource(R.drawable.ballwhite);
		gewei_large.setSelected(false);
		gewei_small.setSelected(false);
		gewei_single.setSelected(false);
		gewei_double.setSelected(false);
		gewei_large.setBackgroundResource(R.drawable.ballwhite);
		gewei_small.setBackgroundResource(R.drawable.ballwhite);
		gewei_single.setBackgroundResource(R.drawable.ballwhite);
		gewei_double.setBackgroundResource(R.drawable.ballwhite);
		// Unticking the RangeBoxes means the next bet sends null for additional, since
		// doSomething() checks additional.isSelected().
		multi.refresh();
		additional.refresh();
		// With both rows now empty, the count is 0.
		setStatus(0);
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		Utils.println("onActivityResult:", "start");
		// Other request codes, and a cancelled login, are ignored, so the bet is dropped.
		if (requestCode == CMD_LOGIN && resultCode == RESULT_OK)
			{
			Utils.println("doSomething=", "running");
			doSomething(this);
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
