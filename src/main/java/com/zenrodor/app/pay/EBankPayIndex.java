/*
 * Collects bank card, cardholder, phone, ID and signature-digit details for an online bank
 * payment, and forwards them with the recharge amount to EBankPayDetail. The minimum recharge is
 * derived from the "OrderMoney" bundle value and prefilled. The import button fetches user info on
 * a worker thread and hands the result to the UI thread through a Handler. On success it opens
 * ActivitySafePassVerify under request 10011, and a RESULT_OK return fills the form from the
 * stored card details. Submit validates the fields in order, optionally saves the entered details
 * under the user's uid, then starts the detail screen.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivitySafePassVerify;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.BaseUserEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class EBankPayIndex extends BasicActivity{
	EditText cardNum, validity, name, phoneNum, papersNum, lastNum, rechargeMoney;
	TextView leastPay;
	CheckBox remInfo;
	ImageButton submit;
	/**
	 * Minimum recharge computed from the order amount and Utils.chinabank_tax by
	 * UtilsEdsh.paymoney; checkValidate compares the entered amount against its two-decimal
	 * formatted form.
	 */
	double payment;
	
	/**
	 * Stored card details for the current uid, or null when none are saved; submit updates or
	 * creates it, and initComponents reads it after verification.
	 */
	UserRememberUtils.NetBankOnLineInfoEntity netBankOnLineInfoEntity = null;
	ImageButton importinfo = null;
	String money = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Adds this screen's step code to the inherited tracert trail; each click handler appends
		// its own code after it.
		tracert.append(",").append("PA01P01");
		setContentView(R.layout.zenrodor_v3_pay_ebank_index);	
		init();	
	}

	@Override
	protected void initVariable() {
		importinfo = (ImageButton)findViewById(R.id.importinfo);
		cardNum = (EditText)findViewById(R.id.banknum);
		validity = (EditText)findViewById(R.id.validity);
		name = (EditText)findViewById(R.id.name);
		phoneNum = (EditText)findViewById(R.id.phonenum);
		papersNum = (EditText)findViewById(R.id.papersnum);
		lastNum = (EditText)findViewById(R.id.lastnum);
		rechargeMoney = (EditText)findViewById(R.id.rechargemoney);
		leastPay = (TextView)findViewById(R.id.leastrecharge);
		remInfo = (CheckBox)findViewById(R.id.remInfo);
		submit = (ImageButton)findViewById(R.id.submit);
	}

	@Override
	protected void initContent() {
        // Loaded once per screen creation; the same object is later updated by submit and read
        // back by initComponents.
        netBankOnLineInfoEntity = UserRememberUtils.getNetBankOnLineInfoEntity(getContext(), Utils.getUserEntity().getUid());
        importinfo.setOnClickListener(new View.OnClickListener()
		{
            @Override
			public void onClick(View v) {
				tracert.append(",").append("PA01P01-01");
				// With nothing stored, neither the server query nor the verification screen is
				// started.
				if(netBankOnLineInfoEntity != null)
					getUserInfo();
				else
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "没有储存的用户信息！");
			}	
        });
        
        // Double.parseDouble throws if "OrderMoney" is missing or not numeric, so the incoming
        // bundle must carry it.
        money=bundle.getString("OrderMoney");
        payment=UtilsEdsh.paymoney(Double.parseDouble(money), Utils.chinabank_tax);
        rechargeMoney.setText(UtilsEdsh.formatFloat2dot(payment));
        // The displayed minimum and the prefilled amount come from the same formatted value.
        leastPay.setText("您至少需要充值"+UtilsEdsh.formatFloat2dot(payment)+"元");
        
        submit.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v) {
				tracert.append(",").append("PA01P01-02");
				// Passing true makes the first failing field show its tip dialog.
				if(checkValidate(true)){
					if(remInfo.isChecked()){
			        		// The loaded entity is updated in place, so stored fields not assigned
			        		// below keep their loaded values.
			        		if(netBankOnLineInfoEntity == null)
								netBankOnLineInfoEntity = new UserRememberUtils.NetBankOnLineInfoEntity();

					netBankOnLineInfoEntity.setCreditNumber(cardNum.getText().toString());
					netBankOnLineInfoEntity.setIdCardNumber(papersNum.getText().toString());
					netBankOnLineInfoEntity.setPhoneNumber(phoneNum.getText().toString());
					netBankOnLineInfoEntity.setRealName(name.getText().toString());
					netBankOnLineInfoEntity.setValidDate(validity.getText().toString());
					
					UserRememberUtils.createNetBankOnLineInfoEntity(getContext(), netBankOnLineInfoEntity, Utils.getUserEntity().getUid());

					}
					in = new Intent(getContext(), EBankPayDetail.class);						
					// Details go into the same bundle that carried OrderMoney, so the detail
					// screen receives both; "leastpay" holds the entered amount, not the computed
					// minimum.
					bundle.putString("cardnum", cardNum.getText().toString());
					bundle.putString("validity", validity.getText().toString());
					bundle.putString("name", name.getText().toString());
					bundle.putString("phonenum", phoneNum.getText().toString());
					bundle.putString("papersnum", papersNum.getText().toString());
					bundle.putString("lastnum", lastNum.getText().toString());
					bundle.putString("leastpay", rechargeMoney.getText().toString());
					in.putExtras(bundle);
					startActivity(in);
				}
			}
		});
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10011 is the request code started in getUserInfo; a cancelled verification leaves the
		// form untouched.
		if(requestCode == 10011 && resultCode == RESULT_OK){	
			initComponents();
		}
	}
	
	@Override
	public boolean checkValidate(boolean showTips) {
		boolean rtn = true;
		// String.matches needs the whole text to match, so exactly 16 digits are required.
		if(!cardNum.getText().toString().matches("^[0-9]{16}")){
			rtn = false;
			if(showTips)
				UtilsEdsh.showTipDialog(getContext(), "提示", "请输入正确的银行卡号！");
		}else if(!validity.getText().toString().matches("^[0-9]{4}")){
			rtn = false;
			if(showTips)
				UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "请输入正确的有效日期！");
		}else {			
			String username = name.getText().toString();
			// A name passes if UtilsEdsh.isChinese accepts it or it has four or more Latin
			// letters: "Lee" fails, "Leeds" passes.
			if(!(UtilsEdsh.isChinese(username) || username.matches("^[a-zA-Z]{4,}"))){
				rtn = false;
				if(showTips)
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "请输入正确的姓名！");
			}else if(!phoneNum.getText().toString().matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")){
				rtn = false;
				if (showTips)
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "请输入正确的手机号码！");
			}else{
				String str = papersNum.getText().toString();
				// Builds an 18-character pattern: a two-digit region code, 4 digits, a 19xx or
				// 20xx year, month 01-12, day 01-31, 3 digits and a final digit or x/X.
				StringBuffer temp = new StringBuffer();
				temp.append("^(11|12|13|14|15|21|22|23|31|32|33|34|35|36|37|41|42|43|44|45|46|50|51|52|53|54|61|62|63|64|65|71|81|82|91)"); //province code
				temp.append("[0-9]{4}"); //city+county
				temp.append("(19|20)[0-9]{2}");        	//year
				temp.append("(0[1-9]|1[0-2])");        	//month
				temp.append("(0[1-9]|1[0-9]|2[0-9]|3[0-1])"); //day
				temp.append("[0-9]{3}[0-9xX]$"); //order & check code
				if(!str.matches(temp.toString())){ 
					rtn =false;
					if(showTips)
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "请输入正确的证件号码！");
				}else {					
					// The signature-strip number must be exactly 3 digits.
					if(!lastNum.getText().toString().matches("^[0-9]{3}")){
						rtn = false;
						if(showTips)
							UtilsEdsh.showTipDialog(getContext(), "提示", "请核对持卡人最后签名三位数！");
					}else{
						String limitPay = rechargeMoney.getText().toString();							
						try{
							// Comparing against the formatted minimum means an amount typed
							// exactly as displayed is not rejected over digits past the second
							// decimal.
							if(limitPay == null || limitPay.trim().equals("")
									|| Double.parseDouble(limitPay)<Double.parseDouble(UtilsEdsh.formatFloat2dot(payment)) ){
								rtn =false;
								if(showTips)
									UtilsEdsh.showTipDialog(getContext(), "提示", "充值金额不能小于下方提示的最小充值金额！");
							}
						}catch(Exception e){
							rtn =false;
							UtilsEdsh.showTipDialog(getContext(), "提示", "充值金额不能小于下方提示的最小充值金额！");
						}							
					}

				}
			}
		}
		return rtn;
	}

	/**
	 * The Handler is created on the UI thread here, so the worker's post runs PayRunnable there;
	 * the inherited response field carries the reply between the two threads.
	 */
	public void getUserInfo(){
        final Dialog dialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "正在查询...");
        final Handler mHandler = new Handler();
        final Runnable PayRunnable = new Runnable() {
			public void run() {
				dialog.dismiss();
				Utils.println("response=" + (null==response ? "null" : response));
				if(response == null || response.equals(""))
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.net_connect_error));
				else{
					BaseUserEntity userEntity = AndroidXmlParser.parseUserInfoResponse(response);					
					if(userEntity != null){
						// Return code 0 copies the reply into the shared user entity before
						// verification is started.
						if(userEntity.getRtnCode() == 0) {
							Utils.getUserEntity().setUid(userEntity.getUid());
				    		Utils.getUserEntity().setUserName(userEntity.getUserName());
				    		Utils.getUserEntity().setPhoneNum(userEntity.getPhoneNum());
				    		Utils.getUserEntity().setEmail(userEntity.getEmail());
				    		Utils.getUserEntity().setFullName(userEntity.getRealName());
				    		Utils.getUserEntity().setId(userEntity.getRealId());
				    		Utils.getUserEntity().setBankName(userEntity.getBankName());
				    		Utils.getUserEntity().setBankCardNum(userEntity.getBankNum());
				    		Utils.getUserEntity().setBankProvince(userEntity.getBankProvince());
				    		Utils.getUserEntity().setBankCity(userEntity.getBankCity());
				    		
				    		//is has DrawPassword				    		
				    		if (null!=userEntity.getIsDrawPw())
							{
								try {
									if (Integer.parseInt(userEntity.getIsDrawPw())==1)
										Utils.getUserEntity().setHasDrawPassword(true);
									else if (Integer.parseInt(userEntity.getIsDrawPw())==0)
										Utils.getUserEntity().setHasDrawPassword(false);
								} catch (Exception e) {
									System.out.println("Integer.parseInt(baseUserEntity.getIsDrawPw()) exception");
								}
							}	
				    		Utils.println("Utils.getUserEntity()="+Utils.getUserEntity());
				    		
				    		in = new Intent(getContext(),ActivitySafePassVerify.class);
							startActivityForResult(in, 10011);		
						}else if(userEntity.getRtnCode() == -105 || userEntity.getRtnCode() ==-106 ){
							doSessionTimeout(); //session已经失效
						}else
							UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "查询失败...");
					}else
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "查询失败...");
				}
			}
		};
        Thread thread = new Thread() {
	           public void run() {
	        	   INetEdsh netEdsh = (INetEdsh) NetFactory.create("INetEdsh");	        	   
	        	   response = netEdsh.reqBaseUserInfo(getContext());
	        	   mHandler.post(PayRunnable);
	           }
	    };
	    thread.start();
	}
	
	@Override
	protected Activity getActivity() {
		return this;
	}
	
	@Override
	protected Context getContext() {
		return this;
	}
	
	// 安全验证成功后调此方法，初始化控件的值
	private void initComponents() {
		// Any exception, such as a null entity, is logged and stops filling, so the fields before
		// the failure keep their new values.
		try {
			cardNum.setText(netBankOnLineInfoEntity.getCreditNumber());
			validity.setText(netBankOnLineInfoEntity.getValidDate());
			name.setText(netBankOnLineInfoEntity.getRealName());
			phoneNum.setText(netBankOnLineInfoEntity.getPhoneNumber());
			papersNum.setText(netBankOnLineInfoEntity.getIdCardNumber());
			lastNum.setText(netBankOnLineInfoEntity.getSign3());			
		} catch (Exception e) { 
			Utils.println("initComponents() exception...");
		}
	}
	
}
