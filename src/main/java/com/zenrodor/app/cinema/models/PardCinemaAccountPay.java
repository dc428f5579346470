/*
 * Parses an account payment reply into a return code, transaction code, cinema id and date. The
 * pull parser is walked once, and each recognised tag's text is read with nextText and converted
 * to its field type. End tags and text events are skipped. On any exception the stack trace is
 * printed and the object is returned holding whatever fields were set before the failure.
 */
package com.zenrodor.app.cinema.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PardCinemaAccountPay implements Serializable {
	private static final long serialVersionUID = -319230167313114347L;
	/**
	 * Stays 0 when no returncode tag is present.
	 */
	public int retrunCode;
	public String transCode;
	/**
	 * Boxed, so it stays null when no cinema_id tag is present.
	 */
	public Long cinemaId;
	public Date date;
	public static PardCinemaAccountPay parserCinemaAccountPayXml(String xml) {
		PardCinemaAccountPay pardCinemaAccountPay = new PardCinemaAccountPay();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(new ByteArrayInputStream(xml
					.getBytes())));

			int eventCode = parser.getEventType();
			String localName = null;
			 while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					localName = parser.getName();
					if ("returncode".equalsIgnoreCase(localName)) {
						String returnCode = parser.nextText();
						// An empty element yields an empty string, which makes Integer.parseInt
						// throw and ends parsing at this tag.
						returnCode = returnCode == null ? "0" : returnCode;
						pardCinemaAccountPay.retrunCode = Integer.parseInt(returnCode);
					}
					if ("transcode".equalsIgnoreCase(localName)) {
						String transcode = parser.nextText();
						transcode = transcode ==null ? "":transcode;
						pardCinemaAccountPay.transCode = transcode;
					}
					if ("cinema_id".equalsIgnoreCase(localName)) {
						String cinemaId = parser.nextText();
						cinemaId = cinemaId == null ? "0": cinemaId;
						pardCinemaAccountPay.cinemaId = Long.parseLong(cinemaId);
					}
					if ("date".equalsIgnoreCase(localName)) {
						String stringDate = parser.nextText();
						if(stringDate!=null){
							// The date text must be eight digits, year then month then day.
							// Anything parse cannot read throws ParseException, and the tags after
							// it are not read.
							DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
							Date date = dateFormat.parse(stringDate);
							pardCinemaAccountPay.date = date;
						}
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventCode = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pardCinemaAccountPay;
	}
}
