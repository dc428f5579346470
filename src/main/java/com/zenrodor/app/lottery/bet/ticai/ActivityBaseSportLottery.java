/*
 * Base activity for sport-lottery bet screens. A subclass calls init(), which reads the intent's
 * InitInfoEntity, puts the current term and end date for getLotCode() in the scrolling title,
 * builds the content and wires the menu and confirm buttons. Confirming runs checkValidate and
 * onConfirm, then either opens ActivityCreatePlan for a group plan or shows a summary dialog whose
 * OK calls doSomething. doSomething needs a login; otherwise it opens ActivityLogin for a result,
 * and onActivityResult retries the bet. The bet request runs on a worker thread that stores the
 * reply in responseTmp, and a Handler posts the reply handling back to the calling thread.
 */
package com.zenrodor.app.lottery.bet.ticai;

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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.common.ActivityCreatePlan;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.MainBasicActivity;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.common.model.InitInfoEntity;
import com.zenrodor.app.lottery.groupbet.ActivityAttendPlanList;
import com.zenrodor.app.lottery.help.ActivityHelpinfo;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class ActivityBaseSportLottery extends Activity {
	
	/**
	 * Request code for the login started by doSomething; a RESULT_OK reply makes onActivityResult
	 * run the bet again.
	 */
	public static final int CMD_LOGIN = 0xFFF0;
    
    /**
     * Request code for the login started by doAttendPlan; on RESULT_OK the returned extras
     * lottype, recordtype and pagenum are passed back into doAttendPlan.
     */
    public static final int CMD_LOGIN_ATTENDPLAN = 0xFF0100;
	
	/**
	 * Scale applied to Math.random() in getRandValue before the modulo, giving an integer from 0
	 * to 9999.
	 */
	public static final int LOTTERYQUALITYMAX = 10000;
	
	public static final int PRICE = 2;//单价：两元
	
	public static final int ADDITIONAL_BETS_PRICE = 3;//追号每期倍投金额：三元
	
	protected Bundle     bundle  = null;
	
	protected InitInfoEntity  initinfo = null;
	
	/**
	 * Loaded once for each instance, when the field is initialised.
	 */
	protected Properties prop = UtilsLottery.getConfigProperties();
	
	protected MarqueeTextView title = null;
	
	/**
	 * When rand is selected, onConfirm adds random picks to the summary, and their count is rand's
	 * current value.
	 */
	protected RangeBox rand  = null;
	/**
	 * Its current value is sent as the multiples, both to the bet request and to the group plan.
	 */
	protected RangeBox multi = null;
	/**
	 * When selected it marks a chase bet: its value is sent as the last request argument, and a
	 * group plan is refused.
	 */
	protected RangeBox additional = null;
	
	/**
	 * When checked, confirming opens ActivityCreatePlan instead of the bet dialog.
	 */
	protected CheckBox createplan = null;
	
	protected ImageButton menu = null;
	protected ImageButton ok   = null;
	
	protected TextView status = null;
	
	/**
	 * Rebuilt on each onConfirm call and read by the confirm dialog; it stays null until onConfirm
	 * first runs.
	 */
	protected StringBuffer showInfo = null;
	
	protected Vector<String> rand_vec = null;
	
	/**
	 * Written by the worker thread in doSomething and read by the Runnable that the handler posts.
	 */
	protected String responseTmp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
	}
	
	public abstract Activity getActivity();
	
	/**
	 * initHeader uses title before initContent runs, so title must be assigned before init or in
	 * initVariable. menu and ok must be set by the time initMenu runs.
	 */
	protected void init() {
		initPost();
		initVariable();
		initHeader();
		initContent();
		initMenu();
	}
	
	protected void initPost() {
		bundle = this.getIntent().getExtras();
		if(bundle != null) {
			// Holds a null initinfo when the extra is absent, and initHeader and onConfirm then
			// skip their lot lookups.
			initinfo = (InitInfoEntity)bundle.get("initInfo");
		}
	}
	
	protected void initVariable() {}
	
	abstract protected void initContent();
	
	protected void initHeader() {
		// Without init info the title text is left unchanged, but the title still starts
		// scrolling.
		if(bundle != null && initinfo != null) {
			Utils.println("initInfoEntity:", initinfo.toString());
			StringBuffer sb = new StringBuffer();
			int size = initinfo.getLotInitInfoNumber();

            List<InitInfoEntity.LotInitInfoEntity> _list = initinfo.getLotInitInfoList();
			// Scans the first getLotInitInfoNumber entries and stops at the first whose lot type
			// equals getLotCode(); if none matches, the title is set to an empty string.
			for (int i = 0; i < size; i++) {
                InitInfoEntity.LotInitInfoEntity lotInitInfoEntity = _list.get(i);
				if (lotInitInfoEntity.getLotType().equals(getLotCode())) {
					sb.append(getString(R.string.bet_title_str1))
						.append(lotInitInfoEntity.getTermNumber())
						.append(" ");
					sb.append(getString(R.string.bet_title_str2))
						.append(lotInitInfoEntity.getEndDate());
					break;
				}
			}
			title.setText(sb.toString());
		}
		title.init(this.getWindowManager());
		title.startScroll();
	}
	
	protected void initMenu() {
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenuList(getContext(), ActivityHelpinfo.class);
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The first check passes true so that tips are shown. onConfirm runs before the
				// branch, so the group-plan path rebuilds showInfo a second time.
				if(checkValidate(true)) {
					onConfirm();
					if(createplan != null && createplan.isChecked()) {
						if(checkValidate(false)) {
								// A chase bet and a group plan are exclusive, so the user only
								// gets a tip.
								if(additional.isSelected()) {
									Utils.showTipDialog(getContext(),"提示","追号状态下，不能发起合买方案。");
								} else {
									onConfirm();
									Bundle b = new Bundle();
									b.putString("code", getLotCode());
									b.putString("multiples", String.valueOf(multi.getCurrentValue()));
									b.putString("plan", getBetPlan());
									b.putString("group", "1");
									b.putInt("lotamount", getLotteryCount());
									// The plan amount is the bet count times PRICE, e.g. 5 bets
									// give "10".
									b.putString("lotmoneyamount", String.valueOf(getLotteryCount()*PRICE));
									Intent in_createPlan = new Intent(getContext(), ActivityCreatePlan.class);
									in_createPlan.putExtras(b);
									startActivity(in_createPlan);
								}
						}
					} else {
						// Shows the summary built by onConfirm; only the positive button places
						// the bet.
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setTitle(getString(R.string.bet_confirm));
						builder.setMessage(showInfo.toString());
						builder.setPositiveButton(getString(R.string.OK), new android.content.DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog, int which) {
									doSomething(getContext());
			    			}
			    		});
				    	builder.setNegativeButton(getString(R.string.CANCEL), new android.content.DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog, int which) {
			    				dialog.dismiss();
			    			}
			    		});
				    	builder.show();
					}
				}
			}
			
		});
	}

	
	protected void showMenuList(final Context context, final Class toActivity) {
		final String[] menu = new String[]{
				getString(R.string.RETURN),
				getString(R.string.HELP),
				getString(R.string.CANCEL)
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.MENU);
		builder.setItems(menu, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The item index follows the array order: 0 finishes this activity, 1 opens help,
				// 2 dismisses.
				switch(which) {
					case 0://返回
						finish();
						break;
					case 1://帮助
						Intent in = new Intent(context, toActivity);
						// Lot codes 51, 54, 52 and 57 each pick a help page; any other code opens
						// the help activity without a btncode extra.
						if(getLotCode() != null && getLotCode().equals("51")) {
							in.putExtra("btncode", MainBasicActivity.BTN_HELP_HOWTOPLAY_SORT5);
						} else if(getLotCode() != null && getLotCode().equals("54")) {
							in.putExtra("btncode", MainBasicActivity.BTN_HELP_HOWTOPLAY_22S5);
						} else if(getLotCode() != null && getLotCode().equals("52")) {
							in.putExtra("btncode", MainBasicActivity.BTN_HELP_HOWTOPLAY_QIXING);
						} else if(getLotCode() != null && getLotCode().equals("57")) {
							in.putExtra("btncode", MainBasicActivity.BTN_HELP_HOWTOPLAY_11S5);
						}
						startActivity(in);
						break;
					case 2://取消
						dialog.dismiss();
						break;
				}
			}
		});
		builder.show();
	}
	
	/**
	 * The default accepts every bet; subclasses override it and show tips only when showTips is
	 * true.
	 */
	protected boolean checkValidate(boolean showTips) {
		return true;
	}
	
	/**
	 * Shows the bet count and its cost, e.g. 3 bets at PRICE 2 show an amount of 6.
	 */
	protected void setStatus(int lotteryCount) {
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.bet_status_str1))
			.append(lotteryCount)
			.append("  ");
		sb.append(getString(R.string.bet_status_str2))
			.append(lotteryCount*PRICE);
		
		status.setText(sb.toString());
	}
	
	abstract protected Context getContext();
	
	abstract protected String getLotCode();
	
	abstract protected int getLotteryCount();
	
	abstract protected String getBetPlan();
	
	/**
	 * The summary is filled only when initinfo has an entry for this lot code; otherwise showInfo
	 * stays empty. Each call draws fresh random picks, so the dialog shows those of the latest
	 * call.
	 */
	public void onConfirm() {
		showInfo = new StringBuffer();
		if(initinfo != null) {
			int size = initinfo.getLotInitInfoNumber();

            List<InitInfoEntity.LotInitInfoEntity> _list = initinfo.getLotInitInfoList();
			for (int i = 0; i < size; i++) {
                InitInfoEntity.LotInitInfoEntity lotInitInfoEntity = _list.get(i);
				if (lotInitInfoEntity.getLotType().equals(getLotCode())) {
					showInfo.append(getString(R.string.bet_title_str1))
						.append(lotInitInfoEntity.getTermNumber())
						.append("\n");
					showInfo.append(getString(R.string.bet_title_str2))
						.append(lotInitInfoEntity.getEndDate())
						.append("\n");
					showInfo.append(getString(R.string.bet_status_str1))
						.append(getLotteryCount())
						.append("\n");
					showInfo.append(getString(R.string.bet_status_str2))
						.append(getLotteryCount()*PRICE)
						.append("\n");
					
					// Shows the balance when a user is logged in, else the logged-out text.
					showInfo.append(getString(R.string.bet_account_balance)).append(Utils.isLogin()?
							UtilsLottery.formatFloat(Utils.getUserEntity().getAvailableBalance()) : getString(R.string.user_status_logout))
							.append("\n");
					
					if(rand != null && rand.isSelected()) {
						rand_vec = getRandVec(rand.getCurrentValue());
						showInfo.append(getString(R.string.bet_random_str));
						for (int j = 0; rand_vec != null && j < rand_vec.size(); j++) {
							showInfo.append(rand_vec.get(j)).append("\n");
						}
					}
				}
			}
		}
	}
	
	abstract protected Vector<String> getRandVec(int count);
	
	/**
	 * Joins the numbers without a separator; with hasZero, values under 10 get a leading zero,
	 * e.g. [3, 12] gives "0312". It returns null for a null vector.
	 */
	protected String vector2String(Vector<Integer> vec, boolean hasZero) {
		if(vec != null) {
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < vec.size(); i++) {
				int tmp = vec.get(i);
				if(hasZero && tmp < 10) sb.append("0");
				sb.append(tmp);
			}
			return sb.toString();
		} else return null;
	}
	
	/**
	 * Same as above with a separator after each number; then one trailing character is dropped,
	 * e.g. [3, 12] with "," gives "03,12". An empty vector gives "".
	 */
	protected String vector2String(Vector<Integer> vec,String separator, boolean hasZero) {
		if(vec != null){
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<vec.size(); i++) {
				int tmp = vec.get(i);
				if(hasZero && tmp < 10) sb.append("0");
				sb.append(tmp);
				sb.append(separator);
			}
			// drop the trailing separator
			if(sb.length() > 0) sb.deleteCharAt(sb.length()-1);
			return sb.toString();
		} else return null;
	}
	
	protected int getRandValue(int min, int max) {
		// The 0–9999 value is reduced modulo the range size and shifted by min, e.g. min 1 and max
		// 11 give 0–10 plus 1, that is 1–11.
		return ((int)(Math.random() * LOTTERYQUALITYMAX)%(max-min+1)) + min;
	}
	
	/**
	 * Places the bet for the current plan, multiples and chase count when logged in; otherwise it
	 * starts the login flow, which returns through onActivityResult.
	 */
	protected void doSomething(final Context context) {
		if (Utils.isLogin()) {
			final Dialog progressDialog2 = ProgressDialog.show(context,
				getString(R.string.progress_view_title),
				getString(R.string.progress_view_bet_message));
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				public void run() {
					progressDialog2.dismiss();
					// Reply prefixes pick the message: null or any unknown prefix means connection
					// failure, "01" and "02" have their own failure texts, "20" means session
					// timeout, and "00" is success.
					if (responseTmp == null) {
						Utils.showTipDialog(context, getString(R.string.errtips), getString(R.string.connfailed));
					} else if (responseTmp.startsWith("01")) {
						Utils.showTipDialog(context, getString(R.string.tipstitle),
								getString(R.string.bet_failed01));
					} else if (responseTmp.startsWith("02")) {
						Utils.showTipDialog(context, getString(R.string.tipstitle),
								getString(R.string.bet_failed02));
					} else if(responseTmp.startsWith("20")) {
                        doSessionTimeout();
                    } else if (responseTmp.startsWith("00")) {
						// A success reply is split on the response separator: the first token is
						// skipped, the second is the available balance and the third the points;
						// both are stored on the user entity before freshUI.
						StringTokenizer tokenizer = new StringTokenizer(
								responseTmp, UtilsLottery.getResponseSeprator()); // response的信息组
						tokenizer.nextToken();
						StringBuffer sb = new StringBuffer();
						sb.append(getString(R.string.bet_success)).append("\n");
						String token = tokenizer.nextToken();
						Utils.getUserEntity().setAvailableBalance(
								Double.parseDouble(token)); // 可用余额
						sb.append(getString(R.string.account_accountdetail_available))
							.append(":").append(token).append("\n");
						token = tokenizer.nextToken();
						Utils.getUserEntity().setPoints(
								Integer.parseInt(token)); // 积分

						sb.append(getString(R.string.account_accountdetail_points))
							.append(":").append(token).append("\n");
						freshUI();
						Utils.showTipDialog(context, getString(R.string.tipstitle), sb.toString());
					} else {
						Utils.showTipDialog(context, getString(R.string.errtips), getString(R.string.connfailed));
					}
				} // end run method
			};
			
			// The network call runs off the UI thread; handler was created on the calling thread,
			// so the Runnable runs there after the reply is stored.
			new Thread() {
	            public void run() {
	            	INetLottery i = (INetLottery)NetFactory.create("INetLottery");
                    responseTmp = i.reqBet(
                    		getLotCode(),
                    		getBetPlan(),
                    		String.valueOf(multi.getCurrentValue()),
                    		additional.isSelected()?String.valueOf(additional.getCurrentValue()):null);
                    Utils.println("response=", responseTmp==null?"null" : responseTmp);
                    handler.post(run);
	            }
			}.start();
		} else {
			Intent in_login = new Intent(context, ActivityLogin.class);
			// After a RESULT_OK, onActivityResult calls doSomething again with this activity as
			// the context.
			this.startActivityForResult(in_login, CMD_LOGIN);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Utils.println("onActivityResult:", "start");
		if (requestCode == CMD_LOGIN) {
			if (resultCode == RESULT_OK) {
				Utils.println("doSomething=", "running");
				doSomething(this);
			}
		} else if(requestCode == CMD_LOGIN_ATTENDPLAN) {
			if(resultCode == RESULT_OK) {
				
				// Assumes the login activity returns the extras that doAttendPlan passed to it.
				Bundle b = data.getExtras();
				this.doAttendPlan(b.getString("lottype"), b.getString("recordtype"), b.getString("pagenum"));
			}
		}
	}
	
	public void doAttendPlan(String lottype, String recordtype, String pagenum) {
		Bundle b_tmp = new Bundle();
		b_tmp.putString("lottype", lottype);
		b_tmp.putString("recordtype", recordtype);
		b_tmp.putString("pagenum", pagenum);

    	Intent in = null;
		// A logged-in user goes straight to the plan list; otherwise the same bundle travels
		// through login and comes back via CMD_LOGIN_ATTENDPLAN.
		if(Utils.isLogin()) {
			in = new Intent(this.getActivity(), ActivityAttendPlanList.class);
			in.putExtras(b_tmp);
			this.startActivity(in);
		} else {
			in = new Intent(this.getActivity(), ActivityLogin.class);
			in.putExtras(b_tmp);
			this.startActivityForResult(in, CMD_LOGIN_ATTENDPLAN);
		}
	}
	
	protected abstract void freshUI();

    /**
     * Logs the user out before the dialog is shown; OK opens the login screen with the
     * session-timeout flag set.
     */
    protected void doSessionTimeout(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("服务器连接超时，请重新登录...");
        Utils.logOutUserEntity();
        builder.setPositiveButton(R.string.buttonok, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent in_login = new Intent(getContext(), ActivityLogin.class);
                in_login.putExtra("session-timeout", true);
                startActivity(in_login);
            }
        });
        builder.show();
    }
	
}
