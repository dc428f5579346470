/*
 * Parses the bytes Base64.decode returns for a reply into a CreditPay holding a return code, a
 * message, a list of integer stage numbers and a list of bank names. getCreditPay replaces the
 * static result and lets a new handler fill it as SAX reports elements and text. num is read only
 * inside stage_num, and bank only inside banks, because their flags are set only while the parent
 * flag is set.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.CreditPay;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class SaxCreditPay extends DefaultHandler {
	String str;
	boolean isReturncode;
	boolean isMessage;
	boolean isStageNum;
	boolean isNum;
	boolean isBanks;
	boolean isBank;
	/**
	 * Replaced with a fresh object at the start of every call, so a field absent from a reply
	 * does not keep the value from an earlier one.
	 */
	static CreditPay creditPay = new CreditPay();
	ArrayList<Integer> stageList;
	ArrayList<String> bankList;
	/**
	 * Gathers one bank's text across characters calls; a new builder starts at each bank start
	 * tag.
	 */
	StringBuilder bankText;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equals("returncode")) {
			isReturncode = true;
		}
		if (localName.equals("message")) {
			isMessage = true;
		}
		if (localName.equals("stage_num")) {
			isStageNum = true;
			stageList = new ArrayList<Integer>();
		}
		if (isStageNum) {
			if (localName.equals("num")) {
				isNum = true;
			}
		}
		if (localName.equals("banks")) {
			isBanks = true;
			bankList = new ArrayList<String>();
		}
		if (isBanks) {
			if (localName.equals("bank")) {
				isBank = true;
				bankText = new StringBuilder();
			}
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// returncode and num text go to Integer.parseInt as they are. Whitespace or non-digits
		// throw and stop the parse, and getCreditPay returns the object as filled so far.
		if (isReturncode) {
			str = new String(ch, start, length);
			creditPay.setRtnCode(Integer.parseInt(str));
		}

		if (isMessage) {
			str = new String(ch, start, length);
			creditPay.setMessage(str);
		}
		// Each characters call inside num adds one list entry.
		if (isNum) {
			str = new String(ch, start, length);
			stageList.add(Integer.parseInt(str));
		}
		if (isBank) {
			str = new String(ch, start, length);
			bankText.append(str);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		if (localName.equals("returncode")) {
			isReturncode = false;
		}
		if (localName.equals("message")) {
			isMessage = false;
		}

		if (localName.equals("stage_num")) {
			isStageNum = false;
			// Lists are attached only at their end tags, so a reply without stage_num or banks
			// leaves that list unset.
			creditPay.setNumList(stageList);
		}
		if (isStageNum) {
			if (localName.equals("num")) {
				isNum = false;
			}
		}
		if (localName.equals("banks")) {
			isBanks = false;
			
			creditPay.setBankList(bankList);
		}
		if (isBanks) {
			if (localName.equals("bank")) {
				isBank = false;
				// Empty bank elements add nothing: <bank></bank> leaves bankList unchanged.
				if (bankText.length() > 0) {
					bankList.add(bankText.toString());
				}
			}
		}

	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public static CreditPay getCreditPay(String response) {
		// The reset comes before the try, so even a call that fails during setup returns a new
		// object and not the previous result.
		creditPay = new CreditPay();
		try {
			SAXParserFactory saxpf = SAXParserFactory.newInstance();
			SAXParser saxp = saxpf.newSAXParser();
			XMLReader xr = saxp.getXMLReader();
			// 禁止解析外部实体
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// 解析器不支持这些特性
			}
			DefaultHandler dh = new SaxCreditPay();
			xr.setContentHandler(dh);
			ByteArrayInputStream br = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource is = new InputSource(br);
			is.setEncoding("UTF-8");
			xr.parse(is);
		} catch (Exception e) {
			// Exceptions are printed and swallowed.
			e.printStackTrace();
		}
		return creditPay;
	}

}
