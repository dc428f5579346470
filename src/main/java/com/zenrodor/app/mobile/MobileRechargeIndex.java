/*
 * Collects a phone number, looks up its carrier and the top-up amounts offered for it, and hands
 * the chosen amount to MobileRechargeConfirm. The screen has two states. In the entry state, set
 * up in initVariable, the number is editable, Next is enabled, and the amount spinner, pay and
 * reset are disabled. In the selection state the number becomes read-only text, Next is disabled,
 * and the spinner is filled with the returned amounts. The selection state is reached either from
 * a `mobileInfoEntity` passed in the bundle or from searchMobileInfo. searchMobileInfo fetches on
 * a worker thread and posts the parsing back through a Handler, sharing the inherited `response`
 * field.
 */
package com.zenrodor.app.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.MobileInfoEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.List;

public class MobileRechargeIndex extends BasicActivity {
	private TextView phoneNumber_tv;
	private EditText phoneNumber;// 手机号码栏
	private TextView owner;// 运营商
	private Spinner valueSpinner;// 充值金额
	private ImageButton nextImageBtn;// 下一步按钮
	private ImageButton payImageBtn;// 立即充值
	private ImageButton resetImageBtn;// 重填手机号码
	private LinearLayout valuell;
	
	/**
	 * Holds the last successful or attempted lookup. The pay handler indexes its amount list by
	 * spinner position, so the list and the adapter must stay in the same order.
	 */
	MobileInfoEntity mobileInfoEntity = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU11P01");
		this.setContentView(R.layout.zenrodor_v3_mobile_recharge_index);
		this.init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		phoneNumber_tv=(TextView)findViewById(R.id.phoneNumber_tv);
		phoneNumber.setVisibility(View.VISIBLE);
		phoneNumber_tv.setVisibility(View.GONE);
		phoneNumber.setText("");
		phoneNumber_tv.setText("");
		nextImageBtn = (ImageButton) findViewById(R.id.next);
		nextImageBtn.setEnabled(true);
		payImageBtn = (ImageButton) findViewById(R.id.zenrodor_paynow_btn);
		resetImageBtn = (ImageButton) findViewById(R.id.zenrodor_reset_btn);
		owner = (TextView) findViewById(R.id.owner);
		owner.setText("");
		valueSpinner = (Spinner) findViewById(R.id.value);
		valuell=(LinearLayout)findViewById(R.id.valuell);
		
		// A single empty entry gives the disabled spinner something to show before any lookup has
		// filled it.
		ArrayAdapter<String> adapter = new MyAdapter(getContext(),android.R.layout.simple_dropdown_item_1line);
		adapter.add("");
		valueSpinner.setAdapter(adapter);
		
