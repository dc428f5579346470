/*
 * Decodes a Base64 string into XML and reads it with SAX into a MailingTypeInfoEntity that holds a
 * return code and a list of mail types. getMailingTypeInfoEntity resets the static result and
 * list, and builds a parser with external entities switched off where the parser allows it. It
 * then gives the parser a new handler instance. The handler tracks its place in the document with
 * boolean flags: startElement raises the flag for the element it enters, characters writes text
 * into the current item or the result, and endElement lowers the flag and files finished items.
 * Items reach the result only when mail_types closes.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.MailingTypeInfoEntity;
import com.zenrodor.model.xmlparse.itom.MailTypeInfo;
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

public class SaxMailingTypeInfoEntity extends DefaultHandler{

	/**
	 * startElement raises each flag and endElement lowers it for the element of the same name.
	 * type, name and cost are raised only while both mail_types and mail_type are open.
	 */
	boolean isReturncode = false;
	boolean isMailTypes = false;
	boolean isMailType = false;
	boolean isType = false;
	boolean isName = false;
	boolean isCost = false;
	
	/**
	 * Each call stores a fresh instance here and returns it, or null if decoding or parsing
	 * throws. Calls are serialised on the class.
	 */
	static MailingTypeInfoEntity mailingTypeInfoEntity = new MailingTypeInfoEntity();
	
	/**
	 * Created when mail_types opens and handed to the result when it closes. It is set to null
	 * before each parse, so a response without mail_types leaves the result's list unset.
	 */
	static List<MailTypeInfo> _list = null;
	
	MailTypeInfo mailTypeInfo = null;
	
	/**
	 * Cleared at every start tag inside mail_types, so type, name and cost each start empty and
	 * collect all of their own text chunks.
	 */
	StringBuilder text = new StringBuilder();
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			isReturncode = true;
		}
		if (nameMatch.equals("mail_types")) {
			isMailTypes = true;
			_list = new ArrayList<MailTypeInfo>();
		}
		if(isMailTypes){
			text.setLength(0);
			if(nameMatch.equals("mail_type")){
				isMailType = true;
				mailTypeInfo = new MailTypeInfo();
			}
			
			if(isMailType){
				if(nameMatch.equals("type")){
					isType = true;
				}
				if(nameMatch.equals("name")){
					isName = true;
				}
				if(nameMatch.equals("cost")){
					isCost = true;
				}
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			String str = new String(ch,start,length);
			// Non-numeric or padded text throws NumberFormatException. That ends the parse and
			// getMailingTypeInfoEntity returns null.
			mailingTypeInfoEntity.setRtnCode(Integer.parseInt(str));
		}
		if(isType){
			// Appending instead of replacing joins text that the parser delivers in pieces: the
			// chunks "Exp" then "ress" set the type to "Exp" and then to "Express".
			String str = text.append(ch, start, length).toString();
			mailTypeInfo.setType(str);
		}
		if(isName){
			String str = text.append(ch, start, length).toString();
			mailTypeInfo.setName(str);
		}
		if(isCost){
			String str = text.append(ch, start, length).toString();
			mailTypeInfo.setCost(str);
		}
	}

	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			isReturncode = false;
		}
		// This test runs before the isMailTypes block, so the closing mail_types tag lowers the
		// flag first and is never handled as a child.
		if (nameMatch.equals("mail_types")) {
			isMailTypes = false;
			mailingTypeInfoEntity.setMailTypeList(_list);
		}
		if(isMailTypes){
			if(nameMatch.equals("mail_type")){
				isMailType = false;
				// The finished item is added only while mail_types is still open, so a mail_type
				// outside it is dropped.
				_list.add(mailTypeInfo);
			}
			
			if(isMailType){
				if(nameMatch.equals("type")){
					isType = false;
				}
				if(nameMatch.equals("name")){
					isName = false;
				}
				if(nameMatch.equals("cost")){
					isCost = false;
				}
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		
		super.endDocument();
	}
	
	/**
	 * Synchronized because the handler writes into the static result and list, and a concurrent
	 * call would replace them.
	 */
	public static synchronized MailingTypeInfoEntity getMailingTypeInfoEntity(String response){
		mailingTypeInfoEntity = new MailingTypeInfoEntity();
		_list = null;
		SAXParser sp = null;
		XMLReader xr = null;
		DefaultHandler handler = null;
		try {
			sp = SAXParserFactory.newInstance().newSAXParser();
			xr = sp.getXMLReader();
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not support switching these features
			}
			handler = new SaxMailingTypeInfoEntity();
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			// Errors are printed and the caller receives null.
			e.printStackTrace();
			mailingTypeInfoEntity = null;
		}
		return mailingTypeInfoEntity;
	}
	
}
