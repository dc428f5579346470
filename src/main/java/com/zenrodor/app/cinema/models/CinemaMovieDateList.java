/*
 * Parses an XML reply that lists, per cinema, the dates on which it can screen, into header
 * fields, a signature and a list of CinemaMovieDate. Each movie_date_info element opens a new
 * current entry, and its cinema_id, cinema_name and movie_date tags fill it. Its end tag appends
 * the entry and clears it, so later child tags are skipped. The list is attached only once the
 * document ends; an exception is printed and swallowed, leaving movieDates null.
 */
package com.zenrodor.app.cinema.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @Description: 影院可放的电影及其时间列表
 */
public class CinemaMovieDateList implements Serializable {
	

	private static final long serialVersionUID = -861988457352849898L;
	
	public Long reqId;
	public int responseCode;
	public String responseMsg;
	public String responseData; 
	public ArrayList<CinemaMovieDate> movieDates;
	public String sign;
	
	/**
	 * 解析影院、电影可放映时间列表
	 * @param xml
	 * @return
	 */
	public static CinemaMovieDateList parserMovieDateXml(String xml)
	{
		CinemaMovieDateList cinemaMovieDateList = new CinemaMovieDateList();
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(new ByteArrayInputStream(xml.getBytes())));
			
			ArrayList<CinemaMovieDate> movieDates = new ArrayList<CinemaMovieDate>();
			
			// This entry receives only tags seen before the first movie_date_info, which then
			// replaces it, so it is never added.
			CinemaMovieDate cinemaMovieDate = new CinemaMovieDate();
			
			int eventType = parser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					
					if("req_id".equalsIgnoreCase(tagName))
					{
						String reqId = parser.nextText();
						if(reqId == null)
							reqId ="0";
						cinemaMovieDateList.reqId = Long.parseLong(reqId);
					}
					
					if("response_code".equalsIgnoreCase(tagName))
					{
						String responseCode = parser.nextText();
						if(responseCode == null)
							responseCode = "0";
						cinemaMovieDateList.responseCode = Integer.parseInt(responseCode);
					}
					
					if("response_msg".equalsIgnoreCase(tagName))
					{
						String responseMsg = parser.nextText();
						if(responseMsg == null)
							responseMsg = "";
						cinemaMovieDateList.responseMsg = responseMsg;
					}

					if("movie_date_info".equalsIgnoreCase(tagName))
					{
						cinemaMovieDate = new CinemaMovieDate();
					}
					
					if(cinemaMovieDate != null)
					{
						if("cinema_id".equalsIgnoreCase(tagName))
						{
							// Only null text is mapped to 0, so an empty cinema_id reaches
							// parseLong, throws and ends the parse.
							String cinemaId = parser.nextText();
							if(cinemaId == null)
								cinemaId = "0";
							cinemaMovieDate.cinemaId = Long.parseLong(cinemaId);
						}
						
						if("cinema_name".equalsIgnoreCase(tagName))
						{
							String cinemaName = parser.nextText();
							if(cinemaName == null)
								cinemaName = "";
							cinemaMovieDate.cinemaName = cinemaName;
						}
						
						if("movie_date".equalsIgnoreCase(tagName))
						{
							String movieDate = parser.nextText();
							ArrayList<String> dateArr = new ArrayList<String>();
							
							// Empty text gives an empty list rather than null; an entry with no
							// movie_date tag keeps the field null.
							if(movieDate != null && movieDate.length() > 0)
							{
								// The bar is escaped because split takes a regex. "a|b|c" gives
								// three dates, and trailing empties are dropped, so "a|b|" gives
								// two.
								String[] dates = movieDate.split("\\|");
								
								
								for(String date : dates)
									dateArr.add(date);
							}
							
							cinemaMovieDate.movieDate = dateArr;
							
						}
						
					}
					
					if("sign".equalsIgnoreCase(tagName))
					{
						String sign = parser.nextText();
						cinemaMovieDateList.sign = sign;
					}
					
					break;
				case XmlPullParser.END_TAG:
					
					tagName = parser.getName();
					
					if("movie_date_info".equalsIgnoreCase(tagName))
					{
						// Appending on the end tag keeps the entries in document order.
						movieDates.add(cinemaMovieDate);
						cinemaMovieDate = null;
					}
					
					break;
				default:
					break;
					
				}
				
				eventType = parser.next();
				
			}

			cinemaMovieDateList.movieDates = movieDates;
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return cinemaMovieDateList;
		
	}

}
