/*
 * Shows a game recharge order taken from the "gameRechargeParem" bundle entry and lets the user
 * pay it from the E-point balance or place a pre-order for another payment method. initVariable
 * binds the views and initContent fills them and wires both pay buttons, so initContent depends on
 * running after initVariable. Each pay method shows a progress dialog and runs its network request
 * on a new thread that stores the reply in the inherited response field. It then posts a Runnable
 * through a Handler made on the calling thread, and that Runnable parses the XML and opens the
 * next screen or shows an error.
 */
package com.zenrodor.app.gamecard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.pay.PayFail;
import com.zenrodor.app.pay.PayOther;
import com.zenrodor.app.pay.PaySuccess;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.app.common.GameRechargeParamEntity;
import com.zenrodor.model.xmlparse.GameBalancePayResult;
import com.zenrodor.model.xmlparse.OrderPayTypeListEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class ActivityGameDetail extends BasicActivity{
	
	TextView name;
	TextView price;
	TextView num;
	TextView recharegeNum;
	TextView payment;//支付金额
	TextView ebalance;//e点余额
    TextView availablebalance;//E点可用余额
	
	LinearLayout area_LL;
	LinearLayout server_LL;
	LinearLayout notice_LL;
	/**
	 * 填写的区服信息
	 */
	TextView gamearea;
	TextView gameserver;
	
	ImageButton balance;
	ImageButton otherpay;
	
	
	/**
	 * Order details read from the bundle in initContent; it stays null if the entry is missing,
	 * and that case disables the balance button.
	 */
	GameRechargeParamEntity gameRechargeParem=null;
	

	protected Activity getActivity() {
		return this;
	}

	protected Context getContext() {
		return this;
	}
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Appends this screen's trace code to the inherited tracert builder; the click handlers
		// later append their own sub-codes to the same builder.
		tracert.append(",").append("BU09P05");
		setContentView(R.layout.zenrodor_v3_game_detail);
		init();
	}
	

	@Override
	protected void initVariable() {
		// Binds the inherited bottom-menu buttons from this layout alongside the screen's own
		// views.
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);// 首页
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);// 服务
		accountMenu = (ImageButton) findViewById(R.id.menu_account);// 账户
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);// 充值
		moreMenu = (ImageButton) findViewById(R.id.menu_more);//更多
		
		
		name=(TextView)findViewById(R.id.gamename);
		price=(TextView)findViewById(R.id.value);
		num=(TextView)findViewById(R.id.num);
		
		area_LL=(LinearLayout)findViewById(R.id.gameArea);
		server_LL=(LinearLayout)findViewById(R.id.gameServer);
		
		gamearea=(TextView)findViewById(R.id.area);
		gameserver=(TextView)findViewById(R.id.server);
		recharegeNum=(TextView)findViewById(R.id.account);
		
		payment=(TextView)findViewById(R.id.payment);
		ebalance=(TextView)findViewById(R.id.balance);
		availablebalance=(TextView)findViewById(R.id.available);
		notice_LL=(LinearLayout)findViewById(R.id.notice);
		
		balance=(ImageButton)findViewById(R.id.balancepay);
		otherpay=(ImageButton)findViewById(R.id.otherpay);
		
		
		
	}

	@Override
	protected void initContent() {
		// bundle is an inherited field, and the order comes from its "gameRechargeParem" entry.
		gameRechargeParem=(GameRechargeParamEntity)bundle.getSerializable("gameRechargeParem");
		if(gameRechargeParem!=null){
			name.setText(gameRechargeParem.getGoodsname());
			
			price.setText(gameRechargeParem.getGoodsprice()+"元");
			num.setText(gameRechargeParem.getGoodsnum());
			// The area and server rows are shown only when the order carries a value; a null hides
			// the whole row, while an empty string still shows the row with no text.
			if(gameRechargeParem.getGameArea()!=null){
				area_LL.setVisibility(View.VISIBLE);
				gamearea.setText(gameRechargeParem.getGameArea());
			}else{
				area_LL.setVisibility(View.GONE);
			}
			if(gameRechargeParem.getGameServer()!=null){
				server_LL.setVisibility(View.VISIBLE);
				gameserver.setText(gameRechargeParem.getGameServer());
			}else{
				server_LL.setVisibility(View.GONE);
			}
			recharegeNum.setText(gameRechargeParem.getGameUserId());
			payment.setText(gameRechargeParem.getPayment()+"元");
		}
		
		// Both balance labels show the same available balance from the current user entity.
		ebalance.setText(Utils.getUserEntity().getAvailableBalance()+"元");
		availablebalance.setText(Utils.getUserEntity().getAvailableBalance()+"元");
		
		// The balance button is enabled only when an order exists and its payment, parsed as a
		// float, is no more than the available balance. For example, payment "50" with balance
		// 30.0 shows the notice and disables the button, while payment "30" with balance 30.0
		// enables it.
		if(gameRechargeParem==null||Float.parseFloat(gameRechargeParem.getPayment())>Utils.getUserEntity().getAvailableBalance()){
			notice_LL.setVisibility(View.VISIBLE);
			balance.setEnabled(false);
			balance.setBackgroundResource(R.drawable.zenrodor_v3_balance_btn_disable);
		}else{
			notice_LL.setVisibility(View.GONE);
			balance.setEnabled(true);
			balance.setBackgroundResource(R.drawable.zenrodor_v3_balancepay_button);
		}
		
		
		// Both listeners read gameRechargeParem at click time and pass the same six order fields;
		// a disabled button gets no clicks, so this one only fires when the check above found an
		// order.
		balance.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("BU09P05-01");
				getBalancePay(gameRechargeParem.getGoodsid(),
						gameRechargeParem.getGoodsnum(),
						gameRechargeParem.getGameUserId(),
						gameRechargeParem.getGameArea(),
						gameRechargeParem.getGameServer(),
						gameRechargeParem.getPayment());
			}
		});
		
		
		otherpay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("BU09P05-02");
				getOrder(gameRechargeParem.getGoodsid(),
						gameRechargeParem.getGoodsnum(),
						gameRechargeParem.getGameUserId(),
						gameRechargeParem.getGameArea(),
						gameRechargeParem.getGameServer(),
						gameRechargeParem.getPayment());
			}
		});
	}
	
	/**e点余额支付
	 * @param goodsid 产品id
	 * @param goodsnum 数量
	 * @param useraccounts 用户编号
	 * @param area 游戏区
	 * @param server 游戏服
	 * @param money 金额
	 */
	public void getBalancePay(final String goodsid,final String goodsnum,final String useraccounts,final String area,final String server,final String money){
		// The dialog is shown before the request starts and is dismissed first thing in the posted
		// Runnable, whatever the outcome.
		final ProgressDialog progressDialog=ProgressDialog.show(getContext(), this.getString(R.string.progress_view_title), "请稍等...");
		// Created on the calling thread, so the Runnable runs on that thread's looper, where it
		// can touch views and start activities.
		final Handler handler=new Handler();
		final Runnable runnable=new Runnable(){
			public void run(){
				progressDialog.dismiss();
				// A null or empty reply gives the connection error, while a reply that does not
				// parse gives the generic network message.
				if(response!=null&&!response.equals("")){
					GameBalancePayResult gameBalancePay =  AndroidXmlParser.parseGameBalancePayResponse(response);
					if(gameBalancePay!=null){
						// Return code 0 opens PaySuccess with the "who" extra; any other code
						// opens PayFail with no extras.
						if(gameBalancePay.getReturncode()==0){
							Intent in=new Intent(getContext(),PaySuccess.class);
							// This replaces the shared bundle. The "who" value RECHARGE_GAME is 10003,
							// the same number getOrder passes to PayOther as "index".
							bundle=new Bundle();
							bundle.putInt("who", RECHARGE_GAME);
							in.putExtras(bundle);
							startActivity(in);
						}else{
							Intent in=new Intent(getContext(),PayFail.class);
							startActivity(in);
						}
					}else{
						Utils.showTipDialog(getContext(), 
								getString(R.string.errtips), "网络异常");
					}
				}else{
					Utils.showTipDialog(getContext(), 
							getString(R.string.errtips), getString(R.string.net_connect_error));
				}
			}
		};
		// The request runs off the UI thread; response is a field shared with getOrder, and the
		// Runnable reads it when it runs rather than keeping a local copy.
		new Thread(){
			@Override
			public void run() {
				INetEdsh i=(INetEdsh)NetFactory.create("INetEdsh");
				response=i.reqGameBalancePay(getContext(), goodsid, goodsnum, useraccounts, area, server, money);
				System.out.println("response==="+(response!=null?response:null));
				handler.post(runnable);
			}
		}.start();
	}
	
	
	/**游戏充值预下单
	 * @param goodsid 产品id
	 * @param goodsnum 数量
	 * @param useraccounts 用户编号
	 * @param area 游戏区
	 * @param server 游戏服
	 * @param money 金额
	 */
	public void getOrder(final String goodsid,final String goodsnum,final String useraccounts,final String area,final String server,final String money) {
		final ProgressDialog progressDialog=ProgressDialog.show(getContext(), this.getString(R.string.progress_view_title), "请稍等...");
		final Handler handler=new Handler();
		final Runnable runnable=new Runnable(){
			public void run(){
				progressDialog.dismiss();
				if(response!=null&&!response.equals("")){
					OrderPayTypeListEntity orderPayTypeList=AndroidXmlParser.parseOrderPayTypeListEntity(response);
					if(orderPayTypeList!=null){
						// On code 0 the PayOther intent is not started here but handed to
						// Utils.showTipDialogGo with the success message, carrying the parsed
						// pay-type list and "index" 10003 as the page marker.
						if(orderPayTypeList.getRtnCode()==0){
							Intent in=new Intent(getContext(),PayOther.class);
							bundle=new Bundle();
							bundle.putInt("index", 10003);//标识页面
							bundle.putSerializable("orderPayTypeList", orderPayTypeList);
							in.putExtras(bundle);
							
							Utils.showTipDialogGo(getContext(), getString(R.string.tip),"预下订单成功！",in);
						}else{
							Utils.showTipDialog(getContext(), 
									getString(R.string.errtips), "预下订单失败！");
						}
					}else{
						Utils.showTipDialog(getContext(), 
								getString(R.string.errtips), "网络异常");
					}
				}else{
					Utils.showTipDialog(getContext(), 
							getString(R.string.errtips), getString(R.string.net_connect_error));
				}
			}
		};
		new Thread(){
			@Override
			public void run() {
				INetEdsh i=(INetEdsh)NetFactory.create("INetEdsh");
				// Same background pattern as getBalancePay, but it calls reqOfcardOrder and the
				// reply is parsed as an order pay-type list.
				response=i.reqOfcardOrder(getContext(), goodsid, goodsnum, useraccounts, area, server, money);
				System.out.println(response);
				handler.post(runnable);
			}
		}.start();
	}
	

}
