/*
 * Parses a Base64-encoded XML reply into an ExchangeAward with a return code, an award business
 * and an award name. getExchangeAward runs a SAX parse with a new handler, and startDocument
 * places a fresh ExchangeAward in the static field. The element callbacks raise and lower one flag
 * per tag, and characters stores the open element's trimmed text in that object, which is returned
 * after the parse.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.ExchangeAward;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SaxExchangeAward extends DefaultHandler {

	/**
	 * Result of the latest parse. startDocument replaces it, and getExchangeAward returns it when
	 * the parse succeeds.
	 */
	static ExchangeAward exchangeAward = null;
	private boolean response_code;
	private boolean award_business;
	private boolean award_name;

	/**
	 * sb holds the current element's text and is cleared at each start tag; text keeps the last
	 * trimmed value.
	 */
	String text = null;
	StringBuilder sb = new StringBuilder();

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		exchangeAward = new ExchangeAward();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		sb.setLength(0);
		if (localName.equals("returncode")) {
			response_code = true;
		}
		if (localName.equals("award_business")) {
			award_business = true;
		}
		if (localName.equals("award_name")) {
			award_name = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// The return code is trimmed before parseInt, so surrounding whitespace is accepted.
		if (response_code&&ch.length>0) {
			text = new String(ch, start, length).trim();
			try{
				exchangeAward.setRtnCode(Integer.parseInt(text));
			}catch(Exception e){
			// a non-numeric return code is ignored
			}
		}
		// Business and name append to sb, so a value the parser splits is rebuilt whole: Gold
		// followed by a space, then Card, gives Gold Card.
		if (award_business&&ch.length>0) {
			text = sb.append(ch, start, length).toString().trim();
			exchangeAward.setAward_business(text);
		}
		if (award_name&&ch.length>0) {
			text = sb.append(ch, start, length).toString().trim();
			exchangeAward.setAward_name(text);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("returncode")) {
			response_code = false;
		}
		if (localName.equals("award_business")) {
			award_business = false;
		}
		if (localName.equals("award_name")) {
			award_name = false;
		}
	}

	/**
	 * Base64-decodes the response and parses it as UTF-8. On failure the trace is printed and
	 * null is returned.
	 */
	public static ExchangeAward getExchangeAward(String response) {

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// external entities are not resolved
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A fresh handler per call, so the three flags start false.
			DefaultHandler handler = new SaxExchangeAward();
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(
					Base64.decode(response));
			InputSource in = new InputSource(is);

			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The static field is read after the parse; startDocument has already replaced it for this
		// document.
		return exchangeAward;
	}
}