		nextImageBtn
				.setBackgroundResource(R.drawable.zenrodor_v3_submit_message_orange_button);
		payImageBtn
				.setBackgroundResource(R.drawable.zenrodor_v3_paynow_btn_ennable);
		resetImageBtn
				.setBackgroundResource(R.drawable.zenrodor_v3_reset_btn_enable);
		// Pay and reset stay disabled until a lookup succeeds. This keeps the pay handler from
		// reading `mobileInfoEntity` while it is still null.
		valueSpinner.setEnabled(false);
		payImageBtn.setEnabled(false);
		resetImageBtn.setEnabled(false);
		
	}

	@Override
	protected void initContent() {
		mobileInfoEntity = (MobileInfoEntity) bundle
				.getSerializable("mobileInfoEntity");
		
		// Takes over a lookup result supplied by the launching screen. Only a return code of 0
		// switches the view to the selection state.
		if (mobileInfoEntity != null ) {
			if (mobileInfoEntity.getRtnCode() == 0) {
				phoneNumber.setText(bundle.getString("phonenumber"));
				phoneNumber_tv.setText(bundle.getString("phonenumber"));
				owner.setText(mobileInfoEntity.getIsp());
				
				ArrayAdapter<String> adapter = new MyAdapter(getContext(),android.R.layout.simple_dropdown_item_1line);
				List<String> _list = mobileInfoEntity.getMoneys();
				for (int i = 0; i < _list.size(); i++) {
					adapter.add(_list.get(i));
				}
				valueSpinner.setAdapter(adapter);
				valueSpinner.setEnabled(true);
				payImageBtn.setEnabled(true);
				resetImageBtn.setEnabled(true);
				
				phoneNumber.setVisibility(View.GONE);
				phoneNumber_tv.setVisibility(View.VISIBLE);
				
				// The edit text was just set from the bundle, so the read-only label shows that
				// same number.
				phoneNumber_tv.setText(phoneNumber.getText());
				nextImageBtn.setEnabled(false);
				payImageBtn.setBackgroundResource(R.drawable.zenrodor_v3_paynow_button);
				resetImageBtn.setBackgroundResource(R.drawable.zenrodor_v3_resetnum_button);
				valuell.setBackgroundResource(R.drawable.mvpos_v3_spinner_graybg_262x35x);

			}
		}

		nextImageBtn.setOnClickListener(new View.OnClickListener() {// 下一步按钮
					@Override
					public void onClick(View v) {
						tracert.append(",").append("BU11P01-01");
						// The number must match in full: an optional leading 0, then 13, 15 or 18
						// followed by any digit, then 8 more digits. "13812345678" passes, as does
						// "013812345678". "14812345678" fails, and so does a 10-digit number.
						if(phoneNumber.getText().toString().matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")){
							// A user who is not logged in is sent to log in first.
							// onActivityResult repeats the lookup with the same typed number on
							// request code MOBILERECHARGE.
							if (Utils.isLogin()) {
								searchMobileInfo(phoneNumber.getText().toString());
							}else{
								in = new Intent(getContext(), ActivityLogin.class);
								startActivityForResult(in, MOBILERECHARGE);
							}
						}else{
							UtilsEdsh.showTipDialog(getContext(), "", "您输入的号码有误！请输入正确的电话号码！");
						}
					}
				});

		resetImageBtn.setOnClickListener(new View.OnClickListener() {// 重填手机号码
					@Override
					public void onClick(View v) {
						tracert.append(",").append("BU11P01-03");
						// Drops the lookup result from the launching intent before init() runs
						// again, so that the screen goes back to number entry.
						getIntent().removeExtra("mobileInfoEntity");
						init();
					}
				});

		payImageBtn.setOnClickListener(new View.OnClickListener() {// 立即充值

					@Override
					public void onClick(View v) {
						tracert.append(",").append("BU11P01-02");
						Intent intent = new Intent(getContext(), MobileRechargeConfirm.class);
						Bundle bundle = new Bundle();
						bundle.putString("phonenumber", phoneNumber_tv.getText().toString());
						// The amount is taken from the entity's list by spinner position. The
						// position matches because the adapter was filled from that same list, in
						// order, with no placeholder entry.
						bundle.putString("money", mobileInfoEntity.getMoneys().get(valueSpinner.getSelectedItemPosition()));
						bundle.putString("owner", owner.getText().toString());
						intent.putExtras(bundle);
						// Request code 0 is ignored by onActivityResult, which only acts on
						// MOBILERECHARGE.
						startActivityForResult(intent, 0);
					}
				});

	}

	/**
	 * Shrinks the text to size 13 in both the closed spinner and its dropdown rows. Dropdown rows
	 * are built with getView, so they use the same item layout as the closed view.
	 */
	class MyAdapter extends ArrayAdapter<String>{

		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) super.getView(position, convertView, parent);  
			tv.setTextSize(13);
			return tv;
		}
		
		
		
		  @Override
		  public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			  TextView tv = (TextView) super.getView(position, convertView, parent);  
			  tv.setTextSize(13);
						return tv;
		  }
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The lookup is repeated only after a successful login started from the Next button. It
		// uses the number still held in the edit text.
		if(resultCode==RESULT_OK && requestCode==MOBILERECHARGE){
			searchMobileInfo(phoneNumber.getText().toString());
		}
	}
	
	/**
	 * Looks up carrier and amounts for the number. A successful reply moves the screen into the
	 * selection state in the same way as initContent does.
	 */
	public void searchMobileInfo(final String phoneNum){
			final Dialog progressDialog = ProgressDialog.show(getContext(),
					getString(R.string.progress_view_title), "正在查询...");
			final Handler handler = new Handler();
			final Runnable runnable = new Runnable() {
				public void run() {
					progressDialog.dismiss();
					Utils.println("response=" + (response == null ? "null" : response));
					// A null or empty reply is treated as a network error. A reply that parses to
					// null, or returns any code other than 0, -105 or -106, shows "query failed".
					if(response!=null && !response.equals("")){
						mobileInfoEntity = AndroidXmlParser.parseSearchMobileResponse(response);
						Utils.println(mobileInfoEntity);
						if (mobileInfoEntity != null)
						{
							if (mobileInfoEntity.getRtnCode() == 0) {
								owner.setText(mobileInfoEntity.getIsp());
								
								ArrayAdapter<String> adapter = new MyAdapter(getContext(),android.R.layout.simple_dropdown_item_1line);
								List<String> _list = mobileInfoEntity.getMoneys();
								for(int i=0;i<_list.size();i++){
									adapter.add(_list.get(i));
								}
								valueSpinner.setAdapter(adapter);
								valueSpinner.setEnabled(true);
								payImageBtn.setEnabled(true);
								resetImageBtn.setEnabled(true);
								
								phoneNumber.setVisibility(View.GONE);
								phoneNumber_tv.setVisibility(View.VISIBLE);
								
								phoneNumber_tv.setText(phoneNumber.getText());
								nextImageBtn.setEnabled(false);
								payImageBtn.setBackgroundResource(R.drawable.zenrodor_v3_paynow_button);
								resetImageBtn.setBackgroundResource(R.drawable.zenrodor_v3_resetnum_button);
								valuell.setBackgroundResource(R.drawable.mvpos_v3_spinner_graybg_262x35x);
							} else if (mobileInfoEntity.getRtnCode() == -105
									|| mobileInfoEntity.getRtnCode() == -106) {
								doSessionTimeout();
							}  else {
								UtilsEdsh.showTipDialog(getContext(),
										getString(R.string.errtips), "查询失败");
							}
						}else{
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.errtips), "查询失败");
						}
					}
					else
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.errtips), getString(R.string.net_connect_error));
					
				}
			};
			new Thread() {
				public void run() {
					INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
					// The worker only stores the reply and posts. All view changes happen in the
					// posted Runnable on the Handler's thread.
					response = i.reqZenrodorMobileSearch(getContext(), phoneNum);
					handler.post(runnable);
				}
			}.start();
		
	}
}
