/*
 * Turns a Base64-encoded UTF-8 XML billing response into a BeijingWater object using SAX.
 * getBeijingWater decodes the text, builds a reader with external entities switched off, and runs
 * a new handler over it. startDocument puts a fresh result and fresh date and money lists in place
 * before any element arrives. startElement raises one flag per known tag, characters copies the
 * text under each raised flag into the matching setter, and endElement lowers the flag again. The
 * result sits in a static field shared by every call, and the method returns it, or null when
 * anything throws.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.BeijingWater;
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

/**
 * beijingwater解析类
 */

public class SaxBeijingWater extends DefaultHandler{

	//返回码
	boolean returncode;
	/**
	 * Holds the trimmed text of the latest response_code element seen by any parse; it starts as
	 * "-1" and nothing here resets it between parses, so a response without that element leaves
	 * the previous value in place.
	 */
	static String return_code="-1";
	/**
	 * The parse result is held statically. startDocument replaces it with a fresh object on every
	 * parse, and getBeijingWater returns it, or null if the parse fails.
	 */
	static BeijingWater beijingWater = null;
	//单位名称
	boolean unit;
	//缴费编号
	boolean number;
	//户号地址
	boolean address;
	//欠费金额
	boolean amount_res;
	//本月费用
	boolean water_fee;
	//滞纳金
	boolean late_fee;
	//应收金额
	boolean amount_pay;
	//账单状态
	boolean bill_stat;
	//充值金额
	boolean money;
	//账单日期
	boolean bill_date;
	//缴费记录条数
	boolean detail_count;
	//缴费日期
	boolean date;
	//户主名称
	boolean user_name;
	//充值限额
	boolean recharge_limit;
	//充值笔数
	boolean recharge_count;
	

	
	/**
	 * Scratch holder for the text of the current characters call; it is only read within that same
	 * call.
	 */
	String value = null;
	
	/**
	 * startDocument creates this list and _money before any element text arrives, so the appends
	 * in characters always have a list to write to.
	 */
	List<String> _date;
	List<String> _money;
	/**
	 * Unit, address and money text is gathered in these builders because SAX may split one
	 * element's text over several characters calls; each builder is emptied when its element
	 * opens.
	 */
	private final StringBuilder unitText = new StringBuilder();
	private final StringBuilder addressText = new StringBuilder();
	private final StringBuilder moneyText = new StringBuilder();
	/**
	 * True once the current money element has its list entry, so later chunks of the same element
	 * replace that entry instead of adding another.
	 */
	private boolean moneyAdded;
	

