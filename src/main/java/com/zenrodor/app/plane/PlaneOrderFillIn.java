/*
 * Collects the passengers, per-passenger insurance, ticket delivery address and itinerary choice
 * for a plane order, then passes them in one Bundle to PlaneOrderPay. On start it fetches the
 * saved delivery addresses on a background thread and shows up to five of them as radio buttons.
 * Tapping the add button fetches the boarding people and opens PlaneBoarderList, whose result
 * fills up to five passenger rows, each with an insurance spinner. Network work runs on plain
 * threads that store the reply in the inherited response field, then post a runnable through a
 * Handler made on the UI thread; that runnable dismisses the progress dialog and updates the
 * views. The next button goes on only once checkValidate finds a passenger and at least one
 * address.
 */
package com.zenrodor.app.plane;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zenrodor.model.xmlparse.BoarderInfoEntity;
import com.zenrodor.model.xmlparse.DeliveryInfoEntity;
import com.zenrodor.model.xmlparse.itom.DeliveryItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 填写订单.
 * 
 */
public class PlaneOrderFillIn extends BasicActivity {

	/**
	 * Passenger rows 1 to 5. Row i shows entry i-1 of _infoDescList and is hidden when fewer
	 * passengers are chosen.
	 */
	TextView boarder1;
	TextView boarder2;
	TextView boarder3;
	TextView boarder4;
	TextView boarder5;
	TextView boardingpeople1;
	TextView boardingpeople2;
	TextView boardingpeople3;
	TextView boardingpeople4;
	TextView boardingpeople5;
	/**
	 * Each insurance row pairs with the boarder row of the same number and is shown or hidden
	 * together with it.
	 */
	LinearLayout insuranceLL1;//保险
	LinearLayout insuranceLL2;
	LinearLayout insuranceLL3;
	LinearLayout insuranceLL4;
	LinearLayout insuranceLL5;
	/**
	 * Read by the next button's handler, one spinner per chosen passenger, starting from spinner
	 * 1.
	 */
	Spinner insurance1;		
	Spinner insurance2;
	Spinner insurance3;
	Spinner insurance4;
	Spinner insurance5;
	BoarderInfoEntity boarderInfoEntity = null;
	ImageButton boarderadd = null;
	/**
	 * Set once PlaneBoarderList returns a non-empty list, and checkValidate refuses to go on while
	 * it is false. A later empty result does not clear it.
	 */
	boolean hasBoarder = false;
	TextView linkman;


	/**
	 * Parsed result of the latest delivery-info fetch. Every non-empty reply replaces it, even one
	 * with an error code. The radio buttons below index into its list.
	 */
	DeliveryInfoEntity deliveryInfoEntity = null;

	TextView adddeliveryinfo = null;
	TextView moddeliveryinfo = null;

	/**
	 * Button deliveryinfoN stands for item N-1 of deliveryInfoEntity's delivery list. The next
	 * handler and the edit link map the checked id back to that index.
	 */
	RadioGroup deliveryinfo = null;
	RadioButton deliveryinfo1 = null;
	RadioButton deliveryinfo2 = null;
	RadioButton deliveryinfo3 = null;
	RadioButton deliveryinfo4 = null;
	RadioButton deliveryinfo5 = null;
	ImageButton explain;
	ImageButton next;
	
	/**
	 * Parallel lists from PlaneBoarderList: the ids are sent on to payment and the descriptions
	 * are shown in the rows. Index i belongs to passenger i+1.
	 */
	ArrayList<String> _infoIdList;
	ArrayList<String> _infoDescList;
	RadioButton noneed;
	RadioButton ziqu;
	/**
	 * Request code for PlaneBoarderList. onActivityResult checks it separately from the two
	 * delivery-info codes.
	 */
	public final int REQUEST_ADDBOARDER = 10001;
	/**
	 * Rebuilt on each tap of next, in passenger order.
	 */
	ArrayList<String> _insuranceList;
	/** 行程单选择:不需要 */
	RadioButton itineraryNeedNot = null;
	
	/** 行程单选择:上机自取 */
	RadioButton itineraryGetBySelf = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Appends this page's code to the inherited trace string. Each button handler below
		// appends its own suffix the same way.
		tracert.append(",").append("BU08P05");

