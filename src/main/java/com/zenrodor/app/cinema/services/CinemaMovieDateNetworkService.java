/*
 * Requests the screening dates of one movie in a city for a given date, and files the parsed list
 * in CinemaData as either today's or the next day's data. The request parameters are the action,
 * city name, movie id, date, version, IMEI and the shared trace text, which is cleared after it is
 * captured. The response handler decodes the Base64 body, parses a CinemaMovieDateList, stores it
 * under movieId, and then notifies the caller. The time argument travels with the request so the
 * handler knows which slot to fill.
 */
package com.zenrodor.app.cinema.services;

import android.content.Context;
import android.util.Log;

import com.zenrodor.app.cinema.conf.AppConf;
import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.models.CinemaMovieDateList;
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

public class CinemaMovieDateNetworkService {
	public NetworkConnection cinemaMovieDateService(String cityName,
			final Long movieId, final String date, final Caller caller,
			final int time, final CinemaData cd, final Context context) {
		// Logs the raw request arguments at error level under the tag "you_x".
		Log.e("you_x", cityName + "   " + movieId + "   " + date);
		BasicNameValuePair actionParam = new BasicNameValuePair("action",
				"getMovieDateByCityName");
		BasicNameValuePair cityNameParam = new BasicNameValuePair("city_name",
				cityName);
		// A null movieId is sent as the text "null".
		BasicNameValuePair movieIdParam = new BasicNameValuePair("movie_id", ""
				+ movieId);
		// The date string is passed through unchanged. No format is checked here.
		BasicNameValuePair dateParam = new BasicNameValuePair("date", date);
		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(actionParam);
		requestDatas.add(cityNameParam);
		requestDatas.add(movieIdParam);
		requestDatas.add(dateParam);
		requestDatas.add(new BasicNameValuePair("version", UtilsEdsh
				.getZENRODORVersion()));
		requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		requestDatas.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		// The trace must be read before this reset. Otherwise the request carries an empty trace.
		BasicActivity.tracert = new StringBuffer();

		Request request = new Request();
		request.setUri(UtilsEdsh.getZENRODORUrl() + "/cinema.php");
		request.setRequestDatas(requestDatas);
		request.setProtocol((byte) 1);

		ConnectionHandler handler = new ConnectionHandler() {

			@Override
			public boolean onResponse(Request request, byte[] data) {
				Utils.println("ConnectionHandler.onResponse!");
				String xml = new String(data);
				// The body is decoded from Base64 using the platform default charset before it is
				// parsed.
				xml = Base64.decode(xml);
				Utils.println("xml---->" + xml);
				CinemaMovieDateList cinemaDateList = CinemaMovieDateList
						.parserMovieDateXml(xml);
				// Assumes the parser always returns a non-null movieDates list, otherwise this
				// size call would throw inside the handler.
				Utils.println("size---->" + cinemaDateList.movieDates.size());
				// time equal to AppConf.TODAY stores the list through setMovieDateWithToday. Any
				// other value stores it through setMovieDateWithTomorro.
				if (time == AppConf.TODAY) {
					cd.setMovieDateWithToday(movieId, cinemaDateList);

				} else {
					cd.setMovieDateWithTomorro(movieId, cinemaDateList);
				}
				// The callback gets the time value rather than the list, so the caller must read
				// the stored list back from CinemaData itself.
				caller.doCallback(time);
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
			public void handleAbnormal(Request request, int status,
					String errorInfo) {
				Utils.println("ConnectionHandler.handleAbnormal!");
			}
		};

		return NetworkConnection.connect(request, handler, (long) 0);
	}

}
