/*
 * Runs the 大乐透 bet screen in two modes: one with front-zone and back-zone balls, and one that uses
 * only the back zone. Each mode swaps the layout with setContentView and then calls initVariable,
 * which rebinds the views and listeners. The isZhixuan flag records which mode is on, and every
 * count, validation and plan method branches on it. Any change to the balls, the random count, the
 * multiple, the additional value or the 追加 checkbox recomputes the bet count and updates the
 * status line. The ok button runs checkValidate, then onConfirm, then either opens the group-buy
 * plan screen or submits through doSomething. doSomething sends the bet on a background thread and
 * handles the reply on the UI thread, and it detours through a login screen when the user is not
 * logged in.
 */
package com.zenrodor.app.lottery.bet.ticai.daletou;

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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.common.ActivityCreatePlan;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.BallsPanel;
import com.zenrodor.app.lottery.common.BasicActivity;
import com.zenrodor.app.lottery.common.LotteryMath;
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
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 大乐透投注界面
 *
 */
public class ActivityDaletou extends BasicActivity{
	
	/**
	 * Request code for startActivityForResult when login is needed before a bet; onActivityResult
	 * matches it and resumes doSomething.
	 */
	public final static int CMD_LOGIN = 0xFF07;
	/**
	 * Request code used when login is needed before opening the group-buy list; onActivityResult
	 * matches it and resumes doAttendPlan.
	 */
	public final static int CMD_LOGIN_ATTENDPLAN = 0xFF08;
	
	//投注注数上限 
	public final static int LOTTERYQUALITYMAX = 10000; 
	//单位金额 
	public final static int PRICE = 2;
	//当前单位金额 
	public int CurrentPrice = PRICE;
	//追号的单位金额 
	public final static int ADDITIONAL_PRICE = PRICE + 1;
	//单式投注前区的最少个数
	public final static int FRONTZONEMINQUALITY = 5;
	//单式投注后区的最少个数
	public final static int BACKZONEMINQUALITY = 2; 
	
	ImageButton attendplan_imagebutton;
	ImageButton menu;
	ImageButton ok;
	MarqueeTextView title;
	TextView status;	

	protected Bundle bundle = null;	
	protected InitInfoEntity initinfo = null;
	protected InitInfoEntity.LotInitInfoEntity lotInitInfoEntity = null;
	/**
	 * True while the front-and-back layout is shown and false for the back-zone-only layout; it
	 * must match the layout last set with setContentView, because the view lookups, count, plan
	 * and validation all branch on it.
	 */
	boolean isZhixuan = true;
	ImageButton imagebutton =null;
	/**
	 * Moves together with CurrentPrice whenever the additional_cb checkbox changes, and is passed
	 * as the last argument of reqBet.
	 */
	boolean isAdditional = false;
	
	//前区与后区的球 
	BallsPanel frontzone_ballspanel = null;
	/**
	 * The back-zone-only layout rebinds only backzone_ballspanel, so frontzone_ballspanel keeps
	 * its earlier reference; every read of it is guarded by isZhixuan.
	 */
	BallsPanel backzone_ballspanel = null; 
	int zhixuanFrontzoneQuality = 0;
	int zhixuanBackzoneQuality = 0;

