/*
 * Turns a Base64-encoded XML response into an LbsCityMapping that holds a return code, a default
 * flag and one city value per element. getLbs_Mapping clears the static mapping and parses with a
 * new handler whose startDocument creates that mapping, then returns whatever the field holds. The
 * handler raises one flag per element in startElement and clears it in endElement, and characters
 * writes the trimmed text of flagged elements into the mapping.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.LbsCityMapping;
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
 * The flags are instance fields, so each parse starts with them cleared; mapping is static and is
 * shared by the handler and getLbs_Mapping.
 */
public class SaxLbsCityMapping extends DefaultHandler {
	private boolean is_default;
	/**
	 * Replaced with a fresh object at every startDocument. If decoding fails before parsing
	 * starts, getLbs_Mapping returns null.
	 */
	static LbsCityMapping mapping = null;
	private boolean cinema_city;
	private boolean train_city;
	private boolean plane_city;
	private boolean performance_city;
	private boolean convenience_city;
	private boolean groupbuy_city;
	private boolean discount_city;
	String s = null;
	private boolean response_code;
	/**
	 * Joins cinema_city text across characters calls, and is emptied at each cinema_city start tag
	 * so that text from one element is not mixed with another's.
	 */
	private StringBuilder cinemaText = new StringBuilder();

	public void startDocument() throws SAXException {
		super.startDocument();
		mapping = new LbsCityMapping();
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("returncode")) {
			this.response_code = true;
		}
		if (localName.equals("is_default")) {
			this.is_default = true;
		}
		if (localName.equals("cinema_city")) {
			this.cinema_city = true;
			cinemaText.setLength(0);
		}
		if (localName.equals("train_city")) {
			this.train_city = true;
		}
		if (localName.equals("plane_city")) {
			this.plane_city = true;
		}
		if (localName.equals("performance_city")) {
			this.performance_city = true;
		}
		if (localName.equals("convenience_city")) {
			this.convenience_city = true;
		}
		if (localName.equals("groupbuy_city")) {
			this.groupbuy_city = true;
		}
		
		if (localName.equals("discount_city")) {
			this.discount_city = true;
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (response_code) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				try {
					// A returncode that is not an integer is ignored, which leaves the rtn code
					// unset by this parse.
					mapping.setRtnCode(Integer.parseInt(s));
				} catch (Exception e) {
				}
			}
		}

		if (is_default) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				try {
					int tmp = Integer.parseInt(s);
					// An is_default of 0 sets the mapping status to true and any other integer
					// sets it to false; non-numeric text leaves it unchanged.
					if (tmp == 0) {
						mapping.setMappingStatus(true);
					} else {
						mapping.setMappingStatus(false);
					}
				} catch (Exception e) {
				}
			}
		}

		if (cinema_city) {
			if (ch.length > 0) {
				// Each call passes the cinema text so far, so the last call leaves the full value;
				// the other city fields take the text of each chunk on its own.
				cinemaText.append(ch, start, length);
				s = cinemaText.toString().trim();
				mapping.setCinemaCity(s);
			}

		}

		if (train_city) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				mapping.setTrainCity(s);
			}
		}

		if (plane_city) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				mapping.setPlaneCity(s);
			}
		}

		if (performance_city) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				mapping.setPerformanceCity(s);
			}
		}

		if (convenience_city) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				mapping.setConvenienceCity(s);
			}
		}
		
		if (groupbuy_city) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				// Value has the form "name:id"
				try {
					// "x:12" gives city "x" and id "12". Text without a colon sets the city, then
					// tmp[1] throws and the id is not set. Any parts after a second colon are
					// dropped.
					String[] tmp = s.split(":");
					mapping.setGroupbuyCity(tmp[0]);
					mapping.setGroupbuyCityid(tmp[1]);
				} catch (Exception e) {
				}
			}
		}
		
		if (discount_city) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				mapping.setDiscountCity(s);
			}
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("returncode")) {
			this.response_code = false;
		}
		if (localName.equals("is_default")) {
			this.is_default = false;
		}
		if (localName.equals("cinema_city")) {
			this.cinema_city = false;
		}
		if (localName.equals("train_city")) {
			this.train_city = false;
		}
		if (localName.equals("plane_city")) {
			this.plane_city = false;
		}
		if (localName.equals("performance_city")) {
			this.performance_city = false;
		}
		if (localName.equals("convenience_city")) {
			this.convenience_city = false;
		}
		if (localName.equals("groupbuy_city")) {
			this.groupbuy_city = false;
		}
		if (localName.equals("discount_city")) {
			this.discount_city = false;
		}
	}

	public static LbsCityMapping getLbs_Mapping(String response) {
		// Cleared first so that a call failing before startDocument returns null rather than the
		// previous result.
		mapping = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			// Do not resolve external entities from the response
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			DefaultHandler handler = new SaxLbsCityMapping();
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After a parse error past startDocument, the mapping comes back holding the fields that
		// were read before the error.
		return mapping;
	}
}
