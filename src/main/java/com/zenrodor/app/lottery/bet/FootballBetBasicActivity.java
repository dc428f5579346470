/*
 * Runs the bet-placing screen for a football lottery. Subclasses supply the lottery code, bet
 * plan, bet count and a post-success refresh; this class fills the term header, validates the
 * count, builds the confirmation text and submits the bet. The confirm button runs checkValidate,
 * then onConfirm. A checked group-buy box hands the plan to a plan-creation screen; otherwise a
 * confirm dialog leads to doSomething. doSomething sends the request on a worker thread, stores
 * the reply in responseTmp and posts a Runnable back to parse it. Users who are not logged in go
 * to login, and onActivityResult resumes the pending action after a successful login.
 */
package com.zenrodor.app.lottery.bet;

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
import com.zenrodor.app.lottery.common.BasicActivity;
import com.zenrodor.app.lottery.common.MainBasicActivity;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.app.lottery.common.model.FootballInitInfoEntity;
import com.zenrodor.app.lottery.common.model.InitInfoEntity;
import com.zenrodor.app.lottery.groupbet.ActivityAttendPlanList;
import com.zenrodor.app.lottery.help.ActivityHelpinfo;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.List;
import java.util.StringTokenizer;

/**
 * 竞彩足球--投注页
 */
public abstract class FootballBetBasicActivity extends BasicActivity {
	
	/**
	 * 登录标识
	 */
	public static final int CMD_LOGIN = 0xff06;
	
	/**
	 * 每单最大投注量
	 */
	public static final int LOTTERYQUALITYMAX = 10000;
	
	/**
	 * 竞彩足球的场次总数
	 */
	public static final int MATCHTOTAL = 14;
	
	/**
	 * 注单价格
	 */
	public static final int PRICE = 2;
	
	/**
	 * 响应报文，投注用
	 */
	protected String responseTmp = null;
	
	/**
	 * 当前期次实体
	 */
	protected FootballInitInfoEntity footballInitInfoEntity = null;
	
	/**
	 * 投注倍数选择控件
	 */
	protected RangeBox multi = null;
	
	/**
	 * 合买设置标识
	 */
	protected CheckBox createplan = null;
	
	/**
	 * 菜单按钮
	 */
	protected ImageButton menu = null;
	
	/**
	 * 确定按钮 
	 */
	protected ImageButton ok = null;
	
	/**
	 * 期次信息
	 */
	protected MarqueeTextView header = null;
	
	/**
	 * 投注信息
	 */
	protected TextView status = null;
	
	/**
	 * 确认信息 （务必在填充期次信息的时候填充该项信息，方面后面的投注信息确认）
	 */
	protected StringBuffer showInfo = null;
	
	/**
	 * 获取 <code>lottype</code>
	 * @return String lottype
	 */
	protected abstract String getLotCode();
	
	/**
	 * 获取投注号码
	 * @return String
	 */
	protected abstract String getBetPlan();

	/**
	 * 获取投注注数
	 * @return int
	 */
	protected abstract int getLotteryCount();
	
	/**
	 * 获取 <code>initinfo</code>
	 * @return InitInfoEntity.LotInitInfoEntity initinfo
	 */
	protected InitInfoEntity.LotInitInfoEntity getLotInitInfoEntity(){
		// The loop reads exactly the first two entries of the list, so the list must hold at least
		// two. It returns the entry whose lottery type equals getLotCode(), or null when neither
		// matches or no entity is loaded.
		if(footballInitInfoEntity!=null){
			footballInitInfoEntity.getLotInitInfoNumber();
			List<InitInfoEntity.LotInitInfoEntity> lotInitInfos = footballInitInfoEntity.getLotInitInfoList();
			for(int i=0;i<2;i++){
				InitInfoEntity.LotInitInfoEntity lot = lotInitInfos.get(i);
				if(lot.getLotType().equals(getLotCode())){
					return lot;
				}
			}
		}
		return null;
	}
	
	@Override
	protected void initPost() {
		super.initPost();
		// If the extra is absent the field stays null, and checkValidate later reports this as a
		// network failure.
		footballInitInfoEntity = (FootballInitInfoEntity)bundle.get("footballInitInfo");
	}
	
