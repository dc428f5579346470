/*
 * Turns a Base64-encoded XML response into a ShoppingCarOrderListEntity using SAX.
 * getShoppingCarOrderListEntity decodes the text, builds a reader with external entities switched
 * off and gives it a new handler. startDocument then puts a fresh entity in the static field, and
 * the method returns that field. startElement raises a flag per known tag and creates the order
 * list and each order when their container tags open. characters writes text under the raised
 * flags into the entity or the current order, and endElement lowers flags, adds each finished
 * order to the list and stores the list on the entity.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.ShoppingCarOrderListEntity;
import com.zenrodor.model.xmlparse.itom.ShoppingCarOrder;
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

/**
 * The flags are plain instance fields and each parse gets a new handler, so every parse starts
 * with all flags false; only the resulting entity lives in a static field.
 */
class SaxShoppingCarOrderList extends DefaultHandler{
	
	/**
	 * Replaced by startDocument on every parse and returned by getShoppingCarOrderListEntity. If
	 * decoding or parsing throws, the caller gets null.
	 */
	static ShoppingCarOrderListEntity shoppingCarOrderList = null;
	/**
	 * Each flag is true from its element's start tag to its end tag; characters reads them to
	 * decide where text goes, and container flags stay up while their children are read.
	 */
	boolean isReturncode;
	boolean isPages;
	boolean isCurrentPage;
	boolean isPageSize;
	boolean isOrderLists;
	boolean isOrderList;
	boolean isOrderId;
	boolean isGoodsId; 
	boolean isGoodsName;
	boolean isGoodsNum; 
	boolean isGoodsPrice;
	boolean isGoodsPay;
	boolean isCreateTime;
	boolean isDaijinquan;
	boolean isPropertyContent;
	boolean isPropertyId; 
	boolean isPropertyTitle1;
	boolean isPropertyTitle2;
	boolean isPropertyName1;
	boolean isPropertyName2; 
	boolean isPropertyInventory;
	boolean isPropertyPrice;
	boolean isGoodsClientSmallpic;
	
	String str;
	/**
	 * Joins the text of goods_name, the property title and name elements and goods_client_smallpic
	 * across several characters calls; it is cleared at every start tag.
	 */
	StringBuilder sb = new StringBuilder();
	/**
	 * The order being filled, created at each order_list start tag and added to orderList at its
	 * end tag, so order fields always go to the innermost open order.
	 */
	ShoppingCarOrder shoppingCarOrder;
	/**
	 * Created at the order_lists start tag and handed to the entity at its end tag; if no
	 * order_lists element appears, setList is never called on the entity.
	 */
	List<ShoppingCarOrder> orderList;
	
