/*
 * Reads a Base64-encoded XML reply into a ShareMessageEntity holding a return code, a message and
 * a link. getShareMessage resets the static result, builds a SAX reader with a new handler and
 * parses the decoded bytes. The handler marks which of returncode, message or link is open, and
 * characters stores text for the open one. Message and link each have their own buffer, emptied at
 * their own start tag, so text that arrives in several calls is joined before it is stored.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.ShareMessageEntity;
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

class SaxShareMessage extends DefaultHandler {
	String str;
	boolean isMessage;
	boolean isLink;
	boolean isReturncode;
	/**
	 * Each buffer is cleared only at its own start tag, so a child tag inside message does not
	 * wipe message text collected before it.
	 */
	StringBuilder linkText = new StringBuilder();
	StringBuilder messageText = new StringBuilder();

	/**
	 * This object is created anew by every call, so a reply that lacks message or link
	 * leaves them unset.
	 */
	static ShareMessageEntity shareMessage = new ShareMessageEntity();

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String nameMatch = localName;
		if (nameMatch.equals("returncode"))
			isReturncode = true;
		if (nameMatch.equals("message")) {
			isMessage = true;
			messageText.setLength(0);
		}
		if (nameMatch.equals("link")) {
			isLink = true;
			linkText.setLength(0);
		}
	}

	// 处理标签之间夹杂的文本
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// returncode is parsed from each raw chunk, so text that is not a bare integer, such as "0
		// ", throws; that ends the parse, and the error is only printed.
		if (isReturncode) {
			str = new String(ch, start, length);
			shareMessage.setRtnCode(Integer.parseInt(str));
		}
		if (isMessage) {
			// Example: chunks "Hi " and "there" leave the message set to "Hi there" after the
			// second call.
			str = messageText.append(ch, start, length).toString();
			shareMessage.setMessage(str);
		}
		if (isLink) {
			str = linkText.append(ch, start, length).toString();
			shareMessage.setLink(str);
		}
	}

	// 结束标签
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String nameMatch = localName;
		if (nameMatch.equals("returncode"))
			isReturncode = false;
		// Clearing the flag keeps later text, such as whitespace between tags, out of the message.
		if (nameMatch.equals("message"))
			isMessage = false;
		if (nameMatch.equals("link"))
			isLink = false;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Returns a new instance for each call, and parse errors are only printed. The
	 * Base64-decoded bytes are read as UTF-8.
	 */
	public static ShareMessageEntity getShareMessage(String response) {
		shareMessage = new ShareMessageEntity();
		try {
			// 1.解析工厂
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 2.解析器
			SAXParser sp = spf.newSAXParser();
			// 3.取出读的方式事件驱动 解析xml
			XMLReader xr = sp.getXMLReader();
			// 外部实体一律解析为空
			xr.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			DefaultHandler dh = new SaxShareMessage();
			// 只处理标签之间的
			xr.setContentHandler(dh);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareMessage;
	}
}
