/*
 * Turns a Base64-encoded XML reply with one user's account and bank details into a BaseUserEntity.
 * getBaseUserEntity resets the static entity, decodes the text and parses it through a fresh
 * handler, with external entities off where supported. startElement raises a flag per known tag,
 * characters writes text into the entity while it is up, and endElement lowers it. Tags match at
 * any depth, with no nesting checks. Failures are printed and the entity is returned anyway.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.BaseUserEntity;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class SaxBaseUserInfo
extends DefaultHandler  {
	
	/**
	 * Replaced by startDocument on each parse, so a field the reply leaves empty is not kept from
	 * an earlier user.
	 */
	static BaseUserEntity baseUserEntity = new BaseUserEntity();
	
	String text; // 设置数据
	/**
	 * Cleared at each start tag. username, realname, bank_name, bank_province and bank_city append
	 * to it, so text split across characters calls, e.g. "ab" then "cd", is stored as "abcd".
	 */
	StringBuilder sb = new StringBuilder();
	/**
	 * Each flag is true between its element's start and end tag. An element named phone at any
	 * depth raises isPhone.
	 */
	boolean isDrawPw;
	boolean isBankCity;
	boolean isBankProvince;
	boolean isBankNum;
	boolean isBankName;
	boolean isRealId;
	boolean isRealName;
	boolean isEmail;
	boolean isPhone;
	boolean isUserName;
	boolean isUserId;
	boolean isReturncode;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		baseUserEntity = new BaseUserEntity();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		sb.setLength(0);
		String tag = localName;
		if (tag.equals("returncode")) {
			isReturncode = true;
		}
		if (tag.equals("user_id")) {
			isUserId = true;
		}
		if (tag.equals("username")) {
			isUserName = true;
		}
		if (tag.equals("phone")) {
			isPhone = true;
		}
		if (tag.equals("email")) {
			isEmail = true;
		}
		if (tag.equals("realname")) {
			isRealName = true;
		}
		if (tag.equals("real_id")) {
			isRealId = true;
		}
		if (tag.equals("bank_name")) {
			isBankName = true;
		}
		if (tag.equals("bank_num")) {
			isBankNum = true;
		}
		if (tag.equals("bank_province")) {
			isBankProvince = true;
		}
		if (tag.equals("bank_city")) {
			isBankCity = true;
		}
		if (tag.equals("is_draw_pw")) {
			isDrawPw = true;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			text = new String(ch, start, length);
			// parseInt throws on non-numeric text. The exception leaves the parse, yet the getter
			// still returns the entity with whatever was set before it.
			baseUserEntity.setRtnCode(Integer.parseInt(text));
		}
		if (isUserId) {
			text = new String(ch, start, length);
			// This and the other non-appending fields take only the text of the current characters
			// call.
			baseUserEntity.setUid(text);
		}
		if (isUserName) {
			text = sb.append(ch, start, length).toString();
			baseUserEntity.setUserName(text);
		}
		if (isPhone) {
			text = new String(ch, start, length);
			baseUserEntity.setPhoneNum(text);
		}
		if (isEmail) {
			text = new String(ch, start, length);
			baseUserEntity.setEmail(text);
		}
		if (isRealName) {
			text = sb.append(ch, start, length).toString();
			baseUserEntity.setRealName(text);
		}
		if (isRealId) {
			text = new String(ch, start, length);
			baseUserEntity.setRealId(text);
		}
		if (isBankName) {
			text = sb.append(ch, start, length).toString();
			baseUserEntity.setBankName(text);
		}
		if (isBankNum) {
			text = new String(ch, start, length);
			baseUserEntity.setBankNum(text);
		}
		if (isBankProvince) {
			text = sb.append(ch, start, length).toString();
			baseUserEntity.setBankProvince(text);
		}
		if (isBankCity) {
			text = sb.append(ch, start, length).toString();
			baseUserEntity.setBankCity(text);
		}
		if (isDrawPw) {
			text = new String(ch, start, length);
			baseUserEntity.setIsDrawPw(text);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String tag = localName;
		if (tag.equals("returncode")) {
			isReturncode = false;
		}
		if (tag.equals("user_id")) {
			isUserId = false;
		}
		if (tag.equals("username")) {
			isUserName = false;
		}
		if (tag.equals("phone")) {
			isPhone = false;
		}
		if (tag.equals("email")) {
			isEmail = false;
		}
		if (tag.equals("realname")) {
			isRealName = false;
		}
		if (tag.equals("real_id")) {
			isRealId = false;
		}
		if (tag.equals("bank_name")) {
			isBankName = false;
		}
		if (tag.equals("bank_num")) {
			isBankNum = false;
		}
		if (tag.equals("bank_province")) {
			isBankProvince = false;
		}
		if (tag.equals("bank_city")) {
			isBankCity = false;
		}
		if (tag.equals("is_draw_pw")) {
			isDrawPw = false;
		}
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	public static BaseUserEntity getBaseUserEntity(String response) {
		// 创建SAXParserFactory对象
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Reset here as well, so a failure before startDocument runs returns an empty entity and
		// not the previous user's.
		baseUserEntity = new BaseUserEntity();
		try {
			// 创建SAXParser对象
			SAXParser parser = factory.newSAXParser();
			// 从parser对象中取出xmlreader对象
			XMLReader xr = parser.getXMLReader();
			// 禁止解析外部实体
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// 解析器不支持该特性时沿用默认设置
			}
			// 创建DefaultHandelr对象
			DefaultHandler handler = new SaxBaseUserInfo();
			// 将handler对象注给xr
			xr.setContentHandler(handler);
			ByteArrayInputStream is;
			
			// 解码Base64响应并包装为输入源
			is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			
			// startDocument replaces the entity once more when parsing begins.
			xr.parse(in);

		} catch (Exception e) {
			// Errors are only printed, and execution continues to the return below.
			e.printStackTrace();
		}

		// Returned whether or not parsing succeeded. It is empty, partly filled or complete
		// depending on where processing stopped.
		return baseUserEntity;
	}

}
