/*
 * Decodes a Base64 string into XML and reads it with SAX into a MobileRechargeInfo that holds a
 * return code, user id, time, phone and money. There are five flags, one per element name, raised
 * in startElement and lowered in endElement. While a flag is raised, characters passes the text
 * straight to the matching setter. getMobileRechargeInfo builds the parser with external entities
 * off where supported, parses with a new handler, and returns the static result.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.MobileRechargeInfo;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class SaxMonbileRecharge extends DefaultHandler{

	boolean isReturncode = false;
	boolean isUserId = false;
	boolean isTime = false;
	boolean isPhone = false;
	boolean isMoney = false;
	
	/**
	 * Replaced at the start of each call, so an element missing from a response does not leave
	 * the value from an earlier call in place.
	 */
	static MobileRechargeInfo mobileRecharge = new MobileRechargeInfo();
	
	/**
	 * Scratch holder for the chunk being stored. Nothing in it is read after the callback that set
	 * it.
	 */
	String str;
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String nameMatch = localName;
		// Each name is matched on its own, at any depth, with no parent element checked.
		if (nameMatch.equals("returncode")) {
			isReturncode = true;
		}
		
		if (nameMatch.equals("user_id")) {
			isUserId = true;
		}
		if(nameMatch.equals("phone")){
			isPhone = true;
		}
		if(nameMatch.equals("time")){
			isTime = true;
		}
		if(nameMatch.equals("money")){
			isMoney = true;
		}
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// No buffer is used, so each setter receives only the current chunk. If the parser
		// delivers a value as "12" and then "34", the field ends up holding "34".
		if (isReturncode) {
			str = new String(ch,start,length);
			mobileRecharge.setRtnCode(Integer.parseInt(str));
		}
		if(isUserId){
			str = new String(ch, start,length);
			mobileRecharge.setUserId(str);
		}
		if(isTime){
			str = new String(ch, start, length);
			mobileRecharge.setTime(str);
		}
		if(isPhone){
			str = new String(ch, start, length);
			mobileRecharge.setPhone(str);
		}
		
		if(isMoney){
			str = new String(ch, start, length);
			mobileRecharge.setMoney(str);
		}
	}

	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			isReturncode = false;
		}
		
		if (nameMatch.equals("user_id")) {
			isUserId = false;
		}
		if(nameMatch.equals("phone")){
			isPhone = false;
		}
		if(nameMatch.equals("time")){
			isTime = false;
		}
		if(nameMatch.equals("money")){
			isMoney = false;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	/**
	 * The handler writes into the static field, so the object returned is the one created on this
	 * method's first line.
	 */
	public static MobileRechargeInfo getMobileRechargeInfo(String response){
		mobileRecharge = new MobileRechargeInfo();
		SAXParser sp = null;
		XMLReader xr = null;
		DefaultHandler handler = null;
		try {
			sp = SAXParserFactory.newInstance().newSAXParser();
			xr = sp.getXMLReader();
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not support switching these features
			}
			
			handler = new SaxMonbileRecharge();
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			// Failures are only printed. This call's object is returned either way.
			e.printStackTrace();
		}
		
		return mobileRecharge;
		
	}

}
