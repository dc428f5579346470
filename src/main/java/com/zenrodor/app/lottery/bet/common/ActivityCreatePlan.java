/*
 * Shows a form that turns a bet, passed in the launching Intent's extras, into a shared plan: the
 * user picks subscribed shares, optional guarantee shares, a rebate and a display mode. init looks
 * up the views, fills them from the extras, then attaches the button handlers. Focus and checkbox
 * listeners keep the subscription and guarantee fields within limits derived from total_Point.
 * Submitting runs the request on a worker thread, which stores the reply in responseTmp and posts
 * back to the UI thread to show the result. When the user is not logged in, the login screen opens
 * first and submission retries once login succeeds.
 */
package com.zenrodor.app.lottery.bet.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.BasicActivity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.StringTokenizer;

public class ActivityCreatePlan extends BasicActivity {
	
	/**
	 * Request code for the login screen, matched in onActivityResult to retry submission.
	 */
	static final public int CMD_LOGIN =0xff05;
	
	/**
	 * Money per share; dividing by 1.0 makes a share count equal to an amount in money units.
	 */
	private static final double SHARE = 1.0;
	
	/**
	 * Set in initContent from the extras: total_Point is the plan's total amount and price is the
	 * per-lottery amount truncated to int, e.g. 300 over 150 gives 2.
	 */
	int total_Num = 0;
	double total_Point = 0;
	int price = 0;
	
	EditText lotamount = null;
	EditText moneyamount = null;
	EditText balance = null;
	EditText shares = null;
	EditText unitprice = null;
	Spinner rebate = null;
	EditText subscription = null;
	CheckBox securityend = null;
	TextView securityend_shares_tv = null;
	EditText securityend_shares = null;
	EditText securityend_moneyamount = null;
	Spinner showtype = null;
	
