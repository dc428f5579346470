/*
 * Turns a Base64-encoded XML reply about one flight order into an AirplaneMyPlaneOrderDetail.
 * getAirplaneMyPlaneOrderDetail decodes the text and builds a SAX reader, turning off external
 * entities where the reader supports it. It then parses through a fresh handler whose callbacks
 * fill the static result. startElement raises a flag for each known tag, characters copies text
 * into the result while a flag is up, and endElement lowers it again. The airuserinfos and
 * airuserinfo flags nest, so passenger fields land in a BoarderItem that is collected into a list,
 * and any exception yields null.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.AirplaneMyPlaneOrderDetail;
import com.zenrodor.model.xmlparse.itom.BoarderItem;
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

/**
 * Each instance holds the flags and the passenger being built for one parse. The result itself is
 * static, so the static getter can return what the callbacks filled.
 */
class SaxAirplaneMyOrderDetail
extends DefaultHandler {
	// 创建保存数据对象
	static AirplaneMyPlaneOrderDetail myplaneOrderDetail = null;
	
	// 呼机人列表
	List<BoarderItem> boardingList;
	/**
	 * Passenger being filled. It is created when airuserinfo opens inside airuserinfos and
	 * appended to boardingList when that tag closes.
	 */
	BoarderItem boardingitem;
	
	String text; // 设置数据
	/**
	 * Cleared at every start tag. The air_station, airuser_name and user_name branches append to
	 * it, so text the parser splits over several characters calls, say "ab" then "cd", is stored
	 * as "abcd".
	 */
	StringBuilder sb = new StringBuilder();
	/**
	 * Each flag is true from the start tag to the end tag of the element it tracks. Text inside
	 * tags not tracked here is ignored.
	 */
	boolean isReturncode = false;
	boolean isStatus;
	boolean isTotalPrice;
	boolean isFuelTax;
	boolean isAirPorttax;
	boolean isAirPrice;
	boolean isFlightNo;
	boolean isAirCode;
	boolean isIsStop;
	boolean isEndTime;
	boolean isStartTime;
	boolean isAirStation;
	boolean isAirId;
	boolean isAirUserInfos;
	boolean isAirUserInfo;
	boolean isInfoId;
	boolean isAirUserId;
	boolean isAirUserName;
	boolean isInsuranceNum;
	boolean isInsurancePrice;
	boolean isPhone;
	boolean isUserName;
	boolean isUserPhone;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new result per document, so values from an earlier reply are not carried over.
		myplaneOrderDetail = new AirplaneMyPlaneOrderDetail();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		sb.setLength(0);
		String tag = localName;
		if (tag.equals("returncode")) {
			isReturncode = true;
		}
		if (tag.equals("air_id")) {
			isAirId = true;
		}
		if (tag.equals("air_station")) {
			isAirStation = true;
		}
		if (tag.equals("start_time")) {
			isStartTime = true;
		}
		if (tag.equals("end_time")) {
			isEndTime = true;
		}
		if (tag.equals("is_stop")) {
			isIsStop = true;
		}
		if (tag.equals("aircode")) {
			isAirCode = true;
		}
		if (tag.equals("flight_no")) {
			isFlightNo = true;
		}
		if (tag.equals("air_price")) {
			isAirPrice = true;
		}
		if (tag.equals("airporttax")) {
			isAirPorttax = true;
		}
		if (tag.equals("fueltax")) {
			isFuelTax = true;
		}
		if (tag.equals("total_price")) {
			isTotalPrice = true;
		}
		if (tag.equals("status")) {
			isStatus = true;
		}
		// 呼机人
		if (tag.equals("airuserinfos")) {
			// A new list each time airuserinfos opens. The airuserinfo end tags fill it, and it is
			// handed to the result when airuserinfos closes.
			boardingList = new ArrayList<>();
			isAirUserInfos = true;
		}
		// Passenger tags count only inside airuserinfos, and their fields only inside airuserinfo,
		// so a phone element outside a passenger block raises no flag.
		if (isAirUserInfos) {
			if (tag.equals("airuserinfo")) {
				isAirUserInfo = true;
				boardingitem = new BoarderItem();
			}
			if (isAirUserInfo) {
				if (tag.equals("info_id")) {
					isInfoId = true;
				}
				if (tag.equals("airuser_id")) {
					isAirUserId = true;
				}
				if (tag.equals("airuser_name")) {
					isAirUserName = true;
				}
				if (tag.equals("insurance_number")) {
					isInsuranceNum = true;
				}
				if (tag.equals("insurance_price")) {
					isInsurancePrice = true;
				}
				if (tag.equals("phone")) {
					isPhone = true;
				}
			}
		}
		// user_name and user_phone are matched at any depth and set fields on the order, not on a
		// passenger.
		if (tag.equals("user_name")) {
			isUserName = true;
		}
		if (tag.equals("user_phone")) {
			isUserPhone = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			text = new String(ch, start, length);
			// parseInt throws NumberFormatException on text such as " 0" or "OK". The exception
			// leaves the parse, and the getter returns null.
			myplaneOrderDetail.setRtnCode(Integer.parseInt(text));
		}
		if (isAirId) {
			text = new String(ch, start, length);
			myplaneOrderDetail.setAirId(text);
		}
		if (isAirStation) {
			// Appends instead of copying, so the setter is called again with the longer string
			// after each chunk.
			text = sb.append(ch, start, length).toString();
			myplaneOrderDetail.setAirStation(text);
		}
		if (isStartTime) {
			text = new String(ch, start, length);
			myplaneOrderDetail.setStartTime(text);
		}
		if (isEndTime) {
			text = new String(ch, start, length);
			myplaneOrderDetail.setEndTime(text);
		}
		if (isIsStop) {
			text = new String(ch, start, length);
			myplaneOrderDetail.setIsStop(text);
		}
		if (isAirCode) {
			text = new String(ch, start, length);
			myplaneOrderDetail.setAirCode(text);
		}
		if (isFlightNo) {
			text = new String(ch, start, length);
			myplaneOrderDetail.setFlightNo(text);
		}
		if (isAirPrice) {
			text = new String(ch, start, length);
			myplaneOrderDetail.setAirPrice(text);
		}
		if (isAirPorttax) {
			text = new String(ch, start, length);
			myplaneOrderDetail.setAirPorttax(text);
		}
		if (isFuelTax) {
			text = new String(ch, start, length);
			myplaneOrderDetail.setFueltax(text);
		}
		if (isTotalPrice) {
			text = new String(ch, start, length);
			myplaneOrderDetail.setTotalPrice(text);
		}
		if (isStatus) {
			text = new String(ch, start, length);
			myplaneOrderDetail.setStatus(text);
		}
		// 呼机人信息
		if (isInfoId) {
			// Writes into the boardingitem that startElement created when airuserinfo opened.
			text = new String(ch, start, length);
			boardingitem.setInfoId(text);
		}
		if (isAirUserId) {
			text = new String(ch, start, length);
			boardingitem.setUserId(text);
		}
		if (isAirUserName) {
			text = sb.append(ch, start, length).toString();
			boardingitem.setUserName(text);
		}
		if (isInsuranceNum) {
			text = new String(ch, start, length);
			boardingitem.setInsuranceNum(text);
		}
		if (isInsurancePrice) {
			text = new String(ch, start, length);
			boardingitem.setInserancePrice(text);
		}
		if (isPhone) {
			text = new String(ch, start, length);
			boardingitem.setPhone(text);
		}
		
		if (isUserName) {
			text = sb.append(ch, start, length).toString();
			myplaneOrderDetail.setUserName(text);
		}
		if (isUserPhone) {
			text = new String(ch, start, length);
			myplaneOrderDetail.setUserPhone(text);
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
		if (tag.equals("air_id")) {
			isAirId = false;
		}
		if (tag.equals("air_station")) {
			isAirStation = false;
		}
		if (tag.equals("start_time")) {
			isStartTime = false;
		}
		if (tag.equals("end_time")) {
			isEndTime = false;
		}
		if (tag.equals("is_stop")) {
			isIsStop = false;
		}
		if (tag.equals("aircode")) {
			isAirCode = false;
		}
		if (tag.equals("flight_no")) {
			isFlightNo = false;
		}
		if (tag.equals("air_price")) {
			isAirPrice = false;
		}
		if (tag.equals("airporttax")) {
			isAirPorttax = false;
		}
		if (tag.equals("fueltax")) {
			isFuelTax = false;
		}
		if (tag.equals("total_price")) {
			isTotalPrice = false;
		}
		if (tag.equals("status")) {
			isStatus = false;
		}
		// 呼机人信息
		if (tag.equals("airuserinfos")) {
			// The flag is lowered before the nested checks below, and the finished list is stored
			// on the result.
			isAirUserInfos = false;
			myplaneOrderDetail.setList(boardingList);
		}
		if (isAirUserInfos) {
			// Closing airuserinfo stores the passenger, so two blocks give a list of two items in
			// document order.
			if (tag.equals("airuserinfo")) {
				isAirUserInfo = false;
				boardingList.add(boardingitem);
			}
			// Inner flags are lowered only while isAirUserInfo is still up, which holds for their
			// end tags because they sit inside airuserinfo.
			if (isAirUserInfo) {
				if (tag.equals("info_id")) {
					isInfoId = false;
				}
				if (tag.equals("airuser_id")) {
					isAirUserId = false;
				}
				if (tag.equals("airuser_name")) {
					isAirUserName = false;
				}
				if (tag.equals("insurance_number")) {
					isInsuranceNum = false;
				}
				if (tag.equals("insurance_price")) {
					isInsurancePrice = false;
				}
				if (tag.equals("phone")) {
					isPhone = false;
				}
			}
		}
		if (tag.equals("user_name")) {
			isUserName = false;
		}
		if (tag.equals("user_phone")) {
			isUserPhone = false;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	/**
	 * Returns the filled detail, or null when decoding, reader setup or parsing throws.
	 */
	public static AirplaneMyPlaneOrderDetail getAirplaneMyPlaneOrderDetail(String response) {
		// 创建SAXParserFactory对象
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// 创建SAXParser对象
			SAXParser parser = factory.newSAXParser();
			// 从parser对象中取出xmlreader对象
			XMLReader xr = parser.getXMLReader();
			// 禁止解析外部实体
			try {
				// The inner catch keeps an unsupported feature from reaching the outer catch,
				// which would otherwise end the call with null.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// 解析器不支持该特性时沿用默认设置
			}
			// 创建DefaultHandelr对象
			DefaultHandler handler = new SaxAirplaneMyOrderDetail();
			// 将handler对象注给xr
			xr.setContentHandler(handler);
			ByteArrayInputStream is;
			
			// 解码Base64响应并包装为输入源
			is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			// Tells the parser the decoded bytes are UTF-8.
			in.setEncoding("UTF-8");
			
			// Callbacks run during this call, so on return the static field holds this reply's
			// values.
			xr.parse(in);

		} catch (Exception e) {
			// Any failure in decoding or parsing is printed and not rethrown. The caller gets
			// null.
			e.printStackTrace();
			// Clearing the static field means a later read of it does not see the half-filled
			// object.
			myplaneOrderDetail = null;
			return null;
		}

		return myplaneOrderDetail;
	}

}
