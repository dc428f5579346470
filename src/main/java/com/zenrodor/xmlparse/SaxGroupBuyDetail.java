/*
 * Builds one ActListItem from a Base64-encoded XML detail response using a SAX handler. Each known
 * tag name has a flag that startElement sets and endElement clears. While a flag is up, characters
 * writes the element's trimmed text into the matching setter of the static togetherBuy object,
 * which startDocument replaces at the start of each parse. Tags are matched by name wherever they
 * appear, with no nesting checks, so the item keeps the last value set for each field.
 * getGroupBuyDetail wires the handler to a parser, runs it and returns the static object.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.itom.ActListItem;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SaxGroupBuyDetail extends DefaultHandler{
	/**
	 * Static so getGroupBuyDetail can read what the handler filled; shared by all calls and
	 * replaced in startDocument.
	 */
	static ActListItem togetherBuy = null;
	/**
	 * Scratch holder for the trimmed text of the current chunk.
	 */
	String s;
	/**
	 * These four builders collect text that may arrive in several characters calls for the
	 * description, title, short title and class elements; each is cleared when its element opens.
	 */
	StringBuilder actDescText = new StringBuilder();
	StringBuilder actTitleText = new StringBuilder();
	StringBuilder shortActTitleText = new StringBuilder();
	StringBuilder classNameText = new StringBuilder();
	/**
	 * One flag per recognized element, true only between its start and end tags; those without an
	 * initializer start false as fields.
	 */
	boolean returncode, act_id, class_type, act_title, short_act_title, price = false, 
			discount = false, save_price = false, sell_price = false, goods_vip = false, begin_date = false,
	        end_date =false, buy_count = false,begin_people = false, least_people = false, act_desc = false,
	        act_type = false, is_real = false, big_pic = false, freight_pay, goods_from;
	
	/**
	 * Takes no arguments; all state comes from field initializers and startDocument.
	 */
	public SaxGroupBuyDetail(){
		
	}
	
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		togetherBuy = new ActListItem();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if(localName.equals("returncode")) {
			returncode = true;
		}
		if(localName.equals("act_id")) {
			act_id = true;
		}
		// Clearing the builder before raising the flag keeps an earlier class element's text from
		// being prepended.
		if(localName.equals("class")) {
			classNameText.setLength(0);
			class_type = true;
		}
		if(localName.equals("act_title")) {
			actTitleText.setLength(0);
			act_title = true;
		}
		if(localName.equals("short_act_title")) {
			shortActTitleText.setLength(0);
			short_act_title = true;
		}
		if(localName.equals("price")) {
			price= true;
		}
		if(localName.equals("discount")) {
			discount = true;
		}
		if(localName.equals("save_price")) {
			save_price = true;
		}
		if(localName.equals("sell_price")) {
			sell_price = true;
		}
		if(localName.equals("goods_vip")) {
			goods_vip = true;
		}
		if(localName.equals("begin_date")) {
			begin_date = true;
		}
		if(localName.equals("end_date")) {
			end_date = true;
		}
		if(localName.equals("end_date")) {
			end_date = true;
		}
		if(localName.equals("buy_count")) {
			buy_count = true;
		}
		if(localName.equals("begin_people")) {
			begin_people = true;
		}
		if(localName.equals("least_people")) {
			least_people = true;
		}
		if(localName.equals("act_desc")) {
			actDescText.setLength(0);
			act_desc = true;
		}
		if(localName.equals("act_type")) {
			act_type = true;
		}
		if(localName.equals("is_real")) {
			is_real = true;
		}
		if(localName.equals("big_pic")) {
			big_pic = true;
		}
		if(localName.equals("freight_pay")) {
			freight_pay = true;
		}
		if(localName.equals("goods_from")) {
			goods_from = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Integer.parseInt runs on trimmed text, so surrounding whitespace is accepted, but any
		// other non-digit throws NumberFormatException, which is caught in getGroupBuyDetail.
		if(returncode && ch.length > 0) {
			s = new String(ch, start, length).trim();
			togetherBuy.setRtnCode(Integer.parseInt(s));
		}
		if(act_id && ch.length > 0) {
			// Fields read without a builder take only the current chunk, trimmed; a value split
			// across calls keeps its last piece.
			s = new String(ch,start, length).trim();
			togetherBuy.setActId(s);
		}
		if(class_type && ch.length > 0) {
			// Builder fields collect every chunk, and the whole text so far is trimmed and set on
			// each call, e.g. "Fresh " then "Fruit" sets "Fresh" and then "Fresh Fruit".
			s = classNameText.append(ch, start, length).toString().trim();
			togetherBuy.setClassName(s);
		}
		if(act_title && ch.length > 0) {
			s = actTitleText.append(ch, start, length).toString().trim();
			togetherBuy.setActTitle(s);
		}
		if(short_act_title && ch.length > 0) {
			s = shortActTitleText.append(ch, start, length).toString().trim();
			togetherBuy.setShortActTitle(s);
		}
		if(price && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setPrice(s);
		}
		if(discount && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setDiscount(s);
		}
		if(save_price && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setSavePrice(s);
		}
		if(sell_price && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setSellPrice(s);
		}
		if(goods_vip && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setGoodsVip(s);
		}
		if(begin_date && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setBeginDate(s);
		}
		if(end_date && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setEndDate(s);
		}
		if(buy_count && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setBuyCount(s);
		}
		if(begin_people && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setBeginPeople(s);
		}
		if(least_people && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setLeastPeople(s);
		}
		if(act_desc && ch.length > 0) {
			s = actDescText.append(ch, start, length).toString().trim();
			togetherBuy.setActDesc(s);
		}
		if(act_type && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setActType(s);
		}
		if(is_real && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setIsReal(s);
		}
		if(big_pic && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setBigPic(s);
		}
		if(freight_pay && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setFreightPay(s);
		}
		if(goods_from && ch.length > 0) {
			s = new String(ch,start, length).trim();
			togetherBuy.setGoodsFrom(s);
		}
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Clearing flags on the end tag stops the whitespace between elements, which trims to an
		// empty string, from overwriting the value just set.
		if(localName.equals("returncode")) {
			returncode = false;
		}
		if(localName.equals("act_id")) {
			act_id = false;
		}
		if(localName.equals("class")) {
			class_type = false;
		}
		if(localName.equals("act_title")) {
			act_title = false;
		}
		if(localName.equals("short_act_title")) {
			short_act_title = false;
		}
		if(localName.equals("price")) {
			price= false;
		}
		if(localName.equals("discount")) {
			discount = false;
		}
		if(localName.equals("save_price")) {
			save_price = false;
		}
		if(localName.equals("sell_price")) {
			sell_price = false;
		}
		if(localName.equals("goods_vip")) {
			goods_vip = false;
		}
		if(localName.equals("begin_date")) {
			begin_date = false;
		}
		if(localName.equals("end_date")) {
			end_date = false;
		}
		if(localName.equals("end_date")) {
			end_date = false;
		}
		if(localName.equals("buy_count")) {
			buy_count =false;
		}
		if(localName.equals("begin_people")) {
			begin_people = false;
		}
		if(localName.equals("least_people")) {
			least_people = false;
		}
		if(localName.equals("act_desc")) {
			act_desc = false;
		}
		if(localName.equals("act_type")) {
			act_type = false;
		}
		if(localName.equals("is_real")) {
			is_real = false;
		}
		if(localName.equals("big_pic")) {
			big_pic = false;
		}
		if(localName.equals("freight_pay")) {
			freight_pay = false;
		}
		if(localName.equals("goods_from")) {
			goods_from = false;
		}
	}
	
	/**
	 * On any exception the trace is printed and the static item is returned as it stands. It is
	 * null only if no parse has ever started; otherwise it may be partly filled or left over from
	 * an earlier call.
	 */
	public static ActListItem getGroupBuyDetail(String response) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParser = spf.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// A new handler per call resets every flag and builder; only togetherBuy is shared.
			DefaultHandler mySaxParser = new SaxGroupBuyDetail();
			xmlReader.setContentHandler(mySaxParser);
			// external entities in the response resolve to nothing
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			
			// The project Base64 helper turns the response into the XML bytes, which the parser is
			// told to read as UTF-8.
			ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(response));
			InputSource is = new InputSource(bis);
			is.setEncoding("UTF-8");
			xmlReader.parse(is);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return togetherBuy;
	}
}
