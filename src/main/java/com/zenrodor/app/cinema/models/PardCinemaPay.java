/*
 * Parses a payment order reply into a return code, transaction code, order id, amount, type and a
 * list of PayType options. One pass with a pull parser copies the top-level fields. It creates a
 * PayType for each paytype_info element, fills it from the nested paytype tags, and appends it to
 * the list when that element closes. Exceptions are printed and the partly filled object is
 * returned.
 */
package com.zenrodor.app.cinema.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PardCinemaPay implements Serializable {

	private static final long serialVersionUID = 3265670912899105872L;
	public int retrunCode;
	public String transCode;
	public Long orderId;
	/**
	 * Integer amount parsed from order_money; 0 when the tag is absent.
	 */
	public int orderMoney;
	public String orderType;
	/**
	 * Stays null if parsing throws, because it is assigned only after the loop ends.
	 */
	public List<PayType> payTypes;
	
	public static PardCinemaPay parserCinemaPayXml(String xml) {
		PardCinemaPay pardCinemaPay = new PardCinemaPay();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(new ByteArrayInputStream(xml.getBytes())));

			int eventCode = parser.getEventType();
			String localName = null;
			List<PayType> payTypes = new  ArrayList<PayType>();
			// The initial instance lets paytype tags that come before any paytype_info be stored
			// somewhere. It reaches the list only if a paytype_info end tag closes it.
			PayType payType = new PayType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					localName = parser.getName();
					if ("returncode".equalsIgnoreCase(localName)) {
						String return_code = parser.nextText();
						// Falls back to -1 here, where the other numeric tags fall back to 0. An
						// empty element still throws in parseInt.
						return_code = return_code==null ? "-1":return_code;
						pardCinemaPay.retrunCode = Integer.parseInt(return_code);
					}
					if ("transcode".equalsIgnoreCase(localName)) {
						String trans_code = parser.nextText();
						trans_code = trans_code==null ? "":trans_code;
						pardCinemaPay.transCode = trans_code;
					}
					if ("order_id".equalsIgnoreCase(localName)) {
						String order_id = parser.nextText();
						order_id = order_id==null ? "0":order_id;
						pardCinemaPay.orderId = Long.parseLong(order_id);
					}
					
					if ("order_money".equalsIgnoreCase(localName)) {
						String order_money = parser.nextText();
						order_money = order_money==null ? "0":order_money;
						pardCinemaPay.orderMoney = Integer.parseInt(order_money);
					}
					if ("order_type".equalsIgnoreCase(localName)) {
						String order_type= parser.nextText();
						order_type = order_type==null? "":order_type;
						pardCinemaPay.orderType = order_type;
					}
					if ("paytype_info".equalsIgnoreCase(localName)) {
						payType = new PayType();
					}
					// null between entries, so paytype tags outside a paytype_info are ignored
					// once the first entry has closed.
					if(payType !=null){
						if("paytype_code".equalsIgnoreCase(localName)){
							String paytype_code = parser.nextText();
							paytype_code =  paytype_code == null ? "" : paytype_code;
							payType.code = paytype_code;
						}
						if("paytype_name".equalsIgnoreCase(localName)){
							String paytype_name = parser.nextText();
							paytype_name = paytype_name == null ? "" : paytype_name;
							payType.name = paytype_name;
						}
						if("paytype_desc".equalsIgnoreCase(localName)){
							String paytype_desc = parser.nextText();
							paytype_desc = paytype_desc == null ? "" : paytype_desc;
							payType.desc = paytype_desc;
						}
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					if ("paytype_info".equalsIgnoreCase(parser.getName()) ) {
						// Each closing paytype_info appends the current object once. If no paytype
						// fields were read, it is appended with null fields.
						payTypes.add(payType);
						payType = null;
					}
					break;
				}
				eventCode = parser.next();
			}
			pardCinemaPay.payTypes = payTypes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pardCinemaPay;
	}

}
