/*
 * Parses a Base64-encoded XML goods-detail response into a GoodsDetailEntity using a SAX handler.
 * getGoodsDetailEntity decodes the text, parses it as UTF-8 and returns the entity that
 * startDocument places in the static goods_Info field. startElement raises a boolean flag for each
 * known tag. characters writes the text of every raised flag into the entity or into the current
 * property objects. endElement lowers the flag and, for container tags, attaches the finished list
 * or object to its parent; all tags other than returncode and intro are tracked only while inside
 * intro.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.GoodsDetailEntity;
import com.zenrodor.model.xmlparse.GoodsPropertyEntity;
import com.zenrodor.model.xmlparse.itom.GoodsProperty;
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
 * 解析商品详情
 * 
 */
class SaxGoodsDetailInfo extends DefaultHandler {

	// 商品详情实体
	static GoodsDetailEntity goods_Info = null;

	/**
	 * One flag per tracked tag, raised by startElement and lowered by endElement; characters acts
	 * on every flag that is up, so a flag left up would also receive the text of later elements.
	 */
	boolean isReturncode, isIntro, isGoods_id, isGoods_name, isGoods_catalogid,
			isGoods_catalogname, isGoods_brandname, isMarket_price,
			isGoods_price, isGoods_vip, isDaijinquan, isCreditpay,
			isGoods_number, isGoods_pic, isGoods_brief, isPhone,
			isGoods_wmldesc, isDetail_images, isDetail_image, isName1,
			isProperty1_id, isProperty1_name, isName2, isProperty2_name,
			isProperty2_id, isProperty2_inventory, isProperty2_price, isStatus,
			isProperty_contents, isProperty_content, isProperty_classes,
			isProperty_class;

	/**
	 * Shared by goods_name, goods_brief, goods_wmldesc and detail_image. Each of their start tags
	 * makes a fresh buffer, so these elements must not nest.
	 */
	StringBuffer sb = null;

	/**
	 * Scratch copy of the chunk most recently read by characters; each call overwrites it.
	 */
	String text;

	// 图片列表
	List<String> detailImages = null;

	// 规格参数列表
	List<GoodsPropertyEntity> goodsPropertyEntityList = null;

	/**
	 * The property_content being built: created at its start tag, it receives name1 and the
	 * property1 values and is added to goodsPropertyEntityList at its end tag.
	 */
	GoodsPropertyEntity goodsPropertyEntity = null;

	/**
	 * Options of the current property_content, made fresh at property_classes and handed to
	 * goodsPropertyEntity when property_classes closes.
	 */
	List<GoodsProperty> goodsPropertyList = null;

	/**
	 * Option being built between property_class tags; it receives name2 and the property2 values
	 * and is appended to goodsPropertyList at its end tag.
	 */
	GoodsProperty goodsProperty = null;

	/**
	 * Runs before any element event, so goods_Info exists by the time characters writes into it,
	 * and each parse starts from an empty entity.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// 解析文档之始，即初始化商品详情实体
		goods_Info = new GoodsDetailEntity();
	}

	/**
	 * The tag's local name is compared with every known name in turn, but each name raises only
	 * its own flag; container tags also create the list or object that their children fill.
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		String nameMatch = localName;

		/**
		 * 返回值结果
		 */
		if (nameMatch.equals("returncode")) {
			isReturncode = true;
		}

		/**
		 * 商品信息
		 */
		if (nameMatch.equals("intro")) {
			isIntro = true;
		}

