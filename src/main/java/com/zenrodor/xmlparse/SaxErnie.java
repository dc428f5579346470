/*
 * Parses a Base64-encoded XML reply into an ErnieEntity with a return code, award status, award
 * number, business, name and remaining amount. getErnieEntity sets up a SAX reader with a new
 * handler. startDocument puts a fresh entity in the static field, and the element callbacks raise
 * and lower one flag per known tag. characters writes the trimmed text of the open element into
 * that entity, which the method then returns.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.ErnieEntity;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 点击摇摇乐，获取摇摇乐的结果
 */
public class SaxErnie extends DefaultHandler {

	/**
	 * Shared result, replaced in startDocument. If a call fails before the document starts, this
	 * keeps whatever the previous parse left, though that call itself returns null.
	 */
	static ErnieEntity ernieEntity = null;
	private boolean response_code;
	private boolean award_status;
	private boolean award_business;
	private boolean award_name;
	private boolean rest_amount;
	private boolean award_num;

	/**
	 * text holds the last value written. sb gathers the current element's text and is cleared at
	 * every start tag.
	 */
	String text = null;
	StringBuilder sb = new StringBuilder();

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		ernieEntity = new ErnieEntity();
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
		if (localName.equals("award_status")) {
			award_status = true;
		}
		if (localName.equals("award_num")) {
			award_num = true;
		}
		if (localName.equals("award_business")) {
			award_business = true;
		}
		if (localName.equals("award_name")) {
			award_name = true;
		}
		if (localName.equals("rest_amount")) {
			rest_amount = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// The check ch.length > 0 tests the parser's whole buffer, not this chunk's length, so a
		// zero-length chunk still reaches the setter.
		if (response_code&&ch.length>0) {
			text = new String(ch, start, length).trim();
			try{
				ernieEntity.setRtnCode(Integer.parseInt(text));
			}catch(Exception e){
			// a non-numeric return code is ignored
			}
		}
		
		// Status, number and amount use only the current chunk, so when the text is split the last
		// chunk is what remains.
		if (award_status&&ch.length>0) {
			text = new String(ch, start, length).trim();
			ernieEntity.setAward_status(text);
		}
		if (award_num&&ch.length>0) {
			text = new String(ch, start, length).trim();
			ernieEntity.setAward_num(text);
		}
		if (award_business&&ch.length>0) {
			// Business and name accumulate in sb and the whole buffer is trimmed. Gold followed by
			// a space, then Card, is stored as Gold Card.
			text = sb.append(ch, start, length).toString().trim();
			ernieEntity.setAward_business(text);
		}
		if (award_name&&ch.length>0) {
			text = sb.append(ch, start, length).toString().trim();
			ernieEntity.setAward_name(text);
		}
		if (rest_amount&&ch.length>0) {
			text = new String(ch, start, length).trim();
			ernieEntity.setRest_amount(text);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		super.endElement(uri, localName, qName);
		if (localName.equals("returncode")) {
			response_code = false;
		}
		if (localName.equals("award_status")) {
			award_status = false;
		}
		if (localName.equals("award_num")) {
			award_num = false;
		}
		if (localName.equals("award_business")) {
			award_business = false;
		}
		if (localName.equals("award_name")) {
			award_name = false;
		}
		if (localName.equals("rest_amount")) {
			rest_amount = false;
		}
	}

	/**
	 * If Base64 decoding, parser setup or parsing throws, this returns null.
	 */
	public static ErnieEntity getErnieEntity(String response) {

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// external entities are not resolved
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A new handler per call, so every flag starts false.
			DefaultHandler handler = new SaxErnie();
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
		return ernieEntity;
	}
}
