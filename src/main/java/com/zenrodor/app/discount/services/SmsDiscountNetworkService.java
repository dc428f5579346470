/*
 * Asks the server for an SMS discount for one user, city, shop, phone number, type and subtype,
 * and passes the parsed SmsDiscount to notifyListeners. smsDiscountService builds the form pairs,
 * adds the version, IMEI and pending trace text, logs them, and posts them to discount.php with
 * TIME_OUT. The anonymous handler Base64-decodes the reply to XML and parses it. getInstance must
 * run first because the stored activity supplies the IMEI and the timeout notice. No progress
 * dialog is involved in this request.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;

import com.zenrodor.app.discount.models.SmsDiscount;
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

public class SmsDiscountNetworkService extends BaseNetworkService {

	private Activity activity;

	private SmsDiscountNetworkService() {
	}

	private static SmsDiscountNetworkService instance;

	/**
	 * Lazy singleton. Each call stores its activity, so the latest caller's is used for the
	 * IMEI lookup and the timeout notice.
	 */
	public static SmsDiscountNetworkService getInstance(Activity act) {
		if (null == instance) {
			instance = new SmsDiscountNetworkService();
		}
		instance.activity = act;
		return instance;
	}

	/**
	 * The request is sent asynchronously, so the returned connection is not the result. shopId is
	 * turned into text by concatenation, so a null shopId goes out as the text "null".
	 */
	public NetworkConnection smsDiscountService(String userId, String city,
			Long shopId, String phone, String type, String subtype) {
		NameValuePair getBasicPair = new BasicNameValuePair("action",
				"getDiscountBySms");
		NameValuePair userIdPair = new BasicNameValuePair("user_id", userId);
		NameValuePair cityPair = new BasicNameValuePair("city", city);
		NameValuePair shopIdPair = new BasicNameValuePair("shopid", shopId
				+ "");
		NameValuePair phonePair = new BasicNameValuePair("phone", phone);
		NameValuePair typePair = new BasicNameValuePair("type", type);
		NameValuePair subTypePair = new BasicNameValuePair("subtype", subtype);
		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(getBasicPair);
		requestDatas.add(userIdPair);
		requestDatas.add(cityPair);
		requestDatas.add(shopIdPair);
		requestDatas.add(phonePair);
		requestDatas.add(typePair);
		requestDatas.add(subTypePair);
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh
				.getZENRODORVersion()));
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(activity)));
		requestDatas.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		// Resetting the shared trace buffer after copying it keeps the next request from sending
		// the same trace text again.
		BasicActivity.tracert = new StringBuffer();
		Utils.println("discount", "sms "+requestDatas.toString());
		Request request = new Request();
		request.setUri(new StringBuilder(String.valueOf(UtilsEdsh.getZENRODORUrl())).append(
				"/discount.php").toString());
		request.setRequestDatas(requestDatas);
		request.setProtocol((byte) 1);

		ConnectionHandler handler = new ConnectionHandler() {

			@Override
			public boolean onResponse(Request request, byte[] response) {
				System.out.println("ConnectionHandler.onResponse!");
				String xmlData = Base64.decode(new String(response));
				System.out.println("xml----->" + xmlData);
				SmsDiscount smsDiscount = SmsDiscount
						.parserSmsDiscountXml(xmlData);
				// reqId is read straight after parsing, only for logging.
				System.out.println("reqId---->" + smsDiscount.reqId);
				notifyListeners(smsDiscount);
				return false;
			}

			@Override
			public void onRequest(Request arg0) {
				System.out.println("ConnectionHandler.onRequest!");

			}

			@Override
			public void onAbort(Request request, int reason) {
				// 2 = timeout
				if (reason == 2) {
					Utils.println("timeout", "time out!");
					// A timeout only shows the notice, and other abort reasons are ignored.
					showTimeOut(activity);
				}
			}

			@Override
			public void handleAbnormal(Request request, int abnormal,
					String reason) {
				// An abnormal end only logs, so no listener is notified for this request.
				System.out.println("ConnectionHandler.handleAbnormal!");
			}

		};
		return NetworkConnection.connect(request, handler, TIME_OUT);
	}
}
