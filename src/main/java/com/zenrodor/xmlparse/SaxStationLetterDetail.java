/*
 * Reads a Base64-encoded XML response for one message into a single StationLetterDetail.
 * getStationLetterDetail builds a SAX reader with external entities switched off and a new
 * handler, then decodes the input and parses it. startDocument replaces the static result object.
 * Flags go up and down by tag name anywhere in the document, and characters writes the trimmed
 * text under each raised flag into the one result object. title and msg keep their own builders,
 * so their text is joined when it arrives in several pieces.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.StationLetterDetail;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SaxStationLetterDetail extends DefaultHandler {
	private boolean returncode, station_letters, station_letter, msg_id, title,
			msg, status, sender_id, time;
	/**
	 * Holds the trimmed returncode text; startDocument does not reset it, so it keeps the last
	 * value seen by any parse, or "-1" if no parse has supplied one.
	 */
	static String return_code = "-1";
	/**
	 * Created in startDocument and returned by getStationLetterDetail; it is not cleared when an
	 * exception occurs.
	 */
	static StationLetterDetail stationLetterDetails;

	String s = null;
	/**
	 * Each builder is cleared only at its own start tag, so msg chunks "Hello" and " world" store
	 * "Hello" and then "Hello world".
	 */
	StringBuilder msgText = new StringBuilder();
	StringBuilder titleText = new StringBuilder();

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		stationLetterDetails = new StationLetterDetail();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("returncode")) {
			returncode = true;
		}
		if (localName.equals("station_letters")) {
			station_letters = true;
		}
		if (localName.equals("station_letter")) {
			station_letter = true;
		}
		if (localName.equals("msg_id")) {
			msg_id = true;
		}
		if (localName.equals("title")) {
			title = true;
			titleText.setLength(0);
		}
		if (localName.equals("msg")) {
			msg = true;
			msgText.setLength(0);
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

		if (returncode && ch.length > 0) {
			s = new String(ch, start, length).trim();
			return_code = s;
		}
		// station_letters and station_letter stay raised until their end tags, so any text chunk
		// inside them, including text of nested elements, also reaches their setters.
		if (station_letters && ch.length > 0) {
			s = new String(ch, start, length).trim();
			stationLetterDetails.setStation_letters(s);
		}
		if (station_letter && ch.length > 0) {
			s = new String(ch, start, length).trim();
			stationLetterDetails.setStation_letter(s);
		}
		if (msg_id && ch.length > 0) {
			s = new String(ch, start, length).trim();
			stationLetterDetails.setMsg_id(s);
		}
		if (title && ch.length > 0) {
			s = titleText.append(ch, start, length).toString().trim();
			stationLetterDetails.setTitle(s);
		}
		if (msg && ch.length > 0) {
			s = msgText.append(ch, start, length).toString().trim();
			stationLetterDetails.setMsg(s);
		}
		if (status && ch.length > 0) {
			// Fields without a builder keep only the trimmed text of their latest chunk.
			s = new String(ch, start, length).trim();
			stationLetterDetails.setStatus(s);
		}
		if (sender_id && ch.length > 0) {
			s = new String(ch, start, length).trim();
			stationLetterDetails.setSender_id(s);
		}
		if (time && ch.length > 0) {
			s = new String(ch, start, length).trim();
			stationLetterDetails.setTime(s);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("returncode")) {
			returncode = false;
		}
		if (localName.equals("station_letters")) {
			station_letters = false;
		}
		if (localName.equals("station_letter")) {
			station_letter = false;
		}
		if (localName.equals("msg_id")) {
			msg_id = false;
		}
		if (localName.equals("title")) {
			title = false;
		}
		if (localName.equals("msg")) {
			msg = false;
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
	 * On exception the stack trace is printed and the static object is still returned: a partly
	 * filled one if parsing had started, or else the previous call's result, which is null before
	 * any parse.
	 */
	public static StationLetterDetail getStationLetterDetail(String response) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser(); // 获得实例
			XMLReader xr = parser.getXMLReader();
			// 不处理外部实体
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DefaultHandler myHandler = new SaxStationLetterDetail();
			xr.setContentHandler(myHandler); // 为当前处理对象设置处理类

			/* 把返回的数据解码并转化为输入流 */
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");

			// Parsing runs the handler callbacks, which fill stationLetterDetails before this
			// method returns it.
			xr.parse(in); // 解析xml文档
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stationLetterDetails;
	}

}