	ImageButton rtn = null;
	ImageButton ok = null;

	
	/**
	 * Extras from the launching Intent; initContent and the worker thread read keys such as
	 * "lotamount", "lotmoneyamount" and "code" from it.
	 */
	Bundle bundle = null;


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bet_createplan);

		init();

	}
	
	// 初始化变量和其他
	@Override
	public void init() {
		
		// Order matters: views must be looked up before initContent writes to them and before
		// initMenu attaches handlers.
		initVariable();
		
		initContent();
		
		initMenu();
		
	}

	// 初始化变量
	@Override
	public void initVariable() {

		bundle = getIntent().getExtras();
		

		// 彩票信息
		lotamount = (EditText) findViewById(R.id.bet_createplan_lotamount);
		moneyamount = (EditText) findViewById(R.id.bet_createplan_moneyamount);

		// 基金信息
		balance = (EditText) findViewById(R.id.bet_createplan_balance);
		shares  = (EditText) findViewById(R.id.bet_createplan_shares);
		
		unitprice = (EditText) findViewById(R.id.bet_createplan_unitprice);
		
		rebate = (Spinner) findViewById(R.id.bet_createplan_rebate);
		
		
		// 认购筹划
		subscription  = (EditText) findViewById(R.id.bet_createplan_subscription);
		securityend   = (CheckBox) findViewById(R.id.bet_createplan_securityend);
		securityend_shares_tv = (TextView) findViewById(R.id.securityend_shares_tv);
		securityend_shares       = (EditText) findViewById(R.id.bet_createplan_securityend_shares);
		securityend_moneyamount  = (EditText) findViewById(R.id.bet_createplan_securityend_moneyamount);
		showtype = (Spinner) findViewById(R.id.bet_createplan_showtype);
		
		rtn = (ImageButton) findViewById(R.id.bet_createplan_rtn_btn);
		ok  = (ImageButton) findViewById(R.id.bet_createplan_ok_btn);

		// Only the selected position of each spinner is submitted, so the order of each array
		// decides the value sent.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.bet_createplan_rebate_array, R.layout.spinner_layout);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rebate.setAdapter(adapter);
		
        adapter = ArrayAdapter.createFromResource(
                this, R.array.bet_createplan_showtype_array, R.layout.spinner_layout);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		showtype.setAdapter(adapter);
	}

	// 初始化内容
	@Override
	public void initContent() {
		
		total_Num   = (bundle.getInt("lotamount"));
		// "lotmoneyamount" must hold an integer string, or parseInt throws.
		total_Point = Integer.parseInt(bundle.getString("lotmoneyamount"));
		price = (int) (total_Point/total_Num);
		
		// 彩票信息
		lotamount.setText(String.valueOf(bundle.getInt("lotamount")));
		moneyamount.setText(bundle.getString("lotmoneyamount"));
		
		// 基金信息
		balance.setText(Utils.isLogin()?UtilsLottery.formatFloat(Utils.getUserEntity().getAvailableBalance()):"0.0");
		// Total shares start equal to the money amount because one share costs SHARE, which is 1.
		shares.setText(bundle.getString("lotmoneyamount"));
		
		unitprice.setText("1");
		
		
		// 认购筹划
		subscription.setText(String.valueOf(getMinMyShares()));
		subscription.setOnFocusChangeListener(new MyPlanActionListener());
		securityend.setOnCheckedChangeListener(new InsuranceActionListener());

		securityend_shares.setOnFocusChangeListener(new SecurityEndSharesActionListener());
		
		securityend_shares.setText("");
		securityend_moneyamount.setText("");
		
		// Guarantee fields stay empty and disabled until the checkbox is ticked; while disabled,
		// submission sends "0" as the guarantee.
		securityend_shares.setEnabled(false);
		securityend_moneyamount.setEnabled(false);
		
	}

	// 初始化底部菜单
	@Override
	public void initMenu() {
		
		rtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doSomething(ActivityCreatePlan.this);
			}
		});
	}

	
	/**
	 * Minimum shares the creator must buy, rounded up: 5% of the total under 20000, otherwise 10%.
	 * For example, a total of 150 gives 7.5, which is raised to 8, and 20000 gives exactly 2000.
	 */
	private int getMinMyShares() {
		if (total_Point < 20000){
			double tmp = total_Point/SHARE*5/100;
			// Rounds up by adding one when there is a fraction, then truncating on return.
			if (tmp > (int)tmp)
				tmp ++;
			
			return (int) tmp;
		} else {
			double tmp = total_Point/SHARE*10/100;
			if (tmp > (int)tmp)
				tmp ++;
			
			return (int) tmp;
		}		
	}
		
	/**
	 * Minimum guarantee share count, 20% of the total rounded up; e.g. 150 gives 30, and 101 gives
	 * 20.2, raised to 21.
	 */
	private int getMinShares() {
		double tmp = total_Point/SHARE/5;
		if (tmp > (int)tmp)
			tmp ++;
		
		return (int) tmp;
	}

	
	/**
	 * Submits the plan when logged in; otherwise it starts the login screen, and onActivityResult
	 * calls back here after a successful login.
	 */
	public void doSomething(Context context) {

		if (Utils.isLogin()) {
			final Dialog progressDialog = ProgressDialog.show(context,
					getString(R.string.progress_view_title),
					getString(R.string.progress_createplan_title));
			// The Handler binds to the calling thread, the UI thread when called from the click,
			// so run executes there and may touch views.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				public void run() {
					progressDialog.dismiss();
					// Replies are matched by prefix: "01" and "02" show specific failure tips,
					// "20" triggers session timeout handling, and "00" means success; null or
					// anything else shows the connection failure tip.
					if (responseTmp == null) {
						Utils.showTipDialog(ActivityCreatePlan.this,getString(R.string.errtips),getString(R.string.connfailed));
					} else if (responseTmp.startsWith("01")) {
						Utils.showTipDialog(ActivityCreatePlan.this,getString(R.string.tipstitle),getString(R.string.bet_failed01));
					} else if (responseTmp.startsWith("02")) {
						Utils.showTipDialog(ActivityCreatePlan.this,getString(R.string.tipstitle),getString(R.string.bet_failed02));
					} else if (responseTmp.startsWith("20")) {
						doSessionTimeout();
					} else if (responseTmp.startsWith("00")) {
						// A success reply is separator-delimited as status, new available balance,
						// then new points. The status is skipped, and the other two are stored on
						// the user entity and shown; fewer tokens make nextToken throw.
						StringTokenizer	tokenizer = new StringTokenizer(responseTmp,UtilsLottery.getResponseSeprator());
						tokenizer.nextToken();
						StringBuffer sb = new StringBuffer();
						sb.append(getString(R.string.bet_success)).append("\n");
						String token = tokenizer.nextToken();
						Utils.getUserEntity().setAvailableBalance(Double.parseDouble(token));
						sb.append(getString(R.string.account_accountdetail_available))
						.append(":").append(token).append("\n");
						token = tokenizer.nextToken();
						Utils.getUserEntity().setPoints(Integer.parseInt(token));
						sb.append(getString(R.string.account_accountdetail_points))
							.append(":").append(token).append("\n");
						Utils.showTipDialogRtn(ActivityCreatePlan.this,getString(R.string.tipstitle),sb.toString());
					} else {
						Utils.showTipDialog(ActivityCreatePlan.this,getString(R.string.errtips),getString(R.string.connfailed));
					}
				}
			};
	
			Thread td = new Thread() {
				public void run() {
					INetLottery i = (INetLottery) NetFactory.create("INetLottery");
	
					// The rebate position is sent as a fraction, e.g. position 5 becomes "0.05",
					// and the show type gets a leading "0", e.g. position 2 becomes "02". The last
					// argument is "1" only when price is 3, else null.
					responseTmp = i.reqBet(bundle.getString("code"),
										   bundle.getString("plan"),
										   bundle.getString("multiples"),
										   bundle.getString("group"),
										   bundle.getString("lotmoneyamount"),
										   subscription.getText().toString(),
										   securityend_shares.isEnabled() ? securityend_shares.getText().toString():"0",
										   String.valueOf(rebate.getSelectedItemPosition()/100.0),
										   "",
										   "",
										   "0"+String.valueOf(showtype.getSelectedItemPosition()),
										   price==3 ? "1":null);
					Utils.println("responseTmp=", responseTmp == null ? "null" : responseTmp);
					// stop the progress dialog
					handler.post(run);
				}
			};
			// Once the request returns, run dismisses the progress dialog and shows the outcome,
			// whatever the reply.
			td.start();
		} else {
			Intent in_login = new Intent(context, ActivityLogin.class);
			startActivityForResult(in_login, CMD_LOGIN);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.println("onActivityResult:", "start");
		// Retries the submission only when the login screen started from doSomething returns
		// RESULT_OK.
		if (requestCode == CMD_LOGIN && resultCode == RESULT_OK) {
			Utils.println("doSomething=", "running");
			doSomething(ActivityCreatePlan.this);
		}
	}

	// 获取Activity
	@Override
	protected Activity getActivity() {
		return this;
	}

	// 获取Context
	@Override
	protected Context getContext() {
		return this;
	}
	
	
	/**
	 * Checks the subscription field on focus change and adjusts the guarantee fields to fit the
	 * shares left. The local int balance holds the unsubscribed shares and shadows the EditText
	 * field of the same name.
	 */
	class MyPlanActionListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int my_Plan  = 0,
				nPlan    = 0,
				nIns     = 0,
				balance  = 0,
				minMyPlan= 0;

			if (subscription != null && subscription.getText() != null && !subscription.getText().toString().trim().equals("")){
				my_Plan = Integer.parseInt(subscription.getText().toString());
				nPlan   = Integer.parseInt(shares.getText().toString());
				// isSelected mirrors the checkbox because InsuranceActionListener calls
				// setSelected with the checked state.
				if (securityend.isSelected())
					nIns = Integer.parseInt(securityend_shares.getText().toString());
				
				balance = nPlan - my_Plan;
				
				minMyPlan = getMinMyShares();
				// There are three cases. At or below the minimum, the value resets to the minimum
				// and a low guarantee is raised to the minimum guarantee. Above the total, it is
				// capped at the total and the guarantee is zeroed. Otherwise the value is kept and
				// the guarantee is fitted into the remaining shares.
				if (my_Plan <= minMyPlan){
					subscription.setText(String.valueOf(minMyPlan));
					
					if (securityend.isSelected() && nIns <= getMinShares()){
						securityend_shares.setText(String.valueOf(getMinShares()));
						securityend_moneyamount.setText(String.valueOf(getMinShares()));
					}
						
				} else if (my_Plan > nPlan){
					subscription.setText(String.valueOf(nPlan));
					if (securityend.isSelected()){
						securityend_shares.setText(String.valueOf(0));
						securityend_moneyamount.setText(String.valueOf(0));
					}
				} else {
					subscription.setText(String.valueOf(my_Plan));

					if (securityend.isSelected()) {
						
						// With a total of 150 (minimum guarantee 30), subscribing 130 leaves 20,
						// which is below 30, so the guarantee becomes 20. Subscribing 50 leaves
						// 100: a guarantee of 120 drops to 100, 40 stays, and 10 rises to 30.
						if (balance < getMinShares()) {
							securityend_shares.setText(String.valueOf(balance));
							securityend_moneyamount.setText(String.valueOf(balance));
						} else if (nIns > balance){
							securityend_shares.setText(String.valueOf(balance));
							securityend_moneyamount.setText(String.valueOf(balance));
						} else if (nIns > getMinShares()) {
							securityend_shares.setText(String.valueOf(nIns));
							securityend_moneyamount.setText(String.valueOf(nIns));
						} else {
							securityend_shares.setText(String.valueOf(getMinShares()));
							securityend_moneyamount.setText(String.valueOf(getMinShares()));
						}
					}
				}

			} else {
				// Empty input is treated as 0 and checked again; for a nonnegative total, the
				// recursive call then takes the minimum branch.
				subscription.setText("0");
				onFocusChange(v, hasFocus);
			}
		}
	}
	
	/**
	 * Ticking fills the guarantee with the smaller of the minimum guarantee and the unsubscribed
	 * shares, floored at 0; e.g. 150 shares with 8 subscribed gives min(30, 142) = 30. Unticking
	 * clears and disables both fields.
	 */
	class InsuranceActionListener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked){
				int myplan  = 0;
	
				myplan = Math.min(getMinShares(), Integer.parseInt(shares.getText().toString()) - (subscription.getText().toString().trim().equals("") ? 0 : Integer.parseInt(subscription.getText().toString())));
				securityend_shares.setText(myplan<0?"0":String.valueOf(myplan));
				securityend_moneyamount.setText(myplan<0?"0":String.valueOf(myplan));
				securityend_shares.setEnabled(true);
				securityend_moneyamount.setEnabled(true);
			} else {
				securityend_shares.setText("");
				securityend_moneyamount.setText("");
				securityend_shares.setEnabled(false);
				securityend_moneyamount.setEnabled(false);
			}
			// Keeps the selected state in step with the checked state, which the focus listeners
			// test.
			buttonView.setSelected(isChecked);
			Utils.println("arg1=", String.valueOf(isChecked));
		}
	}

	/**
	 * While the checkbox is ticked, clamps the guarantee on focus change. It becomes the remaining
	 * shares when the minimum guarantee does not fit; otherwise it is kept between the minimum
	 * guarantee and the remaining shares.
	 */
	class SecurityEndSharesActionListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int	nMyPlan  = 0,
				nPlan    = 0,
				nIns     = 0,
				balance  = 0,
				minPlan  = 0;
			if(securityend.isSelected()){
				if (securityend_shares != null && securityend_shares.getText() != null && !securityend_shares.getText().toString().trim().equals("")) {
					nMyPlan = Integer.parseInt(subscription.getText().toString());
					nPlan   = Integer.parseInt(shares.getText().toString());
					nIns = Integer.parseInt(securityend_shares.getText().toString());
					
					balance = nPlan - nMyPlan;
					
					minPlan = getMinShares();
					
					if (minPlan > balance) {
						securityend_shares.setText(String.valueOf(balance));
						securityend_moneyamount.setText(String.valueOf(balance));
					} else if (nIns > minPlan){
						if (nIns > balance) {
							securityend_shares.setText(String.valueOf(balance));
							securityend_moneyamount.setText(String.valueOf(balance));
						} else {
							securityend_shares.setText(String.valueOf(nIns));
							securityend_moneyamount.setText(String.valueOf(nIns));
						}
					} else {
						securityend_shares.setText(String.valueOf(minPlan));
						securityend_moneyamount.setText(String.valueOf(minPlan));
					}
				} else {
					// An empty guarantee becomes "0" and is checked again, which raises it to the
					// minimum guarantee or to the remaining shares.
					securityend_shares.setText("0");
					onFocusChange(v, hasFocus);
				}
			}
		}
	}	
	
}
