/*
 * Lets the user pick boarding passengers from the entity passed in under "boardingpeople", shown
 * in five fixed rows of checkbox, edit and delete buttons. Row i stands for list entry i, so the
 * view arrays and the entity's list share one index. Add and edit open PlaneBoarderAdd for a
 * result. A successful result, like a successful delete, refetches the list on a worker thread and
 * redraws the rows. Confirm gathers the ticked rows into the returned id and description lists.
 */
package com.zenrodor.app.plane;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.BoarderInfoEntity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.itom.BoarderItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用登机人：最多列出 5 位，可新建、编辑、删除，勾选后确定返回填写订单页。
 * 返回 RESULT_OK，extras "infoid"（登机人 ID）和 "infodesc"（登机人说明，第一行为姓名）。
 */
public class PlaneBoarderList extends BasicActivity {

	/** 新建登机人 */
	public static final int REQUEST_ADDBOARDER = 1;
	/** 编辑登机人 */
	public static final int REQUEST_EDITBOARDER = 2;

	ImageButton newcreate, confirm;
	/**
	 * Fixed at five to match the layout's check1..check5 rows and their edit and delete buttons.
	 */
	CheckBox[] check = new CheckBox[5];
	ImageButton[] edit = new ImageButton[5];
	ImageButton[] delete = new ImageButton[5];

