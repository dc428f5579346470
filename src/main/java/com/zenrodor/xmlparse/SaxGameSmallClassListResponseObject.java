/*
 * Decodes a Base64 string into UTF-8 XML and reads it with SAX into a CategoryGoods holding the
 * return code, the class id and a list of CategoryItem, one for each item inside small_class_list,
 * each carrying a cardid and an othername. getCategoryGoodsResponseObject resets the static
 * result, runs a fresh handler over the input, and returns the result, or null on failure.
 * startElement raises a flag for each element, characters writes text to the flagged field, and
 * endElement lowers flags, appends each finished item and attaches the list when small_class_list
 * closes.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.CategoryGoods;
import com.zenrodor.model.xmlparse.itom.CategoryItem;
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

class SaxGameSmallClassListResponseObject extends DefaultHandler {

	/**
	 * Replaced with a new object at the start of each call, so no call returns an earlier call's
	 * object. Calls are serialized so one parse does not fill another's object.
	 */
	static CategoryGoods categoryGoods = new CategoryGoods();
	/**
	 * The item being filled. Like categoryGoods it is static, so it is shared across handler
	 * instances, and the synchronized getter serializes access to it.
	 */
	static CategoryItem categoryitem;
	/**
	 * Items of the current small_class_list in document order, replaced at each small_class_list
	 * start tag.
	 */
	List<CategoryItem> itemList;
	/**
	 * Text buffer, reset to empty at an othername start tag so that that element's chunks join.
	 */
	String str;
	boolean isReturncode;
	boolean isClass_id;
	boolean isSmall_class_list;
	boolean isItem;
	boolean isCardid;
	boolean isOthername;
	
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
			// The list is cleared at both class_id and small_class_list, so the result holds a
			// list only after a small_class_list end tag.
			categoryGoods.setClassList(null);
		}
		if (nameMatch.equals("small_class_list")) {
			itemList = new ArrayList<CategoryItem>();
			categoryGoods.setClassList(null);
			isSmall_class_list = true;
		}
		// Item tags are recognized only inside small_class_list, and cardid and othername only
		// inside an item.
		if (isSmall_class_list) {
			if (nameMatch.equals("item")) {
				isItem = true;
				categoryitem = new CategoryItem();
			}
			if(isItem){
				if (nameMatch.equals("cardid")) {
					isCardid = true;
				}
				if (nameMatch.equals("othername")) {
					isOthername = true;
					str = "";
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
			// Non-numeric returncode text throws and ends the parse, and the getter returns null.
			categoryGoods.setReturncode(Integer.parseInt(str));
		}
		if (isClass_id) {
			str = new String(ch, start, length);
			categoryGoods.setClassid(str);
		}
		if (isCardid) {
			str = new String(ch, start, length);
			categoryitem.setCardid(str);
		}
		// othername text is appended, so chunks "Daily" and " Pack" give "Daily Pack". cardid
		// stores each chunk's text as it arrives.
		if (isOthername) {
			
			str += new String(ch, start, length);
			categoryitem.setOthername(str);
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
		// This runs before the isSmall_class_list block, so the closing tag stores the list and
		// clears the flag without being tested as an item tag.
		if (nameMatch.equals("small_class_list")) {
			categoryGoods.setClassList(itemList);
			isSmall_class_list = false;
		}
		if (isSmall_class_list) {
			// Closing an item clears isItem first, so the field checks below skip the item's own
			// end tag. The item is then appended to itemList.
			if (nameMatch.equals("item")) {
				isItem = false;
				itemList.add(categoryitem);
			}
			if(isItem){
				if (nameMatch.equals("cardid")) {
					isCardid = false;
				}
				if (nameMatch.equals("othername")) {
					isOthername = false;
				}
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();

	}
	public static synchronized CategoryGoods getCategoryGoodsResponseObject(String xml) {
		categoryGoods = new CategoryGoods();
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

			// The flags and itemList live on this per-call instance; only categoryGoods and
			// categoryitem are static.
			DefaultHandler handle = new SaxGameSmallClassListResponseObject();
			xr.setContentHandler(handle);

			ByteArrayInputStream bais = new ByteArrayInputStream(
					Base64.decode(xml));
			InputSource is = new InputSource(bais);
			is.setEncoding("UTF-8"); // 设置当前解析的编码类型

			xr.parse(is); // 解析xml文件流

		} catch (Exception e) {
			// Errors are printed and the caller receives null.
			e.printStackTrace();
			categoryGoods = null;
		}
		// Returns the object filled during this call, or null after a failure.
		return categoryGoods;
	}

}