		setContentView(R.layout.zenrodor_v3_plane_order_fillin);

		init();
	}

	@Override
	protected void initVariable() {

		// The five menu fields are inherited and are bound here alongside this screen's own views.
		homeMenu = (ImageButton) this.findViewById(R.id.menu_homepage);
		myplaneMenu = (ImageButton) this.findViewById(R.id.menu_plane);
		accountMenu = (ImageButton) this.findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) this.findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) this.findViewById(R.id.menu_more);
		boarderadd = (ImageButton) this.findViewById(R.id.boarderadd);
		boarder1 = (TextView) this.findViewById(R.id.boarder1);
		boarder2 = (TextView) this.findViewById(R.id.boarder2);
		boarder3 = (TextView) this.findViewById(R.id.boarder3);
		boarder4 = (TextView) this.findViewById(R.id.boarder4);
		boarder5 = (TextView) this.findViewById(R.id.boarder5);
		insuranceLL1 = (LinearLayout) this.findViewById(R.id.insuranceLL1);
		insuranceLL2 = (LinearLayout) this.findViewById(R.id.insuranceLL2);
		insuranceLL3 = (LinearLayout) this.findViewById(R.id.insuranceLL3);
		insuranceLL4 = (LinearLayout) this.findViewById(R.id.insuranceLL4);
		insuranceLL5 = (LinearLayout) this.findViewById(R.id.insuranceLL5);
		insurance1 = (Spinner) this.findViewById(R.id.insurance1);
		insurance2 = (Spinner) this.findViewById(R.id.insurance2);
		insurance3 = (Spinner) this.findViewById(R.id.insurance3);
		insurance4 = (Spinner) this.findViewById(R.id.insurance4);
		insurance5 = (Spinner) this.findViewById(R.id.insurance5);

		adddeliveryinfo = (TextView) this.findViewById(R.id.adddeliveryinfo);
		moddeliveryinfo = (TextView) this.findViewById(R.id.moddeliveryinfo);

		deliveryinfo = (RadioGroup) this.findViewById(R.id.deliveryinfo);

		deliveryinfo1 = (RadioButton) this.findViewById(R.id.deliveryinfo1);
		deliveryinfo2 = (RadioButton) this.findViewById(R.id.deliveryinfo2);
		deliveryinfo3 = (RadioButton) this.findViewById(R.id.deliveryinfo3);

		deliveryinfo4 = (RadioButton) this.findViewById(R.id.deliveryinfo4);
		deliveryinfo5 = (RadioButton) this.findViewById(R.id.deliveryinfo5);

		this.itineraryNeedNot = (RadioButton) this.findViewById(R.id.itineraryNeedNot);
		this.itineraryGetBySelf = (RadioButton) this.findViewById(R.id.itineraryGetBySelf);
		
		explain = (ImageButton) this.findViewById(R.id.explain);
		next = (ImageButton) this.findViewById(R.id.next);
	}

	@Override
	protected void initContent() {
		in = this.getIntent();
		// The caller's extras become the base Bundle that next forwards to PlaneOrderPay, so
		// values from earlier screens are carried on with the new keys.
		bundle = in.getExtras();
		
		explain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU08P05-04");
				
				in = new Intent(getContext(), PlaneJourneyExplain.class);
				startActivity(in);

			}

		});
		
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("BU08P05-05");

				// Shows a tip and stops here when no passenger is chosen or no address has been
				// loaded.
				if(checkValidate(true))
				{
					in = new Intent(getContext(), PlaneOrderPay.class);
					// For three passengers, cases 3, 2 and 1 run and give [ins3, ins2, ins1],
					// which the reverse turns into [ins1, ins2, ins3]. More than five passengers
					// hits default and leaves the list empty.
					_insuranceList = new ArrayList<String>();
					// The cases fall through on purpose, so one pass collects every visible
					// spinner from the highest row down; the list is then turned into row order,
					// so entry i belongs to boarder i as in _infoIdList.
					switch (_infoIdList.size()) {
					case 5:
						_insuranceList.add(insurance5.getSelectedItem().toString());
					case 4:
						_insuranceList.add(insurance4.getSelectedItem().toString());
					case 3:
						_insuranceList.add(insurance3.getSelectedItem().toString());
					case 2:
						_insuranceList.add(insurance2.getSelectedItem().toString());
					case 1:
						_insuranceList.add(insurance1.getSelectedItem().toString());
						break;
					default:
						break;
					}
					Collections.reverse(_insuranceList);
					
					bundle.putStringArrayList("infoid", _infoIdList);
					bundle.putStringArrayList("infodesc", _infoDescList);
					bundle.putStringArrayList("insurance", _insuranceList);
					// setLayout shows only as many buttons as there are items, capped at five, so
					// a visible checked button has a matching item. If no button is checked, no
					// deliveryItem key is added.
					if(deliveryinfo.getCheckedRadioButtonId() == deliveryinfo1.getId())
					{
						bundle.putSerializable("deliveryItem", deliveryInfoEntity.getDeliveryList().get(0));
					}
					else if(deliveryinfo.getCheckedRadioButtonId() == deliveryinfo2.getId())
					{
						bundle.putSerializable("deliveryItem", deliveryInfoEntity.getDeliveryList().get(1));
					}
					else if(deliveryinfo.getCheckedRadioButtonId() == deliveryinfo3.getId())
					{
						bundle.putSerializable("deliveryItem", deliveryInfoEntity.getDeliveryList().get(2));
					}
					else if(deliveryinfo.getCheckedRadioButtonId() == deliveryinfo4.getId())
					{
						bundle.putSerializable("deliveryItem", deliveryInfoEntity.getDeliveryList().get(3));
					}
					else if(deliveryinfo.getCheckedRadioButtonId() == deliveryinfo5.getId())
					{
						bundle.putSerializable("deliveryItem", deliveryInfoEntity.getDeliveryList().get(4));
					}
					
					// When neither itinerary option is checked, the need-not text is sent, so the
					// itinerary key is always present.
					if(itineraryNeedNot.isChecked())
					{
						bundle.putString("itinerary", itineraryNeedNot.getText().toString());
					}
					else if(itineraryGetBySelf.isChecked())
					{
						bundle.putString("itinerary", itineraryGetBySelf.getText().toString());
					}
					else //剩下就不需要
					{
						bundle.putString("itinerary", itineraryNeedNot.getText().toString());
					}
					
					
					in.putExtras(bundle);
					startActivity(in);
				}

			}

		});
		

		
		boarderadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tracert.append(",").append("BU08P05-01");

				getBoarder();
			}
		});
		
		// Html.fromHtml with u tags underlines the label so that it reads as a link.
		adddeliveryinfo.setText(Html.fromHtml("<u>" + "添加" + "</u>"));
		adddeliveryinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tracert.append(",").append("BU08P05-02");

				in = new Intent(getContext(), ActivityDeliveryInfoAdd.class);
				startActivityForResult(in, CMD_DELVERYINFO_ADD);
			}
		});
		
		moddeliveryinfo.setText(Html.fromHtml("<u>" + "修改" + "</u>"));
		moddeliveryinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tracert.append(",").append("BU08P05-03");

				in = new Intent(getContext(), ActivityDeliveryInfoMod.class);

				// With no address loaded there is nothing to edit, so the tap only builds the
				// intent and starts nothing.
				if (deliveryInfoEntity != null && deliveryInfoEntity.getDeliveryList() != null && deliveryInfoEntity.getDeliveryList().size() > 0) 
				{
					if(deliveryinfo.getCheckedRadioButtonId() == deliveryinfo1.getId())
					{
						in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(0));
					}
					else if(deliveryinfo.getCheckedRadioButtonId() == deliveryinfo2.getId())
					{
						in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(1));
					}
					else if(deliveryinfo.getCheckedRadioButtonId() == deliveryinfo3.getId())
					{
						in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(2));
					}
					else if(deliveryinfo.getCheckedRadioButtonId() == deliveryinfo4.getId())
					{
						in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(3));
					}
					else if(deliveryinfo.getCheckedRadioButtonId() == deliveryinfo5.getId())
					{
						in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(4));
					}
					// This request code and CMD_DELVERYINFO_ADD must stay in step with the check
					// in onActivityResult.
					startActivityForResult(in, CMD_DELVERYINFO_UPDATE);
				}

			}
		});

		// Fetches the addresses once the listeners are in place. The reply fills the radio buttons
		// through setLayout.
		getMailingInfo();

	}
	
	/**
	 * Shows a progress dialog and asks the server for the user's boarding people on a worker
	 * thread. On the UI thread it then parses the reply and opens PlaneBoarderList for a result
	 * under REQUEST_ADDBOARDER. A null parse or a non-zero return code shows a network-failure
	 * tip, and any exception while parsing or opening shows a system-error tip.
	 */
	public void getBoarder()
	{
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "正在查询商品...");

		// Created on the calling UI thread, so the posted runnable runs on that thread, where
		// dialogs and views may be touched.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {

			@Override
			public void run() {
				progressDialog.dismiss();
				try{

					Utils.println("response=", response == null? "null" : response );
					BoarderInfoEntity boardingPeopleList = AndroidXmlParser.parseGetBoardingPeopleListResponse(response);
					Utils.println("///////////////" + boardingPeopleList);

					if (boardingPeopleList != null && boardingPeopleList.getRtnCode() == 0) 
					{

						in = new Intent(getContext(), PlaneBoarderList.class);

						Bundle b = new Bundle();
						b.putSerializable("boardingpeople", boardingPeopleList);
						in.putExtras(b);
						startActivityForResult(in, REQUEST_ADDBOARDER);
					} 
					else 
					{
						Utils.showTipDialog(getContext(), getString(R.string.tip), "网络连接失败！");
					}
				}catch (Exception e) 
				{
					Utils.showTipDialog(getContext(),getString(R.string.tip), "系统异常，请与管理员联系。");
				}

			}
		};
		// The worker stores the reply in the inherited response field, which getMailingInfo also
		// writes. The runnable reads that field after it is posted.
		new Thread() {
			@Override
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqGetBoardingpeople(getContext());
				handler.post(run);
			}
		}.start();
	}

	/**
	 * Fetches the saved delivery addresses the same way getBoarder fetches passengers. On return
	 * code 0 it shows at most five: seven items give setLayout(5), and an empty list gives
	 * setLayout(0), which hides every button. Codes -105 and -106 go to doSessionTimeout. Any
	 * other code, a null parse, or a null or empty reply shows a failure tip.
	 */
	public void getMailingInfo() {
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "正在查询...");

		final Handler handler = new Handler();

		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();

				Utils.println("response=" + (response == null ? "null" : response));
				if (response != null && !response.equals("")) {

					deliveryInfoEntity = AndroidXmlParser.parseDeliveryInfoResponse(response);

					if (deliveryInfoEntity != null) {
						if (deliveryInfoEntity.getRtnCode() == 0) {
							
							List<DeliveryItem> deliveryList = deliveryInfoEntity.getDeliveryList();
							
							// A null list leaves the buttons as they were.
							if(deliveryList != null)
							{
								setLayout(deliveryList.size() > 5 ? 5 : deliveryList.size());
								
							}

						} else if(deliveryInfoEntity.getRtnCode() == -105 || deliveryInfoEntity.getRtnCode() == -106)
						{
							doSessionTimeout();
						}
						else {
							Utils.showTipDialog(getContext(), getString(R.string.errtips), "查询失败");
						}
					} else {
						Utils.showTipDialog(getContext(), getString(R.string.errtips), "查询失败");
					}

				} else {
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqDeliveryInfo(getContext());
				handler.post(runnable);
			}
		}.start();
	}

	/**
	 * status is the number of address buttons to show, 0 to 5, and must not exceed the list size,
	 * or get() would run past the end. Each shown button gets its item's contact, phone, address
	 * and zip code as four lines.
	 */
	public void setLayout(int status) {
		DeliveryItem _item = null;
		// The cases fall through on purpose: a status of n fills and shows buttons n down to 1,
		// each from list item n-1 down to 0. Buttons above n are hidden first, and a check on one of them moves back to the first button.
		RadioButton[] _buttons = { deliveryinfo1, deliveryinfo2, deliveryinfo3, deliveryinfo4, deliveryinfo5 };
		// For status 2, this loop hides buttons 3 to 5 (indexes 2 to 4). Cases 2 and 1 then fill
		// button 2 from item 1 and button 1 from item 0.
		for (int k = status; k < _buttons.length; k++) {
			_buttons[k].setVisibility(View.GONE);
			if (_buttons[k].isChecked()) {
				deliveryinfo.check(deliveryinfo1.getId());
			}
		}
		switch (status) {
		case 5:

			deliveryinfo5.setVisibility(View.VISIBLE);
			// sb is an inherited field, started afresh for each button so the texts do not run
			// together.
			sb = new StringBuffer();
			_item = deliveryInfoEntity.getDeliveryList().get(4);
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
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 返回页面为添加或修改送票资料，则刷新页面信息
		if (requestCode == CMD_DELVERYINFO_ADD || requestCode == CMD_DELVERYINFO_UPDATE) {
			// Only a RESULT_OK return refetches. A cancelled add or edit keeps the current
			// buttons.
			if (resultCode == Activity.RESULT_OK) {
				getMailingInfo();
			}
		}
		
		// 如果是添加乘机人页面返回
		if (requestCode == REQUEST_ADDBOARDER && resultCode == Activity.RESULT_OK) {
			// The two lists are read as parallel, and descriptions are indexed by the id list's
			// size below, so both must have the same length.
			_infoIdList = data.getStringArrayListExtra("infoid");
			_infoDescList = data.getStringArrayListExtra("infodesc");
			
			// A null or empty result leaves the rows and hasBoarder as they were.
			if(_infoIdList != null && _infoIdList.size() > 0)
			{
				hasBoarder = true;
				TextView[] _rows = { boarder1, boarder2, boarder3, boarder4, boarder5 };
				LinearLayout[] _insRows = { insuranceLL1, insuranceLL2, insuranceLL3, insuranceLL4, insuranceLL5 };
				// Rows past the new count are hidden first, so picking three passengers after five
				// hides rows 4 and 5. With more than five, neither the loop nor the switch changes
				// any row, but hasBoarder is still set.
				for (int k = _infoIdList.size(); k < _rows.length; k++) {
					_rows[k].setVisibility(View.GONE);
					_insRows[k].setVisibility(View.GONE);
				}
				switch (_infoIdList.size()) {
				case 5:
					boarder5.setVisibility(View.VISIBLE);
					boarder5.setText(_infoDescList.get(4));
					insuranceLL5.setVisibility(View.VISIBLE);
				case 4:
					boarder4.setVisibility(View.VISIBLE);
					boarder4.setText(_infoDescList.get(3));
					insuranceLL4.setVisibility(View.VISIBLE);
				case 3:
					boarder3.setVisibility(View.VISIBLE);
					boarder3.setText(_infoDescList.get(2));
					insuranceLL3.setVisibility(View.VISIBLE);
				case 2:
					boarder2.setVisibility(View.VISIBLE);
					boarder2.setText(_infoDescList.get(1));
					insuranceLL2.setVisibility(View.VISIBLE);
				case 1:
					boarder1.setVisibility(View.VISIBLE);
					boarder1.setText(_infoDescList.get(0));
					insuranceLL1.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}

	}
	
	/**
	 * Returns true only when a passenger has been chosen and the delivery list holds at least one
	 * item. showTips decides whether a failing check also shows a tip dialog.
	 */
	@Override
	public boolean checkValidate(boolean showTips) {
		if(!hasBoarder)
		{
			if(showTips)
			{
				Utils.showTipDialog(getContext(), getString(R.string.TIP), "请选择登机人...");
			}
			
			return false;
		}
		
		if(deliveryInfoEntity == null || deliveryInfoEntity.getDeliveryList() == null || deliveryInfoEntity.getDeliveryList().size() == 0)
		{
			if(showTips)
			{
				Utils.showTipDialog(getContext(), getString(R.string.TIP), "请选择联系人...");
			}
			
			return false;
		}
		
		return true;
	}

	/**
	 * 获取Activity
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * 获取Context
	 */
	@Override
	protected Context getContext() {
		// The anonymous listeners and runnables call getContext() because this, inside them, would
		// be the anonymous object rather than the activity.
		return this;
	}

}
