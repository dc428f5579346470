/*
 * Shows the user's stored mailing addresses as up to five radio buttons and lets them add, edit or
 * delete one. initContent starts an address query and wires the three buttons. getDeliveryInfo and
 * delDeliveryInfo each run a network call on a new thread, store the reply in the inherited
 * response field, then post a Runnable through a Handler that parses it and updates the screen. A
 * successful delete, or the add or edit screen returning RESULT_OK, triggers a fresh query, which
 * rebuilds the radio buttons through setLayout.
 */
package com.zenrodor.app.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.DeliveryInfoEntity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.itom.DeliveryItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.List;

public class ActivityDeliveryInfoList extends BasicActivity {
	private ImageButton del;
	private ImageButton add;
	private ImageButton modi;

	/**
	 * Radio buttons 1 to 5 map by position to indices 0 to 4 of the delivery list; setLayout hides
	 * those beyond the list size.
	 */
	private RadioButton deliveryinfo1;
	private RadioButton deliveryinfo2;
	private RadioButton deliveryinfo3;
	private RadioButton deliveryinfo4;
	private RadioButton deliveryinfo5;

	/**
	 * Holds the last parsed query reply and is replaced on every reload; the button handlers index
	 * its list by the checked radio position, so it is null until a query reply parses.
	 */
	DeliveryInfoEntity deliveryInfoEntity = null;

	/**
	 * Scratch buffer that setLayout replaces for each visible button.
	 */
	StringBuffer sb = null;
	
