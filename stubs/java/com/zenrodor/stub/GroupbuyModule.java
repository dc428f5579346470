/*
 * Stand-in server part: group buying. See StubServer. It holds the deals of each city by
 * category, serves each deal's web page (the shop host's tpdetail page, which the app's
 * settings point here), and keeps each user's group-buy orders: a balance payment charges the
 * balance held for the user, any other way of paying leaves an unpaid order and offers the pay
 * channels (PayOther's pay-type codes).
 */
package com.zenrodor.stub;

import static com.zenrodor.stub.StubServer.el;
import static com.zenrodor.stub.StubServer.raw;
import static com.zenrodor.stub.StubServer.xml;

import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Address;
import com.zenrodor.stub.StubServer.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GroupbuyModule implements StubServer.Module {

	/** The cities that have deals: id, name. */
	static final String[][] CITIES = { { "1", "全国" }, { "2", "北京" }, { "3", "上海" } };

	/** The deals: act id, city id, category, title, short title, original price, group price, VIP price, bought before. */
	static final String[][] DEALS = {
			{ "101", "1", "美食", "好利来蛋糕代金券，全国门店通用", "好利来蛋糕券", "100.00", "68.00", "65.00", "120" },
			{ "102", "1", "美食", "肯德基全家桶兑换券一张", "肯德基全家桶", "98.00", "59.00", "56.00", "340" },
			{ "103", "1", "生活", "洗衣液家庭装两瓶，包邮到家", "洗衣液家庭装", "79.00", "39.00", "37.00", "56" },
			{ "201", "2", "美食", "北京烤鸭双人套餐，含鸭架汤", "烤鸭双人套餐", "238.00", "128.00", "120.00", "88" },
			{ "202", "2", "娱乐", "KTV欢唱三小时，含果盘", "KTV欢唱三小时", "300.00", "99.00", "95.00", "45" },
			{ "203", "2", "丽人", "美发造型套餐（洗剪吹+护理）", "美发造型套餐", "180.00", "58.00", "55.00", "23" },
			{ "301", "3", "美食", "本帮菜四人餐，周末通用", "本帮菜四人餐", "400.00", "198.00", "188.00", "60" },
			{ "302", "3", "酒店", "外滩景观酒店豪华间一晚", "外滩酒店一晚", "800.00", "458.00", "438.00", "12" } };

	/** The pay channels offered for an order that is not paid from the balance (PayOther's codes). */
	static final String[][] PAY_TYPES = { { "chinabank", "网银/信用卡支付", "银行卡在线支付" },
			{ "alipayvoice", "支付宝语音支付", "支付宝来电，按语音提示支付" }, { "card", "充值卡支付", "手机充值卡支付" },
			{ "yilian", "易联支付", "易联语音支付" } };

	/** The deal page path on the shop host. */
	static final String PAGE = "/mobile/tpdetail/act_id/";

	/** A group-buy order; status 0 unpaid, 1 paid, 2 payment failed, 3 paying. */
	static class Order {
		String id, title, price;
		int number, status;
	}

	private final StubServer s;
	/** Each user's orders by user id, oldest first. */
	private final Map<String, List<Order>> orders = new HashMap<String, List<Order>>();
	/** Units sold here per deal, on top of the deal's earlier count. */
	private final Map<String, Integer> sold = new HashMap<String, Integer>();
	private int nextOrder = 5001;

	GroupbuyModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		String a = c.action == null ? "" : c.action;
		if (c.path.startsWith(PAGE)) {
			String[] d = deal(c.path.substring(PAGE.length()));
			return d == null ? null : page(d);
		}
		if ("get_city_list".equals(a)) {
			StringBuilder items = new StringBuilder();
			for (String[] city : CITIES) {
				items.append(el("city", raw(el("city_id", city[0], "city_name", city[1]))));
			}
			return xml(el("returncode", 0, "cities", raw(items.toString())));
		}
		if ("get_tuan_class_list".equals(a)) {
			List<String> classes = new ArrayList<String>();
			for (String[] d : DEALS) {
				if (d[1].equals(c.get("city_id")) && !classes.contains(d[2])) {
					classes.add(d[2]);
				}
			}
			StringBuilder items = new StringBuilder(el("count", classes.size()));
			for (String k : classes) {
				items.append(el("class", k));
			}
			return xml(el("returncode", 0, "classList", raw(items.toString())));
		}
		if ("get_tuan_list".equals(a)) {
			List<String[]> found = new ArrayList<String[]>();
			for (String[] d : DEALS) {
				if (d[1].equals(c.get("city_id")) && d[2].equals(c.get("class"))) {
					found.add(d);
				}
			}
			int limit = num(c.get("limit"), 10), page = num(c.get("page"), 1);
			StringBuilder items = new StringBuilder(el("count", found.size(), "limit", limit, "page", page, "pages",
					(found.size() + limit - 1) / limit));
			for (int i = (page - 1) * limit; i >= 0 && i < found.size() && i < page * limit; i++) {
				items.append(el("actList", raw(fields(found.get(i)))));
			}
			return xml(el("returncode", 0, "actLists", raw(items.toString())));
		}
		if ("get_tuan_info_by_id".equals(a)) {
			String[] d = deal(c.get("act_id"));
			return xml(el("returncode", 0) + (d == null ? "" : fields(d)));
		}
		if ("account_actionpay".equals(a) || "get_actionpay_id".equals(a)) {
			return order(c, "account_actionpay".equals(a));
		}
		if ("get_actions_order_list".equals(a)) {
			Account u = s.user(c);
			if (u == null) {
				return xml(el("returncode", -105));
			}
			List<Order> mine = mine(u);
			int limit = num(c.get("limit"), 5), page = num(c.get("page"), 1);
			StringBuilder items = new StringBuilder(el("count", mine.size(), "limit", limit, "page", page, "pages",
					(mine.size() + limit - 1) / limit));
			// newest first
			for (int i = (page - 1) * limit; i >= 0 && i < mine.size() && i < page * limit; i++) {
				Order o = mine.get(mine.size() - 1 - i);
				items.append(el("actOrder", raw(el("acttitle", o.title, "price", o.price, "number", o.number, "status", o.status))));
			}
			return xml(el("returncode", 0, "actOrders", raw(items.toString())));
		}
		return null;
	}

	/**
	 * An order of number units of a deal sent to one of the user's addresses, at the user's price
	 * (VIP users pay the VIP price). Paid from the balance when asked: with too little balance the
	 * order stays as a failed payment; otherwise it waits for a pay channel.
	 */
	private synchronized String order(Call c, boolean balance) {
		Account u = s.user(c);
		if (u == null) {
			return xml(el("returncode", -105));
		}
		String[] d = deal(c.get("action_id"));
		int number = num(c.get("number"), 0);
		boolean address = false;
		for (Address m : u.addresses) {
			address |= m.id.equals(c.get("mail_id"));
		}
		if (d == null || number < 1 || number > 100 || !address) {
			return xml(el("returncode", 1));
		}
		Order o = new Order();
		o.id = String.valueOf(nextOrder++);
		o.title = d[4];
		o.price = u.userType == 1 ? d[7] : d[6];
		o.number = number;
		mine(u).add(o);
		double amount = Double.parseDouble(o.price) * number;
		if (!balance) {
			StringBuilder types = new StringBuilder();
			for (String[] t : PAY_TYPES) {
				types.append(el("paytype_info", raw(el("paytype_code", t[0], "paytype_name", t[1], "paytype_desc", t[2]))));
			}
			return xml(el("returncode", 0, "order_id", o.id, "order_money", money(amount), "order_type", "actions",
					"pay_mode", raw(types.toString())));
		}
		if (u.balance < amount) {
			o.status = 2;
			return xml(el("returncode", -1));
		}
		u.balance -= amount;
		o.status = 1;
		sold.put(d[0], sold(d) + number);
		return xml(el("returncode", 0));
	}

	private List<Order> mine(Account u) {
		List<Order> list = orders.get(u.uid);
		if (list == null) {
			list = new ArrayList<Order>();
			orders.put(u.uid, list);
		}
		return list;
	}

	private static String[] deal(String id) {
		for (String[] d : DEALS) {
			if (d[0].equals(id)) {
				return d;
			}
		}
		return null;
	}

	private synchronized int sold(String[] d) {
		Integer n = sold.get(d[0]);
		return n == null ? 0 : n;
	}

	/** A deal's fields; the discount and the saving follow from its prices. */
	private String fields(String[] d) {
		double price = Double.parseDouble(d[5]), sell = Double.parseDouble(d[6]);
		return el("act_id", d[0], "class", d[2], "act_title", d[3], "short_act_title", d[4], "price", d[5], "discount",
				String.format("%.1f", sell / price * 10), "save_price", money(price - sell), "sell_price", d[6], "goods_vip",
				d[7], "begin_date", "2012-05-01", "end_date", "2012-06-30", "buy_count", Integer.parseInt(d[8]) + sold(d),
				"begin_people", 1, "least_people", 10, "act_desc", d[3], "act_type", 1, "is_real", 1, "big_pic",
				"http://127.0.0.1:" + StubServer.PORT + "/groupbuy/" + d[0] + ".png", "freight_pay", "0.00", "goods_from", "E点生活");
	}

	/** The deal's web page, which the detail screen shows. */
	private String page(String[] d) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + d[4] + "</title></head><body><h3>" + d[3] + "</h3><p>团购价：￥"
				+ d[6] + "　原价：￥" + d[5] + "</p><p>已有" + (Integer.parseInt(d[8]) + sold(d)) + "人购买</p></body></html>";
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static int num(String v, int otherwise) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
