/*
 * Reads a Base64-encoded XML reply's response_code and content elements into a ServiceMessage
 * using SAX. getServiceMessage builds a reader with a new handler and parses the decoded bytes as
 * UTF-8. startDocument creates the static result, startElement and endElement raise and lower a
 * flag per element, and characters writes the code or the growing content text. The method returns
 * that static field, and parse errors are only printed.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.ServiceMessage;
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

class SaxServiceMessage extends DefaultHandler {
	String text;
	/**
	 * Holds content text across characters calls; it is emptied at every start tag, so it starts
	 * empty when content opens.
	 */
	StringBuilder sb = new StringBuilder();
	public boolean response_code;
	public boolean content;

	static ServiceMessage serviceMessage;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Created when a document starts, so each parse that gets this far writes into a new
		// object.
		serviceMessage = new ServiceMessage();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		sb.setLength(0);
		String nameMatch = localName;
		if (nameMatch.equals("response_code"))
			response_code = true;
		if (nameMatch.equals("content"))
			content = true;
	}

	// 处理标签之间夹杂的文本
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (response_code) {
			text = new String(ch, start, length);// start为字符开始的位置，length为长度
			// parseInt is applied to the raw chunk, so a code with surrounding whitespace throws,
			// and the parse stops.
			serviceMessage.setRtnCode(Integer.parseInt(text));
		}
		if (content) {
			// Appending lets content that arrives in several calls build up whole; the setter
			// receives the longer text each time.
			text = sb.append(ch, start, length).toString();// start为字符开始的位置，length为长度
			serviceMessage.setMessage(text);
		}

	}

	// 结束标签
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		String nameMatch = localName;
		if (nameMatch.equals("response_code"))
			response_code = false;
		if (nameMatch.equals("content"))
			content = false;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public static ServiceMessage getServiceMessage(String response) {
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
			DefaultHandler dh = new SaxServiceMessage();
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

		// Returns whatever the static field holds after parsing, including a partly filled message
		// when the parse stopped with an error.
		return serviceMessage;
	}

}
