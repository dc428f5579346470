/*
 * Parses an XML reply into a request id, response code, message, signature and two lists of
 * MovieMovieDate entries. parserMovieDateXml walks the document once with a pull parser and copies
 * top-level fields as their tags appear. It builds one entry per movie_date_info element, filling
 * that entry from the movie tags nested inside it. When an entry's element closes, the entry goes
 * into the today list or the morn list, depending on which section tag was seen last. Any
 * exception is printed and the object is returned as filled so far.
 */
package com.zenrodor.app.cinema.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MovieMovieDateList implements Serializable{
	
	private static final long serialVersionUID = 6614041006462636468L;
	public Long reqId;
	public int responseCode;
	public String responseMsg;
	public ArrayList<MovieMovieDate> movieDatesToday;
	public ArrayList<MovieMovieDate> movieDatesMorn;
	public String sign;
	public static MovieMovieDateList parserMovieDateXml(String xml) {
		MovieMovieDateList movieDateList = new MovieMovieDateList();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// String.getBytes and InputStreamReader both use the platform default charset here. A
			// null xml throws inside the try, so the method returns an object whose lists are
			// null.
			parser.setInput(new InputStreamReader(new ByteArrayInputStream(xml.getBytes())));

			int eventCode = parser.getEventType();
			String localName = null;
			// Holds 0 until a section tag is seen, then 1 for mowieDateToday or 2 for
			// mowieDateMorn. Entries that close while it is 0 are dropped. It is never reset, so
			// every later entry goes to the same list until the other section tag appears.
			int isToday =0;
			ArrayList<MovieMovieDate> movieDatesToday = new ArrayList<MovieMovieDate>();
			ArrayList<MovieMovieDate> movieDatesMorn = new ArrayList<MovieMovieDate>();
			// Starting with a non-null entry means movie tags that come before the first
			// movie_date_info still have an object to fill.
			MovieMovieDate movieDate = new MovieMovieDate();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					localName = parser.getName();
					if ("req_id".equalsIgnoreCase(localName)) {
						String id = parser.nextText();
						// nextText returns an empty string for an empty element, so an empty
						// req_id makes Long.parseLong throw. Parsing then stops, and both list
						// fields stay null.
						id = id == null ? "0" : id;
						movieDateList.reqId = Long.parseLong(id);
					}
					if("response_code".equalsIgnoreCase(localName)){
						String response = parser.nextText();
						response = response == null ? "0" : response;
						movieDateList.responseCode = Integer.parseInt(response);
					}
					if("response_msg".equalsIgnoreCase(localName)){
						String msg = parser.nextText();
						msg = msg ==null ? "" : msg;
						movieDateList.responseMsg = msg;
					}
					if ("sign".equalsIgnoreCase(localName)) {
						String sign= parser.nextText();
						movieDateList.sign = sign;
					}
					if("movie_date_info".equalsIgnoreCase(localName)){
						movieDate = new MovieMovieDate();
					}
					if("mowieDateToday".equalsIgnoreCase(localName)){
						isToday = 1;
					}
					if("mowieDateMorn".equalsIgnoreCase(localName)){
						isToday = 2;
					}
					// The entry is set to null each time a movie_date_info closes, so stray movie
					// tags between entries are ignored.
					if(movieDate !=null){
						if ("movie_id".equalsIgnoreCase(localName)) {
							String movie_id = parser.nextText();
							movie_id = movie_id == null ? "0" : movie_id;
							movieDate.movieId = Long.parseLong(movie_id);
						}
						if("movie_name".equalsIgnoreCase(localName)){
							String movie_name = parser.nextText();
							movie_name = movie_name == null ? "" : movie_name;
							movieDate.movieName = movie_name;
						}
						if("movie_date".equalsIgnoreCase(localName)){
							String date= parser.nextText();
							ArrayList<String> dateArr = new ArrayList<String>();
							if(date!=null && date.length()>0){
								// Splits on a literal pipe: "x|y" gives ["x", "y"]. Empty text
								// leaves movieDate as an empty list.
								String [] dates = date.split("\\|");
								for (String dateString : dates) {
									dateArr.add(dateString);
								}
							}
							movieDate.movieDate = dateArr;
						}
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					// This is the only place an entry is stored. An entry whose closing tag never
					// arrives is lost.
					if ("movie_date_info".equalsIgnoreCase(parser.getName()) ) {
						if(isToday ==1){
							movieDatesToday.add(movieDate);
						}
						if(isToday ==2){
							movieDatesMorn.add(movieDate);
						}
						movieDate = null;
					}
					break;
				}
				eventCode = parser.next();
			}
			// The lists are assigned only after the loop reaches END_DOCUMENT. Any exception skips
			// these lines.
			movieDateList.movieDatesToday = movieDatesToday;
			movieDateList.movieDatesMorn = movieDatesMorn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return movieDateList;
	}
}
