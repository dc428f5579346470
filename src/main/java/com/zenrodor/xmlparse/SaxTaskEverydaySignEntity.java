/*
 * Turns a Base64-encoded XML response into a TaskEverydaySignEntity holding the sign status, sign
 * count and a list of sign records. getTaskEverydaySignEntity decodes the text and runs a SAX
 * parse with a new handler; startDocument then places a fresh entity in the static field that the
 * method returns. startElement raises flags and creates the list and each TaskSignItem when
 * sign_user and item open. characters writes text under the raised flags, and endElement adds each
 * finished item to the list and stores the list when sign_user closes.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.TaskEverydaySignEntity;
import com.zenrodor.model.xmlparse.itom.TaskSignItem;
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

public class SaxTaskEverydaySignEntity extends DefaultHandler{

	/**
	 * Replaced by startDocument on every parse. If decoding or parsing throws, null is returned.
	 */
	static TaskEverydaySignEntity taskEverydaySignEntity = null;

	/**
	 * Each flag is true from its element's start tag to its end tag; isSignuser and isItem gate
	 * which nested tags are recognized.
	 */
	boolean isReturncode;
	boolean isSignstatus;
	boolean isSignCount;
	boolean isSignuser;
	boolean isItem;
	boolean isUsername;
	boolean isSigndate;
	
	TaskSignItem taskSignItem;
	/**
	 * Created at the sign_user start tag and stored on the entity at its end tag; without a
	 * sign_user element, setList is never called.
	 */
	List<TaskSignItem> list;
	
	String str;
	/**
	 * Joins user_name and sign_date text across characters calls; it is cleared at every start
	 * tag.
	 */
	StringBuilder sb = new StringBuilder();
	
	@Override
	public void startDocument() throws SAXException  //解析XML文档开始
	{
		super.startDocument();
		taskEverydaySignEntity=new TaskEverydaySignEntity();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException //遇到标签头
	{
		super.startElement(uri, localName, qName, attributes);
		sb.setLength(0);
		String name=localName;
		if(name.equals("returncode"))
		{
			this.isReturncode=true;
		}
		if (name.equals("sign_status")) 
		{
			this.isSignstatus = true;
		}
		if (name.equals("sign_count")) 
		{
			this.isSignCount = true;
		}
		if (name.equals("sign_user")) 
		{
			this.isSignuser = true;
			this.list = new ArrayList<TaskSignItem>(); 
		}
		// Items count only inside sign_user, and user_name and sign_date only inside an item, so
		// taskSignItem exists whenever those fields are written.
		if (isSignuser) 
		{
			if (name.equals("item")) 
			{
				this.isItem = true;
				this.taskSignItem = new TaskSignItem();
			}
			if (isItem) 
			{
				if (name.equals("user_name")) 
				{
					this.isUsername = true;
				}
				if (name.equals("sign_date")) 
				{
					this.isSigndate = true;
				}
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException //遇到标签内容设置标签中的值
	{
		super.characters(ch, start, length);
		if (isReturncode)
		{ 
			str = new String(ch, start, length);
			// Integer.parseInt throws NumberFormatException on non-digit text, including
			// surrounding whitespace; getTaskEverydaySignEntity catches it and returns null.
			taskEverydaySignEntity.setRtnCode(Integer.parseInt(str));
		}
		if (isSignstatus) 
		{
			str = new String(ch, start, length);
			// sign_status and sign_count take only the text of the current chunk, because they
			// bypass sb.
			taskEverydaySignEntity.setSignStatus(str);
		}
		if (isSignCount) 
		{
			str = new String(ch, start, length);
			taskEverydaySignEntity.setCounts(str);
		}
		if (isUsername) 
		{
			// Example: user_name chunks "Li" and " Ming" store "Li" and then "Li Ming", so the
			// last call leaves the full name.
			str = sb.append(ch, start, length).toString();
			taskSignItem.setUserName(str);
		}
		if (isSigndate) 
		{
			str = sb.append(ch, start, length).toString();
			taskSignItem.setSignDate(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException //遇到标签尾
	{
		super.endElement(uri, localName, qName);
		String name=localName;
		if(name.equals("returncode"))
		{
			this.isReturncode=false;
		}
		if (name.equals("sign_status")) 
		{
			this.isSignstatus = false;
		}
		if (name.equals("sign_count")) 
		{
			this.isSignCount = false;
		}
		if (name.equals("sign_user")) 
		{
			this.isSignuser = false;
			// Stores the list; isSignuser is already false, so the item block below is skipped for
			// this tag.
			taskEverydaySignEntity.setList(list);
		}
		if (isSignuser) 
		{
			if (name.equals("item")) 
			{
				this.isItem = false;
				// Adds the finished item; isItem was lowered first, so the field checks below are
				// skipped for this tag.
				list.add(taskSignItem);
			}
			if (isItem) 
			{
				if (name.equals("user_name")) 
				{
					this.isUsername = false;
				}
				if (name.equals("sign_date")) 
				{
					this.isSigndate = false;
				}
			}
		}
	}

	@Override
	public void endDocument() throws SAXException //解析XML文档结束
	{
		super.endDocument();
	}
	/**
	 * 解析
	 * @param response
	 */
	public static TaskEverydaySignEntity getTaskEverydaySignEntity(String response)
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();  //使用了SAX解析XML
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			// 不处理外部实体
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A new handler per call, so every parse starts with all flags false and an empty
			// buffer.
			DefaultHandler myHandler = new SaxTaskEverydaySignEntity();
			xr.setContentHandler(myHandler);
			
			/*把返回的数据解码并转化为输入流*/
			ByteArrayInputStream is=new ByteArrayInputStream(Base64.decode(response));
			InputSource in=new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		}
		catch (Exception e)
		{
			// Errors are printed and null is returned.
			e.printStackTrace();
			taskEverydaySignEntity = null;
		}
		// Returns the entity filled by this parse, or null if an exception was caught.
		return taskEverydaySignEntity;
	}
	
}
