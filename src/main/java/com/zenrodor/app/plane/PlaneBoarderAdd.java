/*
 * Lets the user enter or edit a boarding passenger's details and sends them to the server. The
 * isNew extra picks the mode: add mode wires save to addBoarder, while edit mode fills the fields
 * from the serialized boarding item and wires save to upDateBoarder with its info id. Both save
 * paths run checkValidate first. They then call the network on a background thread that stores the
 * reply in the shared response field and posts a Runnable back through a Handler, which dismisses
 * the progress dialog, parses the reply and shows the outcome. The two spinner listeners keep
 * papersString and baoxianString in step with their selections.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.itom.BoarderItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class PlaneBoarderAdd extends BasicActivity{
	
	ImageButton writeExplain, papersExplain, save, cancel;
	
	TextView name, phoneNum, birthday, papersNum;
	
	Spinner	papersType, baoxian;
	
	/**
	 * Certificate label sent with the request; set by the papersType listener, null until that
	 * listener first fires.
	 */
	String papersString = null;
	
	/**
	 * Insurance count as a digit string from "0" to "5", set by the baoxian listener; null until
	 * that listener first fires.
	 */
	String baoxianString = null;
	
	/**
	 * Chosen once from the intent extras; the explain buttons also read it to pick their trace
	 * code.
	 */
	private boolean isNew;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById lookup such as those in initVariable, or
		// those lookups return null.
		setContentView(R.layout.zenrodor_v3_plane_boarder_add);
		init();

	}

	@Override
	protected void initVariable() {

		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		myplaneMenu = (ImageButton) findViewById(R.id.menu_plane);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu= (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu 	= (ImageButton) findViewById(R.id.menu_more);

		name = (TextView) findViewById(R.id.name);
		phoneNum = (TextView) findViewById(R.id.phonenum);
		papersNum = (TextView) findViewById(R.id.papersnum);
		birthday = (TextView) findViewById(R.id.Date);
		
		papersType = (Spinner) findViewById(R.id.paperstype);
		baoxian = (Spinner) findViewById(R.id.baoxian);
		
		writeExplain = (ImageButton) findViewById(R.id.writeexplain);
		papersExplain = (ImageButton) findViewById(R.id.papersexplain);
		save = (ImageButton) findViewById(R.id.save);

	}

	@Override
	protected void initContent() {
		in		= getIntent();
		bundle	= in.getExtras();
		// getBoolean yields false when the extra is absent, so a missing flag opens edit mode.
		isNew = bundle.getBoolean("isNew");
		if (isNew) {
			tracert.append(",").append("BU08P07");

			save	.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) 
				{
					if(checkValidate(true)){
						tracert.append(",").append("BU08P07-03");
						addBoarder(name.getText().toString(),papersString, papersNum.getText().toString(), baoxianString, phoneNum.getText().toString(), birthday.getText().toString());
					}			
				}
			});
		}else {
			tracert.append(",").append("BU08P08");
			// Edit mode reads the BoarderItem stored under "boarding"; when it is null the fields
			// keep their layout defaults.
			final BoarderItem boarderItem = (BoarderItem) bundle.getSerializable("boarding");
			if (boarderItem != null) {
				name.setText(boarderItem.getUserName());
				phoneNum.setText(boarderItem.getPhone());
				papersNum.setText(boarderItem.getCertificateNum());
				birthday.setText(boarderItem.getBirthday());
				// Maps the stored label back to the spinner position that produces it in the
				// papersType listener: first label to 0, second to 1; any other label leaves the
				// default selection.
				if (boarderItem.getCertificateType().equals("身份证")) {
					papersType.setSelection(0);
				}else if (boarderItem.getCertificateType().equals("护照")) {
					papersType.setSelection(1);
				}
				// The insurance number is stored as the same digit string the baoxian listener
				// produces, so parsing it gives the matching position, e.g. "2" selects item 2.
				baoxian.setSelection(Integer.parseInt(boarderItem.getInsuranceNum()));
			}
			save	.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) 
				{
					// The update carries the info id of the item being edited, and it is sent only
					// after every field passes checkValidate.
					if(checkValidate(true)){
						tracert.append(",").append("BU08P08-03");
						upDateBoarder(
								boarderItem.getInfoId(),
								name.getText().toString(),
								papersString, papersNum.getText().toString(), baoxianString, phoneNum.getText().toString(), birthday.getText().toString());
					}			
				}
			});

		}
		// Both explain buttons only log a mode-specific trace code and open a help screen; they
		// leave the form untouched.
		writeExplain.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) 
			{
				if (isNew) {
					tracert.append(",").append("BU08P07-01");
				}else {
					tracert.append(",").append("BU08P08-01");
				}
				in = new Intent(PlaneBoarderAdd.this.getContext(), PlaneWriteExplain.class);
				startActivity(in);
			}
		});
		
		papersExplain.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				if (isNew) {
					tracert.append(",").append("BU08P07-02");
				}else {
					tracert.append(",").append("BU08P08-02");
				}
				in = new Intent(PlaneBoarderAdd.this.getContext(), PlanePapersExplain.class);
				startActivity(in);
			}
		});

		papersType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 selects the first certificate label and any other position the
				// second, matching the reverse mapping in edit mode and the ID-number check in
				// checkValidate, which runs only for position 0.
				if (arg2 == 0)
				{
					papersString = "身份证";
				}else
				{
					papersString = "护照";
				}				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}				
		});

		baoxian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions 0 to 5 map to the same digit string; any other position leaves
				// baoxianString at its previous value.
				switch (arg2) {
				case 0:
					baoxianString = "0";
					break;

				case 1:
					baoxianString = "1";
					break;
				case 2:
					baoxianString = "2";
					break;
				case 3:
					baoxianString = "3";
					break;
				case 4:
					baoxianString = "4";
					break;
				case 5:
					baoxianString = "5";
					break;
				default:
					break;
				}				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}				
		});

	}

	/**
	 * Shows a blocking progress dialog, runs reqAddBoardingpeople on a new thread, then hands the
	 * reply back. The Handler is created here on the calling UI thread, so run executes there and
	 * may touch dialogs; the worker passes the reply only through the shared response field.
	 */
	public void addBoarder(final String userName, String certificateType, final String certificateNum, final String inseranceNum, final String phone, final String birthday){
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "正在查询商品...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable(){
			public void run() {
				progressDialog.dismiss();
				HeadOnlyObject goodsSearchListEntity;
				try
				{
					Utils.println("response=", response==null?"null":response);
					// A null parse result and a non-zero return code both count as failure; any
					// exception while parsing or showing the result falls through to the generic
					// system-error dialog.
					goodsSearchListEntity = AndroidXmlParser.parseHeadOnlyResponse(response);
					if (goodsSearchListEntity != null) {
						if (goodsSearchListEntity.getRtnCode() == 0) {	
							// On success the result dialog receives RESULT_OK and the launching
							// intent.
							Utils.showSetResultDialog(getActivity(),getContext(), getString(R.string.tip), "登机人信息添加成功", Activity.RESULT_OK, getIntent());
						} else {
							Utils.showTipDialog(getContext(), getString(R.string.tip), "登机人信息添加失败！");
						}
					} else {
						Utils.showTipDialog(getContext(), getString(R.string.tip), "登机人信息添加失败！");
					}
				} 
				catch (Exception e )
				{
					Utils.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};
		new Thread()
		{
			public void run() 
			{
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// The network call blocks this worker thread; posting run only after it returns
				// guarantees the UI code reads the finished response.
				response = i.reqAddBoardingpeople(getContext(),userName,papersString,certificateNum,inseranceNum,phone,birthday);
				handler.post(run);
			}
		}.start();
	}
	
	/**
	 * Same flow as addBoarder, but calls reqUpdateBoardingpeople with the item's info id and the
	 * certificateType argument, and reports edit outcomes.
	 */
	public void upDateBoarder(final String infoId,final String userName, final String certificateType, final String certificateNum, final String inseranceNum, final String phone, final String birthday){
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "正在查询商品...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable(){
			public void run() {
				progressDialog.dismiss();
				HeadOnlyObject goodsSearchListEntity;
				try
				{
					Utils.println("response=", response==null?"null":response);
					goodsSearchListEntity = AndroidXmlParser.parseHeadOnlyResponse(response);
					if (goodsSearchListEntity != null) {
						if (goodsSearchListEntity.getRtnCode() == 0) {	
							Utils.showSetResultDialog(getActivity(),getContext(), getString(R.string.tip), "登机人信息编辑成功！", Activity.RESULT_OK, getIntent());
						} else {
							Utils.showTipDialog(getContext(), getString(R.string.tip), "登机人信息编辑失败！");
						}
					} else {
						Utils.showTipDialog(getContext(), getString(R.string.tip), "登机人信息编辑失败！");
					}
				} 
				catch (Exception e )
				{
					Utils.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}

		};
		new Thread()
		{
			public void run() 
			{
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqUpdateBoardingpeople(getContext(),infoId,userName,certificateType,certificateNum,inseranceNum,phone,birthday);
				handler.post(run);
			}
		}.start();
	}

	/**
	 * The dialog helpers in this class obtain the activity and context through these overrides.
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
	 * Checks name, ID number, phone and birthday in that order and returns false at the first
	 * failure, showing one tip dialog for it only when isShowEditBox is true; returns true when
	 * all pass.
	 */
	public boolean checkValidate(boolean isShowEditBox) {
		String nameS = name.getText().toString();	
		
		if(!Utils.isChinese(nameS)){
			if(isShowEditBox){
				Utils.showTipDialog(getContext(),"提示","请输入正确的中文姓名！");
			}
			return false;
		}
		
		String idcard = papersNum.getText().toString();	
		StringBuffer regular = new StringBuffer();
		// Eighteen-character pattern: a two-digit prefix from the listed set, four digits, a year
		// 19xx or 20xx, month 01 to 12, day 01 to 31, three digits and a final digit or X. For
		// example 110105199001011234 splits as 11, 0105, 1990, 01, 01, 123, 4 and matches.
		regular.append("^(11|12|13|14|15|21|22|23|31|32|33|34|35|36|37|")
		.append("41|42|43|44|45|46|50|51|52|53|54|61|62|63|64|65|71|81|82|91)")
		.append("[0-9]{4}")
		.append("(19|20)[0-9]{2}")
		.append("(0[1-9]|1[0-2])")
		.append("(0[1-9]|1[0-9]|2[0-9]|3[0-1])")
		.append("[0-9]{3}[0-9xX]$");
		// The pattern applies only when the first certificate type is selected; any other type
		// accepts any number.
		if (papersType.getSelectedItemPosition() == 0 && !idcard.matches(regular.toString())) {
			if(isShowEditBox){
				Utils.showTipDialog(getContext(),"提示","请输入正确的身份证号码！");
			}
            return false;
		}
		
		String phone = phoneNum.getText().toString();	
		// Accepts 11 digits starting 13, 15 or 18, optionally preceded by one 0, so 13812345678
		// and 013812345678 both pass; matches() tests the whole string, so trailing characters
		// fail.
		if(!phone.matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")){
			if(isShowEditBox){
				Utils.showTipDialog(getContext(),"提示","请输入正确的手机号码！");
			}
            return false;
		}
		
		String date = birthday.getText().toString();		
		// Only the layout is checked: four digits, a dash, two digits, a dash, two digits, as in
		// 1990-01-01.
		String regex = "^\\d{4}-\\d{2}-\\d{2}$";
		if(!(date.matches(regex))){
			if(isShowEditBox){
				Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入正确日期！");
			}
			return false;
		}
		
		return true;
	}
}
