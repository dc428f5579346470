/*
 * Sends a getDiscountByPhone request to the discount endpoint and passes the parsed reply to
 * registered listeners through notifyListeners. One shared instance keeps the activity from the
 * latest getInstance call. Each call adds the request fields, then the app version, the IMEI and
 * the pending trace text from BasicActivity, and clears that trace. The reply arrives as Base64
 * text holding XML, which is decoded and parsed into a PhoneDiscount. Only a timeout abort calls
 * showTimeOut; the other callbacks just log.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;

import com.zenrodor.app.discount.models.PhoneDiscount;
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

public class PhoneDiscountNetworkService extends BaseNetworkService {
	private static PhoneDiscountNetworkService instance;
	/**
	 * The handler below reads this field when a callback fires, not when the request is sent. A
	 * getInstance call made in between changes which activity shows the timeout notice.
	 */
	private Activity activity;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private PhoneDiscountNetworkService() {

	}

	/**
	 * Lazy singleton. Each call stores its activity, so the latest caller's is used for the
	 * IMEI lookup and the timeout notice.
	 */
	public static PhoneDiscountNetworkService getInstance(Activity act) {
		if (instance == null) {
			instance = new PhoneDiscountNetworkService();
		}
		instance.activity = act;
		return instance;
	}

	/**
	 * The parsed result is not returned here. It reaches callers only through notifyListeners,
	 * called from onResponse.
	 */
	public NetworkConnection phoneDiscountService(String user_id, String city, Long shopid,
			String phone, String type, String subtype) {
		NameValuePair i_action = new BasicNameValuePair("action",
				"getDiscountByPhone");
		NameValuePair i_userid = new BasicNameValuePair("user_id", user_id);
		NameValuePair i_city = new BasicNameValuePair("city", city);
		// append(Object) goes through String.valueOf, so a null shopid is sent as the text "null"
		// rather than throwing.
		NameValuePair i_shopid = new BasicNameValuePair("shopid",
				new StringBuilder().append(shopid).toString());
		NameValuePair i_phone = new BasicNameValuePair("phone", phone);
		NameValuePair i_type = new BasicNameValuePair("type", type);
		NameValuePair i_subtype = new BasicNameValuePair("subtype", subtype);

		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(i_action);
		requestDatas.add(i_userid);
		requestDatas.add(i_city);
		requestDatas.add(i_shopid);
		requestDatas.add(i_phone);
		requestDatas.add(i_type);
		requestDatas.add(i_subtype);
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(activity)));
		// Order matters: the shared trace is read into this request before the buffer is replaced.
		// Each request therefore carries what was recorded since the previous request from any of
		// these services, and no trace text is sent twice.
		requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
				
		Utils.println("discount", "phone = " + requestDatas.toString());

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
				
				//######对返回结果进行base64解码######
				String base64 = new String(data);
				// The body is turned into a String with the platform default charset, then
				// Base64-decoded into the XML string the model parser reads.
				String xml =  Base64.decode(base64);
				System.out.println("xml----->" + xml);

				PhoneDiscount phoneDiscount = PhoneDiscount
						.parserPhoneDiscountXml(xml);
				System.out.println("reqId---->" + phoneDiscount.reqId);
				// Listeners are notified only if decoding and parsing both complete; an exception
				// in either leaves them unnotified.
				notifyListeners(phoneDiscount);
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
				System.out.println("ConnectionHandler.handleAbnormal!");
			}

		};
        
		// TIME_OUT is inherited from BaseNetworkService; the connection object is handed back to
		// the caller.
		return NetworkConnection.connect(request, ch, TIME_OUT);
	}
}
