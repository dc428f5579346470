/*
 * Turns a Base64-encoded XML reply into a TaskEverydaySignEntity that holds a return code and one
 * TaskSignItem per award_info inside award_list. getTaskEverydaySignEntity parses with a fresh
 * handler. startElement raises flags for the element entered, characters writes text into the
 * object those flags select, and endElement lowers the flags and attaches finished items. The
 * callbacks fill a static field that startDocument recreates, and that field is what the call
 * returns.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.TaskEverydaySignEntity;
import com.zenrodor.model.xmlparse.itom.TaskSignItem;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SaxTaskNewHandAwardList extends DefaultHandler
{
	static TaskEverydaySignEntity taskEverydaySignEntity = null;
	
	boolean isReturncode = false;
	boolean isAwardList = false;
	boolean isAwardinfo = false;
	boolean isUsername = false;
	boolean isTime = false;
	
	String str;
	/**
	 * Text of the current username or time element. It is cleared at every start tag and appended
	 * to only while one of those two flags is up.
	 */
	StringBuilder sb = new StringBuilder();
	
	List<TaskSignItem> list;
	TaskSignItem taskSignItem;

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		taskEverydaySignEntity = new TaskEverydaySignEntity();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		sb.setLength(0);
		String nameComment = localName;
		if(nameComment.equals("returncode"))
		{
			isReturncode = true;
		}
		if(nameComment.equals("award_list"))
		{
			isAwardList = true;
			list = new ArrayList<TaskSignItem>();
		}
		if(isAwardList)
		{
			if(nameComment.equals("award_info"))
			{
				isAwardinfo = true;
				taskSignItem = new TaskSignItem();
			}
			if(isAwardinfo)
			{
				if(nameComment.equals("username"))
				{
					isUsername = true;
				}
				if(nameComment.equals("time"))
				{
					isTime = true;
				}
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		//returncode
		if(isReturncode)
		{
			str = new String(ch, start, length);
			// Parsed from this chunk alone. Text that is not an integer throws
			// NumberFormatException, which stops the parse and is caught in
			// getTaskEverydaySignEntity.
			taskEverydaySignEntity.setRtnCode(Integer.parseInt(str));
		}
		if(isUsername)
		{
			// Setting the whole buffer keeps text that the parser splits over several calls:
			// chunks 'ab' then 'c' leave 'abc'.
			str = sb.append(ch, start, length).toString();
			taskSignItem.setUserName(str);
		}
		if(isTime)
		{
			str = sb.append(ch, start, length).toString();
			taskSignItem.setSignDate(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		super.endElement(uri, localName, qName);
		String nameComment = localName;
		
		if(nameComment.equals("returncode"))
		{
			isReturncode = false;
		}
		if(nameComment.equals("award_list"))
		{
			isAwardList = false;
			taskEverydaySignEntity.setList(list);
		}
		if(isAwardList)
		{
			if(nameComment.equals("award_info"))
			{
				isAwardinfo = false;
				// Items are added in document order, and only for award_info end tags inside
				// award_list.
				list.add(taskSignItem);
			}
			if(isAwardinfo)
			{
				if(nameComment.equals("username"))
				{
					isUsername = false;
				}
				if(nameComment.equals("time"))
				{
					isTime = false;
				}
			}
		}
	}

	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
	}
	public static TaskEverydaySignEntity getTaskEverydaySignEntity(String response)
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			try
			{
				// Turns off external entity loading. A reader that rejects a feature throws
				// SAXException, which is ignored; any feature not yet set is then skipped.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(SAXException e)
			{
				// parser does not support these features
			}
			DefaultHandler handler = new SaxTaskNewHandAwardList();
			xr.setContentHandler(handler);
			InputStream _inputstream = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource _inputsource = new InputSource(_inputstream);
			_inputsource.setEncoding("UTF-8");
			xr.parse(_inputsource);
		}
		catch(Exception e)
		{
			// Failures are only printed, and the static entity is still returned. It is partly
			// filled if the parse stopped midway. If the failure came before startDocument, it is
			// as an earlier call left it, or null on the first call.
			e.printStackTrace();
		}
		return taskEverydaySignEntity;
	}
}
