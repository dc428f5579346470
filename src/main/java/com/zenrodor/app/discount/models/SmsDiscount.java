/*
 * Parses an XML reply into a Serializable value object whose public fields hold the request id,
 * signature, numeric return code, message and data. The static parser walks the document with an
 * XmlPullParser and fills a field whenever it meets a matching start tag. It returns the object
 * even when parsing stops early.
 */
package com.zenrodor.app.discount.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 短信发送优惠券信息
 */
public class SmsDiscount implements Serializable {

	private static final long serialVersionUID = -6304555156443182895L;

	/**
	 * Filled from req_id, and stays null if that tag never appears.
	 */
	public Long reqId;
	
	public String sign;
	
	public int responseCode;
	
	public String responseMsg;
	
	public String responseData;
	
	/**
	 * Never returns null. Any exception is caught and the fields filled so far are kept, including
	 * one from a null xml or from a non-numeric req_id or returncode.
	 */
	public static SmsDiscount parserSmsDiscountXml(String xml) {
        SmsDiscount smsDiscount = new SmsDiscount();
        try {
            // 实例化一个xml pull的工厂
            XmlPullParserFactory xmlFactory = XmlPullParserFactory.newInstance();
            // 在工厂中创建pull parser
            XmlPullParser xmlPullParser = xmlFactory.newPullParser();
            // 指定输入的xml源
            xmlPullParser.setInput(new InputStreamReader(
                    new ByteArrayInputStream(xml.getBytes())));
            // 获取第一个事件类型
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = xmlPullParser.getName();
                    // Tag names match case-insensitively, and a repeated tag overwrites the
                    // earlier value. nextText leaves the parser on the closing tag, so the next()
                    // call at the end of the loop moves past it.
                    if ("req_id".equalsIgnoreCase(tagName)) {
                    	String reqId = xmlPullParser.nextText();
                        smsDiscount.reqId = Long.parseLong(reqId == null ? "0"
                                : reqId);
                    }
                    if ("returncode".equalsIgnoreCase(tagName)) {
                        String returncode = xmlPullParser.nextText();
                        // For example, <returncode>200</returncode> gives responseCode 200. If the
                        // tag is absent, the field keeps its default of 0.
                        smsDiscount.responseCode = Integer.parseInt(returncode == null ? "0"
                                : returncode);
                    }
                    if ("response_msg".equalsIgnoreCase(tagName)) {
                    	String response_msg = xmlPullParser.nextText();
                    	smsDiscount.responseMsg = response_msg == null ? ""
                                : response_msg;
                    }
                    if ("response_data".equalsIgnoreCase(tagName)) {
                    	String response_data = xmlPullParser.nextText();
                    	// Only this field falls back to the text "0" when nextText yields null;
                    	// responseMsg falls back to an empty string instead.
                    	smsDiscount.responseData = response_data == null ? "0"
                                : response_data;
                    }
                    if ("sign".equalsIgnoreCase(tagName)) {
                        smsDiscount.sign = xmlPullParser.nextText();
                    }
                    break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return smsDiscount;
    }
}
