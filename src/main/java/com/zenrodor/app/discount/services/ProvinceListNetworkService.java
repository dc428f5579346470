/*
 * Requests the province list from the discount endpoint and passes the parsed ProvinceList to
 * registered listeners. It follows the same steps as its sibling services: the action pair plus
 * version, IMEI and the pending trace, which is cleared once read, then a Base64-decoded XML
 * reply. Unlike the siblings it passes 0L instead of TIME_OUT to connect, and every abort is only
 * logged, with no timeout notice.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;

import com.zenrodor.app.discount.models.ProvinceList;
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
 * 获取省份列表
 */
public class ProvinceListNetworkService extends BaseNetworkService {
	private static ProvinceListNetworkService instance;
	private Activity activity;

	private ProvinceListNetworkService() {

	}

	/**
	 * The activity is stored only when the instance is first created. Later calls keep the first
	 * caller's activity, which is used for every IMEI lookup.
	 */
	public static ProvinceListNetworkService getInstance(Activity activity) {
		if (instance == null) {
			instance = new ProvinceListNetworkService();
			instance.activity = activity;
		}
		return instance;
	}

	public NetworkConnection provinceListService() {
		Utils.println("dis", "provinceListService");
		NameValuePair i_action = new BasicNameValuePair("action",
				"getProvinceList");
		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(i_action);
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(activity)));
		// The trace is read before the shared buffer is reset, so each request sends only what was
		// recorded since the previous one.
		requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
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
				
				Utils.println("dis", new String(data));
				
				//######对返回结果进行base64解码######
				String base64 = new String(data);
				String xml =  Base64.decode(base64);
				System.out.println("province xml----->" + xml);
				
				ProvinceList provinceList = ProvinceList.parserProvincesXml(xml);
				// Listeners are notified before the log lines that follow run.
				notifyListeners(provinceList);
				System.out.println("req_id---->" + provinceList.reqId);
				System.out.println("size--->" + provinceList.provinces.size());
				return false;
			}

			@Override
			public void onAbort(Request r, int reason) {
				// Every abort reason, including a timeout, is only logged here; the user sees
				// nothing.
				System.out.println("ConnectionHandler.onAbort!");

			}

			@Override
			public void handleAbnormal(Request r, int code, String msg) {
				System.out.println("ConnectionHandler.handleAbnormal!");
			}

		};

		// 0L is passed where the sibling services pass TIME_OUT.
		return NetworkConnection.connect(request, ch, 0L);
	}
}
