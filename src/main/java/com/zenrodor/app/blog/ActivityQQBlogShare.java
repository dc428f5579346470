/*
 * Posts a preset message to a microblog in one tap. On creation a cached access token is used
 * directly. Otherwise one is fetched on a worker thread behind a progress dialog, saved to the
 * user cache and the global holder, and init is then called. share sends the post on its own
 * worker thread, keeps the raw reply in response, and a Runnable posted through the calling
 * thread's Handler turns the JSON result into a tip dialog. oAuthAccessToken4QQ and response are
 * shared between these worker threads and Runnables.
 */
package com.zenrodor.app.blog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 一键分享
 */
public class ActivityQQBlogShare extends BasicActivity {
	
	/** 分享内容 **/
	TextView content; 
	/** 分享按钮 **/
	ImageButton share;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_blog_share);
		initOAuthAccessToken();
	}
	
	/**
	 * 初始化界面元素
	 */
	@Override
	protected void initVariable() {
		// initContent dereferences both fields, so they must be set before it runs.
		content = (TextView) findViewById(R.id.content);
		share = (ImageButton) findViewById(R.id.share);
	}
	
	/**
	 * 初始化内容
	 */
	@Override
	protected void initContent() {
		/** 获取QQ微博授权信息 **/
		oAuthAccessToken4QQ = UtilsEdsh.getQQOAuthAccessToken();
		// A missing token only shows an error tip. The share listener is still attached, and share
		// itself looks for a token in two further places.
		if (oAuthAccessToken4QQ == null) {
			Utils.showTipDialogRtn(getActivity(), getString(R.string.errtips), "获取QQ微博授权信息失败...");
		} else {
			try {
				content.setText(UtilsEdsh.getMessage());
			} catch (Exception e) {
				Utils.showTipDialogRtn(getActivity(), getString(R.string.errtips), "分享内容获取异常");
			}
		}
		share.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				share(UtilsEdsh.getMessage());	// 一键分享
			}
		});
	}
	
	@Override
	protected Activity getActivity() {
		return ActivityQQBlogShare.this;
	}
	
	@Override
	protected Context getContext() {
		return ActivityQQBlogShare.this;
	}
	
	/**
	 * 初始化QQ微博授权信息
	 */
	protected void initOAuthAccessToken() {
		/** 获取QQ微博授权信息 **/
		oAuthAccessToken4QQ = UtilsEdsh.getQQOAuthAccessToken();
		if (oAuthAccessToken4QQ == null) {
			try {
				// 显示提示框
				final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), 
						getString(R.string.progress_view_login_message));
				// 建立异步处理
				Handler handler = new Handler();
				final Runnable showDialog = new Runnable() {
					@Override
					public void run() {
						// 关闭进度对话框
						progressDialog.dismiss();
						if (oAuthAccessToken4QQ == null) {
							Utils.showTipDialogRtn(getActivity(), getString(R.string.errtips), "访问QQ微博失败");
						} else {
							/** 存储到用户缓存中 **/
							UserRememberUtils.createRememberedQQOAuthAccessToken(getContext(), oAuthAccessToken4QQ);
							/** 存储到系统变量中 **/
							UtilsEdsh.setQQOAuthAccessToken(oAuthAccessToken4QQ);
							Utils.println("oAuthAccessToken4QQ obtained");
							// 初始化应用内容
							init();
						}
					}
				};
				// 建立异步操作，获取QQ微博授权信息
				Thread t = new Thread() {
					public void run() {
						INetEdsh n = (INetEdsh) NetFactory.create("INetEdsh");
						try {
							// The access token is requested with the token from
							// UtilsEdsh.getQQOAuthToken. An UnsupportedEncodingException is mapped
							// to a null token, which the Runnable reports as an access failure.
							oAuthAccessToken4QQ = n.reqQQOAuthAccessToken(getContext(), UtilsEdsh.getQQOAuthToken());
						} catch (UnsupportedEncodingException e) {
							oAuthAccessToken4QQ = null;
						}
						handler.post(showDialog);
					}
				};
				t.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			init();
		}
	}
	
	/**
	 * share function
	 * @param content
	 */
	public void share(final String content) {
		Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				Utils.println("response=======" + response);
				// Null or empty also covers a failed request, because the worker clears response
				// before trying and exceptions leave it unset.
				if (response == null || response.equals("")) {
					Utils.showTipDialog(getContext(), getString(R.string.tip), "信息分享到微博操作失败.");
				} else {
					try {
						JSONObject json = new JSONObject(response);
						// errcode is read before ret, so a reply missing either key falls to the
						// generic failure in the catch. Only ret 0 with errcode 0 counts as
						// success, and ret 1 to 4 each name a cause. For example,
						// {"ret":2,"errcode":5} shows the rate-limit message, while ret 7 shows
						// nothing.
						int errid = json.getInt("errcode");
						int ret = json.getInt("ret");
						switch (ret) {
						case 0:
							if (errid == 0) {
								Utils.showTipDialogRtn(getActivity(), getString(R.string.tip), "信息成功分享到微博.");
							} else {
								Utils.showTipDialog(getContext(), getString(R.string.tip), "信息分享到微博操作失败.");
							}
							break;
						case 1:
							Utils.showTipDialog(getContext(), getString(R.string.tip), "参数错误导致信息分享到微博操作失败.");
							break;
						case 2:
							Utils.showTipDialog(getContext(), getString(R.string.tip), "频率受限导致信息分享到微博操作失败.");
							break;
						case 3:
							Utils.showTipDialog(getContext(), getString(R.string.tip), "鉴权失败导致分享到微博操作失败.");
							break;
						case 4:
							Utils.showTipDialog(getContext(), getString(R.string.tip), "服务器内部错误导致信息分享到微博操作失败.");
							break;
						default:
							break;
						}
					} catch (Exception e) {
						Utils.showTipDialog(getContext(), getString(R.string.tip), "信息分享到微博操作失败.");
					}
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				INetEdsh n = (INetEdsh) NetFactory.create("INetEdsh");
				// Clearing response keeps an earlier reply from being reported for this attempt.
				response = null;
				try {
					// The token is looked up in order: the field, then the UtilsEdsh holder, then
					// the copy remembered in the user cache.
					if (oAuthAccessToken4QQ == null) {
						oAuthAccessToken4QQ = UtilsEdsh.getQQOAuthAccessToken();
					}
					if (oAuthAccessToken4QQ == null) {
						oAuthAccessToken4QQ = UserRememberUtils.getRememberedQQOAuthAccessToken(getContext());
					}
					response = n.updateStatus4QQ(getContext(), oAuthAccessToken4QQ, content);
				} catch (UnsupportedEncodingException e) {
					Utils.println("转码失败...");
				} catch (Exception e) {
					Utils.println("public void share(final String content)异常...");
				}
				handler.post(run);
			}
		};
		t.start();
	}
	
}
