/*
 * Fetches the regions of a city from the discount endpoint. It stores the parsed RegionList in the
 * static DiscountActivity.regionlist and then notifies listeners with that same object. The
 * request holds the action and city, then version, IMEI and the pending trace, which is cleared
 * once read. An optional progress dialog is dismissed on a timeout abort or an abnormal reply.
 * onResponse does not touch the dialog. The activity from the latest getInstance call is used for
 * the IMEI and the timeout notice.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zenrodor.app.discount.activity.DiscountActivity;
import com.zenrodor.app.discount.models.RegionList;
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
 * 获取地区列表
 */
public class RegionListNetworkService extends BaseNetworkService {
	private static RegionListNetworkService instance;
	private Activity activity;

	private RegionListNetworkService() {

	}

	/**
	 * The instance is created only once. Each call stores its activity, so the latest caller
	 * is used.
	 */
	public static RegionListNetworkService getInstance(Activity act) {
		if (instance == null) {
			instance = new RegionListNetworkService();
		}
		instance.activity = act;
		return instance;
	}

	/**
	 * dialog may be null. It is used only to dismiss it when the request times out or the
	 * server replies abnormally.
	 */
	public NetworkConnection regionListService(String city, final ProgressDialog dialog) {

		NameValuePair i_action = new BasicNameValuePair("action",
				"getRegionsByCity");
		// The city is sent exactly as given, with no check.
		NameValuePair i_city = new BasicNameValuePair("city", city);

		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(i_action);
		requestDatas.add(i_city);
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(activity)));
		requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		// The trace is read before the shared buffer is replaced, so each request sends only the
		// trace gathered since the previous request.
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
				Utils.println("network", "RegionListNetworkService!");
				// ######对返回结果进行base64解码######
				String base64 = new String(data);
				String xml = Base64.decode(base64);
				Utils.println("network", "xml = " + xml);
				// The static field is overwritten before listeners run, even with an empty list.
				// Code that reads DiscountActivity.regionlist during a listener call sees the new
				// list.
				DiscountActivity.regionlist = RegionList
						.parserRegionsXml(xml);
				// An empty list is only logged. Listeners are still notified, so they must handle
				// zero regions.
				if (DiscountActivity.regionlist.regions.size() == 0) {
					Utils.println("network", "获取地区列表失败");
				}
				Utils.println("network",
						"RegionListNetworkService! size = "
								+ DiscountActivity.regionlist.regions.size());
				notifyListeners(DiscountActivity.regionlist);

				return false;
			}

			@Override
			public void onAbort(Request r, int reason) {
                // 2: request timed out
                if (reason == 2) {
                     Utils.println("timeout", "time out!");
                     // The dialog is dismissed before the notice is shown. activity is read at
                     // abort time, so it is whichever activity last called getInstance.
                     if (dialog != null)
                        dialog.dismiss();
                		showTimeOut(activity);
                }

			}

			@Override
			public void handleAbnormal(Request r, int code, String msg) {
				// An abnormal reply closes the dialog but notifies no listener and shows no
				// notice, so listeners hear nothing about this request.
				System.out.println("ConnectionHandler.handleAbnormal!");
				if (dialog != null)
					dialog.dismiss();
			}

		};

		// TIME_OUT is inherited from BaseNetworkService.
		return NetworkConnection.connect(request, ch, TIME_OUT);
	}
}
