/*
 * Decodes a Base64 airline-search response and parses its XML with SAX into an
 * AirLineSearchResponse. The response holds the return code, the paging and route fields of the
 * airlines element, and one AirLineInfo per airline element. The response and the airline list are
 * static fields: startDocument creates the response, the airlines start tag creates the list, and
 * each airline start tag creates the current AirLineInfo. The matching end tags attach the list
 * and append each airline. Flags raised in startElement and lowered in endElement tell characters
 * which setter gets text, and fields inside airlines or airline are only matched while those
 * enclosing flags are set.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.AirLineSearchResponse;
import com.zenrodor.model.xmlparse.itom.AirLineInfo;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 该类为航线查询
 * 
 * @Class Name SaxAirLineSearch
 */
public class SaxAirLineSearch extends DefaultHandler {

	/** 该类返回值 */
	static AirLineSearchResponse airLineSearchResponse = null;
	/**
	 * Holds the airlines collected by the current parse; it is replaced at each airlines start tag
	 * and attached to the response when that element ends.
	 */
	static List<AirLineInfo> _list = null;
	/**
	 * The airline being filled between its start and end tags.
	 */
	AirLineInfo airLineInfo = null;

	/** 用于判断各属性 */
	boolean isReturncode, isAirlines, isCount, isLimit, isPage, isPages, isOrg,
			isDst, isDate, isAirline, isAirCompany, isFlightNO, isPlaneStyle,
			isMile, isBasePrice, isAirportTax, isFuelTax, isIsStop,
			isMinDisCount, isMinPrice, isMinPriceCabin, isMinStrategyNo,
			isDepDateTime, isArridateTime;
	/**
	 * Text buffer for the fields that join chunks; it is cleared at every start tag.
	 */
	StringBuilder sb = new StringBuilder();

