/*
 * Parses the Base64-encoded shop start-up reply into a ShopInitEntity and keeps the pieces in
 * static fields. The businessid start tags split the reply into sections counted by businessCount:
 * text in the first fills product types and their sub types, the second fills recommendations, and
 * the third fills group buys. startElement sets flags and creates list or item objects, characters
 * writes text into the current section's objects, and endElement clears flags and links items into
 * their lists. getShopInitEntity runs the parse, builds the entity from the static fields, and
 * skips parsing on later calls once a stored entity has return code 0.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.ShopInitEntity;
import com.zenrodor.model.xmlparse.itom.GroupBuyInfo;
import com.zenrodor.model.xmlparse.itom.ProductSubType;
import com.zenrodor.model.xmlparse.itom.ProductType;
import com.zenrodor.model.xmlparse.itom.ProductTypes;
import com.zenrodor.model.xmlparse.itom.RecommendInfo;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 商城初始化的 解析
 */
public class SaxShopInit extends DefaultHandler {

	/**
	 * Shared text buffer, emptied at every start tag. Name, type, sub type, recommendation and
	 * group-buy image texts are appended to it so that split text is joined, and endElement checks
	 * its length to see whether an image had text.
	 */
	StringBuffer sb = new StringBuffer();
	boolean returncode;
	boolean businessid;
	boolean name;
	boolean producttype;
	boolean product_type;
	boolean type_name;
	boolean type_image;
	boolean subtype;
	boolean product_sub_type;
	boolean sub_type_name;

	boolean recommand_id;
	boolean recommand_name;
	boolean recommand_image;

	boolean groupbuy_id;
	boolean groupbuy_image;

	String text;
	List<ProductType> productTypeList = null;
	List<ProductSubType> productSubTypeList = null;

	ProductType productType = null;
	ProductSubType productSubType = null;
	RecommendInfo.Recommend recommend = null;
	GroupBuyInfo.GroupBuy groupBuy = null;

	/**
	 * Chooses the section: 1 for product types, 2 for recommendations, 3 for group buys. Text seen
	 * while it is 0 or above 3 is dropped, except returncode.
	 */
	int businessCount = 0;// 做了几个businessId

	/**
	 * Results live in static fields, so once a parse succeeds they are kept while the class stays
	 * loaded (see getShopInitEntity).
	 */
	static ShopInitEntity shopInitEntity = null;
	/**
	 * Kept as text and converted after parsing; starting at -1 means a first reply without
	 * returncode gets code -1 and is not reused.
	 */
	static String return_code = "-1";
	/**
	 * Static holders filled in place by the parse, which getShopInitEntity then puts into the
	 * entity it builds.
	 */
	static ProductTypes productTypes = new ProductTypes();
	static RecommendInfo recommendInfo = new RecommendInfo();
	static List<RecommendInfo.Recommend> recommendList = new ArrayList<RecommendInfo.Recommend>();

