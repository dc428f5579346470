/*
 * Loads the URL passed under "url" in a JavaScript-enabled WebView and scrapes a six-digit
 * authorization code from the page. When a page on the same host as that URL finishes loading,
 * MyWebViewClient injects script that hands the body HTML to getHTML through the bridge named
 * androidMethod. getHTML stores the code as the verifier on the QQ OAuth token in UtilsEdsh and
 * starts ActivityQQBlogShare. currentUrl is volatile because WebViewClient callbacks write it
 * while bridge calls read it on another thread.
 */
package com.zenrodor.app.blog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.UtilsEdsh;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthenticationWebView extends BasicActivity {

	WebView web;

	private String authHost;

	private volatile String currentUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.blog_wv);
		init();
	}

	@Override
	protected void initVariable() {
		web = (WebView) findViewById(R.id.wv1);
	}

	@Override
	protected void initContent() {
		// With no bundle or no "url" key, nothing is loaded.
		if (bundle == null) {
		} else if (bundle.containsKey("url")) {
			String url = bundle.getString("url");
			// A null url leaves authHost null, so isAuthorizationPage rejects every page.
			authHost = url == null ? null : Uri.parse(url).getHost();

			web.getSettings().setJavaScriptEnabled(true);
			web.getSettings().setSupportZoom(true);
			web.requestFocus();

			web.addJavascriptInterface(new Object() {

				/*
				 * <div style="color: #ff0000;">授权码：276631</div>
				 */

				@SuppressWarnings("unused")
				@JavascriptInterface
				public void getHTML(String html) {
					// Ignores HTML from a page whose host no longer matches, for example after a
					// redirect to another site.
					if (html == null || !isAuthorizationPage(currentUrl)) {
						return;
					}
					String regEx = "授权码：[0-9]{6}";
					Pattern p = Pattern.compile(regEx);
					Matcher m = p.matcher(html);
					boolean result = m.find();
					if (result) {
						// The prefix before the digits is four characters long, so substring(4)
						// keeps only the code; a match like the prefix plus 123456 yields
						// "123456".
						String authCode = m.group(0).substring(4);
						UtilsEdsh.getQQOAuthToken().setOAuthVerifier(authCode);

						Intent intent = new Intent(getContext(), ActivityQQBlogShare.class);
						// With NO_HISTORY, the share activity is not kept in the back stack once
						// the user leaves it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(intent);
					}
				}

			}, "androidMethod");

			web.setWebViewClient(new MyWebViewClient());
			web.loadUrl(url);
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

	private boolean isAuthorizationPage(String pageUrl) {
		if (pageUrl == null || authHost == null) {
			return false;
		}
		String host = Uri.parse(pageUrl).getHost();
		return host != null && host.equalsIgnoreCase(authHost);
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps all navigation inside this WebView; true tells the WebView that the load was
			// handled here.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			currentUrl = url;
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			currentUrl = url;
			if (!isAuthorizationPage(url)) {
				return;
			}
			// Only the regex match in getHTML matters, so the head tags wrapped around the body
			// HTML have no effect on the result.
			view.loadUrl("javascript:window.androidMethod.getHTML('<head>'+"
					+ "document.getElementsByTagName('body')[0].innerHTML+'</head>');");

		}
	}

}
