/*
 * Parses an XML reply describing one cinema into a CinemaInfo holding the reply header fields, the
 * signature and a Cinema. A single pull-parser loop walks every start tag and copies the text of
 * each known tag into the header or the cinema. Where the tag sits in the tree does not matter, so
 * a repeated tag leaves its last value. Any parse or number error is printed and swallowed, and
 * the caller gets the object as filled up to that point.
 */
package com.zenrodor.app.cinema.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @Description: 单个影院实体类
 */

/**
 * 单个影院对象列表
 *
 */
public class CinemaInfo implements Serializable {

	private static final long serialVersionUID = -7955982647693302184L;
	
	public Long reqId; //请求编号
	public int responseCode; //响应码
	public String responseMsg; //response_msg
	public String responseData; //response_data
	public Cinema cinema;
	public String sign;
	
	/**
	 * 从xml解析单个影院信息
	 * @param xml
	 * @return
	 */
	public static CinemaInfo parserCinemaInfoXml(String xml)
	{
		CinemaInfo cinemaInfo = new CinemaInfo();
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// The bytes are produced and decoded with the same platform default charset, so the
			// parser reads the original characters.
			parser.setInput(new InputStreamReader(new ByteArrayInputStream(xml.getBytes())));
			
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
						// nextText leaves the parser on the closing tag, so the following next()
						// moves past the element. Text that is not a number makes parseLong throw,
						// which ends the whole parse.
						String reqId = parser.nextText();
						cinemaInfo.reqId = Long.parseLong(reqId);
					}
					
					if("response_code".equalsIgnoreCase(tagName))
					{
						String responseCode = parser.nextText();
						cinemaInfo.responseCode = Integer.parseInt(responseCode);
					}
					
					if("response_msg".equalsIgnoreCase(tagName))
					{
						String responseMsg = parser.nextText();
						cinemaInfo.responseMsg = responseMsg;
					}
					if("cinema_id".equalsIgnoreCase(tagName))
					{
						String id = parser.nextText();
						// A cinema_id tag anywhere in the document sets the id; ticket_price is
						// not among the tags read here, so ticketPrice stays 0 on this path.
						cinema.id = Long.parseLong(id);
					}
					
					if("name".equalsIgnoreCase(tagName))
					{
						String name = parser.nextText();
						cinema.name = name;
					}
					
					if("district".equalsIgnoreCase(tagName))
					{
						String district = parser.nextText();
						cinema.district = district;
					}
					
					if("phone".equalsIgnoreCase(tagName))
					{
						String phone = parser.nextText();
						cinema.phone = phone;
					}
					
					if("address".equalsIgnoreCase(tagName))
					{
						String address = parser.nextText();
						cinema.address = address;
					}
					
					if("route".equalsIgnoreCase(tagName))
					{
						String route = parser.nextText();
						cinema.route = route;
					}
					
					if("detail".equalsIgnoreCase(tagName))
					{
						String detail = parser.nextText();
						cinema.detail = detail;
					}
					
					if("cinema_images".equalsIgnoreCase(tagName))
					{
						String images = parser.nextText();
						cinema.cinemaImages = images;
					}
					
					if("buyable".equalsIgnoreCase(tagName))
					{
						String buyable = parser.nextText();
						cinema.buyable = Integer.parseInt(buyable);
					}
					
					if("seatable".equalsIgnoreCase(tagName))
					{
						String seatable = parser.nextText();
						cinema.seatable = Integer.parseInt(seatable);
					}
					
					if("sign".equalsIgnoreCase(tagName))
					{
						String sign = parser.nextText();
						cinemaInfo.sign = sign;
					}
					
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				
				}
				
				eventType = parser.next();
			
			}
			// The cinema is assigned only after the loop reaches END_DOCUMENT, so a failed parse
			// returns cinema as null rather than half filled.
			cinemaInfo.cinema = cinema;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return cinemaInfo;
		
	}

}
