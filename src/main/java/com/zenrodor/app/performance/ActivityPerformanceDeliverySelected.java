/*
 * Shows a purchase-confirmation step for performance tickets. It lists the goods passed in the
 * launch bundle, offers an optional voucher, shows the user's saved delivery addresses as up to
 * five radio buttons, and offers a spinner of mailing types. initVariable binds views and installs
 * a one-entry default spinner. initContent fills the goods rows, wires the buttons and starts
 * getMailingInfo, which loads addresses on a worker thread and, on success, chains
 * getMailingTpyeInfo to load mailing types; each reply is handled back through a Handler made on
 * the calling thread. The pay button packs the chosen address, fee and type into a bundle for
 * ActivityPerformanceConfirmOrder.
 */
package com.zenrodor.app.performance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.usercenter.ActivityDeliveryInfoAdd;
import com.zenrodor.app.usercenter.ActivityDeliveryInfoMod;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.app.common.GoodsParamEntity;
import com.zenrodor.model.app.common.PayParamEntity;
import com.zenrodor.model.xmlparse.DeliveryInfoEntity;
import com.zenrodor.model.xmlparse.MailingTypeInfoEntity;
import com.zenrodor.model.xmlparse.itom.DeliveryItem;
import com.zenrodor.model.xmlparse.itom.MailTypeInfo;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.List;

public class ActivityPerformanceDeliverySelected extends BasicActivity {
	
	/**
	 * Set only by getMailingInfo's callback, so it stays null until the address query returns; the
	 * pay and modify buttons check it before indexing its list.
	 */
	DeliveryInfoEntity deliveryInfoEntity = null;
	/**
	 * Picked at pay time from the checked radio button; if no listed button is checked it keeps
	 * its previous value, which starts as null.
	 */
	DeliveryItem deliveryItem = null;
	MailingTypeInfoEntity mailingTypeInfoEntity = null;
	PayParamEntity param = null;
	/**
	 * After initContent's fall-through switch this holds the goods item at index 0, because case 1
	 * always runs last; that item is what pay sends as goodsParamEntity.
	 */
	GoodsParamEntity goodsParamEntity = null;
	Spinner deliverSpinner;
	ArrayAdapter<String> adapter_spn_time;
	/**
	 * express, moneyExpress and typeExpress are parallel arrays. They must keep the same length
	 * and order, because the spinner position indexes them; the server's mailing types replace
	 * this default.
	 */
	String[] express = {"快 递20元" };
	String[] moneyExpress = {"20" };
	String[] typeExpress = {"EMS" };
	/**
	 * Fee in whole units parsed from moneyExpress at the selected spinner position; both the
	 * spinner listener and the pay handler set it.
	 */
	int money;
	
	
	TextView adddeliveryinfo = null;
	TextView moddeliveryinfo = null;
	
	TextView info0 = null;
	TextView price0 = null;
	TextView num0 = null;
	TextView time0 = null;
	String ticket_time_selected;	//门票预定时间
	
	TextView info1 = null;
	TextView price1 = null;
	TextView num1 = null;
	
	TextView info2 = null;
	TextView price2 = null;
	TextView num2 = null;
	
	TextView info3 = null;
	TextView price3 = null;
	TextView num3 = null;
	
	TextView info4 = null;
	TextView price4 = null;
	TextView num4 = null;
	
	RadioGroup deliveryinfo = null;
	RadioButton deliveryinfo1 = null;
	RadioButton deliveryinfo2 = null;
	RadioButton deliveryinfo3 = null;
	RadioButton deliveryinfo4 = null;
	RadioButton deliveryinfo5 = null;
	/**
	 * Scratch buffer rebuilt for each address label in setLayout.
	 */
	StringBuffer sb = null;

	
	
    LinearLayout dikouquan_layout = null;
    TextView dikouquanbalance = null;
    CheckBox dikouquan_cb = null;
	
	ImageButton pay = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Adds this screen's code to the inherited trace string; each button click below appends
        // its own sub-code the same way.
        tracert.append(",").append("BU01P03");
        setContentView(R.layout.zenrodor_v3_performance_buy_confirm);
        
        // init comes from BasicActivity; initContent reads views that initVariable binds, so the
        // binding has to happen first.
        init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		info0 = (TextView) findViewById(R.id.info0);
		price0 = (TextView) findViewById(R.id.price0);
		num0 = (TextView) findViewById(R.id.num0);
		time0 = (TextView) findViewById(R.id.time0);
		
