/*
 * Reads a Base64-encoded XML message list into a StationLetter that holds paging values and a list
 * of Letter entries. getStationLetter creates a handler, decodes the input and runs a SAX parse;
 * startDocument resets the static result and the letter list. startElement and endElement raise
 * and lower one flag per tag name anywhere in the document, with no nesting checks. characters
 * stores trimmed text under each raised flag, and the first text chunk of each msg_id starts a new
 * Letter that the later fields fill.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.StationLetter;
import com.zenrodor.model.xmlparse.itom.Letter;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SaxStationLetter extends DefaultHandler {
	private boolean returncode, count, limit, page, pages, msg_id, title,
			status, sender_id, time;
	/**
	 * Holds the trimmed returncode text; startDocument does not reset it, so it keeps the last
	 * value seen by any parse, or "-1" if no parse has supplied one.
	 */
	static String return_code = "-1";
	Letter letter;
	List<Letter> letterList;
	/**
	 * The result of the latest parse, replaced in startDocument and returned by getStationLetter.
	 */
	static StationLetter stationLetter;

	String s = null;
	/**
	 * Joins msg_id or title text across characters calls; because it is cleared at every start
	 * tag, an empty buffer marks the first chunk of an element.
	 */
	StringBuilder sb = new StringBuilder();

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		stationLetter = new StationLetter();
		letterList = new ArrayList<Letter>();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		sb.setLength(0);
		if (localName.equals("returncode")) {
			returncode = true;
		}
		if (localName.equals("count")) {
			count = true;
		}
		if (localName.equals("limit")) {
			limit = true;
		}
		if (localName.equals("page")) {
			page = true;
		}
		if (localName.equals("pages")) {
			pages = true;
		}
		if (localName.equals("msg_id")) {
			msg_id = true;
		}
		if (localName.equals("title")) {
			title = true;
		}
		if (localName.equals("status")) {
			status = true;
		}
		if (localName.equals("sender_id")) {
			sender_id = true;
		}
		if (localName.equals("time")) {
			time = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// ch.length is the size of the parser's buffer, not of this chunk; every value is trimmed,
		// so surrounding whitespace is dropped.
		if (returncode && ch.length > 0) {
			s = new String(ch, start, length).trim();
			return_code = s;
		}
		if (count && ch.length > 0) {
			s = new String(ch, start, length).trim();
			stationLetter.setCount(s);
		}
		if (limit && ch.length > 0) {
			s = new String(ch, start, length).trim();
			stationLetter.setLimit(s);
		}
		if (page && ch.length > 0) {
			s = new String(ch, start, length).trim();
			stationLetter.setPage(s);
		}
		if (pages && ch.length > 0) {
			s = new String(ch, start, length).trim();
			stationLetter.setPages(s);
		}
		if (msg_id && ch.length > 0) {
			// A new Letter starts at the first piece of each msg_id text, so msg_id must precede
			// title, status, sender_id and time in every letter. If it does not, those fields go
			// onto the previous letter, or throw NullPointerException when no letter exists yet.
			if (sb.length() == 0) {
				letter = new Letter();
				letterList.add(letter);
				// Passes the same list every time, so the StationLetter always holds every letter
				// added so far.
				stationLetter.setLetter(letterList);
			}
			// Example: msg_id text arriving as "12" then "34" creates one Letter on "12" while sb
			// is empty, then appends to give "1234", which replaces "12".
			s = sb.append(ch, start, length).toString().trim();
			letter.setMsg_id(s);
		}
		if (title && ch.length > 0) {
			s = sb.append(ch, start, length).toString().trim();
			letter.setTitle(s);
		}
		if (status && ch.length > 0) {
			// status, sender_id and time bypass sb, so each keeps only the trimmed text of its
			// latest chunk.
			s = new String(ch, start, length).trim();
			letter.setStatus(s);
		}
		if (sender_id && ch.length > 0) {
			s = new String(ch, start, length).trim();
			letter.setSender_id(s);
		}
		if (time && ch.length > 0) {
			s = new String(ch, start, length).trim();
			letter.setTime(s);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("returncode")) {
			returncode = false;
		}
		if (localName.equals("count")) {
			count = false;
		}
		if (localName.equals("limit")) {
			limit = false;
		}
		if (localName.equals("page")) {
			page = false;
		}
		if (localName.equals("pages")) {
			pages = false;
		}
		if (localName.equals("msg_id")) {
			msg_id = false;
		}
		if (localName.equals("title")) {
			title = false;
		}
		if (localName.equals("status")) {
			status = false;
		}
		if (localName.equals("sender_id")) {
			sender_id = false;
		}
		if (localName.equals("time")) {
			time = false;
		}
	}

	/**
	 * Returns the StationLetter filled by this parse, or null if decoding or parsing threw.
	 */
	public static StationLetter getStationLetter(String response) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser(); // 获得实例
			XMLReader xr = parser.getXMLReader();
			// 不处理外部实体
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DefaultHandler myHandler = new SaxStationLetter();
			xr.setContentHandler(myHandler); // 为当前处理对象设置处理类

			/* 把返回的数据解码并转化为输入流 */
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");

			xr.parse(in); // 解析xml文档
		} catch (Exception e) {
			// Errors are printed, and null is returned instead of a partly filled or earlier result.
			e.printStackTrace();
			return null;
		}
		return stationLetter;
	}

}
