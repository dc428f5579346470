/*
 * Binds a Sina microblog account to the user's task profile by running an OAuth exchange, then
 * reports the task and opens the new-hand task list. The isTask extra picks the mode: on a task
 * launch the bind button resolves or requests a token, and on any other launch the intent is
 * treated as the browser callback that carries the verifier. Network calls run on plain background
 * threads that write a shared field (request token, access token or response) and post a Runnable
 * to a Handler, which reads that field back and drives the next dialog. On success the chain runs
 * access token, then task report, then status fetch, then ActivityTaskNewHandTask.
 */
package com.zenrodor.app.taskcenter;

import android.app.Activity;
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
import android.view.View;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.TaskNewHandTasksStatusEntity;
import com.zenrodor.model.xmlparse.itom.TaskTaskStatus;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.HttpUrl;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ActivityTaskBlogBound extends BasicActivity{
	ImageButton sinaBlog = null;
	
	TaskNewHandTasksStatusEntity newHandTasksStatus = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.zenrodor_v3_task_blogbound);
		init();
	}

	@Override
	protected void initVariable() {
		// The five menu fields are inherited from BasicActivity and only looked up here.
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		sinaBlog = (ImageButton) findViewById(R.id.sinablog);
	}

	@Override
	protected void initContent() {
		
		try {
			in = getIntent();
			// True means the user opened this screen to do the bind task, so only the button is
			// wired; otherwise this launch is the OAuth callback and the access-token exchange is
			// finished at once.
			if(bundle.getBoolean("isTask")){
				sinaBlog.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Token lookup order is the in-memory copy in UtilsEdsh first, then the
						// remembered copy in storage, and only then a fresh authorization.
						oAuthAccessToken4Sina = UtilsEdsh.getSinaOAuthAccessToken();
						if (oAuthAccessToken4Sina == null) {
							oAuthAccessToken4Sina = UserRememberUtils.getRememberedSinaOAuthAccessToken(getContext());
							if (oAuthAccessToken4Sina != null) {
								// Caching the remembered token in UtilsEdsh lets the next click
								// skip the storage read.
								UtilsEdsh.setSinaOAuthAccessToken(oAuthAccessToken4Sina);
								AlertDialog builder1 = new AlertDialog.Builder(getContext()).create();
								builder1.setTitle(getString(R.string.tip));
								builder1.setMessage("用户操作成功");
								builder1.setButton("确定",new DialogInterface.OnClickListener() { 
									public void onClick(DialogInterface dialog, int which) { 
										getTaskStatus("3","success");
									} 
								});
								builder1.show();
		
							} else {
								//请求授权，设置回调地址，启动浏览器
								doSinaOAuthAuthorization("blog://blogIndex");
							}	
						}else{
							// A token already in memory needs no network work, so the task is
							// reported as soon as the user confirms the dialog.
							AlertDialog builder = new AlertDialog.Builder(getContext()).create();
							builder.setTitle(getString(R.string.tip));
							builder.setMessage("用户操作成功");
							builder.setButton("确定",new DialogInterface.OnClickListener() { 
								public void onClick(DialogInterface dialog, int which) { 
									getTaskStatus("3","success");
								} 
							});
							builder.show();
						}
	
					}
				});
			}else{
				initOAuthAccessToken();
			}
			
		}catch (Exception e){
			e.printStackTrace();
			finish();
		}
	}
	
	/**
	 * 进行授权
	 * @param callback
	 */
	protected void doSinaOAuthAuthorization(String callback){
		// Checks storage again, so the browser flow starts only when no remembered token exists.
		oAuthAccessToken4Sina = UserRememberUtils.getRememberedSinaOAuthAccessToken(getContext());
		if (oAuthAccessToken4Sina == null) {
			initSinaOAuthToken(callback);
		} else {
			UtilsEdsh.setSinaOAuthAccessToken(oAuthAccessToken4Sina);
			AlertDialog builder1 = new AlertDialog.Builder(getContext()).create();
			builder1.setTitle(getString(R.string.tip));
			builder1.setMessage("用户操作成功");
			builder1.setButton("确定",new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					getTaskStatus("3","success");
				} 
			});
			builder1.show();
		}
	}
	
	private void initSinaOAuthToken(final String callback) {
		// The progress dialog stays up until the request-token thread posts showDialog, which
		// dismisses it before any other step.
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.waittips),getString(R.string.bloguser_login));
		final Handler handler = new Handler();
		final Runnable showDialog = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				
				// Null here covers both a failed request and an encoding error, since the thread
				// stores null on UnsupportedEncodingException.
				if (oAuthToken4Sina == null) {
					UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),"访问新浪微博失败");
				} else {
					UtilsEdsh.setSinaOAuthToken(oAuthToken4Sina);
					Utils.println("oAuthToken4Sina received");
					
					HttpUrl url = new HttpUrl("http://api.t.sina.com.cn/oauth/authorize");
					
					StringBuffer sb = new StringBuffer();
					
					try {
						sb.append("oauth_token=").append(URLEncoder.encode(oAuthToken4Sina.getToken(),"UTF-8"));
						sb.append("&oauth_callback=").append(callback);
						
						url.query = sb.toString();
						
						Intent intent = new Intent();
						// NO_HISTORY keeps the browser screen out of the back stack once the user
						// leaves it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.setAction(Intent.ACTION_VIEW);
						
						Uri content_uri_browsers = Uri.parse(url.toString());
						intent.setData(content_uri_browsers); //http://api.t.sina.com.cn/oauth/authorize?oauth_token={0}
						// The stock browser class is tried first; if it is not installed,
						// ActivityNotFoundException clears the component and the system picks any
						// activity that handles the VIEW intent.
						intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							intent.setComponent(null);
							startActivity(intent);
						}
					} catch (UnsupportedEncodingException e) {
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips),"请求新浪微博时编码失败");
					}
				}
			}
		};
	
		new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh)NetFactory.create("INetEdsh");
				try {
					oAuthToken4Sina = i.reqSinaOAuthRequestToken(getContext());
				} catch (UnsupportedEncodingException e) {
					oAuthToken4Sina = null;
				}
				// The Handler was created on the calling thread, so showDialog runs there and
				// reads oAuthToken4Sina only after this thread has set it.
				handler.post(showDialog);
			}
		}.start();
	}
	
	/**
	 * Completes the exchange after the browser returns: if no access token is cached, the verifier
	 * from the launch URI is traded, together with the stored request token, for an access token.
	 */
	protected void initOAuthAccessToken() {
		oAuthAccessToken4Sina = UtilsEdsh.getSinaOAuthAccessToken();
		if (oAuthAccessToken4Sina == null) {
			Uri data = getIntent().getData();
            try {
            	// A launch with no data, or no stored request token, throws here or at the next
            	// line, and the catch below shows the failure dialog instead of crashing.
            	String oauth_verifier = data.getQueryParameter("oauth_verifier");
                Utils.println(oauth_verifier == null ? "oauth_verifier=null" : oauth_verifier);
                
    			// The verifier is set on the request token kept in UtilsEdsh, which is the same
    			// object passed to reqSinaOAuthAccessToken below.
    			UtilsEdsh.getSinaOAuthToken().setOAuthVerifier(oauth_verifier);

    			final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title),getString(R.string.progress_view_login_message));
    			
    			final Handler handler = new Handler();
    			final Runnable showDialog = new Runnable() {
    				public void run() {
    					progressDialog.dismiss();
						if (oAuthAccessToken4Sina == null) {
							Utils.showTipDialogRtn(getActivity(),getString(R.string.errtips),"访问新浪微博失败");
						} else {
							// Persisting the token lets a later task launch find it through
							// getRememberedSinaOAuthAccessToken without another browser round
							// trip.
							UserRememberUtils.createRememberedSinaOAuthAccessToken(getContext(), oAuthAccessToken4Sina);
							
							UtilsEdsh.setSinaOAuthAccessToken(oAuthAccessToken4Sina);
							Utils.println("oAuthAccessToken received");	
							initBlogBound();
						}
    				}
    			};
    			
    			new Thread() {
    				public void run() {
    					INetEdsh i = (INetEdsh)NetFactory.create("INetEdsh");
    					try {
    						oAuthAccessToken4Sina = i.reqSinaOAuthAccessToken(getContext(),UtilsEdsh.getSinaOAuthToken());
    					} catch (UnsupportedEncodingException e) {
    						oAuthAccessToken4Sina = null;
    					}
    					handler.post(showDialog);
    				}
    			}.start();
            } catch (Exception e) {
            	e.printStackTrace();
            	Utils.showTipDialogRtn(getActivity(),getString(R.string.errtips),"访问新浪微博失败");
    		}
		} else {
			initBlogBound();
		}
	}
	
	private void initBlogBound(){
		// Reads the token back from UtilsEdsh, so it succeeds only if a cached or freshly stored
		// token is present.
		oAuthAccessToken4Sina = UtilsEdsh.getSinaOAuthAccessToken();
		if (oAuthAccessToken4Sina == null) {
			Utils.showTipDialogRtn(this.getActivity(), getString(R.string.errtips), "获取微博授权信息失败...");
		} else {
			AlertDialog builder1 = new AlertDialog.Builder(this.getContext()).create();
			builder1.setTitle(getString(R.string.tip));
			builder1.setMessage("用户操作成功");
			builder1.setButton("确定",new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					// Confirming reports task "3" with note "success"; the server reply then
					// decides whether the status list is loaded.
					getBlogTaskStatus("3","success");
				} 
			});
			builder1.show();
		}
	}
	
	private void getBlogTaskStatus(final String taskId,final String note){
		final Dialog progressDialog = ProgressDialog.show(getContext(),null, "请稍后...");
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				Utils.println("response="+(response == null ? "null" : response));
				// A null or empty reply is shown as a connection error and is never parsed.
				if (response == null || response.equals("")) {
					
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips),getString(R.string.net_connect_error));
					
				} else {	
					
					TaskTaskStatus taskStatus = AndroidXmlParser.parseTaskTaskStatusResponse(response);
					if (taskStatus != null) {
						// A return code of 0 goes on to fetch all task statuses, -105 or -106 goes
						// to the session-timeout handling, and any other code, for example -1,
						// shows a generic request error.
						if (taskStatus.getRtnCode() == 0) {
							
							getTasksStatus();
							
						} else if(taskStatus.getRtnCode() == -105 || taskStatus.getRtnCode() == -106){
							doSessionTimeout();
						}else{
							UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips),"请求错误");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips),"网络异常，稍后重试！");
					}
				}
			}
		};
		new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh)NetFactory.create("INetEdsh");
				// response is a shared field, written here and read by runnable after the post.
				response = i.getTaskStatus(getContext(),taskId,note);
				handler.post(runnable);
			}
		}.start();
	}
	
	private void getTasksStatus(){
		final Dialog progressDialog = ProgressDialog.show(getContext(),null, "请稍后...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("response=",response == null ? "null" : response);
					// This local variable shadows the field of the same name, so the field is not
					// updated.
					TaskNewHandTasksStatusEntity newHandTasksStatus = AndroidXmlParser
							.parseTaskNewHandTasksStatusResponse(response);
					Utils.println("newHandTasksStatus=======>>>>>>>>>>>>\n"+ newHandTasksStatus);
					if (newHandTasksStatus != null) {
						if (newHandTasksStatus.getRtnCode() == 0) {
							
							in =new Intent(getContext(),ActivityTaskNewHandTask.class);
							bundle = new Bundle();
							bundle.putSerializable("taskStatus",newHandTasksStatus);
							in.putExtras(bundle);
							startActivity(in);
						} else if (newHandTasksStatus.getRtnCode() == -105
								|| newHandTasksStatus.getRtnCode() == -106) {
							doSessionTimeout();
						} else {
							UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips), "请求错误");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips), "网络异常");
					}

				} catch (Exception e) {
					// Any exception while parsing or starting the next screen ends in a
					// system-error dialog rather than a crash.
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(),getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};
		new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh)NetFactory.create("INetEdsh");
				response = i.getNewHandTasksStatus(getContext());
				handler.post(run);
			}
		}.start();
	}
	
	@Override
	protected Activity getActivity() {
		// Returning this lets the inherited helpers and dialogs use this activity as their window.
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}	
}
