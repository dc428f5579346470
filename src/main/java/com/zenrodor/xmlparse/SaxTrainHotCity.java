package com.zenrodor.xmlparse;

import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the train hot-city reply (action popular_cities_list):
 * returncode, then cities[city*[city_name]], the same shape as the group-buy city list. Every
 * city_name element adds one name, in reply order; the returncode is not kept.
 */
class SaxTrainHotCity extends DefaultHandler {
	boolean isCityName;
	/**
	 * The current name, collected across characters calls and added when the element ends.
	 */
	StringBuilder text = new StringBuilder();

	/**
	 * A new list for each reply.
	 */
	ArrayList<String> cityList = new ArrayList<String>();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("city_name")) {
			isCityName = true;
			text.setLength(0);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isCityName) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("city_name")) {
			isCityName = false;
			String name = text.toString().trim();
			// An empty element adds nothing.
			if (name.length() > 0) {
				cityList.add(name);
			}
		}
	}

	/**
	 * Base64-decodes the response and parses it as UTF-8 XML. Parse errors are only printed; the
	 * names read up to that point are returned, so the list may be empty but is never null.
	 */
	public static ArrayList<String> getTrainHotCity(String response) {
		SaxTrainHotCity handler = new SaxTrainHotCity();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// 外部实体一律解析为空
			xr.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handler.cityList;
	}
}
