/*
 * Turns a Base64-encoded XML reply listing flight orders into an AirplaneMyPlaneOrderList with
 * paging values and one AirplaneMyPlaneListItem per actOrder. getAirplaneMyPlaneOrderList decodes
 * the text and parses it through a fresh handler, with external entities off where supported.
 * startElement raises flags, characters writes text while a flag is up, and endElement lowers
 * them. Paging and item tags count only inside actOrders, and item fields only inside actOrder.
 * The result and the list under construction are static, and any exception yields null.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.AirplaneMyPlaneOrderList;
import com.zenrodor.model.xmlparse.itom.AirplaneMyPlaneListItem;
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

public class SaxAirplaneMyOrderList extends DefaultHandler {
	// 创建保存数据对象
	static AirplaneMyPlaneOrderList airLineOrderList = null;

	/**
	 * Created when actOrders opens, appended to at each actOrder end, and set on the result when
	 * actOrders closes. If a reply has no actOrders element, setList is not called for that parse.
	 */
	static List<AirplaneMyPlaneListItem> _list = null;
	/**
	 * Item being filled between the opening and closing of actOrder.
	 */
	AirplaneMyPlaneListItem airLineOrderInfo = null;

	boolean isReturncode = false;
	boolean isCount;
	boolean isLimit;
	boolean isPage;
	boolean isPages;
	boolean isActOrder;
	boolean isAirId;
	boolean isAirStation;
	boolean isStartTime;
	boolean isAirCode;
	boolean isFlightNO;
	boolean isPrice;
	boolean isStatus;
	boolean isActOrders;
	/**
	 * Cleared at every start tag. All seven item fields append to it, so split text such as "ab"
	 * then "cd" is stored as "abcd".
	 */
	StringBuilder fieldText = new StringBuilder();


	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		airLineOrderList = new AirplaneMyPlaneOrderList();
System.out.println("11111111111");
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		fieldText.setLength(0);
		String tag = localName;
		if (tag.equals("returncode")) {
			isReturncode = true;
		}

		if (tag.equals("actOrders")) {
			isActOrders = true;
			// A fresh list each time actOrders opens.
			_list = new ArrayList<>();
		}
		// count, limit, page and pages outside actOrders raise no flag.
		if (isActOrders) {
			if (tag.equals("count")) {
				isCount = true;
			}
			if (tag.equals("limit")) {
				isLimit = true;
			}
			if (tag.equals("page")) {
				isPage = true;
			}
			if (tag.equals("pages")) {
				isPages = true;
			}	
			if (tag.equals("actOrder")) {
				isActOrder = true;
				airLineOrderInfo = new AirplaneMyPlaneListItem(); 
			}
			if (isActOrder) {
				if (tag.equals("air_id"))
					isAirId = true;

				if (tag.equals("air_station"))
					isAirStation = true;

				if (tag.equals("start_time"))
					isStartTime = true;

				if (tag.equals("aircode"))
					isAirCode = true;

				if (tag.equals("flight_no"))
					isFlightNO = true;
				if (tag.equals("price"))
					isPrice = true;

				if (tag.equals("status"))
					isStatus = true;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			String text = new String(ch, start, length);
			// Non-numeric text makes parseInt throw, and the getter then returns null.
			airLineOrderList.setRtnCode(Integer.parseInt(text));
		}

		if (isCount) {
			String text = new String(ch, start, length);
			// Paging values are copied from the current characters call alone. The item fields, by
			// contrast, accumulate in fieldText.
			airLineOrderList.setCount(text);
		}
		if (isLimit) {
			String text = new String(ch, start, length);
			airLineOrderList.setLimit(text);
		}
		if (isPage) {
			String text = new String(ch, start, length);
			airLineOrderList.setPage(text);
		}
		if (isPages) {
			String text = new String(ch, start, length);
			airLineOrderList.setPages(text);
		}
		if (isAirId) {
			String text = fieldText.append(ch, start, length).toString();
			airLineOrderInfo.setAirId(text);
		}
		if (isAirStation) {
			String text = fieldText.append(ch, start, length).toString();
			airLineOrderInfo.setAirStation(text);
		}
		if (isStartTime) {
			String text = fieldText.append(ch, start, length).toString();
			airLineOrderInfo.setStartTime(text);
		}
		if (isAirCode) {
			String text = fieldText.append(ch, start, length).toString();
			airLineOrderInfo.setAirCode(text);
		}
		if (isFlightNO) {
			String text = fieldText.append(ch, start, length).toString();
			airLineOrderInfo.setFlightNO(text);
		}
		if (isPrice) {
			String text = fieldText.append(ch, start, length).toString();
			airLineOrderInfo.setPrice(text);
		}
		if (isStatus) {
			String text = fieldText.append(ch, start, length).toString();
			airLineOrderInfo.setStatus(text);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String tag = localName;
		if (tag.equals("returncode")) {
			isReturncode = false;
		}

		if (tag.equals("actOrders")) {
			isActOrders = false;
			// Hands over the list after the flag is lowered, so the nested checks below are
			// skipped for this tag.
			airLineOrderList.setList(_list);
		}
		if(isActOrders){
			if (tag.equals("count")) {
				isCount = false;
			}
			if (tag.equals("limit")) {
				isLimit = false;
			}
			if (tag.equals("page")) {
				isPage = false;
			}
			if (tag.equals("pages")) {
				isPages = false;
			}	
			if (tag.equals("actOrder")) {
				isActOrder = false;
				// Closing actOrder stores the item, so three actOrder blocks give three items in
				// document order.
				_list.add(airLineOrderInfo);
			}
			if (isActOrder) {
				if (tag.equals("air_id"))
					isAirId = false;

				if (tag.equals("air_station"))
					isAirStation = false;

				if (tag.equals("start_time"))
					isStartTime = false;

				if (tag.equals("aircode"))
					isAirCode = false;

				if (tag.equals("flight_no"))
					isFlightNO = false;
				if (tag.equals("price"))
					isPrice = false;

				if (tag.equals("status"))
					isStatus = false;
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public static AirplaneMyPlaneOrderList getAirplaneMyPlaneOrderList(
			String response) {
		System.out.println("3333333333333");
		// 创建SAXParserFactory对象
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// 创建SAXParser对象
			SAXParser parser = factory.newSAXParser();
			// 从parser对象中取出xmlreader对象
			XMLReader xr = parser.getXMLReader();
			// 禁止解析外部实体
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// 解析器不支持该特性时沿用默认设置
			}
			// 创建DefaultHandelr对象
			DefaultHandler handler = new SaxAirplaneMyOrderList ();
			// 将handler对象注给xr
			xr.setContentHandler(handler);
			ByteArrayInputStream is;

			// 解码Base64响应并包装为输入源
			is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");

			// Callbacks run during this call, so on return airLineOrderList holds this reply's
			// values.
			xr.parse(in);

		} catch (Exception e) {
			// Failures are printed and not rethrown. The caller gets null.
			e.printStackTrace();
			// The static airLineOrderList keeps whatever the failed parse put in it. Only the
			// return value signals the failure.
			return null;
		}

		return airLineOrderList;
	}
}
