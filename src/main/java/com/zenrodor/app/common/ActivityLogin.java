/*
 * Login screen: it pre-fills the username and password saved by UserRememberUtils, checks that
 * both fields are non-empty, then sends the login request on a background thread and parses the
 * XML reply back on the main thread. The shared user entity from Utils carries the credentials
 * into the request and receives the UID, balance, points and other account data on success. The
 * inherited response field is written by the worker thread and read by the Runnable that the
 * Handler posts after that write. On success the dialog either restarts at Logo after a session
 * timeout or finishes with result code -1.
 */
package com.zenrodor.app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrodor.Logo;
import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.RegisteLoginCompleteuserResponseObject;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

/**
 * 登录界面
 */
public class ActivityLogin extends BasicActivity {
	ImageButton menuBtn;

	/**
	 * Intent that started this screen; read when login succeeds to check its session-timeout
	 * extra.
	 */
	Intent prev_in = null;

	// 用户名输入框
	EditText username_et = null;

	// 密码输入框
	EditText password_et = null;

	// 复选框，记住密码
	CheckBox remUserPass = null;

	// 登录按钮
	ImageButton loginBtn = null;

	// 注册按钮
	ImageButton registerBtn = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Appends this screen's code to the inherited tracert trace; each button handler below
		// adds its own code the same way.
		tracert.append(",").append("HM01P01");
		setContentView(R.layout.zenrodor_v3_login);

