/*
 * An abstract base for main screens. init adds marquee text taken from the bundle's "initInfo"
 * entry and a balance label. initMenu wires the home button and the combined login/logout button.
 * main_home_btn and main_login_btn are used without null checks, so they must be assigned before
 * initMenu or syncButtonImage run, while marquee and cash are checked for null. Logging out
 * through either the button or the menu clears the user, then calls syncButtonImage and initCash
 * so the button image and the balance follow. doShareInfo fetches share text on a worker thread,
 * stores it in response, and posts back to open the SMS composer.
 */
package com.zenrodor.app.lottery.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.lottery.common.model.InitInfoEntity;
import com.zenrodor.model.xmlparse.ShareMessageEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.util.UtilsLottery;
import com.zenrodor.xmlparse.AndroidXmlParser;

public abstract class MainBasicActivity extends BasicActivity {

	public static final int BTN_SERVICE_PRIZE = 30;
	public static final int BTN_SERVICE_PREDICT = 31;
	public static final int BTN_SERVICE_CUSTOM = 32;
	public static final int BTN_SERVICE_PUBLIC = 33;

	public static final int BTN_HELP_REGISTER = 50;
	public static final int BTN_HELP_STORE = 51;
	public static final int BTN_HELP_WIN = 52;
	public static final int BTN_HELP_DRAW = 53;
	public static final int BTN_HELP_HOWTOPLAY = 54;
	public static final int BTN_HELP_LAW = 58;
	public static final int BTN_HELP_SERVICE = 59;

	public static final int BTN_HELP_HOWTOPLAY_SHUANGSE = 541;
	public static final int BTN_HELP_HOWTOPLAY_FUCAI3D = 542;
	public static final int BTN_HELP_HOWTOPLAY_QILE = 543;
	public static final int BTN_HELP_HOWTOPLAY_SHISHI = 544;

	public static final int BTN_HELP_HOWTOPLAY_DALETOU = 545;
	public static final int BTN_HELP_HOWTOPLAY_SORT3 = 546;
	public static final int BTN_HELP_HOWTOPLAY_SORT5 = 547;
	public static final int BTN_HELP_HOWTOPLAY_QIXING = 548;
	public static final int BTN_HELP_HOWTOPLAY_22S5 = 549;
	public static final int BTN_HELP_HOWTOPLAY_11S5 = 550;
	public static final int BTN_HELP_HOWTOPLAY_WINORLOSE = 551;
	public static final int BTN_HELP_HOWTOPLAY_OPTIONAL9 = 552;

	
	public static final int BTN_HELP_HOWTOPLAY_GAME_SHUANGSE = 560;
	public static final int BTN_HELP_HOWTOPLAY_GAME_C115 = 561;
	public static final int BTN_HELP_HOWTOPLAY_GAME_SHISHI = 562;
	public static final int BTN_HELP_HOWTOPLAY_GAME_DAMENGUO = 563;
	public static final int BTN_HELP_HOWTOPLAY_GAME_GUAGUA = 564;
	public static final int BTN_HELP_HOWTOPLAY_GAME_FRUIT = 565;
	
	protected ImageButton bet = null;
	protected ImageButton groupbet = null;
	protected ImageButton service = null;
	protected ImageButton record = null;
	protected ImageButton help = null;
	protected ImageButton main_home_btn = null;
	protected ImageButton main_login_btn = null;
	protected MarqueeTextView marquee = null;
	protected TextView cash = null;

	/**
	 * The worker thread in doShareInfo writes this field, and the posted Runnable reads it.
	 * handler.post runs after the assignment, which orders the two.
	 */
	protected String response = "";
	@Override
	protected void init() {
		super.init();
		initMarquee();
		initCash();
	}