	// /////////////////////////////////////////////////
	// 文档解析开始
	// /////////////////////////////////////////////////
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Created here rather than in the getter, so each parse starts from a new response, which
		// the getter later returns.
		airLineSearchResponse = new AirLineSearchResponse();
	}

	// ////////////////////////////////////////////
	// startElement解析节点
	// ////////////////////////////////////////////
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Clearing at each start tag keeps one element's text from leaking into the next joined
		// field.
		sb.setLength(0);
		String nameMatch = localName;

		if (nameMatch.equals("returncode")) {
			isReturncode = true;
		}
		if (nameMatch.equals("airlines")) {
			isAirlines = true;
			// A second airlines element would replace the list and drop the airlines gathered
			// before it.
			_list = new ArrayList<AirLineInfo>();
		}
		// Paging and route tags count only inside airlines; a count element elsewhere sets no
		// flag, and its text is ignored.
		if (isAirlines) {
			if (nameMatch.equals("count")) {
				isCount = true;
			}
			if (nameMatch.equals("limit")) {
				isLimit = true;
			}
			if (nameMatch.equals("page")) {
				isPage = true;
			}
			if (nameMatch.equals("pages")) {
				isPages = true;
			}
			if (nameMatch.equals("Org")) {
				isOrg = true;
			}
			if (nameMatch.equals("Dst")) {
				isDst = true;
			}
			if (nameMatch.equals("Date")) {
				isDate = true;
			}
			if (nameMatch.equals("airline")) {
				isAirline = true;
				airLineInfo = new AirLineInfo();
			}
			// Flight fields count only within an airline, so their text goes to the current
			// airLineInfo.
			if (isAirline) {
				if (nameMatch.equals("AirCompany")) {
					isAirCompany = true;
				}
				if (nameMatch.equals("FlightNO")) {
					isFlightNO = true;
				}
				if (nameMatch.equals("PlaneStyle")) {
					isPlaneStyle = true;
				}
				if (nameMatch.equals("Mile")) {
					isMile = true;
				}
				if (nameMatch.equals("BasePrice")) {
					isBasePrice = true;
				}
				if (nameMatch.equals("AirportTax")) {
					isAirportTax = true;
				}
				if (nameMatch.equals("FuelTax")) {
					isFuelTax = true;
				}
				if (nameMatch.equals("IsStop")) {
					isIsStop = true;
				}
				if (nameMatch.equals("MinDisCount")) {
					isMinDisCount = true;
				}
				if (nameMatch.equals("MinPrice")) {
					isMinPrice = true;
				}
				if (nameMatch.equals("MinPriceCabin")) {
					isMinPriceCabin = true;
				}
				if (nameMatch.equals("MinStrategyNo")) {
					isMinStrategyNo = true;
				}
				if (nameMatch.equals("DepDateTime")) {
					isDepDateTime = true;
				}
				if (nameMatch.equals("ArriDateTime")) {
					isArridateTime = true;
				}
			}
		}
	}

	/**
	 * 用于解析每个节点属性值
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text may arrive in several chunks. Org, Dst, AirCompany and PlaneStyle join them; other
		// fields keep only the last piece, and non-numeric returncode text throws and ends the parse.
		super.characters(ch, start, length);
		if (isReturncode) {
			String value = new String(ch, start, length);
			airLineSearchResponse.setRtnCode(Integer.parseInt(value));
		}
		if (isCount) {
			String value = new String(ch, start, length);
			airLineSearchResponse.setCount(value);
		}
		if (isLimit) {
			String value = new String(ch, start, length);
			airLineSearchResponse.setLimit(value);
		}
		if (isPage) {
			String value = new String(ch, start, length);
			airLineSearchResponse.setPage(value);
		}
		if (isPages) {
			String value = new String(ch, start, length);
			airLineSearchResponse.setPages(value);
		}
		if (isOrg) {
			String value = sb.append(ch, start, length).toString();
			airLineSearchResponse.setOrg(value);
		}
		if (isDst) {
			String value = sb.append(ch, start, length).toString();
			airLineSearchResponse.setDst(value);
		}
		if (isDate) {
			String value = new String(ch, start, length);
			airLineSearchResponse.setDate(value);
		}
		if (isAirCompany) {
			String value = sb.append(ch, start, length).toString();
			// airLineInfo is non-null here because AirCompany is flagged only inside an airline
			// element, which created it.
			airLineInfo.setAirCompany(value);
		}
		if (isFlightNO) {
			String value = new String(ch, start, length);
			airLineInfo.setFlightNO(value);
		}
		if (isPlaneStyle) {
			String value = sb.append(ch, start, length).toString();
			airLineInfo.setPlaneStyle(value);
		}
		if (isMile) {
			String value = new String(ch, start, length);
			airLineInfo.setMile(value);
		}
		if (isBasePrice) {
			String value = new String(ch, start, length);
			airLineInfo.setBasePrice(value);
		}
		if (isAirportTax) {
			String value = new String(ch, start, length);
			airLineInfo.setAirportTax(value);
		}
		if (isFuelTax) {
			String value = new String(ch, start, length);
			airLineInfo.setFuelTax(value);
		}
		if (isIsStop) {
			String value = new String(ch, start, length);
			airLineInfo.setIsStop(value);
		}
		if (isMinDisCount) {
			String value = new String(ch, start, length);
			airLineInfo.setMinDisCount(value);
		}
		if (isMinPrice) {
			String value = new String(ch, start, length);
			airLineInfo.setMinPrice(value);
		}
		if (isMinPriceCabin) {
			String value = new String(ch, start, length);
			airLineInfo.setMinPriceCabin(value);
		}
		if (isMinStrategyNo) {
			String value = new String(ch, start, length);
			airLineInfo.setMinStrategyNo(value);
		}
		if (isDepDateTime) {
			String value = new String(ch, start, length);
			airLineInfo.setLeaveDateTime(value);
		}
		if (isArridateTime) {
			String value = new String(ch, start, length);
			airLineInfo.setArriveDateTime(value);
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
			// The list is reset when returncode closes and set again only when airlines closes, so
			// a response with no airlines element has a null list.
			airLineSearchResponse.setList(null);
		}
		if (nameMatch.equals("airlines")) {
			isAirlines = false;
			// Attaches the list built since the airlines start tag; for example, three airline
			// elements give a list of size 3.
			airLineSearchResponse.setList(_list);
		}
		// isAirlines has already been cleared for the airlines tag itself, so this block handles
		// only tags nested inside it.
		if (isAirlines) {
			if (nameMatch.equals("count")) {
				isCount = false;
			}
			if (nameMatch.equals("limit")) {
				isLimit = false;
			}
			if (nameMatch.equals("page")) {
				isPage = false;
			}
			if (nameMatch.equals("pages")) {
				isPages = false;
			}
			if (nameMatch.equals("Org")) {
				isOrg = false;
			}
			if (nameMatch.equals("Dst")) {
				isDst = false;
			}
			if (nameMatch.equals("Date")) {
				isDate = false;
			}
			if (nameMatch.equals("airline")) {
				isAirline = false;
				// Appended at the end tag, once all of its child fields have been set.
				_list.add(airLineInfo);
			}
			// Follows the same nesting rule as startElement: child flags are lowered only while
			// inside an airline.
			if (isAirline) {
				if (nameMatch.equals("AirCompany")) {
					isAirCompany = false;
				}
				if (nameMatch.equals("FlightNO")) {
					isFlightNO = false;
				}
				if (nameMatch.equals("PlaneStyle")) {
					isPlaneStyle = false;
				}
				if (nameMatch.equals("Mile")) {
					isMile = false;
				}
				if (nameMatch.equals("BasePrice")) {
					isBasePrice = false;
				}
				if (nameMatch.equals("AirportTax")) {
					isAirportTax = false;
				}
				if (nameMatch.equals("FuelTax")) {
					isFuelTax = false;
				}
				if (nameMatch.equals("IsStop")) {
					isIsStop = false;
				}
				if (nameMatch.equals("MinDisCount")) {
					isMinDisCount = false;
				}
				if (nameMatch.equals("MinPrice")) {
					isMinPrice = false;
				}
				if (nameMatch.equals("MinPriceCabin")) {
					isMinPriceCabin = false;
				}
				if (nameMatch.equals("MinStrategyNo")) {
					isMinStrategyNo = false;
				}
				if (nameMatch.equals("DepDateTime")) {
					isDepDateTime = false;
				}
				if (nameMatch.equals("ArriDateTime")) {
					isArridateTime = false;
				}
			}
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
		// External entity references resolve to empty text, so no outside source is read.
		return new InputSource(new StringReader(""));
	}

	/**
	 * startDocument creates a new response for each parse. If Base64 decoding or parsing fails, a
	 * stack trace is printed and null is returned.
	 */
	public static AirLineSearchResponse getAirLineSearch(String response) {
		// Each call uses a new handler instance, but the result travels through the static
		// airLineSearchResponse.
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();

			XMLReader xr = parser.getXMLReader();

			DefaultHandler handler = new SaxAirLineSearch();

			xr.setContentHandler(handler);
			xr.setEntityResolver(handler);

			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(
					response
					));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			// parse runs startDocument and the other callbacks before it returns, so the static
			// response is complete afterwards.
			xr.parse(in);

		} catch (Exception e) {
			e.printStackTrace();
			// Clears the result so a failed parse never returns fields filled before the failure.
			airLineSearchResponse = null;
		}
		return airLineSearchResponse;
	}

}
