/*
 * Parses a Base64-encoded XML reply into a DiKouQuanListEntity that holds a return code, a user
 * id, paging values and a list of DiKouQuanItem records. getDiKouQuanListInfo resets the static
 * entity, builds a fresh handler and runs a SAX parse. During the parse, startElement raises a
 * flag per known tag, characters copies text into the field whose flag is up, and endElement
 * lowers that flag. Item tags count only inside djq_list and an open item. Each finished item goes
 * into the static _list, and that list is stored on the entity when djq_list closes.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.DiKouQuanListEntity;
import com.zenrodor.model.xmlparse.itom.DiKouQuanItem;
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

public class SaxDiKouQuanList extends DefaultHandler {

	/**
	 * A new object is created at the start of each call, so no field carries over from an earlier
	 * response.
	 */
	static DiKouQuanListEntity diKouQuanListInfo = new DiKouQuanListEntity();
	/**
	 * The item being filled. It is created when an item opens inside djq_list and appended to
	 * _list when that item closes, so the item setters in characters need an item to have been
	 * opened first.
	 */
	DiKouQuanItem diKouQuanItem = null;
	/**
	 * Items for the current parse, created when djq_list opens. Like the entity, this is static
	 * and shared by all instances; getDiKouQuanListInfo is synchronized, so only one parse at a
	 * time touches it.
	 */
	static List<DiKouQuanItem> _list = null;

	/**
	 * Each flag marks an open element. startElement sets it, endElement clears it, and characters
	 * writes only to the fields whose flag is set.
	 */
	boolean isReturncode = false;
	boolean isUserId = false;
	boolean isTotalPage = false;
	boolean isCurrentPage = false;
	boolean isPageSize = false;
	boolean isDjqList = false;
	boolean isItem = false;
	boolean isItemName = false;
	boolean isType = false;
	boolean isAccountRes = false;
	boolean isChargeIn = false;
	boolean isChargeOut = false;
	boolean isCreateTime = false;
	/**
	 * Text of the current element, cleared at every start tag. characters appends each chunk and
	 * sets the field to the whole buffer, so a value that arrives in pieces is joined: 12
	 * delivered as 1 then 2 ends as 12.
	 */
	StringBuilder text = new StringBuilder();

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		text.setLength(0);
		String _tag = null;
		_tag = localName;
		if (_tag.equals("returncode")) {
			isReturncode = true;
		}
		if (_tag.equals("user_id")) {
			isUserId = true;
		}
		if (_tag.equals("total_page")) {
			isTotalPage = true;
		}
		if (_tag.equals("current_page")) {
			isCurrentPage = true;
		}
		if (_tag.equals("page_size")) {
			isPageSize = true;
		}
		if (_tag.equals("djq_list")) {
			isDjqList = true;
			_list = new ArrayList<DiKouQuanItem>();
		}
		// Item tags are recognized only after djq_list has opened, and field tags only inside an
		// open item. An item tag anywhere else creates no DiKouQuanItem.
		if (isDjqList) {
			if (_tag.equals("item")) {
				isItem = true;
				diKouQuanItem = new DiKouQuanItem();
			}
			if (isItem) {
				if (_tag.equals("item_name")) {
					isItemName = true;
				}

				if (_tag.equals("type")) {
					isType = true;
				}

				if (_tag.equals("account_res")) {
					isAccountRes = true;
				}

				if (_tag.equals("charge_in")) {
					isChargeIn = true;
				}

				if (_tag.equals("charge_out")) {
					isChargeOut = true;
				}

				if (_tag.equals("create_time")) {
					isCreateTime = true;
				}
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String tag = null;

		// parseInt gets untrimmed text, so a code with whitespace or letters throws. That ends the
		// parse, and getDiKouQuanListInfo returns null.
		if (isReturncode) {
			tag = text.append(ch, start, length).toString();
			diKouQuanListInfo.setRtnCode(Integer.parseInt(tag));
		}

		if (isUserId) {
			tag = text.append(ch, start, length).toString();
			diKouQuanListInfo.setUserId(tag);
		}

		if (isTotalPage) {
			tag = text.append(ch, start, length).toString();
			diKouQuanListInfo.setTotalPage(tag);
		}

		if (isCurrentPage) {
			tag = text.append(ch, start, length).toString();
			diKouQuanListInfo.setCurrentPage(tag);
		}

		if (isPageSize) {
			tag = text.append(ch, start, length).toString();
			diKouQuanListInfo.setPageSize(tag);
		}

		// The item setters write to diKouQuanItem, which stays null until an item opens inside
		// djq_list.
		if (isItemName) {
			tag = text.append(ch, start, length).toString();
			diKouQuanItem.setItemName(tag);
		}

		if (isType) {
			tag = text.append(ch, start, length).toString();
			diKouQuanItem.setType(tag);
		}

		if (isAccountRes) {
			tag = text.append(ch, start, length).toString();
			diKouQuanItem.setAccountRes(tag);
		}

		if (isChargeIn) {
			tag = text.append(ch, start, length).toString();
			diKouQuanItem.setChargeIn(tag);
		}

		if (isChargeOut) {
			tag = text.append(ch, start, length).toString();
			diKouQuanItem.setChargeOut(tag);
		}

		if (isCreateTime) {
			tag = text.append(ch, start, length).toString();
			diKouQuanItem.setCreateTime(tag);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String _tag = null;
		_tag = localName;
		if (_tag.equals("returncode")) {
			isReturncode = false;
		}
		if (_tag.equals("user_id")) {
			isUserId = false;
			_list = new ArrayList<DiKouQuanItem>();
		}
		if (_tag.equals("total_page")) {
			isTotalPage = false;
		}
		if (_tag.equals("current_page")) {
			isCurrentPage = false;
		}
		if (_tag.equals("page_size")) {
			isPageSize = false;
		}

		// This check runs before the isDjqList block. On the closing djq_list tag, the list is
		// stored and the flag is cleared, so the item block below is skipped.
		if (_tag.equals("djq_list")) {
			isDjqList = false;
			diKouQuanListInfo.setDkqList(_list);
		}
		if (isDjqList) {
			// isItem is cleared before the nested check, so the closing item tag never reaches the
			// field checks. The finished item is appended here.
			if (_tag.equals("item")) {
				isItem = false;
				_list.add(diKouQuanItem);
			}
			if (isItem) {
				if (_tag.equals("item_name")) {
					isItemName = false;
				}

				if (_tag.equals("type")) {
					isType = false;
				}

				if (_tag.equals("account_res")) {
					isAccountRes = false;
				}

				if (_tag.equals("charge_in")) {
					isChargeIn = false;
				}

				if (_tag.equals("charge_out")) {
					isChargeOut = false;
				}

				if (_tag.equals("create_time")) {
					isCreateTime = false;
				}
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Decodes the Base64 response, parses it and returns the shared entity. On any failure the
	 * stack trace is printed and null is returned.
	 */
	public static synchronized DiKouQuanListEntity getDiKouQuanListInfo(String response) {
		// Each call starts with a fresh entity. The handler created below writes into this static
		// field, not into its own instance.
		diKouQuanListInfo = new DiKouQuanListEntity();

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// external entities are not resolved
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A new handler per call starts with every flag false and an empty text buffer.
			DefaultHandler handler = new SaxDiKouQuanList();
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(
					Base64.decode(response));
			InputSource in = new InputSource(is);

			// The decoded bytes are read as UTF-8.
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
			// Null replaces the entity even if some fields were already filled before the
			// exception.
			diKouQuanListInfo = null;
		}
		return diKouQuanListInfo;
	}
}
