/*
 * Reads a Base64-encoded XML class list into a GroupbuyClassListEntity that holds the return code,
 * a count and one string per class element. The SAX callbacks share flag fields: startElement
 * raises them, characters copies text while they are up, and endElement lowers them. The string
 * list is attached to the entity when the classList element closes. The entity sits in a static
 * field that startDocument replaces and getGroupbuyClassListEntity returns.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.GroupbuyClassListEntity;
import com.zenrodor.util.Base64;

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

class SaxGroupbuyClassList extends DefaultHandler {

	/**
	 * Created when classList opens; each class element that has text adds one entry.
	 */
	List<String> list = null;
	static GroupbuyClassListEntity classList = null;
	String str;
	
	boolean iscount = false;
	boolean isReturncode = false;
	boolean isclasslist = false;
	boolean isclass = false;
	/**
	 * True once the current class element has added its entry, so later chunks extend that entry
	 * instead of adding another.
	 */
	boolean classTextStarted = false;
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		classList = new GroupbuyClassListEntity();		
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equals("returncode")) {
			this.isReturncode = true;
		}
		
		// The opening tag is matched without regard to case.
		if (localName.equalsIgnoreCase("classList")) {
			this.isclasslist = true;
			list = new ArrayList<String>();
		}
		// count and class are recognized only inside classList, so list is never null when class
		// text arrives.
		if (this.isclasslist) {
			if (localName.equals("count")) {
				this.iscount = true;
			}
			if (localName.equals("class")) {
				this.isclass = true;
				this.classTextStarted = false;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (this.isReturncode) {
			str = new String(ch, start, length);
			// parseInt rejects whitespace around the code, so a padded value throws and
			// getGroupbuyClassListEntity returns null.
			classList.setRtnCode(Integer.parseInt(str));
		}
		if (this.iscount) {
			str = new String(ch, start, length);
			// count takes only the current chunk.
			classList.setCount(str);
		}
		// Text chunks inside one class element are joined into a single entry, so the list holds
		// one string per class name.
		if (this.isclass) {
			str = new String(ch, start, length);
			// E.g. "Ho" then "me" inside one class element first adds "Ho" and then replaces it
			// with "Home".
			if (this.classTextStarted) {
				list.set(list.size() - 1, list.get(list.size() - 1) + str);
			} else {
				list.add(str);
				this.classTextStarted = true;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if (localName.equals("returncode")) {
			this.isReturncode = false;
		}
		// The list is attached only on this end tag; until then the entity's list is unset.
		if (localName.equals("classList")) {
			this.isclasslist = false;
			classList.setList(list);
		}
		if (this.isclasslist) {
			if (localName.equals("count")) {
				this.iscount = false;
			}
			if (localName.equals("class")) {
				this.isclass = false;
			}
		}
		
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	/**
	 * Base64-decodes the response and parses it as UTF-8 XML. Exceptions are printed and null is
	 * returned.
	 */
	public static GroupbuyClassListEntity getGroupbuyClassListEntity(String response) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParser = spf.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			DefaultHandler mySaxParser = new SaxGroupbuyClassList();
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
			// Returning null directly leaves the static field holding the partly filled entity
			// until the next parse replaces it.
			return null;
		}
		return classList;
	}
}
