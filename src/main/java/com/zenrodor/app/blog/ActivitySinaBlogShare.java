/*
 * Shows a message and posts it to Sina Weibo once an OAuth access token is available. onCreate
 * sets the layout and calls initOAuthAccessToken, which either reuses a token from UtilsEdsh or
 * exchanges the oauth_verifier from the intent's callback URI on a worker thread. When that
 * exchange finishes, a Handler runnable on the UI thread stores the token and calls init(). The
 * field oAuthAccessToken4Sina is written by worker threads and read by UI runnables. share() sends
 * the status off the UI thread and parses the JSON reply back on the UI thread.
 */
package com.zenrodor.app.blog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.app.blog.auth.json.BlogUserInfo;
import com.zenrodor.model.app.blog.auth.json.UpdateResultEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySinaBlogShare extends BasicActivity {

	// 要分享的内容
	TextView content;
	// 转发到新浪微博按钮
	ImageButton share;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置显示内容
		setContentView(R.layout.zenrodor_v3_blog_share);
		// Must run after setContentView; it calls init() either at once or later from the UI
		// runnable after the token exchange.
		initOAuthAccessToken();
	}

	@Override
	protected void initVariable() {
		content = (TextView) findViewById(R.id.content);
		share = (ImageButton) findViewById(R.id.share);
	}

	@Override
	protected void initContent() {
		// 获取授权信息
		oAuthAccessToken4Sina = UtilsEdsh.getSinaOAuthAccessToken();

		// Even without a token the share listener is still attached, because share() retries the
		// token lookup itself.
		if (oAuthAccessToken4Sina == null) {
			Utils.showTipDialogRtn(getActivity(), getString(R.string.errtips), "获取微博授权信息失败...");
		} else {
			// 获取要分享的信息
			try {
				content.setText(UtilsEdsh.getMessage());
			} catch (Exception e) {
				Utils.showTipDialogRtn(getActivity(), getString(R.string.errtips), "分享内容获取异常");
			}
		}

		// 分享到新浪微博
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends a fresh UtilsEdsh.getMessage() result, not the text currently shown in the
				// TextView.
				share(UtilsEdsh.getMessage());
			}
		});
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * 初始化微博授权信息
	 */
	protected void initOAuthAccessToken() {
		// 判断是否有已经保存的authAccessToken
		oAuthAccessToken4Sina = UtilsEdsh.getSinaOAuthAccessToken();
		// 无授权信息
		if (oAuthAccessToken4Sina == null) {
			// With no intent data, uri is null and the NPE is caught by the outer catch, so no
			// exchange happens and init() runs without a token.
			Uri uri = this.getIntent().getData();

			try {
				// A missing parameter yields null, which is still passed on to the request token.
				String oauthVerifier = uri.getQueryParameter("oauth_verifier");
				Utils.println(oauthVerifier == null ? "oauth_verifier=null" : "oauth_verifier received");

				// The verifier is set on the request token held by UtilsEdsh, which the worker
				// thread then passes to reqSinaOAuthAccessToken.
				UtilsEdsh.getSinaOAuthToken().setOAuthVerifier(oauthVerifier);

				// 处理进度条信息
				final Dialog progressDialog = ProgressDialog.show(this.getContext(), this.getString(R.string.progress_view_title), this.getString(R.string.progress_view_login_message));

				// 获取OauthAccessToken线程
				final Handler handler = new Handler();
				// Runs on the UI thread via the handler, so it can dismiss the dialog and show
				// tips. On success it gives the token to UserRememberUtils and UtilsEdsh, where
				// initContent and share look it up.
				final Runnable showDialog = new Runnable() {
					public void run() {
						progressDialog.dismiss();
						// 认证失败
						if (oAuthAccessToken4Sina == null)
							Utils.showTipDialogRtn(getActivity(), getString(R.string.errtips), "访问新浪微博失败");
						else {
							UserRememberUtils.createRememberedSinaOAuthAccessToken(getContext(), oAuthAccessToken4Sina);
							// 保存授权信息
							UtilsEdsh.setSinaOAuthAccessToken(oAuthAccessToken4Sina);
							Utils.println("oAuthAccessToken4Sina saved");
							init();
						}
					}
				};

				// The no-argument Handler was created on the UI thread during onCreate, so posting
				// from this thread returns the result to the UI.
				new Thread() {
					@Override
					public void run() {

						INetEdsh netEdsh = (INetEdsh) NetFactory.create("INetEdsh");
						try {
							oAuthAccessToken4Sina = netEdsh.reqSinaOAuthAccessToken(getContext(), UtilsEdsh.getSinaOAuthToken());

						} catch (UnsupportedEncodingException e) {
							// An encoding failure becomes a null token, which makes showDialog
							// show the failure tip.
							oAuthAccessToken4Sina = null;
						}
						handler.post(showDialog);
					}
				}.start();

			} catch (Exception e) {
				e.printStackTrace();
				init();
			}
		} else {
			init();
		}
	}

	public void share(final String content) {

		// 处理转发到新浪微博的消息提示
		final Handler handler = new Handler();
		// A one-element array gives the worker thread and the UI runnable a shared mutable slot,
		// since captured locals must be final.
		final String[] result = new String[1];
		final Runnable run = new Runnable() {
			public void run() {
				String response = result[0];
				Utils.println("response=======" + response);

				try {
					// result[0] stays null when the worker thread hit an exception, so that path
					// also ends here with the failure tip.
					if (response == null || response.equals("")) {
						Utils.showTipDialog(getActivity(), getString(R.string.tip), "信息分享到微博操作失败.");
					} else {
						// 解析返回结果
						JSONObject jsonObj = new JSONObject(response);
						UpdateResultEntity updateResultEntity = new UpdateResultEntity();
						// getString/getJSONObject throw when a key is missing. The catch below
						// shows the failure tip.
						updateResultEntity.setId(jsonObj.getString("id"));
						updateResultEntity.setStatus(jsonObj.getString("text"));

						JSONObject userJson = jsonObj.getJSONObject("user");
						BlogUserInfo userInfo = new BlogUserInfo();
						userInfo.setId(userJson.getString("id"));
						userInfo.setScreen_name(userJson.getString("screen_name"));
						userInfo.setName(userJson.getString("name"));
						userInfo.setLocation(userJson.getString("location"));
						userInfo.setDesc(userJson.getString("description"));
						userInfo.setGender(userJson.getString("gender"));
						userInfo.setFollowers_count(userJson.getInt("followers_count"));
						userInfo.setFriends_count(userJson.getInt("friends_count"));
						userInfo.setStatuses_count(userJson.getInt("statuses_count"));
						userInfo.setFavourites_count(userJson.getInt("favourites_count"));

						updateResultEntity.setUserInfo(userInfo);

						// The success tip appears only when an id was parsed; otherwise only the
						// log line runs.
						if (updateResultEntity != null && updateResultEntity.getUserInfo() != null) {
							if (updateResultEntity.getId() != null) {
								// 成功提示
								Utils.showTipDialogRtn(getActivity(), getString(R.string.tip), "信息成功分享到微博.");
							}
						}
						Utils.println("updateResultEntity=====" + updateResultEntity);
					}
				} catch (JSONException e) {
					Utils.println("json异常");
					Utils.showTipDialog(getActivity(), getString(R.string.tip), "信息分享到微博操作失败.");
				}

			}
		};

		new Thread() {

			@Override
			public void run() {
				// The token lookup falls back in order: the field, then UtilsEdsh, then the
				// UserRememberUtils copy for this context.
				INetEdsh netEdsh = (INetEdsh) NetFactory.create("INetEdsh");
				try {
					if (oAuthAccessToken4Sina == null) {
						oAuthAccessToken4Sina = UtilsEdsh.getSinaOAuthAccessToken();
					}
					// 获取授权信息失败
					if (oAuthAccessToken4Sina == null) {
						// 尝试获取已保存的授权信息
						oAuthAccessToken4Sina = UserRememberUtils.getRememberedSinaOAuthAccessToken(getContext());
					}
					// result is written here on the worker thread and read by run on the UI
					// thread after the post.
					response = result[0] = netEdsh.updateStatus4Sina(getContext(), oAuthAccessToken4Sina, content);

				} catch (UnsupportedEncodingException e) {
					// 转码失败
					Utils.println("转码失败...");
				} catch (Exception e) {
					Utils.println("public void share(final String content)异常...");
				}
				// Posted after either catch as well, so the UI always gets a tip.
				handler.post(run);
			}
		}.start();
	}
}