	static GroupBuyInfo groupBuyInfo = new GroupBuyInfo();
	static List<GroupBuyInfo.GroupBuy> groupBuyList = new ArrayList<GroupBuyInfo.GroupBuy>();

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		sb.setLength(0);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			returncode = true;
		}
		// Each businessid start moves text handling to the next section, so the order of
		// businessid blocks in the reply decides where their contents go.
		if (nameMatch.equals("businessid")) {
			businessCount++;
			businessid = true;
		} else if (nameMatch.equals("name")) {
			name = true;
		} else if (nameMatch.equals("producttypes")) {
			// Lists are made when their wrapper opens, and items are added as each one closes in
			// endElement.
			productTypeList = new ArrayList<ProductType>();
		} else if (nameMatch.equals("producttype")) {
			productType = new ProductType();
			producttype = true;
		} else if (nameMatch.equals("product_type")) {
			product_type = true;
		} else if (nameMatch.equals("type_name")) {
			type_name = true;
		} else if (nameMatch.equals("type_image")) {
			type_image = true;
		} else if (nameMatch.equals("subtypes")) {// 是下面子类producttype list的
													// list，一层嵌套一层
			productSubTypeList = new ArrayList<ProductSubType>();
		} else if (nameMatch.equals("subtype")) {// 是下面的List<ProductSubType>
			productSubType = new ProductSubType();
			subtype = true;
		} else if (nameMatch.equals("product_sub_type")) {
			product_sub_type = true;
		} else if (nameMatch.equals("sub_type_name")) {
			sub_type_name = true;
		} else if (nameMatch.equals("recommand_id")) {// 以下是推荐商家解析
			recommand_id = true;
		} else if (nameMatch.equals("recommand_name")) {
			recommand_name = true;
		} else if (nameMatch.equals("recommand_image")) {
			recommand_image = true;
		} else if (nameMatch.equals("groupbuy_id")) {// 以下解析 团购商家
			groupbuy_id = true;
		} else if (nameMatch.equals("groupbuy_image")) {
			groupbuy_image = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (returncode) {
			if (ch.length > 0) {
				// Trimmed, so a code written as " 0 " is stored as "0" and later parses to 0.
				text = new String(ch, start, length).trim();
				return_code = text;
			}
		}
		// productType and productSubType must already exist here, so producttype and subtype must
		// open before their fields; otherwise a NullPointerException ends the parse and
		// getShopInitEntity returns null.
		if (businessCount == 1) {// 在第一次做businessId时候，//获取商城所有大类、小类
			if (businessid) {
				if (ch.length > 0) {
					text = new String(ch, start, length).trim();
					productTypes.setBusinessId(text);
				}
			}
			if (name) {
				if (ch.length > 0) {
					// Appending to sb joins text split over calls: chunks "A", "&" and "B" end up
					// as "A&B" before trimming.
					text = sb.append(ch, start, length).toString().trim();
					productTypes.setBusinessName(text);
				}
			}
			if (product_type) {
				if (ch.length > 0) {
					text = new String(ch, start, length).trim();
					productType.setTypeId(text);
				}
			}
			if (type_name) {
				if (ch.length > 0) {
					text = sb.append(ch, start, length).toString().trim();
					productType.setTypeName(text);
				}
			}
			if (type_image) {
				if (ch.length > 0) {
					text = sb.append(ch, start, length).toString().trim();
					productType.setTypeImage(text);
				}
			}
			if (product_sub_type) {
				if (ch.length > 0) {
					text = new String(ch, start, length).trim();
					productSubType.setSubTypeId(text);
				}
			}
			if (sub_type_name) {
				if (ch.length > 0) {
					text = sb.append(ch, start, length).toString().trim();
					productSubType.setSubTypeName(text);
				}
			}
		}
		if (businessCount == 2) {// /获取商城的推荐商品列表
			if (businessid) {
				if (ch.length > 0) {
					text = new String(ch, start, length).trim();
					recommendInfo.setBusinessId(text);
				}
			}
			if (name) {
				if (ch.length > 0) {
					text = sb.append(ch, start, length).toString().trim();
					recommendInfo.setBusinessName(text);
				}
			}
			// A recommendation is created when its recommand_id text arrives and is added to
			// recommendList only when a recommand_image with text closes. Within an entry the order
			// must be id, then name, then image. An entry with no image text is never listed.
			if (recommand_id) {
				if (ch.length > 0) {
					recommend = new RecommendInfo.Recommend();
					text = new String(ch, start, length).trim();
					recommend.setId(text);
				}
			}
			// recommend is null before any recommand_id text and after an entry has been listed,
			// so name or image text then throws, and the whole call returns null.
			if (recommand_name) {
				if (ch.length > 0) {
					text = sb.append(ch, start, length).toString().trim();
					recommend.setName(text);
				}
			}
			if (recommand_image) {
				if (ch.length > 0) {
					text = sb.append(ch, start, length).toString().trim();
					recommend.setImageUrl(text);
				}
			}
		}
		if (businessCount == 3) {// 获取商城的团购列表
			if (businessid) {
				if (ch.length > 0) {
					text = new String(ch, start, length).trim();
					groupBuyInfo.setBusinessId(text);
				}
			}
			if (name) {
				if (ch.length > 0) {
					text = sb.append(ch, start, length).toString().trim();
					groupBuyInfo.setBusinessName(text);
				}
			}
			// Group buys follow the same rule: groupbuy_id text creates the entry and
			// a groupbuy_image with text adds it to groupBuyList.
			if (groupbuy_id) {
				if (ch.length > 0) {
					groupBuy = new GroupBuyInfo.GroupBuy();
					text = new String(ch, start, length).trim();
					groupBuy.setId(text);
				}
			}
			// Only id and image are read for a group buy; this section matches no name element for
			// entries.
			if (groupbuy_image) {
				if (ch.length > 0) {
					text = sb.append(ch, start, length).toString().trim();
					groupBuy.setImageUrl(text);
				}
			}
		}
	}

	// 结束标签
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			returncode = false;
		}
		if (nameMatch.equals("businessid")) {
			businessid = false;
		} else if (nameMatch.equals("name")) {
			name = false;
		} else if (nameMatch.equals("subtype")) {
			// subtype's close adds it to the list made when subtypes opened; subtypes' close then
			// attaches that list to the enclosing productType.
			productSubTypeList.add(productSubType);
			subtype = false;
		} else if (nameMatch.equals("subtypes")) {
			productType.setSubType(productSubTypeList);
		} else if (nameMatch.equals("producttype")) {
			productTypeList.add(productType);
			producttype = false;
		} else if (nameMatch.equals("producttypes")) {
			// The type tree reaches productTypes only when producttypes closes.
			productTypes.setProductType(productTypeList);
		} else if (nameMatch.equals("product_type")) {
			product_type = false;
		} else if (nameMatch.equals("type_name")) {
			type_name = false;
		} else if (nameMatch.equals("type_image")) {
			type_image = false;
		} else if (nameMatch.equals("product_sub_type")) {
			product_sub_type = false;
		} else if (nameMatch.equals("sub_type_name")) {
			sub_type_name = false;
		} else if (nameMatch.equals("recommand_id")) {// 以下是商城推荐商品的xml解析
			recommand_id = false;
		} else if (nameMatch.equals("recommand_name")) {
			recommand_name = false;
		} else if (nameMatch.equals("recommand_image")) {
			recommand_image = false;
			if (recommend != null && sb.length() > 0) {
				recommendList.add(recommend);
				recommend = null;
			}
		} else if (nameMatch.equals("groupbuy_id")) {// 以下解析 团购商家xml解析
			groupbuy_id = false;
		} else if (nameMatch.equals("groupbuy_image")) {
			groupbuy_image = false;
			if (groupBuy != null && sb.length() > 0) {
				groupBuyList.add(groupBuy);
				groupBuy = null;
			}
		}
	}

	public static ShopInitEntity getShopInitEntity(String response) {
		// Once a successful entity is cached, it is returned and the new response is ignored. A
		// failed parse or an error reply is not kept, so a later call parses its own response.
		if (shopInitEntity != null && shopInitEntity.getRtnCode() == 0) {// 设计为单例，已解析过则直接返回
			return shopInitEntity;
		}
		// The lists are filled afresh, so entries from a failed parse do not stay.
		recommendList.clear();
		groupBuyList.clear();
		try {
			// 1.解析工厂
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 2.解析器
			SAXParser sp = spf.newSAXParser();
			// 3.取出读的方式事件驱动 解析xml
			XMLReader xr = sp.getXMLReader();
			// 外部实体一律解析为空
			xr.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// A fresh handler per call starts businessCount at 0, so section numbering restarts
			// for every reply.
			DefaultHandler dh = new SaxShopInit();
			// 只处理标签之间的
			xr.setContentHandler(dh);

			ByteArrayInputStream is = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			// A failed parse gives null and is not cached.
			e.printStackTrace();
			return null;
		}
		// Built after parsing succeeded, from what the static fields hold at that point.
		shopInitEntity = new ShopInitEntity();
		try {
			// A return_code that is not an integer leaves the code unset by this call; the error
			// is only printed.
			shopInitEntity.setRtnCode(Integer.parseInt(return_code));
		} catch (Exception e) {
			e.printStackTrace();
		}
		shopInitEntity.setProductTypes(productTypes);// 返回所有商城的大分类小分类
		recommendInfo.setRecommend(recommendList);// 推荐
		shopInitEntity.setRecommendInfo(recommendInfo);
		groupBuyInfo.setGroupBuyList(groupBuyList);// 团购
		shopInitEntity.setGroupBuyInfo(groupBuyInfo);
		return shopInitEntity;
	}
}
