/*
 * Turns a response string into a CoalWaterPower holding a response code and lists of entries for
 * one of two city values, by parsing the bytes that Base64.decode returns as UTF-8 XML with SAX.
 * getCoalWaterPower builds a new parser and a new handler on each call. The handler writes its
 * results into static fields, and the static method then returns them, so each call replaces the
 * previous result. One boolean flag per element name is set in startElement and cleared in
 * endElement. characters uses these flags to send text to the entry opened last under the most
 * recent city value.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.CoalWaterPower;
import com.zenrodor.model.xmlparse.itom.CoalWaterPowerBeijing;
import com.zenrodor.model.xmlparse.itom.CoalWaterPowerShanghai;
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

public class SaxCoalWaterPower extends DefaultHandler {

	/**
	 * The entry being filled for each city. These fields are static, so they outlive a parse and
	 * are replaced only when a merSysName element opens a new entry.
	 */
	static CoalWaterPowerBeijing beijingList;
	static CoalWaterPowerShanghai shanghaiList;
	static CoalWaterPower coalWaterPower;
	boolean returncode;
	boolean city_info;
	boolean city;
	boolean merSysName;
	boolean merSysId;
	boolean queryNoName;
	boolean queryType;
	
	/**
	 * Holds the trimmed text of the last response_code read. It is static and starts as "-1", and
	 * nothing in this class resets it between calls.
	 */
	static String return_code="-1";
	String s=null;
	/**
	 * Holds the last city text read and applies to every following record until another city
	 * element appears. It is null until the first one, because each parse uses a new handler.
	 */
	String citySelect=null;
	List<CoalWaterPowerBeijing> coalWaterPowerBeijing = null;
	List<CoalWaterPowerShanghai> coalWaterPowerShanghai=null;
	/**
	 * Gathers merSysName text across characters calls and is cleared when a merSysName element
	 * starts.
	 */
	StringBuilder nameText=new StringBuilder();
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Rebuilt for each document. If Base64 decoding or parser setup fails before this runs,
		// getCoalWaterPower returns null.
		coalWaterPower = new CoalWaterPower();
		// Each city list is attached to the result only when its first entry is opened, so a city
		// with no entries leaves its list unset.
		coalWaterPowerBeijing = new ArrayList<CoalWaterPowerBeijing>();
		coalWaterPowerShanghai = new ArrayList<CoalWaterPowerShanghai>();
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("response_code")) {
			returncode = true;
		}
		if(localName.equals("city_info")){
			city_info=true;
		}
		if(localName.equals("city")){
			city=true;
		}
		if(localName.equals("merSysName")){
			merSysName=true;
			nameText.setLength(0);
		}
		if(localName.equals("merSysId")){
			merSysId=true;
		}
		if(localName.equals("queryNoName")){
			queryNoName=true;
		}
		if(localName.equals("queryType")){
			queryType=true;
		}
		

	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// The response code is trimmed and then passed to Integer.parseInt. Non-numeric text
		// throws and ends the parse, and getCoalWaterPower then returns the object startDocument
		// built, holding whatever was read so far.
		if (returncode) {
			if(ch.length>0){
				s=new String(ch,start,length).trim();
				 return_code = s;
				coalWaterPower.setRtnCode(Integer.parseInt(s));
			}
		}
		if(city){
			if(ch.length>0){
				s=new String(ch,start,length).trim();
				citySelect=s;
				System.out.println("citySelect"+citySelect);
			}
			
		}
		if(merSysName){
			if(ch.length>0){
				// first is true only for the first characters call after the start tag cleared
				// nameText. Example: a name delivered as "AB" then "CD" opens one entry named "AB"
				// and then renames it "ABCD".
				boolean first=nameText.length()==0;
				nameText.append(ch,start,length);
				s=nameText.toString().trim();
				System.out.println(citySelect+"++++++++++++");
				// Each merSysName element opens a new entry for the current city. merSysId,
				// queryNoName and queryType then fill the last entry opened, so merSysName must
				// come first within a record. A record under any other city is not kept.
				if(citySelect!=null&&citySelect.equals("北京")){
					if(first){
						beijingList=new CoalWaterPowerBeijing();
						coalWaterPowerBeijing.add(beijingList);
						coalWaterPower.setCoalWaterPowerBeijing(coalWaterPowerBeijing);
					}
					beijingList.setMerSysName(s);
				}
				if(citySelect!=null&&citySelect.equals("上海")){
					if(first){
						shanghaiList=new CoalWaterPowerShanghai();
						coalWaterPowerShanghai.add(shanghaiList);
						coalWaterPower.setCoalWaterPowerShanghai(coalWaterPowerShanghai);
					}
					shanghaiList.setMerSysName(s);
				}
			}
		}
		// Unlike merSysName, these values are not gathered: each characters call overwrites the
		// field, so only the last piece's trimmed text remains.
		if(merSysId){
			if(ch.length>0){
				s=new String(ch,start,length).trim();
				if(citySelect!=null&&citySelect.equals("北京")){
					beijingList.setMerSysId(s);
				}
				if(citySelect!=null&&citySelect.equals("上海")){
					shanghaiList.setMerSysId(s);
				}
			}
		}
		if(queryNoName){
			if(ch.length>0){
				s=new String(ch,start,length).trim();
				if(citySelect!=null&&citySelect.equals("北京")){
					beijingList.setQueryNoName(s);
				}
				if(citySelect!=null&&citySelect.equals("上海")){
					shanghaiList.setQueryNoName(s);
				}
			}
		}
		if(queryType){
			if(ch.length>0){
				s=new String(ch,start,length).trim();
				if(citySelect!=null&&citySelect.equals("北京")){
					beijingList.setQueryType(s);
				}
				if(citySelect!=null&&citySelect.equals("上海")){
					shanghaiList.setQueryType(s);
				}
			}
		}
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("response_code")) {
			returncode = false;
		}
		if(localName.equals("city")){
			city=false;
		}
		if(localName.equals("merSysName")){
			merSysName=false;
		}
		if(localName.equals("merSysId")){
			merSysId=false;
		}
		if(localName.equals("queryNoName")){
			queryNoName=false;
		}
		if(localName.equals("queryType")){
			queryType=false;
		}
	}
	public static CoalWaterPower getCoalWaterPower(String response){
		// Clearing the static result first keeps the previous call's object from being returned
		// when this call fails early.
		coalWaterPower = null;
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
			DefaultHandler dh = new SaxCoalWaterPower();
			xr.setContentHandler(dh);
			ByteArrayInputStream br = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource is = new InputSource(br);
			// The decoded bytes are read as UTF-8.
			is.setEncoding("UTF-8");
			xr.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coalWaterPower;
	}
}
