/*
 * Drives the app's weibo sharing through Robolectric against a local server. Each test starts
 * Home, opens a sharing entry and plays the browser or WebView that finishes authorization, then
 * checks the share screen's text and the dialog answers. authorize and page fetch the authorize
 * page from the address that the app's network settings give the weibo host, and follow the page's
 * link back to the app's callback. The @Before method clears the static token fields and the
 * server's weiboDown flag, which both survive between tests. The last test computes OAuth
 * HMAC-SHA1 signatures on its own and compares them with the app's signing helpers.
 */
package com.zenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenrodor.app.blog.ActivityQQBlogShare;
import com.zenrodor.app.blog.ActivitySinaBlogIndex;
import com.zenrodor.app.blog.ActivitySinaBlogShare;
import com.zenrodor.app.blog.AuthenticationWebView;
import com.zenrodor.app.common.GalleryEx;
import com.zenrodor.app.mall.ActivityMallIndex;
import com.zenrodor.app.mall.GoodsDetail;
import com.zenrodor.model.app.blog.PostParameter;
import com.zenrodor.model.app.blog.auth.OAuthAccessToken;
import com.zenrodor.stub.StubServer;
import com.zenrodor.util.BlogUtils4QQ;
import com.zenrodor.util.BlogUtils4Sina;
import com.zenrodor.util.UtilsEdsh;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Weibo sharing: Sina sign-in and the company weibo, the goods share, the QQ share. */
public class WeiboTest extends AppTestBase {

	@Before
	public void signedOut() {
		// the app keeps the weibo tokens in static fields, which outlive one test in this JVM
		UtilsEdsh.setSinaOAuthToken(null);
		UtilsEdsh.setSinaOAuthAccessToken(null);
		UtilsEdsh.setQQOAuthToken(null);
		UtilsEdsh.setQQOAuthAccessToken(null);
		// The flag is also cleared here, so a test that stops before its own finally block cannot
		// leave the server failing for the next test.
		server.weiboDown = false;
	}