	CheckBox additional_cb = null;
	RangeBox rand = null;
	RangeBox multi = null;
	/**
	 * The additional RangeBox's value multiplies the bet count, its value goes to reqBet only
	 * while it is selected, and while it is selected a group-buy plan is refused; the price change
	 * comes from additional_cb instead.
	 */
	RangeBox additional = null;
	CheckBox createplan = null;	
	/**
	 * Filled by onConfirm and shown as the message of the confirm dialog, so it stays null until
	 * onConfirm has run once.
	 */
	StringBuffer showInfo = null;	
	/**
	 * Random picks from the latest onConfirm; getBetPlan reads them in random mode, so the
	 * submitted plan matches the numbers shown for confirmation.
	 */
	protected Vector<String> rand_vec = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);			
		UIStyle.setFullWindowStyle(this);		
		init();		
	}

	@Override
	public void init() {
		// initPost runs first so that lotInitInfoEntity is resolved before zhixuan_Module calls
		// initTitle.
		initPost();	
		zhixuan_Module();
	}
	
	@Override
	protected void initPost() {

		bundle = this.getIntent().getExtras();
		// With no extras, initinfo and lotInitInfoEntity stay null, and checkValidate then stops
		// every bet with a network-failure tip.
		initinfo = (bundle == null) ? null : (InitInfoEntity)bundle.get("initInfo");
		if (initinfo != null) {
			int size = initinfo.getLotInitInfoNumber();
			List<InitInfoEntity.LotInitInfoEntity> _list = initinfo.getLotInitInfoList(); 
			for (int i = 0; i < size; i++) {
				// The entry is assigned only when its lot type matches, so if no lot type matches
				// it stays null.
				InitInfoEntity.LotInitInfoEntity _entity = _list.get(i);
				if (_entity.getLotType().equals(UtilsLottery.getConfigProperties().getProperty("daletoucode"))) {		
					lotInitInfoEntity = _entity;
					break;
				}
			}						
		}
	}

	@Override
	public void initVariable(){
		// isZhixuan must be set before this call because it selects which layout's ids are looked
		// up. A rebuilt layout starts with 追加 unchecked, so the flag and the price start over.
		isAdditional = false;
		CurrentPrice = PRICE;
		if (isZhixuan) {
			//转换按钮
			imagebutton = (ImageButton)this.findViewById(R.id.sportslottery_daletou_12s2_imagebutton);
			//合买按钮
			attendplan_imagebutton = (ImageButton)this.findViewById(R.id.sportslottery_daletou_zhixuan_attendplan_imagebutton);
			frontzone_ballspanel = (BallsPanel)this.findViewById(R.id.sportslottery_daletou_zhixuan_frontzone_ballspanel);
			backzone_ballspanel = (BallsPanel)this.findViewById(R.id.sportslottery_daletou_zhixuan_backzone_ballspanel);
			additional_cb = (CheckBox)this.findViewById(R.id.sportslottery_daletou_zhixuan_additional_cb);
			rand = (RangeBox)this.findViewById(R.id.sportslottery_daletou_zhixuan_rand_rangebox);
			multi = (RangeBox)this.findViewById(R.id.sportslottery_daletou_zhixuan_multi_rangebox);
			additional = (RangeBox)this.findViewById(R.id.sportslottery_daletou_zhixuan_additional_rangebox);
			createplan = (CheckBox)this.findViewById(R.id.sportslottery_daletou_zhixuan_createplan);
			title = (MarqueeTextView)this.findViewById(R.id.sportslottery_daletou_zhixuan_title);
			status = (TextView)this.findViewById(R.id.sportslottery_daletou_zhixuan_status);
			menu = (ImageButton)this.findViewById(R.id.sportslottery_daletou_zhixuan_menu_btn);
			ok = (ImageButton)this.findViewById(R.id.sportslottery_daletou_zhixuan_ok_btn);
			frontzone_ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			additional_cb.setOnCheckedChangeListener(mOnCheckedChangeListener);
		} else {
			// The switch button's id names the mode it leads to, so this layout looks up the
			// zhixuan id; frontzone_ballspanel and additional_cb are not looked up in this branch.
			imagebutton = (ImageButton)this.findViewById(R.id.sportslottery_daletou_zhixuan_imagebutton);
			attendplan_imagebutton = (ImageButton)this.findViewById(R.id.sportslottery_daletou_12s2_attendplan_imagebutton);
			backzone_ballspanel = (BallsPanel)this.findViewById(R.id.sportslottery_daletou_12s2_ballspanel);
			rand = (RangeBox)this.findViewById(R.id.sportslottery_daletou_12s2_rand_rangebox);
			multi = (RangeBox)this.findViewById(R.id.sportslottery_daletou_12s2_multi_rangebox);
			additional = (RangeBox)this.findViewById(R.id.sportslottery_daletou_12s2_additional_rangebox);
			createplan = (CheckBox)this.findViewById(R.id.sportslottery_daletou_12s2_createplan);
			title = (MarqueeTextView)this.findViewById(R.id.sportslottery_daletou_12s2_title);
			status = (TextView)this.findViewById(R.id.sportslottery_daletou_12s2_status);
			menu = (ImageButton)this.findViewById(R.id.sportslottery_daletou_12s2_menu_btn);
			ok = (ImageButton)this.findViewById(R.id.sportslottery_daletou_12s2_ok_btn);			
		}
		
		// Opens the group-buy list for this lottery with record type "00" and page "0";
		// doAttendPlan goes through login first when the user is logged out.
		attendplan_imagebutton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {													
				doAttendPlan(prop.getProperty("daletoucode"),
						"00",
						"0");
			}		
		});
		
		// These listeners all end in changeStatusBar, so the status line tracks every change to
		// the balls, the random count, the multiple and the additional value.
		backzone_ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
		rand.setOnValueChangedListener(mRandOnValueChangedListener);
		multi.setOnValueChangedListener(mOnValueChangedListener);		
		additional.setOnValueChangedListener(mOnValueChangedListener);
		
		//状态初值注入
		setStatus(0);	
	}
	
	private void changeStatusBar(){
		setStatus(getLotteryCount());		
	}
	
	/**
	 * 设置投注状态信息
	 * @param lotteryCount
	 */
	protected void setStatus(int lotteryCount) {
		// The amount is CurrentPrice times the count: 10 bets at price 2 show 20, or 30 once
		// additional_cb is checked and the price becomes 3.
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.bet_status_str1)).append(lotteryCount).append("  ");
		sb.append(getString(R.string.bet_status_str2)).append(CurrentPrice * lotteryCount);
		status.setText(sb.toString());
	}
	
	/**
	 * 提供当前投注注数
	 * @return 当前投注注数
	 */
	protected int getLotteryCount(){	
		// Starts from multi × additional; in random mode it is multiplied by the random count, so
		// multi 2, additional 1 and 5 random picks give 10.
		int multiQuality = multi.getCurrentValue();	
		int additionalQuality =additional.getCurrentValue();
		int quality = multiQuality * additionalQuality;
		if (rand.isSelected()) {
			quality *= rand.getCurrentValue();
		} else {
			int tmp_b = backzone_ballspanel.getSelectedQuality();
			if (isZhixuan) {
				int tmp_f = frontzone_ballspanel.getSelectedQuality();			
				// A zone below its minimum makes the count 0, so the status shows 0; the error tip
				// comes only from checkValidate.
				if (tmp_b >= BACKZONEMINQUALITY && tmp_f >= FRONTZONEMINQUALITY) {
					// For a manual pick the base product is multiplied by getComposeCount(5, front
					// selections) and by getComposeCount(2, back selections).
					quality *= 
						LotteryMath.getComposeCount(FRONTZONEMINQUALITY, tmp_f)
						* LotteryMath.getComposeCount(BACKZONEMINQUALITY, tmp_b);
				} else {
					quality = 0;
				}
			} else {
				if (tmp_b < BACKZONEMINQUALITY) {
					quality = 0;
				} else {
					// The back-zone-only mode uses just the back-zone factor, with the same
					// minimum of 2.
					quality *= LotteryMath.getComposeCount(BACKZONEMINQUALITY, tmp_b);
				}	
			}
		}
		return quality;
	}

	BallsPanel.OnSelectedChangedListener mOnSelectedChangedListener = 
		new BallsPanel.OnSelectedChangedListener() {
		public void onSelectedChanged(BallsPanel view) {			
			changeStatusBar();
		}		
	};
	
	CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = 
		new CompoundButton.OnCheckedChangeListener() { 		
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// Checking switches the unit price from 2 to 3 and unchecking restores it;
				// setSelected copies the checked state to the button's selected state before the
				// status is refreshed.
				isAdditional = true;
				CurrentPrice = ADDITIONAL_PRICE;
			} else {
				isAdditional = false;
				CurrentPrice = PRICE;
			}	
			buttonView.setSelected(isChecked);			
			changeStatusBar();
		}	
	};
	
	RangeBox.OnValueChangedListener mOnValueChangedListener = 
		new RangeBox.OnValueChangedListener() {
		public void onValueChanged(RangeBox view, int value) {
			changeStatusBar();
		}		
	};	
	
	//是否选中机选
	RangeBox.OnValueChangedListener mRandOnValueChangedListener = 
		new RangeBox.OnValueChangedListener() {
		public void onValueChanged(RangeBox view, int value) {
			// A change in the random count clears all manual picks and disables the balls while
			// random mode is selected, so a single count never mixes manual and random bets.
			if (isZhixuan) {
				frontzone_ballspanel.cleanAllSelectedBalls();
				backzone_ballspanel.cleanAllSelectedBalls();
				zhixuanFrontzoneQuality = 0;
				zhixuanBackzoneQuality = 0;
				if (view.isSelected()) {
					frontzone_ballspanel.setAllBallsDisable();
					backzone_ballspanel.setAllBallsDisable();
				} else {
					frontzone_ballspanel.setAllBallsEnable();
					backzone_ballspanel.setAllBallsEnable();
				}
			} else {
				backzone_ballspanel.cleanAllSelectedBalls();
				zhixuanBackzoneQuality = 0;
				if (view.isSelected()) {
					backzone_ballspanel.setAllBallsDisable();
				} else {			
					backzone_ballspanel.setAllBallsEnable();
				}
			}
			changeStatusBar();
		}		
	};	
	
	public void zhixuan_Module() {
		// setContentView must come before initVariable, because initVariable looks up ids in the
		// new layout, and initTitle and initMenu use the views it found.
		this.setContentView(R.layout.sportslottery_daletou_zhixuan_layout);
		isZhixuan = true;
		initVariable();
		initTitle();			
		// Looks up the switch button again and attaches the handler that moves to the
		// back-zone-only mode.
		imagebutton = (ImageButton)this.findViewById(R.id.sportslottery_daletou_12s2_imagebutton);
		imagebutton.setOnClickListener(													
				new ImageButton.OnClickListener() {	
					public void onClick(View v) {
						CurrentPrice = PRICE;
						_12s2_Module();	
					}				
				});	
		initMenu();		
	}
	
	public void _12s2_Module() {
		this.setContentView(R.layout.sportslottery_daletou_12s2_layout);
		isZhixuan = false;		
		initVariable();
		initTitle();
		imagebutton = (ImageButton)this.findViewById(R.id.sportslottery_daletou_zhixuan_imagebutton);
		imagebutton.setOnClickListener(																						
				new ImageButton.OnClickListener() {	
					public void onClick(View v) {
						zhixuan_Module();
					}				
				});	
		initMenu();		
	}

	@Override
	public void initTitle() {	
		// The term and end date are written only when lotInitInfoEntity was found, but scrolling
		// starts either way.
		if (lotInitInfoEntity != null) {
			Utils.println("initInfoEntity:", lotInitInfoEntity.toString());
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.bet_title_str1)).append(
					lotInitInfoEntity.getTermNumber()).append(" ");
			sb.append(getString(R.string.bet_title_str2)).append(
					lotInitInfoEntity.getEndDate());
			title.setText(sb.toString());			
		}
		//设置滚动字幕固定速度
		title.init(getWindowManager());	
		title.startScroll();
	}

	@Override
	public void initMenu() {		
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				showMenuList();
			}		
		});
		
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// onConfirm runs only after validation passes, because it reads lotInitInfoEntity,
				// which checkValidate has confirmed is non-null.
				if (checkValidate()) {
					onConfirm();
					// onConfirm runs a second time on this path; in random mode that draws new
					// picks, and those newer picks are the ones sent to ActivityCreatePlan.
					if (createplan != null && createplan.isChecked()) {
						if(checkValidate()) {					
							if (additional.isSelected()) {
								Utils.showTipDialog(ActivityDaletou.this,
										"提示", "追号状态下，不能发起合买方案。");
							} else {
								onConfirm();
								Bundle b = new Bundle();
								b.putString("code", prop.getProperty("daletoucode"));
								b.putString("multiples", String.valueOf(multi.getCurrentValue()));
								b.putString("plan", getBetPlan());
								b.putString("group", "1");
								b.putInt("lotamount", getLotteryCount());
								b.putString("lotmoneyamount", String.valueOf(getLotteryCount() * CurrentPrice));
								Intent in_createPlan = new Intent(ActivityDaletou.this, ActivityCreatePlan.class);
								in_createPlan.putExtras(b);
								startActivity(in_createPlan);
							}
						}
					} else {
						// When no group-buy plan is requested, the dialog shows the text from
						// onConfirm, and its OK button submits the bet through doSomething.
						AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDaletou.this);
						builder.setTitle(getString(R.string.bet_confirm));
						builder.setMessage(showInfo.toString());
						builder.setPositiveButton(getString(R.string.OK),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										doSomething(ActivityDaletou.this);
									}
								});
						builder.setNegativeButton(getString(R.string.CANCEL),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
						builder.show();
					}
				}
			}		
		});
	}
	
	private void showMenuList() {
		// The order of these items must match the switch indices below: 0 returns, 1 opens help, 2
		// starts a group-buy plan, 3 cancels.
		String[] menu = new String[]{
				getString(R.string.RETURN), 
				getString(R.string.HELP), 
				getString(R.string.CREATEPLAN), 
				getString(R.string.CANCEL)
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDaletou.this);
		builder.setTitle(R.string.MENU);
		builder.setItems(menu, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:	
					ActivityDaletou.this.finish();
					break;
				case 1:					
					Intent in = new Intent(ActivityDaletou.this, ActivityHelpinfo.class);
					in.putExtra("btncode", MainBasicActivity.BTN_HELP_HOWTOPLAY_DALETOU);
					ActivityDaletou.this.startActivity(in);
					break;
				case 2:
					// Uses the same group-buy launch as the ok button when its createplan box is
					// checked.
					if(checkValidate()) {					
						if (additional.isSelected()) {
							Utils.showTipDialog(ActivityDaletou.this,
									"提示", "追号状态下，不能发起合买方案。");
						} else {
							onConfirm();
							Bundle b = new Bundle();
							b.putString("code", prop.getProperty("daletoucode"));
							b.putString("multiples", String.valueOf(multi.getCurrentValue()));
							b.putString("plan", getBetPlan());
							b.putString("group", "1");
							b.putInt("lotamount", getLotteryCount());
							b.putString("lotmoneyamount", String.valueOf(getLotteryCount() * CurrentPrice));
							Intent in_createPlan = new Intent(ActivityDaletou.this, ActivityCreatePlan.class);
							in_createPlan.putExtras(b);
							startActivity(in_createPlan);
						}		
					}
					break;
				case 3:
					dialog.dismiss();
					break;
				default:					
					break;
				}
			}
		});
		builder.show();	
	}

	public boolean checkValidate() {
		boolean valid = true;
		// Checks run in order: missing lottery info first, then the zone minimums with the front
		// zone checked first, then the 10000-bet cap. Only the first failure shows a tip.
		if (initinfo == null || lotInitInfoEntity == null) {
			valid = false;
			Utils.showTipDialogRtn(this, "提示", "网络连接失败.");
		} else {	
			if (!rand.isSelected()) {	
				if (isZhixuan && frontzone_ballspanel.getSelectedQuality() < FRONTZONEMINQUALITY) {
					Utils.showTipDialog(this, getString(R.string.errtips), 
							getString(R.string.sportslottery_daletou_err01));
					valid = false;
				} else if (backzone_ballspanel.getSelectedQuality() < BACKZONEMINQUALITY) {
					Utils.showTipDialog(this, getString(R.string.errtips), 
							getString(R.string.sportslottery_daletou_err02));
					valid = false;
				}
			}
			
			if (valid && getLotteryCount() > LOTTERYQUALITYMAX) {
				Utils.showTipDialog(this, getString(R.string.errtips), 
						getString(R.string.bet_all_err01));
				valid = false;
			}	
		}		
		
		return valid;
	}	
	
	public void onConfirm() {
		// Needs lotInitInfoEntity to be non-null, so it must be called after checkValidate returns
		// true.
		showInfo = new StringBuffer();	
		showInfo.append(getString(R.string.bet_title_str1)).append(
				lotInitInfoEntity.getTermNumber()).append("\n");
		showInfo.append(getString(R.string.bet_title_str2)).append(
				lotInitInfoEntity.getEndDate()).append("\n");
		showInfo.append(getString(R.string.bet_status_str1)).append(
				getLotteryCount()).append("\n");
		showInfo.append(getString(R.string.bet_status_str2)).append(
				getLotteryCount() * CurrentPrice).append("\n");
		showInfo.append(getString(R.string.bet_account_balance)).append(
				Utils.isLogin() ? UtilsLottery.formatFloat(Utils.getUserEntity().getAvailableBalance()) : getString(R.string.user_status_logout)).append("\n");
		
		if (rand.isSelected()) {			
			// Each call draws a fresh set of random picks and replaces rand_vec.
			rand_vec = getRandVec(rand.getCurrentValue());
			showInfo.append(getString(R.string.bet_random_str));
			for (int j = 0; rand_vec != null && j < rand_vec.size(); j++) {
				showInfo.append(rand_vec.get(j)).append("\n");
			}
		}			
	}
	
	protected Vector<String> getRandVec(int size) {	
		Vector<String> vec = new Vector<String>(size);
		if (isZhixuan) {
			Vector<String> vec_front = LotteryMath.getSportsLotteryRandomValues(
					size, FRONTZONEMINQUALITY, 1, 35);
			Vector<String> vec_back = LotteryMath.getSportsLotteryRandomValues(
					size, BACKZONEMINQUALITY, 1, 12);
			// Entry i joins the i-th front pick and the i-th back pick with "|", giving strings of
			// the form front|back.
			for (int i = 0; i < size; i++) {
				StringBuffer sb = new StringBuffer();			
				sb.append(vec_front.get(i)).append("|").append(vec_back.get(i));				
				vec.add(i, sb.toString());
			}		
			return vec;
		} else {
			// In back-zone-only mode the back-zone draws are returned directly, and the pre-sized
			// vector is dropped.
			vec = LotteryMath.getSportsLotteryRandomValues(
					size, BACKZONEMINQUALITY, 1, 12);
		}
		return vec;
	}
	
	public String getBetPlan() {
		StringBuffer sb = new StringBuffer();
		// Random plans are one entry per pick, followed by "|1|1|1" (front and back) or "|1|2|1"
		// (back only) and separated by ";", with the last separator removed.
		if (rand.isSelected()) {
			if (isZhixuan) {
				for (int i = 0; i < rand_vec.size(); i++) {
					sb.append(rand_vec.get(i)).append("|1|1|1").append(";");
				}
			} else {
				for (int i = 0; i < rand_vec.size(); i++) {
					sb.append(rand_vec.get(i)).append("|1|2|1").append(";");
				}		
			}
			sb.deleteCharAt(sb.length() - 1);
		} else {
			if (isZhixuan) {
				// A manual plan reads front|back|1|1|n, or back|1|2|n in back-zone-only mode, with
				// the balls zero-padded and separated by commas.
				sb.append(vector2String(frontzone_ballspanel.getSelectedBalls(),",",true)).append("|");
				sb.append(vector2String(backzone_ballspanel.getSelectedBalls(),",",true)).append("|");
				sb.append("1|1|");		
			} else {
				sb.append(vector2String(backzone_ballspanel.getSelectedBalls(),",",true)).append("|");
				sb.append("1|2|");			
			}
			// n is the single-ticket count, found by dividing the total by multi × additional:
			// multi 2, additional 3 and 36 bets give 6.
			sb.append(getLotteryCount() / (multi.getCurrentValue() * additional.getCurrentValue()));
		}
		return sb.toString();
	}
	
	public void doSomething(Context context) {
		if (Utils.isLogin()) {
			final Dialog progressDialog2 = 
				ProgressDialog.show(context,
				getString(R.string.progress_view_title),
				getString(R.string.progress_view_bet_message));			
			// The Handler is created on the calling UI thread, so run, which is posted from the
			// network thread, dismisses the dialog and shows tips on that thread.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				public void run() {					
					progressDialog2.dismiss();											
					// Handles the reply by its prefix: null means no connection, "01" and "02" are
					// bet failures, "20" is a session timeout, "00" is success, and anything else
					// counts as a connection failure.
					if (responseTmp == null) {
						Utils.showTipDialog(ActivityDaletou.this,
							getString(R.string.errtips),
							getString(R.string.connfailed));
					} else if (responseTmp.startsWith("01")) {							
						Utils.showTipDialog(ActivityDaletou.this,
								getString(R.string.tipstitle),
								getString(R.string.bet_failed01));
					} else if (responseTmp.startsWith("02")) {							
						Utils.showTipDialog(ActivityDaletou.this,
								getString(R.string.tipstitle),
								getString(R.string.bet_failed02));
					} else if (responseTmp.startsWith("20")) {
						doSessionTimeout();
					} else if (responseTmp.startsWith("00")) {
						// On success the first token is skipped, the second is the available
						// balance and the third is the points; both are stored on the user entity
						// before freshUI resets the screen.
						StringTokenizer tokenizer = new StringTokenizer(
								responseTmp,
								UtilsLottery.getResponseSeprator());
						tokenizer.nextToken(); 
						StringBuffer sb = new StringBuffer();
						sb.append(getString(R.string.bet_success)).append("\n");
						String token = tokenizer.nextToken();// 可用余额							
						Utils.getUserEntity().setAvailableBalance(Double.parseDouble(token));
						sb.append(getString(R.string.account_accountdetail_available)).append(":").append(token).append("\n");	
						token = tokenizer.nextToken();// 可用积分	
						Utils.getUserEntity().setPoints(Integer.parseInt(token));
						sb.append(getString(R.string.account_accountdetail_points)).append(":").append(token).append("\n");
						freshUI();
						Utils.showTipDialog(ActivityDaletou.this,
								getString(R.string.tipstitle),
								sb.toString());							
					}else {							
						Utils.showTipDialog(ActivityDaletou.this,
								getString(R.string.errtips),
								getString(R.string.connfailed));
					}				
				}
			};
			
			new Thread() {						
				public void run() {
					INetLottery i = (INetLottery)NetFactory.create("INetLottery");
					// The additional value is sent only while its RangeBox is selected, otherwise
					// null; the plan is built from rand_vec as left by the latest onConfirm.
					responseTmp = i.reqBet(
							prop.getProperty("daletoucode"),
							getBetPlan(),
							String.valueOf(multi.getCurrentValue()),
							additional.isSelected() ? String.valueOf(additional.getCurrentValue()) : null,
							isAdditional
						);
						Utils.println("response=", responseTmp == null ? "null": responseTmp);
						handler.post(run);
					}
				}.start();

		} else {
			// When logged out, login opens for a result; a RESULT_OK in onActivityResult calls
			// doSomething again with the same selections.
			Intent in_login = new Intent(context, ActivityLogin.class);
			startActivityForResult(in_login, CMD_LOGIN);
		}
	}
	
	private void freshUI() {
		// Rebuilds the current mode's layout, which clears the picks and the random state, returns
		// the price to 2 and shows a zero status.
		if (isZhixuan) {
			zhixuan_Module();			
		}else {
			_12s2_Module();
		}
	}		

	
	/**
	 * Joins the numbers with the separator and drops the last separator; with hasZero, [3,12] and
	 * "," give "03,12". A null vector returns null.
	 */
	protected String vector2String(Vector<Integer> vec, String separator, boolean hasZero) {
		if (vec != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < vec.size(); i++) {
				int tmp = vec.get(i).intValue();
				if (hasZero && tmp < 10) {
					sb.append("0");
				} 
				sb.append(tmp);
				sb.append(separator);
			}
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		} else {
			return null;
		}
	}		
	
	@Override
	protected void initContent() {
	}
	
	@Override
	public Activity getActivity() {
		return ActivityDaletou.this;
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.println("onActivityResult:", "start");
		if (requestCode == CMD_LOGIN) {
			//登录成功
			if(resultCode == Activity.RESULT_OK) {
				Utils.println("doSomething=", "running");
				doSomething(ActivityDaletou.this);
			}
		} else if (requestCode == CMD_LOGIN_ATTENDPLAN) {
			if(resultCode == Activity.RESULT_OK) {
				// Reads lottype, recordtype and pagenum back from the result Intent and resumes
				// opening the group-buy list.
				Bundle b = data.getExtras();
				doAttendPlan(b.getString("lottype"), b.getString("recordtype"), b.getString("pagenum"));
			}
		}
	}
	
	public void doAttendPlan(String lottype, String recordtype, String pagenum){
		// The same three values go to the list screen when logged in, or to the login screen
		// together with CMD_LOGIN_ATTENDPLAN when logged out.
		Bundle b_tmp = new Bundle();
		b_tmp.putString("lottype", lottype);
		b_tmp.putString("recordtype", recordtype);
		b_tmp.putString("pagenum", pagenum);
		
		if (Utils.isLogin()) {
			Intent in = new Intent(ActivityDaletou.this.getActivity(), ActivityAttendPlanList.class);
			in.putExtras(b_tmp);
			startActivity(in);		
		} else {
			Intent in = new Intent(ActivityDaletou.this.getActivity(), ActivityLogin.class);
			in.putExtras(b_tmp);
			startActivityForResult(in, CMD_LOGIN_ATTENDPLAN);
		}
	}

	@Override
	protected Context getContext() {
		return ActivityDaletou.this;
	}
	
}
