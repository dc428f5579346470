/*
 * Parses an XML movie list reply into header fields, a signature and a list of Movie objects. A
 * current Movie is shared across loop turns. A movie_info start tag replaces it, child tags fill
 * it, and the movie_info end tag appends it and sets it to null so that child tags outside any
 * movie_info are skipped. The text of the tags element is split on slashes into a list. The list
 * is attached only after END_DOCUMENT, and any exception is printed and swallowed, so a failed
 * parse returns movies as null with whatever header fields were already set.
 */
package com.zenrodor.app.cinema.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @Description: 电影列表
 */

/**
 * 电影列表
 *
 */
public class MovieList implements Serializable {
	
	private static final long serialVersionUID = 6366275051734620453L;
	
	public Long reqId;
	public int responseCode;
	public String responseMsg;
	public String responseData; 
	public ArrayList<Movie> movies;
	public String sign;
	
	/**
	 * 解析电影列表xml
	 * @param xml
	 * @return
	 */
	public static MovieList parserMovieListXml(String xml)
	{
		MovieList movieList = new MovieList();
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(new ByteArrayInputStream(xml.getBytes())));
			
			ArrayList<Movie> movies = new ArrayList<Movie>();
			
			// This movie is filled only by movie tags before the first movie_info, which replaces
			// it before anything is added.
			Movie movie = new Movie();
			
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
							reqId = "0";
						movieList.reqId = Long.parseLong(reqId);
					}
					
					if("response_code".equalsIgnoreCase(tagName))
					{
						String responseCode = parser.nextText();
						if(responseCode == null)
							responseCode = "0";
						movieList.responseCode = Integer.parseInt(responseCode);
					}
					
					if("response_msg".equalsIgnoreCase(tagName))
					{
						String responseMsg = parser.nextText();
						if(responseMsg == null)
							responseMsg = "";
						movieList.responseMsg = responseMsg;
					}
					
					if("movie_info".equalsIgnoreCase(tagName))
					{
						movie = new Movie();
					}
					
					if(movie != null)
					{
						if("movie_id".equalsIgnoreCase(tagName))
						{
							String id = parser.nextText();
							// Only null text falls back to 0; an empty movie_id reaches parseLong
							// and throws, and the whole list is lost.
							if(id == null)
								id = "0";
							movie.id = Long.parseLong(id);
						}
						
						if("name".equalsIgnoreCase(tagName))
						{
							String name = parser.nextText();
							if(name == null)
								name = "";
							movie.name = name;
						}
						
						if("director".equalsIgnoreCase(tagName))
						{
							String director = parser.nextText();
							if(director == null)
							{
								director = "";
							}
							
							movie.director = director;
						}
						
						if("actor".equalsIgnoreCase(tagName))
						{
							String actor = parser.nextText();
							if(actor == null)
							{
								actor = "";
							}
							movie.actor = actor;
						}
						
						if("detail".equalsIgnoreCase(tagName))
						{
							String detail = parser.nextText();
							if(detail == null)
								detail = "";
							movie.detail = detail;
						}
						
						if("country".equalsIgnoreCase(tagName))
						{
							String country = parser.nextText();
							if(country == null)
								country = "";
							movie.country = country;
						}
						
						if("tags".equalsIgnoreCase(tagName))
						{
							String tag = parser.nextText();
							List<String> tags = new ArrayList<String>();
							// Empty tags text gives an empty list, not null; a movie without a
							// tags element keeps tags null.
							if(tag != null && tag.length() > 0)
							{
								
								// "a/b/c" yields three tags. Since split drops trailing empty
								// strings, "a/b/" yields two, but a leading slash keeps an empty
								// first tag.
								String[] tagObj = tag.split("/");
								
								for(String tagString : tagObj)
									tags.add(tagString);
							}
							
							movie.tags = tags;
						}
						
						if("images".equalsIgnoreCase(tagName))
						{
							String imegas = parser.nextText();
							if(imegas == null)
								imegas = "";
							movie.images = imegas;
						}
						
					}
					
					if("sign".equalsIgnoreCase(tagName))
					{
						String sign = parser.nextText();
						movieList.sign = sign;
					}
					
					break;
				case XmlPullParser.END_TAG:
					// Leaf tags read through nextText do not reach this case, since nextText
					// already stood on their end tag.
					tagName = parser.getName();
					if("movie_info".equalsIgnoreCase(tagName))
					{
						// Appending at the end tag keeps the movies in document order.
						movies.add(movie);
						movie = null;
					}
					
					break;
				default:
					break;
				
				}
				
				eventType = parser.next();
			
			}
			
			movieList.movies = movies;
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return movieList;
	}
	
}
