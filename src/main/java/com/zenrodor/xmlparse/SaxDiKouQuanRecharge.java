/*
 * Parses a Base64-encoded XML reply into a DiKouQuanRechargeEntity that holds a return code and a
 * value. parseDiKouQuanRecharge replaces the static entity, creates a handler and runs a SAX
 * parse. startElement and endElement raise and lower a flag for returncode and for value, and
 * characters writes the open element's text into the static entity.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.DiKouQuanRechargeEntity;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SaxDiKouQuanRecharge extends DefaultHandler {
	
	/**
	 * This is replaced with a new object at the start of each parse, so a value absent from a
	 * response stays unset.
	 */
	static DiKouQuanRechargeEntity useDiKouQuanInfo = new DiKouQuanRechargeEntity();

	/**
	 * Each flag is set while its element is open; characters writes only the fields whose flag is
	 * up.
	 */
	boolean isReturncode = false;
	boolean isValue = false;


	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String _tag = null;
		_tag = localName;
		if (_tag.equals("returncode")) {
			isReturncode = true;
		}
		if (_tag.equals("value")) {
			isValue = true;
		}
	
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String tag = null;

		if (isReturncode) {
			// Each chunk is converted on its own, so split text calls the setter once per chunk
			// and only the last chunk remains. For example, a code 12 split as 1 and 2 ends as 2.
			// parseInt gets the text untrimmed.
			tag = new String(ch, start, length);
			useDiKouQuanInfo.setRtnCode(Integer.parseInt(tag));
		}

		if (isValue) {
			tag = new String(ch, start, length);
			useDiKouQuanInfo.setValue(tag);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String _tag = null;
		_tag = localName;
		if (_tag.equals("returncode")) {
			isReturncode = false;
		}

		if (_tag.equals("value")) {
			isValue = false;
		}

	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public static DiKouQuanRechargeEntity parseDiKouQuanRecharge(
			String response){
		
		useDiKouQuanInfo = new DiKouQuanRechargeEntity();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// external entities are not resolved
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The new handler starts with both flags false and writes into the static entity set
			// just above.
			DefaultHandler handler = new SaxDiKouQuanRecharge();
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(
					Base64.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			// Failures are printed, not rethrown. The caller gets the entity as far as it was
			// filled, never null.
			e.printStackTrace();
		}
		
		return useDiKouQuanInfo;
	
	}
	
	
}
