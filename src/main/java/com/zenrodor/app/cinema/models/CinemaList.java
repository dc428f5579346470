/*
 * Parses an XML cinema list reply into a CinemaList: header fields and the signature go on the
 * list, and each cinema_info element becomes one Cinema. A single current Cinema is shared across
 * loop turns. A cinema_info start tag replaces it, its child tags fill it, and the matching end
 * tag appends it and sets it to null so that stray child tags outside any cinema_info are ignored.
 * After the document ends, the cinemas are sorted by district and attached. Exceptions are printed
 * and swallowed, returning whatever header fields were already set.
 */
package com.zenrodor.app.cinema.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @Description: 影院列表
 */

/**
 * 影院对象列表
 *
 */
public class CinemaList implements Serializable {

	private static final long serialVersionUID = 1284589199749823847L;
	
	public Long reqId; //请求编号
	public int responseCode; //响应码
	public String responseMsg; //response_msg
	public String responseData; //response_data
	public ArrayList<Cinema> cinemas;
	public String sign;
	
	/**
	 * 解析影院列表xml
	 * @param xml
	 * @return
	 */
	public static CinemaList parserCinemaListXml(String xml)
	{
		CinemaList cinemaList = new CinemaList();
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(new ByteArrayInputStream(xml.getBytes())));
			
			ArrayList<Cinema> cinemas = new ArrayList<Cinema>();
			
			// This first instance is filled only by cinema tags that come before any cinema_info.
			// The first cinema_info replaces it, so it never reaches the list.
			Cinema cinema = new Cinema();
			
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
						// Null or empty text gets the default; non-numeric text still reaches
						// parseLong and throws.
						if(reqId == null || reqId.length() == 0)
							reqId = "0";
						cinemaList.reqId = Long.parseLong(reqId);
					}
					
					if("response_code".equals(tagName))
					{
						String responseCode = parser.nextText();
						if(responseCode == null)
							responseCode = "0";
						cinemaList.responseCode = Integer.parseInt(responseCode);
					}
					
					if("response_msg".equalsIgnoreCase(tagName))
					{
						String responseMsg = parser.nextText();
						if(responseMsg == null)
							responseMsg = "";
						cinemaList.responseMsg = responseMsg;
					}
					
					if("cinema_info".equalsIgnoreCase(tagName))
					{
						cinema = new Cinema();
					}
					
					// The current cinema is null between a cinema_info end tag and the next start
					// tag, which skips any cinema fields found there.
					if(cinema != null)
					{
						if("cinema_id".equalsIgnoreCase(tagName))
						{
							String id = parser.nextText();
							// Empty text becomes 0, so <cinema_id></cinema_id> gives id 0; text
							// like 12a still throws and aborts the parse.
							if(id == null || id.length() == 0)
								id = "0";
							cinema.id = Long.parseLong(id);
						}
						
						if("name".equalsIgnoreCase(tagName))
						{
							String name = parser.nextText();
							if(name == null)
								name = "";
							cinema.name = name;
						}
						
						if("district".equalsIgnoreCase(tagName))
						{
							String district = parser.nextText();
							if(district == null)
								district = "";
							cinema.district = district;
						}
						
						if("phone".equalsIgnoreCase(tagName))
						{
							String phone = parser.nextText();
							if(phone == null)
								phone = "";
							cinema.phone = phone;
						}
						
						if("address".equalsIgnoreCase(tagName))
						{
							String address = parser.nextText();
							if(address == null)
								address = "";
							cinema.address = address;
						}
						
						if("route".equalsIgnoreCase(tagName))
						{
							String route = parser.nextText();
							if(route == null)
								route = "";
							
							cinema.route = route;
						}
						
						if("detail".equalsIgnoreCase(tagName))
						{
							String detail = parser.nextText();
							if(detail == null)
								detail = "";
							cinema.detail = detail;
						}
						
						if("cinema_images".equalsIgnoreCase(tagName))
						{
							String images = parser.nextText();
							if(images == null)
								images = "";
							cinema.cinemaImages = images;
						}
						
						if("buyable".equalsIgnoreCase(tagName))
						{
							String buyable = parser.nextText();
							if(buyable == null || buyable.length() == 0)
								buyable = "0";
							cinema.buyable = Integer.parseInt(buyable);
						}
						
						if("seatable".equalsIgnoreCase(tagName))
						{
							String seatable = parser.nextText();
							if(seatable == null || seatable.length() == 0)
								seatable = "0";
							cinema.seatable = Integer.parseInt(seatable);
						}
						
						if("ticket_price".equalsIgnoreCase(tagName))
						{
							String ticketPrice = parser.nextText();
							// The ticket price is read as a whole int, so text such as 35.5 throws
							// and the whole list is lost.
							if(ticketPrice == null || ticketPrice.length() == 0)
								ticketPrice = "0";
							
							cinema.ticketPrice = Integer.parseInt(ticketPrice);
						}
						
					}
					
					if("sign".equalsIgnoreCase(tagName))
					{
						String sign = parser.nextText();
						cinemaList.sign = sign;
					}
					
					break;
				case XmlPullParser.END_TAG:
					
					// Leaf tags read through nextText never show up here, since nextText already
					// moved onto their end tag.
					tagName = parser.getName();
					
					if("cinema_info".equalsIgnoreCase(tagName))
					{
						// Appending here keeps document order before the sort. Collections.sort is
						// stable, so cinemas in the same district stay in that order.
						cinemas.add(cinema);
						cinema = null;
					}
					
					break;
				default:
					break;
				
				}
				
				eventType = parser.next();
			
			}
			
			// Sorting runs before the list is attached, so an exception from compareTo leaves
			// cinemas null in the result.
			if(cinemas != null)
				Collections.sort(cinemas);
			
			cinemaList.cinemas = cinemas;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return cinemaList;
		
	}

}