	@Override
	protected void initMenu() {
		      main_home_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent ins = new Intent(getContext(),Home.class);
						// CLEAR_TOP finishes any activities above an existing Home in the task
						// instead of stacking a new Home on top.
						ins.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(ins);
					}
				});

		      main_login_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// When logged out, this opens the login screen. When logged in, it asks
						// for confirmation before logging out.
						if(!Utils.isLogin()){
							Intent in_login = new Intent(getContext(),ActivityLogin.class);
							startActivity(in_login);
						}else{
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setTitle("注销提示");
							builder.setMessage("是否注销该用户？");
							builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									// Clearing the user first means syncButtonImage and initCash
									// both see the logged-out state and show the login image and
									// the not-logged-in label.
									Utils.logOutUserEntity();
									syncButtonImage();
									initCash();
									Utils.showTipDialog(getContext(), "提示","用户已经成功注销...");
								}
							});
							builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							});
							builder.show();
						}	
					}
				});
	}

	/**
	 * Each public info string is followed by six spaces to separate items while scrolling. Text is
	 * set only when bundle is non-null, and becomes "" when "initInfo" is missing. Scrolling
	 * starts whenever marquee exists.
	 */
	protected void initMarquee() {
		if (marquee != null) {
			StringBuffer sb = new StringBuffer();
			if (bundle != null) {
				InitInfoEntity initInfoEntity = (InitInfoEntity) bundle
						.get("initInfo");
				if (initInfoEntity != null) {
					String[] info = initInfoEntity.getPublicInfo();
					for (int i = 0; info != null && i < info.length; i++) {
						sb.append(info[i]).append("      ");
					}
				}
				marquee.setText(sb.toString());
			}
			marquee.init(getWindowManager());
			marquee.startScroll();
		}
	}
	
	
	
	/**
	 * When logged in, the label reads "余额：" followed by the formatted available balance and "元".
	 * Otherwise it shows the not-logged-in text. The label is built even when cash is null but
	 * only applied when it exists.
	 */
	protected void initCash() {
		StringBuffer sb = new StringBuffer();
		sb.append("余额：");
		if(Utils.isLogin())
			sb.append(UtilsLottery.formatFloat(Utils.getUserEntity().getAvailableBalance())).append("元");
		else 
			sb.append("未登录");
		
		if (cash != null) {
			cash.setText(sb.toString());
		}
	}


	/**
	 * The label of item 0 comes from the login state when the menu opens. Its action is decided
	 * again from the login state at click time.
	 */
	protected void showMainMenuList() {
		final String[] menu;
		if(!Utils.isLogin()){
			menu = new String[] { getString(R.string.LOGIN),
					getString(R.string.CANCEL) };
		}else{
			menu = new String[] { getString(R.string.LOGOUT),
					getString(R.string.CANCEL) };
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.MENU);
		builder.setItems(menu, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// This path clears the login flag explicitly before clearing the user entity.
					if(Utils.isLogin()){
						Utils.setIsLogin(false);
						Utils.logOutUserEntity();
						syncButtonImage();
						initCash();
					}else{
						Intent in_login = new Intent(getContext(),ActivityLogin.class);
						startActivity(in_login);
					}
					
					break;
				case 1:
					dialog.dismiss();
					break;
				default:
					dialog.dismiss();
					break;
				}
			}
		});
		builder.show();
	}
	
	protected void syncButtonImage(){
		// New params are built on every call, placing the button at the bottom right of a
		// RelativeLayout parent with a right margin of 10 and a bottom margin of 2. They replace
		// whatever params the button had.
		RelativeLayout.LayoutParams listParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		listParams2.alignWithParent = true;
		listParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		listParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		listParams2.rightMargin = 10;
		listParams2.bottomMargin = 2;
		// The two branches differ only in the drawable.
		if(!Utils.isLogin()){
			main_login_btn.setAdjustViewBounds(true);
			main_login_btn.setImageResource(R.drawable.login);
			main_login_btn.setPadding(0, 0, 0, 0);
			
		}else{
			main_login_btn.setAdjustViewBounds(true);
			main_login_btn.setImageResource(R.drawable.logout);
			main_login_btn.setPadding(0, 0, 0, 0);
		}
		
		main_login_btn.setLayoutParams(listParams2);

	}
	public void doShareInfo(){
	    	// The Handler below binds to the looper of the calling thread, so this method must be
	    	// called from the main thread for the Runnable to touch the UI.
	    	final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.waittips), "正在查询分享内容...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable(){
			public void run() {
				progressDialog.dismiss();
				try{
					// Any exception from parsing or from starting the activity is caught and shown
					// as a tip dialog. A null message gives an empty body. Otherwise the body is
					// the message followed directly by the link, with no separator.
					ShareMessageEntity message = AndroidXmlParser.parseGetShareInfo(response);
					System.out.println(message);
			    	// "smsto:" with no number opens the SMS composer with the recipient empty and
			    	// the sms_body extra prefilled.
			    	Uri smsToUri = Uri.parse("smsto:");
			    	Intent ins =  new Intent(android.content.Intent.ACTION_SENDTO, smsToUri );
			    	ins.putExtra("sms_body", 	message==null?"":
							new StringBuffer().append(message.getMessage())
							.append(message.getLink()).toString());
			    	startActivity(ins);
				}catch(Exception e){
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};
		new Thread(){
			public void run() {
				// The network call runs off the UI thread. The implementation is looked up from
				// the factory by its interface name.
				INetEdsh i = (INetEdsh)NetFactory.create("INetEdsh");
				response = i.reqGetShareInfo(0);
				// Posting only after response is assigned ensures the Runnable parses this reply.
				handler.post(run);
			}
		}.start();
	}
}
