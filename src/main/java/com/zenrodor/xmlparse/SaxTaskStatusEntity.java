/*
 * Reads a Base64-encoded XML reply into one TaskTaskStatus that carries a return code, a mission
 * id and a status. getTaskTaskStatus parses with a fresh handler whose callbacks fill the static
 * taskStatus created in startDocument. The three elements are matched wherever they appear, with
 * no enclosing element required.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.itom.TaskTaskStatus;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SaxTaskStatusEntity extends DefaultHandler
{
	/**
	 * Shared between the callbacks and getTaskTaskStatus. startDocument replaces it, and a failed
	 * parse sets it to null.
	 */
	static TaskTaskStatus taskStatus = null;
	
	boolean isReturncode = false;
	boolean isMissionId = false;
	boolean isStatus = false;
	String str;
	/**
	 * Buffer for mission_id or status text. It is cleared at each of those start tags so the two
	 * values do not merge; if either element appears twice, the last one's text wins.
	 */
	StringBuilder text = new StringBuilder();

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		taskStatus = new TaskTaskStatus();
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
		if(nameComment.equals("mission_id"))
		{
			isMissionId = true;
			text.setLength(0);
		}
		if(nameComment.equals("status"))
		{
			isStatus = true;
			text.setLength(0);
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
			// The return code is parsed from the single chunk. Text that is not an integer throws
			// NumberFormatException, which getTaskTaskStatus catches.
			taskStatus.setRtnCode(Integer.parseInt(str));
		}
		if(isMissionId)
		{
			text.append(ch, start, length);
			// The whole buffer is set after each chunk, so text split over calls as '12' and '3'
			// ends as '123'.
			taskStatus.setMissionId(text.toString());
		}
		if(isStatus)
		{
			text.append(ch, start, length);
			taskStatus.setStatus(text.toString());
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
		if(nameComment.equals("mission_id"))
		{
			isMissionId = false;
		}
		if(nameComment.equals("status"))
		{
			isStatus = false;
		}
	}

	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
	}
	/**
	 * Decodes Base64 and parses as UTF-8. Exceptions are printed, not thrown, and the caller gets
	 * null.
	 */
	public static TaskTaskStatus getTaskTaskStatus(String response)
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			// An unsupported feature throws SAXException, which is ignored and skips any remaining
			// setFeature call; parsing then goes ahead.
			try
			{
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(SAXException e)
			{
				// parser does not support these features
			}
			DefaultHandler handler = new SaxTaskStatusEntity();
			xr.setContentHandler(handler);
			InputStream _inputstream = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource _inputsource = new InputSource(_inputstream);
			_inputsource.setEncoding("UTF-8");
			xr.parse(_inputsource);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			taskStatus = null;
		}
		return taskStatus;
	}
}
