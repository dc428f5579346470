/*
 * Holds one shop's detail record, filled from an XML response by one of two pull-parser loops and
 * later rendered as text joined with <br>. parserShopDetailXml looks for the text original in the
 * raw XML to choose a loop. The hotel loop groups prices into ShopPrice entries, while the
 * catering loop reads flat discount and price strings. The chosen kind is stored in type, which
 * getShopDiscount and getShopDetail read to pick what to render.
 */
package com.zenrodor.app.discount.models;

import com.zenrodor.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShopDetail implements Serializable{

	

	private static final long serialVersionUID = -463637952105502947L;
	public static final int TYPE_HOTAL = 1;
	public static final int TYPE_CETERING = 2;
	/**
	 * Only parserShopDetailXml sets this, after parsing, so an object built by calling a parser
	 * method directly keeps TYPE_HOTAL.
	 */
	public int type = TYPE_HOTAL;        
	          //hotal, cetering
	public Long reqId;
	public int responseCode;
    public String responseMsg;
    
	/**
	 * Copies the text of each known element into its field, at any depth and in any order,
	 * matching names case-insensitively. A repeated tag overwrites the earlier value. Any
	 * exception is caught and printed, and the fields set before it are kept.
	 */
	public static ShopDetail parserCeteringDetailXml(String xml){
		ShopDetail shopDetail = new ShopDetail();
		try {
			// 创建XmlPullParserFactory实例
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// 通过factory创建XmlPullParser
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(
					new ByteArrayInputStream(xml.getBytes())));

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Each reading branch calls nextText, which leaves the parser on that
					// element's end tag; the next() at the loop's bottom then steps past it.
					String name = parser.getName();
					if ("req_id".equalsIgnoreCase(name)) {
						String req_id = parser.nextText();
						// Null text becomes 0, but empty or non-numeric text makes parseLong
						// throw, which ends the whole parse through the catch.
						if (req_id == null) {
							req_id = "0";
						}
						shopDetail.reqId = Long.parseLong(req_id);
				    }
					if ("response_code".equalsIgnoreCase(name)) {
						String responseCode = parser.nextText();
						if (responseCode == null) {
							responseCode = "0";
						}
						shopDetail.responseCode = Integer.parseInt(responseCode);
					}
					if ("response_msg".equalsIgnoreCase(name)) {
						String responseMsg = parser.nextText();
						if (responseMsg == null) {
							responseMsg = "";
						}
						shopDetail.responseMsg = responseMsg;
					}
					if ("id".equalsIgnoreCase(name)) {
						String shopId = parser.nextText();
						if (shopId == null) {
							shopId = "0";
						}
						shopDetail.shopId = Long.parseLong(shopId);
					}
					if ("mobile".equalsIgnoreCase(name)) {
						String mobile = parser.nextText();
						if (mobile == null) {
							mobile = "";
						}
						shopDetail.mobile = mobile;
					}
					if ("shop_name".equalsIgnoreCase(name)) {
						String shopname = parser.nextText();
						if (shopname == null) {
							shopname = "";
						}
						shopDetail.name = shopname;
					}
					if ("discount".equalsIgnoreCase(name)) {
						String discount = parser.nextText();
						Utils.println("dis", "===================");
						Utils.println("dis", discount);
						if (discount == null) {
							discount = "";
						}
						shopDetail.discount = discount;
					}
					if ("price".equalsIgnoreCase(name)) {
						String price = parser.nextText();
						if (price == null) {
							price = "";
						}
						shopDetail.price = price;
					}
					if ("call".equalsIgnoreCase(name)) {
						String call = parser.nextText();
						if (call == null) {
							call = "";
						}
						shopDetail.call = call;
					}
					if ("trait".equalsIgnoreCase(name)) {
						String trait = parser.nextText();
						if (trait == null) {
							trait = "";
						}
						shopDetail.trait = trait;
					}
					if ("address".equalsIgnoreCase(name)) {
						String address = parser.nextText();
						if (address == null) {
							address = "";
						}
						shopDetail.address = address;
					}
					if ("bus".equalsIgnoreCase(name)) {
						String bus = parser.nextText();
						if (bus == null) {
							bus = "";
						}
						shopDetail.bus = bus;
					}
					if ("hours".equalsIgnoreCase(name)) {
						String hours = parser.nextText();
						if (hours == null) {
							hours = "";
						}
						shopDetail.hours = hours;
					}
					if ("introduction".equalsIgnoreCase(name)) {
						String introduction = parser.nextText();
						if (introduction == null) {
							introduction = "";
						}
						shopDetail.introduction = introduction;
					}
					// sign keeps a null result as is, with no empty-string fallback.
					if ("sign".equalsIgnoreCase(name)) {
						String sign = parser.nextText();
						shopDetail.sign = sign;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shopDetail;
	} 
	
	/**
	 * Reads the same scalar fields plus traffic and condition, but groups prices. Trace:
	 * <price><original>A</original><new_price>90</new_price><discount>9</discount></price> yields
	 * one ShopPrice holding A, 90 and 9. After that, price becomes null, so discount tags outside
	 * any price element are skipped.
	 */
	public static ShopDetail parserHotelDetailXml(String xml) {
		ShopDetail shopDetail = new ShopDetail();
		try {
			// 创建XmlPullParserFactory实例
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// 通过factory创建XmlPullParser
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(
					new ByteArrayInputStream(xml.getBytes())));

			int eventType = parser.getEventType();
			List<ShopPrice> prices = new ArrayList<ShopPrice>();
			// This first object is never added to the list, so price children seen before any
			// price element are dropped with it.
			ShopPrice price = new ShopPrice();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("req_id".equalsIgnoreCase(name)) {
						String req_id = parser.nextText();
						if (req_id == null) {
							req_id = "0";
						}
						shopDetail.reqId = Long.parseLong(req_id);
				    }
					if ("response_code".equalsIgnoreCase(name)) {
						String responseCode = parser.nextText();
						if (responseCode == null) {
							responseCode = "0";
						}
						shopDetail.responseCode = Integer.parseInt(responseCode);
					}
					if ("response_msg".equalsIgnoreCase(name)) {
						String responseMsg = parser.nextText();
						if (responseMsg == null) {
							responseMsg = "";
						}
						shopDetail.responseMsg = responseMsg;
					}
					if ("id".equalsIgnoreCase(name)) {
						String shopId = parser.nextText();
						if (shopId == null) {
							shopId = "0";
						}
						shopDetail.shopId = Long.parseLong(shopId);
					}
					if ("mobile".equalsIgnoreCase(name)) {
						String mobile = parser.nextText();
						if (mobile == null) {
							mobile = "";
						}
						shopDetail.mobile = mobile;
					}
					if ("shop_name".equalsIgnoreCase(name)) {
						String shopname = parser.nextText();
						if (shopname == null) {
							shopname = "";
						}
						shopDetail.name = shopname;
					}
					if ("price".equalsIgnoreCase(name)) {
						price = new ShopPrice();
					}
					if(price != null){
						if ("original".equalsIgnoreCase(name)) {
							String original = parser.nextText();
							if (original == null) {
								original = "";
							}
							price.original = original;
						}
						if ("new_price".equalsIgnoreCase(name)) {
							String newprice = parser.nextText();
							if (newprice == null) {
								newprice = "";
							}
							price.newPrice = newprice;
						}
						if ("discount".equalsIgnoreCase(name)) {
							String discount = parser.nextText();
							if (discount == null) {
								discount = "";
							}
							price.discount = discount;
						}
					}
					if ("trait".equalsIgnoreCase(name)) {
						String trait = parser.nextText();
						if (trait == null) {
							trait = "";
						}
						shopDetail.trait = trait;
					}
					if ("call".equalsIgnoreCase(name)) {
						String call = parser.nextText();
						if (call == null) {
							call = "";
						}
						shopDetail.call = call;
					}
					if ("address".equalsIgnoreCase(name)) {
						String address = parser.nextText();
						if (address == null) {
							address = "";
						}
						shopDetail.address = address;
					}
					if ("traffic".equalsIgnoreCase(name)) {
						String traffic = parser.nextText();
						if (traffic == null) {
							traffic = "";
						}
						shopDetail.traffic = traffic;
					}
					if ("condition".equalsIgnoreCase(name)) {
						String condition = parser.nextText();
						if (condition == null) {
							condition = "";
						}
						shopDetail.condition = condition;
					}
					if ("introduction".equalsIgnoreCase(name)) {
						String introduction = parser.nextText();
						if (introduction == null) {
							introduction = "";
						}
						shopDetail.introduction = introduction;
					}
					if ("sign".equalsIgnoreCase(name)) {
						String sign = parser.nextText();
						shopDetail.sign = sign;
					}
					break;
				// The price start tag reads no text, so its end tag arrives here; elements read
				// with nextText never reach this case.
				case XmlPullParser.END_TAG:
					String endName = parser.getName();
					if ("price".equalsIgnoreCase(endName)) {
						prices.add(price);
						price = null;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			// Attached only after the loop ends, so if parsing throws, prices stays null.
			shopDetail.prices = prices;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shopDetail;
	}
	
	/**
	 * Any occurrence of original after index 0, in a tag or in text, selects the hotel loop. xml
	 * must be non-null, because indexOf runs outside any catch.
	 */
	public static ShopDetail parserShopDetailXml(String xml){
		ShopDetail shopDetail;
		if(xml.indexOf("original")>0){
			shopDetail = parserHotelDetailXml(xml);
			shopDetail.type = TYPE_HOTAL;
		}else{
			shopDetail = parserCeteringDetailXml(xml);
			shopDetail.type = TYPE_CETERING;
		}
		return shopDetail;
	}
	
	public String getShopDiscount(){
		if(type == TYPE_HOTAL)
			return getHotalDiscount();
		else 
			return getCeteringDiscount();
			
	}
	
	/**
	 * Concatenates getPrice of each entry in list order; a null or empty list gives an empty
	 * string.
	 */
	private String getHotalDiscount(){
		StringBuffer sb = new StringBuffer();
		if(this.prices!=null){
			int len = this.prices.size();
			for(int i=0; i<len; i++){
				sb.append(prices.get(i).getPrice());
			}
			return sb.toString();
		}
		return sb.toString();
			
	}
	/**
	 * A null field is written as the text null by StringBuffer.append.
	 */
	private String getCeteringDiscount(){
		StringBuffer sb = new StringBuffer();
		sb.append(discount).append("<br>");
		sb.append(price).append("<br>");
		sb.append(call);
		return sb.toString();
	}
	
	/**
	 * The test here is the reverse of getShopDiscount, so any type other than the two constants
	 * renders as hotel here but as catering there.
	 */
	public String getShopDetail(){
		if(type == TYPE_CETERING)
			return getCeteringDetail();
		else 
			return getHotalDetail();
			
	}
	private String getCeteringDetail(){
		StringBuffer sb = new StringBuffer();
		sb = appendNotNull(sb, address);
		// The phone line is always added, because the joined label string is never null even when
		// mobile is.
		sb = appendNotNull(sb, "电话："+(mobile == null ? "" : mobile));
		sb = appendNotNull(sb, bus);
		sb = appendNotNull(sb, hours);
		sb = appendNotNull(sb, trait);
		return sb.toString();
	}
	
	private String getHotalDetail(){
		StringBuffer sb = new StringBuffer();
		sb = appendNotNull(sb, trait);
		sb = appendNotNull(sb, address);
		sb = appendNotNull(sb, traffic);
		sb = appendNotNull(sb, condition);
		sb = appendNotNull(sb, introduction);
		return sb.toString();
	}
	
	/**
	 * Skips only null values; an empty string still adds a bare <br>.
	 */
	private StringBuffer appendNotNull(StringBuffer sb, String td){
		if(td != null){
			sb.append(td).append("<br>");
		}
		return sb;
	}

	public Long shopId;
	public String name;
	public String discount;    
	public String price;
	public String address;
	public String mobile;
	public String call;
	

	public String condition;
	public String traffic;
	public String introduction;
	public String sign;
	public String trait;

	/**
	 * Filled only by parserHotelDetailXml.
	 */
	public List<ShopPrice> prices;   //Hotel prices list
	
	public String hours;
	public String bus;
	
	
}
