/*
 * Decodes a Base64 response into UTF-8 XML and reads a paged list of programmes from it with a SAX
 * handler. getPerformanceInfoEntity resets the static performanceListEntity through initEntity and
 * then parses with a new handler instance. The returncode, count, limit, page and pages values go
 * straight into that entity. Each ticket element gets a new PerformanceInfoItem, which characters
 * fills and endElement finishes and adds to the instance's list; the list is attached to the
 * entity when tickets closes. Every call returns the same static entity, whether or not parsing
 * succeeded.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.GetPerformanceInfoListEntity;
import com.zenrodor.model.xmlparse.itom.PerformanceInfoItem;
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

public class SaxPerformanceInfo extends DefaultHandler{
	
	/**
	 * Created once for the life of the class, reset by initEntity before each parse and returned
	 * to every caller. A caller that holds an earlier result therefore holds the same instance
	 * that the next call fills.
	 */
	static GetPerformanceInfoListEntity performanceListEntity = new GetPerformanceInfoListEntity();
	/**
	 * The item being built: replaced at each ticket start tag and added to the list at the
	 * matching end tag.
	 */
	PerformanceInfoItem performanceItem;
	
	/**
	 * Each flag is true between its element's start and end tag. Tags are matched in an else-if
	 * chain, so one start tag sets at most one flag.
	 */
	boolean 	isReturncode 	= false, 
			isCount			= false, 
			isLimit			= false, 
			isPage			= false, 
			isPages			= false, 
			isTickets		= false, 
			isTicket			= false, 
			isGoodsId		= false, 
			isGoodsName 		= false, 
			isCatalogId		= false, 
			isPrice			= false, 
			isFrom			= false, 
			isPricePay		= false, 
			isSmallPic		= false, 
			isClientSmallPic	= false, 
			isPics			= false, 
			isBrief			= false, 
			isDesc			= false, 
			isDetail			= false, 
			isTicketTime 	=false;

	/**
	 * Per instance, so each parse starts with an empty list; the list reaches the entity only when
	 * a tickets end tag is seen.
	 */
	List<PerformanceInfoItem> performanceInfoList = new ArrayList<PerformanceInfoItem>();
	
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}
	
	/**
	 * 读到一个开始标签时触发。标签为<hehe/>这种情况时也会触发
     * @param uri 命名空间URI
     * @param localName 不带前缀的标签名字。只有在设置支持命名空间的时候才会有相应的值传进来，否则为空字符串
     * @param qName 带前缀的标签名字
     * @param attributes 标签的属性集合
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);
		String nameMatch = localName;
		//一级
		if(nameMatch.equals("returncode")){
			isReturncode = true;
		}else if(nameMatch.equals("tickets")){
			isTickets=true;
		}else if(nameMatch.equals("ticket")){
			isTicket=true;
			// A new item per ticket, so no field value carries over from one programme to the
			// next.
			performanceItem = new PerformanceInfoItem();
		}else if(nameMatch.equals("count")){
			isCount=true;
		}else if(nameMatch.equals("limit")){
			isLimit=true;
		}else if(nameMatch.equals("page")){
			isPage=true;
		}else if(nameMatch.equals("pages")){
			isPages=true;
		//二级
		}else if(nameMatch.equals("goods_id")){
			isGoodsId=true;
		}else if(nameMatch.equals("goods_name")){
			isGoodsName=true;
		}else if(nameMatch.equals("goods_catalogid")){
			isCatalogId=true;
		}else if(nameMatch.equals("goods_price")){
			isPrice=true;
		}else if(nameMatch.equals("goods_from")){
			isFrom=true;
		}else if(nameMatch.equals("goods_price_pay")){
			isPricePay=true;
		}else if(nameMatch.equals("goods_smallpic")){
			isSmallPic=true;
		}else if(nameMatch.equals("goods_client_smallpic")){
			isClientSmallPic=true;
		}else if(nameMatch.equals("goods_pics")){
			isPics=true;
		}else if(nameMatch.equals("goods_brief")){
			isBrief=true;
		}else if(nameMatch.equals("goods_desc")){
			isDesc=true;
		}else if(nameMatch.equals("goods_detail")){
			isDetail=true;
		}else if(nameMatch.equals("ticket_time")){
			isTicketTime=true;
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
		// str is only this call's piece; the fields that need the whole text join the pieces
		// below.
		String str = new String(ch, start, length);
		
		// Flags are checked in order: the paging flags come before the ticket flags, and item
		// fields are written only while inside a ticket. Integer.parseInt takes the piece as it
		// is, so a piece that is not a plain integer, including one with spaces, throws
		// NumberFormatException; that ends the parse, and getPerformanceInfoEntity prints it.
		if(isReturncode){
			performanceListEntity.setRtnCode(Integer.parseInt(str));
		}else if(isCount){
			performanceListEntity.setCount(Integer.parseInt(str));
		}else if(isLimit){
			performanceListEntity.setLimit(Integer.parseInt(str));
		}else if(isPage){
			performanceListEntity.setPage(Integer.parseInt(str));
		}else if(isPages){
			performanceListEntity.setPages(Integer.parseInt(str));
		//二级
		}else if(isTicket){
			if(isGoodsId){
				// goods_id and goods_catalogid are also parsed as ints, so a non-integer piece
				// ends the parse in the same way.
				performanceItem.setGoodsId(Integer.parseInt(str));
			}else if(isGoodsName){
				// Name, from, pictures, brief, desc and detail append each piece because one text
				// may come in several calls. The other item fields keep only the last piece.
				String tmp = performanceItem.getName();
				tmp += str;
				performanceItem.setName(tmp);
			}else if(isCatalogId){
				performanceItem.setCatalogId(Integer.parseInt(str));
			}else if(isPrice){							//价格
				// goods_price goes to setPriceSeats and goods_price_pay to setPrices. Each keeps
				// only the last piece, so "1" followed by "20" leaves "20".
				performanceItem.setPriceSeats(str);
			}else if(isFrom){							//门票来源
				performanceItem.setFrom(performanceItem.getFrom() + str);
			}else if(isPricePay){						//销售价
				performanceItem.setPrices(str);
			}else if(isSmallPic){						//底图的地址
				performanceItem.setSmallPicUri(performanceItem.getSmallPicUri() + str);
			}else if(isClientSmallPic){					//客户端小图地址
				// goods_client_smallpic fills the medium picture uri and goods_pics fills the
				// large one.
				performanceItem.setMediumPicUri(performanceItem.getMediumPicUri() + str);
			}else if(isPics){							//大图图片地址
				performanceItem.setLargePicUri(performanceItem.getLargePicUri() + str);
			}else if(isBrief){							//节目概述
				String tmp = performanceItem.getBrief();
				tmp += str;
				performanceItem.setBrief(tmp);
			}else if(isDesc){							//节目详细介绍
				String tmp = performanceItem.getDesc();
				tmp +=str;
				performanceItem.setDesc(tmp);
			}else if(isDetail){							//购票须知
				String tmp = performanceItem.getDetail();
				tmp += str;
				performanceItem.setDetail(tmp);
			}else if(isTicketTime){						//演出时间
				performanceItem.setTicketTime(str);
			}
		}
		
	}
	
	
	/**
	 * 读到结束标签时触发
	 * @param uri 命名空间URI
     * @param localName 不带前缀的标签名字。只有在设置支持命名空间的时候才会有相应的值传进来，否则为空字符串
     * @param qName 带前缀的标签名字
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException{
		super.endElement(uri, localName, qName);
		String nameMatch = localName;
		//一级
		if(nameMatch.equals("returncode")){
			isReturncode = false;
		}else if(nameMatch.equals("tickets")){
			isTickets = false;
			// Hands over the list holding every item that the ticket end tags before this point
			// have added.
			performanceListEntity.setPerformanceList(performanceInfoList);
		}else if(nameMatch.equals("ticket")){
			isTicket = false;
			// finished() runs on the item after all of the ticket's child elements have been read
			// and before the item joins the list.
			performanceItem.finished();
			performanceInfoList.add(performanceItem);
		}else if(nameMatch.equals("count")){
			isCount=false;
		}else if(nameMatch.equals("limit")){
			isLimit=false;
		}else if(nameMatch.equals("page")){
			isPage=false;
		}else if(nameMatch.equals("pages")){
			isPages=false;
		//二级
		}else if(nameMatch.equals("goods_id")){
			isGoodsId=false;
		}else if(nameMatch.equals("goods_name")){
			isGoodsName=false;
		}else if(nameMatch.equals("goods_catalogid")){
			isCatalogId=false;
		}else if(nameMatch.equals("goods_price")){
			isPrice=false;
		}else if(nameMatch.equals("goods_from")){
			isFrom=false;
		}else if(nameMatch.equals("goods_price_pay")){
			isPricePay=false;
		}else if(nameMatch.equals("goods_smallpic")){
			isSmallPic=false;
		}else if(nameMatch.equals("goods_client_smallpic")){
			isClientSmallPic=false;
		}else if(nameMatch.equals("goods_pics")){
			isPics=false;
		}else if(nameMatch.equals("goods_brief")){
			isBrief=false;
		}else if(nameMatch.equals("goods_desc")){
			isDesc=false;
		}else if(nameMatch.equals("goods_detail")){
			isDetail=false;
		}else if(nameMatch.equals("ticket_time")){
			isTicketTime=false;
		}
	}
	
	/**
	 * 读到文档结尾时触发
	 */
	@Override
	public void endDocument() throws SAXException{
		super.endDocument();
	}
	
	/**
	 * 剧目列表解析
	 * @param response Base64编码的XML响应
	 * @return
	 */
	public static GetPerformanceInfoListEntity getPerformanceInfoEntity(String response){
		try {
			// Runs init() on the shared entity before any of this response's values are written;
			// the handler only fills the entity and never replaces it.
			initEntity();
			SAXParserFactory saxFac = SAXParserFactory.newInstance();
			try {
				// If the factory rejects either external-entity feature, the inner catch ignores
				// it and parsing uses the defaults.
				saxFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// 解析器不支持这些特性时按默认方式解析
			}
			SAXParser sax = saxFac.newSAXParser();
			
			XMLReader xr = sax.getXMLReader();
			// A new handler, so the flags, the current item and the list start fresh; the entity
			// is the only state kept across calls.
			DefaultHandler handler = new SaxPerformanceInfo();
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			// The shared entity is still returned after an error, holding whatever values were set
			// before the failure.
			e.printStackTrace();
		}
		
		return performanceListEntity;
	}
	
	protected static void initEntity(){
		// With no entity there is nothing to reset, and getPerformanceInfoEntity then returns
		// null.
		if(performanceListEntity!=null){
			performanceListEntity.init();
		}
	}
}