	/**
	 * 填充期次信息
	 */
	@Override
	protected void initTitle() {
		// The header text is replaced only when a matching term entry exists, but scrolling is
		// restarted either way.
		InitInfoEntity.LotInitInfoEntity initInfo = getLotInitInfoEntity();
		if (initInfo != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.bet_title_str1)).append(initInfo.getTermNumber()).append(" ");
			sb.append(getString(R.string.bet_title_str2)).append(initInfo.getEndDate());
			// A running scroll is stopped before its text is swapped, so the new term and end date
			// start scrolling from a fresh state.
			if (header.isStarting) {
				header.stopScroll();
				header.clearComposingText();
			}
			Utils.println("sb.toString()="+sb.toString());
			header.setText(sb.toString());
		}
		header.init(getWindowManager());
		header.startScroll();// 字符串滚动

	}
	
	/**
	 * 进行页面元素校验
	 * 
	 * @return boolean
	 */
	protected boolean checkValidate(boolean showTips){
		// Checks run in order: a missing entity first, then the count limit. A count of 10000
		// passes and 10001 fails. With showTips false the check is silent, as used for the second
		// check in the group-buy branch.
		boolean result = true;
		//数据不存在
		if(footballInitInfoEntity == null){
			result = false;
			//弹出提示
			if(showTips){
				Utils.showTipDialog(getContext(),
						"提示",
						"网络连接失败.");
			}
		}else if(getLotteryCount() > LOTTERYQUALITYMAX){
			result = false;
			if(showTips){
				Utils.showTipDialog(getContext(),
						getString(R.string.errtips),
						getString(R.string.bet_all_err01));
			}
		}
		return result;
	};
	
	@Override
	protected void initMenu(){
		//menu按钮
		menu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showMenuList(getContext(),ActivityHelpinfo.class);
			}
        });
		
		//确定按钮
		ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(checkValidate(true)){
					// showInfo is rebuilt here, before either branch, so the confirm dialog below
					// always shows the current count and balance.
					onConfirm();
					if (createplan != null && createplan.isChecked()) {// 判断合买标识是否为选中状态
						//1.进行页面元素校验
						if(checkValidate(false)){
							//进行页面确认信息的刷新
							onConfirm();
							//2.进行合买方案设置之前的内容处理，进行页面跳转
							Bundle b = new Bundle();
							b.putString("code", getLotCode());
							b.putString("multiples", String.valueOf(multi.getCurrentValue()));
							b.putString("plan", getBetPlan());
							b.putString("group", "1");
							b.putInt("lotamount", getLotteryCount());
							// The money amount is count times PRICE, e.g. 3 bets gives "6". The
							// multiplier travels separately in "multiples" and is not applied to
							// this figure here.
							b.putString("lotmoneyamount", String.valueOf(getLotteryCount()*PRICE));
							Intent in_createPlan = new Intent(getContext(), ActivityCreatePlan.class);
							in_createPlan.putExtras(b);
							startActivity(in_createPlan);
						}
					} else {// 否者，直接执行投注
						//1.弹出提示框
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setTitle(getString(R.string.bet_confirm));
						// showInfo comes from the onConfirm call just above. Only the positive
						// button submits the bet.
						builder.setMessage(showInfo.toString());
						builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								// 点击确定后直接执行投注操作
								// 刷新界面数据,显示可用余额等
								doSomething();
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
				}
			}
        });
	}
	
	/**
	 * 设置Menu列表点击事件 
	 * @param toActivity 帮助页面
	 */
	private void showMenuList(final Context context, final Class<?> toActivity) {
		// The item order must match the indices 0 to 2 handled in the switch below.
		final String[] menu = new String[] {
			getString(R.string.RETURN),//返回
			getString(R.string.HELP),//帮助
			getString(R.string.CANCEL),//取消
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.MENU);
		builder.setItems(menu, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
					case 0:
						finish();
						break;
					case 1:
						Intent in = new Intent(context, toActivity);
						//帮助请求码
						if(getLotCode()!=null&&getLotCode().equals("80")){
							in.putExtra("btncode", MainBasicActivity.BTN_HELP_HOWTOPLAY_WINORLOSE);
						}else if(getLotCode()!=null&&getLotCode().equals("81")){
							in.putExtra("btncode", MainBasicActivity.BTN_HELP_HOWTOPLAY_OPTIONAL9);
						}
						startActivity(in);
						break;
					case 2:
						dialog.dismiss();
						break;
					default:
						break;
				}
			}
		});
		builder.show();
	}
	
	/**
	 * 填充投注信息
	 */
	protected void setStatus(int amount) {
		// Builds one status line, e.g. amount 5 shows 5 bets and a money value of 10.
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.bet_status_str1)).append(amount)
				.append("  ");
		sb.append(getString(R.string.bet_status_str2)).append(
				amount * PRICE);
		status.setText(sb.toString());
	}
	
	// 倍数变化事件
	protected RangeBox.OnValueChangedListener mOnValueChangedListener = new RangeBox.OnValueChangedListener() {
		@Override
		public void onValueChanged(RangeBox view, int newValue) {
			// The status is recomputed from getLotteryCount(), so whether the multiplier affects
			// it depends on the subclass implementation.
			setStatus(getLotteryCount());
		}
	};
	
	/**
	 * 投注确认信息
	 */
	protected void onConfirm() {
		// Resetting first means that, when no term entry matches, the confirm dialog gets an empty
		// message rather than stale text.
		showInfo = new StringBuffer();
		InitInfoEntity.LotInitInfoEntity initinfo = getLotInitInfoEntity();
		if (initinfo != null) {
			showInfo = new StringBuffer();
			showInfo.append(getString(R.string.bet_title_str1) + initinfo.getTermNumber()).append("\n");// 期次
			showInfo.append(getString(R.string.bet_title_str2) + initinfo.getEndDate()).append("\n");// 截止时间
			showInfo.append(getString(R.string.bet_status_str1) + getLotteryCount()).append("\n");// 投注注数
			// Shows the balance only when logged in; otherwise a logged-out label replaces the
			// amount.
			showInfo.append(getString(R.string.bet_status_str2) + getLotteryCount()* PRICE).append("\n");// 投注金额
			 // 当前账户余额
			showInfo.append(getString(R.string.bet_account_balance)+ (Utils.isLogin() ? UtilsLottery.formatFloat(Utils.getUserEntity().getAvailableBalance()): getString(R.string.user_status_logout)))
							.append("\n");
		}
	}
	
	/**
	 * 投注动作
	 */
	public void doSomething(){
		// Without a login, the bet is deferred: the login screen returns through onActivityResult
		// with CMD_LOGIN, which calls this method again.
		if (Utils.isLogin()) {// 登陆状态时，处理投注请求
			/**
			 * 提示进度
			 */
			final Dialog progressDialog = ProgressDialog.show(
					getContext(),// Context
					getString(R.string.progress_view_title),
					getString(R.string.progress_view_bet_message));
			/**
			 * 请求完成后的UI刷新
			 */
			final Handler handler = new Handler();// 用于刷新UI
			// The Handler is created on the calling thread, so this Runnable runs there and can
			// touch dialogs and views.
			final Runnable run = new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					
					// Reply prefixes are dispatched as follows: null or an unknown prefix means
					// connection failure, "01" and "02" are bet failures, "20" triggers the
					// session-timeout handling, and "00" is success.
					if (responseTmp == null) {
						
						Utils.showTipDialog(getContext(),
								getString(R.string.errtips),
								getString(R.string.connfailed));
						
					} else if (responseTmp.startsWith("01")) {
						
						Utils.showTipDialog(getContext(),
								getString(R.string.tipstitle),
								getString(R.string.bet_failed01));// 投注失败
						
					} else if (responseTmp.startsWith("02")) {
						
						Utils.showTipDialog(getContext(),
								getString(R.string.tipstitle),
								getString(R.string.bet_failed02));// 投注失败
						
					} else if (responseTmp.startsWith("20")) {
						
						doSessionTimeout();// 检测用户登陆凭证
						
					} else if (responseTmp.startsWith("00")) {
						
						// A success reply must hold at least three tokens: the flag, then the
						// available balance parsed as double, then the points parsed as int.
						StringTokenizer tokenizer = new StringTokenizer(responseTmp,UtilsLottery.getResponseSeprator());
						
						tokenizer.nextToken();//投注成功标志
						
						StringBuffer sb = new StringBuffer();
						sb.append(getString(R.string.bet_success)).append("\n");//“投注成功”

						String token = tokenizer.nextToken();
						Utils.getUserEntity().setAvailableBalance(Double.parseDouble(token));
						sb.append(getString(R.string.account_accountdetail_available)).append(":").append(token).append("\n");//可用余额
						
						token = tokenizer.nextToken(); //total_points
						Utils.getUserEntity().setPoints(Integer.parseInt(token));
						sb.append(getString(R.string.account_accountdetail_points)).append(":").append(token).append("\n");//我的积分
						
						// Called after the user entity is updated, so subclasses refreshing their
						// views read the new balance and points.
						freshUI();//刷新各个控件显示数字
						
						// 投注成功后，弹出提示信息
						Utils.showTipDialog(getContext(),
								getString(R.string.tipstitle),
								sb.toString());
						
					} else {
						
						Utils.showTipDialog(getContext(),
								getString(R.string.errtips),
								getString(R.string.connfailed));//没有网络
						
					}

				}
			};
			/**
			 * spawn a thread
			 */
			new Thread() {
				public void run() {
					// The network request runs off the calling thread. responseTmp is written here
					// and read only after handler.post hands control back.
					INetLottery netLottery = (INetLottery) NetFactory.create("INetLottery");
					responseTmp = netLottery.reqBet(
							getLotCode(),// 编号
							getBetPlan(),// 投注号码
							String.valueOf(multi.getCurrentValue()), // 投注倍数
							null);
					Utils.println("response=",responseTmp==null?"null":responseTmp);
					// Posting happens after responseTmp is assigned, so the Runnable always sees
					// this request's reply, including null on failure.
					handler.post(run);
				}
			}.start();
		} else {// 用户未登陆，跳转到登陆界面
			// 跳转到登录界面
			Intent in_login = new Intent(getContext(), ActivityLogin.class);
			// The request code CMD_LOGIN lets onActivityResult tell a resumed bet apart from the
			// attend-plan login flow.
			startActivityForResult(in_login, CMD_LOGIN);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.println("onActivityResult:","start");
		// A cancelled or failed login leaves both flows without action.
		if (requestCode == CMD_LOGIN) {// 根据请求标志进行相关的操作
			if (resultCode == RESULT_OK) {
				Utils.println("doSomething=","running");
				doSomething();
			}
		}else if(requestCode == LOGIN_CMD){
			if(resultCode == RESULT_OK){
				// data is read without a null check, so a RESULT_OK return for LOGIN_CMD must
				// carry extras holding lottype, recordtype and pagenum.
				Bundle b = data.getExtras();
				doAttendPlan(b.getString("lottype"), b.getString("recordtype"), b.getString("pagenum"));
			}
		}
	}
	
	/**
	 * 跳转到参与列表页面
	 */
	public void doAttendPlan(String lottype,String recordtype,String pagenum){
		// The same bundle is attached to both the list intent and the login intent, so the three
		// values survive the login round trip and come back through onActivityResult.
		Bundle b_tmp = new Bundle();
		b_tmp.putString("lottype", lottype);
		b_tmp.putString("recordtype", recordtype);
		b_tmp.putString("pagenum", pagenum);
		if (Utils.isLogin()) {// 检测用户是否已经登陆
			Intent in = new Intent(getActivity(), ActivityAttendPlanList.class);
			in.putExtras(b_tmp);
			startActivity(in);
		} else {// 用户未登陆，跳转到登陆界面
			Intent in = new Intent(getActivity(), ActivityLogin.class);
			in.putExtras(b_tmp);
			startActivityForResult(in, LOGIN_CMD);
		}
	}
	
	/**
	 * 主要用于投注成功后，数据的刷新流程
	 */
	protected abstract void freshUI();
}
