package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a reply that carries only a returncode, as sent for most updates (bank and user info,
 * delivery addresses, drawing, safe password, letters, cart...). Any other element is ignored.
 */
class SaxHeadOnlyObject extends DefaultHandler {
	boolean isReturncode;
	/**
	 * The returncode text, collected across characters calls and parsed when the element ends.
	 */
	StringBuilder text = new StringBuilder();

	/**
	 * A new object for each reply, so a reply without a returncode keeps the IBasic default
	 * instead of an earlier reply's code.
	 */
	HeadOnlyObject headOnlyObject = new HeadOnlyObject();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("returncode")) {
			isReturncode = true;
			text.setLength(0);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("returncode")) {
			isReturncode = false;
			// Non-numeric text throws NumberFormatException, which ends the parse and leaves the
			// default code.
			headOnlyObject.setRtnCode(Integer.parseInt(text.toString().trim()));
		}
	}

	/**
	 * Base64-decodes the response and parses it as UTF-8 XML. Parse errors are only printed; the
	 * object is returned regardless, with rtnCode still -1 when no returncode was read.
	 */
	public static HeadOnlyObject getHeadOnlyObject(String response) {
		SaxHeadOnlyObject handler = new SaxHeadOnlyObject();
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
		return handler.headOnlyObject;
	}
}
