/*
 * Turns a Base64-encoded XML search response into a GoodsSearchList using a SAX handler.
 * startElement raises a flag for the element being entered, characters copies text into whatever
 * object the raised flags point at, and endElement lowers the flag and commits finished objects.
 * Each item element becomes a new GoodsSearchListItem, which is appended to the current list when
 * the item closes; the list is handed to the result when goods closes. The result lives in a
 * static field that startDocument replaces, and getGoodsSearchListEntity returns it after the
 * parse.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.GoodsSearchList;
import com.zenrodor.model.xmlparse.itom.GoodsSearchListItem;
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

class SaxGoodsSearchList extends DefaultHandler {

	/**
	 * Built when goods opens and attached to the result when goods closes; null until the first
	 * goods element.
	 */
	List<GoodsSearchListItem> productList;
	/**
	 * Static so the static entry point can return what the handler instance filled; a new object
	 * is put here at every document start.
	 */
	static GoodsSearchList goodssearchList=null;
	
	String str;
	/**
	 * Cleared at every element start, so it only collects the text chunks of the current element;
	 * only goods_pic reads it.
	 */
	StringBuilder sb = new StringBuilder();
	/**
	 * Running concatenation of goods_name chunks, emptied when goods_name opens, so a name split
	 * across several characters calls is stored whole.
	 */
	String goodsName;
	/**
	 * Item being filled; replaced when an item element opens and appended to productList when it
	 * closes.
	 */
	GoodsSearchListItem product;

	
	/**
	 * Element flags: each is true between the start and end tag of its element and sends
	 * characters text to one setter.
	 */
	boolean isCounts = false;
	boolean isReturncode = false;
	boolean isGoods = false;
	boolean isGoodsId = false;
	boolean isGoodsName = false;
	boolean isGoodsPrice = false;
	boolean isGoodsVip = false;
	boolean isGoodsNum = false;
	boolean isGoodsKeywords = false;
	boolean isGoodsPic = false;
	boolean isItem = false;

	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		goodssearchList = new GoodsSearchList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		sb.setLength(0);
		
		if (localName.equals("returncode")) {
			this.isReturncode = true;
		}
		
		if (localName.equals("goods")) {
			this.isGoods = true;
			productList = new ArrayList<GoodsSearchListItem>();
		}
		// Item tags are recognized only inside goods, and field tags only inside item, so
		// same-named elements elsewhere are ignored.
		if (this.isGoods) {
			if (localName.equals("item")) {
				this.isItem = true;
				product = new GoodsSearchListItem();
			}
			if (this.isItem) {
				if (localName.equals("goods_id")) {
					this.isGoodsId = true;
				}
				if (localName.equals(
						"goods_name")) {
					this.isGoodsName = true;
					goodsName = "";
				}
				if (localName.equals(
						"goods_price")) {
					this.isGoodsPrice = true;
				}
				if (localName.equals(
						"goods_vip")) {
					this.isGoodsVip = true;
				}
				if (localName.equals(
						"goods_number")) {
					this.isGoodsNum = true;
				}
				if (localName.equals(
						"goods_keywords")) {
					this.isGoodsKeywords = true;
				}
				if (localName.equals(
						"goods_pic")) {
					this.isGoodsPic = true;
				}
			}
		}
		if (localName.equals("count")) {
			this.isCounts = true;
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Apart from goods_name and goods_pic, each setter is called once per chunk with that
		// chunk alone, so a value split by the parser ends up holding its last piece.
		if (this.isReturncode) {
			str = new String(ch, start, length);
			// Integer.parseInt throws NumberFormatException on surrounding whitespace or
			// non-digits; it leaves parse and is caught in getGoodsSearchListEntity.
			goodssearchList.setRtnCode(Integer.parseInt(str));
		}
		if (this.isGoodsId) {
			str = new String(ch, start, length);
			product.setGoodsId(str);
		}
		if (this.isGoodsName) {
			str = new String(ch, start, length);
			goodsName += str;
			product.setGoodsName(goodsName);
		}
		if (this.isGoodsPrice) {
			str = new String(ch, start, length);
			product.setGoodsPrice(str);
		}
		if (this.isGoodsVip) {
			str = new String(ch, start, length);
			product.setVipPrice(str);
		}
		if (this.isGoodsNum) {
			str = new String(ch, start, length);
			product.setGoodsNumber(str);
		}
		if (this.isGoodsKeywords) {
			str = new String(ch, start, length);
			product.setGoodsKeywords(str);
		}
		if (this.isGoodsPic) {
			// Appends to sb, which the goods_pic start tag cleared, so text split over calls, e.g.
			// "a/b" then ".jpg", is set as "a/b.jpg".
			str = sb.append(ch, start, length).toString();
			product.setGoodspic(str);
		}
		if (this.isCounts) {
			str = new String(ch, start, length);
			goodssearchList.setCounts(str);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if (localName.equals("returncode")) {
			this.isReturncode = false;
		}
		
		// The list reaches the result only on this end tag; a response without goods leaves the
		// result's list unset.
		if (localName.equals("goods")) {
			this.isGoods = false;
			goodssearchList.setProductList(productList);
		}
		if (this.isGoods) {
			// An item is added only on its end tag, after all its fields have been set.
			if (localName.equals("item")) {
				this.isItem = false;
				productList.add(product);
			}
			if (this.isItem) {
				if (localName.equals("goods_id")) {
					this.isGoodsId = false;
				}
				if (localName.equals(
						"goods_name")) {
					this.isGoodsName = false;
				}
				if (localName.equals(
						"goods_price")) {
					this.isGoodsPrice = false;
				}
				if (localName.equals(
						"goods_vip")) {
					this.isGoodsVip = false;
				}
				if (localName.equals(
						"goods_number")) {
					this.isGoodsNum = false;
				}
				if (localName.equals(
						"goods_keywords")) {
					this.isGoodsKeywords = false;
				}
				if (localName.equals(
						"goods_pic")) {
					this.isGoodsPic = false;
				}
			}
		}
		if (localName.equals("count")) {
			this.isCounts = false;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Synchronized on the class, so callers take turns at the shared static result. On any
	 * exception the trace is printed and the static field is returned as it stands: partly filled
	 * if parsing had begun, or the previous call's result if the failure came earlier, e.g. in
	 * Base64 decoding.
	 */
	public static synchronized GoodsSearchList getGoodsSearchListEntity(String response) {

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();// 创建一个SAXParserFactory对象
			SAXParser saxParser = spf.newSAXParser();// 从SAXParserFactory对象创建一个SAXParser对象
			XMLReader xmlReader = saxParser.getXMLReader();// 从SAXParser对象获取一个XMLReader对象
			// A new handler per call gives fresh flags and builders; only the result is shared.
			DefaultHandler mySaxParser = new SaxGoodsSearchList();
			xmlReader.setContentHandler(mySaxParser);// 并注册事件处理器
			// external entities in the response resolve to nothing
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			// The project Base64 helper turns the response text into the raw XML bytes, which the
			// parser is told to read as UTF-8.
			ByteArrayInputStream bis = new ByteArrayInputStream(
					Base64.decode(response));
			InputSource is = new InputSource(bis);
			is.setEncoding("UTF-8");
			xmlReader.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return goodssearchList;
	}
}