		// init() is inherited, not declared here; setContentView must run first so the
		// findViewById lookups in initVariable find the views.
		init();
	}

	@Override
	protected void initVariable() {
		// These menu button fields are inherited; this screen only looks them up.
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		prev_in = this.getIntent();
		username_et = (EditText) findViewById(R.id.username_edit);
		password_et = (EditText) findViewById(R.id.password_edit);
		remUserPass = (CheckBox) findViewById(R.id.rememberuser);
		loginBtn = (ImageButton) findViewById(R.id.login_btn);
		registerBtn = (ImageButton) findViewById(R.id.registe_btn);

		// 读取用户信息
		UserRememberUtils.UserInfoEntity userinfo = UserRememberUtils.getRememberedUser(this);
		// A saved password of null (remember unchecked at the last login) fills an empty field, so
		// only the username is restored.
		if (userinfo != null) {
			username_et.setText(userinfo.getUsername());
			password_et
					.setText(userinfo.getPassword() != null ? userinfo.getPassword() : "");
		}
	}

	@Override
	protected void initContent() {
		// 登录
		loginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("HM01P01-01");
				// On empty input checkAvailable shows its own tip and returns false, so no request
				// starts.
				if (checkAvailable()) {
					doLogin(); // 登录处理，发送登录请求
				}
			}
		});

		// 注册
		registerBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracert.append(",").append("HM01P01-02");
				Intent in = new Intent(getContext(), ActivityRegiste.class);
				// 65526 is the request code for the registration screen.
				startActivityForResult(in, 65526);// 注册请求标识
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 显示登录成功的对话框
	 */
	public void showLoginSuccessDialog(Context context, String title,
			String message, final int RESULT_ID, final Intent in) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// After a session timeout the app restarts at Logo instead of returning a result,
				// and this activity is not finished in that branch.
				if (prev_in.getBooleanExtra("session-timeout", false)) {
					// 由登录超时方式跳转到Logo，进行初始化
					Intent in = new Intent(getContext(), Logo.class);
					startActivity(in);
				} else {
					// doLogin passes -1, which equals Activity.RESULT_OK, together with the intent
					// this screen was started with.
					setResult(RESULT_ID, in);
					finish();
				}
			}
		});
		builder.show();
	}

	/**
	 * 输入用户信息的错误提示框
	 */
	public void showLoginfailedDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only closes the dialog; the input fields keep their text so the user can correct
				// it.
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 处理登录业务逻辑调用服务并解析结果数据
	 */
	public void doLogin() {
		// 将数据绑定到UserEntity中
		Utils.getUserEntity().setUserName(username_et.getText().toString());
		// The raw text is stored without trimming; the worker thread reads these values back from
		// the same shared entity.
		Utils.getUserEntity().setPassword(password_et.getText().toString());

		// 请求开始的提示框
		final ProgressDialog progressDialog = ProgressDialog.show(this.getContext(),
				this.getString(R.string.progress_view_title),
				this.getString(R.string.progress_view_login_message));

		// 更新UI的消息队列
		final Handler handler = new Handler();

		// 更新UI的操作
		final Runnable showDialog = new Runnable() {
			public void run() {
				progressDialog.dismiss();// 请求结束，取消提示框
				// null means the request on the worker thread produced no reply.
				if (response == null) {
					showLoginfailedDialog(getContext(),
							getString(R.string.errtips), "网络连接失败，稍后重试！");
				} else {
					RegisteLoginCompleteuserResponseObject loginObject = AndroidXmlParser
							.parseRegisteLoginCompleteuserResponse(response); // 调用解析服务函数
					Utils.println("loginObject="
							+ (loginObject == null ? "null" : loginObject.toString()));
					if (loginObject != null) {// 解析成功
						// Return codes: 0 is success, 1 and 2 map to the unknown-user and mismatch
						// messages, and any other value to a generic failure.
						if (loginObject.getRtnCode() == 0) {
							// 登录成功
							Utils.setIsLogin(true);

							Utils.getUserEntity()
									.setUserType(loginObject.getUserType());
							Utils.getUserEntity().setUid(loginObject.getUid());// 登录成功会返回UID

							// 设置个人资产信息
							Utils.getUserEntity().setAvailableBalance(
									loginObject.getAccount());// 可用余额
							Utils.getUserEntity().setDikouquan(
									loginObject.getDikouquan());// 抵扣卷
							Utils.getUserEntity().setPoints(loginObject.getScore());// 积分
							Utils.getUserEntity().setMsgTotal(loginObject.getMsgTotal()); // 消息条数
							Utils.getUserEntity().setSafePass(loginObject.getSafePass());// 设置是否有安全密码

							UserRememberUtils.UserInfoEntity userinfo = new UserRememberUtils.UserInfoEntity();
							// The username is saved either way; for example, unchecked stores
							// (name, null), which initVariable later shows as an empty password
							// field.
							if (remUserPass.isChecked()) { // 如果勾选则保存用户名和密码
								userinfo.setUsername(Utils.getUserEntity().getUserName());
								userinfo.setPassword(password_et.getText().toString());
							} else { // 没有勾选则保存用户名，密码为空
								userinfo.setUsername(Utils.getUserEntity().getUserName());
								userinfo.setPassword(null);
							}
							UserRememberUtils.createRememberedUser(getContext(), userinfo);

							showLoginSuccessDialog(getContext(),
									getString(R.string.tip),
									getString(R.string.loginsucccess),
									-1, getIntent());// 登录成功标识
						} else if (loginObject.getRtnCode() == 1) {
							showLoginfailedDialog(ActivityLogin.this,
									getString(R.string.tip),
									getString(R.string.usernoexist));
						} else if (loginObject.getRtnCode() == 2) {
							showLoginfailedDialog(ActivityLogin.this,
									getString(R.string.tip),
									getString(R.string.unmatcherror));
						} else { // 其他错误
							showLoginfailedDialog(getContext(),
									getString(R.string.errtips), "用户登录失败...");
						}
					} else {
						// A reply arrived but parsing returned null.
						showLoginfailedDialog(getContext(),
								getString(R.string.errtips), "网络连接错误！");
					}
				}

			}
		};

		// 启动线程进行登录请求
		new Thread() {
			@Override
			public void run() {
				// The factory looks up the implementation by name and returns it untyped, so it is
				// cast to INetEdsh.
				INetEdsh netEdsh = (INetEdsh) NetFactory.create("INetEdsh");// 调用工厂实例化接口
				response = netEdsh.reqZenrodorLogin(getContext(), Utils.getUserEntity()); // 得到响应的XML文档
				Utils.println("UserEntity=",
						Utils.getUserEntity() == null ? "null" : Utils.getUserEntity()
								.toString());
				Utils.println("response=", response == null ? "null" : response);
				// Posted last so the dialog runnable reads the response assigned just above.
				handler.post(showDialog); // 回到主线程更新UI
			}
		}.start();
	}

	/**
	 * 进行登录表单信息验证
	 * 
	 * @return boolean
	 */
	private boolean checkAvailable() {
		// Only exactly empty text fails, so a single space passes; the username is checked first,
		// so at most one tip shows.
		if (username_et.getText() == null || username_et.getText().toString().equals("")) { // 用户名为空
																							// 以错误提示提醒
			UtilsEdsh.showTipDialog(this, getString(R.string.tip), "用户名不能为空");
		} else if (password_et.getText() == null
				|| password_et.getText().toString().equals("")) { // 密码为空 以错误提示提醒
			UtilsEdsh.showTipDialog(this, getString(R.string.tip), "密码不能为空");
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public Context getContext() {
		return this;
	}

}
