/*
 * Decodes a Base64 string into UTF-8 XML and reads it with SAX into a GameServerListEntity holding
 * the return code, game id, area and the names of the servers listed under server_list.
 * getGameServerListEntity creates a fresh handler for each call; startDocument puts a new entity
 * into the static gameServerList, the callbacks fill it, and the method returns it. startElement
 * sets a flag for each element, characters writes text to the flagged field, and endElement clears
 * flags and stores the collected names. The method is synchronized because the result sits in a
 * static field.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.GameServerListEntity;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class SaxGameServerListEntity extends DefaultHandler {

	/**
	 * A new entity is made at each startDocument, so a parse starts from empty values. If decoding
	 * or parsing fails, null is returned.
	 */
	static GameServerListEntity gameServerList = null;
	/**
	 * Server names in document order. The list is created at a server_list start tag and given to
	 * the entity at its end tag.
	 */
	List<String> list;
	/**
	 * Shared text buffer, reset to empty at area and server_name start tags so that text delivered
	 * over several characters calls is joined.
	 */
	String str;
	boolean isReturncode;
	boolean isGame_id;
	boolean isArea;
	boolean isServerList;
	boolean isItem;
	boolean isServerName;
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		gameServerList = new GameServerListEntity();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			isReturncode = true;
		}
		if (nameMatch.equals("game_id")) {
			isGame_id = true;
		}
		if (nameMatch.equals("area")) {
			isArea = true;
			str = "";
		}
		if (nameMatch.equals("server_list")) {
			isServerList = true;
			list = new ArrayList<String>();
		}
		// A server_name counts only inside an item inside server_list; anywhere else its text is
		// ignored.
		if (isServerList) {
			if(nameMatch.equals("item")){
				isItem = true;
			}
			if(isItem && nameMatch.equals("server_name")){

				isServerName = true;
				str = "";
			}
			
		}
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			str = new String(ch, start, length);
			// Non-numeric returncode text throws and ends the parse, and getGameServerListEntity
			// returns null.
			gameServerList.setRtnCode(Integer.parseInt(str));
		}
		if (isGame_id) {
			str = new String(ch, start, length);
			gameServerList.setGameId(str);
		}
		if (isArea) {
			// Area text is appended and set again on each chunk, so the entity ends up with the
			// full joined value.
			str = str + new String(ch, start, length);
			gameServerList.setGameArea(str);
		}
		// Server name text is only collected here. It is added to the list when the server_name
		// tag closes.
		if (isServerName) {
			str = str + new String(ch, start, length);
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
		if (nameMatch.equals("game_id")) {
			isGame_id = false;
		}
		if (nameMatch.equals("area")) {
			isArea = false;
		}
		// This is handled before the isServerList block, so the list is stored and the flag
		// cleared when server_list closes.
		if (nameMatch.equals("server_list")) {
			gameServerList.setServerList(list);
			isServerList = false;
		}
		if (isServerList) {
			
			if(nameMatch.equals("item")){
				isItem = false;
			}
			// For items with server_name "S1" and "S2", each close adds one entry, giving [S1,
			// S2]. An item without a server_name adds nothing.
			if(isItem && nameMatch.equals("server_name")){

				list.add(str);
				isServerName = false;
			}
			
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		

	}
	public static synchronized GameServerListEntity getGameServerListEntity(String xml) {
		try {

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			// external entities resolve to empty content
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			// The flags and the list belong to this instance; only gameServerList is static.
			DefaultHandler handle = new SaxGameServerListEntity();
			xr.setContentHandler(handle);

			ByteArrayInputStream bais = new ByteArrayInputStream(
					Base64.decode(xml));
			InputSource is = new InputSource(bais);
			is.setEncoding("UTF-8"); // 设置当前解析的编码类型

			xr.parse(is); // 解析xml文件流

		} catch (Exception e) {
			// Failures are printed, and the caller receives null.
			e.printStackTrace();
			gameServerList = null;
		}
		// Holds the entity created in startDocument, or null after a failure.
		return gameServerList;
	}

}
