/*
 * Runs a bank-card payment form for an order whose money, id and type arrive in the launch bundle.
 * The screen pre-fills the minimum amount and validates phone, card, amount, name, document and
 * province. If the box is ticked it saves the details per user uid, then submits them on a worker
 * thread and maps the numeric reply to dialogs. The import button first refreshes the user profile
 * and opens password verification; the form is filled from saved details only after that returns
 * OK. An unauthenticated submit goes to login and resumes on success. Worker threads hand results
 * back through the inherited response field, read on the UI thread.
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
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.common.ActivitySafePassVerify;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.BaseUserEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.List;

public class YiLianPayIndex extends BasicActivity {
	EditText phone,bankcard,rechargemoney,realname,idcard,bankaddress;
	ImageButton ok;
	Spinner type;
	/**
	 * Saved form details for the current uid; null means nothing is stored, which the import
	 * button reports instead of starting verification.
	 */
	UserRememberUtils.YiLianInfoEntity netYiLianInfoEntity = null;
	TextView leastPay = null;;
	CheckBox remInfo = null;
	ImageButton importinfo = null;
	String orderId = null;
	String orderMoney = null;
	String orderType = null;
	/**
	 * Minimum amount derived from the order money and Utils.yilian_tax; it is both the pre-filled
	 * value and the lower bound checked in checkValidate.
	 */
	double payment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_pay_yilian_index);
		init();
	}
	@Override
	protected void initVariable() {
		phone = (EditText) findViewById(R.id.phonenum);
		bankcard = (EditText) findViewById(R.id.banknum);
		rechargemoney = (EditText) findViewById(R.id.rechargemoney);
		leastPay = (TextView) findViewById(R.id.leastrecharge);
		realname = (EditText) findViewById(R.id.name);
		idcard = (EditText) findViewById(R.id.papersnum);
		bankaddress = (EditText) findViewById(R.id.province);
		ok = (ImageButton) findViewById(R.id.submit);
		type = (Spinner) findViewById(R.id.type);
		remInfo = (CheckBox) findViewById(R.id.remInfo);	
		importinfo = (ImageButton) findViewById(R.id.importinfo);
	}
	@Override
	protected void initContent() {
		netYiLianInfoEntity = UserRememberUtils.getYiLianNetBankOnLineInfoEntity(getContext(), Utils.getUserEntity().getUid());
		importinfo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				tracert.append(",").append("PA03-01");
				if(netYiLianInfoEntity != null){
					getUserInfo();
				}
				else{
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "没有储存的用户信息！");
				}
			}
		});

		orderMoney = bundle.getString("OrderMoney");
		orderId = bundle.getString("OrderId");
		orderType = bundle.getString("OrderType");

		// The launching Intent must supply OrderMoney as a numeric string, since
		// Double.parseDouble throws on null or non-numeric text.
		payment = UtilsEdsh.paymoney(Double.parseDouble(orderMoney), Utils.yilian_tax);

		// Pre-filling the rounded minimum lets an untouched amount field pass the minimum check.
		rechargemoney.setText(UtilsEdsh.formatFloat2dot(payment));
		leastPay.setText("您至少需要充值"+UtilsEdsh.formatFloat2dot(payment)+"元");
		
		List<String> list = new ArrayList<String>();
		// Item order matters: index 0 gets the national ID pattern, and on submit the code is "0"
		// plus the adapter id plus one. ArrayAdapter ids equal positions, so the second item
		// (index 1) sends "02".
		list.add("身份证");list.add("护照");list.add("军人证");list.add("台胞证");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		type.setAdapter(adapter);
		
		ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				tracert.append(",").append("PA03-02");
				if(checkValidate(true)){
					// Saving runs only after validation passes and before the request, so the
					// details stay stored even if the payment later fails.
					if(remInfo.isChecked()){
						if(netYiLianInfoEntity == null){
							netYiLianInfoEntity = new UserRememberUtils.YiLianInfoEntity();
						}
						netYiLianInfoEntity.setCardNumber(bankcard.getText().toString());
						netYiLianInfoEntity.setIdCardNumber(idcard.getText().toString());
						netYiLianInfoEntity.setPhoneNumber(phone.getText().toString());
						netYiLianInfoEntity.setRealName(realname.getText().toString());
						netYiLianInfoEntity.setProvince(bankaddress.getText().toString());
						// Stored as the position string so initComponents can restore it with
						// Integer.parseInt.
						netYiLianInfoEntity.setType(String.valueOf(type.getSelectedItemPosition()));
						UserRememberUtils.createYiLianNetBankOnLineInfoEntity(getContext(), netYiLianInfoEntity, Utils.getUserEntity().getUid());
					}
					// The amount sent is the field text, not the computed minimum; orderMoney is
					// passed through unchanged.
					YiLianPay(orderId, orderType, orderMoney, phone.getText().toString(),realname.getText().toString(), 
						idcard.getText().toString(), "0"+(type.getSelectedItemId()+1), bankaddress.getText().toString(), 
						bankcard.getText().toString(),rechargemoney.getText().toString());
				}
				
			}
		});
	}
	@Override
	public boolean checkValidate(boolean showTips) {
		boolean flag = true;
		// Accepts an optional leading 0, then 13, 15 or 18, a digit and eight more digits, so
		// "13812345678" passes.
		if(!phone.getText().toString().matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")){
			if(showTips){
				Utils.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
			}
			flag = false;
		}else if(!bankcard.getText().toString().matches("^[0-9]{12,19}")){
			if(showTips){
				Utils.showTipDialog(getContext(), "提示", "请输入正确的银行卡号！");
			}
			flag = false;
		}else{
			String rechargevalue = rechargemoney.getText().toString();
			// Digits, an optional dot and up to two decimals, so "12.5" and "12." pass but
			// "12.345" fails.
			if(rechargevalue.equals("") | !rechargevalue.matches("^[0-9]{1,}\\.{0,1}[0-9]{0,2}")){
				if(showTips){
					Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入充值金额！");
				}
				flag = false;
			}else if(Double.parseDouble(rechargevalue)<Double.parseDouble(String.valueOf(UtilsEdsh.formatFloat2dot(payment)))){
				if(showTips){
					Utils.showTipDialog(getContext(), getString(R.string.tip), "您至少需要充值"+UtilsEdsh.formatFloat2dot(payment)+"元");
				}
				flag = false;
			}else if(!UtilsEdsh.isChinese(realname.getText().toString())){
				if(showTips){
					Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入正确的名字！");
				}
				flag = false;
			}else{
				// the first item of the spinner is the national ID card
				if(type.getSelectedItemId() == 0){
					// Requires 18 characters: a two-digit prefix from the fixed list, four digits,
					// a year 19xx or 20xx, four digits, then three digits plus x/X or four digits.
					if(!idcard.getText().toString().matches("^((11|12|13|14|15|21|22|23|31|32|33|34|35|36|37|41|42|43|44|45|46|50|51|52|53|54|61|62|63|64|65|71|81|82|91)([0-9]{4}))((19|20)([0-9]{2}))([0-9]{4})((([0-9]{3})(x|X))|([0-9]{4}))$")){
						if(showTips){
							Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入正确的身份证号！");
						}
						return false;
					}
				}else if(!idcard.getText().toString().matches("[a-zA-Z0-9_]{1,}")){
					if(showTips){
						Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入正确的证件号码！");
					}
					return false;
				}
				// Province must pass isChinese and be at least two characters long.
				if(!UtilsEdsh.isChinese(bankaddress.getText().toString()) || bankaddress.getText().toString().length()<2){
					if(showTips){
						Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入正确的城市名！");
					}
					flag = false;		
				}
			}
		}
		return flag;
	}
	public void getUserInfo() {
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "正在查询...");
		// The Handler binds to the calling thread, so the posted runnable shows dialogs on the UI
		// thread.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			public void run() {
				progressDialog.dismiss();

				Utils.println("response="+(response==null?"null":response));

				// A null or empty reply is treated as a connection failure.
				if(response==null||response.equals("")){
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.net_connect_error));
					return;
				}

				BaseUserEntity userEntity = AndroidXmlParser.parseUserInfoResponse(response);

				if(userEntity!=null){
					// Code 0 copies the profile into the global user entity; -105 and -106 end the
					// session; any other code reports a failed query.
					if(userEntity.getRtnCode()==0){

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
						// "1" sets the flag true and "0" false; other numbers leave it unchanged,
						// and non-numeric text is caught and only logged.
						if(userEntity.getIsDrawPw() != null){
							try{
							if(Integer.parseInt(userEntity.getIsDrawPw()) == 1){
								Utils.getUserEntity().setHasDrawPassword(true);
							}
							else if(Integer.parseInt(userEntity.getIsDrawPw()) == 0){
								Utils.getUserEntity().setHasDrawPassword(false);
							}
							}catch(Exception e){
								System.out.println("Integer.parseInt(baseUserEntity.getIsDrawPw()) exception");
							}
						}
						Utils.println("Utils.getUserEntity()="+Utils.getUserEntity());

						in = new Intent(getContext(), ActivitySafePassVerify.class);
						// Request code 10011 is matched in onActivityResult, where the saved
						// details are loaded into the form.
						startActivityForResult(in, 10011);

					}
					else if(userEntity.getRtnCode()==-105||userEntity.getRtnCode()==-106){
						doSessionTimeout();
					}
					else{
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "查询失败...");
					}
				}
				else{
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "查询失败...");
				}

			}
		};

		new Thread() {
			public void run() {

				INetEdsh impl = (INetEdsh) NetFactory
						.create("INetEdsh");

				// Blocking network call off the UI thread; the reply is stored in response before
				// the runnable is posted.
				response = impl.reqBaseUserInfo(getContext());


				handler.post(runnable);

			}
		}.start();
	}
	/**
	 * When logged in, the call submits the arguments asynchronously; otherwise it opens login with
	 * code 0xff00 so onActivityResult can retry.
	 */
	public void YiLianPay(final String orderId,final String orderType,final String orderMoney,final String phone,
			final String realName,final String realId,final String idType,
			final String province,final String cardNum ,final String payment){
		if(Utils.isLogin()){
			final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "正在提交充值数据...");
			final Handler handler = new Handler();
			final Runnable runnable = new Runnable() {
				public void run() {
					progressDialog.dismiss();
					if(response ==null||response.equals("")){
						Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.net_connect_error));
						return;
					}
					try{
						// The reply is pipe-separated and its first field is the numeric code, so
						// "0|..." means success; a non-numeric first field lands in the catch.
						int ret = Integer.parseInt(response.split("\\|")[0]);
						if(ret == 0){
							in = new Intent(getContext(),Home.class);
							Utils.showTipDialogGo(getContext(), "提示", "充值数据提交成功！", in);
						}
						if(ret == 1){Utils.showTipDialog(getContext(), "提示", "充值数据提交失败！");}
						if(ret == 11){Utils.showTipDialog(getContext(), "提示", "易联检查卡号错误！");}
						if(ret == 12){Utils.showTipDialog(getContext(), "提示", "该卡交易时间受限，拒绝交易！");}
						if(ret == 13){Utils.showTipDialog(getContext(), "提示", "黑名单银行卡号！");}
						if(ret == 14){Utils.showTipDialog(getContext(), "提示", "系统不支持的银行卡号，拒绝交易！");}
						if(ret == 15){Utils.showTipDialog(getContext(), "提示", "开户姓名错误！");}
						if(ret == 16){Utils.showTipDialog(getContext(), "提示", "开户证件类型错误！");}
						if(ret == 17){Utils.showTipDialog(getContext(), "提示", "证件号错误！");}
						if(ret == 18){Utils.showTipDialog(getContext(), "提示", "开户行所在省市错误！");}
						if(ret == 19){Utils.showTipDialog(getContext(), "提示", "拒绝支付！");}
						if(ret == 98){Utils.showTipDialog(getContext(), "提示", "连接易联服务器失败！");}
						if(ret == 99){Utils.showTipDialog(getContext(), "提示", "系统错误，请稍后再试！");}
					}catch(Exception e){
						Utils.showTipDialog(getContext(), "提示", "系统错误，请稍后再试！");
					}
				}
			};
			new Thread() {
				public void run() {
					INetEdsh impl = (INetEdsh) NetFactory
							.create("INetEdsh");
					response = impl.reqYiLianPay(getContext(),orderId, orderType, orderMoney,phone,realName,
							realId,idType,province,cardNum,payment);
					Utils.println("response="+(response==null?"null":response));

					handler.post(runnable);
					}
			}.start();
		}
		else{
			Intent in_login = new Intent(getContext(),ActivityLogin.class);
			startActivityForResult(in_login,0xff00);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0xff00: returned from login; 10011: returned from safe password verification
		if (requestCode == 0xff00 && resultCode == Activity.RESULT_OK) {
			// The retry re-reads the current field values and does not re-run checkValidate.
			YiLianPay(orderId, orderType, orderMoney, phone.getText().toString(),realname.getText().toString(), 
					idcard.getText().toString(), "0"+(type.getSelectedItemId()+1), bankaddress.getText().toString(), 
					bankcard.getText().toString(),rechargemoney.getText().toString());
		}
		if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
			// Stored details replace the form contents only after verification returns RESULT_OK.
			initComponents();
		}
	}
	/**
	 * Reloads the saved entity for the current uid. A null entity or a non-numeric type is caught,
	 * and fields set before the failure keep their new values.
	 */
	private void initComponents(){
		netYiLianInfoEntity = UserRememberUtils.getYiLianNetBankOnLineInfoEntity(getContext(), Utils.getUserEntity().getUid());
		System.out.println("netYiLianInfoEntity===="+netYiLianInfoEntity);
		try{
		bankcard.setText(netYiLianInfoEntity.getCardNumber());
		realname.setText(netYiLianInfoEntity.getRealName());
		phone.setText(netYiLianInfoEntity.getPhoneNumber());
		idcard.setText(netYiLianInfoEntity.getIdCardNumber());
		bankaddress.setText(netYiLianInfoEntity.getProvince());
		type.setSelection(Integer.parseInt(netYiLianInfoEntity.getType()));
		}catch(Exception e){
			Utils.println("initComponents() exception...");
		}
	}
	@Override
	protected Context getContext() {
		// Supplies this activity to the base class and to dialogs, adapters and network calls that
		// need a Context.
		return YiLianPayIndex.this;
	}
	@Override
	protected Activity getActivity() {
		return this;
	}

}
