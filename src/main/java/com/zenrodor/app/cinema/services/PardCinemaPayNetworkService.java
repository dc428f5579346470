/*
 * Sends the cinema, user, phone, ticket count and amount fields under the getPardCinemaPayId
 * action and hands the parsed PardCinemaPay, including its payTypes list, to the Caller.
 * pardCinemaPayService builds and logs the fields, sends and clears the shared trace text, and
 * starts the connection. A response is Base64-decoded and parsed as XML. handleAbnormal instead
 * delivers an object with retrunCode -1, while onAbort only logs. Nothing is cached.
 */
package com.zenrodor.app.cinema.services;

import android.content.Context;

import com.zenrodor.app.cinema.models.PardCinemaPay;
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

public class PardCinemaPayNetworkService {
	public NetworkConnection pardCinemaPayService(final  Long cinemaId,final  String userId,final  String phone,int ticketCount,int payMoney,final  Caller caller,Context context){

		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(new BasicNameValuePair("action", "getPardCinemaPayId")) ;
		requestDatas.add(new BasicNameValuePair("cinema_id",cinemaId+"")) ;
		requestDatas.add(new BasicNameValuePair("user_id",userId)) ;
		requestDatas.add(new BasicNameValuePair("phone",phone)) ;
		// The ints go out as decimal text, so 3 tickets for 90 become ticket_count "3" and
		// pay_money "90"; nothing here checks their range.
		requestDatas.add(new BasicNameValuePair("ticket_count",ticketCount+"")) ;
		requestDatas.add(new BasicNameValuePair("pay_money",payMoney+"")) ;
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion())); 
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context))); 
		
		// The trace is read before the buffer is replaced, so this request carries everything
		// collected so far and the next one starts empty.
		requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString())); 
		BasicActivity.tracert = new StringBuffer(); 
		  
		  
		// Printed once every field, including the trace text, is in place, so the log matches what
		// is sent.
		Utils.println(requestDatas);
		Request request = new Request();
		request.setUri( UtilsEdsh.getZENRODORUrl()+"/cinema.php");
		request.setRequestDatas(requestDatas); 
		request.setProtocol((byte) 1);
		ConnectionHandler handler = new ConnectionHandler() {
			@Override
			public void handleAbnormal(Request request, int reason, String info) {
				// On a failure the caller gets a result with a non-zero return code, so the waiting
				// dialog closes.
				Utils.println("ConnectionHandler.handleAbnormal!");
				PardCinemaPay failed = new PardCinemaPay();
				failed.retrunCode = -1;
				caller.doCallback(failed);
			}

			@Override
			public void onAbort(Request request, int reason) {
				Utils.println("ConnectionHandler.onAbort!");
			}

			@Override
			public boolean onResponse(Request request, final byte[] result) {
				Utils.println("ConnectionHandler.onResponse!");

				String xml = new String(result);
				xml = Base64.decode(xml);
				Utils.println("xml---->" + xml);
				PardCinemaPay pardCinemaPay = PardCinemaPay.parserCinemaPayXml(xml);
				// Logging the size dereferences payTypes, so the parsed object and its list must
				// be non-null for the callback below to run.
				Utils.println("pardCinemaPay.payTypes.size----->" + pardCinemaPay.payTypes.size());
				 

				caller.doCallback(pardCinemaPay);
				return false;
			}

			@Override
			public void onRequest(Request request) {
				Utils.println("ConnectionHandler.onRequest!");
			} 
		};
		long intervalTime = 0;
		return NetworkConnection.connect(request, handler, intervalTime); 
		
	}
}
