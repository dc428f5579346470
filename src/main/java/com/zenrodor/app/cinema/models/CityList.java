/*
 * Parses an XML city list reply into header fields, a signature and the names from all city_name
 * tags, collected in document order wherever they appear. Parsing errors are printed and
 * swallowed. cityNames is set only after the document ends, so it stays null on failure. The main
 * method runs the parser once on a built-in sample reply and discards the result.
 */
package com.zenrodor.app.cinema.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @Description: 城市列表
 */

/**
 * 维护的城市列表实体类
 *
 */
public class CityList implements Serializable {
	
	private static final long serialVersionUID = -2850810609498527843L;
	
	public Long reqId; //请求编号
	public int responseCode; //响应码
	public String responseMsg; //response_msg
	public String responseData; //response_data
	public ArrayList<String> cityNames;
	public String sign;
	
	/**
	 * 解析城市列表xml
	 * @param xml
	 * @return
	 */
	public static CityList parserCityListXml(String xml)
	{
		CityList cityList = new CityList();
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(new ByteArrayInputStream(xml.getBytes())));
			
			ArrayList<String> cityNames = new ArrayList<String>();
			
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
						// Null text maps to 0, but empty or non-numeric text makes parseLong
						// throw, ending the parse with cityNames unset.
						cityList.reqId = Long.parseLong(reqId == null ? "0": reqId);
					}
					
					if("response_code".equalsIgnoreCase(tagName))
					{
						String responseCode = parser.nextText();
						cityList.responseCode = Integer.parseInt(responseCode == null ? "0":responseCode);
					}
					
					if("response_msg".equalsIgnoreCase(tagName))
					{
						String responseMsg = parser.nextText();
						cityList.responseMsg = responseMsg == null ? "":responseMsg;
					}
					
					if("city_name".equalsIgnoreCase(tagName))
					{
						String cityname = parser.nextText();
						// Duplicate names are kept as separate entries; nothing here removes
						// repeats, unlike CityDB.insertCity.
						cityNames.add(cityname == null ? "":cityname);
					}
					
					if("sign".equalsIgnoreCase(tagName))
					{
						String sign = parser.nextText();
						cityList.sign = sign;
					}
					
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				
				}
				
				eventType = parser.next();
				
			}

			cityList.cityNames = cityNames;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return cityList;
		
	}
	
	public static void main(String[] args)
	{
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
				"<msg ver=\"1.0\"><req_id>20110801131818</req_id>" +
				"<response_code>0</response_code>" +
				"<response_msg>\ufffd\u0279\ufffd</response_msg>"+
				"<response_data>" +
				"<city_list>" +
				"<city_name>\ufffd\ufffd\ufffd\ufffd</city_name></city_list>" +
				"</response_data>" +
				"<sign>f74f31dfd7f2e8342bb3a1ef789ea5b2</sign></msg>";
		
		// The returned CityList is not used; any parse error only shows up as a printed stack
		// trace.
		CityList.parserCityListXml(xml);
		
	}

}
