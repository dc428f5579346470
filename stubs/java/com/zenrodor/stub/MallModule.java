/*
 * Stand-in server part: the mall (shop, goods, cart, delivery, orders). See StubServer.
 * The shop holds a small data set of categories, goods with their properties and reviews; per
 * user it keeps the cart lines and orders on the account (one list: status 0 in the cart, 1 paid,
 * 2 waiting for payment; the user centre's bills) and the last instalment application. Balance
 * payment charges the balance the server holds and refuses when it is short. Instalments (credit pay) are billing: the order stays unpaid
 * unless a test's own call sets the server's paid.
 */
package com.zenrodor.stub;

import static com.zenrodor.stub.StubServer.el;
import static com.zenrodor.stub.StubServer.raw;
import static com.zenrodor.stub.StubServer.xml;

import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Address;
import com.zenrodor.stub.StubServer.Call;
import com.zenrodor.stub.StubServer.Order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MallModule implements StubServer.Module {

	static final String PIC = "http://127.0.0.1:" + StubServer.PORT + "/pic/goods/";

	/** Categories {id, name} and their subcategories {id, parent id, name}. */
	static final String[][] TYPES = { { "1", "数码影音" }, { "2", "茶叶零食" } };
	static final String[][] SUBTYPES = { { "101", "1", "手机" }, { "102", "1", "耳机音箱" }, { "201", "2", "茶叶" },
			{ "202", "2", "休闲零食" } };
	/** Recommended goods and the group-buy deals the mall home shows. */
	static final String[] RECOMMENDED = { "1", "3", "4" };
	static final String[] GROUPBUYS = { "101", "201" };
	/** Shipping types {type, name, cost}. */
	static final String[][] MAIL_TYPES = { { "1", "平邮", "5" }, { "2", "快递", "10" }, { "3", "EMS", "20" } };
	/** Instalment banks and term counts. */
	static final String[] BANKS = { "招商银行", "中国银行", "建设银行" };
	static final int[] TERMS = { 3, 6, 12 };
	/** The calls made for a logged-in user (user_id or uid). */
	static final List<String> USER_ACTIONS = Arrays.asList("get_goodsorder", "add_goodsorder", "delete_goodsorder",
			"getmailingaddresslist", "goods_order", "preorder_goods", "account_goodspay", "get_user_creditpay_info",
			"add_creditpay_info");

	/** One choice of a goods' properties: level 1 (null for goods with one level) and level 2. */
	static class Prop {
		String id1, name1, id2, name2;
		int stock;
		double plus;
	}

	static class Goods {
		String id, catalog, name, keywords, title1, title2;
		double market, price, vip, dkq; // vip < 0: no VIP price
		int stock, sales;
		long time;
		boolean credit;
		List<Prop> props = new ArrayList<Prop>();
	}

	private final StubServer s;
	private final Map<String, Goods> goods = new LinkedHashMap<String, Goods>();
	private final Map<String, List<String[]>> reviews = new HashMap<String, List<String[]>>();
	private final Map<String, Map<String, String>> applications = new HashMap<String, Map<String, String>>();
	private int nextId = 5000;

	MallModule(StubServer s) {
		this.s = s;
		Goods g = goods("1", "101", "智能手机X1", "手机 智能", 2499, 1999, 1899, 20, 10, 300, true);
		g.title1 = "颜色";
		g.title2 = "容量";
		prop(g, "11", "黑色", "111", "32G", 5, 0);
		prop(g, "11", "黑色", "112", "64G", 3, 200);
		prop(g, "12", "白色", "121", "32G", 2, 0);
		prop(g, "12", "白色", "122", "64G", 0, 200);
		g = goods("2", "102", "蓝牙耳机B2", "耳机 蓝牙", 299, 199, -1, 50, 5, 120, false);
		g.title2 = "颜色";
		prop(g, null, null, "201", "红色", 10, 0);
		prop(g, null, null, "202", "蓝色", 4, 10);
		goods("3", "102", "便携音箱S3", "音箱", 399, 299, 279, 8, 0, 80, false);
		String[] teas = { "西湖龙井", "安溪铁观音", "普洱茶饼", "洞庭碧螺春", "武夷大红袍", "金骏眉红茶", "白毫银针", "六安瓜片",
				"黄山毛峰", "祁门红茶", "茉莉花茶", "安吉白茶" };
		for (int i = 0; i < teas.length; i++) {
			goods(String.valueOf(4 + i), "201", teas[i], "茶叶 茶", 150 + i * 10, 128.5 - i * 7, 118 - i * 7, 30, 2, (i * 37) % 100,
					false);
		}
		goods("16", "202", "坚果礼盒", "零食 坚果", 168, 139, 129, 40, 3, 200, false);
		goods("17", "202", "牛肉干", "零食", 59, 45, 42, 60, 1, 150, false);
		review("1", "1001", "屏幕清楚，电池耐用。");
		review("1", "1002", "发货很快，包装完好。");
		review("4", "1003", "茶香浓郁，回味甘甜。");
	}

	private Goods goods(String id, String catalog, String name, String keywords, double market, double price, double vip,
			int stock, double dkq, int sales, boolean credit) {
		Goods g = new Goods();
		g.id = id;
		g.catalog = catalog;
		g.name = name;
		g.keywords = keywords;
		g.market = market;
		g.price = price;
		g.vip = vip;
		g.stock = stock;
		g.dkq = dkq;
		g.sales = sales;
		g.time = 1300000000000L + Integer.parseInt(id) * 86400000L * (Integer.parseInt(id) % 3 + 1);
		g.credit = credit;
		goods.put(id, g);
		return g;
	}

	private static void prop(Goods g, String id1, String name1, String id2, String name2, int stock, double plus) {
		Prop p = new Prop();
		p.id1 = id1;
		p.name1 = name1;
		p.id2 = id2;
		p.name2 = name2;
		p.stock = stock;
		p.plus = plus;
		g.props.add(p);
	}

	private void review(String goodsId, String userId, String content) {
		if (!reviews.containsKey(goodsId)) {
			reviews.put(goodsId, new ArrayList<String[]>());
		}
		reviews.get(goodsId).add(new String[] { String.valueOf(nextId++), userId, content, "2011-05-01" });
	}

	@Override
	public synchronized String answer(Call c) throws Exception {
		String a = c.action == null ? "" : c.action;
		if ("ZENRODOR_SHOP_INIT_URL".equals(c.key)) {
			return shopInit();
		}
		if ("catalog_goods".equals(a)) {
			return catalogGoods(c);
		}
		if ("search_goods".equals(a)) {
			return search(c);
		}
		if ("get_goodsinfo".equals(a)) {
			Goods g = goods.get(c.get("goods_id"));
			return g == null ? xml(el("returncode", 1)) : detail(g);
		}
		if ("get_goods_comment_list".equals(a)) {
			return comments(c);
		}
		if ("get_mailing_type".equals(a)) {
			StringBuilder sb = new StringBuilder();
			for (String[] t : MAIL_TYPES) {
				sb.append(el("mail_type", raw(el("type", t[0], "name", t[1], "cost", t[2]))));
			}
			return xml(el("returncode", 0, "mail_types", raw(sb.toString())));
		}
		if ("get_creditpay_info".equals(a)) {
			StringBuilder terms = new StringBuilder();
			for (int t : TERMS) {
				terms.append(el("num", t));
			}
			StringBuilder banks = new StringBuilder();
			for (String b : BANKS) {
				banks.append(el("bank", b));
			}
			return xml(el("returncode", 0, "message", "信用卡分期付款：首期零首付，分期手续费由商城承担。", "stage_num",
					raw(terms.toString()), "banks", raw(banks.toString())));
		}
		if (!USER_ACTIONS.contains(a)) {
			return null;
		}
		Account u = s.user(c);
		if (u == null) {
			return xml(el("returncode", -105));
		}
		List<Order> mine = u.orders;
		if ("get_goodsorder".equals(a)) {
			return orderList(mine, c);
		}
		if ("add_goodsorder".equals(a)) {
			return xml(el("returncode", addToCart(u, mine, c)));
		}
		if ("delete_goodsorder".equals(a)) {
			for (Order o : mine) {
				if (o.status == 0 && o.id.equals(c.get("order_id"))) {
					mine.remove(o);
					return xml(el("returncode", 0));
				}
			}
			return xml(el("returncode", 1));
		}
		if ("getmailingaddresslist".equals(a)) {
			StringBuilder sb = new StringBuilder();
			for (Address d : u.addresses) {
				sb.append(el("item", raw(el("mail_id", d.id, "user_id", u.uid, "mail_people", d.people, "mail_address",
						d.address, "mail_zipcode", d.zipcode, "mail_phone", d.phone))));
			}
			return xml(el("returncode", 0, "mail_list", raw(sb.toString())));
		}
		if ("goods_order".equals(a) || "preorder_goods".equals(a) || "account_goodspay".equals(a)) {
			return order(u, mine, c, !"account_goodspay".equals(a), "ZENRODOR_CART_PAY_BALANCE_URL".equals(c.key)
					|| "preorder_goods".equals(a));
		}
		if ("get_user_creditpay_info".equals(a)) {
			Map<String, String> last = applications.get(u.uid);
			if (last == null) {
				return xml(el("returncode", 0, "user_id", u.uid) + (u.phone.length() > 0 ? el("user_phone", u.phone) : ""));
			}
			return xml(el("returncode", 0, "creditpay_id", last.get("creditpay_id"), "user_id", u.uid, "bank_name",
					last.get("bank_name"), "user_name", last.get("user_name"), "user_phone", last.get("user_phone"),
					"user_address", last.get("user_address"), "user_real", last.get("user_real")));
		}
		return addCredit(u, mine, c);
	}

	private String shopInit() {
		StringBuilder types = new StringBuilder();
		for (String[] t : TYPES) {
			StringBuilder subs = new StringBuilder();
			for (String[] st : SUBTYPES) {
				if (st[1].equals(t[0])) {
					subs.append(el("subtype", raw(el("product_sub_type", st[0], "sub_type_name", st[2]))));
				}
			}
			types.append(el("producttype", raw(el("product_type", t[0], "type_name", t[1], "type_image",
					PIC + "type" + t[0] + ".png", "subtypes", raw(subs.toString())))));
		}
		StringBuilder rec = new StringBuilder();
		for (String id : RECOMMENDED) {
			rec.append(el("recommand_id", id, "recommand_name", goods.get(id).name, "recommand_image", PIC + id + ".png"));
		}
		StringBuilder gb = new StringBuilder();
		for (String id : GROUPBUYS) {
			gb.append(el("groupbuy_id", id, "groupbuy_image", PIC + "groupbuy" + id + ".png"));
		}
		return xml(el("returncode", 0, "businessid", 1, "name", "商品分类", "producttypes", raw(types.toString()),
				"businessid", 2, "name", "推荐商品") + rec + el("businessid", 3, "name", "团购") + gb);
	}

	private String catalogGoods(Call c) {
		List<Goods> found = new ArrayList<Goods>();
		for (Goods g : goods.values()) {
			for (String[] st : SUBTYPES) {
				if (st[0].equals(g.catalog) && (st[0].equals(c.get("catalog_id")) || st[1].equals(c.get("catalog_id")))) {
					found.add(g);
				}
			}
		}
		final String order = c.get("order");
		Collections.sort(found, new Comparator<Goods>() {
			public int compare(Goods x, Goods y) {
				if ("order_by_salenum".equals(order)) {
					return y.sales - x.sales;
				}
				if ("order_by_time".equals(order)) {
					return Long.compare(y.time, x.time);
				}
				return Double.compare(x.price, y.price);
			}
		});
		int page = num(c.get("page"), 1), limit = num(c.get("limit"), 15);
		StringBuilder sb = new StringBuilder();
		for (Goods g : slice(found, page, limit)) {
			sb.append(el("product", raw(el("goods_id", g.id, "goods_name", g.name, "market_price", money(g.market),
					"goods_price", money(g.price)) + vip(g) + el("goods_number", g.stock, "goods_pic", PIC + g.id + ".png",
					"daijinquan", money(g.dkq)))));
		}
		return xml(el("returncode", 0, "current_page", page, "counts", found.size(), "pages", pages(found.size(), limit),
				"catalog_id", c.get("catalog_id"), "products", raw(sb.toString())));
	}

	private String search(Call c) {
		List<Goods> found = new ArrayList<Goods>();
		String key = c.get("keywords").trim();
		for (Goods g : goods.values()) {
			if (key.length() > 0 && (g.name.contains(key) || g.keywords.contains(key))) {
				found.add(g);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Goods g : slice(found, num(c.get("page"), 1), num(c.get("limit"), 10))) {
			sb.append(el("item", raw(el("goods_id", g.id, "goods_name", g.name, "goods_price", money(g.price)) + vip(g)
					+ el("goods_number", g.stock, "goods_keywords", g.keywords, "goods_pic", PIC + g.id + ".png"))));
		}
		return xml(el("returncode", 0, "count", found.size(), "goods", raw(sb.toString())));
	}

	private String detail(Goods g) {
		StringBuilder props = new StringBuilder();
		for (int i = 0; i < g.props.size(); i++) {
			Prop p = g.props.get(i);
			if (p.id1 != null && i > 0 && p.id1.equals(g.props.get(i - 1).id1)) {
				continue;
			}
			StringBuilder classes = new StringBuilder();
			for (Prop q : g.props) {
				if (q == p || p.id1 != null && p.id1.equals(q.id1)) {
					classes.append(el("property_class", raw(el("name2", g.title2, "property2_id", q.id2, "property2_name", q.name2,
							"property2_inventory", q.stock, "property2_price", money(q.plus)))));
				}
			}
			props.append(el("property_content", raw((p.id1 == null ? "" : el("name1", g.title1, "property1_id", p.id1,
					"property1_name", p.name1)) + el("property_classes", raw(classes.toString())))));
		}
		StringBuilder images = new StringBuilder();
		for (int i = 1; i <= 3; i++) {
			images.append(el("detail_image", PIC + g.id + "_" + i + ".png"));
		}
		return xml(el("returncode", 0, "intro", raw(el("goods_id", g.id, "goods_name", g.name, "goods_catalogid", g.catalog,
				"market_price", money(g.market), "goods_price", money(g.price)) + vip(g) + el("daijinquan", money(g.dkq),
				"is_creditpay", g.credit ? 1 : 0, "goods_number", g.stock, "goods_pic", PIC + g.id + ".png", "goods_brief",
				g.name + "，正品行货", "goods_wmldesc", g.name + "：" + g.keywords + "，全国联保，七天无理由退换。", "status", 1,
				"detail_images", raw(images.toString())) + (g.props.isEmpty() ? "" : el("property_contents",
				raw(props.toString()))))));
	}

	private String comments(Call c) {
		List<String[]> all = reviews.get(c.get("goods_id"));
		if (all == null) {
			all = new ArrayList<String[]>();
		}
		int page = num(c.get("page"), 1), limit = num(c.get("limit"), 5);
		StringBuilder sb = new StringBuilder();
		for (String[] r : slice(all, page, limit)) {
			sb.append(el("comment", raw(el("cm_id", r[0], "goods_id", c.get("goods_id"), "user_id", r[1], "cm_content", r[2],
					"time", r[3]))));
		}
		return xml(el("returncode", 0, "comments", raw(el("count", all.size(), "limit", limit, "page", page, "pages",
				pages(all.size(), limit)) + sb)));
	}

	/** The user's cart (type 0), paid orders (1) or orders waiting for payment (2), a page at a time. */
	private String orderList(List<Order> mine, Call c) {
		List<Order> found = new ArrayList<Order>();
		for (Order o : mine) {
			if (String.valueOf(o.status).equals(c.get("type"))) {
				found.add(o);
			}
		}
		int page = num(c.get("page"), 1), limit = num(c.get("limit"), 5);
		StringBuilder sb = new StringBuilder();
		for (Order o : slice(found, page, limit)) {
			Goods g = goods.get(o.goodsId);
			Prop p = leaf(g, o.propId);
			String property = "";
			if (p != null) {
				property = el("property_content", raw(el("property_id", p.id2) + (p.id1 == null
						? el("property_title1", g.title2, "property_name1", p.name2)
						: el("property_title1", g.title1, "property_name1", p.name1, "property_title2", g.title2,
								"property_name2", p.name2)) + el("property_inventory", p.stock, "property_price", money(p.plus))));
			}
			sb.append(el("order_list", raw(el("order_id", o.id, "goods_id", g.id, "goods_name", g.name, "goods_num", o.num,
					"goods_price", money(o.price), "goods_pay", money(o.price * o.num), "create_time", o.time, "daijinquan",
					money(g.dkq)) + property + el("goods_client_smallpic", PIC + g.id + ".png"))));
		}
		return xml(el("returncode", 0, "pages", pages(found.size(), limit), "current_page", page, "page_size", limit,
				"order_lists", raw(sb.toString())));
	}

	private int addToCart(Account u, List<Order> mine, Call c) {
		Goods g = goods.get(c.get("goods_id"));
		if (g == null || (leaf(g, c.get("property_id")) == null) != g.props.isEmpty()) {
			return 1;
		}
		Prop p = leaf(g, c.get("property_id"));
		int n = num(c.get("goods_number"), 0);
		if (n < 1 || n > (p == null ? g.stock : p.stock)) {
			return 2;
		}
		for (Order o : mine) {
			if (o.status == 0 && o.goodsId.equals(g.id) && o.propId.equals(c.get("property_id"))) {
				o.num = Math.min(o.num + n, p == null ? g.stock : p.stock);
				return 0;
			}
		}
		Order o = new Order();
		o.id = String.valueOf(nextId++);
		o.goodsId = g.id;
		o.propId = c.get("property_id");
		o.num = n;
		o.price = unit(u, g, p);
		o.time = System.currentTimeMillis();
		mine.add(o);
		return 0;
	}

	/**
	 * An order: bought now (one goods) or from the cart (order_id "a,b" with goods_number "1,2"),
	 * paid from the balance or left waiting for another way of payment. The amount sent must be
	 * what the shop makes of it: the user's unit prices times the counts, plus the shipping fee,
	 * less the vouchers when they are used.
	 */
	private String order(Account u, List<Order> mine, Call c, boolean otherPay, boolean fromCart) {
		Address address = null;
		for (Address d : u.addresses) {
			if (d.id.equals(c.get("mail_id"))) {
				address = d;
			}
		}
		String fee = null;
		for (String[] t : MAIL_TYPES) {
			if (t[0].equals(c.get("mail_type"))) {
				fee = t[2];
			}
		}
		if (address == null || fee == null || !fee.equals(c.get("mail_cost"))) {
			return xml(el("returncode", 1));
		}
		List<Order> lines = new ArrayList<Order>();
		if (fromCart) {
			String[] ids = c.get("order_id").split(","), nums = c.get("goods_number").split(",");
			for (int i = 0; i < ids.length; i++) {
				for (Order o : mine) {
					if (o.status == 0 && o.id.equals(ids[i]) && i < nums.length) {
						Order l = new Order();
						l.id = o.id;
						l.goodsId = o.goodsId;
						l.propId = o.propId;
						l.price = o.price;
						l.num = num(nums[i], 0);
						lines.add(l);
					}
				}
			}
			if (lines.size() != ids.length) {
				return xml(el("returncode", 1));
			}
		} else {
			Goods g = goods.get(c.get("goods_id"));
			if (g == null) {
				return xml(el("returncode", 1));
			}
			for (Order o : mine) {
				if (o.status == 0 && o.goodsId.equals(g.id)) {
					return xml(el("returncode", -190));
				}
			}
			Order l = new Order();
			l.id = String.valueOf(nextId++);
			l.goodsId = g.id;
			l.propId = c.get("property_id");
			if ((leaf(g, l.propId) == null) != g.props.isEmpty()) {
				return xml(el("returncode", 1));
			}
			l.price = unit(u, g, leaf(g, l.propId));
			l.num = num(c.get("goods_number"), 0);
			lines.add(l);
		}
		double amount = Integer.parseInt(fee), vouchers = 0;
		for (Order l : lines) {
			Goods g = goods.get(l.goodsId);
			Prop p = leaf(g, l.propId);
			if (l.num < 1 || l.num > (p == null ? g.stock : p.stock)) {
				return xml(el("returncode", 1));
			}
			amount += l.price * l.num;
			vouchers += g.dkq * l.num;
		}
		if (!"1".equals(c.get("is_daijinquan"))) {
			vouchers = 0;
		}
		amount -= vouchers;
		if (!(Math.abs(amount - num(c.get("money"))) <= 0.005) || vouchers > u.dikouquan) {
			return xml(el("returncode", 1));
		}
		if (!otherPay) {
			if (u.balance < amount - 0.005) {
				return xml(el("returncode", 2));
			}
			u.balance -= amount;
			u.dikouquan -= vouchers;
		}
		String payId = String.valueOf(nextId++);
		for (Order l : lines) {
			Order o = l;
			for (Order m : mine) {
				if (fromCart && m.id.equals(l.id)) {
					o = m;
					o.num = l.num;
				}
			}
			o.status = otherPay ? 2 : 1;
			o.payId = payId;
			o.time = System.currentTimeMillis();
			if (!fromCart) {
				mine.add(o);
			}
		}
		if (!otherPay) {
			return xml(el("returncode", 0));
		}
		return xml(el("returncode", 0, "order_id", payId, "order_money", money(amount), "order_type", "goods", "pay_mode",
				raw(el("paytype_info", raw(el("paytype_code", "chinabank", "paytype_name", "网银/信用卡支付", "paytype_desc",
						"银行卡在线支付")), "paytype_info", raw(el("paytype_code", "alipayvoice", "paytype_name", "支付宝语音支付",
						"paytype_desc", "支付宝来电，按语音提示支付")), "paytype_info", raw(el("paytype_code", "card",
						"paytype_name", "充值卡支付", "paytype_desc", "手机充值卡支付")), "paytype_info", raw(el("paytype_code",
						"yilian", "paytype_name", "易联支付", "paytype_desc", "易联语音支付"))))));
	}

	/** An instalment application: checked, kept, and an order waiting for the bank's payment. */
	private String addCredit(Account u, List<Order> mine, Call c) {
		Goods g = goods.get(c.get("goods_id"));
		int n = num(c.get("goods_num"), 0);
		boolean bank = false, term = false;
		for (String b : BANKS) {
			bank |= b.equals(c.get("bank_name"));
		}
		for (int t : TERMS) {
			term |= String.valueOf(t).equals(c.get("card_date"));
		}
		if (g == null || !g.credit || n < 1 || n > g.stock || !(Math.abs(num(c.get("goods_price")) - g.price) <= 0.005) || !bank
				|| !term || !c.get("card_num").matches("[0-9]{16}") || !c.get("card_namenum").matches("[0-9]{3}")
				|| !(c.get("card_year") + c.get("card_month")).matches("[0-9]{4}") || c.get("user_name").length() == 0
				|| c.get("user_phone").length() == 0 || c.get("user_address").length() == 0 || c.get("user_real").length() == 0) {
			return xml(el("returncode", 1));
		}
		Order o = new Order();
		o.id = String.valueOf(nextId++);
		o.goodsId = g.id;
		o.num = n;
		o.price = g.price;
		o.status = s.paid ? 1 : 2;
		o.payId = "C" + o.id;
		o.time = System.currentTimeMillis();
		mine.add(o);
		Map<String, String> application = new HashMap<String, String>(c.form);
		application.put("creditpay_id", o.payId);
		applications.put(u.uid, application);
		return xml(el("returncode", 0, "order_id", o.id, "creditpay_id", o.payId));
	}

	/** The user's unit price: the VIP price for VIP users where there is one, plus the choice's increase. */
	private static double unit(Account u, Goods g, Prop p) {
		return (u.userType == 1 && g.vip >= 0 ? g.vip : g.price) + (p == null ? 0 : p.plus);
	}

	private static Prop leaf(Goods g, String id) {
		for (Prop p : g.props) {
			if (p.id2.equals(id)) {
				return p;
			}
		}
		return null;
	}

	private static String vip(Goods g) {
		return g.vip < 0 ? "" : el("goods_vip", money(g.vip));
	}

	private static String money(double d) {
		return String.format("%.2f", d);
	}

	private static <T> List<T> slice(List<T> all, int page, int limit) {
		int from = Math.max(0, (page - 1) * limit);
		return all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size()));
	}

	private static int pages(int count, int limit) {
		return limit <= 0 ? 1 : Math.max(1, (count + limit - 1) / limit);
	}

	private static int num(String v, int fallback) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	private static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}
}
