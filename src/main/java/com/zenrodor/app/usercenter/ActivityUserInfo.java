/*
 * Collects and submits the user's real name, ID card number and mobile number, then routes the
 * user onward by how the screen was opened. Fields are prefilled from the cached user entity, and
 * the name and ID become read-only once they hold a value. A submit tap runs checkValidate, which
 * stops at the first failing field; only if all pass does doSubmit send the data on a worker
 * thread and handle the reply on the UI thread through a Handler. Both doSubmit and getTasksStatus
 * pass the server reply through the inherited response field, and getTasksStatus runs only after a
 * successful submit in the task-center case.
 */
package com.zenrodor.app.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.TaskNewHandTasksStatusEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class ActivityUserInfo extends BasicActivity
{

	/**
	 * Submit button; its click handler is attached in initContent after initVariable has looked up
	 * all views.
	 */
	private ImageButton ok;
	private EditText realName; //姓名
	private EditText idCard;   //身份证号
	private EditText phoneNum; //手机号码
	HeadOnlyObject headOnlyObject = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.zenrodor_v3_usercenter_userinfo);
	    init();
	}

	@Override
	protected void initVariable()
	{
	    homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
	    serviceMenu = (ImageButton) findViewById(R.id.menu_service);
	    accountMenu = (ImageButton) findViewById(R.id.menu_account);
	    rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
	    moreMenu = (ImageButton) findViewById(R.id.menu_more);

	    ok = (ImageButton) findViewById(R.id.submit);
	    realName = (EditText) findViewById(R.id.realname);

	    // 设置已有的信息
	    realName.setText(Utils.getUserEntity().getFullName());
	    if (Utils.getUserEntity().getFullName() != null && Utils.getUserEntity().getFullName().length() > 0)
	    {
			// 如果名字已经设定了，再不允许用户更改了
			realName.setEnabled(false);
			realName.setFocusable(false);
	    }

	    Utils.println(Utils.getUserEntity().toString());

	    idCard = (EditText) findViewById(R.id.idCard);
	    // The ID field is prefilled from the cached entity the same way as the name and is locked
	    // below under the same non-empty rule.
	    idCard.setText(Utils.getUserEntity().getId());
	    if (Utils.getUserEntity().getId() != null && Utils.getUserEntity().getId().length() > 0)
	    {
			// 如果身份证已经设定了，再不允许用户更改了
			idCard.setEnabled(false);
			idCard.setFocusable(false);
	    }

	    phoneNum = (EditText) findViewById(R.id.phoneNum);
	    // The phone number is prefilled but never locked, so it can always be changed and
	    // resubmitted.
	    phoneNum.setText(Utils.getUserEntity().getPhoneNum());
	}

	@Override
	protected void initContent()
	{
	    in = getIntent();

	    ok.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
				// The trace code is appended before validation, so every tap is recorded even when
				// the input is rejected.
				tracert.append(",").append("IN01-01");
				if (checkValidate(true))
				{
				    doSubmit();
				}
		    }
		});
	}
	
	@Override
	protected Activity getActivity()
	{
	    return this;
	}

	@Override
	protected Context getContext()
	{
	    return this;
	}	
	
	/**
	 * Checks name, then ID, then phone, each only if the previous passed, so at most one tip
	 * dialog appears; showTips false gives a silent check. An empty name fails at once with its
	 * own message.
	 */
	@Override
	public boolean checkValidate(boolean showTips)
	{
	    boolean ret = true;
	    String strRealName = realName.getText().toString(); // 真实姓名
	    if (strRealName.length() > 0)
	    {
			if (!UtilsEdsh.isChinese(strRealName))
			{
			    ret = false;
			    if (showTips)
			    {
			    	UtilsEdsh.showTipDialog(getContext(), "提示", "请输入正确的中文姓名！");
			    }
			}
			else
			{
			    // Example: "11010519900101123X" passes, read as 11, 0105, 1990, 01, 01, 123 and a
			    // check character X; month 13 or day 32 fails the pattern. The pattern does not
			    // check the check digit or real month lengths.
			    String strIdCard = idCard.getText().toString(); // 身份证号
			    StringBuffer regular = new StringBuffer();
			    regular
				    .append("^(11|12|13|14|15|21|22|23|31|32|33|34|35|36|37|41|42|43|44|45|46|50|51|52|53|54|61|62|63|64|65|71|81|82|91)");// 1-2身份证省份编码
			    regular.append("[0-9]{4}"); // 3-6行政区域编码
			    regular.append("(19|20)[0-9]{2}"); // 7-10年份
			    regular.append("(0[1-9]|1[0-2])"); // 11-12月份
			    regular.append("(0[1-9]|1[0-9]|2[0-9]|3[0-1])"); // 13-14日
			    regular.append("[0-9]{3}[0-9xX]$"); // 15-18代码和校检码
			    // 判断身份证号码
			    if (!strIdCard.matches(regular.toString()))
			    {
					ret = false;
					if (showTips)
					{
					    UtilsEdsh.showTipDialog(getContext(), "提示", "请输入正确的身份证号码！");
					}
			    }
			    else
			    {
					// String.matches must match the whole input: an optional leading 0, then 13x,
					// 15x or 18x, then 8 digits, so "13812345678" passes and "14712345678" fails.
					String strPhoneID = phoneNum.getText().toString(); // 手机号码
					// 判断手机号码
					if (!strPhoneID.matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}"))
					{
					    ret = false;
					    if (showTips)
					    {
							UtilsEdsh.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
					    }
					}
			    }
			}
	    }
	    else
	    {
			ret = false;
			if (showTips)
			{
			    UtilsEdsh.showTipDialog(getContext(), "提示", "请输入中文姓名！");
			}
	    }
	    return ret;
	}

	public void doSubmit()
	{
		// Shows a progress dialog, requests the change off the UI thread, then parses and
		// dispatches the reply on the UI thread.
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title),
			    "用户操作进行中...");
	    // Created on the calling thread, normally the UI thread from the click handler, so the
	    // posted runnable can touch views and dialogs.
	    final Handler handler = new Handler();
	    final Runnable runnable = new Runnable()
		{
		    public void run()
		    {
				progressDialog.dismiss();
				Utils.println("response=" + (response == null ? "null" : response));
				// A null or empty reply is treated as a network failure; a reply that fails to
				// parse is a general failure.
				if (response != null && !response.equals(""))
				{
				    headOnlyObject = AndroidXmlParser.parseHeadOnlyResponse(response);
				    if (headOnlyObject != null)
				    {
						if (headOnlyObject.getRtnCode() == 0)
						{
						    // On success the cached entity is updated with the submitted values so
						    // other screens see them without reloading; email is cleared to match
						    // the empty email sent.
						    Utils.getUserEntity().setFullName(realName.getText().toString());
						    Utils.getUserEntity().setId(idCard.getText().toString());
						    Utils.getUserEntity().setPhoneNum(phoneNum.getText().toString());
						    Utils.getUserEntity().setEmail("");

						    // Only focusability is removed here, so the name and ID cannot receive
						    // input after a successful save.
						    realName.setFocusable(false);
						    idCard.setFocusable(false);

						    // In the task-center case, confirming the success dialog fetches task
						    // status and returns it to the caller; otherwise the isDrawing flag
						    // picks the withdrawal path or a plain success tip.
						    if (bundle.getInt("index") == TASKCENTERTOBASEINFO)
						    {
						    	AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
						    	dialog.setTitle(getString(R.string.tip));
						    	dialog.setMessage("用户操作成功");
						    	dialog.setButton("确定", new DialogInterface.OnClickListener()
								{
								    public void onClick(DialogInterface dialog, int which)
								    {
								    	getTasksStatus();
								    }
								});
						    	dialog.show();
						    }
						    else if (bundle.getBoolean("isDrawing"))
						    {
								// Withdrawal starts directly only when bank name, card number and
								// province are non-empty and a draw password exists; otherwise the
								// user is sent to bank info with isDrawing true.
								if (Utils.getUserEntity().getBankName() != null
									&& !Utils.getUserEntity().getBankName().equals("")
									&& Utils.getUserEntity().getBankCardNum() != null
									&& !Utils.getUserEntity().getBankCardNum().equals("")
									&& Utils.getUserEntity().getBankProvince() != null
									&& !Utils.getUserEntity().getBankProvince().equals("")
									&& Utils.getUserEntity().hasDrawPassword())
								{
								    in = new Intent(getContext(), ActivityDrawing.class);
								    getContext().startActivity(in);
								}
								else
								{
								    in = new Intent(getContext(), ActivityBankInfo.class);
								    in.putExtra("isDrawing", true); // 银行卡信息和安全密码可以提现
								    UtilsEdsh.showTipDialogGo(getContext(), getString(R.string.tip), "用户操作成功", in);
								}
						    }
						    else
						    {
						    	UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "用户操作成功");
						    }
						}
						else if (headOnlyObject.getRtnCode() == -105
							|| headOnlyObject.getRtnCode() == -106)
						{
						    // Session超时或Token超时
						    doSessionTimeout();
						}
						else
						{
							UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "用户操作失败");
						}
				    }
				    else
				    {
				    	UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "用户操作失败");
				    }
				}
				else
				{
				    UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.net_connect_error));
				}
		    }
		};
	    new Thread()
		{
		    public void run()
		    {
				INetEdsh biz = (INetEdsh) NetFactory.create("INetEdsh");
				// The fourth argument is an empty email, matching the field cleared on success.
				response = biz.reqZenrodorModifyUserInfo(getContext(), realName.getText().toString(), idCard.getText()
					    .toString(), phoneNum.getText().toString(), "");
				handler.post(runnable);
		    }
		}.start();
	}

    /**
     * 取得新手任务的状态返回结果
     */
    private void getTasksStatus()
    {
		// Fetches the new-hand task status and, on success, ends this screen with the status as
		// its result.
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(), null, "请稍后...");
		final Handler handler = new Handler();
		final Runnable makesure = new Runnable()
		    {
				public void run()
				{

				    progressDialog.dismiss();

				    try
					{
				    	Utils.println("response=", response == null ? "null" : response);
				    	// Parsing sits inside the try so any exception while parsing or
				    	// dispatching shows the system-error tip instead of crashing.
				    	TaskNewHandTasksStatusEntity newHandTasksStatus = AndroidXmlParser
							.parseTaskNewHandTasksStatusResponse(response);
				    	Utils.println("newHandTasksStatus=======>>>>>>>>>>>>\n" + newHandTasksStatus);
				    	if (newHandTasksStatus != null)
				    	{
				    		if (newHandTasksStatus.getRtnCode() == 0)
						    {
								// 成功
								bundle = new Bundle();
								bundle.putSerializable("taskStatus", newHandTasksStatus);

								in.putExtras(bundle);
								setResult(RESULT_OK, in);
								finish();
						    }
						    else if (newHandTasksStatus.getRtnCode() == -105
							    || newHandTasksStatus.getRtnCode() == -106)
						    {
						    	// Session超时或Token超时
						    	doSessionTimeout();
						    }
						    else
						    {
						    	UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "请求错误");
						    }
				    	}
				    	else
				    	{
				    		UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
				    	}
					}
				    catch (Exception e)
					{
					    e.printStackTrace();
    					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				    }

				}
		    };
		new Thread()
		    {
				public void run()
				{
				    INetEdsh biz = (INetEdsh) NetFactory.create("INetEdsh");
				    // Overwrites the shared response field; submit's reply has already been
				    // handled because this runs only from the success dialog.
				    response = biz.getNewHandTasksStatus(getContext());
				    handler.post(makesure);
				}
		    }.start();
    }

}
