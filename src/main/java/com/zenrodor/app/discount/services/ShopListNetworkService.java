/*
 * Requests one page of shops, filtered by type, city, region, small type and sort order, from the
 * discount endpoint. It passes the parsed ShopList to registered listeners. After the filter and
 * paging fields come version, IMEI and the pending BasicActivity trace, which is cleared once
 * read. This is the only service here whose parse step is wrapped in try/catch, so listeners can
 * receive null. An optional progress dialog is dismissed on a timeout abort or an abnormal reply.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zenrodor.app.discount.models.ShopList;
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

public class ShopListNetworkService extends BaseNetworkService {
	private static ShopListNetworkService instance;
	private Activity activity;

	private ShopListNetworkService() {

	}

	/**
	 * Lazy singleton. Each call stores its activity, so the latest caller's is used for the
	 * IMEI lookup and the timeout notice.
	 */
	public static ShopListNetworkService getInstance(Activity act) {
		if (instance == null) {
			instance = new ShopListNetworkService();
		}
		instance.activity = act;
		return instance;
	}

	/**
	 * dialog may be null and is used only to dismiss it on timeout or an abnormal reply. pagenumber
	 * and pagesize are sent as plain decimal text with no range check.
	 */
	public NetworkConnection shopListService(String type, String city,
			String region, String orderby, String smalltype, int pagenumber,
			int pagesize, final ProgressDialog dialog) {
		// The fields are added in the order the parameters are declared, followed by the three
		// fields that every request carries.
		NameValuePair i_action = new BasicNameValuePair("action", "getShopList");
		NameValuePair i_type = new BasicNameValuePair("type", type);
		NameValuePair i_city = new BasicNameValuePair("city", city);
		NameValuePair i_region = new BasicNameValuePair("region", region);
		NameValuePair i_orderby = new BasicNameValuePair("orderby", orderby);
		NameValuePair i_smalltype = new BasicNameValuePair("smalltype", smalltype);
		NameValuePair i_pagenumber = new BasicNameValuePair("pagenumber", pagenumber+"");
		NameValuePair i_pagesize = new BasicNameValuePair("pagesize", pagesize+"");

		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(i_action);
		requestDatas.add(i_type);
		requestDatas.add(i_city);
		requestDatas.add(i_region);
		requestDatas.add(i_orderby);
		requestDatas.add(i_smalltype);
		requestDatas.add(i_pagenumber);
		requestDatas.add(i_pagesize);
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(activity)));
		requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		// Reading the trace before resetting the shared buffer makes each request send only the
		// trace recorded since the previous request.
		BasicActivity.tracert = new StringBuffer();

		Utils.println("tag", requestDatas.toString());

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
				Utils.println("storelist", "base64:" + new String(data));
				String base64 = new String(data);
				String xml = Base64.decode(base64);
				
				ShopList shops = null;
				// Only parsing is guarded; Base64.decode above runs outside the try. If parsing
				// fails, the stack trace is printed and shops stays null.
				try {
					shops = ShopList.parserShopsXml(xml);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The decoded XML is logged whether parsing succeeded or not.
				Utils.println("network", "shop list xml = "+xml);
				// Listeners get null when parsing failed, so each listener must check for it
				// before use.
				notifyListeners(shops);
				return false;
			}

			@Override
			public void onAbort(Request r, int reason) {
				// 2: request timed out
				if (reason == 2) {
                     // The dialog is dismissed first, then showTimeOut runs with the activity
                     // stored by the latest getInstance call.
                     Utils.println("timeout", "time out!");
                     if (dialog != null) {
                    	 dialog.dismiss();
                     }
                    showTimeOut(activity);
                }
			}

			@Override
			public void handleAbnormal(Request r, int code, String msg) {
				// Only the dialog is closed here. Listeners are not notified, so a listener
				// waiting for the page gets no reply.
				System.out.println("ConnectionHandler.handleAbnormal!");
				if (dialog != null)
					dialog.dismiss();
			}

		};

		// TIME_OUT is inherited from BaseNetworkService.
		return NetworkConnection.connect(request, ch, TIME_OUT);
	}

}
