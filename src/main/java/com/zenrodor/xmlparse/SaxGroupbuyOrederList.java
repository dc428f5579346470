/*
 * Turns a Base64-encoded XML response into a GroupbuyOrderListEntity holding a return code, paging
 * values and a list of ActOrder entries. getActionOrderListEntity decodes the string, builds a SAX
 * reader with this handler and parses. startDocument creates a fresh entity in a static field,
 * startElement and endElement raise and lower one flag per element, and characters copies text
 * into whichever fields are flagged. Paging and order fields are recognised only inside actOrders,
 * and order fields only inside an actOrder; the result is read from the static field once parse
 * returns.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.GroupbuyOrderListEntity;
import com.zenrodor.model.xmlparse.itom.ActOrder;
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

/*
 * 活动(订单)
 * 返回码
 */
class SaxGroupbuyOrederList extends DefaultHandler {
	String text = null;
	StringBuilder sb = new StringBuilder();

	/**
	 * Static so the static getter can read what the handler instance built; startDocument replaces
	 * it at the start of each parse.
	 */
	static GroupbuyOrderListEntity groupbuyOrderListEntity = null;
	List<ActOrder> list = null;
	ActOrder actOrder = null;

	boolean isReturncode = false;
	boolean isActOrders = false;
	boolean isCount = false;
	boolean isLimit = false;
	boolean isPage = false;
	boolean isPages = false;

	boolean isActOrder = false;
	boolean isActTitle = false;
	boolean isPrice = false;
	boolean isNumber = false;
	boolean isStatus = false;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		groupbuyOrderListEntity = new GroupbuyOrderListEntity();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Clears the buffer used by characters so acttitle text from an earlier element never
		// carries over into the next one.
		sb.setLength(0);
		String name = localName; // 获取当前元素的名称

		if (name.equals("returncode")) {
			this.isReturncode = true;
		}

		// A new list is made at each actOrders start, and it reaches the entity only when the
		// matching end tag is seen.
		if (name.equals("actOrders")) {
			this.isActOrders = true;
			list = new ArrayList<ActOrder>();
		}

		if (isActOrders) {
			if (name.equals("count")) {
				this.isCount = true;
			}
			if (name.equals("limit")) {
				this.isLimit = true;
			}
			if (name.equals("page")) {
				this.isPage = true;
			}
			if (name.equals("pages")) {
				this.isPages = true;
			}
			// Tested before isActOrder, so the actOrder start tag turns the flag on in this same
			// call without matching any of the inner names.
			if (name.equals("actOrder")) {
				this.isActOrder = true;
				actOrder = new ActOrder();
			}
			if (isActOrder) {
				if (name.equals("acttitle")) {
					this.isActTitle = true;
				}
				if (name.equals("price")) {
					this.isPrice = true;
				}
				if (name.equals("number")) {
					this.isNumber = true;
				}
				if (name.equals("status")) {
					this.isStatus = true;
				}
			}
		}
	}

	/**
	 * 中间部分
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			text = new String(ch, start, length);
			// Only the return code becomes a number. Non-numeric text throws
			// NumberFormatException, which stops the parse, and the caller gets null.
			groupbuyOrderListEntity.setRtnCode(Integer.parseInt(text));
		}
		if (isCount) {
			text = new String(ch, start, length);
			groupbuyOrderListEntity.setCount(text);
		}
		if (isLimit) {
			text = new String(ch, start, length);
			groupbuyOrderListEntity.setLimit(text);
		}
		if (isPage) {
			text = new String(ch, start, length);
			groupbuyOrderListEntity.setPage(text);
		}
		if (isPages) {
			text = new String(ch, start, length);
			groupbuyOrderListEntity.setPages(text);
		}

		// characters can be called several times for one element; acttitle appends each chunk to
		// sb and sets the joined text, so chunks ab then cd leave the title abcd.
		if (isActTitle) {
			text = sb.append(ch, start, length).toString();
			actOrder.setActtitle(text);
		}
		if (isPrice) {
			text = new String(ch, start, length);
			actOrder.setPrice(text);
		}
		if (isNumber) {
			text = new String(ch, start, length);
			actOrder.setNumber(text);
		}
		if (isStatus) {
			text = new String(ch, start, length);
			actOrder.setStatus(text);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		String name = localName; // 获取当前元素的名称

		if (name.equals("returncode")) {
			this.isReturncode = false;
		}

		// Hands the list built since actOrders opened to the entity; with no actOrders element the
		// entity's list is never set here.
		if (name.equals("actOrders")) {
			this.isActOrders = false;
			groupbuyOrderListEntity.setList(list);
		}

		if (isActOrders) {
			if (name.equals("count")) {
				this.isCount = false;
			}

			if (name.equals("limit")) {
				this.isLimit = false;
			}

			if (name.equals("page")) {
				this.isPage = false;
			}

			if (name.equals("pages")) {
				this.isPages = false;
			}
			if (name.equals("actOrder")) {
				this.isActOrder = false;
				// The finished order is added when its end tag closes, after characters has set
				// all its fields.
				list.add(actOrder);
			}
			if (isActOrder) {
				if (name.equals("acttitle")) {
					this.isActTitle = false;
				}
				if (name.equals("price")) {
					this.isPrice = false;
				}
				if (name.equals("number")) {
					this.isNumber = false;
				}
				if (name.equals("status")) {
					this.isStatus = false;
				}
			}
		}
	}

	/**
	 * 文档解析结束
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public static GroupbuyOrderListEntity getActionOrderListEntity(String str) {
		try {
			SAXParserFactory saxf = SAXParserFactory.newInstance();

			SAXParser sax = saxf.newSAXParser();
			XMLReader xr = sax.getXMLReader();
			// Do not resolve external entities from the response
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// reader does not support these features
			}
			DefaultHandler myhander = new SaxGroupbuyOrederList();
			xr.setContentHandler(myhander);

			// The decoded bytes are handed to the parser marked as UTF-8 text.
			ByteArrayInputStream is = new ByteArrayInputStream(Base64
					.decode(str));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			// Any failure, including bad Base64 or malformed XML, is printed and null is
			// returned.
			e.printStackTrace();
			return null;
		}
		// After a clean parse this is the entity created by startDocument for this call.
		return groupbuyOrderListEntity;
	}

}
