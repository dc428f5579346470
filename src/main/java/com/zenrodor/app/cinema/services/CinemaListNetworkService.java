/*
 * Fetches the cinema list for a city from cinema.php, stores it in the given CinemaData under that
 * city name, and then hands it to the caller. The request has the same layout as the other cinema
 * services: action, city name, version, IMEI and the accumulated trace text, which is reset after
 * it is copied. The handler Base64-decodes and parses the reply, logs the list size, stores the
 * list, and then calls caller.doCallback with it. The abort and error callbacks only log.
 */
package com.zenrodor.app.cinema.services;

import android.content.Context;

import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.models.CinemaList;
import com.zenrodor.app.io.ConnectionHandler;
import com.zenrodor.app.io.Request;
import com.zenrodor.app.io.net.Caller;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import fix.stupid.apilevel3.Base64;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CinemaListNetworkService {
	public NetworkConnection cinemaListService(final String cityName ,
			final Caller caller,final CinemaData cd,final Context context) {
		BasicNameValuePair actionParam = new BasicNameValuePair("action", "getCinemaListByCity");
		BasicNameValuePair cityNameParam = new BasicNameValuePair("city_name", cityName);
		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(actionParam);
		requestDatas.add(cityNameParam);
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		// The shared trace buffer is cleared right after its text is captured, so the next request
		// starts empty.
		BasicActivity.tracert = new StringBuffer();
		
		Request request = new Request();
		request.setUri(UtilsEdsh.getZENRODORUrl() + "/cinema.php");
		request.setRequestDatas(requestDatas);
		request.setProtocol((byte) 1);
		
		ConnectionHandler handler = new ConnectionHandler() {
			
			@Override
			public boolean onResponse(Request request, byte[] data) {
				System.out.println("ConnectionHandler.onResponse!");
				String xml = new String(data);
				xml = Base64.decode(xml);
				Utils.println("xml---->" + xml);
				CinemaList cinemaList = CinemaList.parserCinemaListXml(xml);
				Utils.println("size----->" + cinemaList.cinemas.size());
				// The list is stored in CinemaData before the caller is notified, and under the
				// same city name the request used.
				cd.setCinemaListsAndCinemas(cityName, cinemaList);
				// The callback receives the whole CinemaList object, not just its cinemas.
				caller.doCallback(cinemaList);
				
				return false;
			}
			
			@Override
			public void onRequest(Request request) {
				Utils.println("ConnectionHandler.onRequest!");
			}

			@Override
			public void onAbort(Request request, int status) {
				Utils.println("ConnectionHandler.onAbort!");
			}

			@Override
			public void handleAbnormal(Request request, int status,	String errorInfo) {
				Utils.println("ConnectionHandler.handleAbnormal!");
			}
		};
		
		return NetworkConnection.connect(request, handler, (long) 0);
	}
}