	@Override
	public void startDocument() throws SAXException  //解析XML文档开始
	{
		super.startDocument();	    
		shoppingCarOrderList = new ShoppingCarOrderListEntity();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException //遇到标签头
	{
		super.startElement(uri, localName, qName, attributes);
		// Clearing here gives each element a fresh buffer, so a goods_name does not carry text
		// left from the element read before it.
		sb.setLength(0);
		String name = localName;
		if (name.equals("returncode"))
		{
			this.isReturncode = true;
		}
		if (name.equals("pages"))
		{
			this.isPages = true;
		}
		if (name.equals("current_page"))
		{
			this.isCurrentPage = true;
		}
		if (name.equals("page_size")) 
		{
			this.isPageSize = true;
		}
		if (name.equals("order_lists")) 
		{
			this.isOrderLists = true;
			// Each order_lists start tag makes a new list and each end tag stores its own list, so
			// with two such elements the entity keeps the second one.
			this.orderList = new ArrayList<ShoppingCarOrder>();
		}
		// Nesting gate: order_list counts only inside order_lists, order fields only inside
		// order_list, and property fields only inside property_content; the same tag name
		// elsewhere is ignored.
		if (isOrderLists) 
		{
			if (name.equals("order_list")) 
			{
				this.isOrderList = true;
				this.shoppingCarOrder = new ShoppingCarOrder();
			}
			if (isOrderList) 
			{
				if (name.equals("order_id")) 
				{
					this.isOrderId = true;
				}
				if (name.equals("goods_id")) 
				{
					this.isGoodsId = true;
				}
				if (name.equals("goods_name")) 
				{
					this.isGoodsName = true;
				}
				if (name.equals("goods_num")) 
				{
					this.isGoodsNum = true;
				}
				if (name.equals("goods_price")) 
				{
					this.isGoodsPrice = true;
				}
				if (name.equals("goods_pay")) 
				{
					this.isGoodsPay = true;
				}
				if (name.equals("create_time")) 
				{
					this.isCreateTime = true;
				}
				if (name.equals("daijinquan")) 
				{
					this.isDaijinquan = true;
				}
				if (name.equals("property_content")) 
				{
					this.isPropertyContent = true;
				}
				if (isPropertyContent) 
				{
					if (name.equals("property_id"))
					{
						this.isPropertyId = true;
					}
					if (name.equals("property_title1"))
					{
						this.isPropertyTitle1 = true;
					}
					if (name.equals("property_title2"))
					{
						this.isPropertyTitle2 = true;
					}
					if (name.equals("property_name1"))
					{
						this.isPropertyName1 = true;
					}
					if (name.equals("property_name2"))
					{
						this.isPropertyName2 = true;
					}
					if (name.equals("property_inventory"))
					{
						this.isPropertyInventory = true;
					}
					if (name.equals("property_price"))
					{
						this.isPropertyPrice = true;
					}
				}
				// goods_client_smallpic sits outside the property_content gate, so it is picked up
				// anywhere within an order.
				if (name.equals("goods_client_smallpic"))
				{
					this.isGoodsClientSmallpic = true;
				}

			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException //遇到标签内容设置标签中的值
	{
		super.characters(ch, start, length);
		// Integer.parseInt and Long.parseLong throw NumberFormatException on any non-digit text,
		// including surrounding whitespace, and Double.parseDouble throws on non-numeric text;
		// getShoppingCarOrderListEntity catches this and returns null.
		if (isReturncode)
		{ 
			str = new String(ch, start, length);
			shoppingCarOrderList.setRtnCode(Integer.parseInt(str));
		}
		if (isPages) 
		{
			str = new String(ch, start, length);
			shoppingCarOrderList.setPages(Integer.parseInt(str));
		}
		if (isCurrentPage)
		{
			str = new String(ch, start, length);
			shoppingCarOrderList.setCurrentpage(Integer.parseInt(str));
		}
		if (isPageSize)
		{
			str = new String(ch, start, length);
			shoppingCarOrderList.setLimit(Integer.parseInt(str));
		}
		// These flags can be raised only inside an order_list, so shoppingCarOrder already exists
		// whenever an order field is written.
		if (isOrderId) 
		{
			str = new String(ch, start, length);
			shoppingCarOrder.setOrderId(str);
		}
		if (isGoodsId) 
		{
			str = new String(ch, start, length);
			shoppingCarOrder.setGoodsId(str);
		}
		// Example: goods_name text arriving as "Red " then "Shoe" makes sb "Red " and then "Red
		// Shoe", and the second setter call stores "Red Shoe".
		if (isGoodsName) 
		{
			str = sb.append(ch, start, length).toString();
			shoppingCarOrder.setGoodsName(str);
		}
		if (isGoodsNum) 
		{
			// Fields read with new String take only the text of the current chunk, because they
			// bypass sb.
			str = new String(ch, start, length);
			shoppingCarOrder.setGoodsNum(Integer.parseInt(str));
		}
		if (isGoodsPrice) 
		{
			str = new String(ch, start, length);
			shoppingCarOrder.setGoodsPrice(Double.parseDouble(str));
		}
		if (isGoodsPay) 
		{
			str = new String(ch, start, length);
			shoppingCarOrder.setGoodsPay(Double.parseDouble(str));
		}
		if (isCreateTime) 
		{
			str = new String(ch, start, length);
			shoppingCarOrder.setCreateTime(Long.parseLong(str));
		}
		if (isDaijinquan) 
		{
			str = new String(ch, start, length);
			shoppingCarOrder.setDaijinquan(Double.parseDouble(str));
		}
		if (isPropertyId) 
		{
			str = new String(ch, start, length);
			shoppingCarOrder.setPropertyId(str);
		}
		if (isPropertyTitle1) 
		{
			str = sb.append(ch, start, length).toString();
			shoppingCarOrder.setPropertyTitle1(str);
		}
		if (isPropertyTitle2) 
		{
			str = sb.append(ch, start, length).toString();
			shoppingCarOrder.setPropertyTitle2(str);
		}
		if (isPropertyName1) 
		{
			str = sb.append(ch, start, length).toString();
			shoppingCarOrder.setPropertyName1(str);
		}
		if (isPropertyName2) 
		{
			str = sb.append(ch, start, length).toString();
			shoppingCarOrder.setPropertyName2(str);
		}
		if (isPropertyInventory) 
		{
			str = new String(ch, start, length);
			shoppingCarOrder.setPropertyInventory(str);
		}
		if (isPropertyPrice) 
		{
			str = new String(ch, start, length);
			shoppingCarOrder.setPropertyPrice(str);
		}
		if (isGoodsClientSmallpic) 
		{
			str = sb.append(ch, start, length).toString();
			shoppingCarOrder.setGoodsSmallpic(str);
		}
	}
	public void endElement(String uri, String localName, String qName)throws SAXException //遇到标签尾
	{
		super.endElement(uri, localName, qName);
		String name = localName;
		if (name.equals("returncode"))
		{
			this.isReturncode = false;
		}
		if (name.equals("pages"))
		{
			this.isPages = false;
		}
		if (name.equals("current_page"))
		{
			this.isCurrentPage = false;
		}
		if (name.equals("page_size")) 
		{
			this.isPageSize = false;
		}
		if (name.equals("order_lists")) 
		{
			this.isOrderLists = false;
			// Hands the collected list to the entity; isOrderLists is already false, so the block
			// below is skipped for this tag.
			shoppingCarOrderList.setList(orderList);
		}
		if (isOrderLists) 
		{
			if (name.equals("order_list")) 
			{
				this.isOrderList = false;
				// Adds the finished order; its flag was lowered first, so the order-field checks
				// below do not run for this tag.
				orderList.add(shoppingCarOrder);
			}
			if (isOrderList) 
			{
				if (name.equals("order_id")) 
				{
					this.isOrderId = false;
				}
				if (name.equals("goods_id")) 
				{
					this.isGoodsId = false;
				}
				if (name.equals("goods_name")) 
				{
					this.isGoodsName = false;
				}
				if (name.equals("goods_num")) 
				{
					this.isGoodsNum = false;
				}
				if (name.equals("goods_price")) 
				{
					this.isGoodsPrice = false;
				}
				if (name.equals("goods_pay")) 
				{
					this.isGoodsPay = false;
				}
				if (name.equals("create_time")) 
				{
					this.isCreateTime = false;
				}
				if (name.equals("daijinquan")) 
				{
					this.isDaijinquan = false;
				}
				if (name.equals("property_content")) 
				{
					this.isPropertyContent = false;
				}
				if (isPropertyContent) 
				{
					if (name.equals("property_id"))
					{
						this.isPropertyId = false;
					}
					if (name.equals("property_title1"))
					{
						this.isPropertyTitle1 = false;
					}
					if (name.equals("property_title2"))
					{
						this.isPropertyTitle2 = false;
					}
					if (name.equals("property_name1"))
					{
						this.isPropertyName1 = false;
					}
					if (name.equals("property_name2"))
					{
						this.isPropertyName2 = false;
					}
					if (name.equals("property_inventory"))
					{
						this.isPropertyInventory = false;
					}
					if (name.equals("property_price"))
					{
						this.isPropertyPrice = false;
					}
				}
				if (name.equals("goods_client_smallpic"))
				{
					this.isGoodsClientSmallpic = false;
				}
			}
		}
	}

	
	@Override
	public void endDocument() throws SAXException //解析XML文档结束
	{
		// Adds nothing: the entity is complete once the last end tag has been handled.
		super.endDocument();
	}

	/**
	 * 解析
	 * @param response
	 */
	public static ShoppingCarOrderListEntity getShoppingCarOrderListEntity(String response)
	{
		try
		{
			// A new factory, parser and handler are built on every call; the result still passes
			// through the static field.
			SAXParserFactory factory = SAXParserFactory.newInstance();  //使用了SAX解析XML
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			// 不处理外部实体
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Together with the line before it, this stops the reader from loading external
			// general and parameter entities named in the document.
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DefaultHandler myHandler = new SaxShoppingCarOrderList();
			xr.setContentHandler(myHandler);
			
			// Base64.decode turns the response text into bytes, which the InputSource then reads
			// as UTF-8.
			ByteArrayInputStream is=new ByteArrayInputStream(Base64.decode(response));  //把返回的数据解码并转化为输入流
			InputSource in=new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		}
		catch (Exception e)
		{
			// Errors are printed and the caller receives null.
			e.printStackTrace();
			shoppingCarOrderList = null;
		}
		// Returns the entity filled by this parse, or null if an exception was caught.
		return shoppingCarOrderList;
	}

}
