/*
 * Builds server replies by hand, runs them through the AndroidXmlParser reply parsers and the
 * cinema list parser, and checks the objects that come back. The helpers e, reply and broken make
 * the input: e nests elements as plain strings, reply wraps them in an XML declaration and a root
 * and Base64-encodes the UTF-8 bytes, and broken does the same but leaves the root open. The home
 * init parse keeps a good result in a static field of SaxInit, so tearDown clears it after every
 * test and the init tests also clear it first. Several asserts read the static fields of Utils and
 * UtilsEdsh that the init parse writes.
 */
package com.zenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenrodor.app.cinema.models.CinemaList;
import com.zenrodor.model.xmlparse.*;
import com.zenrodor.model.xmlparse.itom.*;
import com.zenrodor.util.Base64;
import com.zenrodor.util.MD5;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ZENRODOR reply parsers, fed as the server sends them: Base64 of UTF-8 XML.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/** &lt;tag&gt;inner...&lt;/tag&gt; */
	private static String e(String tag, String... inner) {
		// Text and child markup are appended unescaped, so a caller who wants a literal & must
		// pass "&amp;", as the link and name tests do. For example, e("a", "1", "2") gives
		// "<a>12</a>".
		StringBuilder sb = new StringBuilder("<").append(tag).append('>');
		// Pieces are joined in argument order, so sibling elements keep the order the test lists
		// them in; with no inner pieces the result is "<tag></tag>".
		for (String s : inner) {
			sb.append(s);
		}
		return sb.append("</").append(tag).append('>').toString();
	}

	/** A reply that decodes but is no XML: Base64 of "not xml". */
	private static final String NOT_XML = "bm90IHhtbA==";

	/** A reply: the elements under a root, as Base64 of the UTF-8 XML. */
	private static String reply(String... elements) throws Exception {
		// The declared utf-8 matches the getBytes("UTF-8") below, so Chinese text such as 张三
		// reaches the parser intact.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + e("root", elements);
		// Base64 output holds only ASCII characters, so reading the bytes as US-ASCII gives the
		// string form that the parsers take.
		return new String(Base64.encode(xml.getBytes("UTF-8")), "US-ASCII");
	}

	/** The same reply cut off before its root closes. */
	private static String broken(String... elements) throws Exception {
		// There is no closing </root>, so the SAX parse ends in a well-formedness error after
		// every element has been seen; the tests use this to check that a parser returns null
		// rather than the data it had read so far.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><root>" + String.join("", elements);
		// Encoded exactly like reply, so the missing end tag is the only difference between the
		// two.
		return new String(Base64.encode(xml.getBytes("UTF-8")), "US-ASCII");
	}

	/**
	 * Resets the kept home init so that the next parseHomeInitResponse parses its own reply
	 * instead of returning an entity kept by an earlier call.
	 */
	private static void clearInitCache() throws Exception {
		// The field is reached by reflection through its class name.
		Field f = Class.forName("com.zenrodor.xmlparse.SaxInit").getDeclaredField("homeInitEntity");
		f.setAccessible(true);
		// A static field takes a null target object; writing null here is what makes the
		// assertSame at the end of the init test meaningful for the next test.
		f.set(null, null);
	}

	/**
	 * Runs after each test, so a home init kept by one test cannot become the answer to another
	 * test's parseHomeInitResponse.
	 */
	@After
	public void tearDown() throws Exception {
		clearInitCache();
	}

	/**
	 * Checks that the login/register reply turns numeric elements into int or double fields and
	 * leaves text elements as strings.
	 */
	@Test
	public void loginAndRegisterReply() throws Exception {
		// The drawpwd element carries an MD5 digest, so the assert on getSafePass shows the value
		// passes through unchanged.
		String pwd = MD5.toMD5("123456");
		// The username is Chinese, which exercises the UTF-8 path through Base64 and the parser.
		RegisteLoginCompleteuserResponseObject o = AndroidXmlParser.parseRegisteLoginCompleteuserResponse(reply(
				e("returncode", "0"), e("usertype", "2"), e("username", "张三"), e("uid", "1001"),
				e("account", "12.5"), e("daijinquan", "3.25"), e("score", "x"), e("msgcount", "4"),
				e("drawpwd", pwd)));
		assertEquals(0, o.getRtnCode());
		assertEquals(2, o.getUserType());
		assertEquals("1001", o.getUid());
		assertEquals(12.5, o.getAccount(), 0);
		// The daijinquan element is read into the getDikouquan getter, so the two names differ on
		// purpose here.
		assertEquals(3.25, o.getDikouquan(), 0);
		assertEquals(0, o.getScore()); // a bad score reads as 0
		// msgcount is read into getMsgTotal as an int.
		assertEquals(4, o.getMsgTotal());
		assertEquals(pwd, o.getSafePass());
		// a refused login carries its code
		assertEquals(2, AndroidXmlParser.parseRegisteLoginCompleteuserResponse(reply(e("returncode", "2"))).getRtnCode());
	}

	/**
	 * Checks the version reply, where flags stay as the strings the server sent.
	 */
	@Test
	public void checkVersionReply() throws Exception {
		// is_new and update are expected back as "0" and "1", not as numbers.
		CheckVersionEntity v = AndroidXmlParser.parseCheckVersionInfoEntityResponse(reply(e("returncode", "0"),
				e("current_version", "1.0"), e("is_new", "0"), e("new_version", "1.1"),
				e("link", "http://h/a.apk"), e("update", "1")));
		assertEquals(0, v.getRtnCode());
		assertEquals("0", v.getIsNew());
		assertEquals("http://h/a.apk", v.getLink());
		assertEquals("1", v.getUpdate());
		// a link with a query (the server escapes its &) is kept whole
		assertEquals("http://h/a.apk?v=1&c=2", AndroidXmlParser.parseCheckVersionInfoEntityResponse(reply(
				e("returncode", "0"), e("link", "http://h/a.apk?v=1&amp;c=2"))).getLink());
	}

	@Test
	public void initReplyFillsActionsBlocksAndPayStatics() throws Exception {
		// Cleared at the start as well, so that the first parse here cannot be answered from a
		// cache set before this test began.
		clearInitCache();
		// a failed init is returned but not kept: the next init parses its own reply
		HomeInitEntity failed = AndroidXmlParser.parseHomeInitResponse(reply(e("returncode", "1")));
		// The refused code 1 comes back on the entity; the good reply parsed next must then
		// produce a new entity rather than this one.
		assertEquals(1, failed.getRtnCode());
		// The blocks are flat under root: each businessid and name pair is followed by its block's
		// elements, so promotions come after 1, sites after 2 and the ticket_adv ads after 3. The
		// tax elements test number parsing, with "bad" values checking the fallbacks.
		String good = reply(e("returncode", "0"), e("yaoyaomsg", "摇一摇"),
				e("chinabank_tax", "1.5"), e("chinabank_status", "0"), e("chinabank_msg", "网银"),
				e("alipayvoice_tax", "2"), e("alipayvoice_status", "1"), e("alipayvoice_msg", "语音"),
				e("alipay_quick_tax", "2.5"), e("alipay_quick_status", "0"), e("alipay_quick_msg", "快捷"),
				e("yilian_tax", "bad"), e("yilian_status", "0"), e("yilian_msg", "易联"),
				e("cmcard_tax", "4"), e("card_status", "1"), e("card_msg", "卡"),
				e("umcard_tax", "bad"), e("tmcard_tax", "6"), e("msgstatus", "0"),
				e("actions", e("action", e("servicetype", "3"), e("id", "7"), e("city_id", "1"),
						e("city_name", "北京"), e("title", "影院"), e("url", "http://a")),
						e("action", e("servicetype", "x"), e("id", "8"), e("title", "团购"))),
				e("businessid", "1"), e("name", "促销"),
				e("promotion_id", "p1"), e("promotion_name", "pn"), e("promotion_url", "pu"),
				e("businessid", "2"), e("name", "站点"),
				e("site_name", "s1"), e("site_link", "http://s1"), e("site_name", "s2"), e("site_link", "http://s2"),
				e("businessid", "3"), e("name", "广告"),
				e("ticket_adv", e("adv_link", "http://img"), e("adv_num", "5"), e("adv_id", "a1"), e("adv_url", "http://to")));
		HomeInitEntity init = AndroidXmlParser.parseHomeInitResponse(good);
		assertEquals(0, init.getRtnCode());
		// Both action elements are kept, in the order they appear in the reply.
		List<Actions.Action> actions = init.getActions().getActions();
		assertEquals(2, actions.size());
		Actions.Action a = actions.get(0);
		// servicetype "3" is parsed to the int 3, while id and city_id stay strings.
		assertEquals(3, a.getServicetype());
		assertEquals("7", a.getId());
		assertEquals("1", a.getCityId());
		assertEquals("北京", a.getCityName());
		assertEquals("影院", a.getTitle());
		assertEquals("http://a", a.getUrl());
		assertEquals("8", actions.get(1).getId()); // a bad servicetype is skipped, not fatal
		// The two site_name and site_link pairs become two Site objects in reply order; site_link
		// is read into getUrl.
		List<SiteInfo.Site> sites = init.getSiteInfo().getSite();
		assertEquals(2, sites.size());
		assertEquals("s2", sites.get(1).getName());
		assertEquals("http://s2", sites.get(1).getUrl());
		// adv_link is read into getAdvUrl, adv_num into getGotoApp and adv_url into getAdvToUrl,
		// so the getter names do not follow the element names.
		List<AdvInfo.Adv> advs = init.getAdvInfo().getAdvList();
		assertEquals(1, advs.size());
		assertEquals("http://img", advs.get(0).getAdvUrl());
		assertEquals("5", advs.get(0).getGotoApp());
		assertEquals("a1", advs.get(0).getAdvId());
		assertEquals("http://to", advs.get(0).getAdvToUrl());
		// The init parse also writes shared static state: yaoyaomsg goes to UtilsEdsh, and with
		// msgstatus "0" in the reply isMmsok is expected true.
		assertEquals("摇一摇", UtilsEdsh.getYaoyaomsg());
		assertTrue(UtilsEdsh.isMmsok);
		assertEquals(1.5, Utils.chinabank_tax, 0);
		assertEquals(0, Utils.chinabank_status);
		assertEquals("网银", Utils.chinabank_msg);
		assertEquals(2, Utils.alipayvoice_tax, 0);
		assertEquals(1, Utils.alipayvoice_status);
		assertEquals("语音", Utils.alipayvoice_msg);
		// The alipay_quick elements land in the alipayaccount fields of Utils.
		assertEquals(2.5, Utils.alipayaccount_tax, 0);
		assertEquals(0, Utils.alipayaccount_status);
		assertEquals("快捷", Utils.alipayaccount_msg);
		assertEquals(1, Utils.yilian_tax, 0); // a bad tax falls back to 1 ...
		assertEquals(0, Utils.yilian_status);
		assertEquals("易联", Utils.yilian_msg);
		assertEquals(4, Utils.cmcard_tax, 0);
		// card_status and card_msg fill the status and message next to cmcard_tax.
		assertEquals(1, Utils.card_status);
		assertEquals("卡", Utils.card_msg);
		assertEquals(0, Utils.umcard_tax, 0); // ... and to 0 for the um/tm cards
		assertEquals(6, Utils.tmcard_tax, 0);
		// a good init is kept: later replies are not parsed
		assertSame(init, AndroidXmlParser.parseHomeInitResponse(reply(e("returncode", "5"))));
	}

	@Test
	public void initSiteLinkWithAQueryIsKeptAndTheRestIsRead() throws Exception {
		// Started from an empty cache, so this reply is parsed rather than one kept by another
		// test.
		clearInitCache();
		// The site link holds an escaped &; SAX may deliver the text on both sides of an entity in
		// separate character calls, so the handler has to join the pieces.
		HomeInitEntity init = AndroidXmlParser.parseHomeInitResponse(reply(e("returncode", "0"),
				e("businessid", "1"), e("name", "促销"), e("businessid", "2"), e("name", "站点"),
				e("site_name", "s1"), e("site_link", "http://s1/?a=1&amp;b=2"),
				e("businessid", "3"), e("name", "广告"), e("ticket_adv", e("adv_link", "http://img"), e("adv_id", "a1"))));
		// The whole link with a plain & is expected, not just the part after the entity.
		assertEquals("http://s1/?a=1&b=2", init.getSiteInfo().getSite().get(0).getUrl());
		// The ads block that follows is still read, showing the escaped link did not disturb the
		// rest of the parse.
		assertEquals(1, init.getAdvInfo().getAdvList().size());
	}

	@Test
	public void headOnlyReplyAndErrorPaths() throws Exception {
		// A negative code such as -105 passes through as it is.
		assertEquals(-105, AndroidXmlParser.parseHeadOnlyResponse(reply(e("returncode", "-105"))).getRtnCode());
		// The head-only parser trims spaces around the number and ignores elements it does not
		// know.
		assertEquals(0, AndroidXmlParser.parseHeadOnlyResponse(reply(e("returncode", " 0 "), e("other", "1"))).getRtnCode());
		// no returncode, a non-numeric one, or no XML at all: never success
		assertEquals(-1, AndroidXmlParser.parseHeadOnlyResponse(reply(e("other", "0"))).getRtnCode());
		// A returncode that is not a number reads as -1, the same as a missing one.
		assertEquals(-1, AndroidXmlParser.parseHeadOnlyResponse(reply(e("returncode", "ok"))).getRtnCode());
		// Text that decodes but does not parse as XML also gives -1 rather than an exception.
		assertEquals(-1, AndroidXmlParser.parseHeadOnlyResponse(
				new String(Base64.encode("not xml".getBytes("UTF-8")), "US-ASCII")).getRtnCode());
		// malformed Base64 and a null reply throw out of AndroidXmlParser (the screens catch them)
		for (String bad : new String[] { "abcde", null }) {
			// fail throws an AssertionError, which neither catch block below takes, so a parse
			// that returns normally fails the test while either of the two exceptions passes it.
			try {
				// "abcde" has five characters, which is not a whole number of four-character
				// Base64 groups.
				AndroidXmlParser.parseHeadOnlyResponse(bad);
				fail("no exception for " + bad);
			} catch (IllegalArgumentException expected) {
			} catch (NullPointerException expected) {
			}
		}
		// a numeric field with text fails the parse: a failure (the screens tell so), not a half-filled result
		assertNull(AndroidXmlParser.parseDeliveryInfoResponse(reply(e("returncode", "x"),
				e("mail_list", e("item", e("mail_id", "1"))))));
		// Unlike the head-only parse, these parsers return null for a returncode that is not a
		// number.
		assertNull(AndroidXmlParser.parseGameBalancePayResponse(reply(e("returncode", "x"))));
		assertNull(AndroidXmlParser.parseGoodsListResponse(reply(e("returncode", "x"))));
		assertNull(AndroidXmlParser.parseUserCredityPayInfoResponse(reply(e("returncode", "ok"))));
		// This parser does not trim: " 0 " gives null here, although the head-only parse reads it
		// as 0.
		assertNull(AndroidXmlParser.parseMailingTypeInfoEntityResponse(reply(e("returncode", " 0 "))));
		assertNull(AndroidXmlParser.parseAddCreditPayInfoResponse(reply(e("returncode", "ok"))));
		assertNull(AndroidXmlParser.parseDiKouQuanListInfoResponse(reply(e("returncode", " 0 "))));
		assertNull(AndroidXmlParser.parseGameServerResponse(reply(e("returncode", "x"))));
		assertNull(AndroidXmlParser.parseTaskTaskStatusResponse(reply(e("returncode", "x"))));
		// A plain "0" is accepted, while the padded " -1 " on the next line gives null.
		assertEquals(0, AndroidXmlParser.parseGetBoardingPeopleListResponse(reply(e("returncode", "0"))).getRtnCode());
		assertNull(AndroidXmlParser.parseGetBoardingPeopleListResponse(reply(e("returncode", " -1 "))));
		// the reply lines may be broken, as some servers send them
		String wrapped = reply(e("returncode", "3"), e("other", "long long long long long long long long long"));
		// Inserts a CRLF at character 40 of the Base64 text.
		wrapped = wrapped.substring(0, 40) + "\r\n" + wrapped.substring(40);
		// The decoder has to skip the line break to reach the code 3.
		assertEquals(3, AndroidXmlParser.parseHeadOnlyResponse(wrapped).getRtnCode());
	}

	@Test
	public void letterReplies() throws Exception {
		// The letters sit flat under root with no wrapping element; the two msg_id to time groups
		// are expected to come out as two Letter objects in order.
		StationLetter list = AndroidXmlParser.parseGetStationLetter(reply(e("returncode", "0"), e("count", "2"),
				e("limit", "10"), e("page", "1"), e("pages", "1"),
				e("msg_id", "11"), e("title", "欢迎"), e("status", "0"), e("sender_id", "1"), e("time", "2012-01-02"),
				e("msg_id", "12"), e("title", "通知"), e("status", "1"), e("sender_id", "1"), e("time", "2012-01-03")));
		List<Letter> letters = list.getLetter();
		assertEquals(2, letters.size());
		assertEquals("11", letters.get(0).getMsg_id());
		assertEquals("欢迎", letters.get(0).getTitle());
		assertEquals("1", letters.get(1).getStatus());
		assertEquals("2012-01-03", letters.get(1).getTime());
		// a reply that is no XML is a failure (the screen tells so), not an empty or earlier list
		assertNull(AndroidXmlParser.parseGetStationLetter(new String(Base64.encode("not xml".getBytes("UTF-8")), "US-ASCII")));
		// Details are nested under station_letters and station_letter, and the one letter's fields
		// are read onto the detail object itself.
		StationLetterDetail d = AndroidXmlParser.parseGetStationLetterDetails(reply(e("returncode", "0"),
				e("station_letters", e("station_letter", e("msg_id", "11"), e("title", "欢迎"), e("msg", "正文"),
						e("status", "1"), e("sender_id", "1"), e("time", "2012-01-02")))));
		assertEquals("欢迎", d.getTitle());
		assertEquals("正文", d.getMsg());
		assertEquals("2012-01-02", d.getTime());
	}

	@Test
	public void mallReplies() throws Exception {
		// Goods sit under products and product; the page and catalog elements above them belong to
		// the list entity.
		GoodsListEntity goods = AndroidXmlParser.parseGoodsListResponse(reply(e("returncode", "0"),
				e("current_page", "1"), e("counts", "1"), e("pages", "1"), e("catalog_id", "9"),
				e("products", e("product", e("goods_id", "g1"), e("goods_name", "茶杯"), e("market_price", "20"),
						e("goods_price", "15"), e("goods_vip", "14"), e("goods_number", "5"),
						e("goods_pic", "http://p"), e("daijinquan", "1")))));
		assertEquals(0, goods.getRtnCode());
		Goods g = goods.getProductList().get(0);
		assertEquals("g1", g.getGoodsId());
		assertEquals("茶杯", g.getGoodsName());
		// Prices are kept as strings, not parsed.
		assertEquals("20", g.getMarketPrice());
		assertEquals("15", g.getGoodsPrice());
		// goods_pic is read into getGoodsImage.
		assertEquals("http://p", g.getGoodsImage());
		// a goods name with & (escaped by the server) is kept whole
		assertEquals("杯&碟", AndroidXmlParser.parseGoodsListResponse(reply(e("returncode", "0"),
				e("products", e("product", e("goods_name", "杯&amp;碟"))))).getProductList().get(0).getGoodsName());

		// The detail nests properties two levels deep: each property_content holds its own
		// property_classes list.
		GoodsDetailEntity d = AndroidXmlParser.parseGoodsDetailResponse(reply(e("returncode", "0"),
				e("intro", e("goods_id", "g1"), e("goods_name", "茶杯"), e("goods_catalogid", "9"),
						e("goods_catalogname", "家居"), e("goods_brandname", "牌子"), e("market_price", "20"),
						e("goods_price", "15"), e("goods_vip", "14"), e("daijinquan", "2.5"), e("is_creditpay", "0"),
						e("goods_number", "5"), e("goods_pic", "http://p"), e("goods_brief", "简介"),
						e("goods_wmldesc", "详情"), e("phone", "400"), e("status", "1"),
						e("detail_images", e("detail_image", "http://d1"), e("detail_image", "http://d2")),
						e("property_contents", e("property_content", e("name1", "颜色"), e("property1_id", "c1"),
								e("property1_name", "红"), e("property_classes", e("property_class", e("name2", "尺寸"),
										e("property2_id", "s1"), e("property2_name", "大"),
										e("property2_inventory", "3"), e("property2_price", "2"))))))));
		assertEquals(0, d.getRtnCode());
		assertEquals("g1", d.getGoodsId());
		assertEquals("家居", d.getGoodsCatalogname());
		// goods_brandname is read into getGoodsBrand and goods_vip into getVipPrice.
		assertEquals("牌子", d.getGoodsBrand());
		assertEquals("14", d.getVipPrice());
		assertEquals(2.5, d.getDaijinquan(), 0);
		// is_creditpay "0" is read as false.
		assertFalse(d.getCanCreditPay());
		// goods_pic is read into getPreviewImgUrl here, and goods_wmldesc into getGoodsDesc.
		assertEquals("http://p", d.getPreviewImgUrl());
		assertEquals("简介", d.getGoodsBrief());
		assertEquals("详情", d.getGoodsDesc());
		assertEquals("400", d.getPhoneNum());
		assertEquals("1", d.getStatus());
		// Both detail_image elements are kept.
		assertEquals(2, d.getDetailImgUrl().size());
		GoodsPropertyEntity p = d.getGoodsPropertyList().get(0);
		assertEquals("颜色", p.getName1());
		assertEquals("红", p.getProperty1Name());
		// The second level hangs off the first-level property: property2_inventory is read into
		// getProperty2Total and property2_price into getProperty2IncreasePrice.
		GoodsProperty p2 = p.getGoodsPropertyList().get(0);
		assertEquals("s1", p2.getProperty2Id());
		assertEquals("3", p2.getProperty2Total());
		assertEquals("2", p2.getProperty2IncreasePrice());
		// a reply that is no XML is a failure, not the earlier goods
		assertNull(AndroidXmlParser.parseGoodsDetailResponse(NOT_XML));

		DeliveryInfoEntity del = AndroidXmlParser.parseDeliveryInfoResponse(reply(e("returncode", "0"),
				e("mail_list", e("item", e("mail_id", "m1"), e("user_id", "1001"), e("mail_people", "李四"),
						e("mail_address", "北京市海淀区"), e("mail_zipcode", "100000"), e("mail_phone", "13800000000")))));
		assertEquals(0, del.getRtnCode());
		DeliveryItem it = del.getDeliveryList().get(0);
		// Each mail_ prefixed element maps to a Delivery getter; mail_id is read into
		// getDeliveryId.
		assertEquals("m1", it.getDeliveryId());
		assertEquals("李四", it.getDeliveryPeople());
		assertEquals("北京市海淀区", it.getDeliveryAdress());
		assertEquals("100000", it.getDeliveryZipcode());
		assertEquals("13800000000", it.getDeliveryPhone());
		// an address with & (escaped by the server) is kept whole
		assertEquals("中关村A座&B座", AndroidXmlParser.parseDeliveryInfoResponse(reply(e("returncode", "0"),
				e("mail_list", e("item", e("mail_address", "中关村A座&amp;B座"))))).getDeliveryList().get(0).getDeliveryAdress());
		assertNull(AndroidXmlParser.parseDeliveryInfoResponse(NOT_XML));

		// Pay types are nested under pay_mode, one paytype_info each, and keep reply order.
		OrderPayTypeListEntity pay = AndroidXmlParser.parseOrderPayTypeListEntity(reply(e("returncode", "0"),
				e("order_id", "o1"), e("order_money", "30"), e("order_type", "2"),
				e("pay_mode", e("paytype_info", e("paytype_code", "1"), e("paytype_name", "账户"), e("paytype_desc", "余额")),
						e("paytype_info", e("paytype_code", "4"), e("paytype_name", "支付宝"), e("paytype_desc", "")))));
		assertEquals("o1", pay.getOrderId());
		assertEquals("30", pay.getOrderMoney());
		assertEquals("2", pay.getOrderType());
		assertEquals(2, pay.getList().size());
		assertEquals("4", pay.getList().get(1).getPayTypeCode());
		assertEquals("支付宝", pay.getList().get(1).getPayTypeName());
		// The first entry's description is checked, since the second one sends an empty
		// paytype_desc.
		assertEquals("余额", pay.getList().get(0).getPayTypeDesc());

		// a shop init that fails or is refused is not kept: the next reply is read, without the failed one's items
		String[] recommended = { e("businessid", "1"), e("businessid", "2"), e("recommand_id", "g1"), e("recommand_image", "http://r") };
		// The cut-off reply carries recommend items but no end tag, so the parse returns null.
		assertNull(AndroidXmlParser.parseShopInitResponse(broken(recommended)));
		// A refused shop init still comes back, carrying its code.
		assertEquals(-1, AndroidXmlParser.parseShopInitResponse(reply(e("returncode", "-1"))).getRtnCode());
		// The recommended items are joined into one string because reply takes each argument as a
		// finished element.
		ShopInitEntity shop = AndroidXmlParser.parseShopInitResponse(reply(e("returncode", "0"), String.join("", recommended)));
		assertEquals(0, shop.getRtnCode());
		// Exactly one recommend is expected, so neither the broken reply's item nor the refused
		// reply has been added to this result.
		assertEquals(1, shop.getRecommendInfo().getRecommend().size());
	}

	@Test
	public void groupbuyReplies() throws Exception {
		// Group-buy items are nested under actLists and actList, with the paging fields beside the
		// items.
		GroupbuyTuanListEntity tuan = AndroidXmlParser.parseGetGroupbuyTuanList(reply(e("returncode", "0"),
				e("actLists", e("count", "1"), e("limit", "10"), e("page", "1"), e("pages", "1"),
						e("actList", e("act_id", "a1"), e("class", "美食"), e("act_title", "双人餐"),
								e("short_act_title", "餐"), e("price", "100"), e("discount", "5"), e("sell_price", "50"),
								e("end_date", "2030-01-01"), e("buy_count", "8"), e("big_pic", "http://b")))));
		assertEquals(0, tuan.getRtnCode());
		ActListItem t = tuan.getList().get(0);
		assertEquals("a1", t.getActId());
		// The class element is read into getClassName.
		assertEquals("美食", t.getClassName());
		assertEquals("双人餐", t.getActTitle());
		assertEquals("50", t.getSellPrice());
		assertEquals("8", t.getBuyCount());
		assertEquals("http://b", t.getBigPic());
		assertNull(AndroidXmlParser.parseGetGroupbuyTuanList(NOT_XML));

		// The detail reads its fields straight from under root.
		ActListItem detail = AndroidXmlParser.parseGetGroupbuyDetail(reply(e("returncode", "0"), e("act_id", "a1"),
				e("act_title", "双人餐"), e("act_desc", "说明"), e("least_people", "2"), e("freight_pay", "0")));
		assertEquals(0, detail.getRtnCode());
		assertEquals("说明", detail.getActDesc());
		assertEquals("2", detail.getLeastPeople());

		GroupbuyCityListEntity cities = AndroidXmlParser.parseGetGroupbuyCityList(reply(e("returncode", "0"),
				e("cities", e("city", e("city_id", "1"), e("city_name", "北京")), e("city", e("city_id", "2"), e("city_name", "上海")))));
		// Two city elements give two entries in reply order.
		assertEquals(2, cities.getList().size());
		assertEquals("2", cities.getList().get(1).getCityId());
		assertEquals("上海", cities.getList().get(1).getCityName());

		// Repeated class elements become a list of plain strings, and count stays a string.
		GroupbuyClassListEntity classes = AndroidXmlParser.parseGetGroupbuyClassList(reply(e("returncode", "0"),
				e("classList", e("count", "2"), e("class", "美食"), e("class", "娱乐"))));
		assertEquals("2", classes.getCount());
		assertEquals("娱乐", classes.getList().get(1));

		GroupbuyOrderListEntity orders = AndroidXmlParser.parseGetGroupbuyOrderList(reply(e("returncode", "0"),
				e("actOrders", e("count", "1"), e("limit", "10"), e("page", "1"), e("pages", "1"),
						e("actOrder", e("acttitle", "双人餐"), e("price", "50"), e("number", "2"), e("status", "1")))));
		// Order paging sits beside the actOrder items, and every value stays a string.
		assertEquals("1", orders.getCount());
		ActOrder o = orders.getList().get(0);
		assertEquals("双人餐", o.getActtitle());
		assertEquals("2", o.getNumber());
		assertEquals("1", o.getStatus());
	}

	@Test
	public void travelReplies() throws Exception {
		// Flights are nested under airlines, with the search's Org, Dst and Date beside them.
		AirLineSearchResponse air = AndroidXmlParser.parseAirLineSearchResponse(reply(e("returncode", "0"),
				e("airlines", e("count", "1"), e("limit", "10"), e("page", "1"), e("pages", "1"), e("Org", "PEK"),
						e("Dst", "SHA"), e("Date", "2030-01-01"),
						e("airline", e("AirCompany", "CA"), e("FlightNO", "CA1501"), e("PlaneStyle", "738"),
								e("BasePrice", "1130"), e("AirportTax", "50"), e("FuelTax", "110"), e("IsStop", "0"),
								e("MinDisCount", "8"), e("MinPrice", "900"), e("MinPriceCabin", "Y"),
								e("DepDateTime", "2030-01-01 08:00"), e("ArriDateTime", "2030-01-01 10:10")))));
		assertEquals(0, air.getRtnCode());
		assertEquals("1", air.getCount());
		assertEquals("2030-01-01", air.getDate());
		AirLineInfo f = air.getList().get(0);
		assertEquals("CA1501", f.getFlightNO());
		assertEquals("110", f.getFuelTax());
		assertEquals("900", f.getMinPrice());
		assertEquals("Y", f.getMinPriceCabin());
		// DepDateTime is read into getLeaveDateTime and ArriDateTime into getArriveDateTime.
		assertEquals("2030-01-01 08:00", f.getLeaveDateTime());
		assertEquals("2030-01-01 10:10", f.getArriveDateTime());

		TrainLineByStation bySt = AndroidXmlParser.parseTrainLineByStationResponse(reply(e("returncode", "0"),
				e("trainlines", e("trainline", e("train_code", "G1"), e("start_station", "北京南"), e("end_station", "上海虹桥"),
						e("start_time", "09:00"), e("end_time", "13:48"), e("times", "4:48"),
						e("b_station", "北京南"), e("e_station", "上海虹桥"), e("type", "高铁")))));
		TrainLine l = bySt.getTrainLinesList().get(0);
		assertEquals("G1", l.getTrainCode());
		assertEquals("09:00", l.getStartTime());
		assertEquals("4:48", l.getTimes());
		// b_station and e_station are read into getbStation and geteStation.
		assertEquals("北京南", l.getbStation());
		assertEquals("上海虹桥", l.geteStation());

		TrainLineByTrain byTr = AndroidXmlParser.parseTrainLineByTrainResponse(reply(e("returncode", "0"),
				e("trainline", e("trainstation", e("train_code", "G1"), e("station", "北京南"), e("start_time", "09:00"),
						e("end_time", "09:00"), e("times", "0")),
						e("trainstation", e("train_code", "G1"), e("station", "济南西"), e("start_time", "10:30"),
								e("end_time", "10:32"), e("times", "1:30")))));
		// Each trainstation element becomes one TrainStation, kept in stop order.
		List<TrainStation> st = byTr.getTrainStationList();
		assertEquals(2, st.size());
		assertEquals("济南西", st.get(1).getStation());
		assertEquals("10:32", st.get(1).getEndTime());
		// Both train parsers return null for a reply whose root never closes.
		assertNull(AndroidXmlParser.parseTrainLineByStationResponse(broken(e("returncode", "0"))));
		assertNull(AndroidXmlParser.parseTrainLineByTrainResponse(broken(e("returncode", "0"))));
		// a later reply without stations does not bring back this train's
		assertNull(AndroidXmlParser.parseTrainLineByTrainResponse(reply(e("returncode", "0"))).getTrainStationList());

		// In this reply goods_id, goods_catalogid and pages are parsed to ints, while the other
		// fields stay strings.
		GetPerformanceInfoListEntity perf = AndroidXmlParser.parseGetPerformanceInfoListEntityResponse(reply(
				e("returncode", "0"), e("count", "1"), e("limit", "10"), e("page", "1"), e("pages", "3"),
				e("tickets", e("ticket", e("goods_id", "5"), e("goods_name", "话剧"), e("goods_catalogid", "2"),
						e("goods_price", "180,280"), e("goods_price_pay", "160,260"), e("goods_client_smallpic", "http://m"),
						e("goods_pics", "http://l"), e("goods_brief", "好戏"), e("ticket_time", "2030-02-01")))));
		assertEquals(0, perf.getRtnCode());
		assertEquals(3, perf.getPages());
		PerformanceInfoItem pi = perf.getPerformanceList().get(0);
		assertEquals(5, pi.getGoodsId());
		assertEquals("话剧", pi.getName());
		assertEquals(2, pi.getCatalogId());
		// goods_price is read into getPriceSeats and goods_price_pay into getPrices; the comma
		// lists are kept whole.
		assertEquals("180,280", pi.getPriceSeats());
		assertEquals("160,260", pi.getPrices());
		assertEquals("http://m", pi.getMediumPicUri());
		assertEquals("http://l", pi.getLargePicUri());
		assertEquals("好戏", pi.getBrief());
		assertEquals("2030-02-01", pi.getTicketTime());
		// a show's details: a reply that is no XML is a failure, not the earlier show
		assertEquals("剧", AndroidXmlParser.parseGetTicketDetailsResponse(reply(e("returncode", "0"), e("goods_name", "剧"))).getGoodsName());
		assertNull(AndroidXmlParser.parseGetTicketDetailsResponse(NOT_XML));
	}

	/**
	 * The cinema list parser takes plain XML, not Base64, so the input is built with e alone.
	 */
	@Test
	public void cinemaWithoutADistrictOrWithEmptyNumbersIsListedFirst() throws Exception {
		CinemaList list = CinemaList.parserCinemaListXml(e("root", e("response_code", "0"),
				e("cinema_info", e("cinema_id", "1"), e("name", "星光影院"), e("district", "朝阳区")),
				e("cinema_info", e("cinema_id", "2"), e("name", "新影院"), e("buyable", ""), e("seatable", ""), e("ticket_price", ""))));
		// Both cinemas are kept; the one with no district and empty numbers is expected first, and
		// its empty seatable reads as 0.
		assertEquals(2, list.cinemas.size());
		assertEquals("新影院", list.cinemas.get(0).name);
		assertEquals(0, list.cinemas.get(0).seatable);
	}

	@Test
	public void lifeAndGameReplies() throws Exception {
		// These replies use response_code, not returncode. city_info is flat, and the asserts
		// expect the merSys entries after each city element to be filed under that city.
		CoalWaterPower cwp = AndroidXmlParser.parseCoalWaterPowerList(reply(e("response_code", "0"),
				e("city_info", e("city", "北京"), e("merSysName", "北京水务"), e("merSysId", "b1"),
						e("queryNoName", "户号"), e("queryType", "1"),
						e("city", "上海"), e("merSysName", "上海电力"), e("merSysId", "s1"),
						e("merSysName", "上海燃气"), e("merSysId", "s2"))));
		assertEquals(0, cwp.getRtnCode());
		// One Beijing entry and two Shanghai entries are expected, matching the entries after each
		// city element.
		assertEquals(1, cwp.getCoalWaterPowerBeijing().size());
		CoalWaterPowerBeijing bj = cwp.getCoalWaterPowerBeijing().get(0);
		assertEquals("北京水务", bj.getMerSysName());
		assertEquals("b1", bj.getMerSysId());
		assertEquals("户号", bj.getQueryNoName());
		assertEquals("1", bj.getQueryType());
		assertEquals(2, cwp.getCoalWaterPowerShanghai().size());
		assertEquals("s2", cwp.getCoalWaterPowerShanghai().get(1).getMerSysId());

		// Repeated date and money pairs become two parallel lists, while the single-valued fields
		// go onto the entity.
		BeijingWater w = AndroidXmlParser.parseBeijingWater(reply(e("response_code", "0"), e("unit", "北京水务"),
				e("number", "123"), e("address", "海淀"), e("amount_res", "10"), e("water_fee", "8"), e("late_fee", "0"),
				e("amount_pay", "8"), e("bill_stat", "0"), e("bill_date", "201201"), e("detail_count", "2"),
				e("date", "201111"), e("money", "4"), e("date", "201112"), e("money", "4.5"),
				e("user_name", "王五"), e("recharge_limit", "500"), e("recharge_count", "1")));
		assertEquals(0, w.getRtnCode());
		assertEquals("123", w.getNumber());
		assertEquals("8", w.getAmount_pay());
		assertEquals("王五", w.getUser_name());
		assertEquals(2, w.getDate().size());
		// Money is kept as a string, such as "4.5".
		assertEquals("4.5", w.getMoney().get(1));
		// A water reply whose root never closes gives null.
		assertNull(AndroidXmlParser.parseBeijingWater(broken(e("response_code", "0"))));

		CategoryGoods cat = AndroidXmlParser.parseCategoryGoodsResponse(reply(e("returncode", "0"), e("class_id", "3"),
				e("small_class_list", e("item", e("cardid", "c1"), e("othername", "魔兽")))));
		// The category result exposes its code through getReturncode.
		assertEquals(0, cat.getReturncode());
		assertEquals("魔兽", cat.getClassList().get(0).getOthername());
		assertNull(AndroidXmlParser.parseCategoryGoodsResponse(NOT_XML));

		// Game goods are nested under goods_list and item; pervalue is read into getPrevalue.
		GameGoodsList gg = AndroidXmlParser.parseGameGoodsListResponse(reply(e("returncode", "0"), e("class_id", "3"),
				e("goods_list", e("item", e("cardid", "c1"), e("othername", "点卡"), e("pervalue", "30"),
						e("salevalue", "28.5"), e("amounts", "10")))));
		assertEquals(0, gg.getReturncode());
		ChargeItem c = gg.getClassList().get(0);
		assertEquals("c1", c.getCardid());
		assertEquals("30", c.getPrevalue());
		assertEquals("28.5", c.getSalevalue());
		assertEquals("10", c.getAmounts());
		// A game goods reply whose root never closes gives null, like the other parsers checked
		// above.
		assertNull(AndroidXmlParser.parseGameGoodsListResponse(broken(e("returncode", "0"))));
	}
}
