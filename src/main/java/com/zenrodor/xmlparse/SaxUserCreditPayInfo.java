/*
 * Turns a Base64-encoded XML reply into a UserCredityPayInfo by decoding it and running a SAX
 * parse with this class as the content handler. The static entry point builds a fresh handler for
 * each call, so flags, buffer and result are never shared between calls. During the parse,
 * startElement raises the flag for a known element name and clears the shared text buffer.
 * characters then appends each text chunk and passes the running text to the matching setter, and
 * endElement lowers the flag. Any exception while decoding or parsing discards the result, and the
 * caller gets null.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.UserCredityPayInfo;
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

class SaxUserCreditPayInfo extends DefaultHandler
{
	/**
	 * Each handler, and so each parse, fills its own result object.
	 */
	UserCredityPayInfo userCredityPayInfo = new UserCredityPayInfo();
	/**
	 * There is one flag per recognised element name; startElement raises it and endElement lowers
	 * it for the same name, and while it is up, characters routes text to that field's setter.
	 */
	boolean isReturncode = false;
	boolean isCreditPayId = false;
	boolean isGoodsId = false;
	boolean isGoodsNum = false;
	boolean isGoodsPrice = false;
	boolean isUserId = false;
	boolean isBankName = false;
	boolean isCardDate = false;
	boolean isCardYear = false;
	boolean isCardMonth = false;
	boolean isUserName = false;
	boolean isUserPhone = false;
	boolean isUserAddress = false;
	boolean isZipcode = false;
	boolean isUserReal = false;
	boolean isUserSex = false;
	boolean isUserAge = false;
	boolean isBill = false;
	boolean isBillType = false;
	boolean isBillTitle = false;
	boolean isTime = false;
	boolean isFrom = false;

	/**
	 * Snapshot of the buffer taken in each branch of characters just before calling the setter.
	 */
	String text;
	/**
	 * Collects an element's text across chunks, because a parser may split one text node into
	 * several characters calls.
	 */
	StringBuilder sb = new StringBuilder();

	public void startDocument() throws SAXException
	{
		super.startDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		// Clearing here, and not in endElement, means each new element's text starts from an empty
		// buffer.
		sb.setLength(0);
		// Names are matched against the localName argument, not qName, exactly and
		// case-sensitively.
		String nameMatch = localName;
		if (nameMatch.equals("returncode"))
			isReturncode = true;
		if (nameMatch.equals("creditpay_id"))
			isCreditPayId = true;
		if (nameMatch.equals("goods_id"))
			isGoodsId = true;
		if (nameMatch.equals("goods_num"))
			isGoodsNum = true;
		if (nameMatch.equals("goods_price"))
			isGoodsPrice = true;
		if (nameMatch.equals("user_id"))
			isUserId = true;
		if (nameMatch.equals("bank_name"))
			isBankName = true;
		if (nameMatch.equals("card_date"))
			isCardDate = true;
		if (nameMatch.equals("card_year"))
			isCardYear = true;
		if (nameMatch.equals("card_month"))
			isCardMonth = true;
		if (nameMatch.equals("user_name"))
			isUserName = true;
		if (nameMatch.equals("user_phone"))
			isUserPhone = true;
		if (nameMatch.equals("user_address"))
			isUserAddress = true;
		if (nameMatch.equals("zipcode"))
			isZipcode = true;
		if (nameMatch.equals("user_real"))
			isUserReal = true;
		if (nameMatch.equals("user_sex"))
			isUserSex = true;
		if (nameMatch.equals("user_age"))
			isUserAge = true;
		if (nameMatch.equals("is_bill"))
			isBill = true;
		if (nameMatch.equals("bill_type"))
			isBillType = true;
		if (nameMatch.equals("bill_title"))
			isBillTitle = true;
		if (nameMatch.equals("time"))
			isTime = true;
		if (nameMatch.equals("from"))
			isFrom = true;

	}

	/**
	 * Each raised flag stores the text gathered so far. Every setter replaces the value it held before.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		if (isReturncode)
		{
			// The buffer keeps earlier chunks, so a code split as "1" then "23" is first stored as
			// 1 and then replaced by 123.
			text = sb.append(ch, start, length).toString();
			// Non-numeric text throws NumberFormatException, which ends the whole parse, and the
			// caller gets null.
			userCredityPayInfo.setRtnCode(Integer.parseInt(text));
		}
		// String fields take the text unchanged, including any whitespace inside the element.
		if (isCreditPayId)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setCreditpayId(text);
		}
		if (isGoodsId)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setGoodsId(text);
		}
		if (isGoodsNum)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setGoodsNum(text);
		}
		if (isGoodsPrice)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setGoodsPrice(text);
		}
		if (isUserId)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setUserId(text);
		}
		if (isBankName)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setBankName(text);
		}
		if (isCardDate)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setCardDate(text);
		}
		if (isCardYear)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setCardYear(text);
		}
		if (isCardMonth)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setCardMonth(text);
		}
		if (isUserName)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setUserName(text);
		}
		if (isUserPhone)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setUserPhone(text);
		}
		if (isUserAddress)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setUserAddress(text);
		}
		if (isZipcode)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setZipcode(text);
		}
		if (isUserReal)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setUserReal(text);
		}
		if (isUserSex)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setUserSex(text);
		}
		if (isUserAge)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setUserAge(text);
		}
		if (isBill)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setIsBill(text);
		}
		if (isBillType)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setBillType(text);
		}
		if (isBillTitle)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setBillTitle(text);
		}
		if (isTime)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setTime(text);
		}
		if (isFrom)
		{
			text = sb.append(ch, start, length).toString();
			userCredityPayInfo.setFrom(text);
		}
	}

	/**
	 * Lowering the flag stops later text, such as whitespace between elements, from overwriting
	 * the stored value; the buffer keeps its contents until the next startElement.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		super.endElement(uri, localName, qName);
		String nameMatch = localName;
		if (nameMatch.equals("returncode"))
			isReturncode = false;
		if (nameMatch.equals("creditpay_id"))
			isCreditPayId = false;
		if (nameMatch.equals("goods_id"))
			isGoodsId = false;
		if (nameMatch.equals("goods_num"))
			isGoodsNum = false;
		if (nameMatch.equals("goods_price"))
			isGoodsPrice = false;
		if (nameMatch.equals("user_id"))
			isUserId = false;
		if (nameMatch.equals("bank_name"))
			isBankName = false;
		if (nameMatch.equals("card_date"))
			isCardDate = false;
		if (nameMatch.equals("card_year"))
			isCardYear = false;
		if (nameMatch.equals("card_month"))
			isCardMonth = false;
		if (nameMatch.equals("user_name"))
			isUserName = false;
		if (nameMatch.equals("user_phone"))
			isUserPhone = false;
		if (nameMatch.equals("user_address"))
			isUserAddress = false;
		if (nameMatch.equals("zipcode"))
			isZipcode = false;
		if (nameMatch.equals("user_real"))
			isUserReal = false;
		if (nameMatch.equals("user_sex"))
			isUserSex = false;
		if (nameMatch.equals("user_age"))
			isUserAge = false;
		if (nameMatch.equals("is_bill"))
			isBill = false;
		if (nameMatch.equals("bill_type"))
			isBillType = false;
		if (nameMatch.equals("bill_title"))
			isBillTitle = false;
		if (nameMatch.equals("time"))
			isTime = false;
		if (nameMatch.equals("from"))
			isFrom = false;
	}

	public void endDocument() throws SAXException
	{
		super.endDocument();
	}

	/**
	 * Decodes a Base64 response and parses the resulting bytes as XML. It returns this call's
	 * object, or null if decoding or parsing fails.
	 */
	public static UserCredityPayInfo getUserCredityPayInfo(String response)
	{
		// A new handler per call gives each parse its own flags, buffer and result object.
		SaxUserCreditPayInfo handler = new SaxUserCreditPayInfo();
		try
		{
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// external entities are never loaded
			xmlReader.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					// Whatever the public or system id, the entity is read from an empty input, so
					// it contributes no text to the parse.
					return new InputSource(new StringReader(""));
				}
			});
			xmlReader.setContentHandler(handler);
			// The response must be Base64 text; the decoded bytes are the XML document itself.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource dataSource = new InputSource(inputStream);
			// The decoded bytes are read as UTF-8, which is named as this byte stream's encoding.
			dataSource.setEncoding("UTF-8");
			xmlReader.parse(dataSource);
		}
		catch (Exception e)
		{
			// Errors are printed and the caller receives null.
			e.printStackTrace();
			// The partly filled object is dropped, so fields set before the error never reach the
			// caller.
			handler.userCredityPayInfo = null;
		}
		// On success, elements absent from the XML leave their fields untouched by this parse.
		return handler.userCredityPayInfo;

	}
}
