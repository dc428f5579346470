/*
 * Turns a Base64-encoded XML response into a HomeInitEntity. The static entry point,
 * getHomeInitEntity, empties the static lists and runs a SAX parse with a fresh SaxInit handler.
 * It then wraps the static containers that the handler filled into the entity. The handler keeps
 * one boolean flag per element name, sets it in startElement and clears it in endElement, and
 * characters reads text according to the flags that are raised. Besides filling the entity, the
 * handler writes payment and message values straight into static fields of Utils and UtilsEdsh, so
 * a parse has effects beyond the returned object.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.HomeInitEntity;
import com.zenrodor.model.xmlparse.itom.Actions;
import com.zenrodor.model.xmlparse.itom.AdvInfo;
import com.zenrodor.model.xmlparse.itom.Promotions;
import com.zenrodor.model.xmlparse.itom.SiteInfo;
import com.zenrodor.util.Base64;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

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
 * One instance serves one parse, so its flags and businessCount start from their defaults each
 * time getHomeInitEntity runs; the results go back through the static fields.
 */
public class SaxInit extends DefaultHandler {
	boolean isActions;
	boolean isAction;
	boolean isServicetype;
	boolean isId;
	boolean isCityId;
	boolean isCityName;
	boolean isTitle;
	boolean isUrl;
	/**
	 * Holds the text of the current element for fields read through append, joined across several
	 * characters calls. startElement empties it, and the end of promotion_url or site_link tests
	 * its length to see whether that element carried text.
	 */
	StringBuffer sb = new StringBuffer();
	boolean site_name;
	boolean site_link;
	boolean ticket_adv;
	boolean adv_link;
	boolean adv_num;
	boolean adv_id;
	boolean adv_url;
	boolean businessid;
	boolean name;
	boolean promotion_id;
	boolean promotion_name;
	boolean promotion_url;
	// Order of the businessid block: 1 = promotions, 2 = sites, 3 = adverts
	int businessCount = 0;
	/**
	 * Cache for a successful parse result. Once it is set, getHomeInitEntity returns it on every
	 * later call and ignores the response it is given.
	 */
	static HomeInitEntity homeInitEntity = null;
	boolean returncode;
	String s;
	/**
	 * Static so getHomeInitEntity can read it after the handler is done; it holds the trimmed text
	 * of the returncode element and is reset to "-1" before each parse.
	 */
	static String return_code = "-1";
	/**
	 * The flags from here to tmcard_tax mark payment and message elements whose values go to Utils
	 * or UtilsEdsh; the alipayaccount flags are raised by the alipay_quick_* element names.
	 */
	boolean chinabank_tax;
	boolean chinabank_status;
	boolean chinabank_msg;
	boolean yilian_tax;
	boolean yilian_status;
	boolean yilian_msg;
	boolean cmcard_tax;
	boolean card_status;
	boolean card_msg;
	boolean yaoyaomsg;
	boolean alipayvoice_tax;
	boolean alipayvoice_status;
	boolean alipayvoice_msg;
	boolean alipayaccount_tax;
	boolean alipayaccount_status;
	boolean alipayaccount_msg;
	boolean umcard_tax;
	boolean msgstatus;
	boolean tmcard_tax;

