/*
 * Fetches the details of one shop from the discount endpoint and passes the parsed ShopDetail to
 * registered listeners. The city and shop id come first, then version, IMEI and the pending
 * BasicActivity trace, which is cleared once read. The Base64 reply is decoded into XML and
 * parsed. An optional progress dialog is dismissed only on a timeout abort or an abnormal reply. A
 * successful reply leaves the dialog alone.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zenrodor.app.discount.models.ShopDetail;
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

/**
 * 获取商家详细信息
 */
public class ShopDetailNetworkService extends BaseNetworkService{
	private static ShopDetailNetworkService instance;
	/**
	 * Replaced on every getInstance call. The callbacks read it when they fire, not when the
	 * request was sent.
	 */
	private Activity activity;

	private ShopDetailNetworkService() {

	}

	/**
	 * Lazy singleton. Each call stores its activity, so the latest caller's is used for the
	 * IMEI lookup and the timeout notice.
	 */
	public static ShopDetailNetworkService getInstance(Activity activity) {
		if (instance == null) {
			instance = new ShopDetailNetworkService();
		}
		instance.activity = activity;
		return instance;
	}

	/**
	 * dialog may be null. It is touched only on timeout or an abnormal reply, to dismiss it.
	 */
	public NetworkConnection shopDetailService(String city, Long shopid, final ProgressDialog dialog) {
		NameValuePair i_action = new BasicNameValuePair("action",
				"getShopDetail");
		NameValuePair i_city = new BasicNameValuePair("city", city);
		// Concatenation turns a null shopid into the text "null".
		NameValuePair i_shopid = new BasicNameValuePair("shopid", "" + shopid);

		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(i_action);
		requestDatas.add(i_city);
		requestDatas.add(i_shopid);
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(activity)));
		requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		// The trace is read before the buffer is replaced. Reversing these two steps would send an
		// empty trace and lose what was recorded.
		BasicActivity.tracert = new StringBuffer();
		
		Utils.println("dis", "detail = " + requestDatas.toString());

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
				
				// The raw Base64 body is logged before decoding.
				Utils.println("ShopDetail", new String(data));
				
				//######对返回结果进行base64解码######
				String base64 = new String(data);
				String xml =  Base64.decode(base64);
				ShopDetail shopDetail = ShopDetail.parserShopDetailXml(xml);
				// Listeners are notified before the decoded XML is printed. A decode or parse
				// exception stops the call before any notification.
				notifyListeners(shopDetail);
				System.out.println("xml----->" + xml);
				return false;
			}

			@Override
			public void onAbort(Request r, int reason) {
				// 2: request timed out
				if (reason == 2) {
                     Utils.println("timeout", "time out!");
                     // The null check lets callers that show no dialog pass null.
                     if (dialog != null) {
                    	 dialog.dismiss();
                     }
                    showTimeOut(activity);
                }

			}

			@Override
			public void handleAbnormal(Request r, int code, String msg) {
				// An abnormal reply dismisses the dialog but notifies no listener and shows no
				// notice.
				System.out.println("ConnectionHandler.handleAbnormal!");
				if (dialog != null)
					dialog.dismiss();
			}

		};

		// TIME_OUT is inherited from BaseNetworkService.
		return NetworkConnection.connect(request, ch, TIME_OUT);
	}
}
