package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.GameBalancePayResult;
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
 * 游戏余额卡充值,SAX解析返回的用户信息
 */
class SaxGameBalancePayResult extends DefaultHandler {
	/**
	 * Refers to the result of the most recent call that parsed. Each call parses into its own object
	 * and returns that, so a field missing from a later response is not taken from an earlier one.
	 */
	static GameBalancePayResult gameBalancePay = new GameBalancePayResult();
	private final GameBalancePayResult result = new GameBalancePayResult();
	boolean isReturncode = false;
	boolean isUser_id = false;
	boolean isMoney = false;
	boolean isOrder_id = false;
	String text;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String _tag = null;
		_tag = localName;
		if (_tag.equals("returncode")) {
			isReturncode = true;
		}
		if (_tag.equals("user_id")) {
			isUser_id = true;
		}
		if (_tag.equals("money")) {
			isMoney = true;
		}
		if (_tag.equals("order_id")) {
			isOrder_id = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// parseInt gets untrimmed text, so a code with whitespace or letters throws. That ends the
		// parse, and getGameBalancePayResultResponseObject catches the exception.
		if (isReturncode) {
			text = new String(ch, start, length);
			result.setReturncode(Integer.parseInt(text));
		}
		if (isUser_id) {
			text = new String(ch, start, length);
			result.setUserId(text);
		}

		if (isMoney) {
			text = new String(ch, start, length);
			result.setMoney(text);
		}
		if (isOrder_id) {
			text = new String(ch, start, length);
			result.setOrderId(text);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String _tag = null;
		_tag = localName;
		if (_tag.equals("returncode")) {
			isReturncode = false;
		}
		if (_tag.equals("user_id")) {
			isUser_id = false;
		}

		if (_tag.equals("money")) {
			isMoney = false;
		}
		
		if (_tag.equals("order_id")) {
			isOrder_id = false;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Decodes the Base64 response and parses it as UTF-8 with external entities off. Failures are
	 * printed, not thrown, and give null.
	 */
	public static GameBalancePayResult getGameBalancePayResultResponseObject(
			String response) {

		SaxGameBalancePayResult handler = new SaxGameBalancePayResult();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// external entities are not resolved
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(
					Base64.decode(response));
			InputSource in = new InputSource(is);

			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			// Errors are printed and the caller receives null.
			e.printStackTrace();
			return null;
		}
		gameBalancePay = handler.result;
		return handler.result;
	}
}
