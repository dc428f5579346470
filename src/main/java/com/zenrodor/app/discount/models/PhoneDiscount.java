/*
 * Converts an XML response string into a PhoneDiscount with request id, response code, message,
 * data and signature. A single pass over the pull-parser events assigns each field whose element
 * appears at any depth. A partly filled object comes back even when parsing fails.
 */
package com.zenrodor.app.discount.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PhoneDiscount implements Serializable {
	private static final long serialVersionUID = 4039362466814691109L;
	public	Long reqId;			//请求id
	public	int responseCode;	//返回码
	public String responseMsg;  //返回信息
	public String responseData;//返回数据
	public	String sign;		//xml内容签名	
	
	public static PhoneDiscount parserPhoneDiscountXml(String xmlString) {
		PhoneDiscount discount = new PhoneDiscount();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			// A null xmlString throws here and is caught, so the result has every field unset.
			xmlPullParser.setInput(new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes())));
			int eventType = xmlPullParser.getEventType();
			while (eventType != xmlPullParser.END_DOCUMENT){
				switch (eventType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if("req_id".equalsIgnoreCase(name)){
						String  str = xmlPullParser.nextText();
						if(str == null){
							str = "0";
						}
						discount.reqId = Long.parseLong(str);
					}
					// The response code is read from a returncode element; without one,
					// responseCode stays 0.
					if("returncode".equalsIgnoreCase(name)){
						String str = xmlPullParser.nextText();
						if(str == null){
							str = "0";
						}
						// Non-numeric or empty text throws here, which ends the loop with the
						// earlier fields kept.
						discount.responseCode = Integer.parseInt(str);
					}
					if("response_msg".equalsIgnoreCase(name)){
						String str = xmlPullParser.nextText();
						if(str == null){
							str = "";
						}
						discount.responseMsg = str;
					}
					if("response_data".equalsIgnoreCase(name)){
						String str = xmlPullParser.nextText();
						if(str == null){
							str = "";
						}
						discount.responseData = str;
					}
					if("sign".equalsIgnoreCase(name)){
						// Unlike the other fields, sign gets no default for missing text.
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