	@Test
	public void moreMenuSignsInAtSinaAndShowsTheCompanyWeibo() throws Exception {
		Home home = start();
		more(home, 2);
		// The cast holds only when the callback URL on the authorize page resolves to
		// ActivitySinaBlogIndex.
		final ActivitySinaBlogIndex index = (ActivitySinaBlogIndex) authorize(home);
		// The profile fills in after a network round trip, so the test waits for the status count
		// before it reads any view.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(index, R.id.statuses_count).length() > 0;
			}
		});
		assertEquals("地址：北京 海淀区", text(index, R.id.address));
		assertEquals("3", text(index, R.id.statuses_count));
		assertEquals(View.VISIBLE, index.findViewById(R.id.blog3).getVisibility());
		assertEquals("E点生活新版上线，摇一摇赢大奖！", text(index, R.id.content1));
		click(index, R.id.addFriend);
		assertEquals("加关注操作成功", answer());
		click(index, R.id.addFriend);
		// The same click a second time must be answered with the failure message, so a repeated
		// follow is expected to be refused.
		assertEquals("加关注操作失败", answer());
		click(index, R.id.shareList);
		assertEquals("信息成功分享到微博.", answer());
		click(index, R.id.share2);
		assertEquals("信息成功分享到微博.", answer());
		// signed in: the menu opens the company weibo at once
		more(home, 2);
		next(home, ActivitySinaBlogIndex.class);
	}

	@Test
	public void goodsShareSignsInAndPostsTheGoods() throws Exception {
		Home home = start();
		click(home, R.id.oneLL);
		ActivityMallIndex mall = next(home, ActivityMallIndex.class);
		((GalleryEx) mall.findViewById(R.id.gallery)).performItemClick(null, 0, 0);
		GoodsDetail detail = next(mall, GoodsDetail.class);
		click(detail, R.id.share);
		final ActivitySinaBlogShare share = (ActivitySinaBlogShare) authorize(detail);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(share, R.id.content).length() > 0;
			}
		});
		// The share text starts with the bracketed app name followed by the goods name read from
		// the detail screen.
		assertTrue(text(share, R.id.content).startsWith("【E点生活】" + text(detail, R.id.product_info_name)));
		click(share, R.id.share);
		assertEquals("信息成功分享到微博.", answer());
		// A successful post also finishes the share screen.
		assertTrue(share.isFinishing());
	}

	@Test
	public void qqShareReadsTheCodeOnTheAuthorizePage() throws Exception {
		Home home = start();
		more(home, 3);
		AuthenticationWebView web = next(home, AuthenticationWebView.class);
		WebView view = (WebView) web.findViewById(R.id.wv1);
		// The URL the activity loaded into the WebView is fetched again over HTTP, so the test
		// holds the same HTML the page would show.
		String url = shadowOf(view).getLastLoadedUrl();
		String body = page(url);
		assertTrue(body.contains("授权码："));
		// plays the WebView: the page loads, and its script hands the page to the app's bridge
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		// The bridge is looked up by the name it is registered under, and is called through
		// reflection, which works whatever the declared type of the bridge object is.
		Object bridge = shadowOf(view).getJavascriptInterface("androidMethod");
		Method getHTML = bridge.getClass().getMethod("getHTML", String.class);
		// Without this annotation, a page script on current Android could not reach getHTML.
		assertNotNull("callable from the page", getHTML.getAnnotation(JavascriptInterface.class));
		getHTML.setAccessible(true);
		// Handing over the page HTML is what makes the app read the code and open
		// ActivityQQBlogShare.
		getHTML.invoke(bridge, "<head>" + body + "</head>");
		final ActivityQQBlogShare share = next(web, ActivityQQBlogShare.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(share, R.id.content).length() > 0;
			}
		});
		// The share text ends with the download link on the local server's port.
		assertEquals("推荐E点生活手机客户端，生活服务随身带！http://127.0.0.1:" + StubServer.PORT + "/download", text(share, R.id.content));
		click(share, R.id.share);
		assertEquals("信息成功分享到微博.", answer());
	}

	@Test
	public void aFailedSignInShowsTheFailure() throws Exception {
		Home home = start();
		// With weiboDown set, the first sign-in request fails and the app answers with the failure
		// dialog, and the finally block turns it back off.
		server.weiboDown = true;
		try {
			more(home, 2);
			assertEquals("访问新浪微博失败", answer());
		} finally {
			server.weiboDown = false;
		}
		// a callback with a verifier the page did not give is refused
		more(home, 2);
		// The menu starts the browser for a new sign-in, and that intent is taken here before the
		// forged callback is delivered.
		waitForStart(home);
		// The token x and verifier 1 were never issued by the authorize page, so the index must
		// show the failure and finish.
		Intent forged = new Intent(Intent.ACTION_VIEW, Uri.parse("blog://blogIndex?oauth_token=x&oauth_verifier=1"));
		Activity index = Robolectric.buildActivity(ActivitySinaBlogIndex.class, forged).setup().get();
		assertEquals("访问新浪微博失败", answer());
		assertTrue(index.isFinishing());
	}

	@Test
	public void signaturesHashTheSortedEncodedBaseString() throws Exception {
		// The base string is the method, the encoded URL and the encoded parameters sorted by name
		// (consumer_key, nonce, signature_method, timestamp, version). The key is the app secret
		// and a '&', and no token secret follows it.
		assertEquals(hmac("GET&http%3A%2F%2Fapi.t.sina.com.cn%2Foauth%2Frequest_token&oauth_consumer_key%3DYOUR_SINA_APP_KEY"
				+ "%26oauth_nonce%3D1293173712%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D1300000000"
				+ "%26oauth_version%3D1.0", "YOUR_SINA_APP_SECRET&"), BlogUtils4Sina.doOAuthRequestTokenSign(1300000000L, "1293173712"));
		// the status goes in encoded twice; the token's secret joins the key
		OAuthAccessToken token = new OAuthAccessToken("oauth_token=at1&oauth_token_secret=s%2B1");
		// Trace for "好 E": one encoding gives %E5%A5%BD+E, a second gives %25E5%25A5%25BD%2BE, and
		// encoding the base string gives the %2525E5...%252BE seen here. oauth_token is sorted
		// between timestamp and version.
		assertEquals(hmac("POST&http%3A%2F%2Fapi.t.sina.com.cn%2Fstatuses%2Fupdate.json&oauth_consumer_key%3DYOUR_SINA_APP_KEY"
				+ "%26oauth_nonce%3D1293173712%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D1300000000"
				+ "%26oauth_token%3Dat1%26oauth_version%3D1.0%26status%3D%2525E5%2525A5%2525BD%252BE", "YOUR_SINA_APP_SECRET&s%2B1"),
				BlogUtils4Sina.doSendMsgSign(token, 1300000000L, "好 E", "1293173712"));
		// Only the two post parameters, sorted, form the QQ base string, and content is encoded
		// once, with the space as %20, before base-string encoding. The key joins the QQ app
		// secret and the token secret.
		assertEquals(hmac("POST&http%3A%2F%2Fopen.t.qq.com%2Fapi%2Ft%2Fadd&content%3D%25E5%25A5%25BD%2520E%26format%3Djson",
				"YOUR_QQ_APP_SECRET&s%2B1"), BlogUtils4QQ.doSendMsgSign(token,
				Arrays.asList(new PostParameter("content", "好 E"), new PostParameter("format", "json"))));
	}

	/**
	 * Plays the user's browser on the authorize page the app opened: the stand-in's page grants the
	 * token and sends the browser back to the app's callback, which starts the screen returned.
	 */
	static Activity authorize(Activity from) throws Exception {
		// This is the intent the app started to open the authorize page.
		Intent browser = waitForStart(from);
		assertEquals("com.android.browser.BrowserActivity", browser.getComponent().getClassName());
		// The callback address is taken as the first url= value on the page, up to the next double
		// quote.
		Matcher back = Pattern.compile("url=([^\"]*)\"").matcher(page(browser.getDataString()));
		assertTrue(back.find());
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(back.group(1)));
		// The package manager picks the activity that handles the callback's scheme and host, as
		// the system would for the browser.
		ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0);
		return Robolectric.buildActivity(Class.forName(to.activityInfo.name).asSubclass(Activity.class), callback).setup().get();
	}

	/** A page of a weibo host, fetched where the app's settings send that host. */
	static String page(String url) throws Exception {
		Uri u = Uri.parse(url);
		// The settings map a host name to the address to fetch, under the key HOST.<host>.
		String host = UtilsEdsh.getNetConfigProperties().getProperty("HOST." + u.getHost());
		// The encoded path and query are reused as given, so percent-escapes in the query are not
		// decoded and re-encoded.
		InputStream in = new URL("http://" + host + u.getEncodedPath() + "?" + u.getEncodedQuery()).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		// The bytes are decoded as UTF-8 only after the whole body has been read, so a multi-byte
		// character split across two reads still decodes.
		return out.toString("UTF-8");
	}

	/**
	 * Waits until the activity has started another activity and returns that intent.
	 */
	static Intent waitForStart(final Activity from) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued, and the get after the wait removes it, so the
				// next call sees the start after this one.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(from).getNextStartedActivity();
	}

	/** Opens the shared More menu of the screen and picks the item. */
	static void more(Activity a, int item) {
		click(a, R.id.menu_more);
		// The item index picks the entry in the dialog the More button just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Computes a standard Base64 HMAC-SHA1 of the base string, with both base string and key as
	 * UTF-8 bytes, to compare with the app's signatures.
	 */
	private static String hmac(String base, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes("UTF-8")));
	}
}
