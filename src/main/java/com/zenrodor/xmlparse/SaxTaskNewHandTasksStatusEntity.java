/*
 * Turns a Base64-encoded XML reply into a TaskNewHandTasksStatusEntity: a return code plus
 * TaskTaskStatus items read inside missions. getTaskNewHandTasksStatusEntity parses with a fresh
 * handler. startDocument recreates the static result, startElement raises flags and creates
 * objects, characters stores text under the raised flags, and endElement lowers them and builds
 * the list. Items have no wrapper element: a mission_id starts one and the following status end
 * tag closes it.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.TaskNewHandTasksStatusEntity;
import com.zenrodor.model.xmlparse.itom.TaskTaskStatus;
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

public class SaxTaskNewHandTasksStatusEntity extends DefaultHandler
{
	static TaskNewHandTasksStatusEntity taskNewHandTasksStatus = null;
	
	boolean isReturncode = false;
	boolean isMissions = false;
	boolean isMissionId = false;
	boolean isStatus = false;
	
	String str;
	
	List<TaskTaskStatus> list;
	TaskTaskStatus taskStatus;

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		taskNewHandTasksStatus = new TaskNewHandTasksStatusEntity();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		String nameComment = localName;
		if(nameComment.equals("returncode"))
		{
			isReturncode = true;
		}
		if(nameComment.equals("missions"))
		{
			isMissions = true;
			// A new list is made per missions element and attached to the result only at its end
			// tag, so a parse that stops inside missions leaves the result without it.
			list = new ArrayList<TaskTaskStatus>();
		}
		if(isMissions)
		{
			if(nameComment.equals("mission_id"))
			{
				isMissionId = true;
				// A status read after this belongs to this item until the next mission_id replaces
				// it.
				taskStatus = new TaskTaskStatus();
			}
			if(nameComment.equals("status"))
			{
				isStatus = true;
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
			taskNewHandTasksStatus.setRtnCode(Integer.parseInt(str));
		}
		if(isMissionId)
		{
			str = new String(ch, start, length);
			// Each call sets the value from that call's chunk alone.
			taskStatus.setMissionId(str);
		}
		if(isStatus)
		{
			str = new String(ch, start, length);
			taskStatus.setStatus(str);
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
		if(nameComment.equals("missions"))
		{
			isMissions = false;
			taskNewHandTasksStatus.setList(list);
		}
		if(isMissions)
		{
			if(nameComment.equals("mission_id"))
			{
				isMissionId = false;
			}
			if(nameComment.equals("status"))
			{
				isStatus = false;
				// The status end tag is what adds the item: mission_id 3 then status 1 yields one
				// item with both values. A mission_id with no following status is never added.
				list.add(taskStatus);
			}
		}
	}

	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
	}
	public static TaskNewHandTasksStatusEntity getTaskNewHandTasksStatusEntity(String response)
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			try
			{
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(SAXException e)
			{
				// parser does not support these features
			}
			DefaultHandler handler = new SaxTaskNewHandTasksStatusEntity();
			xr.setContentHandler(handler);
			InputStream _inputstream = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource _inputsource = new InputSource(_inputstream);
			_inputsource.setEncoding("UTF-8");
			xr.parse(_inputsource);
		}
		catch(Exception e)
		{
			// Failures are only printed; the static result is returned as the parse left it.
			e.printStackTrace();
		}
		return taskNewHandTasksStatus;
	}
}
