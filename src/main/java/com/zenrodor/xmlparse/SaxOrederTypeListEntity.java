/*
 * Decodes a Base64 string into XML and reads it with SAX into an OrderPayTypeListEntity that holds
 * a return code, an order id, money and type, and a list of pay types. The result is created in
 * startDocument, so the getter only sets up the parser, with external entities off where
 * supported, and returns whatever the static field holds afterwards. startElement clears the
 * buffer and raises flags: opening pay_mode starts the list and each paytype_info starts an item.
 * characters fills the result or the current item. endElement lowers flags, adds each finished
 * item, and stores the list when pay_mode closes.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.OrderPayTypeListEntity;
import com.zenrodor.model.xmlparse.itom.OrderPayTypeInfo;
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

class SaxOrederTypeListEntity extends DefaultHandler {

	boolean isReturncode = false;
	boolean isOrderId = false;
	boolean isOrderMoney = false;
	boolean isOrderType = false;
	boolean isPayMode = false;
	boolean isPayTypeInfo = false;
	boolean isPayTypeCode = false;
	boolean isPayTypeName = false;
	boolean isPayTypeDesc = false;
	
	String str;
	StringBuilder sb = new StringBuilder();
	
	/**
	 * Null until the first parse reaches startDocument, and replaced each time a parse does.
	 */
	static OrderPayTypeListEntity orderTypeListEntity = null;
	
	List<OrderPayTypeInfo> list = null;
	OrderPayTypeInfo orderPayTypeInfo = null;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The result is created here, once a document has actually begun parsing; the getter never
		// creates one itself.
		orderTypeListEntity = new OrderPayTypeListEntity();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Cleared at every start tag, so paytype_name and paytype_desc each collect only their own
		// text.
		sb.setLength(0);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			isReturncode = true;
		}
		if (nameMatch.equals("order_id")) {
			isOrderId = true;
		}
		if (nameMatch.equals("order_money")) {
			isOrderMoney = true;
		}
		if (nameMatch.equals("order_type")) {
			isOrderType = true;
		}
		if(nameMatch.equals("pay_mode")){
			isPayMode = true;
			list = new ArrayList<OrderPayTypeInfo>();
		}
		// Item fields are recognised only inside both pay_mode and paytype_info. The order fields
		// above are matched at any depth.
		if(isPayMode){
			if (nameMatch.equals("paytype_info")) {
				isPayTypeInfo = true;
				orderPayTypeInfo = new OrderPayTypeInfo();
			}
			if(isPayTypeInfo){
				if (nameMatch.equals("paytype_code")) {
					isPayTypeCode = true;
				}
				if (nameMatch.equals("paytype_name")) {
					isPayTypeName = true;
				}
				if (nameMatch.equals("paytype_desc")) {
					isPayTypeDesc = true;
				}
			}
		}
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			str = new String(ch,start,length);
			orderTypeListEntity.setRtnCode(Integer.parseInt(str));
		}
		if(isOrderId){
			str = new String(ch,start,length);
			orderTypeListEntity.setOrderId(str);
		}
		if(isOrderMoney){
			str = new String(ch,start,length);
			orderTypeListEntity.setOrderMoney(str);
			
		}
		if(isOrderType){
			str = new String(ch,start,length);
			orderTypeListEntity.setOrderType(str);
		}
		if(isPayTypeCode){
			// paytype_code takes the single chunk, while name and desc below join chunks through
			// the buffer: "Card " then "pay" give a name of "Card pay".
			str = new String(ch,start,length);
			orderPayTypeInfo.setPayTypeCode(str);
		}
		if(isPayTypeName){
			str = sb.append(ch, start, length).toString();
			orderPayTypeInfo.setPayTypeName(str);
		}
		if(isPayTypeDesc){
			str = sb.append(ch, start, length).toString();
			orderPayTypeInfo.setPayTypeDesc(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			isReturncode = false;
		}
		if (nameMatch.equals("order_id")) {
			isOrderId = false;
		}
		if (nameMatch.equals("order_money")) {
			isOrderMoney = false;
		}
		if (nameMatch.equals("order_type")) {
			isOrderType = false;
		}
		// Checked before the isPayMode block, so the closing pay_mode tag does not reach the child
		// handling.
		if(nameMatch.equals("pay_mode")){
			isPayMode = false;
			orderTypeListEntity.setList(list);
		}
		if(isPayMode){
			if (nameMatch.equals("paytype_info")) {
				isPayTypeInfo = false;
				list.add(orderPayTypeInfo);
			}
			if(isPayTypeInfo){
				if (nameMatch.equals("paytype_code")) {
					isPayTypeCode = false;
				}
				if (nameMatch.equals("paytype_name")) {
					isPayTypeName = false;
				}
				if (nameMatch.equals("paytype_desc")) {
					isPayTypeDesc = false;
				}
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	/**
	 * If decoding or parser setup throws before startDocument runs, the field is untouched. The
	 * call then returns the previous call's result, or null if no parse has started yet.
	 */
	public static OrderPayTypeListEntity getOrderPayTypeListEntity(String response){
		SAXParser sp = null;
		XMLReader xr = null;
		DefaultHandler handler = null;
		try {
			sp = SAXParserFactory.newInstance().newSAXParser();
			xr = sp.getXMLReader();
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not support switching these features
			}
			handler = new SaxOrederTypeListEntity();
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return orderTypeListEntity;
	}

}
