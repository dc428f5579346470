/*
 * Requests the movie list for one city from cinema.php and hands the parsed result to a shared
 * CinemaData store and then to the supplied Caller. movielistService builds the form fields, sends
 * the shared trace text and clears it, then starts the connection. When the reply arrives, the
 * anonymous handler Base64-decodes it and parses it as XML. Only that response path reaches the
 * store or the caller; the failure and abort hooks just log.
 */
package com.zenrodor.app.cinema.services;

import android.content.Context;

import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.models.MovieList;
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

public class MovieListNetworkService {
	public NetworkConnection movielistService(final String cityName,final Caller caller,final CinemaData cd,Context context){
		
		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(new BasicNameValuePair("action", "getMovieListByCity")) ;
		requestDatas.add(new BasicNameValuePair("city_name",cityName)) ;
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion())); 
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context))); 
		
		// The trace is read into the request before the buffer is replaced, so the text collected
		// so far goes out with this request and later requests start from an empty buffer.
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

				// The bytes become a String in the platform default charset before decoding; the
				// size log below dereferences list.movies, so the parsed list must be non-null for
				// the store update and callback to run.
				String xml = new String(result);
				xml = Base64.decode(xml);
				Utils.println("xml---->" + xml);
				MovieList list = MovieList.parserMovieListXml(xml);
				Utils.println("size----->" + list.movies.size());

				// Storing first means that by the time the callback fires, the same list is
				// already held in cd under cityName.
				cd.setMovieListsAndMovies(cityName,list);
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
