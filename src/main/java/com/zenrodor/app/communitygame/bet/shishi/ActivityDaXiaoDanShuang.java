/*
 * Runs a betting screen with two groups of four toggle buttons, shiwei and gewei, where each group
 * acts as a one-of-four choice. The selected buttons and the multiplier in multi feed a status
 * line with a count and points, and are encoded by getBetPlan into a plan string. The ok button
 * validates the selection, shows a confirm dialog and calls doSomething. doSomething either opens
 * the login screen or sends the plan on a worker thread, then handles the reply on the UI thread
 * through a Handler. After a successful bet the balance and points are stored and both groups are
 * cleared.
 */
package com.zenrodor.app.communitygame.bet.shishi;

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
import com.zenrodor.app.communitygame.common.UIStyle;
import com.zenrodor.app.communitygame.help.ActivityHelpinfo;
import com.zenrodor.app.lottery.bet.shishi.ShishiBaseActivity;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.StringTokenizer;

public class ActivityDaXiaoDanShuang extends ShishiBaseActivity {

	/**
	 * The selected state of these buttons is the bet data itself: checkValidate and getBetPlan
	 * read isSelected() directly, and the click listeners keep at most one selected per group.
	 */
	Button shiwei_large = null;
	Button shiwei_small = null;
	Button shiwei_single = null;
	Button shiwei_double = null;
	
