/*
 * Parses a Base64-encoded XML goods-list response into a GoodsListEntity using a SAX handler.
 * getGoodsListEntity resets the static goodsListEntity, decodes the input and parses it as UTF-8,
 * then returns that field. Flags raised in startElement and lowered in endElement tell characters
 * where to write. Page fields go straight onto the entity, and fields inside a product go onto the
 * Goods object opened by that product tag. Each closing product adds its Goods to productList, and
 * the closing products tag stores the list on the entity.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.GoodsListEntity;
import com.zenrodor.model.xmlparse.itom.Goods;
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
 * 解析商品列表
 * 
 */
class SaxGoodsListInfo extends DefaultHandler {

	// 商品列表实体
	static GoodsListEntity goodsListEntity = new GoodsListEntity();

	/**
	 * One flag per tracked tag; product fields are tracked only while both isProducts and
	 * isProduct are up.
	 */
	boolean isReturncode, isCurrentPage, isCounts, isPages, isCatalogId,
			isProducts, isProduct, isGoodsId, isGoodsName, isMarketPrice,
			isGoodsPrice, isGoodsVip, isGoodsNum, isGoodsPic, isDaijinquan;

	String text;
	/**
	 * Emptied at every start tag, so it holds only the text of the element that opened last.
	 */
	StringBuilder sb = new StringBuilder();

	// 商品列表
	List<Goods> productList;

	/**
	 * Goods being filled between product tags, replaced with a new object at each product start
	 * tag.
	 */
	Goods product;

	/**
	 * The entity is reset by getGoodsListEntity, so nothing is created here.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Clearing sb here stops goods_name text from running into goods_pic text, since both
		// share this builder.
		sb.setLength(0);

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

		// 当前页
		if (nameMatch.equals("current_page")) {
			isCurrentPage = true;
		}

		// 总记录数
		if (nameMatch.equals("counts")) {
			isCounts = true;
		}

		// 总页数
		if (nameMatch.equals("pages")) {
			isPages = true;
		}

		// 商品分类ID
		if (nameMatch.equals("catalog_id")) {
			isCatalogId = true;
		}

		// 商品列表
		if (nameMatch.equals("products")) {
			isProducts = true;
			// One list per products element; products must open before any product, otherwise
			// productList is null when a product closes.
			productList = new ArrayList<Goods>();
		}

		if (isProducts) {

			// 商品
			if (nameMatch.equals("product")) {
				isProduct = true;
				product = new Goods();
			}

			if (isProduct) {
				// 商品ID
				if (nameMatch.equals("goods_id")) {
					isGoodsId = true;
				}

				// 商品名称
				if (nameMatch.equals("goods_name")) {
					isGoodsName = true;
				}

				// 市场价
				if (nameMatch.equals("market_price")) {
					isMarketPrice = true;
				}

				// 商品价格
				if (nameMatch.equals("goods_price")) {
					isGoodsPrice = true;
				}

				// VIP价格
				if (nameMatch.equals("goods_vip")) {
					isGoodsVip = true;
				}

				// 商品库存
				if (nameMatch.equals("goods_number")) {
					isGoodsNum = true;
				}

				// 预览图
				if (nameMatch.equals("goods_pic")) {
					isGoodsPic = true;
				}

				// 代金券价格
				if (nameMatch.equals("daijinquan")) {
					isDaijinquan = true;
				}

			}
		}
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		if (isReturncode) {
			text = new String(ch, start, length);
			// Non-numeric text throws NumberFormatException and stops the parse.
			// getGoodsListEntity catches it and returns null.
			goodsListEntity.setRtnCode(Integer.parseInt(text));
		}

		if (isCurrentPage) {
			text = new String(ch, start, length);
			goodsListEntity.setCurrentPage(text);
		}

		if (isCounts) {
			text = new String(ch, start, length);
			goodsListEntity.setCounts(text);
		}

		if (isPages) {
			text = new String(ch, start, length);
			goodsListEntity.setPages(text);
		}

		if (isCatalogId) {
			text = new String(ch, start, length);
			goodsListEntity.setCatalogId(text);
		}

		if (isProducts) {
			if (isProduct) {

				if (isGoodsId) {
					text = new String(ch, start, length);
					product.setGoodsId(text);
				}

				if (isGoodsName) {
					// Each chunk is appended and the whole text so far is stored, so after chunks
					// "Green" and " Tea" the name is "Green Tea".
					text = sb.append(ch, start, length).toString();
					product.setGoodsName(text);
				}

				if (isMarketPrice) {
					text = new String(ch, start, length);
					product.setMarketPrice(text);
				}

				if (isGoodsPrice) {
					text = new String(ch, start, length);
					product.setGoodsPrice(text);
				}

				if (isGoodsVip) {
					text = new String(ch, start, length);
					product.setVipPrice(text);
				}

				if (isGoodsNum) {
					text = new String(ch, start, length);
					product.setGoodsNumber(text);
				}

				if (isGoodsPic) {
					// Same accumulation for the image URL; the two fields never mix because sb is
					// cleared at each start tag.
					text = sb.append(ch, start, length).toString();
					product.setGoodsImage(text);
				}

				if (isDaijinquan) {
					text = new String(ch, start, length);
					product.setDaijinquan(text);
				}

			}
		}

	}

	/**
	 * Inner flags are cleared only while isProducts and isProduct are up, matching the conditions
	 * under which startElement raised them.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		String nameMatch = localName;

		if (nameMatch.equals("returncode")) {
			isReturncode = false;
		}

		if (nameMatch.equals("current_page")) {
			isCurrentPage = false;
		}

		if (nameMatch.equals("counts")) {
			isCounts = false;
		}

		if (nameMatch.equals("pages")) {
			isPages = false;
		}

		if (nameMatch.equals("catalog_id")) {
			isCatalogId = false;
		}

		if (nameMatch.equals("products")) {
			isProducts = false;
			// The list is stored as it stands when products closes, holding every product added
			// before this tag.
			goodsListEntity.setProductList(productList);
		}

		if (isProducts) {
			if (nameMatch.equals("product")) {
				// isProduct drops before the isProduct check below, so the product close tag
				// touches no field flag.
				isProduct = false;
				productList.add(product);
			}

			if (isProduct) {
				if (nameMatch.equals("goods_id")) {
					isGoodsId = false;
				}

				if (nameMatch.equals("goods_name")) {
					isGoodsName = false;
				}

				if (nameMatch.equals("market_price")) {
					isMarketPrice = false;
				}

				if (nameMatch.equals("goods_price")) {
					isGoodsPrice = false;
				}

				if (nameMatch.equals("goods_vip")) {
					isGoodsVip = false;
				}

				if (nameMatch.equals("goods_number")) {
					isGoodsNum = false;
				}

				if (nameMatch.equals("goods_pic")) {
					isGoodsPic = false;
				}

				if (nameMatch.equals("daijinquan")) {
					isDaijinquan = false;
				}
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * 解析商品列表信息
	 * 
	 * @return GoodsListEntity
	 */
	public static GoodsListEntity getGoodsListEntity(String response) {
		goodsListEntity = new GoodsListEntity();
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
			DefaultHandler dh = new SaxGoodsListInfo();

			xr.setContentHandler(dh);

			ByteArrayInputStream is = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");

			xr.parse(in);

		} catch (Exception e) {
			// Errors are printed and the caller receives null.
			e.printStackTrace();
			// Replacing the field with null stops a partly filled list from being returned after a
			// failure.
			goodsListEntity = null;
		}
		// A new static instance is created at the start of each call and filled by this parse,
		// so fields missing from a response keep their defaults.
		return goodsListEntity;
	}
}
