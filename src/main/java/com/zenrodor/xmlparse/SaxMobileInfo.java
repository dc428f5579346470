/*
 * Decodes a Base64 string into XML and reads it with SAX into a MobileInfoEntity that holds a
 * return code, an isp value and a list of money strings. getMobileInfoEntity replaces the static
 * result, sets up a parser with external entities off where supported, and parses with a new
 * handler. startElement clears the buffer and raises flags, characters writes into the result, and
 * endElement lowers flags and stores the money list when moneys closes. On any exception the stack
 * trace is printed and the partly filled result is still returned.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.MobileInfoEntity;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class SaxMobileInfo extends DefaultHandler {

	
	boolean isType = false;
	boolean isReturncode = false;
	boolean isMoneys = false;
	boolean isMoney = false;
	
	String str;
	/**
	 * Cleared at every start tag, so the isp value collects only the text of the current type
	 * element.
	 */
	StringBuilder sb = new StringBuilder();
	/**
	 * Replaced at the start of each call, so values missing from a response are not kept from
	 * earlier calls.
	 */
	static MobileInfoEntity mobileInfoEntity = new MobileInfoEntity();
	
	/**
	 * Made when moneys opens. Each call uses its own handler, so lists never mix between calls.
	 */
	List<String> moneyList = null;
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		sb.setLength(0);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			isReturncode = true;
		}
		// type is matched at any depth, so a type element anywhere in the response sets isp.
		if (nameMatch.equals("type")) {
			isType = true;
		}
		if (nameMatch.equals("moneys")) {
			isMoneys = true;
			moneyList = new ArrayList<String>();
		}
		if(isMoneys){
			if (nameMatch.equals("money")) {
				isMoney = true;
			}
			
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			str = new String(ch,start,length);
			mobileInfoEntity.setRtnCode(Integer.parseInt(str));
		}
		if(isType){
			str = sb.append(ch, start, length).toString();
			mobileInfoEntity.setIsp(str);
		}
	
		// Each characters call adds its chunk as a separate entry and does not use the buffer. Two
		// money elements holding "10" and "20" give the list ["10", "20"].
		if(isMoneys && isMoney){
				str = new String(ch, start,length);
				moneyList.add(str);
		}
			
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			isReturncode = false;
		}
		if (nameMatch.equals("type")) {
			isType = false;
		}
		if (nameMatch.equals("moneys")) {
			// If moneys never appears, setMoneys is not called and the entity keeps its own
			// default.
			mobileInfoEntity.setMoneys(moneyList);
			isMoneys = false;
		}
		if(isMoneys){
			if (nameMatch.equals("money")) {
				isMoney = false;
			}
			
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	public static MobileInfoEntity getMobileInfoEntity(String response){
		mobileInfoEntity = new MobileInfoEntity();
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
			handler = new SaxMobileInfo();
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mobileInfoEntity;
	}

}
