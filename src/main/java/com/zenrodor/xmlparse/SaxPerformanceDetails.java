/*
 * Decodes a Base64 response into UTF-8 XML and reads one programme's details from it with a SAX
 * handler. getTicketDetails builds a parser, tries to switch off external entities, and gives a
 * new handler instance to the reader. startDocument then stores a new PerformanceDetails in the
 * static _ticketDetails, which the method returns after parsing. startElement raises a flag for a
 * known tag and empties the shared text buffer, characters writes the text under any raised flag
 * into the details or return_code, and endElement lowers the flag. Because the result and
 * return_code are static, each call's result lives in class state that the next call replaces.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.PerformanceDetails;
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

/**
 * 剧目详情 
 *
 */
public class SaxPerformanceDetails extends DefaultHandler{
	
	/**
	 * Holds the result of the latest parse. startDocument replaces it and getTicketDetails returns
	 * it. If decoding or parsing fails, the caller gets null.
	 */
	static PerformanceDetails _ticketDetails;
	/**
	 * Static, so it is "-1" only until the first returncode text arrives, and then it keeps the
	 * last returncode piece from any parse; getTicketDetails neither returns nor resets it.
	 */
	static String return_code = "-1";//返回码
	/**
	 * Collects the text of the fields that join pieces; startElement empties it at every start
	 * tag, so a joined field begins with its own element's text.
	 */
	StringBuilder sb = new StringBuilder();
	
	/**
	 * Each flag is true between the start and end tag of its element and tells characters where
	 * incoming text belongs. The checks in startElement are independent ifs, so nested known
	 * elements would leave several flags true at once.
	 */
	boolean isReturncode = false; 
	boolean count = false;

	
	boolean goods_id = false; 
	boolean goods_name=false;
	boolean goods_catalogid=false; 
	boolean goods_price=false; 
	boolean goods_from=false; 
	
	boolean goods_price_pay=false; 
	boolean goods_smallpic=false; 
	boolean goods_client_smallpic=false;
	boolean goods_pics=false;
	boolean goods_brief=false;
	boolean goods_desc=false;

	boolean goods_detail=false;
	
	boolean ticket_time=false;
	
	
	/**
	 * 得到剧目详情数据
	 * @param response Base64编码的XML响应
	 * @return
	 */
	public static PerformanceDetails getTicketDetails(String response){
		try {
			SAXParserFactory saxFac = SAXParserFactory.newInstance();
			try {
				// Turning off external general and parameter entities stops the parser from
				// loading outside content that the document names. A factory that rejects either
				// feature throws, the inner catch ignores it, and parsing goes on with the
				// factory's defaults.
				saxFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// 解析器不支持这些特性时按默认方式解析
			}
			SAXParser sax = saxFac.newSAXParser();
			
			XMLReader xr = sax.getXMLReader();
			// A new handler per call, so the flags and buffer start false and empty; only the
			// static fields carry over from one call to the next.
			DefaultHandler handler = new SaxPerformanceDetails();
			xr.setContentHandler(handler);
			// The response is Base64 text whose decoded bytes are the XML document, and the
			// InputSource tells the parser to read those bytes as UTF-8.
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
			
		} catch (Exception e) {
			// Errors are printed and the caller receives null.
			e.printStackTrace();
			// Overwrites any details startDocument had begun, so a document that fails halfway
			// yields null rather than a half-filled object.
			_ticketDetails = null;
		}
		return _ticketDetails;
	}
	
	public static void main(InputStream is){
	}

