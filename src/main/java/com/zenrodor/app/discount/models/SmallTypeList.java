/*
 * Parses a response listing small-type names, keeping the request metadata and the text of every
 * small element in document order.
 */
package com.zenrodor.app.discount.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SmallTypeList implements Serializable{

	private static final long serialVersionUID = 1338854774541112135L;
	public Long reqId;
	public int responseCode;
    public String responseMsg;
    
    public List<String> smallTypes;
    
    public String sign;
	
	/**
	 * Each small element adds one entry, with null text stored as an empty string, so duplicates
	 * and empty names are kept. Non-numeric req_id or response_code text throws, which stops the
	 * parse: earlier fields stay set, and smallTypes stays null because the list is attached only
	 * after the loop. Trace: <small>A</small><small>B</small> gives [A, B].
	 */
	public static SmallTypeList parserSmalltypesXml(String xml) {
		SmallTypeList smalllTypeList = new SmallTypeList();
		try {
			// 创建XmlPullParserFactory实例
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// 通过factory创建XmlPullParser
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(
					new ByteArrayInputStream(xml.getBytes())));

			int eventType = parser.getEventType();
			List<String> smallTypes = new ArrayList<String>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("req_id".equalsIgnoreCase(name)) {
						String req_id = parser.nextText();
						if (req_id == null) {
							req_id = "0";
						}
						smalllTypeList.reqId = Long.parseLong(req_id);
				    }
					if ("response_code".equalsIgnoreCase(name)) {
						String responseCode = parser.nextText();
						if (responseCode == null) {
							responseCode = "0";
						}
						smalllTypeList.responseCode = Integer.parseInt(responseCode);
					}
					if ("response_msg".equalsIgnoreCase(name)) {
						String responseMsg = parser.nextText();
						if (responseMsg == null) {
							responseMsg = "";
						}
						smalllTypeList.responseMsg = responseMsg;
					}
					if ("small".equalsIgnoreCase(name)) {
						String mall = parser.nextText();
						if (mall == null) {
							mall = "";
						}
						smallTypes.add(mall);
					}
					if ("sign".equalsIgnoreCase(name)) {
						// sign keeps a null result as is, with no fallback.
						String sign = parser.nextText();
						smalllTypeList.sign = sign;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			smalllTypeList.smallTypes = smallTypes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smalllTypeList;
	}
}
