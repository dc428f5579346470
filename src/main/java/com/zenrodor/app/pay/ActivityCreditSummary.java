/*
 * Shows a read-only summary of a credit-card instalment purchase and submits it. initContent reads
 * a CreditPayParamEntity from the inherited bundle under the key "param" and copies its fields
 * into the TextViews bound in initVariable, so it depends on those views being bound first.
 * Pressing submit calls getAddCredityPayInfo, which shows a progress dialog and sends the order
 * from a background thread. That thread stores the reply in the inherited response field and posts
 * a Runnable back through a Handler, which parses the reply and shows the outcome.
 */
package com.zenrodor.app.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.app.common.CreditPayParamEntity;
import com.zenrodor.model.xmlparse.AddCreditPayInfo;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class ActivityCreditSummary extends BasicActivity {
	ImageButton ok,rtn;
	TextView goodsname,price,goodsnum,total,pay,bankname,stages,validity,cardnum,lastnum,peoplename,phonenum,addressTV,zipcodeTV,idnum,isinvoice,invoicetype,invoicetitle;
	/**
	 * Filled in initContent and stays null when the launching bundle has no "param" entry; both
	 * the submit listener and getAddCredityPayInfo depend on it.
	 */
	CreditPayParamEntity param=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Appends this screen's code to the inherited tracert trail before the layout is set.
		tracert.append(",").append("BU05P11");
		setContentView(R.layout.zenrodor_v3_creditpay_summary);
		init();
	}

	@Override
	protected void initVariable() {
		// Binds the bottom menu buttons, which are held in fields inherited from BasicActivity.
		homeMenu        = (ImageButton)findViewById(R.id.menu_homepage);
		serviceMenu     = (ImageButton)findViewById(R.id.menu_service);
		accountMenu     = (ImageButton)findViewById(R.id.menu_account);
		rechargeMenu    = (ImageButton)findViewById(R.id.menu_recharge);
		moreMenu        = (ImageButton)findViewById(R.id.menu_more);
		
		goodsname=(TextView)findViewById(R.id.goodsName);
		price=(TextView)findViewById(R.id.goodsprice);
		goodsnum=(TextView)findViewById(R.id.goodsnum);
		total=(TextView)findViewById(R.id.total);
		pay=(TextView)findViewById(R.id.pay);
		bankname=(TextView)findViewById(R.id.bank);
		stages=(TextView)findViewById(R.id.stages);
		validity=(TextView)findViewById(R.id.validaty);
		cardnum=(TextView)findViewById(R.id.cardNum);
		lastnum=(TextView)findViewById(R.id.lastNum);
		peoplename=(TextView)findViewById(R.id.peopleName);
		phonenum=(TextView)findViewById(R.id.phoneNum);
		addressTV=(TextView)findViewById(R.id.address);
		zipcodeTV=(TextView)findViewById(R.id.codeNum);
		idnum=(TextView)findViewById(R.id.idNum);
		isinvoice=(TextView)findViewById(R.id.isInvoice);
		invoicetype=(TextView)findViewById(R.id.type);
		invoicetitle=(TextView)findViewById(R.id.title);
		
		ok=(ImageButton)findViewById(R.id.submit);
		rtn=(ImageButton)findViewById(R.id.rtn);
	}

	@Override
	protected void initContent() {
		param=(CreditPayParamEntity) bundle.getSerializable("param");
		// The fields are filled and the submit listener attached only when param is present;
		// without it the return button still works.
		if(param!=null){
			goodsname.setText(param.getGoodsname());
			price.setText(UtilsEdsh.formatFloat2dot(param.getGoodsprice()));
			goodsnum.setText(param.getGoodsnum());
			// Total is unit price times quantity, both parsed from strings: price "10.5" and
			// quantity "3" give 31.5, shown with two decimals. The pay line below shows the same
			// figure.
			total.setText(UtilsEdsh.formatFloat2dot(Double.parseDouble(param.getGoodsprice())*Double.parseDouble(param.getGoodsnum())));
			pay.setText(UtilsEdsh.formatFloat2dot(Double.parseDouble(param.getGoodsprice())*Double.parseDouble(param.getGoodsnum())));
			bankname.setText(param.getBankname());
			stages.setText(String.valueOf(param.getTermnum()));
			validity.setText(param.getValidity());
			cardnum.setText(param.getCardnum());
			lastnum.setText(param.getCardend3());
			peoplename.setText(param.getFullname());
			phonenum.setText(param.getPhone());
			addressTV.setText(param.getAddress());
			zipcodeTV.setText(param.getZipcode());
			idnum.setText(param.getIdcard());
			isinvoice.setText(param.getIsbill());
			invoicetype.setText(param.getBilltype());
			invoicetitle.setText(param.getBilltitle());
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tracert.append(",").append("BU05P11-01");
					getAddCredityPayInfo();
				}
			});
		}
		rtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * The dialog and Handler are created on the calling thread, which is the UI thread when
	 * reached from the submit click, so run executes there after the worker thread posts it.
	 */
	public void getAddCredityPayInfo(){
		final Dialog progressDialog = ProgressDialog.show(getContext(), this.getString(R.string.progress_view_title),
				"正在提交信用卡分期支付申请...");
		final Handler handler=new Handler();
		final Runnable run=new Runnable() {
			public void run() {
				progressDialog.dismiss();
				Utils.println("response="+(response==null?"null":response));
				// A null or empty reply is treated as a connection failure and is never parsed.
				if (response == null || response.equals("")) {
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
				}else{
					AddCreditPayInfo credit=AndroidXmlParser.parseAddCreditPayInfoResponse(response);
				// Success needs a parsed result with return code 0; a null parse result or any
				// other code shows the failure tip.
				if((credit != null) && (credit.getRtnCode() == 0)){
					//订单提交成功
					StringBuffer buff = new StringBuffer();
					buff.append("信用卡分期付款订单提交成功。").append("\n");
					buff.append("订单ID：").append(credit.getOrderId()).append("\n");
					buff.append("信用卡支付ID：").append(credit.getCreditpayId()).append("\n");
					// On success the tip dialog is given an Intent for Home along with the order
					// ID and credit-pay ID text.
					Utils.showTipDialogGo(getContext(),getString(R.string.TIP),
							buff.toString(),new Intent(getContext(),Home.class));
				} else {
					Utils.showTipDialog(getContext(),getString(R.string.errtips),
							"信用卡分期操作失败");
				}
				}
			}
		};
		new Thread(){
			public void run(){
				// The network request runs off the UI thread, and response is written before
				// handler.post so that run sees the reply.
				INetEdsh edsh=(INetEdsh) NetFactory.create("INetEdsh");
				// Price is sent formatted to two decimals, and validity is split after its second
				// character into two arguments, so "1226" is sent as "12" and "26"; validity needs
				// at least two characters.
				response=edsh.reqAddCreditPayInfo(getContext(), param.getGoodsid(),
						param.getGoodsnum(),
						UtilsEdsh.formatFloat2dot(param.getGoodsprice()),
						param.getBankname(),
						String.valueOf(param.getTermnum()),
						param.getValidity().substring(0,2),
						param.getValidity().substring(2),
						param.getCardnum(),
						param.getCardend3(),
						param.getFullname(),
						param.getPhone(),
						param.getAddress(),
						param.getIdcard(),
						param.getIsbill(),
						param.getBilltitle(),
						param.getBilltype());
				handler.post(run);
			}
		}.start();
	}
	/**
	 * Returns this activity for callers in BasicActivity that need an Activity.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}
	/**
	 * Returns this activity as the Context used for dialogs, Intents and the network call.
	 */
	@Override
	protected Context getContext() {
		return this;
	}


}
