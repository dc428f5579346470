/*
 * Decodes a Base64 response, parses it as XML with SAX and fills an AddCreditPayInfo from the text
 * of the returncode, order_id and creditpay_id elements. The synchronized static getter replaces
 * the shared static result, then a new handler instance writes into it from characters while the
 * matching flag is set; startElement raises the flag and endElement lowers it. On any failure the
 * getter returns null rather than a partial result.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.AddCreditPayInfo;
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
 * 该类为下单返回
 * 
 * @Class Name SaxAddCreditPayInfo
 */
class SaxAddCreditPayInfo extends DefaultHandler {

	/** 该类返回值 */
	static AddCreditPayInfo addCreditPayInfo = new AddCreditPayInfo();
	/**
	 * Holds the last text chunk seen; each characters call overwrites it.
	 */
	String value;// Last Node Value;

	/** 用于判断各属性 */
	boolean isReturncode, isOrderId, isCreditPay;

	// /////////////////////////////////////////////////
	// 文档解析开始
	// /////////////////////////////////////////////////
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	// ////////////////////////////////////////////
	// startElement解析节点
	// ////////////////////////////////////////////
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String nameMatch = localName;

		if (nameMatch.equals("returncode")) {
			isReturncode = true;
		}
		if (nameMatch.equals("order_id")) {
			isOrderId = true;
		}
		// The flags are independent, so text inside nested matching elements would set more than
		// one field.
		if (nameMatch.equals("creditpay_id")) {
			isCreditPay = true;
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
			// Non-numeric returncode text throws, which ends the parse; the getter then discards
			// the whole result.
			addCreditPayInfo.setRtnCode(Integer.parseInt(value));
		}
		if (isOrderId) {
			value = new String(ch, start, length);
			addCreditPayInfo.setOrderId(value);
		}
		if (isCreditPay) {
			value = new String(ch, start, length);
			// When text is split across several characters calls, only its last chunk is kept,
			// both here and for order_id.
			addCreditPayInfo.setCreditpayId(value);
		}
	}

	// /////////////////////////////////////////////////
	// endElement表示节点结束
	// ////////////////////////////////////////////////
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String nameMatch = localName;

		if (nameMatch.equals("returncode")) {
			isReturncode = false;
		}
		if (nameMatch.equals("order_id")) {
			isOrderId = false;
		}
		if (nameMatch.equals("creditpay_id")) {
			isCreditPay = false;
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
		// External entities resolve to empty text instead of being fetched.
		return new InputSource(new StringReader(""));
	}

	/**
	 * Returns a new instance for each call; calls run one at a time. Decode or parse failures print
	 * a stack trace and return null.
	 */
	public static synchronized AddCreditPayInfo getAddCreditPayInfo(String response) {
		// Reset first so the handler writes into a blank instance for this call.
		addCreditPayInfo = new AddCreditPayInfo();
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();

			XMLReader xr = parser.getXMLReader();

			DefaultHandler handler = new SaxAddCreditPayInfo();

			xr.setContentHandler(handler);
			xr.setEntityResolver(handler);

			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(
					response
					));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");

			xr.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
			// Discards any fields already set, so a failed parse never returns partial values.
			addCreditPayInfo = null;
		}
		return addCreditPayInfo;
	}
}
