/*
 * Decodes a Base64 string into XML and reads it with SAX into a PartnerListEntity that holds a
 * return code, a counts string and a list of partners, each with name, img and webview.
 * getPartnerListEntity replaces the static result, sets up a parser with external entities off
 * where supported, and parses with a new handler. startElement clears the buffer and raises flags;
 * partners starts the list and each partner starts an entity. characters writes into the result or
 * the current partner, and endElement lowers flags, adds each partner and stores the list when
 * partners closes. Exceptions are printed and the partly filled result is returned.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.PartnerListEntity;
import com.zenrodor.model.xmlparse.itom.PartnerEntity;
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

class SaxPartnerList extends DefaultHandler {

	boolean isReturncode = false;
	boolean isCounts = false;
	boolean isPartners = false;
	boolean isPartner = false;
	boolean isName = false;
	boolean isImg = false;
	boolean isWebview = false;
	
	String str;
	StringBuilder sb = new StringBuilder();
	/**
	 * Replaced at the start of each call, so fields missing from a response do not keep earlier
	 * values.
	 */
	static PartnerListEntity partnerListEntity = new PartnerListEntity();
	
	List<PartnerEntity> partnerList = null;
	
	/**
	 * Static like the result, but each partner tag replaces it with a new object before its fields
	 * are set, so the list holds distinct entities.
	 */
	static PartnerEntity partnerEntity = null;
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Cleared on every start tag, so name, img and webview each start empty and join their own
		// chunks: "logo" then ".png" give an img of "logo.png".
		sb.setLength(0);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			isReturncode = true;
		}
		if (nameMatch.equals("counts")) {
			isCounts = true;
		}
		if(nameMatch.equals("partners")){
			isPartners = true;
			partnerList = new ArrayList<PartnerEntity>();
		}
		if(isPartners){
			if(nameMatch.equals("partner")){
				isPartner = true;
				partnerEntity = new PartnerEntity();
			}
			if(isPartner){
				
				// These are recognised only inside both partners and partner, so a name element
				// elsewhere is ignored.
				if(nameMatch.equals("name")){
					isName = true;
				}
				if(nameMatch.equals("img")){
					isImg = true;
				}
				if(nameMatch.equals("webview")){
					isWebview = true;
				}
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			str = new String(ch,start,length);
			partnerListEntity.setRtnCode(Integer.parseInt(str));
		}
		if(isCounts){
			// counts takes the single chunk as a string, with no number parsing and no buffer.
			str = new String(ch,start,length);
			partnerListEntity.setCounts(str);
		}
		
		if(isName){
			str = sb.append(ch, start, length).toString();
			partnerEntity.setName(str);
		}
		if(isImg){
			str = sb.append(ch, start, length).toString();
			partnerEntity.setImg(str);
		}
		if(isWebview){
			str = sb.append(ch, start, length).toString();
			partnerEntity.setWebview(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			isReturncode = false;
		}
		if (nameMatch.equals("counts")) {
			isCounts = false;
		}
		// Runs before the isPartners block, so the closing partners tag is never handled as a
		// child. If partners never appears, the list on the result is not set.
		if(nameMatch.equals("partners")){
			isPartners = false;
			partnerListEntity.setPartnerlist(partnerList);
		}
		if(isPartners){
			if(nameMatch.equals("partner")){
				isPartner = false;
				// A partner is added only while partners is still open.
				partnerList.add(partnerEntity);
			}
			if(isPartner){
				if(nameMatch.equals("name")){
					isName = false;
				}
				if(nameMatch.equals("img")){
					isImg = false;
				}
				if(nameMatch.equals("webview")){
					isWebview = false;
				}
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	public static PartnerListEntity getPartnerListEntity(String response){
		partnerListEntity = new PartnerListEntity();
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
			handler = new SaxPartnerList();
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return partnerListEntity;
		
	}

}
