/*
 * Requests one cinema's details from the server's cinema.php endpoint, then decodes and parses the
 * reply. The request carries the action name, cinema id, app version, device IMEI and the trace
 * text accumulated in BasicActivity. The response handler Base64-decodes the bytes, parses them
 * with CinemaInfo, and only logs the result. The result is not stored or passed to any caller. The
 * returned NetworkConnection is whatever NetworkConnection.connect produces for this request and
 * handler.
 */
package com.zenrodor.app.cinema.services;

import android.content.Context;

import com.zenrodor.app.cinema.models.CinemaInfo;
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

public class CinemaInfoNetworkService {
	public NetworkConnection cinemaInfoService(Long cinemaId, final Context context) {
		BasicNameValuePair actionParam = new BasicNameValuePair("action", "getCinemaInfoByCinemaId");
		// String concatenation turns a null cinemaId into the text "null" rather than throwing.
		BasicNameValuePair cinemaIdParam = new BasicNameValuePair("cinema_id", "" + cinemaId);
		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(actionParam);
		requestDatas.add(cinemaIdParam);
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		// The trace text is read first and then replaced with an empty buffer, so each trace is
		// sent with exactly one request. Swapping these two lines would send an empty trace.
		requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		
		Request request = new Request();
		request.setUri(UtilsEdsh.getZENRODORUrl() + "/cinema.php");
		request.setRequestDatas(requestDatas);
		request.setProtocol((byte) 1);
		
		ConnectionHandler handler = new ConnectionHandler() {
			
			@Override
			public boolean onResponse(Request request, byte[] data) {
				Utils.println("ConnectionHandler.onResponse!");
				// The payload is treated as Base64 text in the platform default charset and
				// decoded back to the XML string.
				String xml = new String(data);
				xml = Base64.decode(xml);
				Utils.println("xml---->" + xml);
				// The parsed object stays local to this handler. Nothing outside it sees the
				// cinema details.
				CinemaInfo cinemaInfo = CinemaInfo.parserCinemaInfoXml(xml);
				Utils.println("detail---->"+cinemaInfo.cinema.detail);
				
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
