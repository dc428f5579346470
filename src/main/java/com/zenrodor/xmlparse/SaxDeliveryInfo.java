/*
 * Parses the bytes Base64.decode returns for a reply into a DeliveryInfoEntity holding a return
 * code and one DeliveryItem per item element inside mail_list. getDeliveryInfoEntity builds a
 * parser and a new handler on each call. startDocument puts the result in a static field, the
 * callbacks fill it, and the method returns that field. Item fields are read only while both
 * mail_list and item are open. An item joins the list at its end tag, and the list joins the
 * result at the mail_list end tag.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.DeliveryInfoEntity;
import com.zenrodor.model.xmlparse.itom.DeliveryItem;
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

class SaxDeliveryInfo extends DefaultHandler {

	static DeliveryInfoEntity deliveryInfoEntity = null;
	/**
	 * Text buffer shared by all fields. It is emptied at every start tag and extended by each
	 * characters call.
	 */
	String str;
	boolean isReturncode;
	boolean isMailList;
	boolean isItem;
	boolean isMailId;
	boolean isUserId;
	boolean isMailPeople;
	boolean isMailAddress;
	boolean isMailZipcode;
	boolean isMailEmail;
	boolean isMailPhone;
	boolean isMailAccept;
	boolean isTime;
	boolean isDefaultTime;
	boolean isStatus;
	boolean isFrom;

	List<DeliveryItem> itemList;
	DeliveryItem item;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Created per document. If decoding or parsing fails, getDeliveryInfoEntity returns null.
		deliveryInfoEntity = new DeliveryInfoEntity();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Emptying the buffer at each start tag lets text split over several characters calls
		// build up for one element. Example: "ab" then "cd" inside mail_people calls the setter
		// with "ab" and then "abcd".
		str = "";

		if (localName.equals("returncode")) {
			isReturncode = true;
		}

		if (localName.equals("mail_list")) {
			// Each mail_list gets a new list. The list reaches the result only at the mail_list
			// end tag, so a reply without mail_list leaves it unset.
			itemList = new ArrayList<DeliveryItem>();
			isMailList = true;
		}

		if (isMailList) {
			if (localName.equals("item")) {

				isItem = true;
				// A new item for each item element; it is added to itemList at the item end tag.
				item = new DeliveryItem();
			}

			// item子元素
			if (isItem) {
				if (localName.equals("mail_id")) {
					isMailId = true;
				}
				if (localName.equals("user_id")) {
					isUserId = true;
				}
				if (localName.equals("mail_people")) {
					isMailPeople = true;
				}
				if (localName.equals("mail_address")) {
					isMailAddress = true;
				}
				if (localName.equals("mail_zipcode")) {
					isMailZipcode = true;
				}
				if (localName.equals("mail_email")) {
					isMailEmail = true;
				}
				if (localName.equals("mail_phone")) {
					isMailPhone = true;
				}
				if (localName.equals("mail_accept")) {
					isMailAccept = true;
				}
				if (localName.equals("time")) {
					isTime = true;
				}
				if (localName.equals("default_time")) {
					isDefaultTime = true;
				}
				if (localName.equals("status")) {
					isStatus = true;
				}
				if(localName.equals("from")){
					isFrom=true;
				}
			}
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			str += new String(ch, start, length);
			// returncode text is not trimmed and must be digits only. Otherwise parsing stops and
			// getDeliveryInfoEntity returns null.
			deliveryInfoEntity.setRtnCode(Integer.parseInt(str));
		}
		// Both flags are tested because field flags are set only inside an item that is itself
		// inside mail_list.
		if (isMailList&&isItem) {
			// Each setter receives the running text of its element, so the last call leaves the
			// full value.
			if (isMailId) {
				str += new String(ch, start, length);
				item.setDeliveryId(str);
			}
			if (isUserId) {
				str += new String(ch, start, length);
				item.setUserId(str);
			}
			if (isMailPeople) {
				str += new String(ch, start, length);
				item.setDeliveryPeople(str);
			}
			if (isMailAddress) {
				str += new String(ch, start, length);
				item.setDeliveryAdress(str);
			}
			if (isMailZipcode) {
				str += new String(ch, start, length);
				item.setDeliveryZipcode(str);
			}
			if (isMailEmail) {
				str += new String(ch, start, length);
				item.setDeliveryEmail(str);
			}
			if (isMailPhone) {
				str += new String(ch, start, length);
				item.setDeliveryPhone(str);
			}
			if (isMailAccept) {
				str += new String(ch, start, length);
				item.setDeliveryAccept(str);
			}
			if (isTime) {
				str += new String(ch, start, length);
				item.setTime(str);
			}
			if (isDefaultTime) {
				str += new String(ch, start, length);
				item.setDefaultTime(str);
			}
			if (isStatus) {
				str += new String(ch, start, length);
				item.setStatus(str);
			}
			if(isFrom){
				str += new String(ch, start, length);
				item.setFrom(str);
			}
			
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		if (localName.equals("returncode")) {
			isReturncode = false;
		}

		if (localName.equals("mail_list")) {
			isMailList = false;
			deliveryInfoEntity.setDeliveryList(itemList);
		}
		// The mail_list end tag clears isMailList just above, so this block handles only tags
		// inside the list.
		if (isMailList) {
			if (localName.equals("item")) {

				isItem = false;
				itemList.add(item);
			}

			// Field flags are cleared while isItem is still true, which holds because a field's
			// end tag comes before its item's end tag.
			if (isItem) {
				if (localName.equals("mail_id")) {
					isMailId = false;
				}
				if (localName.equals("user_id")) {
					isUserId = false;
				}
				if (localName.equals("mail_people")) {
					isMailPeople = false;
				}
				if (localName.equals("mail_address")) {
					isMailAddress = false;
				}
				if (localName.equals("mail_zipcode")) {
					isMailZipcode = false;
				}
				if (localName.equals("mail_email")) {
					isMailEmail = false;
				}
				if (localName.equals("mail_phone")) {
					isMailPhone = false;
				}
				if (localName.equals("mail_accept")) {
					isMailAccept = false;
				}
				if (localName.equals("time")) {
					isTime = false;
				}
				if (localName.equals("default_time")) {
					isDefaultTime = false;
				}
				if (localName.equals("status")) {
					isStatus = false;
				}
				if(localName.equals("from")){
					isFrom=false;
				}
			}
		}
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Returns null when decoding or parsing throws; the error is printed.
	 */
	public static synchronized DeliveryInfoEntity getDeliveryInfoEntity(String response) {
		// The method is synchronized on the class, so calls to it run one at a time and do not
		// overlap on the static result field.
		try {
			SAXParserFactory saxpf = SAXParserFactory.newInstance();
			SAXParser saxp = saxpf.newSAXParser();
			XMLReader xr = saxp.getXMLReader();
			// 禁止解析外部实体
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// 解析器不支持这些特性
			}
			DefaultHandler dh = new SaxDeliveryInfo();
			xr.setContentHandler(dh);
			ByteArrayInputStream br = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource is = new InputSource(br);
			is.setEncoding("UTF-8");
			xr.parse(is);
		} catch (Exception e) {
			// Errors are printed and the caller receives null.
			e.printStackTrace();
			// Drops any object startDocument already built, so a call that fails midway does not
			// hand back partly read data.
			deliveryInfoEntity = null;
		}
		return deliveryInfoEntity;
	}

}