		info1 = (TextView) findViewById(R.id.info1);
		price1 = (TextView) findViewById(R.id.price1);
		num1 = (TextView) findViewById(R.id.num1);
		
		info2 = (TextView) findViewById(R.id.info2);
		price2 = (TextView) findViewById(R.id.price2);
		num2 = (TextView) findViewById(R.id.num2);
		
		info3 = (TextView) findViewById(R.id.info3);
		price3 = (TextView) findViewById(R.id.price3);
		num3 = (TextView) findViewById(R.id.num3);
		
		info4 = (TextView) findViewById(R.id.info4);
		price4 = (TextView) findViewById(R.id.price4);
		num4 = (TextView) findViewById(R.id.num4);
		
		adddeliveryinfo = (TextView) findViewById(R.id.adddeliveryinfo);
		moddeliveryinfo = (TextView) findViewById(R.id.moddeliveryinfo);
		deliverSpinner = (Spinner) findViewById(R.id.zenrodor_v3_ticket_deliv_spin);
		
		deliveryinfo = (RadioGroup) findViewById(R.id.deliveryinfo);
		deliveryinfo1 = (RadioButton) findViewById(R.id.deliveryinfo1);
		deliveryinfo2 = (RadioButton) findViewById(R.id.deliveryinfo2);
		deliveryinfo3 = (RadioButton) findViewById(R.id.deliveryinfo3);
		deliveryinfo4 = (RadioButton) findViewById(R.id.deliveryinfo4);
		deliveryinfo5 = (RadioButton) findViewById(R.id.deliveryinfo5);
		
		dikouquan_layout  = (LinearLayout)findViewById(R.id.dikouquan_layout);
        dikouquanbalance  = (TextView)findViewById(R.id.dikouquanbalance);
        dikouquan_cb      = (CheckBox)findViewById(R.id.dikouquan_cb);
		
		pay = (ImageButton) findViewById(R.id.pay);
		
