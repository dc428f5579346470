/*
 * Converts an XML response string into a ShopComment with header fields, shop id, comment count, a
 * list of Appraise entries and signature. The pull parser is walked once, and header fields take
 * the latest matching element. Each appraise element opens a fresh Appraise that collects sname,
 * date and content until its end tag adds it to the list. The list is attached only after the
 * whole document parses.
 */
package com.zenrodor.app.discount.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 商家评论
 */
public class ShopComment implements Serializable {
	private static final long serialVersionUID = -361684029830946768L;

	// 请求参数id
	public Long reqId;

	public int responseCode; // 返回码

	public String responseMsg; // 返回信息

	public Long shopId; // 所要查询的商家id

	public int count; // 该商家评论信息的数量

	public List<Appraise> appraises; // 评论

	public String sign; // xml内容签名

	public static ShopComment parserShopCommentXml(String xmlString) {
		ShopComment comment = new ShopComment();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes())));
			int eventType = xmlPullParser.getEventType();
			List<Appraise> appraises = new ArrayList<Appraise>();
			// Any sname, date or content found before the first appraise element is stored in this
			// instance, which the first appraise start tag then replaces.
			Appraise appraise = new Appraise();
			while (eventType != xmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if ("req_id".equalsIgnoreCase(name)) {
						String str = xmlPullParser.nextText();
						if (str == null) {
							str = "0";
						}
						comment.reqId = Long.parseLong(str);
					}
					if ("response_code".equalsIgnoreCase(name)) {
						String str = xmlPullParser.nextText();
						if (str == null) {
							str = "0";
						}
						comment.responseCode = Integer.parseInt(str);
					}
					if ("response_msg".equalsIgnoreCase(name)) {
						String str = xmlPullParser.nextText();
						if (str == null) {
							str = "";
						}
						comment.responseMsg = str;
					}
					if ("shopid".equalsIgnoreCase(name)) {
						String str = xmlPullParser.nextText();
						if (str == null) {
							str = "0";
						}
						comment.shopId = Long.parseLong(str);
					}
					if ("count".equalsIgnoreCase(name)) {
						String str = xmlPullParser.nextText();
						if (str == null) {
							str = "0";
						}
						// count is taken from the element as sent, not from the number of appraise
						// entries parsed.
						comment.count = Integer.parseInt(str);
					}
					if ("appraise".equalsIgnoreCase(name)) {
						appraise = new Appraise();
					}
					// After an appraise closes, appraise is null, so sname, date or content
					// outside any appraise element are skipped.
					if (appraise != null) {
						if ("sname".equalsIgnoreCase(name)) {
							String str = xmlPullParser.nextText();
							if (str == null) {
								str = "";
							}
							appraise.sname = str;
						}
						if ("date".equalsIgnoreCase(name)) {
							String str = xmlPullParser.nextText();
							if (str == null) {
								str = "";
							}
							appraise.date = str;
						}
						if ("content".equalsIgnoreCase(name)) {
							String str = xmlPullParser.nextText();
							if (str == null) {
								str = "";
							}
							appraise.content = str;
						}
					}
					if ("sign".equalsIgnoreCase(name)) {
						comment.sign = xmlPullParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("appraise".equalsIgnoreCase(xmlPullParser.getName())) {
						// Adding and then nulling means each Appraise is stored once, and later
						// stray fields cannot alter it.
						appraises.add(appraise);
						appraise = null;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
			// A parse failure skips this line, so appraises stays null; a document without
			// appraise elements gives an empty list.
			comment.appraises = appraises;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comment;
	}
}
