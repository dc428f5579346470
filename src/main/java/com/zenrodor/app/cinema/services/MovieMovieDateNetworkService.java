/*
 * Fetches the showing dates for one cinema from cinema.php and delivers the parsed
 * MovieMovieDateList, which holds two date lists, to a CinemaData cache and a Caller.
 * movieMovieDateService assembles the form fields, sends the shared trace buffer and clears it,
 * then starts the connection. On a response, the handler decodes the Base64 body and parses it as
 * XML. It caches the result under cinemaId before calling back. Failures and aborts only log, so
 * neither the cache nor the caller is touched then.
 */
package com.zenrodor.app.cinema.services;

import android.content.Context;

import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.models.MovieMovieDateList;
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

public class MovieMovieDateNetworkService {
	public NetworkConnection movieMovieDateService(final Long cinemaId,final  Caller caller,final CinemaData cd,Context context ){
		
		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(new BasicNameValuePair("action", "getMovieDateByCinemaId")) ;
		// Concatenation turns the Long into decimal text, so 42 becomes "42"; a null cinemaId
		// would be sent as the text "null" rather than failing here.
		requestDatas.add(new BasicNameValuePair("cinema_id",cinemaId+"")) ;
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion())); 
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context))); 
		
		// Read before reset: the buffered trace rides on this request, and the shared buffer is
		// emptied for whichever request comes next.
		requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString())); 
		BasicActivity.tracert = new StringBuffer();   
		
		
		Request request = new Request();
		request.setUri( UtilsEdsh.getZENRODORUrl()+"/cinema.php");
		request.setRequestDatas(requestDatas); 
		request.setProtocol((byte) 1);
		ConnectionHandler handler = new ConnectionHandler() {
			@Override
			public void handleAbnormal(Request request, int reason, String info) {
				Utils.println("ConnectionHandler.handleAbnormal!");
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
				MovieMovieDateList list = MovieMovieDateList.parserMovieDateXml(xml);
				// Both size logs dereference the parsed lists, so movieDatesToday and
				// movieDatesMorn must be non-null for the cache write and callback below to be
				// reached.
				Utils.println("size---->" + list.movieDatesToday.size());
				Utils.println("size---->" + list.movieDatesMorn.size());

				// The cache is filled before the callback, so the caller can read the same object
				// back from cd by cinemaId.
				cd.setMovieDateByCinemaId(cinemaId, list);
				caller.doCallback(list);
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
