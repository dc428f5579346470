/*
 * A five-slot bottom menu bar, inflated from a layout, whose buttons open the home screen, the
 * user centre or a pop-up menu of extra actions, each first appending a tracking code to
 * BasicActivity.tracert. The pop-up menu can start a share: doShareInfo fetches share content on a
 * worker thread into the response field, then posts a Runnable to a Handler on the calling thread,
 * which either builds an SMS intent or opens the Sina blog screen. The blog screen needs an access
 * token, taken from UtilsEdsh or from remembered storage. Without one, initOAuthToken fetches a
 * request token in the background and opens the browser on the authorize page with a callback URI.
 */
package com.zenrodor.app.cinema.view;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrodor.Home;
import com.zenrodor.Logo;
import com.zenrodor.R;
import com.zenrodor.app.blog.ActivitySinaBlogIndex;
import com.zenrodor.app.ernie.ActivityErnie;
import com.zenrodor.app.help.ActivityHelp;
import com.zenrodor.app.usercenter.ActivityComplaints;
import com.zenrodor.app.usercenter.ActivityUserCenterIndex;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.constant.BlogSinaConst;
import com.zenrodor.model.app.blog.auth.OAuthAccessToken;
import com.zenrodor.model.app.blog.auth.OAuthToken;
import com.zenrodor.model.xmlparse.ShareMessageEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.HttpUrl;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class BottomMenuBar extends LinearLayout implements BlogSinaConst{
	/**
	 * Sizes both arrays below; the constructor looks up exactly five item ids, so changing this
	 * count also needs matching ids in the layout.
	 */
	private int ITEMCOUNT = 5;
	private LinearLayout[] items = new LinearLayout[ITEMCOUNT];
	private Button[] buttons = new Button[ITEMCOUNT];
	
	// 分享内容查询的返回结果
	protected String response = "";
	/**
	 * Filled by the worker in initOAuthToken; null there means the request for a token failed.
	 */
	protected OAuthToken oAuthToken = null;// OAuth令牌
	/**
	 * Overwritten by doShareInfo and doOAuthAuthorization each time they look up a token.
	 */
	protected OAuthAccessToken oAuthAccessToken = null;//访问令牌
	
	/**
	 * The constructor's context, used for every startActivity call and for building dialogs, so it
	 * needs to be an Activity context.
	 */
	Context c;
	
	public BottomMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.c=context;
		/* 设置背景*/
		this.setBackgroundResource(R.drawable.zenrodor_v3_menu_bg);
		// attachToRoot is true, so the inflated children become children of this bar and the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.cinema_bottom_menu_bar, this, true);
		
		// 取items 和 button
		this.items[0] = (LinearLayout)this.findViewById(R.id.cinema_meun_item_0);
		this.items[1] = (LinearLayout)this.findViewById(R.id.cinema_meun_item_1);
		this.items[2] = (LinearLayout)this.findViewById(R.id.cinema_meun_item_2);
		this.items[3] = (LinearLayout)this.findViewById(R.id.cinema_meun_item_3);
		this.items[4] = (LinearLayout)this.findViewById(R.id.cinema_meun_item_4);
		for(int i=0; i<ITEMCOUNT; i++) {
			// Each item container holds a child with the same id, button; searching inside each
			// item keeps the five lookups from all returning the first match.
			this.buttons[i] = (Button)this.items[i].findViewById(R.id.button);
		}
		
		// 设置监听事件
		this.setOnClickListener();
		
	}
	
	public BottomMenuBar(Context context) {
		this(context, null);
	}
	
	/*
	 * 设置监听事件
	 */
	private void setOnClickListener() {
		// 首页
		this.buttons[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("you_x", "put down menu 0");
				BasicActivity.tracert.append(",").append("HM-01");
				Intent in = new Intent(c ,Home.class);
				c.startActivity(in);
			}
		});
		// 用户中心 
		this.buttons[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("you_x", "put down menu 3");
				BasicActivity.tracert.append(",").append("HM-03");
				Intent in = new Intent(getContext(), ActivityUserCenterIndex.class);
				c.startActivity(in);
			}	
		});
		// 更多
		this.buttons[4].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("you_x", "put down menu 4");
				BasicActivity.tracert.append(",").append("HM-05");
				showMenuList();
			}
		});
	}
	
	/*
	 * 获取映射的Button
	 */
	public Button getButton(int position) {
		// No range check, so a position outside 0..4 throws ArrayIndexOutOfBoundsException.
		return this.buttons[position];
	}
	
	/*
	 * 设置图标,按照顺序
	 */
	public void setItemsSrc(ArrayList<Integer> itemsSrc) {
		// A list of any other length is ignored entirely; otherwise entry i becomes the background
		// of button i.
		if(itemsSrc.size() == ITEMCOUNT) {
			for(int i=0; i<ITEMCOUNT; i++) {
				this.buttons[i].setBackgroundResource(itemsSrc.get(i));
			}
		}
	}
	
	/*
	 * 设置每一个图标所在容器的背景（一般是不同的按键时不同）
	 */
	public void setItemSrc(int position, int src) {
		// Out-of-range positions are ignored instead of throwing.
		if(position >= 0 && position < this.ITEMCOUNT) {
			this.items[position].setBackgroundResource(src);
		}
	}
	
	/*
	 * 按键焦点
	 * if == null, nothing to change
	 */
	public void setFocusItem(int position, Integer imageSrc, Integer backgroundSrc) {
		if(position >= 0 && position < this.ITEMCOUNT) {
			// Passing null for one argument changes only the other, e.g. setFocusItem(2, null, bg)
			// changes just the container background.
			if(imageSrc != null) {
				this.buttons[position].setBackgroundResource(imageSrc);
			}
			if(backgroundSrc != null) {
				this.items[position].setBackgroundResource(backgroundSrc);
			}
		}
	}
	
	/**
	 * 展现菜单
	 */
	protected void showMenuList() {
		// The order of this array decides which index 'which' carries, so the switch cases below
		// must stay aligned with it.
		final String[] menuArray = {"摇摇有惊喜",c.getString(R.string.SHARETOMAIL),c.getString(R.string.SHARETOBLOG),c.getString(R.string.COMPLAINTS),"帮助","关于",c.getString(R.string.EXIT)};
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(R.string.MENU);
		builder.setItems(menuArray, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
					case 0:// 摇摇有惊喜
						BasicActivity.tracert.append(",").append("MO03");
						Intent intent = new Intent(getContext(), ActivityErnie.class);
						c.startActivity(intent);
						break;
					case 1:// 发到手机
						BasicActivity.tracert.append(",").append("MO01");
						// Type 0 is the SMS share and type 1 the blog share; the same value is
						// sent to the server request and picks the branch in the posted Runnable.
						doShareInfo(0);
						break;
					case 2:// 分享至(新浪微博)
						BasicActivity.tracert.append(",").append("MO02");
						doShareInfo(1);
						break;
					case 3:// 投诉
						BasicActivity.tracert.append(",").append("MO04");
						// Complaints open only for a logged-in user; otherwise a tip dialog is
						// shown and nothing starts.
						if(Utils.isLogin()){
							Intent in = new Intent(getContext(), ActivityComplaints.class);
							c.startActivity(in);
						} else {
							UtilsEdsh.showTipDialog(getContext(),c.getString(R.string.tip),"您尚未登录，请先登录再进行此操作。");
						}
						break;
					case 4://帮助
						BasicActivity.tracert.append(",").append("MO05");
						Intent in = new Intent(getContext(), ActivityHelp.class);
						c.startActivity(in);
						break;
					case 5://关于
						BasicActivity.tracert.append(",").append("MO06");
						UtilsEdsh.showTipDialog(getContext(),"E点生活客户端","版 本 号：(android) 版  V4.00"+
								"\n版权所有：示例企业 "+
								"\n手机网址：\nhttp://app.example"+
								"\n官方微博：\nhttp://weibo.com/example"+
								"\n客服热线：400-0000-000"+
                                "\n邮箱地址：service@app.example");
						break;
					case 6:// 退出
						BasicActivity.tracert.append(",").append("MO07");
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setTitle("退出提示");
						builder.setMessage("确定退出E点生活客户端？");
						builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface arg0, int arg1) {
								// On API level 8 and above, Logo is relaunched with CLEAR_TOP and
								// an isExit extra; on older levels the package is restarted
								// through ActivityManager.
								if(UtilsEdsh.getAndroidVersion()>=8){
									//退出程序
									try{
										Intent intent=new Intent();
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.setClass(c.getApplicationContext(),Logo.class);
										intent.putExtra("isExit", true);
										c.startActivity(intent);
									}catch(Exception e){
										e.printStackTrace();
									}
								}else{
									ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
									activityManager.restartPackage(c.getPackageName());
								}
							}
						});
						builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();	
							}
						});
						builder.show();
						break;
					// Only reached for a value outside 0..6, which the seven-entry list does not
					// produce.
					default:
						dialog.dismiss();
					break;
				}	
			}
		});
		builder.show();
	}

	
	/**
	 * 分享到短信，或者新浪微博
	 */
	public void doShareInfo(final int type) {
		// Shown before the worker starts and dismissed first thing in the posted Runnable, so it
		// stays up for the whole network request.
		final Dialog progressDialog = ProgressDialog.show(getContext(), c.getString(R.string.waittips), "正在查询分享内容...");
		// Created on the calling thread, which must have a Looper; the posted Runnable then runs
		// there, where dialogs and startActivity can be used.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				try
				{
					//解析
					ShareMessageEntity message = AndroidXmlParser.parseGetShareInfo(response);
					if(type == 0) {
						Uri smsToUri = Uri.parse("smsto:");   
	                    Intent in = new Intent(Intent.ACTION_SENDTO, smsToUri);   
	                    //判断内容是否为空
	                    in.putExtra("sms_body", (message == null ? "" :(new StringBuffer().append(message.getMessage()).append(message.getLink()).toString())));
						c.startActivity(in);
					} else if(type == 1) {
						Bundle b = new Bundle();
						b.putSerializable("message", message);
						// The message is also stored in UtilsEdsh; in the authorization branch
						// below the Intent carrying the bundle is never started, so that stored
						// copy is the only one left.
						UtilsEdsh.setShareMessage(message);
						//判断AccessToken
						oAuthAccessToken = UtilsEdsh.getSinaOAuthAccessToken();
						if(oAuthAccessToken == null){
							oAuthAccessToken = UserRememberUtils.getRememberedSinaOAuthAccessToken(getContext());
							if(oAuthAccessToken != null){
								UtilsEdsh.setSinaOAuthAccessToken(oAuthAccessToken);
								Intent in = new Intent(getContext(), ActivitySinaBlogIndex.class);
								in.putExtras(b);
								c.startActivity(in);
							} else {
								Intent in = new Intent(getContext(), ActivitySinaBlogIndex.class);
								in.putExtras(b);
								doOAuthAuthorization(in, "blog://blogIndex");
							}
						} else{
							Intent in = new Intent(getContext(), ActivitySinaBlogIndex.class);
							in.putExtras(b);
							c.startActivity(in);
						}
					}
				} catch(Exception e) {
					UtilsEdsh.showTipDialog(getContext(), c.getString(R.string.tip), "系统异常，请与管理员联系。");					
				}	
			}
		};
		// The network call runs off the calling thread; response is assigned before handler.post,
		// so the posted Runnable reads the new value.
		new Thread()
		{
			public void run()
			{
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqGetShareInfo(type);
				handler.post(run);
			}
		}.start();
	}
	
	/**********************新浪微博************************/
	/**
	 * 新浪微博OAuth授权
	 * @param in
	 */
	protected void doOAuthAuthorization(Intent in, String callback){
		// Checks remembered storage again; when called from doShareInfo this has already been
		// found null, so initOAuthToken runs.
		oAuthAccessToken = UserRememberUtils.getRememberedSinaOAuthAccessToken(getContext());
		if(oAuthAccessToken==null){
			//用户未登陆进行登陆操作.
			initOAuthToken(callback);
		} else {
			//进入登陆界面
			UtilsEdsh.setSinaOAuthAccessToken(oAuthAccessToken);
			c.startActivity(in);
		}
	}

	private void initOAuthToken(String callback) {
		final Dialog progressDialog = ProgressDialog.show(getContext(), c.getString(R.string.waittips),c.getString(R.string.bloguser_login));
		final Handler handler = new Handler();
		final Runnable showDialong = new Runnable() { 
			public void run() {
				progressDialog.dismiss();
				// Null covers both a failed request and the encoding failure caught in the worker.
				if(oAuthToken == null){
					UtilsEdsh.showTipDialog(getContext(), c.getString(R.string.errtips), "访问新浪微博失败");
				} else{
					//存储oAuth状态
					UtilsEdsh.setSinaOAuthToken(oAuthToken);
					Utils.println("oAuthToken obtained");
					
					HttpUrl url = new HttpUrl("http://api.t.sina.com.cn/oauth/authorize");
					StringBuffer sb = new StringBuffer();
					String oAuthTokenStr;
					try {
						// The token is URL-encoded as UTF-8, but the callback is appended as
						// given, so it must already be safe for a query string.
						oAuthTokenStr = URLEncoder.encode(oAuthToken.getToken(), "UTF-8");
						sb.append("oauth_token=").append(oAuthTokenStr);
						sb.append("&oauth_callback=").append(callback);
						url.query = sb.toString();
						//调用系统浏览器
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_uri_browsers = Uri.parse(url.toString());
						intent.setData(content_uri_browsers);
						// Prefers the stock browser component; when it is absent the system chooses
						// a handler.
						intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity"); 
						try {
							c.startActivity(intent);
						} catch (ActivityNotFoundException anfe) {
							intent.setComponent(null);
							c.startActivity(intent);
						}
					} catch (UnsupportedEncodingException e) {
						UtilsEdsh.showTipDialog(getContext(), c.getString(R.string.errtips), "请求新浪微博时编码失败");
					}
				}
			}
		}; 

		new Thread() { 
			public void run() { 
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				try {
					// Any other exception from the request is not caught here, so handler.post is
					// skipped and the progress dialog is never dismissed.
					oAuthToken =  i.reqSinaOAuthRequestToken(c);
				} catch (UnsupportedEncodingException e) {
					oAuthToken = null;
				}
				handler.post(showDialong); 
			} 
		}.start(); 
	}
	
	
}
