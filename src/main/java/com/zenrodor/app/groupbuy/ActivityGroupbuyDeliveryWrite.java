/*
 * Shows the delivery step of a group-buy order: the item passed in as "detail" is displayed with a
 * quantity field and up to five saved delivery addresses as radio buttons. initContent wires the
 * add, edit and pay controls and calls getMailingInfo. That method fetches the address list on a
 * worker thread, parses it into deliveryInfoEntity on the UI thread and has setLayout fill the
 * radio slots. The add and edit screens report back through onActivityResult, which fetches the
 * list again. Pay checks the quantity and that addresses exist, then forwards the item, the
 * quantity and the chosen address to ActivityGroupbuyOrderDetail.
 */
package com.zenrodor.app.groupbuy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.usercenter.ActivityDeliveryInfoAdd;
import com.zenrodor.app.usercenter.ActivityDeliveryInfoMod;
import com.zenrodor.basic.BasicGroupBuyActivity;
import com.zenrodor.model.app.common.GroupbuyParamEntity;
import com.zenrodor.model.xmlparse.DeliveryInfoEntity;
import com.zenrodor.model.xmlparse.itom.DeliveryItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.List;

public class ActivityGroupbuyDeliveryWrite extends BasicGroupBuyActivity {

	/**
	 * Null until the first response parses; replaced by every later parse, and read by the edit
	 * link, the pay button and isCheckValidity.
	 */
	DeliveryInfoEntity deliveryInfoEntity = null;
	/**
	 * Taken from the incoming bundle; the typed quantity is written into it just before it is
	 * forwarded.
	 */
	GroupbuyParamEntity groupbuyParam = null;

	TextView adddeliveryinfo = null;
	TextView moddeliveryinfo = null;
	RadioGroup deliveryinfo = null;
	RadioButton deliveryinfo1 = null;
	RadioButton deliveryinfo2 = null;
	RadioButton deliveryinfo3 = null;
	RadioButton deliveryinfo4 = null;
	RadioButton deliveryinfo5 = null;

	/**
	 * Scratch buffer for setLayout, recreated for each slot so one address's text never carries
	 * into the next.
	 */
	StringBuffer sb = null;
	ImageButton pay = null;

	TextView name = null;
	TextView price = null;
	/**
	 * Free-text quantity; isCheckValidity accepts only whole numbers from 1 to 100.
	 */
	EditText num = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Adds this page's code to the inherited trail string; each click handler below appends
		// its own code the same way.
		tracert.append(",").append("BU04P04");
		setContentView(R.layout.zenrodor_v3_tuangou_delivery_write);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		groupbuysort = (ImageButton) findViewById(R.id.menu_groupbuysort);
		mygroupbuyMenu = (ImageButton) findViewById(R.id.menu_mygroupbuy);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		adddeliveryinfo = (TextView) findViewById(R.id.adddeliveryinfo);
		moddeliveryinfo = (TextView) findViewById(R.id.moddeliveryinfo);
		deliveryinfo = (RadioGroup) findViewById(R.id.deliveryinfo);
		deliveryinfo1 = (RadioButton) findViewById(R.id.deliveryinfo1);
		deliveryinfo2 = (RadioButton) findViewById(R.id.deliveryinfo2);
		deliveryinfo3 = (RadioButton) findViewById(R.id.deliveryinfo3);
		deliveryinfo4 = (RadioButton) findViewById(R.id.deliveryinfo4);
		deliveryinfo5 = (RadioButton) findViewById(R.id.deliveryinfo5);
		pay = (ImageButton) findViewById(R.id.pay);