	/**
	 * Null when the extra is missing, in which case every row stays hidden. A successful refetch
	 * replaces it wholesale.
	 */
	BoarderInfoEntity boarderInfoEntity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracert.append(",").append("BU08P06");
		setContentView(R.layout.zenrodor_v3_plane_boarder_list);
		init();
	}

	@Override
	protected void initVariable() {
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		myplaneMenu = (ImageButton) findViewById(R.id.menu_plane);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		newcreate = (ImageButton) findViewById(R.id.newcreate);
		confirm = (ImageButton) findViewById(R.id.confirm);

		check[0] = (CheckBox) findViewById(R.id.check1);
		check[1] = (CheckBox) findViewById(R.id.check2);
		check[2] = (CheckBox) findViewById(R.id.check3);
		check[3] = (CheckBox) findViewById(R.id.check4);
		check[4] = (CheckBox) findViewById(R.id.check5);
		edit[0] = (ImageButton) findViewById(R.id.edit1);
		edit[1] = (ImageButton) findViewById(R.id.edit2);
		edit[2] = (ImageButton) findViewById(R.id.edit3);
		edit[3] = (ImageButton) findViewById(R.id.edit4);
		edit[4] = (ImageButton) findViewById(R.id.edit5);
		delete[0] = (ImageButton) findViewById(R.id.delete1);
		delete[1] = (ImageButton) findViewById(R.id.delete2);
		delete[2] = (ImageButton) findViewById(R.id.delete3);
		delete[3] = (ImageButton) findViewById(R.id.delete4);
		delete[4] = (ImageButton) findViewById(R.id.delete5);
	}

	@Override
	protected void initContent() {
		boarderInfoEntity = (BoarderInfoEntity) bundle.getSerializable("boardingpeople");

		newcreate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("BU08P06-01");
				in = new Intent(getContext(), PlaneBoarderAdd.class);
				in.putExtra("isNew", true);
				startActivityForResult(in, REQUEST_ADDBOARDER);
			}
		});

		// 第 N 行的编辑、删除按钮对应列表第 N-1 位登机人
		for (int i = 0; i < 5; i++) {
			// Copied into a final local so each listener keeps its own row index, since the loop
			// variable itself cannot be captured.
			final int position = i;
			edit[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tracert.append(",").append("BU08P06-02");
					in = new Intent(getContext(), PlaneBoarderAdd.class);
					Bundle b = new Bundle();
					b.putBoolean("isNew", false);
					// Only visible rows take clicks, and showBoarderList shows row i only when
					// entry i exists, so this get stays inside the list.
					b.putSerializable("boarding", boarderInfoEntity.getBoarderList().get(position));
					in.putExtras(b);
					startActivityForResult(in, REQUEST_EDITBOARDER);
				}
			});
			delete[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tracert.append(",").append("BU08P06-03");
					deleteBoarder(boarderInfoEntity.getBoarderList().get(position).getInfoId());
				}
			});
		}

		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("BU08P06-04");
				ArrayList<String> infoIdList = new ArrayList<String>();
				ArrayList<String> infoDescList = new ArrayList<String>();
				for (int i = 0; i < 5; i++) {
					// The visibility test skips hidden rows, whose checkboxes may still hold an
					// old ticked state.
					if (check[i].getVisibility() == View.VISIBLE && check[i].isChecked()) {
						BoarderItem item = boarderInfoEntity.getBoarderList().get(i);
						infoIdList.add(item.getInfoId());
						infoDescList.add(getBoarderDesc(item));
					}
				}
				if (infoIdList.size() == 0) {
					Utils.showTipDialog(getContext(), getString(R.string.tip), "请选择登机人！");
					return;
				}
				Intent data = new Intent();
				// Both lists are filled in the same loop, so position k in "infoid" and "infodesc"
				// describes the same passenger.
				data.putStringArrayListExtra("infoid", infoIdList);
				data.putStringArrayListExtra("infodesc", infoDescList);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});

		showBoarderList();
	}

	/**
	 * 显示前 5 位登机人，多余的行隐藏。
	 */
	private void showBoarderList() {
		List<BoarderItem> list = null;
		if (boarderInfoEntity != null) {
			list = boarderInfoEntity.getBoarderList();
		}
		// Caps at five. With seven entries, rows 0 to 4 show entries 0 to 4, and entries 5 and 6
		// get no row.
		int size = (list == null) ? 0 : Math.min(list.size(), 5);
		for (int i = 0; i < 5; i++) {
			if (i < size) {
				check[i].setText(getBoarderDesc(list.get(i)));
				// Unticks every shown row, so a refresh after add, edit or delete clears any
				// earlier selection.
				check[i].setChecked(false);
				check[i].setVisibility(View.VISIBLE);
				edit[i].setVisibility(View.VISIBLE);
				delete[i].setVisibility(View.VISIBLE);
			} else {
				check[i].setVisibility(View.GONE);
				edit[i].setVisibility(View.GONE);
				delete[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 登机人说明。第一行是姓名，机票支付页只取第一行（到第一个换行为止）。
	 */
	private String getBoarderDesc(BoarderItem item) {
		// Produces three lines, for example 乘机人：name, then the certificate type and number joined
		// by ：, then 手机号：phone. A null field is appended as the text null.
		StringBuffer desc = new StringBuffer();
		desc.append("乘机人：").append(item.getUserName()).append("\n");
		desc.append(item.getCertificateType()).append("：").append(item.getCertificateNum()).append("\n");
		desc.append("手机号：").append(item.getPhone());
		return desc.toString();
	}

	/**
	 * 重新取常用登机人列表并刷新页面。
	 */
	public void getBoarder() {
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "正在查询...");
		// Created on the calling main thread, so the runnable posted from the worker runs there
		// and may touch the dialog and views.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("response=", response == null ? "null" : response);
					BoarderInfoEntity boardingPeopleList = AndroidXmlParser.parseGetBoardingPeopleListResponse(response);
					// Return code 0 replaces the entity and redraws. -105 or -106 goes to session
					// timeout. Any other code, or a null parse result, shows the network-failure
					// tip.
					if (boardingPeopleList != null && boardingPeopleList.getRtnCode() == 0) {
						boarderInfoEntity = boardingPeopleList;
						showBoarderList();
					} else if (boardingPeopleList != null
							&& (boardingPeopleList.getRtnCode() == -105 || boardingPeopleList.getRtnCode() == -106)) {
						doSessionTimeout();
					} else {
						Utils.showTipDialog(getContext(), getString(R.string.tip), "网络连接失败！");
					}
				} catch (Exception e) {
					// Any exception while parsing or redrawing ends in the generic system-error
					// tip.
					Utils.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};
		new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// The reply is stored in the shared response field before posting, so the runnable
				// reads it only after it is set.
				response = i.reqGetBoardingpeople(getContext());
				handler.post(run);
			}
		}.start();
	}

	/**
	 * 删除一位登机人，成功后刷新列表。
	 */
	public void deleteBoarder(final String infoId) {
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "正在删除...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("response=", response == null ? "null" : response);
					HeadOnlyObject result = AndroidXmlParser.parseHeadOnlyResponse(response);
					if (result != null && result.getRtnCode() == 0) {
						// On success the list is fetched again rather than edited locally, which
						// opens a second progress dialog after this one closes.
						getBoarder();
					} else if (result != null && (result.getRtnCode() == -105 || result.getRtnCode() == -106)) {
						doSessionTimeout();
					} else {
						Utils.showTipDialog(getContext(), getString(R.string.tip), "登机人信息删除失败！");
					}
				} catch (Exception e) {
					Utils.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};
		new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// Writes the same response field that getBoarder uses; the posted runnable reads
				// it back on the main thread.
				response = i.reqDeleteBoardingpeople(getContext(), infoId);
				handler.post(run);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 新建或编辑成功后刷新列表
		if ((requestCode == REQUEST_ADDBOARDER || requestCode == REQUEST_EDITBOARDER)
				&& resultCode == Activity.RESULT_OK) {
			getBoarder();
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
}