		// Inner tags count only inside intro, so a goods_id outside it is ignored; intro must open
		// before the property tags so that their lists exist.
		if (isIntro) {

			// 商品ID
			if (nameMatch.equals("goods_id")) {
				isGoods_id = true;
			}

			// 商品名称
			if (nameMatch.equals("goods_name")) {
				isGoods_name = true;
				// The text of goods_name may arrive in several characters calls, so it is
				// collected in sb and read only at the end tag.
				sb = new StringBuffer();
			}

			// 商品分类ID
			if (nameMatch.equals("goods_catalogid")) {
				isGoods_catalogid = true;
			}

			// 商品分类名称
			if (nameMatch.equals("goods_catalogname")) {
				isGoods_catalogname = true;
			}

			// 商品品牌
			if (nameMatch.equals("goods_brandname")) {
				isGoods_brandname = true;
			}

			// 市场价格
			if (nameMatch.equals("market_price")) {
				isMarket_price = true;
			}

			// 商品价格
			if (nameMatch.equals("goods_price")) {
				isGoods_price = true;
			}

			// VIP价格
			if (nameMatch.equals("goods_vip")) {
				isGoods_vip = true;
			}

			// 代金券价格
			if (nameMatch.equals("daijinquan")) {
				isDaijinquan = true;
			}

			// 是否支持信用结算
			if (nameMatch.equals("is_creditpay")) {
				isCreditpay = true;
			}

			// 商品库存
			if (nameMatch.equals("goods_number")) {
				isGoods_number = true;
			}

			// 预览图片
			if (nameMatch.equals("goods_pic")) {
				isGoods_pic = true;
			}

			// 简介描述
			if (nameMatch.equals("goods_brief")) {
				isGoods_brief = true;
				sb = new StringBuffer();
			}

			// 电话
			if (nameMatch.equals("phone")) {
				isPhone = true;
			}

			// 商品描述
			if (nameMatch.equals("goods_wmldesc")) {
				isGoods_wmldesc = true;
				sb = new StringBuffer();
			}

			// 详情图片
			if (nameMatch.equals("detail_images")) {
				isDetail_images = true;
				// One list per detail_images element. Each detail_image element adds one entry,
				// and the list is attached to the entity at the closing tag.
				detailImages = new ArrayList<String>();
			}
			if (nameMatch.equals("detail_image")) {
				isDetail_image = true;
				sb = new StringBuffer();
			}

			// 商品属性
			if (nameMatch.equals("property_contents")) {
				isProperty_contents = true;
				// Created once per property_contents; each closing property_content appends one
				// entry.
				goodsPropertyEntityList = new ArrayList<GoodsPropertyEntity>();
			}

			if (nameMatch.equals("property_content")) {
				isProperty_content = true;
				goodsPropertyEntity = new GoodsPropertyEntity();
			}

			if (nameMatch.equals("name1")) {
				isName1 = true;
			}

			if (nameMatch.equals("property1_id")) {
				isProperty1_id = true;
			}

			if (nameMatch.equals("property1_name")) {
				isProperty1_name = true;
			}

			if (nameMatch.equals("property_classes")) {
				isProperty_classes = true;
				goodsPropertyList = new ArrayList<GoodsProperty>();
			}

			if (nameMatch.equals("property_class")) {
				isProperty_class = true;
				goodsProperty = new GoodsProperty();
			}

			if (nameMatch.equals("name2")) {
				isName2 = true;
			}

			if (nameMatch.equals("property2_id")) {
				isProperty2_id = true;
			}

			if (nameMatch.equals("property2_name")) {
				isProperty2_name = true;
			}

			if (nameMatch.equals("property2_inventory")) {
				isProperty2_inventory = true;
			}

			if (nameMatch.equals("property2_price")) {
				isProperty2_price = true;
			}

			/**
			 * 商品状态
			 */
			if (nameMatch.equals("status")) {
				isStatus = true;
			}
		}
	}

	/**
	 * Directly set fields receive each chunk as it arrives, while the four sb-backed elements
	 * append their chunks and are stored once at their end tag.
	 */
	public void characters(char ch[], int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		if (isReturncode) {
			text = new String(ch, start, length);
			// Non-numeric text throws NumberFormatException, which stops the parse.
			// getGoodsDetailEntity catches it and returns null.
			goods_Info.setRtnCode(Integer.parseInt(text));
		}

		if (isGoods_id) {
			text = new String(ch, start, length);
			goods_Info.setGoodsId(text);
		}

		if (isGoods_name) {
			text = new String(ch, start, length);
			sb.append(text);
		}

		if (isGoods_catalogid) {
			text = new String(ch, start, length);
			goods_Info.setGoodsCatalogid(text);
		}

		if (isGoods_catalogname) {
			text = new String(ch, start, length);
			goods_Info.setGoodsCatalogname(text);
		}

		if (isGoods_brandname) {
			text = new String(ch, start, length);
			goods_Info.setGoodsBrand(text);
		}

		if (isMarket_price) {
			text = new String(ch, start, length);
			goods_Info.setMarketPrice(text);
		}

		if (isGoods_price) {
			text = new String(ch, start, length);
			goods_Info.setGoodsPrice(text);
		}

		if (isGoods_vip) {
			text = new String(ch, start, length);
			goods_Info.setVipPrice(text);
		}

		if (isDaijinquan) {
			text = new String(ch, start, length);
			// Parsed as a double, so "12.50" becomes 12.5; non-numeric text throws
			// NumberFormatException, and the call then returns null.
			goods_Info.setDaijinquan(Double.parseDouble(text));
		}

		if (isCreditpay) {
			text = new String(ch, start, length);
			// Any integer other than 0 enables credit pay: "0" gives false, while "1" or "2" give
			// true; non-numeric text throws and the result is null.
			if (Integer.parseInt(text) == 0) {
				goods_Info.setCanCreditPay(false);
			} else {
				goods_Info.setCanCreditPay(true);
			}
		}

		if (isGoods_number) {
			text = new String(ch, start, length);
			goods_Info.setGoodsNumber(text);
		}

		if (isGoods_pic) {
			text = new String(ch, start, length);
			goods_Info.setPreviewImgUrl(text);
		}

		if (isGoods_brief) {
			text = new String(ch, start, length);

			// Chunks that are blank after trimming, such as line breaks between tags, are skipped;
			// other chunks are appended untrimmed.
			if (!text.trim().equals("")) {
				sb.append(text);
			}

		}

		if (isPhone) {
			text = new String(ch, start, length);
			goods_Info.setPhoneNum(text);
		}

		if (isGoods_wmldesc) {
			text = new String(ch, start, length);

			// Same blank-chunk filter as goods_brief.
			if (!text.trim().equals("")) {
				sb.append(text);
			}
		}

		if (isDetail_image) {
			text = new String(ch, start, length);
			sb.append(text);
		}

		// 参数
		if (isName1) {
			text = new String(ch, start, length);
			// Writes to the property_content opened most recently, so name1 and the property1 tags
			// must sit inside one.
			goodsPropertyEntity.setName1(text);
		}

		if (isProperty1_id) {
			text = new String(ch, start, length);
			// Each property value is also printed to standard output as it is read.
			System.out.println("property1_id=======" + text);
			goodsPropertyEntity.setProperty1Id(text);
		}

		if (isProperty1_name) {
			text = new String(ch, start, length);
			System.out.println("property1_name=======" + text);
			goodsPropertyEntity.setProperty1Name(text);
		}

		// 规格
		if (isName2) {
			text = new String(ch, start, length);
			// Writes to the current property_class object, which stays null until the first
			// property_class tag opens.
			goodsProperty.setName2(text);
		}

		if (isProperty2_id) {
			text = new String(ch, start, length);
			System.out.println("property2_id=======" + text);
			goodsProperty.setProperty2Id(text);
		}
		if (isProperty2_name) {
			text = new String(ch, start, length);
			System.out.println("property2_name=======" + text);
			goodsProperty.setProperty2Name(text);
		}
		if (isProperty2_inventory) {
			text = new String(ch, start, length);
			System.out.println("property2_inventory=======" + text);
			// property2_inventory is stored through setProperty2Total, and property2_price through
			// setProperty2IncreasePrice.
			goodsProperty.setProperty2Total(text);
		}
		if (isProperty2_price) {
			text = new String(ch, start, length);
			System.out.println("property2_price=======" + text);
			goodsProperty.setProperty2IncreasePrice(text);
		}

		if (isStatus) {
			text = new String(ch, start, length);
			goods_Info.setStatus(text);
		}

	}

	/**
	 * Containers are finished bottom-up: a property_class joins goodsPropertyList,
	 * property_classes hands that list to its property_content, each property_content joins
	 * goodsPropertyEntityList, and property_contents hands that list to goods_Info.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		String nameMatch = localName;

		if (nameMatch.equals("returncode")) {
			isReturncode = false;
		}

		if (nameMatch.equals("intro")) {
			isIntro = false;
		}

		// The intro flag is cleared just above, so the closing intro tag does no further work;
		// inner end tags are handled only while intro is open.
		if (isIntro) {

			if (nameMatch.equals("goods_id")) {
				isGoods_id = false;
			}

			if (nameMatch.equals("goods_name")) {
				isGoods_name = false;
				// The buffer is read only here, so the name holds all collected text; chunks "Red
				// " and "Tea" give "Red Tea".
				goods_Info.setGoodsName(sb.toString());
			}

			if (nameMatch.equals("goods_catalogid")) {
				isGoods_catalogid = false;
			}

			if (nameMatch.equals("goods_catalogname")) {
				isGoods_catalogname = false;
			}

			if (nameMatch.equals("goods_brandname")) {
				isGoods_brandname = false;
			}

			if (nameMatch.equals("market_price")) {
				isMarket_price = false;
			}

			if (nameMatch.equals("goods_price")) {
				isGoods_price = false;
			}

			if (nameMatch.equals("goods_vip")) {
				isGoods_vip = false;
			}

			if (nameMatch.equals("daijinquan")) {
				isDaijinquan = false;
			}

			if (nameMatch.equals("is_creditpay")) {
				isCreditpay = false;
			}

			if (nameMatch.equals("goods_number")) {
				isGoods_number = false;
			}

			if (nameMatch.equals("goods_pic")) {
				isGoods_pic = false;
			}

			if (nameMatch.equals("goods_brief")) {
				isGoods_brief = false;
				goods_Info.setGoodsBrief(sb.toString());
			}

			if (nameMatch.equals("phone")) {
				isPhone = false;
			}

			if (nameMatch.equals("goods_wmldesc")) {
				isGoods_wmldesc = false;
				goods_Info.setGoodsDesc(sb.toString());
			}

			if (nameMatch.equals("detail_image")) {
				isDetail_image = false;
				// Each detail_image becomes one list entry, in document order.
				detailImages.add(sb.toString());
			}

			if (nameMatch.equals("detail_images")) {
				isDetail_images = false;
				// The same list object is stored, so it already holds every image added before
				// this closing tag.
				goods_Info.setDetailImgUrl(detailImages);
			}

			if (nameMatch.equals("property_contents")) {
				isProperty_contents = false;
				goods_Info.setGoodsPropertyList(goodsPropertyEntityList);
			}

			if (nameMatch.equals("property_content")) {
				isProperty_content = false;
				goodsPropertyEntityList.add(goodsPropertyEntity);
			}

			if (nameMatch.equals("property_classes")) {
				isProperty_classes = false;
				goodsPropertyEntity.setGgoodsPropertyList(goodsPropertyList);
			}

			if (nameMatch.equals("property_class")) {
				isProperty_class = false;
				goodsPropertyList.add(goodsProperty);
			}

			if (nameMatch.equals("name2")) {
				isName2 = false;
			}

			if (nameMatch.equals("property2_id")) {
				isProperty2_id = false;
			}

			if (nameMatch.equals("property2_name")) {
				isProperty2_name = false;
			}

			if (nameMatch.equals("property2_inventory")) {
				isProperty2_inventory = false;
			}

			if (nameMatch.equals("property2_price")) {
				isProperty2_price = false;
			}

			if (nameMatch.equals("name1")) {
				isName1 = false;
			}

			if (nameMatch.equals("property1_id")) {
				isProperty1_id = false;
			}

			if (nameMatch.equals("property1_name")) {
				isProperty1_name = false;
			}

			if (nameMatch.equals("status")) {
				isStatus = false;
			}
		}
	}

	/**
	 * Nothing is finalised here, because every result is stored as its end tag arrives.
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * 解析商品详情信息
	 * 
	 * @return GoodsDetailEntity
	 */
	public static GoodsDetailEntity getGoodsDetailEntity(String response) {
		// A new parser and handler are built on every call; the response is decoded from Base64
		// into bytes before parsing.
		try {
			// 生成一个SAX解析工厂类的实例
			SAXParserFactory factory = SAXParserFactory.newInstance();

			// 禁止解析外部实体，解析器不支持时忽略
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}

			// 通过SAX解析工厂来建立对JAXP的SAX 解析工具的引用
			SAXParser parser = factory.newSAXParser();

			// 获取XMLReader
			XMLReader xr = parser.getXMLReader();

			// 创建一个DefaultHandler实例
			DefaultHandler dh = new SaxGoodsDetailInfo();

			// Only the content handler is set, so a fatal parse error surfaces as the exception
			// caught below.
			xr.setContentHandler(dh);

			ByteArrayInputStream is = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");

			xr.parse(in);

		} catch (Exception e) {
			// Errors are printed and the caller receives null.
			e.printStackTrace();
			// Clearing the static field stops a partly filled entity from being returned after a
			// failure.
			goods_Info = null;
		}

		// On success this is the entity created in startDocument during this parse.
		return goods_Info;
	}

}
