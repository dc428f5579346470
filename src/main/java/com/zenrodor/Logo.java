/*
 * Acts as the launch screen. It clears notification 0 and handles a relaunch that asks the app to
 * exit. On a first visit it offers a desktop shortcut, then either checks the client version or
 * requests the home initialisation data before opening Home. Each request runs on a worker thread
 * that writes the shared response field and posts a Runnable through a Handler made on the calling
 * thread, where the reply is parsed. The requesting and clickRtn flags decide who resumes the jump
 * to Home after the back-key dialog is cancelled.
 */
package com.zenrodor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.zenrodor.basic.UIStyle;
import com.zenrodor.model.xmlparse.CheckVersionEntity;
import com.zenrodor.model.xmlparse.HomeInitEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.LocationLoader;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.Properties;

/**
 * 开启引导页
 */
public class Logo extends Activity {

	/** 服务器返回信息 **/
	private String response = null;
	
	/** 是否按下返回键 **/
	boolean clickRtn = false;
	
	/** 版本检查或初始化请求进行中 **/
	private boolean requesting = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全屏模式
		UIStyle.setFullWindowStyle(getActivity());
		// 绑定模块
		setContentView(R.layout.zenrodor_v3_logo);
		// 初始化
		init();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化函数
	 */
	private void init(){
		try {
			// 清除通知栏消息
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Notification id 0 is cancelled on every start, and a failed service lookup is only
			// printed, so startup carries on.
			nm.cancel(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// isExit arrives when the back-key exit dialog relaunches Logo with that extra. The
			// activity then sends the user to the launcher and ends the process, so process is not
			// reached for that intent.
			boolean isExit = getIntent().getBooleanExtra("isExit", false);
			if (isExit) {
				// 回到桌面并退出进程
				Intent intent = new Intent(Intent.ACTION_MAIN);  
			    intent.addCategory(Intent.CATEGORY_HOME);  
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			    getContext().startActivity(intent);
			    System.exit(0);
			}
		} catch (Exception e) {
		}
		process();
	}
	
	/**
	 * 初始化各主功能入口
	 */
	private void process(){
		// 初始化经纬度
		LocationLoader.location(getContext());
		// Until the visit flag exists, the shortcut dialog comes first, and both of its buttons
		// continue with the same version-or-home choice made here. The flag is written only after
		// a successful server reply, so a failed first launch shows the dialog again.
		if (!UserRememberUtils.isVisited(getContext())) {
			// 第一次使用
			addShortcut();
		} else {
			if (isCheckVersion()) {
				// 检查手机应用版本
				doCheckVersion();
			} else {
				initHome();
			}
		}
	}
	
	/**
	 * 检测网络手机应用版本信息
	 */
	private void doCheckVersion() {
		// requesting stays true from here until the posted Runnable starts, which lets the exit
		// dialog's cancel button know a reply is still coming.
		requesting = true;
		// The Handler binds to the looper of the thread calling this method, so the reply is
		// parsed there and not on the worker thread that fills response.
		Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				requesting = false;
				try {
					CheckVersionEntity entity = AndroidXmlParser.parseCheckVersionInfoEntityResponse(response);
					if (entity != null && entity.getRtnCode() == 0) {
						// 标记已访问
						UserRememberUtils.createVisitFlag(getContext());
						
						// Any isNew other than 1 offers an update: update "0" makes it optional
						// and any other number forces it. For example, isNew "0" with update "1"
						// gives the non-cancelable upgrade dialog. A non-numeric isNew or update
						// throws, and the catch below then shows the network-failure dialog.
						if (Integer.parseInt(entity.getIsNew()) != 1) {	// 版本不是最新的
							Uri uri = Uri.parse(entity.getLink());
							Intent update = new Intent(Intent.ACTION_VIEW);
							update.setData(uri);
							if (Integer.parseInt(entity.getUpdate()) == 0) {
								// 如果版本老旧，当前用户可以选择放弃更新，继续使用当前版本
								processNoneForceUpdate(update);
							} else {
								// 如果版本老旧，需要提示用户更新
								processForceUpdate(update);
							}
						} else {
							initHome();
						}
					} else {
						// 显示用户版本信息获取失败
						UtilsEdsh.showTipDialogRtn(getActivity(), getString(R.string.tip), "检查客户端版本信息失败...");
					}
				} catch (Exception e) {
					showNetCommFailedDialog("提示", "网络连接失败.");
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				INetEdsh n = (INetEdsh) NetFactory.create("INetEdsh");
				// The request tells the server whether the visit flag was set at the moment the
				// worker runs.
				if (UserRememberUtils.isVisited(getContext())) {
					response = n.reqZenrodorCheckVersion(getContext(), true);
				} else {
					response = n.reqZenrodorCheckVersion(getContext(), false);
				}
				handler.post(run);
			}
		};
		t.start();
	}
	
