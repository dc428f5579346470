/*
 * Converts an XML response string into a MyDiscountReset with request id, response code, message,
 * data and signature. One pass over the pull-parser events fills each field whose element name
 * appears at any depth. The object is returned even when parsing fails.
 */
package com.zenrodor.app.discount.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyDiscountReset implements Serializable{
	private static final long serialVersionUID = 9152662519861484976L;
	public Long reqId;	//请求id   
	public int responseCode	;		//返回码
	public	String responseMsg;		//返回信息	  
	public	String responseData;	//返回数据
	public	String sign;			//xml内容签名		
	
	public static MyDiscountReset parserDiscountResetXml(String xmlString) {
		MyDiscountReset discount = new MyDiscountReset();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			// Both conversions use the platform default charset, so they agree. A null xmlString
			// throws here and yields an object with no fields set.
			xmlPullParser.setInput(new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes())));
			int eventType = xmlPullParser.getEventType();
			while (eventType != xmlPullParser.END_DOCUMENT){
				switch (eventType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					// Names match case-insensitively, and a repeated element overwrites the
					// earlier value.
					if("req_id".equalsIgnoreCase(name)){
						String  str = xmlPullParser.nextText();
						if(str == null){
							str = "0";
						}
						// Non-numeric or empty text makes parseLong throw, which ends the loop;
						// fields read earlier keep their values.
						discount.reqId = Long.parseLong(str);
					}
					if("response_code".equalsIgnoreCase(name)){
						String  str = xmlPullParser.nextText();
						if(str == null){
							str = "0";
						}
						discount.responseCode = Integer.parseInt(str);
					}
					if("response_msg".equalsIgnoreCase(name)){
						String  str = xmlPullParser.nextText();
						if(str == null){
							str = "";
						}
						discount.responseMsg = str;	
					}
					if("response_data".equalsIgnoreCase(name)){
						String  str = xmlPullParser.nextText();
						if(str == null){
							// Missing data text defaults to "0", not the empty string used for the
							// message.
							str = "0";
						}
						discount.responseData = str;	
					}
					if("sign".equalsIgnoreCase(name)){
						discount.sign = xmlPullParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return discount;
	}
}