	/**
	 * 开始解析文档时新建详情对象
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh object per document, so goods_brief and goods_detail start from null and no
		// value from an earlier response remains.
		_ticketDetails = new PerformanceDetails();
	}

	/**
	 * 读到一个开始标签时触发。标签为<hehe/>这种情况时也会触发
     * @param uri 命名空间URI
     * @param localName 不带前缀的标签名字。只有在设置支持命名空间的时候才会有相应的值传进来，否则为空字符串
     * @param qName 带前缀的标签名字
     * @param attributes 标签的属性集合
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Emptying the buffer here keeps the text of the previous element out of the next joined
		// field.
		sb.setLength(0);
		if(localName.equals("returncode")){	//返回码
			isReturncode = true;
		}
		if(localName.equals("goods_id")){	//id
			goods_id = true;
		}
		if(localName.equals("goods_name")){	//节目名称
			goods_name = true;
		}
		if(localName.equals("goods_catalogid")){	//catelogid
			goods_catalogid = true;
		}
		if(localName.equals("goods_price")){	//市场价
			goods_price = true;
		}
		if(localName.equals("goods_from")){	//门票来源
			goods_from = true;
		}
		if(localName.equals("goods_price_pay")){	//销售价
			goods_price_pay = true;
		}
		if(localName.equals("goods_smallpic")){	//底图的地址
			goods_smallpic = true;
		}
		if(localName.equals("goods_client_smallpic")){	//客户端小图地址
			goods_client_smallpic = true;
		}
		if(localName.equals("goods_pics")){	//大图图片地址
			goods_pics = true;
		}
		if(localName.equals("goods_brief")){	//节目概述
			goods_brief = true;
		}
		if(localName.equals("goods_desc")){	//节目详细介绍
			goods_desc = true;
		}
		if(localName.equals("goods_detail")){	//购票须知
			goods_detail = true;
		}
		if(localName.equals("ticket_time")){	//演出时间
			ticket_time = true;
		}
		if(localName.equals("count")){	//count
			count = true;
		}
	}
	
	/**
	 * 读到开始元素和结束元素之间的字符时触发，一段文本可能分多次传入
	 * @param ch 字符数组
     * @param start 文本在数组中的起始位置
     * @param length 文本长度
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
			// Text for one element can arrive in several calls. Name, pictures, brief, desc and
			// detail join the pieces. Every other field is overwritten on each call, so it keeps the
			// last piece received.
			if(isReturncode){ 
				String returncode = new String(ch, start, length);
				return_code = returncode;;
			}
			if(goods_id){
				// Each call replaces the id, so an id delivered as "12" and then "3" ends as "3".
				String goods_id = new String(ch, start, length);
				_ticketDetails.setGoodsId(goods_id);
			}
			if(goods_name){
				// For a name delivered as "Ab" and then "cd", the buffer holds "Ab" and sets it,
				// then holds "Abcd" and sets that, so the last call leaves the whole name.
				String goods_name = sb.append(ch, start, length).toString();
				_ticketDetails.setGoodsName(goods_name);
			}
			if(goods_catalogid){
				String goods_catalogid = new String(ch, start, length);
				_ticketDetails.setGoods_catalogid(goods_catalogid);
			}
			if(goods_price){
				String goods_price = new String(ch, start, length);
				_ticketDetails.setGoods_price(goods_price);
			}
			if(goods_price_pay){
				String goods_price_pay = new String(ch, start, length);
				_ticketDetails.setGoods_price_pay(goods_price_pay);
			}
			if(goods_smallpic){
				String goods_smallpic = sb.append(ch, start, length).toString();
				_ticketDetails.setGoods_smallpic(goods_smallpic);
			}
			if(goods_client_smallpic){
				String goods_client_smallpic = sb.append(ch, start, length).toString();
				_ticketDetails.setGoods_client_smallpic(goods_client_smallpic);
			}
			if(goods_pics){
				String goods_pics = sb.append(ch, start, length).toString();
				_ticketDetails.setGoods_pics(goods_pics);
			}
			if(goods_brief){
				String goods_brief = new String(ch, start, length);
				// goods_brief joins through its getter rather than the buffer; the first piece
				// finds null on the new details object and starts from an empty string.
				String tmp = _ticketDetails.getGoods_brief();
				if(tmp==null)
					tmp = "";
				tmp   += goods_brief;
				_ticketDetails.setGoods_brief(tmp);
			}
			if(goods_desc){
				String goods_desc = sb.append(ch, start, length).toString();
				_ticketDetails.setGoods_desc(goods_desc);
			}
			if(goods_detail){
				String goods_detail = new String(ch, start, length);
				// Same joining as goods_brief: the stored detail text grows by one piece per call.
				String tmp = _ticketDetails.getGoods_detail();
				if(tmp==null)
					tmp = "";
				tmp += goods_detail;
				_ticketDetails.setGoods_detail(tmp);
			}
			if(ticket_time){
				String ticket_time = new String(ch, start, length);
				_ticketDetails.setTicket_time(ticket_time);
			}
	}
	
	/**
	 * 读到结束标签时触发
	 * @param uri 命名空间URI
     * @param localName 不带前缀的标签名字。只有在设置支持命名空间的时候才会有相应的值传进来，否则为空字符串
     * @param qName 带前缀的标签名字
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Lowering the flag stops characters from writing later text, such as whitespace between
		// elements, into this field.
		if(localName.equals("returncode")){	//返回码
			isReturncode = false;
		}
		if(localName.equals("goods_id")){	//id
			goods_id = false;
		}
		if(localName.equals("goods_name")){	//节目名称
			goods_name = false;
		}
		if(localName.equals("goods_catalogid")){	//catelogid
			goods_catalogid = false;
		}
		if(localName.equals("goods_price")){	//市场价
			goods_price = false;
		}
		if(localName.equals("goods_from")){	//门票来源
			goods_from = false;
		}
		if(localName.equals("goods_price_pay")){	//销售价
			goods_price_pay = false;
		}
		if(localName.equals("goods_smallpic")){	//底图的地址
			goods_smallpic = false;
		}
		if(localName.equals("goods_client_smallpic")){	//客户端小图地址
			goods_client_smallpic = false;
		}
		if(localName.equals("goods_pics")){	//大图图片地址
			goods_pics = false;
		}
		if(localName.equals("goods_brief")){	//节目概述
			goods_brief = false;
		}
		if(localName.equals("goods_desc")){	//节目详细介绍
			goods_desc = false;
		}
		if(localName.equals("goods_detail")){	//购票须知
			goods_detail = false;
		}
		if(localName.equals("ticket_time")){	//演出时间
			ticket_time = false;
		}
		if(localName.equals("count")){	//count
			count = false;
		}
	}
	
	/**
	 * 读到文档结尾时触发
	 */
	public void endDocument() throws SAXException {
		super.endDocument();
	}
}
