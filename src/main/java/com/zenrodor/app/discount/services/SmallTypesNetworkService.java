/*
 * Fetches the list of small types for one type from the server and hands the parsed SmallTypeList
 * to notifyListeners. smallTypesService builds the form pairs: action, type, version, IMEI and the
 * pending trace text. It posts them to discount.php under the app's base URL with TIME_OUT, and
 * the anonymous ConnectionHandler Base64-decodes the reply to XML and parses it. The activity
 * stored by getInstance supplies the IMEI and the timeout notice, so getInstance must run before
 * the request. The optional progress dialog is closed only on a timeout or an abnormal end.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zenrodor.app.discount.models.DiscountNetworkListener;
import com.zenrodor.app.discount.models.SmallTypeList;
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

public class SmallTypesNetworkService extends BaseNetworkService {

	private Activity activity;

	private SmallTypesNetworkService() {
	}

	private static SmallTypesNetworkService instance;

	/**
	 * Lazy singleton. Each call stores its activity, so the latest caller's is used for the
	 * IMEI lookup and the timeout notice.
	 */
	public static SmallTypesNetworkService getInstance(Activity act) {
		if (null == instance) {
			instance = new SmallTypesNetworkService();
		}
		instance.activity = act;
		return instance;
	}

	/**
	 * Returns the connection at once, and the result arrives later through the handler rather than
	 * as a return value. dialog may be null, and each use of it is null-checked.
	 */
	public NetworkConnection smallTypesService(String type, final DiscountNetworkListener listener, final ProgressDialog dialog) {
		NameValuePair getBasicPair = new BasicNameValuePair("action",
				"getSmalltypesByType");
		NameValuePair typePair = new BasicNameValuePair("type", type);
		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(getBasicPair);
		requestDatas.add(typePair);
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh
				.getZENRODORVersion()));
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(activity)));
		requestDatas.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		// The shared trace buffer is swapped for an empty one right after its text is copied, so
		// the next request does not send the same trace entries again.
		BasicActivity.tracert = new StringBuffer();

		Request request = new Request();
		request.setUri(new StringBuilder(String.valueOf(UtilsEdsh.getZENRODORUrl())).append(
				"/discount.php").toString());
		request.setRequestDatas(requestDatas);
		request.setProtocol((byte) 1);

		ConnectionHandler handler = new ConnectionHandler() {

			@Override
			public boolean onResponse(Request request, byte[] response) {
				System.out.println("ConnectionHandler.onResponse!");
				// The raw bytes become text in the platform default charset before Base64 decoding
				// yields the XML.
				String xmlData = Base64.decode(new String(response));
				Utils.println("network", "small type = "+xmlData);
				System.out.println(" small types xml---->" + xmlData);

				SmallTypeList smallTypesList = SmallTypeList
						.parserSmalltypesXml(xmlData);
				notifyListeners(smallTypesList);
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
					// The success path leaves the dialog open, and only this branch and
					// handleAbnormal close it.
					if (null != dialog) {
						dialog.dismiss();
					}
					showTimeOut(activity);
				}
			}

			@Override
			public void handleAbnormal(Request request, int abnormal,
					String reason) {
				System.out.println("ConnectionHandler.handleAbnormal!");
				if (dialog != null)
					dialog.dismiss();
			}

		};
		return NetworkConnection.connect(request, handler, TIME_OUT);
	}
}