	/**
	 * Id of the address chosen for deletion, set by the delete handler just before delDeliveryInfo
	 * is called.
	 */
	String deliveryId=null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zenrodor_v3_usercenter_deliveryinfo_list);
		init();
	}

	@Override
	protected void initVariable() {
		// Assigns the base class's menu button fields from this layout.
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		deliveryinfo1 = (RadioButton) findViewById(R.id.deliveryinfo1);
		deliveryinfo2 = (RadioButton) findViewById(R.id.deliveryinfo2);
		deliveryinfo3 = (RadioButton) findViewById(R.id.deliveryinfo3);
		deliveryinfo4 = (RadioButton) findViewById(R.id.deliveryinfo4);
		deliveryinfo5 = (RadioButton) findViewById(R.id.deliveryinfo5);

		modi = (ImageButton) findViewById(R.id.modi);
		del = (ImageButton) findViewById(R.id.del);
		add = (ImageButton) findViewById(R.id.add);

	}

	@Override
	protected void initContent() {
		// The query is asynchronous, so the listeners below are attached before its reply arrives,
		// and deliveryInfoEntity stays null until then.
		getDeliveryInfo();

		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each button appends its own code to the inherited tracert buffer before doing
				// anything else.
				tracert.append(",").append("IN05P03");
				// The add screen opens only once a query has produced a list of fewer than five
				// addresses. Request code CMD_DELVERYINFO_ADD is matched in onActivityResult to
				// reload the list.
				if (deliveryInfoEntity!=null && (deliveryInfoEntity.getDeliveryList()==null||deliveryInfoEntity.getDeliveryList().size()<5)) {
					in = new Intent(getContext(),
							ActivityDeliveryInfoAdd.class);
					in.putExtra("conefromconfirm", false);
					ActivityDeliveryInfoList.this.startActivityForResult(in,
							CMD_DELVERYINFO_ADD);
				} else {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "您的邮寄地址已满，请先删除！");
				}
			}
		});

		modi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("IN05P01");
				// Editing needs at least one parsed address; a null entity, null list or empty
				// list stops here with a prompt.
				if (deliveryInfoEntity==null||deliveryInfoEntity.getDeliveryList()==null||deliveryInfoEntity.getDeliveryList().size()<=0) {
					Utils
					.showTipDialog(getContext(), 
							getString(R.string.tip),
							"您尚未添加配送信息，请先添加！");
					return;
				}
				in = new Intent(getContext(), ActivityDeliveryInfoMod.class);
				in.putExtra("conefromconfirm", false);
				// A checked radio at position N sends list item N-1; if no radio is checked, the
				// edit screen still opens but without a deliveryinfo extra.
				if (deliveryinfo1.isChecked()) {
					in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(0));
				} else if (deliveryinfo2.isChecked()) {
					in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(1));
				} else if (deliveryinfo3.isChecked()) {
					in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(2));
				} else if (deliveryinfo4.isChecked()) {
					in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(3));
				} else if (deliveryinfo5.isChecked()) {
					in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(4));
				}
				// RESULT_OK from the edit screen is caught in onActivityResult and reloads the
				// list.
				ActivityDeliveryInfoList.this.startActivityForResult(in, CMD_DELVERYINFO_UPDATE);
			}
		});

		del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("IN05P02");
				if (deliveryInfoEntity==null||deliveryInfoEntity.getDeliveryList()==null||deliveryInfoEntity.getDeliveryList().size()<=0) {
					Utils
					.showTipDialog(getContext(), 
							getString(R.string.tip),
							"您尚未添加配送信息，请先添加！");
					return;
				}
				// Same position-to-index mapping as edit, but here an unchecked group stops with a
				// prompt instead of continuing.
				if (deliveryinfo1.isChecked()) {
					deliveryId= deliveryInfoEntity.getDeliveryList().get(0).getDeliveryId();
				} else if (deliveryinfo2.isChecked()) {
					deliveryId= deliveryInfoEntity.getDeliveryList().get(1).getDeliveryId();
				} else if (deliveryinfo3.isChecked()) {
					deliveryId= deliveryInfoEntity.getDeliveryList().get(2).getDeliveryId();
				} else if (deliveryinfo4.isChecked()) {
					deliveryId= deliveryInfoEntity.getDeliveryList().get(3).getDeliveryId();
				} else if (deliveryinfo5.isChecked()) {
					deliveryId= deliveryInfoEntity.getDeliveryList().get(4).getDeliveryId();
				} else {
					Utils
					.showTipDialog(getContext(), 
							getString(R.string.tip),
							"请先选择要删除的邮寄地址！");
					return;
				}
				delDeliveryInfo(deliveryId);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.println("resultCode=" + resultCode);
		Utils.println("RESULT_OK=" + Activity.RESULT_OK);
		// Only the add and edit request codes are handled, and only RESULT_OK reloads; any other
		// result leaves the list as it is.
		if (requestCode == CMD_DELVERYINFO_ADD||requestCode == CMD_DELVERYINFO_UPDATE) {
			if (resultCode == Activity.RESULT_OK) {
				Utils.println("go");
				getDeliveryInfo();
			}
		}
	}

	/**
	 * 查询配送地址
	 */
	public void getDeliveryInfo() {
		// Shown on the calling thread and dismissed first thing in the Runnable, whatever the
		// reply turns out to be.
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "查询邮寄地址信息...");
		// A no-argument Handler binds to the calling thread's Looper, so the Runnable runs back on
		// that thread; when called from listeners or onActivityResult that is the UI thread, which
		// lets it touch views.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				Utils.println("response="
						+ ((response == null) ? "null"
								: (response.equals("") ? "" : response)));
				// A null or empty reply is treated as a connection failure rather than as an empty
				// list.
				if (response != null && !response.equals("")) {
					deliveryInfoEntity = AndroidXmlParser
							.parseDeliveryInfoResponse(response);
					if (deliveryInfoEntity != null) {
						// Return code 0 is success; -105 and -106 are handed to doSessionTimeout;
						// any other code shows a retry tip.
						if (deliveryInfoEntity.getRtnCode() == 0) {
							List<DeliveryItem> deliveryItemList=deliveryInfoEntity.getDeliveryList();
							if(deliveryItemList!=null){
								// Clamped because only five buttons exist: a list of 7 gives
								// setLayout(5), and items at indices 5 and 6 are not shown; an
								// empty list gives setLayout(0), hiding every button.
								setLayout((deliveryItemList.size()>5)?5:deliveryItemList.size());
							}else{
								// A null list shows this tip and does not call setLayout, so the
								// buttons keep their previous state.
								UtilsEdsh.showTipDialog(
										getContext(), getString(R.string.tip),
										"您尚未添加邮寄信息！");
							}
							
						} else if (deliveryInfoEntity.getRtnCode() == -105||deliveryInfoEntity.getRtnCode() == -106) {
							doSessionTimeout();
						}else {
							UtilsEdsh.showTipDialog(
									getContext(), getString(R.string.tip),
									"由于网络原因查询失败，稍后重试！");
						}
					}else{
						UtilsEdsh.showTipDialogRtn(getActivity(),
								getString(R.string.tip), "由于网络原因查询失败，稍后重试！");
					}
				} else {
					UtilsEdsh.showTipDialogRtn(getActivity(),
							getString(R.string.errtips),
							getString(R.string.net_connect_error));
				}
			}
		};
		// The network call runs off the UI thread; the reply goes into the shared response field,
		// which the posted Runnable reads afterwards. The delete call writes the same field.
		new Thread() {
			public void run() {
				INetEdsh net = (INetEdsh) NetFactory.create("INetEdsh");
				response = net.reqDeliveryInfo(getContext());
				handler.post(runnable);
			}
		}.start();
	}
	
	/**
	 * 删除邮寄地址
	 */
	public void delDeliveryInfo(final String deliveryId) {
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "正在删除...");
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				Utils.println("response="
						+ ((response == null) ? "null"
								: (response.equals("") ? "" : response)));
				if (response != null && !response.equals("")) {
					HeadOnlyObject hoo = AndroidXmlParser
							.parseHeadOnlyResponse(response);
					if (hoo != null) {
						// On success the whole list is queried again rather than edited locally,
						// so the buttons and deliveryInfoEntity follow the server's copy.
						if (hoo.getRtnCode() == 0) {
							getDeliveryInfo();
						}  else {
							UtilsEdsh.showTipDialog(
									getContext(), getString(R.string.errtips),
									"删除失败");
						}
					}else{
						UtilsEdsh.showTipDialog(
								getContext(), getString(R.string.errtips),
								"删除失败");
					}
				} else {
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.errtips),
							getString(R.string.net_connect_error));
				}
			}
		};
		new Thread() {
			public void run() {
				INetEdsh net = (INetEdsh) NetFactory.create("INetEdsh");
				// Sends the id captured by the delete handler; the reply is only a header with a
				// return code.
				response = net.reqDeliveryInfoDel(getContext(), deliveryId);
				handler.post(runnable);
			}
		}.start();
	}

	/**
	 * status is the number of addresses to show, 0 to 5, and must not exceed the list size. All
	 * five buttons are hidden first so that a shorter list leaves no stale buttons from an earlier
	 * layout.
	 */
	public void setLayout(int status) {
		deliveryinfo5.setVisibility(View.GONE);
		deliveryinfo4.setVisibility(View.GONE);
		deliveryinfo3.setVisibility(View.GONE);
		deliveryinfo2.setVisibility(View.GONE);
		deliveryinfo1.setVisibility(View.GONE);
		// Cases have no break and fall through: status 3 enters case 3 and runs cases 3, 2 and 1,
		// filling buttons 3, 2 and 1 from indices 2, 1 and 0.
		switch (status) {
		case 5:
			deliveryinfo5.setVisibility(View.VISIBLE);
			// Each button's text is four labelled lines (contact, phone, address, postcode), each
			// ending in a newline.
			sb = new StringBuffer();
			sb.append("联系人：")
					.append(deliveryInfoEntity.getDeliveryList().get(4)
							.getDeliveryPeople()).append("\n");
			sb
			.append("手机号：")
			.append(deliveryInfoEntity.getDeliveryList().get(4)
					.getDeliveryPhone()).append("\n");
			sb
					.append("地    址：")
					.append(deliveryInfoEntity.getDeliveryList().get(4)
							.getDeliveryAdress()).append("\n");
			sb
					.append("邮    编：")
					.append(deliveryInfoEntity.getDeliveryList().get(4)
							.getDeliveryZipcode()).append("\n");
			deliveryinfo5.setText(sb.toString());
		case 4:
			deliveryinfo4.setVisibility(View.VISIBLE);
			sb = new StringBuffer();
			sb.append("联系人：")
					.append(deliveryInfoEntity.getDeliveryList().get(3)
							.getDeliveryPeople()).append("\n");
			sb
			.append("手机号：")
			.append(deliveryInfoEntity.getDeliveryList().get(3)
					.getDeliveryPhone()).append("\n");
			sb
					.append("地    址：")
					.append(deliveryInfoEntity.getDeliveryList().get(3)
							.getDeliveryAdress()).append("\n");
			sb
					.append("邮    编：")
					.append(deliveryInfoEntity.getDeliveryList().get(3)
							.getDeliveryZipcode()).append("\n");
			deliveryinfo4.setText(sb.toString());
		case 3:
			deliveryinfo3.setVisibility(View.VISIBLE);
			sb = new StringBuffer();
			sb.append("联系人：")
					.append(deliveryInfoEntity.getDeliveryList().get(2)
							.getDeliveryPeople()).append("\n");
			sb
			.append("手机号：")
			.append(deliveryInfoEntity.getDeliveryList().get(2)
					.getDeliveryPhone()).append("\n");
			sb
					.append("地    址：")
					.append(deliveryInfoEntity.getDeliveryList().get(2)
							.getDeliveryAdress()).append("\n");
			sb
					.append("邮    编：")
					.append(deliveryInfoEntity.getDeliveryList().get(2)
							.getDeliveryZipcode()).append("\n");
			deliveryinfo3.setText(sb.toString());
		case 2:
			deliveryinfo2.setVisibility(View.VISIBLE);
			sb = new StringBuffer();
			sb.append("联系人：")
					.append(deliveryInfoEntity.getDeliveryList().get(1)
							.getDeliveryPeople()).append("\n");
			sb
			.append("手机号：")
			.append(deliveryInfoEntity.getDeliveryList().get(1)
					.getDeliveryPhone()).append("\n");
			sb
					.append("地    址：")
					.append(deliveryInfoEntity.getDeliveryList().get(1)
							.getDeliveryAdress()).append("\n");
			sb
					.append("邮    编：")
					.append(deliveryInfoEntity.getDeliveryList().get(1)
							.getDeliveryZipcode()).append("\n");
			deliveryinfo2.setText(sb.toString());
		case 1:
			deliveryinfo1.setVisibility(View.VISIBLE);
			sb = new StringBuffer();
			sb.append("联系人：")
					.append(deliveryInfoEntity.getDeliveryList().get(0)
							.getDeliveryPeople()).append("\n");
			sb
			.append("手机号：")
			.append(deliveryInfoEntity.getDeliveryList().get(0)
					.getDeliveryPhone()).append("\n");
			sb
					.append("地    址：")
					.append(deliveryInfoEntity.getDeliveryList().get(0)
							.getDeliveryAdress()).append("\n");
			sb
					.append("邮    编：")
					.append(deliveryInfoEntity.getDeliveryList().get(0)
							.getDeliveryZipcode()).append("\n");
			deliveryinfo1.setText(sb.toString());
		// Zero and any out-of-range status leave every button hidden.
		case 0:
			break;
		default:
			break;
		}
	}

}