		//设置快递方式spinner框
		setTimeSpinner();
	}

	@Override
	protected void initContent() {
		// bundle is the inherited launch extras; param is the order built by the previous screen,
		// and its total is recomputed from its own contents before anything is shown.
		param = (PayParamEntity)bundle.getSerializable("param");
		param.setTotal(param.calTotal());
		ticket_time_selected = bundle.getString("ticket_time");
		if(param != null && param.getGoodsParamEntity() != null && param.getGoodsParamEntity().size() > 0){
			// Cases fall through from the item count downward: three items fill rows 2, 1 and 0,
			// stopping at the break in case 1. More than five items go to default, so no goods row
			// is shown.
			switch (param.getGoodsParamEntity().size()) {
				case 5:
					//商品4
					goodsParamEntity = param.getGoodsParamEntity().get(4);
					info4.setText("商品：" + goodsParamEntity.getGoodsname());
					info4.setVisibility(View.VISIBLE);
					price4.setText("单价："+UtilsEdsh.formatFloat2dot(goodsParamEntity.getGoodsprice())+"元");
					price4.setVisibility(View.VISIBLE);
					num4.setText("数量："+goodsParamEntity.getGoodsnum());
					num4.setVisibility(View.VISIBLE);
					
				case 4:
					//商品3
					goodsParamEntity = param.getGoodsParamEntity().get(3);
					info3.setText("商品：" + goodsParamEntity.getGoodsname());
					info3.setVisibility(View.VISIBLE);
					price3.setText("单价："+UtilsEdsh.formatFloat2dot(goodsParamEntity.getGoodsprice())+"元");
					price3.setVisibility(View.VISIBLE);
					num3.setText("数量："+goodsParamEntity.getGoodsnum());
					num3.setVisibility(View.VISIBLE);
					
				case 3:
					//商品2
					goodsParamEntity = param.getGoodsParamEntity().get(2);
					info2.setText("商品：" + goodsParamEntity.getGoodsname());
					info2.setVisibility(View.VISIBLE);
					price2.setText("单价："+UtilsEdsh.formatFloat2dot(goodsParamEntity.getGoodsprice())+"元");
					price2.setVisibility(View.VISIBLE);
					num2.setText("数量："+goodsParamEntity.getGoodsnum());
					num2.setVisibility(View.VISIBLE);
					
				case 2:
					//商品1
					goodsParamEntity = param.getGoodsParamEntity().get(1);
					info1.setText("商品：" + goodsParamEntity.getGoodsname());
					info1.setVisibility(View.VISIBLE);
					price1.setText("单价："+UtilsEdsh.formatFloat2dot(goodsParamEntity.getGoodsprice())+"元");
					price1.setVisibility(View.VISIBLE);
					num1.setText("数量："+goodsParamEntity.getGoodsnum());
					num1.setVisibility(View.VISIBLE);
					
				case 1:
					//商品0
					goodsParamEntity = param.getGoodsParamEntity().get(0);
					info0.setText("商品：" + goodsParamEntity.getGoodsname());
					info0.setVisibility(View.VISIBLE);
					price0.setText("单价："+UtilsEdsh.formatFloat2dot(goodsParamEntity.getGoodsprice())+"元");
					price0.setVisibility(View.VISIBLE);
					num0.setText("数量："+goodsParamEntity.getGoodsnum());
					num0.setVisibility(View.VISIBLE);
					// Only row 0 shows the booking time, since the bundle carries a single
					// ticket_time string.
					time0.setText("时间："+ticket_time_selected);
					time0.setVisibility(View.VISIBLE);
					break;

				default:
					break;
			}
			
			// The voucher area stays hidden unless the order's voucher amount is positive and the
			// user's balance is strictly greater. For example, an amount of 30 with a balance of
			// 30 keeps it hidden and turns voucher use off in param.
			Utils.println("param.calDikouquanTotal()="+param.calDikouquanTotal());
			Utils.println("Utils.getUserEntity().getDikouquan()="+Utils.getUserEntity().getDikouquan());
			
			//设置抵扣券区域状态
            if(param.calDikouquanTotal() > 0 && Utils.getUserEntity().getDikouquan() > param.calDikouquanTotal()){
                //抵扣券余额足够时显示
                dikouquan_layout.setVisibility(View.VISIBLE);
                dikouquanbalance.setText("您的抵扣券余额：" + UtilsEdsh.formatFloat2dot(Utils.getUserEntity().getDikouquan())+"元");
                dikouquan_cb.setText("使用抵扣券：" + UtilsEdsh.formatFloat2dot(param.calDikouquanTotal())+"元");
            }
            else{
                param.setUseDikouquan(false);
            }
			
			// The add and modify screens are started for a result, so onActivityResult can reload
			// the address list when they report RESULT_OK.
			adddeliveryinfo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tracert.append(",").append("BU01P03-01");
					in = new Intent(getContext(), ActivityDeliveryInfoAdd.class);
					in.putExtra("conefromconfirm", true);
					startActivityForResult(in, CMD_DELVERYINFO_ADD);
				}
			});
			moddeliveryinfo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tracert.append(",").append("BU01P03-02");
					in = new Intent(getContext(), ActivityDeliveryInfoMod.class);
					in.putExtra("conefromconfirm", true);
					// Radio buttons map to list positions by id: button n selects index n-1. If no
					// button matches, the modify screen still starts, without a deliveryinfo
					// extra.
					if ((deliveryInfoEntity != null) && (deliveryInfoEntity.getDeliveryList() != null) && (deliveryInfoEntity.getDeliveryList().size() > 0)){
						if (0 == deliveryinfo.getCheckedRadioButtonId() - deliveryinfo1.getId()){
							
							in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(0));
						}
						else if (0 == deliveryinfo.getCheckedRadioButtonId() - deliveryinfo2.getId()){
							
							in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(1));
						}
						else if (0 == deliveryinfo.getCheckedRadioButtonId() - deliveryinfo3.getId()){
							
							in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(2));
						}
						else if (0 == deliveryinfo.getCheckedRadioButtonId() - deliveryinfo4.getId()){
							
							in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(3));
						}
						else if (0 == deliveryinfo.getCheckedRadioButtonId() - deliveryinfo5.getId()){
							
							in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(4));
						}
						
						startActivityForResult(in, CMD_DELVERYINFO_UPDATE);	
					}
				}
			});
			
			// Runs only when goods are present. The pay listener below is set either way, and
			// without loaded addresses it just shows the add-address tip.
			getMailingInfo();	//获得配送信息及邮寄方式
		}
		pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU01P03-03");
				
				// Payment needs at least one loaded address; otherwise the else branch asks the
				// user to add one.
				if ((deliveryInfoEntity != null) && (deliveryInfoEntity.getDeliveryList() != null) && (deliveryInfoEntity.getDeliveryList().size() > 0)){
					if (0 == deliveryinfo.getCheckedRadioButtonId() - deliveryinfo1.getId()){
						
						deliveryItem = deliveryInfoEntity.getDeliveryList().get(0);
					}
					else if (0 == deliveryinfo.getCheckedRadioButtonId() - deliveryinfo2.getId()){
						
						deliveryItem = deliveryInfoEntity.getDeliveryList().get(1);
					}
					else if (0 == deliveryinfo.getCheckedRadioButtonId() - deliveryinfo3.getId()){
						
						deliveryItem = deliveryInfoEntity.getDeliveryList().get(2);
					}
					else if (0 == deliveryinfo.getCheckedRadioButtonId() - deliveryinfo4.getId()){
						
						deliveryItem = deliveryInfoEntity.getDeliveryList().get(3);
					}
					else if (0 == deliveryinfo.getCheckedRadioButtonId() - deliveryinfo5.getId()){
						
						deliveryItem = deliveryInfoEntity.getDeliveryList().get(4);
					}
					// When the server returns an empty mailing list the spinner has no selection
					// and reports a negative position, which is caught here before the arrays are
					// indexed.
					if (deliverSpinner.getSelectedItemPosition() < 0) {
						Utils.showTipDialog(getContext(), getString(R.string.TIP), "请选择邮寄方式");
						return;
					}
					// The chosen way's fee and type go with the order.
					money = Integer.parseInt(moneyExpress[deliverSpinner.getSelectedItemPosition()]);
					param.setPostfee(money);
					param.setPosttype(typeExpress[deliverSpinner.getSelectedItemPosition()]);
					param.setTotal(param.calTotal());
					// This local bundle shadows the inherited bundle field inside the listener, so
					// the launch extras are left untouched.
					Bundle bundle = new Bundle();
					bundle.putSerializable("goodsParamEntity", goodsParamEntity);
					bundle.putSerializable("DeliveryInfoEntity", deliveryInfoEntity);
					bundle.putSerializable("deliveryItem", deliveryItem);
					// money holds the fee of the selected express option.
					bundle.putInt("money", money);
					bundle.putString("ticket_time", ticket_time_selected);
					bundle.putSerializable("PayParamEntity", param);

					Intent intent = new Intent(getContext(), ActivityPerformanceConfirmOrder.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else{
					Utils.showTipDialog(getContext(), getString(R.string.TIP), "请增加配送信息");
				}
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
	
	public void getMailingInfo(){
		// The dialog stays up until the posted Runnable dismisses it, which happens first in every
		// outcome.
		final ProgressDialog progressDialog = ProgressDialog.show(this, getString(R.string.progress_view_title), "正在查询...");		
		// Because the Handler is created on the calling thread, handler.post(run) runs the result
		// handling there, so the worker thread never touches the views.
		final Handler handler = new Handler();
		final Runnable run = new Runnable(){
			@Override
			public void run() {

				progressDialog.dismiss();	//关闭转动的等待框
				Utils.println("response="+((response == null)?"null":response));
				// A null or empty response is reported as a connection failure and nothing is
				// parsed.
				if (response == null || response.equals("")){
					//显示提示信息	
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
				}
				else{
					deliveryInfoEntity = AndroidXmlParser.parseDeliveryInfoResponse(response);
					
					if (deliveryInfoEntity != null) {
						if (deliveryInfoEntity.getRtnCode() == 0) {
							List<DeliveryItem> list = deliveryInfoEntity.getDeliveryList();
							if (list != null){
								// At most five addresses are shown. For example, seven saved
								// addresses give setLayout(5), and items 5 and 6 are never
								// offered. A null list skips the layout but still goes on to the
								// mailing-type query.
								setLayout((list.size() > 5)?5:list.size());
							}
							
							 // Within one load the mailing-type request starts only after the
							 // address reply has been read from response, since both requests
							 // store their reply in that same field.
							 getMailingTpyeInfo();
							
						} else if (deliveryInfoEntity.getRtnCode() == -105
								|| deliveryInfoEntity.getRtnCode() == -106) {
							//会话超时
								doSessionTimeout();
						} else {
							Utils.showTipDialog(getContext(), getString(R.string.errtips), "查询失败");
						}
					}
					else{
						Utils.showTipDialog(getContext(), getString(R.string.errtips), "查询失败");
					}
				}
			}
			
		};		
		new Thread() {
			public void run() {
				INetEdsh net = (INetEdsh) NetFactory.create("INetEdsh");
				
				// response is an inherited field, written here on the worker thread and read in
				// run after the post.
				response = net.reqDeliveryInfo(getContext());
				
				handler.post(run);

			}
		}.start();		
	}
	
	public void getMailingTpyeInfo(){
		final ProgressDialog progressDialog = ProgressDialog.show(this, getString(R.string.progress_view_title), "正在查询...");		
		final Handler handler = new Handler();
		final Runnable run = new Runnable(){
			@Override
			public void run() {

				progressDialog.dismiss();	//关闭转动的等待框
				try {
					// Parsed straight from response, which at this point holds the mailing-type
					// reply.
					mailingTypeInfoEntity = AndroidXmlParser.parseMailingTypeInfoEntityResponse(response);
					if (mailingTypeInfoEntity != null && mailingTypeInfoEntity.getRtnCode() == 0) {

						MyAdapter adapter = new MyAdapter(getContext(), android.R.layout.simple_dropdown_item_1line);
						List<MailTypeInfo> _l = mailingTypeInfoEntity.getMailTypeList();
						// The fee and type arrays are resized to the server list and filled in the
						// same loop as the adapter, so spinner position i matches index i in both.
						// A null list leaves both arrays and the adapter empty.
						moneyExpress = new String[_l == null ? 0 : _l.size()];
						typeExpress = new String[moneyExpress.length];
						for (int i = 0; _l != null && i < _l.size(); i++) {
							adapter.add(_l.get(i).getName());
							moneyExpress[i] = _l.get(i).getCost();
							typeExpress[i] = _l.get(i).getType();
						}
						// The item-selected listener set in setTimeSpinner stays on the spinner,
						// so from now on it indexes the new moneyExpress.
						deliverSpinner.setAdapter(adapter);
					} else {
						Utils.showTipDialog(getContext(), getString(R.string.tip), "邮寄类型查询失败...");
					}
										
				} catch (Exception e) {
					// Any exception from parsing or filling the adapter ends here with a generic
					// tip.
					Utils.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}

			}
			
		};		
		new Thread() {
			public void run() {
				INetEdsh net = (INetEdsh) NetFactory.create("INetEdsh");
				
				response = net.reqMailingInfoEntity(getContext());
				
				handler.post(run);

			}
		}.start();		
	}

	/**
	 * status is the number of addresses to show and must not exceed the list size or 5. The cases
	 * fall through like the goods rows, so status 3 fills buttons 3, 2 and 1. Buttons above
	 * status are hidden first, and a check on one of them moves back to the first button, so a
	 * shorter list leaves no stale button.
	 */
	public void setLayout(int status){
		RadioButton[] _buttons = { deliveryinfo1, deliveryinfo2, deliveryinfo3, deliveryinfo4, deliveryinfo5 };
		for (int k = status; k < _buttons.length; k++) {
			_buttons[k].setVisibility(View.GONE);
			if (_buttons[k].isChecked()) {
				deliveryinfo.check(deliveryinfo1.getId());
			}
		}
		switch (status) {
		case 5:
			deliveryinfo5.setVisibility(View.VISIBLE);
			sb = new StringBuffer();
			// _item is declared in this case, but by Java switch scoping it is visible in the
			// later cases, each of which assigns it before use.
			DeliveryItem _item = deliveryInfoEntity.getDeliveryList().get(4);
			sb.append("联系人：").append(_item.getDeliveryPeople()).append("\n");
			sb.append("手机号：").append(_item.getDeliveryPhone()).append("\n");
			sb.append("地    址：").append(_item.getDeliveryAdress()).append("\n");
			sb.append("邮    编：").append(_item.getDeliveryZipcode()).append("\n");
			deliveryinfo5.setText(sb.toString());
		case 4:
			deliveryinfo4.setVisibility(View.VISIBLE);
			sb = new StringBuffer();
			_item = deliveryInfoEntity.getDeliveryList().get(3);
			sb.append("联系人：").append(_item.getDeliveryPeople()).append("\n");
			sb.append("手机号：").append(_item.getDeliveryPhone()).append("\n");
			sb.append("地    址：").append(_item.getDeliveryAdress()).append("\n");
			sb.append("邮    编：").append(_item.getDeliveryZipcode()).append("\n");
			deliveryinfo4.setText(sb.toString());
		case 3:
			deliveryinfo3.setVisibility(View.VISIBLE);
			sb = new StringBuffer();
			_item = deliveryInfoEntity.getDeliveryList().get(2);
			sb.append("联系人：").append(_item.getDeliveryPeople()).append("\n");
			sb.append("手机号：").append(_item.getDeliveryPhone()).append("\n");
			sb.append("地    址：").append(_item.getDeliveryAdress()).append("\n");
			sb.append("邮    编：").append(_item.getDeliveryZipcode()).append("\n");
			deliveryinfo3.setText(sb.toString());
		case 2:
			deliveryinfo2.setVisibility(View.VISIBLE);
			sb = new StringBuffer();
			_item = deliveryInfoEntity.getDeliveryList().get(1);
			sb.append("联系人：").append(_item.getDeliveryPeople()).append("\n");
			sb.append("手机号：").append(_item.getDeliveryPhone()).append("\n");
			sb.append("地    址：").append(_item.getDeliveryAdress()).append("\n");
			sb.append("邮    编：").append(_item.getDeliveryZipcode()).append("\n");
			deliveryinfo2.setText(sb.toString());
		case 1:
			deliveryinfo1.setVisibility(View.VISIBLE);
			sb = new StringBuffer();
			_item = deliveryInfoEntity.getDeliveryList().get(0);
			sb.append("联系人：").append(_item.getDeliveryPeople()).append("\n");
			sb.append("手机号：").append(_item.getDeliveryPhone()).append("\n");
			sb.append("地    址：").append(_item.getDeliveryAdress()).append("\n");
			sb.append("邮    编：").append(_item.getDeliveryZipcode()).append("\n");
			deliveryinfo1.setText(sb.toString());
		// Status 0, or any value above 5, reaches here with no button filled; for 0 the loop above
		// has already hidden all five buttons.
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful add or update reloads the addresses, and that reload in turn refetches
		// mailing types and replaces the spinner choices.
		if ((requestCode == CMD_DELVERYINFO_ADD || requestCode == CMD_DELVERYINFO_UPDATE) && resultCode == Activity.RESULT_OK) {
			getMailingInfo();
		}
	}
	
	/**
	 * Adapter for the server's mailing types. It starts empty and is filled with add in
	 * getMailingTpyeInfo.
	 */
	class MyAdapter extends ArrayAdapter<String>{

		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) super.getView(position, convertView, parent);
			// setTextSize with a float uses scaled-pixel units, so the size follows the user's
			// font scale.
			tv.setTextSize(13.0f);
			return tv;
		}
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Drop-down rows are also built by super.getView, so they use the same item layout as
			// the closed spinner, at the same 13 size.
			TextView tv = (TextView) super.getView(position, convertView, parent);
			tv.setTextSize(13.0f);
			return tv;
		}
	}

	//快递方式及价格spinner
	protected void setTimeSpinner()
	{
		// With no default entries the spinner is left without an adapter or listener until the
		// server list arrives.
		if(express == null || express.length == 0)
		{return;}
		
		// 初始化数据
		adapter_spn_time = new TimePriceSpinnerAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, express);
		// Only the drop-down gets this layout; the closed view keeps the constructor's layout,
		// restyled in getView.
		adapter_spn_time.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//设置数据样式
		
		deliverSpinner.setAdapter(adapter_spn_time);
		deliverSpinner.setOnItemSelectedListener(spn_time_listener);
	}
	
	//快递方式选择监听
	private AdapterView.OnItemSelectedListener spn_time_listener = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
			// position indexes moneyExpress, which may by now be the server list; the pay handler
			// reads the fee again at click time.
			money = Integer.parseInt(moneyExpress[position]);
		}
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	//快递方式spinner Adapter
	protected class TimePriceSpinnerAdapter extends ArrayAdapter<String>
	{
		public TimePriceSpinnerAdapter(Context context, int resource,
				String[] objects) 
		{
			super(context, resource, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Only the closed view is centered at 14; drop-down rows come from the drop-down
			// resource set in setTimeSpinner without this styling.
			View v = super.getView(position, convertView, parent);
			TextView tv = (TextView)v;
			tv.setTextSize(14);
			tv.setGravity(Gravity.CENTER);
			return v;
		}
	}
}