	Button gewei_large = null;
	Button gewei_small = null;
	Button gewei_single = null;
	Button gewei_double = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		// The layout has to be set before any findViewById lookup, or every view field would come
		// back null.
		setContentView(R.layout.bet_shishi_daxiaodanshuang_game);
		init();
	}
	
	@Override
	protected void onConfirm() {
		// The ok listener calls this just before it builds the confirm dialog from showInfo.
		super.onConfirmGame();
	}
	

	@Override
	protected void initVariable() {
		// Besides this class's eight buttons, this also fills inherited fields (title,
		// timedown_tv, multi, status, menu, ok) that the listeners and setStatus use.
		title = (MarqueeTextView) findViewById(R.id.game_shishi_daxiaodanshuang_title);
		timedown_tv = (TextView) findViewById(R.id.game_shishi_daxiaodanshuang_time);
		shiwei_large = (Button)findViewById(R.id.game_shishi_daxiaodanshuang_shiwei_large);
		shiwei_small = (Button)findViewById(R.id.game_shishi_daxiaodanshuang_shiwei_small);
		shiwei_single = (Button)findViewById(R.id.game_shishi_daxiaodanshuang_shiwei_single);
		shiwei_double = (Button)findViewById(R.id.game_shishi_daxiaodanshuang_shiwei_double);
		
		gewei_large = (Button)findViewById(R.id.game_shishi_daxiaodanshuang_gewei_large);
		gewei_small = (Button)findViewById(R.id.game_shishi_daxiaodanshuang_gewei_small);
		gewei_single = (Button)findViewById(R.id.game_shishi_daxiaodanshuang_gewei_single);
		gewei_double = (Button)findViewById(R.id.game_shishi_daxiaodanshuang_gewei_double);
		multi = (RangeBox)findViewById(R.id.game_bet_shishi_daxiaodangshuang_multi);
		status = (TextView)findViewById(R.id.game_bet_shishi_daxiaodangshuang_status);
		menu = (ImageButton)findViewById(R.id.game_bet_shishi_daxiaodangshuang_menu_btn);
		ok = (ImageButton)findViewById(R.id.game_bet_shishi_daxiaodangshuang_ok_btn);
	}
	
	@Override
	protected boolean checkValidate(boolean dotips) {
		// The selection is valid only when each group has at least one selected button. For
		// example, with shiwei_large on and no gewei button on, the second clause is true and ret
		// becomes false. Passing dotips as true also shows the error dialog.
		boolean ret = true;
		if(	(!shiwei_large.isSelected() && !shiwei_small.isSelected() && 
				!shiwei_single.isSelected() && !shiwei_double.isSelected()) ||
			(!gewei_large.isSelected() && !gewei_small.isSelected() && 
				!gewei_single.isSelected() && !gewei_double.isSelected())
		){
			ret = false;
			if(dotips){
				Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_shishi_err01));
			}
		}
		return ret;
	}
	
	@Override
	protected int getLotteryCount(){
		// The count is the multiplier value when the selection is valid, and 0 otherwise. For
		// example, multi at 3 with one button on in each group gives 3, while the same multiplier
		// with an empty gewei group gives 0.
		int temp = multi.getCurrentValue();
		if(!checkValidate(false)) temp = 0;
		return temp;
	}
	
	@Override
	protected String getBetPlan(){
		// Each group adds the digits of its selected buttons: large 2, small 1, single 5, double
		// 4. A comma separates the two groups, and the fixed suffix follows. For example,
		// shiwei_small with gewei_double gives "1,4|1|1|1". An empty group leaves its side of the
		// comma blank.
		StringBuffer temp = new StringBuffer("");
		if( shiwei_large.isSelected() )	{
			temp.append("2");
		}
		if( shiwei_small.isSelected() )	{
			temp.append("1");
		}
		if( shiwei_single.isSelected() ) {
			temp.append("5");
		}
		if( shiwei_double.isSelected() ) {
			temp.append("4");
		}
		temp.append(",");
		if( gewei_large.isSelected() )	{
			temp.append("2");
		}
		if( gewei_small.isSelected() )	{
			temp.append("1");
		}
		if( gewei_single.isSelected() ) {
			temp.append("5");
		}
		if( gewei_double.isSelected() ) {
			temp.append("4");
		}
		temp.append("|1|1|1"); //1行，每注只有1子注，选项数
		return temp.toString();
	}
	
	// 初始化界面状态
	@Override
	protected void initContent(){
		// 大
		shiwei_large.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The click flips the button's own state first, so checkValidate already sees it
				// as selected. The status is refreshed only when the gewei group also has a
				// choice; otherwise the displayed count is left as it was.
				v.setSelected(!v.isSelected());
				if (v.isSelected() == true) {
					if( checkValidate(false) ){
						setStatus(getLotteryCount());
					}
					// Turning one button on clears the other three in the same group, so each
					// group holds at most one choice. The background is then swapped by hand to
					// red for on and white for off, because the drawables do not follow the
					// selected state on their own.
					shiwei_small.setSelected(false);
					shiwei_single.setSelected(false);
					shiwei_double.setSelected(false);
					
					((Button) v).setBackgroundResource(R.drawable.ballred);
					shiwei_small.setBackgroundResource(R.drawable.ballwhite);
					shiwei_single.setBackgroundResource(R.drawable.ballwhite);
					shiwei_double.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button) v).setBackgroundResource(R.drawable.ballwhite);
					// Because only one button per group can be on, switching this one off leaves
					// the group empty, so the count is known to be 0 without a recount.
					setStatus(0);
				}
			}
		});
		// 小
		shiwei_small.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Uses the same toggle and exclusive-choice rule as shiwei_large, applied within
				// the shiwei group.
				v.setSelected(!v.isSelected());
				if (v.isSelected() == true) {
					if( checkValidate(false) ){
						setStatus(getLotteryCount());
					}
					shiwei_large.setSelected(false);
					shiwei_single.setSelected(false);
					shiwei_double.setSelected(false);
					
					((Button) v).setBackgroundResource(R.drawable.ballred);
					shiwei_large.setBackgroundResource(R.drawable.ballwhite);
					shiwei_single.setBackgroundResource(R.drawable.ballwhite);
					shiwei_double.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button) v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
		});
		// 单
		shiwei_single.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Uses the same rule as shiwei_large; selecting this button clears large, small
				// and double in the shiwei group.
				v.setSelected(!v.isSelected());
				if (v.isSelected() == true) {
					if( checkValidate(false) ){
						setStatus(getLotteryCount());
					}
					shiwei_large.setSelected(false);
					shiwei_small.setSelected(false);
					shiwei_double.setSelected(false);
					
					((Button) v).setBackgroundResource(R.drawable.ballred);
					shiwei_large.setBackgroundResource(R.drawable.ballwhite);
					shiwei_small.setBackgroundResource(R.drawable.ballwhite);
					shiwei_double.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button) v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
		});
		// 双
		shiwei_double.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Uses the same rule as shiwei_large; selecting this button clears the other three
				// shiwei buttons.
				v.setSelected(!v.isSelected());
				if (v.isSelected() == true) {
					if( checkValidate(false) ){
						setStatus(getLotteryCount());
					}
					
					shiwei_large.setSelected(false);
					shiwei_small.setSelected(false);
					shiwei_single.setSelected(false);
					
					((Button) v).setBackgroundResource(R.drawable.ballred);
					shiwei_large.setBackgroundResource(R.drawable.ballwhite);
					shiwei_small.setBackgroundResource(R.drawable.ballwhite);
					shiwei_single.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button) v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
		});
		// 大
		gewei_large.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Mirrors the shiwei listeners for the gewei group; its status refresh needs a
				// shiwei choice to be present.
				v.setSelected(!v.isSelected());
				if (v.isSelected() == true) {
					if( checkValidate(false) ){
						setStatus(getLotteryCount());
					}
					gewei_small.setSelected(false);
					gewei_single.setSelected(false);
					gewei_double.setSelected(false);
					
					((Button) v).setBackgroundResource(R.drawable.ballred);
					gewei_small.setBackgroundResource(R.drawable.ballwhite);
					gewei_single.setBackgroundResource(R.drawable.ballwhite);
					gewei_double.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button) v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
		});
		// 小
		gewei_small.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Uses the same toggle and exclusive-choice rule, applied within the gewei group.
				v.setSelected(!v.isSelected());
				if (v.isSelected() == true) {
					if( checkValidate(false) ){
						setStatus(getLotteryCount());
					}
					gewei_large.setSelected(false);
					gewei_single.setSelected(false);
					gewei_double.setSelected(false);
					
					((Button) v).setBackgroundResource(R.drawable.ballred);
					gewei_large.setBackgroundResource(R.drawable.ballwhite);
					gewei_single.setBackgroundResource(R.drawable.ballwhite);
					gewei_double.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button) v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
		});
		// 单
		gewei_single.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Uses the same rule; selecting this button clears large, small and double in the
				// gewei group.
				v.setSelected(!v.isSelected());
				if (v.isSelected() == true) {
					if( checkValidate(false) ){
						setStatus(getLotteryCount());
					}
					gewei_large.setSelected(false);
					gewei_small.setSelected(false);
					gewei_double.setSelected(false);
					
					((Button) v).setBackgroundResource(R.drawable.ballred);
					gewei_large.setBackgroundResource(R.drawable.ballwhite);
					gewei_small.setBackgroundResource(R.drawable.ballwhite);
					gewei_double.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button) v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
		});
		// 双
		gewei_double.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Uses the same rule; selecting this button clears the other three gewei buttons.
				v.setSelected(!v.isSelected());
				if (v.isSelected() == true) {
					if( checkValidate(false) ){
						setStatus(getLotteryCount());
					}
					
					gewei_large.setSelected(false);
					gewei_small.setSelected(false);
					gewei_single.setSelected(false);
					
					((Button) v).setBackgroundResource(R.drawable.ballred);
					gewei_large.setBackgroundResource(R.drawable.ballwhite);
					gewei_small.setBackgroundResource(R.drawable.ballwhite);
					gewei_single.setBackgroundResource(R.drawable.ballwhite);
				} else {
					((Button) v).setBackgroundResource(R.drawable.ballwhite);
					setStatus(0);
				}
			}
		});
		
		multi.setOnValueChangedListener(new RangeBox.OnValueChangedListener(){
			@Override
			public void onValueChanged(RangeBox view, int value) {
				// A multiplier change recounts through getLotteryCount, so the status shows 0
				// while either group is empty.
				setStatus(getLotteryCount());
			}
		});
		// Nothing is selected at start, so the status begins at a count of 0.
		setStatus(0);
	}

	@Override
	protected void initMenu(){	
		menu.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				// Opens the inherited menu list, passing ActivityHelpinfo as the help screen.
				showMenuList(ActivityDaXiaoDanShuang.this, ActivityHelpinfo.class);
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				// An incomplete selection shows the error tip and stops here. Only a valid
				// selection reaches the confirm dialog.
				if (checkValidate(true)){
					onConfirm();	
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDaXiaoDanShuang.this);
					builder.setTitle(getString(R.string.bet_confirm)); 
					builder.setMessage(showInfo.toString());
					builder.setPositiveButton(getString(R.string.OK),new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button submits the bet; the negative button just
							// closes the dialog and keeps the selection.
							doSomething(ActivityDaXiaoDanShuang.this);
						}
					});
					builder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});
	}
	
	@Override
	protected void doSomething(Context context) {
		// Without a login, the bet is not sent; the login screen opens instead, and
		// onActivityResult resubmits.
		if( Utils.isLogin() ){
			// The progress dialog stays up until the worker thread posts run back, and run
			// dismisses it first.
			final Dialog progressDialog = ProgressDialog.show(context, getString(R.string.progress_view_title), getString(R.string.progress_view_bet_message));
			final Handler handler = new Handler();
			final Runnable run = new Runnable(){
				@Override
				public void run() {
					progressDialog.dismiss();
					// The reply is dispatched on its leading code: a null reply or an unknown code
					// shows the connection-failure tip. "01" and "02" show their own failure
					// messages, "20" hands off to doSessionTimeout, and "00" is a success.
					if( responseTmp==null ){
						Utils.showTipDialog(ActivityDaXiaoDanShuang.this,getString(R.string.errtips),getString(R.string.connfailed));
					}else if( responseTmp.startsWith("01") ){
						Utils.showTipDialog(ActivityDaXiaoDanShuang.this, getString(R.string.tipstitle), getString(R.string.bet_failed01));
					}else if( responseTmp.startsWith("02") ){
						Utils.showTipDialog(ActivityDaXiaoDanShuang.this, getString(R.string.tipstitle), getString(R.string.bet_failed02));
					}else if(responseTmp.startsWith("20")) {
  						doSessionTimeout();
  					}else if( responseTmp.startsWith("00") ){
						// A success reply is split on UtilsLottery's separator. The first token,
						// the status code, is skipped; the second is parsed as the available
						// balance and the third as integer points. Both values are written to the
						// user entity and echoed in the message. A reply with fewer tokens or
						// non-numeric values makes nextToken or the parse calls throw.
						StringTokenizer msgs = new StringTokenizer(responseTmp,UtilsLottery.getResponseSeprator());
						msgs.nextToken();
						StringBuffer temp = new StringBuffer();
						// 运行结果
						temp.append(getString(R.string.bet_success)).append("\n");
						
						String tt = msgs.nextToken();
						Utils.getUserEntity().setAvailableBalance(Double.parseDouble(tt));
						temp.append(getString(R.string.account_accountdetail_available)).append(":").append(tt).append("\n");
						tt = msgs.nextToken();
						Utils.getUserEntity().setPoints(Integer.parseInt(tt));
						temp.append(getString(R.string.account_accountdetail_points)).append(":").append(tt).append("\n");
						// Clears both groups and resets the multiplier after a successful bet, so
						// the next bet starts empty.
						freshUI();
						Utils.showTipDialog(ActivityDaXiaoDanShuang.this, getString(R.string.tipstitle), temp.toString());
					}else{
						Utils.showTipDialog(ActivityDaXiaoDanShuang.this, getString(R.string.errtips),getString(R.string.connfailed));
					}
				}
			};
			
			// The request runs off the UI thread. The reply is passed through the responseTmp
			// field and handed back with handler.post, so the dialogs in run are shown on the
			// thread that created the Handler. getBetPlan and multi are read here, on the worker
			// thread, when the request is built.
			new Thread() {
				public void run() {
					INetLottery netLottery = (INetLottery) NetFactory.create("INetLottery");
					responseTmp = netLottery.reqVBet(prop.getProperty("shishicode"), getBetPlan(), String.valueOf(multi.getCurrentValue()));
					Utils.println("response=", responseTmp==null?"null":responseTmp);
					handler.post(run);
				}
			}.start();
		}else{
			Intent in_login = new Intent(context, ActivityLogin.class);
			// When not logged in, the login screen opens with request code CMD_LOGIN, which
			// onActivityResult checks before retrying.
			startActivityForResult(in_login, CMD_LOGIN);
		}
	}
	
	@Override
	protected void freshUI() {
		// Resets both groups' selected state and white backgrounds, refreshes the multiplier, and
		// shows a count of 0.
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
		
		multi.refresh();
		setStatus(0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		Utils.println("onActivityResult:", "start");
		// Only a successful return from the login screen opened with CMD_LOGIN resubmits the bet;
		// a cancelled login or any other request code does nothing.
		if(requestCode == CMD_LOGIN && resultCode == Activity.RESULT_OK ){
			Utils.println("doSomething=", "running");
			doSomething(this);
		}
	}

	@Override
	protected Activity getActivity() {
		// Gives the base class this activity to use as its Activity.
		return this;
	}

	@Override
	protected Context getContext() {
		// Gives the base class this activity to use as its Context.
		return this;
	}
	
	@Override
	protected void setStatus(int lotteryCount){
		StringBuffer temp = new StringBuffer();
		// The status shows the count followed by points at twice the count; for example, a count
		// of 3 shows 6 points.
		temp.append(getString(R.string.bet_status_str1)).append(lotteryCount).append("  ");
		temp.append("积分").append(lotteryCount*2);
		status.setText(temp.toString());
	}
}
