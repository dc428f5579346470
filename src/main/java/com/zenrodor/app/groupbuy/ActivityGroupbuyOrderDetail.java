/*
 * Confirms a group-buy purchase. It shows the product and delivery details passed in the bundle,
 * works out the order total, and offers payment from the account balance or by another method.
 * Both payment paths follow the same steps: show a progress dialog, call the network interface on
 * a new thread, store the reply in the inherited response field, then post a Runnable through a
 * Handler that dismisses the dialog, parses the reply and moves on. balancePay opens PaySuccess or
 * PayFail. getOrder places a pre-order and, on success, passes an Intent for PayOther carrying the
 * returned payment types to a tip dialog. The balance button is enabled only when the available
 * balance covers the total.
 */
package com.zenrodor.app.groupbuy;

import android.app.Activity;
import android.app.Dialog;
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
import com.zenrodor.basic.BasicGroupBuyActivity;
import com.zenrodor.model.app.common.GroupbuyParamEntity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.OrderPayTypeListEntity;
import com.zenrodor.model.xmlparse.itom.DeliveryItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class ActivityGroupbuyOrderDetail extends BasicGroupBuyActivity {
	
	TextView name, price, num, payment,ebalance, availablebalance,
	people,phone,address,postcode;
	ImageButton balance, otherpay;

	
	GroupbuyParamEntity groupbuyParam =null;
	DeliveryItem deliverydetail = null;
	LinearLayout notice = null;
	boolean isPayDirect = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU04P05");
		setContentView(R.layout.zenrodor_v3_tuangou_orderdetail);
		init();
	}
	
	protected void initVariable(){
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		groupbuysort=(ImageButton)findViewById(R.id.menu_groupbuysort);
		mygroupbuyMenu=(ImageButton)findViewById(R.id.menu_mygroupbuy);
		accountMenu= (ImageButton) findViewById(R.id.menu_account);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		
		name=(TextView)findViewById(R.id.name);
		price=(TextView)findViewById(R.id.price);
		num=(TextView)findViewById(R.id.num);
		payment=(TextView)findViewById(R.id.payment);
		ebalance=(TextView)findViewById(R.id.balance);
		availablebalance=(TextView)findViewById(R.id.available);
		people=(TextView)findViewById(R.id.people);
		phone=(TextView)findViewById(R.id.phonenum);
		address=(TextView)findViewById(R.id.address);
		postcode=(TextView)findViewById(R.id.postcode);
		notice=(LinearLayout)findViewById(R.id.notice);
		
		balance=(ImageButton)findViewById(R.id.balancepay);
		otherpay=(ImageButton)findViewById(R.id.otherpay);
	}
	
	protected void initContent(){
		// Both "groupbuydetail" and "deliveryinfo" must be in the bundle; a missing one makes the
		// setText calls below fail.
		groupbuyParam = (GroupbuyParamEntity) bundle
				.getSerializable("groupbuydetail");
		deliverydetail = (DeliveryItem) bundle.getSerializable("deliveryinfo");
		name.setText(groupbuyParam.getGoodsname());
		price.setText(UtilsEdsh.formatFloat2dot(groupbuyParam.getGoodsprice())+"元");
		num.setText(groupbuyParam.getGoodsnum());
		people.setText(deliverydetail.getDeliveryPeople());
		phone.setText(deliverydetail.getDeliveryPhone());
		address.setText(deliverydetail.getDeliveryAdress());
		postcode.setText(deliverydetail.getDeliveryZipcode());
		// The total is price times quantity, e.g. "12.5" × "3" gives 37.5 before formatting. The
		// price must parse as a double and the quantity as an int.
		payment.setText((UtilsEdsh.formatFloat2dot(Double.parseDouble(groupbuyParam.getGoodsprice())*Integer.parseInt(groupbuyParam.getGoodsnum())))+"");
		// Both fields show the same available balance from the shared user entity.
		ebalance.setText(Utils.getUserEntity().getAvailableBalance()+"元");
		availablebalance.setText(Utils.getUserEntity().getAvailableBalance()+"元");
		
		// balance payment only when the balance covers the whole order
		if (Double.parseDouble(groupbuyParam.getGoodsprice())*Integer.parseInt(groupbuyParam.getGoodsnum())>Utils.getUserEntity().getAvailableBalance()) {
			// Only a total strictly above the balance disables the button, so a total of 37.5 with
			// a balance of 37.5 still allows balance payment.
			notice.setVisibility(View.VISIBLE);
			balance.setBackgroundResource(R.drawable.zenrodor_v3_balance_btn_disable);
			balance.setEnabled(false);
		}else{
			notice.setVisibility(View.GONE);
			balance.setBackgroundResource(R.drawable.zenrodor_v3_balance_btn);
			balance.setEnabled(true);
		}
		
		balance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tracert.append(",").append("BU04P05-01");
				// The goods id is sent as the activity id, and the note is always empty from this
				// screen.
				balancePay(groupbuyParam.getGoodsid(), groupbuyParam.getGoodsnum(), deliverydetail.getDeliveryId(), "", deliverydetail.getDeliveryPhone());
			}
		});
		otherpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tracert.append(",").append("BU04P05-02");
				// Same arguments as balancePay, but this sends a pre-order request instead of
				// charging the balance.
				getOrder(groupbuyParam.getGoodsid(), groupbuyParam.getGoodsnum(), deliverydetail.getDeliveryId(), "", deliverydetail.getDeliveryPhone());
			}
		});
		
		groupbuysort.setOnClickListener(new View.OnClickListener() {//分类
			@Override
			public void onClick(View v) {
				tracert.append(",").append("GR-02");
				getGroupbuyClassList(cityid);
			}
		});
		
	}
	

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {	
		return this;
	}
	
	
	
	private void balancePay(final String actId,final String num,final String mailId, final String note,final String phone){
		final Dialog progressDialog = ProgressDialog.show(getContext(), null,
				"请稍候...");
		// Bound to the thread that calls balancePay, which is the UI thread when it is called from
		// the click listener.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {

					HeadOnlyObject groupbuyTuanList = AndroidXmlParser
							.parseHeadOnlyResponse(response);
					Utils.println("groupbuyTuanList====" + groupbuyTuanList);
					// A return code of 0 opens PaySuccess. Any other code, or a null parse result,
					// opens PayFail. An exception while parsing shows a network error instead.
					if (groupbuyTuanList != null
							&& groupbuyTuanList.getRtnCode() == 0) {
						in = new Intent(getContext(), PaySuccess.class);
						startActivity(in);
					} else {
						in = new Intent(getContext(), PayFail.class);
						startActivity(in);
					}

				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip), "网络连接错误！");
				}

			}
		};

		Thread t = new Thread() {
			public void run() {

				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// The reply goes into the shared response field, which the posted Runnable reads
				// after this assignment.
				response=	i.reqGetBalancePay(getContext(), actId,num,mailId,note,phone);
				
				handler.post(run);
			}
		};
		t.start();
	}
	
	private void getOrder(final String actId,final String num,final String mailId, final String note,final String phone){
		final Dialog progressDialog = ProgressDialog.show(getContext(), null,
				"请稍候...");

		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {

					OrderPayTypeListEntity orderPayTypeList = AndroidXmlParser
							.parseOrderPayTypeListEntity(response);
						Utils.println("orderPayTypeList====" + orderPayTypeList);
					if (orderPayTypeList != null
							&& orderPayTypeList.getRtnCode() == 0) {
						Intent in = new Intent(getContext(), PayOther.class);
						// This overwrites the activity's bundle field. groupbuyParam and
						// deliverydetail were already read from it in initContent, so the screen's
						// values are kept.
						bundle = new Bundle();
						bundle.putInt("index",
								10002);
						// PayOther receives the parsed payment type list along with the index
						// value.
						bundle.putSerializable("orderPayTypeList",
								orderPayTypeList);
						in.putExtras(bundle);
						// The Intent is not started here. It is handed to showTipDialogGo together
						// with the success message.
						UtilsEdsh.showTipDialogGo(getContext(),
								getString(R.string.tip), "预下订单成功！",in);
						
					} else {
						// Any non-zero return code or null parse result means the pre-order
						// failed.
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.tip), "预下订单失败！");
					}

				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip), "网络连接错误！");
				}

			}
		};

		// The network call runs off the UI thread. Its result reaches the UI only through
		// handler.post.
		Thread t = new Thread() {
			public void run() {

				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");

				response = i.reqGroupBuyOrder(getContext(), actId, num,
						mailId, note, phone);
				handler.post(run);
			}
		};
		t.start();
	}
	
}
