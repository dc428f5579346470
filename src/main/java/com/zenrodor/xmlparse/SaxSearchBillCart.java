/*
 * Turns a Base64-encoded XML reply of paging numbers and order entries into a BillCartListEntity.
 * getSearchBillCartResponseObject resets the static result, decodes the string and runs a SAX
 * parse with a fresh handler. The handler's startElement raises one boolean flag per recognised
 * element, characters writes text into the result or the current QueryBill for each raised flag,
 * and endElement lowers the flags. Each order_list creates a QueryBill that is appended when it
 * closes, and the list reaches the result when order_lists closes. Parse errors are printed, and
 * whatever was filled so far is returned.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.BillCartListEntity;
import com.zenrodor.model.xmlparse.itom.QueryBill;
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

class SaxSearchBillCart extends DefaultHandler {
	/**
	 * This object is replaced at the start of every call. Each parse writes into the new
	 * instance, so any field a reply omits keeps its default value.
	 */
	static BillCartListEntity searchBillCartObject = new BillCartListEntity();
	/**
	 * Scratch holder for the text of the current characters call; it carries nothing from one call
	 * to the next.
	 */
	String str;
	/**
	 * Collects goods_name text across characters calls; because it is emptied at every start tag,
	 * it only holds text from the element opened last.
	 */
	StringBuilder sb = new StringBuilder();
	/**
	 * Each flag is true between its element's start and end tag, and characters checks them to
	 * decide where text goes.
	 */
	boolean isGoodsId;
	boolean isGoodsName;
	boolean isGoodsNum;
	boolean isGoodsPrice;
	boolean isGoodsPay;
	boolean isCreateTime;
	boolean isDaijinquan;
	boolean isReturncode;
	boolean isCurrentPage;
	boolean isPages;
	boolean isPageSize;

	boolean isOrderLists;
	boolean isOrderList;
	boolean isOrderId;

	/**
	 * Created when order_lists opens and handed to the result only when it closes.
	 */
	List<QueryBill> orderList;
	/**
	 * The order being filled: replaced at each order_list start and appended to orderList at its
	 * end.
	 */
	QueryBill queryBill;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Emptied here so goods_name never continues text left from an earlier element.
		sb.setLength(0);
		String nameMatch = localName;
		if (nameMatch.equals("returncode"))
			isReturncode = true;
		if (nameMatch.equals("pages"))
			isPages = true;
		if (nameMatch.equals("current_page"))
			isCurrentPage = true;
		if (nameMatch.equals("page_size"))
			isPageSize = true;

		// A second order_lists in one reply starts a new list, which replaces the result's list
		// when it closes.
		if (nameMatch.equals("order_lists")) {
			isOrderLists = true;
			orderList = new ArrayList<QueryBill>();
		}
		// Order fields are recognised only inside order_list inside order_lists, so an order_id
		// anywhere else is ignored.
		if (isOrderLists) {
			if (nameMatch.equals("order_list")) {
				queryBill = new QueryBill();
				isOrderList = true;
			}
			if (isOrderList) {
				if (nameMatch.equals("order_id"))
					isOrderId = true;
				if (nameMatch.equals("goods_id"))
					isGoodsId = true;
				if (nameMatch.equals("goods_name"))
					isGoodsName = true;
				if (nameMatch.equals("goods_num"))
					isGoodsNum = true;
				if (nameMatch.equals("goods_price"))
					isGoodsPrice = true;
				if (nameMatch.equals("goods_pay"))
					isGoodsPay = true;
				if (nameMatch.equals("create_time"))
					isCreateTime = true;
				if (nameMatch.equals("daijinquan"))
					isDaijinquan = true;
			}
		}
	}

	// 处理标签之间夹杂的文本
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// Numbers are parsed from each raw chunk, and parseInt does not trim, so a chunk such as "
		// 3" throws NumberFormatException; that ends the parse, and the exception reaches the
		// catch below.
		if (isReturncode) {
			str = new String(ch, start, length);
			searchBillCartObject.setRtnCode(Integer.parseInt(str));
		}
		if (isPages) {
			str = new String(ch, start, length);
			searchBillCartObject.setPages(Integer.parseInt(str));
		}
		if (isCurrentPage) {
			str = new String(ch, start, length);
			searchBillCartObject.setCurrentpage(Integer.parseInt(str));
		}
		if (isPageSize) {
			str = new String(ch, start, length);
			searchBillCartObject.setLimit(Integer.parseInt(str));
		}

		if (isOrderId) {
			str = new String(ch, start, length);
			queryBill.setOrderId(str);
		}
		if (isGoodsId) {
			str = new String(ch, start, length);
			queryBill.setGoodsId(str);
		}
		if (isGoodsName) {
			// Appending joins text that arrives in several calls: chunks "A" and "B" give "AB",
			// and the setter is called again with each longer value.
			str = sb.append(ch, start, length).toString();
			queryBill.setGoodsName(str);
		}
		if (isGoodsNum) {
			str = new String(ch, start, length);
			queryBill.setGoodsNum(Integer.parseInt(str));
		}
		if (isGoodsPrice) {
			str = new String(ch, start, length);
			queryBill.setGoodsPrice(Double.parseDouble(str));
		}
		if (isGoodsPay) {
			str = new String(ch, start, length);
			queryBill.setGoodsPay(Double.parseDouble(str));
		}
		if (isCreateTime) {
			str = new String(ch, start, length);
			// Parsed as a long, so a value past the int range, such as 3000000000, still fits.
			queryBill.setCreateTime(Long.parseLong(str));
		}
		if (isDaijinquan) {
			str = new String(ch, start, length);
			queryBill.setDajinquan(Double.parseDouble(str));
		}

	}

	// 结束标签
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		String nameMatch = localName;
		if (nameMatch.equals("returncode"))
			isReturncode = false;
		if (nameMatch.equals("pages"))
			isPages = false;
		if (nameMatch.equals("current_page"))
			isCurrentPage = false;
		if (nameMatch.equals("page_size"))
			isPageSize = false;

		// The list is handed over only when order_lists closes. A reply that stops before then
		// leaves the list unset.
		if (nameMatch.equals("order_lists")) {
			isOrderLists = false;
			searchBillCartObject.setQuerybillList(orderList);
		}
		// Skipped when order_lists has just closed, because its flag was cleared above.
		if (isOrderLists) {
			if (nameMatch.equals("order_list")) {
				isOrderList = false;
				// The order is added only when its element closes, after all its children have
				// written their text.
				orderList.add(queryBill);
			}
			if (isOrderList) {
				if (nameMatch.equals("order_id"))
					isOrderId = false;
				if (nameMatch.equals("goods_id"))
					isGoodsId = false;
				if (nameMatch.equals("goods_name"))
					isGoodsName = false;
				if (nameMatch.equals("goods_num"))
					isGoodsNum = false;
				if (nameMatch.equals("goods_price"))
					isGoodsPrice = false;
				if (nameMatch.equals("goods_pay"))
					isGoodsPay = false;
				if (nameMatch.equals("create_time"))
					isCreateTime = false;
				if (nameMatch.equals("daijinquan"))
					isDaijinquan = false;
			}
		}

	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public static BillCartListEntity getSearchBillCartResponseObject(
			String response) {
		searchBillCartObject = new BillCartListEntity();
		try {
			// 1.解析工厂
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 2.解析器
			SAXParser sp = spf.newSAXParser();
			// 3.取出读的方式事件驱动 解析xml
			XMLReader xr = sp.getXMLReader();
			// 外部实体一律解析为空
			xr.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// A new handler per call, so its flags, buffer and list start cleared; only the result
			// object is static.
			DefaultHandler dh = new SaxSearchBillCart();
			// 只处理标签之间的
			xr.setContentHandler(dh);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource in = new InputSource(is);
			// Tells the parser to read the decoded bytes as UTF-8.
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			// Any failure, a bad number included, is only printed, and the caller still gets the
			// result filled up to that point.
			e.printStackTrace();
		}
		return searchBillCartObject;
	}

}
