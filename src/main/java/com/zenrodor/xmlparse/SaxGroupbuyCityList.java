/*
 * Parses a Base64-encoded XML city list into a GroupbuyCityListEntity using a SAX handler. Flags
 * raised in startElement and lowered in endElement route text from characters into the return code
 * or the current City. A City is created when city opens inside cities and is added to the list
 * when it closes, and the list is attached to the entity when cities closes. The entity is a
 * static field, replaced at each document start and returned by getGroupbuyCityListEntity.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.GroupbuyCityListEntity;
import com.zenrodor.util.Base64;
import com.zenrodor.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class SaxGroupbuyCityList extends DefaultHandler {

	/**
	 * Created when cities opens; it stays null, and the entity's list stays unset, if the response
	 * has no cities element.
	 */
	List<GroupbuyCityListEntity.City> list = null;
	static GroupbuyCityListEntity groupbuyCityListEntity = null;
	/**
	 * City being filled between its start and end tags.
	 */
	GroupbuyCityListEntity.City city = null;
	String str;
	/**
	 * Cleared at every element start and used only for city_name, so a name split over several
	 * characters calls is kept whole.
	 */
	StringBuilder sb = new StringBuilder();

	boolean isCities = false;
	boolean isReturncode = false;
	boolean isCity = false;
	boolean isCityId = false;
	boolean isCityName = false;

	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		groupbuyCityListEntity = new GroupbuyCityListEntity();		
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		sb.setLength(0);

		if (localName.equals("returncode")) {
			this.isReturncode = true;
		}
		if (localName.equals("cities")) {
			this.isCities = true;
			list = new ArrayList<GroupbuyCityListEntity.City>();
		}
		if (this.isCities) {
			if (localName.equals("city")) {
				this.isCity = true;
				// City is an inner class, so each instance is bound to the current entity through
				// the qualified new.
				city = groupbuyCityListEntity.new City();
			}
			if (this.isCity) {
				if (localName.equals(
						"city_id")) {
					this.isCityId = true;
				}
				if (localName.equals(
						"city_name")) {
					this.isCityName = true;
				}				
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (this.isReturncode) {
			str = new String(ch, start, length);
			// Each return-code chunk is printed through Utils before it is parsed; parseInt fails
			// on whitespace or non-digits, which ends the parse in the catch block of
			// getGroupbuyCityListEntity.
			Utils.println("returnedCode--->>>"+str);
			groupbuyCityListEntity.setRtnCode(Integer.parseInt(str));
		}
		
		if (this.isCityId) {
			str = new String(ch, start, length);
			// The id takes only the current chunk.
			city.setCityId(str);
		}
		if (this.isCityName) {
			str = sb.append(ch, start, length).toString();
			city.setCityName(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("returncode")) {
			this.isReturncode = false;
		}
		if (localName.equals("cities")) {
			this.isCities = false;
			groupbuyCityListEntity.setList(list);
		}
		if (this.isCities) {
			if (localName.equals("city")) {
				this.isCity = false;
				// Cities are added on their end tag, after both fields have been read.
				list.add(city);
			}
			if (this.isCity) {
				if (localName.equals(
						"city_id")) {
					this.isCityId = false;
				}
				if (localName.equals(
						"city_name")) {
					this.isCityName = false;
				}				
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	/**
	 * Base64-decodes the response and parses it as UTF-8 XML. Exceptions are printed and
	 * swallowed, and null is returned in that case.
	 */
	public static GroupbuyCityListEntity getGroupbuyCityListEntity(String response) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParser = spf.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			DefaultHandler mySaxParser = new SaxGroupbuyCityList();
			xmlReader.setContentHandler(mySaxParser);
			// external entities in the response resolve to nothing
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			ByteArrayInputStream bis = new ByteArrayInputStream(
					Base64.decode(response));
			InputSource is = new InputSource(bis);
			is.setEncoding("UTF-8");
			xmlReader.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the static field also drops the partly filled entity, so later readers of
			// the field see null too.
			groupbuyCityListEntity = null;
		}
		return groupbuyCityListEntity;
	}
}
