/*
 * Decodes a Base64 response, parses the XML with SAX and copies the text of the returncode and
 * info_id elements into an AddAirUserInfoResult. The static getter resets a shared static result,
 * then runs a new handler instance whose callbacks write into that static field; synchronized
 * keeps two calls from using it at once. Boolean flags set in startElement and cleared in
 * endElement decide which field characters writes.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.AddAirUserInfoResult;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 该类为乘机人信息映射返回
 * @Class Name SaxAddAirUserInfoResult
 */
class SaxAddAirUserInfoResult extends DefaultHandler {

	/* 该类返回值 */
	static AddAirUserInfoResult addAirUserInfo = new AddAirUserInfoResult();
	/**
	 * Holds only the most recent text chunk; each characters call overwrites it.
	 */
	String value;// Last Node Value;

	/** 用于判断各属性 */
	boolean isInfoId, isReturncode;

	// ///////////////////////////////////////////////////
	// 文档解析开始
	// ///////////////////////////////////////////////////
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	// //////////////////////////////////////////////
	// startElement解析节点
	// //////////////////////////////////////////////
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String nameMatch = localName;

		if (nameMatch.equals("returncode")) {
			isReturncode = true;
		}
		if (nameMatch.equals("info_id")) {
			isInfoId = true;
		}
	}

	/**
	 * 用于解析每个节点属性值
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			value = new String(ch, start, length);
			// Non-numeric text throws NumberFormatException, which stops the parse; the getter
			// prints it and returns what was filled before.
			addAirUserInfo.setRtnCode(Integer.parseInt(value));
		}
		if (isInfoId) {
			value = new String(ch, start, length);
			// If the parser splits the text into several chunks, only the last one is kept.
			addAirUserInfo.setInfoId(value);
		}
	}

	// ///////////////////////////////////////////////
	// endElement表示节点结束
	// //////////////////////////////////////////////
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String nameMatch = localName;

		if (nameMatch.equals("returncode")) {
			isReturncode = false;
		}
		if (nameMatch.equals("info_id")) {
			isInfoId = false;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * 外部实体一律解析为空内容
	 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		// Every external entity reference resolves to empty text, so nothing outside the response
		// is read.
		return new InputSource(new StringReader(""));
	}

	/**
	 * Each call runs alone and fills a fresh result instance, so no values carry over from an
	 * earlier call. Decode or parse failures only print a stack trace.
	 */
	public static synchronized AddAirUserInfoResult getAddAirUserInfoResult(String response) {
		// Replaced before parsing so the handler callbacks fill a blank result.
		addAirUserInfo = new AddAirUserInfoResult();
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();

			XMLReader xr = parser.getXMLReader();

			DefaultHandler handler = new SaxAddAirUserInfoResult();

			xr.setContentHandler(handler);
			xr.setEntityResolver(handler);

			// The response must be Base64; the decoded bytes are then parsed as UTF-8 XML.
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(
					response
					));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");

			xr.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addAirUserInfo;
	}
}