	public void startDocument() throws SAXException {
		super.startDocument();
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * These containers are static because getHomeInitEntity reads them after the parse. The lists
	 * are emptied before each parse, and only one parse succeeds because of the cache above.
	 */
	static Promotions promotions = new Promotions();
	static List<Promotions.Promotion> promotionList = new ArrayList<Promotions.Promotion>();
	static Actions actions = new Actions();
	static List<Actions.Action> actionList = new ArrayList<Actions.Action>();
	static SiteInfo siteInfo = new SiteInfo();
	static List<SiteInfo.Site> siteList = new ArrayList<SiteInfo.Site>();
	static AdvInfo advInfo = new AdvInfo();
	static List<AdvInfo.Adv> advList = new ArrayList<AdvInfo.Adv>();
	/**
	 * The item being filled: action is made at each action start tag and adv at each ticket_adv
	 * start tag, while promotion and site are made when the text of promotion_id or site_name
	 * arrives.
	 */
	Promotions.Promotion promotion = null;
	Actions.Action action = null;
	SiteInfo.Site site = null;
	AdvInfo.Adv adv = null;

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Emptied at every start tag so that appended chunks belong only to the element just
		// opened; for example, text delivered as "A", "&", "B" in three calls leaves sb as "A&B".
		sb.setLength(0);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			this.returncode = true;
		}
		if (nameMatch.equals("yaoyaomsg")) {
			this.yaoyaomsg = true;
		}
		if (nameMatch.equals("chinabank_tax")) {
			this.chinabank_tax = true;
		}
		if (nameMatch.equals("chinabank_status")) {
			this.chinabank_status = true;
		}
		if (nameMatch.equals("chinabank_msg")) {
			this.chinabank_msg = true;
		}

		if (nameMatch.equals("alipayvoice_tax")) {
			this.alipayvoice_tax = true;
		}
		if (nameMatch.equals("alipayvoice_status")) {
			this.alipayvoice_status = true;
		}
		if (nameMatch.equals("alipayvoice_msg")) {
			this.alipayvoice_msg = true;
		}
		if (nameMatch.equals("alipay_quick_status")) {
			this.alipayaccount_status = true;
		}
		if (nameMatch.equals("alipay_quick_tax")) {
			this.alipayaccount_tax = true;
		}
		if (nameMatch.equals("alipay_quick_msg")) {
			this.alipayaccount_msg = true;
		}

		if (nameMatch.equals("yilian_tax")) {
			this.yilian_tax = true;
		}
		if (nameMatch.equals("yilian_status")) {
			this.yilian_status = true;
		}
		if (nameMatch.equals("yilian_msg")) {
			this.yilian_msg = true;
		}

