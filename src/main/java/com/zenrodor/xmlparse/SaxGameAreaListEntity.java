/*
 * Parses a Base64-encoded XML reply into a GameAreaListEntity holding a return code, a game id and
 * a list of area names. getGameAreaListEntity runs a SAX parse with a new handler, and
 * startDocument puts a fresh entity in the static field. A list is opened when area_list starts,
 * and each area_name inside an item adds one string. When area_list closes, the list is stored on
 * the entity.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.GameAreaListEntity;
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

class SaxGameAreaListEntity extends DefaultHandler {
	/**
	 * Static result, replaced in startDocument and returned by getGameAreaListEntity even after a
	 * failure.
	 */
	static GameAreaListEntity gamaAreaList = null;
	/**
	 * Names collected for the current area_list. It is null until that element opens, so area_name
	 * text outside area_list has no list to go into.
	 */
	List<String> list;

	boolean isReturncode;
	boolean isGame_id;

	// 区服地址 开始

	boolean isArea_list;
	boolean isItem;
	boolean isArea_name;

	// 区服地址 结束

	String text;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		gamaAreaList = new GameAreaListEntity();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String _tag = localName;
		if (_tag.equals("returncode")) {
			isReturncode = true;
		}
		if (_tag.equals("game_id")) {
			isGame_id = true;
		}
		// 区服 地址
		if (_tag.equals("area_list")) {
			list = new ArrayList<String>();
			isArea_list = true;
		}
		if (isArea_list) {
			if (_tag.equals("item")) {
				isItem = true;
			}
			if (isItem) {
				if (_tag.equals("area_name")) {
					isArea_name = true;
					// An empty text means no part of this name has been added to the list yet, and
					// characters depends on that.
					text = "";
				}
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// parseInt gets the returncode text with surrounding whitespace trimmed.
		if (isReturncode) {
			text = new String(ch, start, length);
			gamaAreaList.setRtnCode(Integer.parseInt(text.trim()));
		}
		if (isGame_id) {
			text = new String(ch, start, length);
			gamaAreaList.setGameId(text);
		}
		if (isArea_name) {
			// Chunks of one name are merged in place. A non-empty text means its partial entry is
			// the last element, so that entry is removed and added back longer. East 1 split as
			// East then 1 leaves a single entry, East 1.
			if (text.length() > 0) list.remove(list.size() - 1);
			text = text + new String(ch, start, length);
			list.add(text);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String _tag = localName;
		if (_tag.equals("returncode")) {
			isReturncode = false;
		}
		if (_tag.equals("game_id")) {
			isGame_id = false;
		}

		// This check runs before the isArea_list block, so the list is stored and the flag cleared
		// on the closing area_list tag.
		if (_tag.equals("area_list")) {
			gamaAreaList.setAreaList(list);
			isArea_list = false;
		}

		if (isArea_list) {
			if (_tag.equals("item")) {
				isItem = false;
			}
			if (isItem) {
				if (_tag.equals("area_name")) {
					isArea_name = false;
				}
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public static GameAreaListEntity getGameAreaListEntity(String response) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// external entities are not resolved
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A new handler per call, so every flag starts false.
			DefaultHandler handler = new SaxGameAreaListEntity();
			xr.setContentHandler(handler);

			ByteArrayInputStream is = new ByteArrayInputStream(
					Base64.decode(response));
			InputSource in = new InputSource(is);

			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			// The exception is printed and the static field is returned as it stands. It is partly
			// filled if parsing had begun; otherwise it holds what an earlier call left, or null
			// before any call.
			e.printStackTrace();
		}
		return gamaAreaList;
	}
}
