/*
 * Decodes a Base64 string into UTF-8 XML and reads it with SAX into a GameGoodsList holding the
 * return code, the class id and a list of ChargeItem, one for each item inside goods_list.
 * getGameGoodsListResponseObject builds a fresh handler for each call, but the callbacks write
 * into the static result and the static item being filled, so the method is synchronized to let
 * one parse at a time use them. startElement raises a flag for each element, characters copies
 * text into the field whose flag is raised, and endElement lowers flags and attaches finished
 * items and the finished list.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.GameGoodsList;
import com.zenrodor.model.xmlparse.itom.ChargeItem;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class SaxGameGoodsListResponseObject extends DefaultHandler{

	/**
	 * Replaced with a new object at the start of each parse, so each call returns its own
	 * object and no values carry over from an earlier parse.
	 */
	static GameGoodsList gameGoodsList = new GameGoodsList();
	/**
	 * The item being filled. It is created at each item start tag inside goods_list and appended
	 * to itemList at the matching end tag.
	 */
	static ChargeItem chargeItem;
	/**
	 * Items of the current goods_list in document order. A new list starts at each goods_list
	 * start tag and is handed to gameGoodsList at its end tag.
	 */
	List<ChargeItem> itemList;
	/**
	 * Text buffer. It is reset to empty at an othername start tag so that chunks of that element
	 * join; the other fields overwrite it on each characters call.
	 */
	String str;
	/**
	 * Each is* flag is true between its element's start and end tag, and characters writes text
	 * only to the fields whose flag is set.
	 */
	boolean isReturncode;
	boolean isClass_id;
	boolean isGoods_list;
	boolean isItem;
	boolean isCardid;
	boolean isOthername;
	boolean isPervalue;
	boolean isSalevalue;
	boolean isAmounts;
	
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			isReturncode = true;
		}
		if (nameMatch.equals("class_id")) {
			isClass_id = true;
			// The class list is cleared here and again at goods_list, so the result holds a list
			// only after a goods_list end tag has set it.
			gameGoodsList.setClassList(null);
		}
		if (nameMatch.equals("goods_list")) {
			itemList = new ArrayList<ChargeItem>();
			gameGoodsList.setClassList(null);
			isGoods_list = true;
		}
		// Item tags are recognized only inside goods_list, and the item's field tags only inside
		// an item.
		if (isGoods_list) {
			if (nameMatch.equals("item")) {
				isItem = true;
				chargeItem = new ChargeItem();
			}
			if(isItem){
				if (nameMatch.equals("cardid")) {
					isCardid = true;
				}
				if (nameMatch.equals("othername")) {
					isOthername = true;
					str = "";
				}
				if (nameMatch.equals("pervalue")) {
					isPervalue = true;
				}
				if (nameMatch.equals("salevalue")) {
					isSalevalue = true;
				}
				if (nameMatch.equals("amounts")) {
					isAmounts = true;
				}
				
			}
		
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			str = new String(ch, start, length);
			// Non-numeric returncode text throws NumberFormatException, which ends the parse, and
			// getGameGoodsListResponseObject returns null.
			gameGoodsList.setReturncode(Integer.parseInt(str));
		}
		if (isClass_id) {
			str = new String(ch, start, length);
			gameGoodsList.setClassid(str);
		}
		if (isCardid) {
			str = new String(ch, start, length);
			chargeItem.setCardid(str);
		}
		// Only othername appends: if the parser delivers its text as "Gold" then " Card", str
		// becomes "Gold Card". The other fields store each call's text as it arrives, so a later
		// call replaces an earlier one.
		if (isOthername) {
			
			str = str + new String(ch, start, length);
			chargeItem.setOthername(str);
		}
		if (isPervalue) {
			str = new String(ch, start, length);
			chargeItem.setPrevalue(str);
		}
		if (isSalevalue) {
			
			str = new String(ch, start, length);
			chargeItem.setSalevalue(str);
		}
		if (isAmounts) {
			str = new String(ch, start, length);
			chargeItem.setAmounts(str);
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
		if (nameMatch.equals("class_id")) {
			isClass_id = false;
		}
		// This check runs before the isGoods_list block, so the closing goods_list tag stores the
		// list and clears the flag without being tested as an item tag.
		if (nameMatch.equals("goods_list")) {
			gameGoodsList.setClassList(itemList);
			isGoods_list = false;
		}
		if (isGoods_list) {
			// Closing an item clears isItem before the field check below, so the item end tag
			// never matches a field name. Each finished item is appended in document order.
			if (nameMatch.equals("item")) {
				isItem = false;
				itemList.add(chargeItem);
			}
			if(isItem){
				if (nameMatch.equals("cardid")) {
					isCardid = false;
				}
				if (nameMatch.equals("othername")) {
					isOthername = false;
				}
				if (nameMatch.equals("pervalue")) {
					isPervalue = false;
				}
				if (nameMatch.equals("salevalue")) {
					isSalevalue = false;
				}
				if (nameMatch.equals("amounts")) {
					isAmounts = false;
				}
				
			}
			
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();

	}
	
	/**
	 * 解析得到的xml
	 */
	public static synchronized GameGoodsList getGameGoodsListResponseObject(String xml) {
		gameGoodsList = new GameGoodsList();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			// external entities resolve to empty content
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			// The flags and itemList belong to this per-call instance; only gameGoodsList and
			// chargeItem are shared static fields.
			DefaultHandler handle = new SaxGameGoodsListResponseObject();
			xr.setContentHandler(handle);

			// The input is Base64 text, and its decoded bytes are read as UTF-8 XML.
			ByteArrayInputStream bais = new ByteArrayInputStream(
					Base64.decode(xml));
			InputSource is = new InputSource(bais);
			is.setEncoding("UTF-8"); // 设置当前解析的编码类型

			xr.parse(is); // 解析xml文件流

		} catch (Exception e) {
			// Any failure (Base64, parser setup, malformed XML, a bad number) is printed, and the
			// caller receives null.
			e.printStackTrace();
			gameGoodsList = null;
		}
		// Returns the object filled during this parse, or null after a failure.
		return gameGoodsList;
	}

}