		if (nameMatch.equals("cmcard_tax")) {
			this.cmcard_tax = true;
		}
		if (nameMatch.equals("card_status")) {
			this.card_status = true;
		}
		if (nameMatch.equals("card_msg")) {
			this.card_msg = true;
		}
		if (nameMatch.equals("umcard_tax")) {
			this.umcard_tax = true;
		}
		if (nameMatch.equals("tmcard_tax")) {
			this.tmcard_tax = true;
		} else if (nameMatch.equals("msgstatus")) {
			this.msgstatus = true;
		}
		if (nameMatch.equals("actions")) {
			this.isActions = true;
		}
		// Inside an actions element, names are matched only as action children, and the businessid
		// chain below is skipped; child names are flagged only while an action is open.
		if (this.isActions) {
			if (nameMatch.equals("action")) {
				this.isAction = true;
				action = new Actions.Action();
			}
			if (this.isAction) {
				if (nameMatch.equals("servicetype")) {
					this.isServicetype = true;
				}
				if (nameMatch.equals("id")) {
					this.isId = true;
				}
				if (nameMatch.equals("city_id")) {
					this.isCityId = true;
				}
				if (nameMatch.equals("city_name")) {
					this.isCityName = true;
				}
				if (nameMatch.equals("title")) {
					this.isTitle = true;
				}
				if (nameMatch.equals("url")) {
					this.isUrl = true;
				}
			}
		} else if (nameMatch.equals("businessid")) {
			this.businessCount++;
			this.businessid = true;
		} else if (nameMatch.equals("name")) {
			this.name = true;
		} else if (nameMatch.equals("promotion_id")) {
			this.promotion_id = true;
		} else if (nameMatch.equals("promotion_name")) {
			this.promotion_name = true;
		} else if (nameMatch.equals("promotion_url")) {
			this.promotion_url = true;
		} else if (nameMatch.equals("site_name")) {
			this.site_name = true;
		} else if (nameMatch.equals("site_link")) {
			this.site_link = true;
		} else if (nameMatch.equals("ticket_adv")) {
			this.ticket_adv = true;
			adv = new AdvInfo.Adv();
		} else if (nameMatch.equals("adv_link")) {
			this.adv_link = true;
		} else if (nameMatch.equals("adv_num")) {
			this.adv_num = true;
		} else if (nameMatch.equals("adv_id")) {
			this.adv_id = true;
		} else if (nameMatch.equals("adv_url")) {
			this.adv_url = true;
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// The value is the trimmed text of this chunk, stored in the static return_code that
		// getHomeInitEntity later turns into the rtn code.
		if (this.returncode) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				return_code = s;
			}

		}
		// For fields read through sb.append, the text grows across calls and each call passes the
		// whole text so far to the setter, so the last call leaves the complete value.
		if (this.yaoyaomsg) {
			if (ch.length > 0) {
				s = sb.append(ch, start, length).toString().trim();
				UtilsEdsh.setYaoyaomsg(s);
			}
		}
		// A msgstatus of 0 sets UtilsEdsh.isMmsok to true; any other number, or text that is not a
		// number, sets it to false.
		if (this.msgstatus) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				try {
					if (Integer.parseInt(s) == 0) {
						UtilsEdsh.isMmsok = true;
					} else {
						UtilsEdsh.isMmsok = false;
					}
				} catch (Exception e) {
					UtilsEdsh.isMmsok = false;
				}
			}

		}
		// A tax that does not parse as a double prints the exception and falls back to a default.
		// The chinabank, alipayvoice, alipayaccount, yilian and cmcard taxes fall back to 1, and
		// the umcard and tmcard taxes fall back to 0.
		if (this.chinabank_tax) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				try {
					Utils.chinabank_tax = Double.parseDouble(s);
				} catch (Exception e) {
					Utils
							.println(e == null ? "e == null" : e.toString());
					Utils.chinabank_tax = 1.0;
				}
			}

		}
		if (this.chinabank_status) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				// This parseInt, like those of the other status fields, has no catch. A
				// non-numeric status throws NumberFormatException out of the handler and stops the
				// parse; getHomeInitEntity prints it and builds the entity from what was read
				// before.
				Utils.chinabank_status = Integer.parseInt(s);
			}

		}
		if (this.chinabank_msg) {
			if (ch.length > 0) {
				s = sb.append(ch, start, length).toString().trim();
				Utils.chinabank_msg = s;
			}

		}

		if (this.alipayvoice_tax) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				try {
					Utils.alipayvoice_tax = Double.parseDouble(s);
				} catch (Exception e) {
					Utils
							.println(e == null ? "e == null" : e.toString());
					Utils.alipayvoice_tax = 1;
				}
			}

		}
		if (this.alipayvoice_status) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				Utils.alipayvoice_status = Integer.parseInt(s);
			}

		}
		if (this.alipayvoice_msg) {
			if (ch.length > 0) {
				s = sb.append(ch, start, length).toString().trim();
				Utils.alipayvoice_msg = s;
			}

		}

		if (this.alipayaccount_tax) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				try {
					Utils.alipayaccount_tax = Double.parseDouble(s);
				} catch (Exception e) {
					Utils
							.println(e == null ? "e == null" : e.toString());
					Utils.alipayaccount_tax = 1;
				}
			}

		}
		if (this.alipayaccount_status) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				Utils.alipayaccount_status = Integer.parseInt(s);
			}

		}
		if (this.alipayaccount_msg) {
			if (ch.length > 0) {
				s = sb.append(ch, start, length).toString().trim();
				Utils.alipayaccount_msg = s;
			}

		}

		if (this.yilian_tax) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				try {
					Utils.yilian_tax = Double.parseDouble(s);
				} catch (Exception e) {
					Utils
							.println(e == null ? "e == null" : e.toString());
					Utils.yilian_tax = 1;
				}
			}

		}
		if (this.yilian_status) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				Utils.yilian_status = Integer.parseInt(s);
			}

		}
		if (this.yilian_msg) {
			if (ch.length > 0) {
				s = sb.append(ch, start, length).toString().trim();
				Utils.yilian_msg = s;
			}

		}
		if (this.cmcard_tax) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				try {
					Utils.cmcard_tax = Double.parseDouble(s);
				} catch (Exception e) {
					Utils
							.println(e == null ? "e == null" : e.toString());
					Utils.cmcard_tax = 1;
				}
			}

		}
		if (this.card_status) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				Utils.card_status = Integer.parseInt(s);
			}

		}
		if (this.card_msg) {
			if (ch.length > 0) {
				s = sb.append(ch, start, length).toString().trim();
				Utils.card_msg = s;
			}

		}
		if (this.umcard_tax) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				try {
					Utils.umcard_tax = Double.parseDouble(s);
				} catch (Exception e) {
					Utils
							.println(e == null ? "e == null" : e.toString());
					Utils.umcard_tax = 0;
				}
			}

		}
		if (this.tmcard_tax) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				try {
					Utils.tmcard_tax = Double.parseDouble(s);
				} catch (Exception e) {
					Utils
							.println(e == null ? "e == null" : e.toString());
					Utils.tmcard_tax = 0;
				}
			}

		}
		// Action child flags are raised only after an action was created, so action is non-null
		// here; a servicetype that is not an integer is skipped.
		if (this.isServicetype) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				try {
					action.setServicetype(Integer.parseInt(s));
				} catch (Exception e) {
				}
			}
		}
		if (this.isCityId) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				try {
					action.setCityId(s);
				} catch (Exception e) {
				}
			}
		}
		if (this.isCityName) {
			if (ch.length > 0) {
				s = sb.append(ch, start, length).toString().trim();
				try {
					action.setCityName(s);
				} catch (Exception e) {
				}
			}
		}
		if (this.isId) {
			if (ch.length > 0) {
				s = new String(ch, start, length).trim();
				action.setId(s);
			}
		}

		if (this.isTitle) {
			if (ch.length > 0) {
				s = sb.append(ch, start, length).toString().trim();
				action.setTitle(s);
			}
		}

		if (this.isUrl) {
			if (ch.length > 0) {
				s = sb.append(ch, start, length).toString().trim();
				action.setUrl(s);
			}
		}
		// businessCount picks the target container for businessid, name and item text; text that
		// comes before the first businessid, or after a fourth one, is not stored.
		if (businessCount == 1) {
			if (this.businessid) {
				if (ch.length > 0) {
					s = new String(ch, start, length).trim();
					promotions.setBusinessId(s);
				}
			}
			if (this.name) {
				if (ch.length > 0) {
					s = sb.append(ch, start, length).toString().trim();
					promotions.setBusinessName(s);
				}
			}
			// A promotion is created when promotion_id text arrives and is committed when a
			// promotion_url with text closes. promotion_id must therefore come first in each entry,
			// and an entry whose url has no text is never added to the list.
			if (this.promotion_id) {
				if (ch.length > 0) {
					promotion = new Promotions.Promotion();
					s = new String(ch, start, length).trim();
					promotion.setPromotion_id(s);
				}
			}
			if (this.promotion_name) {
				if (ch.length > 0) {
					s = sb.append(ch, start, length).toString().trim();
					promotion.setPromotion_name(s);
				}
			}
			if (this.promotion_url) {
				if (ch.length > 0) {
					s = sb.append(ch, start, length).toString().trim();
					promotion.setPromotion_url(s);
				}
			}
		}
		if (businessCount == 2) {
			if (this.businessid) {
				if (ch.length > 0) {
					s = new String(ch, start, length).trim();
					siteInfo.setBusinessId(s);
				}
			}
			if (this.name) {
				if (ch.length > 0) {
					s = sb.append(ch, start, length).toString().trim();
					siteInfo.setBusinessName(s);
				}
			}
			// A site is created when site_name text arrives, so site_name must come before
			// site_link in each entry. The site is added to siteList at the end of a site_link
			// that had text.
			if (this.site_name) {
				if (ch.length > 0) {
					site = new SiteInfo.Site();
					s = new String(ch, start, length).trim();
					site.setName(s);
				}
			}
			if (this.site_link) {
				if (ch.length > 0) {
					s = sb.append(ch, start, length).toString().trim();
					site.setUrl(s);
				}
			}
		}
		if (businessCount == 3) {
			if (this.businessid) {
				if (ch.length > 0) {
					s = new String(ch, start, length).trim();
					advInfo.setBusinessId(s);
				}
			}
			if (this.name) {
				if (ch.length > 0) {
					s = sb.append(ch, start, length).toString().trim();
					advInfo.setBusinessName(s);
				}
			}
			// Adv fields are stored only while a ticket_adv is open, into the Adv made at its
			// start tag; adv_num text goes to setGotoApp and adv_url text to setAdvTourl.
			if (this.ticket_adv) {
				if (this.adv_link) {
					if (ch.length > 0) {
						s = sb.append(ch, start, length).toString().trim();
						adv.setAdvUrl(s);
					}
				}
				if (this.adv_num) {
					if (ch.length > 0) {
						s = new String(ch, start, length).trim();
						adv.setGotoApp(s);
					}
				}
				if (this.adv_id) {
					if (ch.length > 0) {
						s = new String(ch, start, length).trim();
						adv.setAdvId(s);
					}
				}
				if (this.adv_url) {
					if (ch.length > 0) {
						s = sb.append(ch, start, length).toString().trim();
						adv.setAdvTourl(s);
					}
				}
			}
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String nameMatch = localName;
		if (nameMatch.equals("returncode")) {
			this.returncode = false;
		}
		if (nameMatch.equals("yaoyaomsg")) {
			this.yaoyaomsg = false;
		}
		if (nameMatch.equals("chinabank_tax")) {
			this.chinabank_tax = false;
		}
		if (nameMatch.equals("chinabank_status")) {
			this.chinabank_status = false;
		}
		if (nameMatch.equals("chinabank_msg")) {
			this.chinabank_msg = false;
		}
		if (nameMatch.equals("alipay_quick_status")) {
			this.alipayaccount_status = false;
		}
		if (nameMatch.equals("alipay_quick_tax")) {
			this.alipayaccount_tax = false;
		}
		if (nameMatch.equals("alipay_quick_msg")) {
			this.alipayaccount_msg = false;
		}
		if (nameMatch.equals("alipayvoice_tax")) {
			this.alipayvoice_tax = false;
		}
		if (nameMatch.equals("alipayvoice_status")) {
			this.alipayvoice_status = false;
		}
		if (nameMatch.equals("alipayvoice_msg")) {
			this.alipayvoice_msg = false;
		}
		if (nameMatch.equals("yilian_tax")) {
			this.yilian_tax = false;
		}
		if (nameMatch.equals("yilian_status")) {
			this.yilian_status = false;
		}
		if (nameMatch.equals("yilian_msg")) {
			this.yilian_msg = false;
		}
		if (nameMatch.equals("cmcard_tax")) {
			this.cmcard_tax = false;
		}
		if (nameMatch.equals("card_status")) {
			this.card_status = false;
		}
		if (nameMatch.equals("card_msg")) {
			this.card_msg = false;
		}
		if (nameMatch.equals("umcard_tax")) {
			this.umcard_tax = false;
		}
		if (nameMatch.equals("tmcard_tax")) {
			this.tmcard_tax = false;
		} else if (nameMatch.equals("msgstatus")) {
			this.msgstatus = false;
		}
		// Closing actions hands the whole actionList to actions. This runs before the isActions
		// check below, so the flag is already false for the rest of this call.
		if (nameMatch.equals("actions")) {
			this.isActions = false;
			actions.setActions(actionList);
		}
		if (this.isActions) {
			// A closing action adds the current action to actionList and clears isAction, which
			// also skips the child checks below for this tag.
			if (nameMatch.equals("action")) {
				this.isAction = false;
				actionList.add(action);
				Utils.println("action============="+action);
			}
			if (this.isAction) {
				if (nameMatch.equals("servicetype")) {
					this.isServicetype = false;
				}
				if (nameMatch.equals("id")) {
					this.isId = false;
				}
				if (nameMatch.equals("city_id")) {
					this.isCityId = false;
				}
				if (nameMatch.equals("city_name")) {
					this.isCityName = false;
				}
				if (nameMatch.equals("title")) {
					this.isTitle = false;
				}
				if (nameMatch.equals("url")) {
					this.isUrl = false;
				}
			}
		}
		// These checks run whatever businessCount and isActions hold, so flags are cleared even
		// when their text was not stored.
		if (nameMatch.equals("businessid")) {
			this.businessid = false;
		} else if (nameMatch.equals("name")) {
			this.name = false;
		} else if (nameMatch.equals("promotion_id")) {
			this.promotion_id = false;
		} else if (nameMatch.equals("promotion_name")) {
			this.promotion_name = false;
		} else if (nameMatch.equals("promotion_url")) {
			this.promotion_url = false;
			if (promotion != null && sb.length() > 0) {
				promotionList.add(promotion);
				promotion = null;
			}
		} else if (nameMatch.equals("site_name")) {
			this.site_name = false;
		} else if (nameMatch.equals("ticket_adv")) {
			this.ticket_adv = false;
			advList.add(adv);
		} else if (nameMatch.equals("site_link")) {
			this.site_link = false;
			if (site != null && sb.length() > 0) {
				siteList.add(site);
				site = null;
			}
		} else if (nameMatch.equals("adv_link")) {
			this.adv_link = false;
		} else if (nameMatch.equals("adv_num")) {
			this.adv_num = false;
		} else if (nameMatch.equals("adv_id")) {
			this.adv_id = false;
		} else if (nameMatch.equals("adv_url")) {
			this.adv_url = false;
		}
	}

	/**
	 * Decodes the Base64 response and parses it as UTF-8 XML. Any failure is printed, not thrown.
	 * An entity is still built from whatever the static fields hold. Only an entity with rtn code 0
	 * is cached for later calls, so a reload after a failure parses its new response.
	 */
	public static HomeInitEntity getHomeInitEntity(String response) {
		if (homeInitEntity != null) {
			return homeInitEntity;
		}
		// a reload parses again: start from empty lists, not from what a failed parse left
		return_code = "-1";
		actionList.clear();
		promotionList.clear();
		siteList.clear();
		advList.clear();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			// Do not resolve external entities from the response
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			// Each parse gets a new handler, so its flags and businessCount start fresh, while the
			// static lists and containers carry the results back.
			DefaultHandler handler = new SaxInit();
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		homeInitEntity = new HomeInitEntity();
		try {
			// return_code is trimmed text: "0" gives rtn code 0, and the reset value "-1" gives
			// -1. A value that is not an integer prints the exception and leaves the rtn code
			// unset by this call.
			homeInitEntity.setRtnCode(Integer.parseInt(return_code));
		} catch (Exception e) {
			e.printStackTrace();
		}
		homeInitEntity.setActions(actions);
		// promotions, siteInfo and advInfo receive their lists only here, whereas actions received
		// actionList when the actions element closed.
		promotions.setPromotions(promotionList);
		homeInitEntity.setPromotions(promotions);
		siteInfo.setSite(siteList);
		homeInitEntity.setSiteInfo(siteInfo);
		advInfo.setAdvList(advList);
		homeInitEntity.setAdvInfo(advInfo);
		// The local keeps the entity so that it can still be returned after the cache is cleared.
		// For example, rtn code 3 returns this entity and the next call parses its own response,
		// while rtn code 0 makes every later call return this one.
		HomeInitEntity entity = homeInitEntity;
		if (entity.getRtnCode() != 0) {
			homeInitEntity = null;
		}
		return entity;
	}

}
