/*
 * Converts an XML response string into a ProvinceList of request id, response code, message,
 * province names and signature. Pull-parser events are read once. Scalar fields take the latest
 * matching element, while every province_name element appends its text, in document order, to a
 * local list. That list is attached only after the loop finishes.
 */
package com.zenrodor.app.discount.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProvinceList implements Serializable {
	/**
	 *  省份信息
	 */
	private static final long serialVersionUID = 5808676759841290473L;
	public Long reqId;			//	   	请求id
	public int responseCode;	//		返回码
	public String responseMsg;
	public List<String> provinces;
	public String sign;			//		签名
	
	public static ProvinceList parserProvincesXml(String xmlString) {
		ProvinceList list = new ProvinceList();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes())));
			int eventType = xmlPullParser.getEventType();
			// The names are collected locally so that a parse failure leaves provinces null rather
			// than half-filled.
			List<String> provinces = new ArrayList<String>();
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
						// Non-numeric or empty text throws, which skips the assignment of the list
						// below.
						list.reqId = Long.parseLong(str);
					}
					if("response_code".equalsIgnoreCase(name)){
						String  str = xmlPullParser.nextText();
						if(str == null){
							str = "0";
						}
						list.responseCode = Integer.parseInt(str);
					}
					if("response_msg".equalsIgnoreCase(name)){
						String  str = xmlPullParser.nextText();
						if(str == null){
							str = "";
						}
					    list.responseMsg = str;
					}
					if("province_name".equalsIgnoreCase(name)){
						String  str = xmlPullParser.nextText();
						if(str == null){
							str = "";
						}
						// Duplicates are kept as separate entries.
						provinces.add(str);	
					}
					if("sign".equalsIgnoreCase(name)){
						list.sign = xmlPullParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
			// Reached only when the whole document has parsed; with no province_name elements this
			// is an empty list.
			list.provinces = provinces;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
