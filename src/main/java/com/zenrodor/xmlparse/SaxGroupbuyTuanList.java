/*
 * Turns a Base64-encoded XML response into a GroupbuyTuanListEntity with a return code, paging
 * values and a list of ActListItem entries, one per actList element. getGroupbuyTuanListEntity
 * decodes the string and runs a SAX parse with this handler: startDocument puts a fresh entity in
 * a static field, startElement and endElement switch one boolean per element name, and characters
 * writes text into the fields whose flags are on. Paging fields count only inside actLists and
 * item fields only inside an actList, and a finished item joins the list when its actList closes.
 * The getter then returns the static field, or null after any failure.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.GroupbuyTuanListEntity;
import com.zenrodor.model.xmlparse.itom.ActListItem;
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

/*
 * 团购项目列表
 */
class SaxGroupbuyTuanList extends DefaultHandler {
	String text = null;
	/**
	 * Shared buffer for class, short_act_title, act_desc and big_pic text; it is cleared at every
	 * element start, so each element's chunks are joined on their own.
	 */
	StringBuilder sb = new StringBuilder();
	/**
	 * Separate accumulator for act_title, reset when an act_title opens rather than through sb.
	 */
	String actTitleText = "";
	/**
	 * Static so the static getter can return what the handler built; startDocument replaces it on
	 * each parse, and it is set to null when parsing fails.
	 */
	static GroupbuyTuanListEntity groupbuytuanListEntity = null;
	List<ActListItem> tuanlist = null;
	ActListItem actListItem = null;

	boolean isReturncode = false;

	boolean isActLists = false;
	boolean isCount = false;
	boolean isLimit = false;
	boolean isPage = false;
	boolean isPages = false;
	boolean isActList = false;
	boolean isActId = false;
	boolean isClass = false;
	boolean isActTitle = false;
	boolean isShortActTitle = false;
	boolean isPrice = false;
	boolean isDiscount = false;
	boolean isSaveprice = false;
	boolean isSellprice = false;
	boolean isGoodsVip = false;
	boolean isBeginDate = false;
	boolean isEndDate = false;
	boolean isBuyCount = false;
	boolean isBeginPeople = false;
	boolean isLeastPeople = false;
	boolean isActdesc = false;
	boolean isActtype = false;
	boolean isIsReal = false;
	boolean isBigPic = false;
	boolean isFreightPay = false;
	boolean isGoodsFrom = false;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		groupbuytuanListEntity = new GroupbuyTuanListEntity();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Any element start empties sb, so text collected for one element cannot leak into the
		// next.
		sb.setLength(0);
		String name = localName; // 获取当前元素的名称

		if (name.equals("returncode")) {
			this.isReturncode = true;
		}

		if (name.equals("actLists")) {
			this.isActLists = true;
			// Each actLists start creates a new list, and the entity gets it only at the matching
			// end tag.
			tuanlist = new ArrayList<ActListItem>();
		}

