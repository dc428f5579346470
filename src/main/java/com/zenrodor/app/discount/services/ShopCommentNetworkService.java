/*
 * Requests one page of comments for a shop from the discount endpoint and passes the parsed
 * ShopComment to registered listeners. The city, shop id, page number and page size come first,
 * then version, IMEI and the pending BasicActivity trace, which is cleared once read. The reply is
 * Base64 text holding XML; it is decoded and then parsed. A timeout abort shows the timeout notice
 * through the activity from the latest getInstance call. An abnormal reply is only logged.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;

import com.zenrodor.app.discount.models.ShopComment;
import com.zenrodor.app.io.ConnectionHandler;
import com.zenrodor.app.io.Request;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import fix.stupid.apilevel3.Base64;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShopCommentNetworkService extends BaseNetworkService {
	private static ShopCommentNetworkService instance;
	/**
	 * Replaced on every getInstance call. The timeout callback reads it when it fires, so a later
	 * caller's activity may show the notice.
	 */
	private Activity activity;

	private ShopCommentNetworkService() {

	}

	/**
	 * Lazy singleton. Each call stores its activity, so the latest caller's is used for the
	 * IMEI lookup and the timeout notice.
	 */
	public static ShopCommentNetworkService getInstance(Activity act) {
		if (instance == null) {
			instance = new ShopCommentNetworkService();
		}
		instance.activity = act;
		return instance;
	}

	/**
	 * The page values are converted with + "", so 2 and 10 are sent as "2" and "10". There is no
	 * range check, so zero or negative values are sent unchanged.
	 */
	public NetworkConnection shopCommentService(String city, Long shopid,
			int pagenumber, int pagesize) {
		NameValuePair i_action = new BasicNameValuePair("action",
				"getShopComment");
		NameValuePair i_city = new BasicNameValuePair("city", city);
		// String concatenation turns a null shopid into the text "null".
		NameValuePair i_shopid = new BasicNameValuePair("shopid", "" + shopid);
		NameValuePair i_pagenumber = new BasicNameValuePair("pagenumber", pagenumber+"");
		NameValuePair i_pagesize = new BasicNameValuePair("pagesize", pagesize+"");

		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(i_action);
		requestDatas.add(i_city);
		requestDatas.add(i_shopid);
		requestDatas.add(i_pagenumber);
		requestDatas.add(i_pagesize);
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(activity)));
		requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		// The trace is read before the shared buffer is reset, so each request carries only the
		// trace gathered since the previous request from any service.
		BasicActivity.tracert = new StringBuffer();

		Request request = new Request();
		request.setUri(UtilsEdsh.getZENRODORUrl() + "/discount.php");
		request.setRequestDatas(requestDatas);
		request.setProtocol((byte) 1);

		ConnectionHandler ch = new ConnectionHandler() {
			@Override
			public void onRequest(Request r) {
				System.out.println("ConnectionHandler.onRequest!");
			}

			@Override
			public boolean onResponse(Request r, byte[] data) {
				System.out.println("ConnectionHandler.onResponse!");
				// ######对返回结果进行base64解码######
				String base64 = new String(data);
				// The body is decoded with the platform default charset and then from Base64,
				// which gives the XML for the parser.
				String xml = Base64.decode(base64);
				Utils.println("xml", "commnet xml = "+xml);
				ShopComment shopcomment = ShopComment
						.parserShopCommentXml(xml);
				// Listeners are notified only if decoding and parsing complete without an
				// exception.
				notifyListeners(shopcomment);

				return false;
			}

			@Override
			public void onAbort(Request r, int reason) {
				// 2: request timed out
				if (reason == 2) {
	                 Utils.println("timeout", "time out!");
	                 showTimeOut(activity);
	             }

			}

			@Override
			public void handleAbnormal(Request r, int code, String msg) {
				// Listeners are not notified here, so a caller waiting for a ShopComment gets
				// nothing for this request.
				System.out.println("ConnectionHandler.handleAbnormal!");
			}

		};

		// TIME_OUT is inherited from BaseNetworkService.
		return NetworkConnection.connect(request, ch, TIME_OUT);
	}
}
