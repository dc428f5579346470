/*
 * Parses a Base64-encoded UTF-8 XML version-check response into a CheckVersionEntity using SAX.
 * getCheckVersionInfoEntityResponse puts a fresh entity in the static field, decodes the text and
 * runs a new handler over it. startElement and endElement raise and lower one flag per known tag,
 * and characters writes the text under each raised flag into the entity. The method is
 * synchronized and returns the static entity whether or not the parse succeeded.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.CheckVersionEntity;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 *检测更新解析类
 */

 class SaxCheckVersion extends DefaultHandler{
	/**
	 * One static entity, replaced with a fresh one at the start of every parse. Parses run one
	 * at a time.
	 */
	static CheckVersionEntity checkVersionInfoEntity = new CheckVersionEntity();



	boolean isReturnCode;//<returncode>
	boolean isCurrentVersion;//<current_version>
	boolean isIsNew;//<is_new>
	boolean isNewVersion;//<new_version>
	boolean isLink;//<link>
	
	
	
	boolean isUpdate;//<update>
	
	String value;
	
	/**
	 * Collects the link text across characters calls; a new builder is made at each link tag, so
	 * one link never carries text from another.
	 */
	StringBuilder linkBuilder = new StringBuilder();
	
	@Override
	public void startDocument() throws SAXException {
		
		super.startDocument();

	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		String qqName = localName;
		
		if(qqName.equals("returncode")){
			isReturnCode = true;
		}
		if(qqName.equals("current_version")){
			isCurrentVersion = true;
		}
		if(qqName.equals("is_new")){
			isIsNew = true;
		}else if(qqName.equals("new_version")){
			isNewVersion = true;
		}else if(qqName.equals("link")){
			isLink = true;
			linkBuilder = new StringBuilder();
		}else if(qqName.equals("update")){
			isUpdate = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String qqName = localName;
		if(qqName.equals("returncode")){
			isReturnCode = false;
		}
		//<current_version>
		if(qqName.equals("current_version")){
			isCurrentVersion = false;
		}
		//<is_new>
		if(qqName.equals("is_new")){
			isIsNew = false;
		}else if(qqName.equals("new_version")){
			//<new_version>
			isNewVersion = false;
		}else if(qqName.equals("link")){
			//<link>
			isLink = false;
		}else if(qqName.equals("update")){
			isUpdate = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// A return code that is not an integer after trimming makes parseInt throw, and the catch
		// below then returns the entity with only the fields set before it.
		if(isReturnCode){
			value = new String(ch, start, length).trim();
			checkVersionInfoEntity.setRtnCode(Integer.parseInt(value));
		}
		// The fields other than link take only the chunk of each call; when text arrives in
		// pieces, the setter ends with the last piece.
		if(isCurrentVersion){
			value = new String(ch, start, length).trim();
			checkVersionInfoEntity.setCurrentVersion(value);
		}
		if(isIsNew){
			value = new String(ch, start, length).trim();
			checkVersionInfoEntity.setIsNew(value);
		}
		if(isNewVersion){
			value = new String(ch, start, length).trim();
			checkVersionInfoEntity.setNewVersion(value);
		}
		if(isLink){
			linkBuilder.append(ch, start, length);
			// Example: chunks "abc" and "def" give "abc" and then "abcdef", and each is passed to
			// setLink, so the final value is whole.
			value = linkBuilder.toString().trim();
			checkVersionInfoEntity.setLink(value);
		}
		if(isUpdate){
			value = new String(ch, start, length).trim();
			checkVersionInfoEntity.setUpdate(value);
		}
	}
	
	/**
	 * public static获得相关信息
	 */
	
	public static synchronized CheckVersionEntity getCheckVersionInfoEntityResponse(String checkversion){
		// Replacing the entity before parsing, inside the synchronized method, keeps one call's
		// fields out of another call's result, since the handler writes to this static field.
		checkVersionInfoEntity = new CheckVersionEntity();
		try{
			//创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			//创建解析器
			SAXParser parser = spf.newSAXParser();
			//得到读取xml文件的对象
			XMLReader xr = parser.getXMLReader();
			//不解析外部实体
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DefaultHandler handler = new SaxCheckVersion();
			//设置内容处理器
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(checkversion));
			InputSource in = new InputSource(is);
			//设置编码
			in.setEncoding("UTF-8");
			//开始读取
			xr.parse(in);
		}catch(Exception e){
			// Errors are only printed; the entity returned below holds whatever fields were set
			// before the failure, and the rest keep the values a new CheckVersionEntity starts
			// with.
			e.printStackTrace();
		}
		

		return checkVersionInfoEntity;

	}
}