		if (isActLists) {
			if (name.equals("count")) {
				this.isCount = true;
			}
			if (name.equals("limit")) {
				this.isLimit = true;
			}
			if (name.equals("page")) {
				this.isPage = true;
			}
			if (name.equals("pages")) {
				this.isPages = true;
			}
			// Checked before isActList, so the actList start tag turns the flag on in this same
			// call; its name matches none of the inner tests.
			if (name.equals("actList")) {
				this.isActList = true;
				actListItem = new ActListItem();
			}
			if (isActList) {
				if (name.equals("act_id")) {
					this.isActId = true;
				}

				if (name.equals("class")) {
					this.isClass = true;
				}

				if (name.equals("act_title")) {
					this.isActTitle = true;
					// Clears the text of any earlier act_title so chunks from two items are not
					// joined.
					actTitleText = "";
				}

				if (name.equals("short_act_title")) {
					this.isShortActTitle = true;
				}

				if (name.equals("price")) {
					this.isPrice = true;
				}

				if (name.equals("discount")) {
					this.isDiscount = true;
				}

				if (name.equals("save_price")) {
					this.isSaveprice = true;
				}

				if (name.equals("sell_price")) {
					this.isSellprice = true;
				}
				if (name.equals("goods_vip")) {
					this.isGoodsVip = true;
				}
				if (name.equals("begin_date")) {
					this.isBeginDate = true;
				}

				if (name.equals("end_date")) {
					this.isEndDate = true;
				}

				if (name.equals("buy_count")) {
					this.isBuyCount = true;
				}

				if (name.equals("begin_people")) {
					this.isBeginPeople = true;
				}

				if (name.equals("least_people")) {
					this.isLeastPeople = true;
				}
				if (name.equals("act_desc")) {
					this.isActdesc = true;
				}
				if (name.equals("act_type")) {
					this.isActtype = true;
				}
				if (name.equals("is_real")) {
					this.isIsReal = true;
				}
				if (name.equals("big_pic")) {
					this.isBigPic = true;
				}
				if (name.equals("freight_pay")) {
					this.isFreightPay = true;
				}
				if (name.equals("goods_from")) {
					this.isGoodsFrom = true;
				}

			}

		}
	}

	/**
	 * 中间部分
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isReturncode) {
			text = new String(ch, start, length);
			// Only the return code becomes a number; every other field is kept as the raw text.
			// Non-numeric text throws NumberFormatException, which stops the parse, and the caller
			// gets null.
			groupbuytuanListEntity.setRtnCode(Integer.parseInt(text));
		}
		if (isCount) {
			text = new String(ch, start, length);
			groupbuytuanListEntity.setCount(text);
		}
		if (isLimit) {
			text = new String(ch, start, length);
			groupbuytuanListEntity.setLimit(text);
		}
		if (isPage) {
			text = new String(ch, start, length);
			groupbuytuanListEntity.setPage(text);
		}

		if (isPages) {
			text = new String(ch, start, length);
			groupbuytuanListEntity.setPages(text);
		}
		if (isActId) {
			text = new String(ch, start, length);
			actListItem.setActId(text);
		}
		if (isClass) {
			// A parser may split one element's text over several characters calls; appending to sb
			// and setting the joined string each time means chunks ab then cd end as abcd.
			text = sb.append(ch, start, length).toString();
			actListItem.setClassName(text);
		}

		// act_title uses actTitleText instead of sb, with the same result: each chunk is added and
		// the growing title is set again.
		if (isActTitle) {
			text = new String(ch, start, length);
			actTitleText += text;
			actListItem.setActTitle(actTitleText);
		}

		if (isShortActTitle) {
			text = sb.append(ch, start, length).toString();
			actListItem.setShortActTitle(text);
		}
		if (isPrice) {
			text = new String(ch, start, length);
			actListItem.setPrice(text);
		}

		if (isDiscount) {
			text = new String(ch, start, length);
			actListItem.setDiscount(text);
		}
		if (isSaveprice) {
			text = new String(ch, start, length);
			actListItem.setSavePrice(text);
		}
		if (isSellprice) {
			text = new String(ch, start, length);
			actListItem.setSellPrice(text);
		}
		if (isGoodsVip) {
			text = new String(ch, start, length);
			actListItem.setGoodsVip(text);
		}
		if (isBeginDate) {
			text = new String(ch, start, length);
			actListItem.setBeginDate(text);
		}
		if (isEndDate) {
			text = new String(ch, start, length);
			actListItem.setEndDate(text);
		}
		if (isBuyCount) {
			text = new String(ch, start, length);
			actListItem.setBuyCount(text);
		}

		if (isBeginPeople) {
			text = new String(ch, start, length);
			actListItem.setBeginPeople(text);
		}
		if (isLeastPeople) {
			text = new String(ch, start, length);
			actListItem.setLeastPeople(text);
		}
		// Same sb accumulation as class, so a long description that arrives in chunks is kept
		// whole.
		if (isActdesc) {
			text = sb.append(ch, start, length).toString();
			actListItem.setActDesc(text);
		}
		if (isActtype) {
			text = new String(ch, start, length);
			actListItem.setActType(text);
		}
		if (isIsReal) {
			text = new String(ch, start, length);
			actListItem.setIsReal(text);
		}
		if (isBigPic) {
			text = sb.append(ch, start, length).toString();
			actListItem.setBigPic(text);
		}
		if (isFreightPay) {
			text = new String(ch, start, length);
			actListItem.setFreightPay(text);
		}
		if (isGoodsFrom) {
			text = new String(ch, start, length);
			actListItem.setGoodsFrom(text);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		String name = localName; // 获取当前元素的名称

		if (name.equals("returncode")) {
			this.isReturncode = false;
		}

		if (name.equals("actLists")) {
			this.isActLists = false;
			// Passing the list at the close of actLists means items are attached only once the
			// whole section has been read.
			groupbuytuanListEntity.setList(tuanlist);
		}

		if (isActLists) {
			if (name.equals("count")) {
				this.isCount = false;
			}

			if (name.equals("limit")) {
				this.isLimit = false;
			}

			if (name.equals("page")) {
				this.isPage = false;
			}

			if (name.equals("pages")) {
				this.isPages = false;
			}

			if (name.equals("actList")) {
				this.isActList = false;
				// The item is added when its actList closes, after characters has filled its
				// fields; isActList is cleared first, so the inner block below is skipped for this
				// tag.
				tuanlist.add(actListItem);
			}

			// Inner flags are lowered only while an actList is open, matching how they were raised
			// in startElement.
			if (isActList) {

				if (name.equals("act_id")) {
					this.isActId = false;
				}

				if (name.equals("class")) {
					this.isClass = false;
				}

				if (name.equals("act_title")) {
					this.isActTitle = false;
				}

				if (name.equals("short_act_title")) {
					this.isShortActTitle = false;
				}

				if (name.equals("price")) {
					this.isPrice = false;
				}

				if (name.equals("discount")) {
					this.isDiscount = false;
				}

				if (name.equals("save_price")) {
					this.isSaveprice = false;
				}

				if (name.equals("sell_price")) {
					this.isSellprice = false;
				}

				if (name.equals("goods_vip")) {
					this.isGoodsVip = false;
				}

				if (name.equals("begin_date")) {
					this.isBeginDate = false;
				}

				if (name.equals("end_date")) {
					this.isEndDate = false;
				}

				if (name.equals("buy_count")) {
					this.isBuyCount = false;
				}

				if (name.equals("begin_people")) {
					this.isBeginPeople = false;
				}

				if (name.equals("least_people")) {
					this.isLeastPeople = false;
				}

				if (name.equals("act_desc")) {
					this.isActdesc = false;
				}

				if (name.equals("act_type")) {
					this.isActtype = false;
				}
				if (name.equals("is_real")) {
					this.isIsReal = false;
				}

				if (name.equals("big_pic")) {
					this.isBigPic = false;
				}

				if (name.equals("freight_pay")) {
					this.isFreightPay = false;
				}
				if (name.equals("goods_from")) {
					this.isGoodsFrom = false;
				}

			}
		}
	}

	/**
	 * 文档解析结束
	 */
	@Override
	public void endDocument() throws SAXException {
		// Nothing runs at the end of the document; the entity is complete once endElement for
		// actLists has run.
		super.endDocument();
	}

	public static GroupbuyTuanListEntity getGroupbuyTuanListEntity(String str) {
		try {
			SAXParserFactory saxf = SAXParserFactory.newInstance();

			SAXParser sax = saxf.newSAXParser();
			XMLReader xr = sax.getXMLReader();
			// Do not resolve external entities from the response
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// reader does not support these features
			}
			// A new handler is made per call, but the parse still writes its result to the shared
			// static field.
			DefaultHandler myhander = new SaxGroupbuyTuanList();
			xr.setContentHandler(myhander);

			ByteArrayInputStream is = new ByteArrayInputStream(Base64
					.decode(str));
			InputSource in = new InputSource(is);
			// The bytes from Base64.decode are handed to the parser as UTF-8 text.
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			// Errors, including bad Base64 or malformed XML, are printed and the caller receives
			// null.
			e.printStackTrace();
			// Clearing the static field makes a failed parse return null instead of a partly
			// filled entity.
			groupbuytuanListEntity = null;
		}
		// After a clean parse this is the entity created in startDocument for this call.
		return groupbuytuanListEntity;
	}

}