	/**
	 * 初始化Home
	 */
	private void initHome() {
		requesting = true;
		Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				requesting = false;
				try {
					HomeInitEntity entity = AndroidXmlParser.parseHomeInitResponse(response);
					Utils.println("homeInitEntity--->>>" + entity);
					Utils.println("utils.isMMSOK=" + UtilsEdsh.isMmsok);
					if (entity != null && entity.getRtnCode() == 0) {
						// 标记已访问
						UserRememberUtils.createVisitFlag(getContext());
						// clickRtn is true while the back-key exit dialog is open. That stops the
						// jump to Home, and the dialog's cancel button resets it and calls
						// initHome again unless a request is still running.
						if (!clickRtn) {
							// 保存初始化信息
							UtilsEdsh.setInitEntity(entity);
							// 跳转到首页
							Intent in = new Intent(getContext(), Home.class);
							// Logo is not finished here, so it stays below Home in the task.
							getContext().startActivity(in);
						}
					} else {
						// A null parse result or a non-zero rtnCode gets the "提示1" dialog, while
						// an exception during parsing gets "提示2". Both offer exit or reload.
						showNetCommFailedDialog("提示1", "初始化时网络连接失败.");
					}
				} catch (Exception e) {
					showNetCommFailedDialog("提示2", "初始化时网络连接失败.");
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				INetEdsh n = (INetEdsh) NetFactory.create("INetEdsh");
				response = n.reqZenrodorInit(getContext());
				handler.post(run);
			}
		};
		t.start();
	}
	
	/**
	 * 添加快捷方式到桌面
	 */
	private void addShortcut(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("提醒");
		builder.setMessage("创建桌面图标，将使您更快捷的登录E点生活。");
		builder.setPositiveButton("创建", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The broadcast carries an intent that reopens this same activity class. The
				// "duplicate" extra set to false asks the launcher not to add a second icon.
				Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
	            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
	            shortcut.putExtra("duplicate", false); //是否允许多次创建
	            Intent shortcutIntent = new Intent(getContext(), getActivity().getClass());
	            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
	            Context context = getContext();
	            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon);
	            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
	            sendBroadcast(shortcut);
	            
	            // After the broadcast the flow continues exactly as the cancel button does.
	            if (isCheckVersion()) {
					// 检查手机应用版本
					doCheckVersion();
				} else {
					initHome();
				}
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if (isCheckVersion()) {
					// 检查手机应用版本
					doCheckVersion();
				} else {
					initHome();
				}
			}
		});
		builder.show();
	}
	
	/**
	 * Process non-force update.
	 * @param update
	 */
	private void processNoneForceUpdate(final Intent update) {
		// Cancelling the optional update goes straight to the home request. Choosing upgrade opens
		// the link from the reply and finishes Logo.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("提示");
    	builder.setMessage("有新的版本存在，是否现在升级？");
    	builder.setPositiveButton("升级", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				getContext().startActivity(update);
				getActivity().finish();
			}
    	});
    	builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				initHome();
			}
    	});
		builder.show();
	}
	
	/**
	 * Process force update.
	 * @param update
	 */
	private void processForceUpdate(final Intent update) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("版本已过期，需要您升级后才能正常使用。");
        // With no cancel, no negative button and no back dismissal, the only way on is the upgrade
        // link, which also finishes Logo.
        builder.setCancelable(false);
        builder.setPositiveButton("升级", new android.content.DialogInterface.OnClickListener() {
        	@Override
			public void onClick(DialogInterface arg0, int arg1) {
        		getContext().startActivity(update);
				getActivity().finish();
			}
        });
        builder.show();
	}
	
	private boolean isCheckVersion(){
		Properties pro = UtilsEdsh.getConfigProperties();
		boolean isCheckVersion = false;
		try {
			// Any non-zero integer enables the check. A missing key, a non-numeric value or a null
			// properties object throws, which leaves it false. For example, "1" gives true, while
			// "0" or an absent key gives false.
			isCheckVersion = 0 != Integer.parseInt(pro.getProperty("isCheckVersion"));
		} catch (Exception e) {
		}
		return isCheckVersion;
	}
	
	/**
	 * 显示网络连接失败对话框，可退出或重新加载
	 * @param title
	 * @param msg
	 */
	private void showNetCommFailedDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("退出系统", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		});
		builder.setNegativeButton("从新加载", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Reload re-runs init, so the notification clear, the isExit check and the
				// first-visit shortcut dialog all happen again before a request is repeated.
				init();
			}
		});
		builder.show();
	}
	
	/**
	 * getContext pointer
	 * @return Context
	 */
	public Context getContext(){
		return Logo.this;
	}
	
	/**
	 * getActivity pointer
	 * @return Activity
	 */
	public Activity getActivity(){
		return Logo.this;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, rtn stays false and super.onKeyDown is not called, so this dialog
		// replaces the default back handling.
		boolean rtn = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			clickRtn = true;
			AlertDialog.Builder b = new AlertDialog.Builder(getContext());
			b.setTitle("退出提示");
			b.setMessage("确定退出E点生活客户端？");
			b.setPositiveButton(R.string.buttonok, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// From API level 8, exit relaunches Logo with FLAG_ACTIVITY_CLEAR_TOP and
					// isExit true, which init turns into a jump to the launcher and System.exit.
					// Older levels call ActivityManager.restartPackage instead.
					if (UtilsEdsh.getAndroidVersion() >= 8) {
						try {
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getApplicationContext(), Logo.class);
							intent.putExtra("isExit", true);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
						am.restartPackage(getPackageName());
					}
				}
			});
			b.setNegativeButton(R.string.CANCEL,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Clearing the flag first matters: a request still in flight checks
							// clickRtn in its own Runnable before opening Home.
							clickRtn = false;
							// 请求未结束时，由它自己继续跳转
							if (!requesting) {
								initHome();
							}
							arg0.dismiss();
						}
			});
			b.show();
		}else{
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}
	
}
