/*
 * Parses a shop list response into request metadata plus one ShopInfo per shop_list element.
 * parserShopsXml chooses between two pull-parser loops by searching the raw XML for the text
 * discounts. Both loops keep a current ShopInfo: a shop_list start tag replaces it, and the
 * matching end tag appends it to the list and clears it. The hotel loop also gathers each shop's
 * price strings into a separate list. Any exception is caught and printed, and the partly filled
 * object is returned.
 */
package com.zenrodor.app.discount.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShopList implements Serializable{

	private static final long serialVersionUID = -197111124784347678L;
	public Long reqId;
	public int responseCode;
    public String responseMsg;
    
    public List<ShopInfo> shopInfos;
    
    public String sign;
	
	/**
	 * Known child elements fill the current shop, matched case-insensitively at any depth. sign is
	 * checked outside the shop test, so a sign element anywhere sets the list's sign.
	 */
	public static ShopList parserCateringXml(String xml){
		ShopList shoplist = new ShopList();
		try {
			// 创建XmlPullParserFactory实例
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// 通过factory创建XmlPullParser
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(
					new ByteArrayInputStream(xml.getBytes())));

			int eventType = parser.getEventType();
			List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
			// Fields read before the first shop_list go into this object, which is never added to
			// the list.
			ShopInfo shop = new ShopInfo();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name ;
				switch (eventType) {
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if ("req_id".equalsIgnoreCase(name)) {
						String req_id = parser.nextText();
						if (req_id == null) {
							req_id = "0";
						}
						shoplist.reqId = Long.parseLong(req_id);
				    }
					if ("response_code".equalsIgnoreCase(name)) {
						String responseCode = parser.nextText();
						if (responseCode == null) {
							responseCode = "0";
						}
						shoplist.responseCode = Integer.parseInt(responseCode);
					}
					if ("response_msg".equalsIgnoreCase(name)) {
						String responseMsg = parser.nextText();
						if (responseMsg == null) {
							responseMsg = "";
						}
						shoplist.responseMsg = responseMsg;
					}
					if ("shop_list".equalsIgnoreCase(name)) {
						shop = new ShopInfo();
					}
					// After a shop_list end tag shop is null, so shop fields between shops are
					// skipped until the next shop_list opens.
					if(shop != null){
						if ("shopid".equalsIgnoreCase(name)) {
							String shopid = parser.nextText();
							if (shopid == null) {
								shopid = "0";
							}
							// Null text becomes 0, but empty or non-numeric text makes parseLong
							// throw and ends the parse through the catch.
							shop.shopId = Long.parseLong(shopid);
						}
						if ("type".equalsIgnoreCase(name)) {
							String type = parser.nextText();
							if (type == null) {
								type = "";
							}
							shop.type = type;
						}
						if ("shop_name".equalsIgnoreCase(name)) {
							String shopname = parser.nextText();
							if (shopname == null) {
								shopname = "";
							}
							shop.name = shopname;
						}
						if ("mobile".equalsIgnoreCase(name)) {
							String mobile = parser.nextText();
							if (mobile == null) {
								mobile = "";
							}
							shop.mobile = mobile;
						}
						if ("discount".equalsIgnoreCase(name)) {
							String discount = parser.nextText();
							if (discount == null) {
								discount = "";
							}
							shop.discount = discount;
						}
						if ("price".equalsIgnoreCase(name)) {
							String price = parser.nextText();
							if (price == null) {
								price = "";
							}
							shop.price = price;
						}
						if ("call".equalsIgnoreCase(name)) {
							String call = parser.nextText();
							if (call == null) {
								call = "";
							}
							shop.call = call;
						}
						if ("address".equalsIgnoreCase(name)) {
							String address = parser.nextText();
							if (address == null) {
								address = "";
							}
							shop.address = address;
						}
						if ("image".equalsIgnoreCase(name)) {
							String image = parser.nextText();
							if (image == null) {
								image = "";
							}
							shop.image = image;
						}
					}
					if ("sign".equalsIgnoreCase(name)) {
						String sign = parser.nextText();
						shoplist.sign = sign;
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					// shop_list reads no text, so its end tag arrives here; shops are appended in
					// document order.
					if ("shop_list".equalsIgnoreCase(name)) {
						shopInfos.add(shop);
						shop = null;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			// Attached only after the loop ends, so a failure leaves shopInfos null while scalar
			// fields read so far stay set.
			shoplist.shopInfos = shopInfos;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shoplist;
	}
	
	/**
	 * Works like the catering loop, but each price element adds its raw text to a per-shop list,
	 * which is attached when the prices element closes. prices must close before its shop_list,
	 * because the end of shop_list sets shop to null. Trace:
	 * <shop_list><prices><price>A</price><price>B</price></prices></shop_list> gives one shop with
	 * prices [A, B].
	 */
	public static ShopList parserHotelXml(String xml) {
		ShopList shoplist = new ShopList();
		try {
			// 创建XmlPullParserFactory实例
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// 通过factory创建XmlPullParser
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(
					new ByteArrayInputStream(xml.getBytes())));

			int eventType = parser.getEventType();
			List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
			ShopInfo shop = new ShopInfo();
			List<String> prices = new ArrayList<String>(); 
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("req_id".equalsIgnoreCase(name)) {
						String req_id = parser.nextText();
						if (req_id == null) {
							req_id = "0";
						}
						shoplist.reqId = Long.parseLong(req_id);
				    }
					if ("response_code".equalsIgnoreCase(name)) {
						String responseCode = parser.nextText();
						if (responseCode == null) {
							responseCode = "0";
						}
						shoplist.responseCode = Integer.parseInt(responseCode);
					}
					if ("response_msg".equalsIgnoreCase(name)) {
						String responseMsg = parser.nextText();
						if (responseMsg == null) {
							responseMsg = "";
						}
						shoplist.responseMsg = responseMsg;
					}
					if ("shop_list".equalsIgnoreCase(name)) {
						shop = new ShopInfo();
						// A fresh list per shop keeps one shop's prices out of the next.
						prices = new ArrayList<String>(); 
					 }
					if(shop != null){
						if ("shopid".equalsIgnoreCase(name)) {
							String shopid = parser.nextText();
							if (shopid == null) {
								shopid = "0";
							}
							shop.shopId = Long.parseLong(shopid);
						}
						if ("type".equalsIgnoreCase(name)) {
							String type = parser.nextText();
							if (type == null) {
								type = "";
							}
							shop.type = type;
						}
						if ("shop_name".equalsIgnoreCase(name)) {
							String shopname = parser.nextText();
							if (shopname == null) {
								shopname = "";
							}
							shop.name = shopname;
						}
						if ("mobile".equalsIgnoreCase(name)) {
							String mobile = parser.nextText();
							if (mobile == null) {
								mobile = "";
							}
							shop.mobile = mobile;
						}
						
						if ("discount".equalsIgnoreCase(name)) {
							String discount = parser.nextText();
							if (discount == null) {
								discount = "";
							}
							shop.discount = discount;
						}
						
						if ("prices".equalsIgnoreCase(name)) {
							prices = new ArrayList<String>();
						}
						// After a prices end tag the list is null, so price tags outside a prices
						// element are ignored until the next shop_list or prices start.
						if(prices !=null){
							if ("price".equalsIgnoreCase(name)) {
								String price = parser.nextText();
								// Added as returned, with no null fallback.
								prices.add(price);
							}
						}
						
						if ("call".equalsIgnoreCase(name)) {
							String call = parser.nextText();
							if (call == null) {
								call = "";
							}
							shop.call = call;
						}
						
						if ("address".equalsIgnoreCase(name)) {
							String address = parser.nextText();
							if (address == null) {
								address = "";
							}
							shop.address = address;
						}
						if ("image".equalsIgnoreCase(name)) {
							String image = parser.nextText();
							if (image == null) {
								image = "";
							}
							shop.image = image;
						}
					}
					
					if ("sign".equalsIgnoreCase(name)) {
						String sign = parser.nextText();
						shoplist.sign = sign;
					}
					break;
				case XmlPullParser.END_TAG:
					String name1 = parser.getName();
					if ("shop_list".equalsIgnoreCase(name1)) {
						shopInfos.add(shop);
						shop = null;
					}
					if ("prices".equalsIgnoreCase(name1)) {
						// Links the collected strings to the current shop; a shop whose XML has no
						// prices element keeps prices null.
						shop.prices = prices;
						prices = null;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			shoplist.shopInfos = shopInfos;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shoplist;
	}
	
	public static ShopList parserShopsXml(String xml){
		ShopList shoplist;
		// A match at index 0 counts as absent; xml must be non-null, because indexOf runs outside
		// any catch.
		if(xml.indexOf("discounts")>0){
			shoplist = parserHotelXml(xml);
		}else {
			shoplist = parserCateringXml(xml);
		}
		return shoplist;
	}
}
