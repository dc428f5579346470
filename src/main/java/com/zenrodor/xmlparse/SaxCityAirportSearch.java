/*
 * Parses a Base64-encoded UTF-8 XML airport search response into a CityAirPortSearchResponse with
 * SAX. getCityAirPort resets the static response and airport list, then runs a new handler over
 * the decoded text. startElement raises flags, starts the list at airports and starts a
 * CityAirPortInfo at each airport. characters copies text into the current info, and endElement
 * adds each finished info to the list and puts the list on the response when airports closes. The
 * method is synchronized and returns the static response even when the parse throws.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.CityAirPortSearchResponse;
import com.zenrodor.model.xmlparse.itom.CityAirPortInfo;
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
 * 搜索机场城市名称和三字码
 * XML节点如下：
 * <returncode>返回码</returncode>
 *    <airports>
 *     <airport>
 *        <airma>城市代码</airma>
 *        <air_city>城市名称</air_city>
 *        <airport_name>机场名称</airport_name>
 *        <airport_type>机场类型</airport_type>
 *        <is_hot>热门城市</is_hot>
 *        <letter>字母表示</letter>
 *     </airport>
 *    </airports>
 */
public class SaxCityAirportSearch extends DefaultHandler{
	
	/**
	 * This response is replaced at the start of every parse, which runs one at a time. Its return
	 * code and airport list hold only what the current parse has set.
	 */
	static CityAirPortSearchResponse cityAirPortSearchResponse = new CityAirPortSearchResponse();
	boolean isReturncode;
	
	/**
	 * Static so that the reset in getCityAirPort and the handler share one list; it is null until
	 * an airports start tag creates it.
	 */
	static List<CityAirPortInfo> _list = null;
	/**
	 * The airport whose fields characters is filling; it is replaced at each airport start tag.
	 */
	CityAirPortInfo cityAirPortInfo = null;
	
	boolean isAirports;
	boolean isAirport;
	boolean isAirma;
	boolean isAir_city;
	boolean isAirport_name;
	boolean isAirport_type;
	boolean isIs_hot;
	boolean isLetter;
	/**
	 * The city name is gathered across characters calls and emptied at each air_city tag; the
	 * other fields take each call's chunk as is, without trimming.
	 */
	private StringBuilder cityNameText = new StringBuilder();
	
	
	
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if(localName.equals("returncode")){
			isReturncode = true;
		}
		
		if(localName.equals("airports")){
			isAirports = true;
			// Example: airports with two airport children gives a list of two infos, which is set
			// on the response when airports closes.
			_list = new ArrayList<CityAirPortInfo>();
		}
		if(localName.equals("airport")){
			isAirport = true;
			cityAirPortInfo = new CityAirPortInfo();
		}
		if(localName.equals("airma")){
			isAirma = true;
		}

		if(localName.equals("air_city")){
			isAir_city = true;
			cityNameText.setLength(0);
		}

		if(localName.equals("airport_name")){
			isAirport_name =true;
		}

		if(localName.equals("airport_type")){
			isAirport_type = true;
		}
		
		if(localName.equals("is_hot")){
			isIs_hot = true;
		}

		if(localName.equals("letter")){
			isLetter = true;
		}
		
		
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// The return code text is parsed without trimming, so whitespace around the number makes
		// parseInt throw; the catch in getCityAirPort then returns the response with only what was
		// set before that point.
		if(isReturncode){
			String value = new String(ch, start, length);
			
			cityAirPortSearchResponse.setRtnCode(Integer.parseInt(value));
		}
		
		if(isAirma){
			String value = new String(ch, start, length);
			
			cityAirPortInfo.setCityId(value);
		}
		
		if(isAir_city){
			String value = new String(ch, start, length);
			
			// Example: chunks "ab" and "cd" give city names "ab" and then "abcd", so the setter
			// ends with the whole name.
			cityNameText.append(value);
			cityAirPortInfo.setCityName(cityNameText.toString());
		}
		if(isAirport_name){
			String value = new String(ch, start, length);
			
			cityAirPortInfo.setAirportName(value);
		}
		
		
		if(isAirport_type){
			String value = new String(ch, start, length);
			
			cityAirPortInfo.setNativeAirport(value);
		}
		
		if(isIs_hot){
			String value = new String(ch,start,length);
			cityAirPortInfo.setHotCity(value);
		}

		if(isLetter){
			String value = new String(ch,start,length);
			cityAirPortInfo.setLetter(value);
		}
		
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if(localName.equals("returncode")){
			isReturncode = false;
		}
		
		if(localName.equals("airports")){
			isAirports = false;
			// The list is published only when </airports> closes. A parse that stops earlier
			// leaves the response without a list from this parse.
			cityAirPortSearchResponse.setCityAirPortInfo(_list);
			
		}
		if(localName.equals("airport")){
			isAirport = false;
			// An info joins the list only at its close tag, after all of its fields have been set.
			_list.add(cityAirPortInfo);
		}
		if(localName.equals("airma")){
			isAirma = false;
		}

		if(localName.equals("air_city")){
			isAir_city = false;
		}

		if(localName.equals("airport_name")){
			isAirport_name =false;
		}

		if(localName.equals("airport_type")){
			isAirport_type = false;
		}
		
		if(localName.equals("is_hot")){
			isIs_hot = false;
		}

		if(localName.equals("letter")){
			isLetter = false;
		}
		
	}
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	public static synchronized CityAirPortSearchResponse getCityAirPort(String city_airport_search){
		// A fresh response and a null list are set before parsing, under the class lock, so a call
		// never returns data left by an earlier parse.
		cityAirPortSearchResponse = new CityAirPortSearchResponse();
		_list = null;
		try{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			//不解析外部实体
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DefaultHandler handler = new SaxCityAirportSearch();
			xr.setContentHandler(handler);
			
			ByteArrayInputStream is = new ByteArrayInputStream((Base64.decode(city_airport_search)));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			
			xr.parse(in);
			
		}catch(Exception e){
			// Errors are only printed; the caller gets a non-null response either way, so a failed
			// parse shows only in the response's contents.
			e.printStackTrace();
		}
		return cityAirPortSearchResponse;
	}
	

}