	/**
	 * Runs before any element event, so each parse writes into a new result object, and a
	 * BeijingWater returned by an earlier call is not filled by later parses.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		beijingWater = new BeijingWater();
		_date = new ArrayList<String>();
		_money = new ArrayList<String>();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// Matching is on localName only, so a tag of the same name at any depth raises the same
		// flag; the flag stays up until endElement sees the matching close tag.
		if(localName.equals("response_code")){
			returncode = true;
		}
		if(localName.equals("unit")){
			unit = true;
			unitText.setLength(0);
		}
		if(localName.equals("number")){
			number = true;
		}
		if(localName.equals("address")){
			address = true;
			addressText.setLength(0);
		}
		if(localName.equals("amount_res")){
			amount_res = true;
		}
		if(localName.equals("water_fee")){
			water_fee = true;
		}
		if(localName.equals("late_fee")){
			late_fee = true;
		}
		if(localName.equals("amount_pay")){
			amount_pay = true;
		}
		if(localName.equals("bill_stat")){
			bill_stat = true;
		}
		if(localName.equals("money")){
			money = true;
			moneyText.setLength(0);
			// Clearing moneyAdded here is what gives each money element its own list entry.
			moneyAdded = false;
		}
		if(localName.equals("bill_date")){
			bill_date = true;
		}
		if(localName.equals("detail_count")){
			detail_count = true;
		}
		if(localName.equals("date")){
			date = true;
		}
		if(localName.equals("user_name")){
			user_name = true;
		}
		if(localName.equals("recharge_limit")){
			recharge_limit = true;
		}
		if(localName.equals("recharge_count")){
			recharge_count = true;
		}
	}

	/**
	 * For fields without a builder, each call passes only its own chunk, so the setter ends with
	 * the text of the last call inside the element.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if(returncode && ch.length > 0){
			value = new String(ch, start, length).trim();
			// return_code is assigned before parseInt runs, so it keeps the text even when
			// parseInt rejects it.
			return_code = value;
			// The text must be an integer. Otherwise parseInt throws, the parse stops, and
			// getBeijingWater returns null.
			beijingWater.setRtnCode(Integer.parseInt(value));
		}
		if(unit && ch.length > 0){
			// Example: chunks "Water " and "Works" give "Water" and then "Water Works" after
			// trimming, and the setter is called with each.
			value = unitText.append(ch, start, length).toString().trim();
			beijingWater.setUnit(value);
		}
		if(number && ch.length > 0){
			value = new String(ch, start, length).trim();
			beijingWater.setNumber(value);
		}
		if(address && ch.length > 0){
			value = addressText.append(ch, start, length).toString().trim();
			beijingWater.setAddress(value);
		}
		if(amount_res && ch.length > 0){
			value = new String(ch, start, length).trim();
			beijingWater.setAmount_res(value);
		}
		if(water_fee && ch.length > 0){
			value = new String(ch, start, length).trim();
			beijingWater.setWater_fee(value);
		}
		if(late_fee && ch.length > 0){
			value = new String(ch, start, length).trim();
			beijingWater.setLate_fee(value);
		}
		if(amount_pay && ch.length > 0){
			value = new String(ch, start, length).trim();
			beijingWater.setAmount_pay(value);
		}
		if(bill_stat && ch.length > 0){
			value = new String(ch, start, length).trim();
			beijingWater.setBill_stat(value);
		}
		if(money && ch.length > 0){
			value = moneyText.append(ch, start, length).toString().trim();
			// Example: chunks "12" and ".50" in one money element: the first adds "12" and sets
			// moneyAdded, the second replaces that entry with "12.50", leaving one entry.
			if(moneyAdded){
				_money.set(_money.size() - 1, value);
			}else{
				_money.add(value);
				moneyAdded = true;
			}
			beijingWater.setMoney(_money);
		}
		if(bill_date && ch.length > 0){
			value = new String(ch, start, length).trim();
			beijingWater.setBill_date(value);
		}
		if(detail_count && ch.length > 0){
			value = new String(ch, start, length).trim();
			beijingWater.setDetail_count(value);
		}
		if(date && ch.length > 0){
			value = new String(ch, start, length).trim();
			// An entry is added on every call with no builder, so the date entries follow
			// characters calls rather than elements.
			_date.add(value);
			beijingWater.setDate(_date);
		}
		if(user_name && ch.length > 0){
			value = new String(ch, start, length).trim();
			beijingWater.setUser_name(value);
		}
		if(recharge_limit && ch.length > 0){
			value = new String(ch, start, length).trim();
			beijingWater.setRecharge_limit(value);
		}
		if(recharge_count && ch.length > 0){
			value = new String(ch, start, length).trim();
			beijingWater.setRecharge_count(value);
		}
	}

	/**
	 * Lowering flags at the close tag keeps whitespace and text between elements from reaching a
	 * setter.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(localName.equals("response_code")){
			returncode = false;
		}
		if(localName.equals("unit")){
			unit = false;
		}
		if(localName.equals("number")){
			number = false;
		}
		if(localName.equals("address")){
			address = false;
		}
		if(localName.equals("amount_res")){
			amount_res = false;
		}
		if(localName.equals("water_fee")){
			water_fee = false;
		}
		if(localName.equals("late_fee")){
			late_fee = false;
		}
		if(localName.equals("amount_pay")){
			amount_pay = false;
		}
		if(localName.equals("bill_stat")){
			bill_stat = false;
		}
		if(localName.equals("bill_date")){
			bill_date = false;
		}
		if(localName.equals("money")){
			money = false;
		}
		if(localName.equals("detail_count")){
			detail_count = false;
		}
		if(localName.equals("date")){
			date = false;
		}
		if(localName.equals("user_name")){
			user_name = false;
		}
		if(localName.equals("recharge_limit")){
			recharge_limit = false;
		}
		if(localName.equals("recharge_count")){
			recharge_count = false;
		}
	}
	
	/**
	 * Runs one full parse: Base64 text to bytes, bytes to SAX events on a new handler, events into
	 * the static beijingWater. It is not synchronized, and all calls share that static field.
	 */
	public static BeijingWater getBeijingWater(String response){
		try{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			//不解析外部实体
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DefaultHandler handler = new SaxBeijingWater();
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			// The decoded bytes are read as UTF-8.
			in.setEncoding("UTF-8");
			xr.parse(in);
		}catch(Exception e){
			// On any failure, including bad Base64, the caller receives null.
			e.printStackTrace();
			// Clearing the static field makes the return below give null rather than a partly
			// filled object.
			beijingWater = null;
		}
		return beijingWater;
	}

}