		name = (TextView) findViewById(R.id.name);
		price = (TextView) findViewById(R.id.price);
		num = (EditText) findViewById(R.id.num);
		num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

	}

	@Override
	protected void initContent() {

		// The bundle must carry a GroupbuyParamEntity under "detail"; if it is absent, the next
		// line throws on null.
		groupbuyParam = (GroupbuyParamEntity) bundle
				.getSerializable("detail");

		name.setText(groupbuyParam.getGoodsname());
		price.setText(groupbuyParam.getGoodsprice());

		// The underline makes the plain TextView look like a link.
		adddeliveryinfo.setText(Html.fromHtml("<u>添加</u>"));
		adddeliveryinfo.setTextColor(Color.GREEN);
		adddeliveryinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				tracert.append(",").append("BU04P04-01");

				in = new Intent(getContext(),
						ActivityDeliveryInfoAdd.class);
				// The outcome arrives in onActivityResult under this request code.
				startActivityForResult(in, CMD_DELVERYINFO_ADD);
			}
		});

		moddeliveryinfo.setText(Html.fromHtml("<u>修改</u>"));
		moddeliveryinfo.setTextColor(Color.GREEN);
		moddeliveryinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				tracert.append(",").append("BU04P04-02");

				in = new Intent(getContext(),
						ActivityDeliveryInfoMod.class);
				// Editing opens only once at least one address has loaded, otherwise the click
				// does nothing. Slot k maps to list index k-1, so a checked third slot sends
				// get(2). With no slot checked, the edit screen opens with no "deliveryinfo"
				// extra.
				if (deliveryInfoEntity != null
						&& deliveryInfoEntity.getDeliveryList() != null
						&& deliveryInfoEntity.getDeliveryList().size() > 0) {
					if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo1
							.getId()) {
						in.putExtra("deliveryinfo",
								deliveryInfoEntity
										.getDeliveryList().get(0));
					} else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo2
							.getId()) {
						in.putExtra("deliveryinfo",
								deliveryInfoEntity
										.getDeliveryList().get(1));
					}else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo3
							.getId()) {
						in.putExtra("deliveryinfo",
								deliveryInfoEntity
										.getDeliveryList().get(2));
					}else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo4
							.getId()) {
						in.putExtra("deliveryinfo",
								deliveryInfoEntity
										.getDeliveryList().get(3));
					}else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo5
							.getId()) {
						in.putExtra("deliveryinfo",
								deliveryInfoEntity
										.getDeliveryList().get(4));
					}

					startActivityForResult(in,
							CMD_DELVERYINFO_UPDATE);
				}
			}
		});

		// The fetch is asynchronous, so the pay listener below is attached before any address has
		// arrived.
		getMailingInfo();

		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				tracert.append(",").append("BU04P04-03");

				// Nothing is sent unless the quantity is valid and the list is non-empty. The
				// selected address then uses the same slot-to-index mapping as the edit link.
				if (isCheckValidity()) {
					// Stored as the raw text that isCheckValidity just parsed.
					groupbuyParam.setGoodsnum(num.getText().toString());
					Intent in = new Intent(getContext(), ActivityGroupbuyOrderDetail.class);
					Bundle bundle = new Bundle();
					// The order screen receives three extras: this flag, the updated item params
					// and the chosen DeliveryItem.
					bundle.putBoolean("isgroupbuy", true);
					bundle.putSerializable("groupbuydetail", groupbuyParam);	
					if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo1
							.getId()) {
						bundle.putSerializable("deliveryinfo",
								deliveryInfoEntity
										.getDeliveryList().get(0));
					} else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo2
							.getId()) {
						bundle.putSerializable("deliveryinfo",
								deliveryInfoEntity
										.getDeliveryList().get(1));
					}else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo3
							.getId()) {
						bundle.putSerializable("deliveryinfo",
								deliveryInfoEntity
										.getDeliveryList().get(2));
					}else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo4
							.getId()) {
						bundle.putSerializable("deliveryinfo",
								deliveryInfoEntity
										.getDeliveryList().get(3));
					}else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo5
							.getId()) {
						bundle.putSerializable("deliveryinfo",
								deliveryInfoEntity
										.getDeliveryList().get(4));
					}
					in.putExtras(bundle);
					startActivity(in);
				}
			}
		});

		// Requests the category list for the inherited cityid.
		groupbuysort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("GR-02");

				getGroupbuyClassList(cityid);
			}
		});

	}

	/**
	 * Returns true only for a quantity from 1 to 100 with at least one address loaded; each
	 * failure shows its own tip. For example, "0" fails the range check, "abc" throws and gets the
	 * same range tip. " 5" passes the trimmed emptiness test, but parsing the untrimmed text
	 * throws, so it also gets the range tip.
	 */
	private boolean isCheckValidity() {
		boolean flag = false;
		if (!(num.getText().toString() == null || num
				.getText().toString().trim().equals(""))) {
			try {
				// Parses the untrimmed text, so surrounding spaces end up in the catch block.
				int count = Integer.parseInt(num.getText()
						.toString());
				if (count < 1 || count > 100) {
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip),
							"购买数量只能为1~100的整数");
					flag = false;
				} else {
					if (deliveryInfoEntity != null
							&& deliveryInfoEntity.getDeliveryList() != null
							&& deliveryInfoEntity.getDeliveryList().size() > 0) {
						flag = true;
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.tip),
								"请增加配送信息");
						flag = false;
					}
				}
			} catch (Exception e) {
				UtilsEdsh.showTipDialog(getContext(),
						getString(R.string.tip),
						"购买数量只能为1~100的整数");
				flag = false;
			}
		} else {
			UtilsEdsh.showTipDialog(getContext(),
					getString(R.string.tip),
					"请输入购买数量！");
			flag = false;			
		}

		return flag;
	}

	/**
	 * The base class reaches this screen through these two accessors.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * Blocks the screen with a progress dialog and runs the request on a new thread. The reply
	 * goes into the inherited response field. The Handler is created on the calling thread, so the
	 * posted runnable parses the reply and changes views there; both callers run on the UI thread.
	 */
	public void getMailingInfo() {
		final ProgressDialog progressdialog = ProgressDialog.show(
				getContext(), "提示", "正在获取邮寄地址...");

		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				progressdialog.dismiss();
				Utils.println("response="
						+ (response == null ? "null" : response));
				// A null or empty reply is treated as a network failure, and the previous list
				// stays on screen.
				if (response != null && !response.equals("")) {
					deliveryInfoEntity = AndroidXmlParser
							.parseDeliveryInfoResponse(response);
					if (deliveryInfoEntity != null) {
						// Code 0 means success, while -105 and -106 are handed to
						// doSessionTimeout. Any other code, or a null parse, only shows "查询失败".
						if (deliveryInfoEntity.getRtnCode() == 0) {

							List<DeliveryItem> deliverylist = deliveryInfoEntity
									.getDeliveryList();
							if (deliverylist != null) {
								// There are only five radio slots, so a list of 7 fills slots 1 to
								// 5 and entries 6 and 7 are not shown. An empty list gives 0,
								// which hides every slot.
								int size = deliverylist.size()>5?5:deliverylist.size();
								
								setLayout(size);

							}
						} else if (deliveryInfoEntity.getRtnCode() == -105
								|| deliveryInfoEntity.getRtnCode() == -106) {
							doSessionTimeout();
						} else {
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.errtips), "查询失败");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.errtips), "查询失败");
					}
				} else {
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.errtips), "网络连接失败，请稍候重试");
				}
			}
		};

		// The network call stays off the UI thread. Posting the runnable afterwards also lets it
		// see the response written here.
		new Thread() {
			public void run() {
				INetEdsh iNetEdsh = (INetEdsh) NetFactory
						.create("INetEdsh");
				response = iNetEdsh.reqDeliveryInfo(getContext());
				handler.post(runnable);
			}

		}.start();
	}

	// Cases fall through so that every slot up to the given count is filled.
	public void setLayout(int status) {

		// Slots beyond status are hidden, and a check on a hidden slot moves back to the first
		// slot, as the layout starts.
		RadioButton[] slots = { deliveryinfo1, deliveryinfo2, deliveryinfo3,
				deliveryinfo4, deliveryinfo5 };
		// Math.max keeps a negative count from becoming a negative array index.
		for (int i = Math.max(status, 0); i < slots.length; i++) {
			slots[i].setVisibility(RadioButton.GONE);
			if (slots[i].isChecked()) {
				deliveryinfo.check(deliveryinfo1.getId());
			}
		}

		// A status of 0 or above 5 matches no case and fills no slot. Case N reads list index
		// N-1, so the list must hold at least status entries.
		switch (status) {
		// Each case shows its slot and fills it, then falls into the lower cases. A status of 3
		// fills slots 3, 2 and 1 from indices 2, 1 and 0.
		case 5:
			deliveryinfo5.setVisibility(RadioButton.VISIBLE);
			sb = new StringBuffer();
			DeliveryItem deliveryitem5 = deliveryInfoEntity
					.getDeliveryList().get(4);
			sb.append("联系人：").append(deliveryitem5.getDeliveryPeople())
					.append("\n");
			sb.append("手机号：").append(deliveryitem5.getDeliveryPhone())
					.append("\n");
			sb.append("地    址：").append(deliveryitem5.getDeliveryAdress())
					.append("\n");
			sb.append("邮    编：").append(deliveryitem5.getDeliveryZipcode())
					.append("\n");
			// Each slot shows four labelled lines: contact, phone, address and postcode.
			deliveryinfo5.setText(sb.toString());
			
		case 4:
			deliveryinfo4.setVisibility(RadioButton.VISIBLE);
			sb = new StringBuffer();
			DeliveryItem deliveryitem4 = deliveryInfoEntity
					.getDeliveryList().get(3);
			sb.append("联系人：").append(deliveryitem4.getDeliveryPeople())
					.append("\n");
			sb.append("手机号：").append(deliveryitem4.getDeliveryPhone())
					.append("\n");
			sb.append("地    址：").append(deliveryitem4.getDeliveryAdress())
					.append("\n");
			sb.append("邮    编：").append(deliveryitem4.getDeliveryZipcode())
					.append("\n");
			deliveryinfo4.setText(sb.toString());
		
		case 3:
			deliveryinfo3.setVisibility(RadioButton.VISIBLE);
			sb = new StringBuffer();
			DeliveryItem deliveryitem3 = deliveryInfoEntity
					.getDeliveryList().get(2);
			sb.append("联系人：").append(deliveryitem3.getDeliveryPeople())
					.append("\n");
			sb.append("手机号：").append(deliveryitem3.getDeliveryPhone())
					.append("\n");
			sb.append("地    址：").append(deliveryitem3.getDeliveryAdress())
					.append("\n");
			sb.append("邮    编：").append(deliveryitem3.getDeliveryZipcode())
					.append("\n");
			deliveryinfo3.setText(sb.toString());
					

		case 2:
			deliveryinfo2.setVisibility(RadioButton.VISIBLE);
			sb = new StringBuffer();
			DeliveryItem deliveryitem2 = deliveryInfoEntity
					.getDeliveryList().get(1);
			sb.append("联系人：").append(deliveryitem2.getDeliveryPeople())
					.append("\n");
			sb.append("手机号：").append(deliveryitem2.getDeliveryPhone())
					.append("\n");
			sb.append("地    址：").append(deliveryitem2.getDeliveryAdress())
					.append("\n");
			sb.append("邮    编：").append(deliveryitem2.getDeliveryZipcode())
					.append("\n");
			deliveryinfo2.setText(sb.toString());

		case 1:
			deliveryinfo1.setVisibility(RadioButton.VISIBLE);
			sb = new StringBuffer();
			DeliveryItem deliveryitem1 = deliveryInfoEntity
					.getDeliveryList().get(0);
			sb.append("联系人：").append(deliveryitem1.getDeliveryPeople())
					.append("\n");
			sb.append("手机号：").append(deliveryitem1.getDeliveryPhone())
					.append("\n");
			sb.append("地    址：").append(deliveryitem1.getDeliveryAdress())
					.append("\n");
			sb.append("邮    编：").append(deliveryitem1.getDeliveryZipcode())
					.append("\n");
			deliveryinfo1.setText(sb.toString());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the add screen (CMD_DELVERYINFO_ADD) and the edit screen (CMD_DELVERYINFO_UPDATE)
		// trigger a reload of the list, but only when they return RESULT_OK.
		if (requestCode == CMD_DELVERYINFO_ADD
				|| requestCode == CMD_DELVERYINFO_UPDATE) {
			// A cancelled or failed add or edit leaves the current list in place without a new
			// request.
			if (resultCode == Activity.RESULT_OK) {
				getMailingInfo();
			}
		}
	}

	/**
	 * An ArrayAdapter that sets every row's text size to 13. The item layout it is given must
	 * produce a TextView, or the casts below throw.
	 */
	class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView v = (TextView) super.getView(position, convertView, parent);
			v.setTextSize(13);
			return v;
		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Builds the drop-down row with getView, so open and closed rows share the same layout
			// and text size.
			TextView v = (TextView) super.getView(position, convertView, parent);
			v.setTextSize(13);
			return v;
		}
	}

}
