/*
 * Stand-in server part: water, power and gas bills, game cards and QQ coins, the lucky draw. See StubServer.
 * Bills: the billing units of each utility in 北京 and 上海, and the accounts each unit holds with
 * their bills (Beijing accounts answer their one bill; Shanghai accounts a bill per month, for the
 * last three months). Game cards: the games and QQ items, their goods with face values, sale prices
 * and the quantities sold, the areas and servers of each game, and the orders: paid from the
 * balance (booked in the account) or waiting for another payment. The lucky draw: each draw takes
 * a lot from a box (refilled when empty); a prize can be claimed once, by a logged-in user, from
 * the device that drew it, and goes to the user's vouchers.
 */
package com.zenrodor.stub;

import static com.zenrodor.stub.StubServer.el;
import static com.zenrodor.stub.StubServer.raw;
import static com.zenrodor.stub.StubServer.xml;

import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BillsCardsModule implements StubServer.Module {

	/** Billing units: type (01 water, 02 electricity, 03 gas), city, merSysId, name, what its number is called. */
	static final String[][] UNITS = { { "01", "北京", "BJ0101", "北京市自来水集团", "用户编号" },
			{ "01", "上海", "SH0101", "上海市自来水市北有限公司", "户号" }, { "01", "上海", "SH0102", "上海市自来水浦东有限公司", "户号" },
			{ "02", "北京", "BJ0201", "北京市电力公司", "用户编号" }, { "02", "上海", "SH0201", "上海市电力公司", "户号" },
			{ "03", "北京", "BJ0301", "北京市燃气集团", "燃气卡号" }, { "03", "上海", "SH0301", "上海燃气（集团）有限公司", "户号" } };
	/**
	 * Beijing accounts: unit, number, holder, address, balance kept (amount_res), this month's fee,
	 * late fee, amount due, recharge limit, recharges; then the payments made: date, money, ...
	 */
	static final String[][] BEIJING = {
			{ "BJ0101", "100074101", "王建国", "北京市东城区和平里东街11号", "0.00", "45.60", "0.50", "46.10", "", "",
					"2024-03-05", "38.20", "2024-01-06", "41.00" },
			{ "BJ0201", "0101234567", "李秀英", "北京市海淀区学院路30号", "12.30", "", "", "", "2000", "3" },
			{ "BJ0301", "6000123456", "赵志强", "北京市朝阳区团结湖路8号", "", "", "", "86.40", "", "" } };
	/** Shanghai accounts: unit, number, then the bill of each of the last three months: money, state. */
	static final String[][] SHANGHAI = { { "SH0101", "310012345", "56.80", "未缴费", "61.20", "已缴费", "49.90", "已缴费" },
			{ "SH0201", "0900012345", "132.50", "未缴费", "118.00", "已缴费", "125.40", "已缴费" },
			{ "SH0301", "2100067890", "78.00", "未缴费", "92.30", "已缴费", "88.10", "已缴费" } };

	/** Games (class 22) and QQ items: id, name, then its areas, each "area:server,server" (no servers after the colon: none). */
	static final String[][] GAMES = { { "2201", "魔兽世界", "一区（电信）:阿格拉玛,奥蕾莉亚", "二区（网通）:白银之手" },
			{ "2202", "征途", "电信区:", "网通区:" }, { "2203", "盛大一卡通" } };
	static final String[][] QQ = { { "2301", "Q币" }, { "2302", "QQ会员" } };
	/** Goods: class, id, name, face value, sale price, quantities sold. */
	static final String[][] GOODS = { { "2201", "220101", "魔兽世界30元点卡", "30", "28.5", "1,2,5" },
			{ "2201", "220102", "魔兽世界10元点卡", "10", "9.5", "1,2,3" }, { "2202", "220201", "征途50元卡", "50", "48", "1,2" },
			{ "2203", "220301", "盛大一卡通30元", "30", "29", "1,2,3" }, { "2301", "230101", "Q币10个", "10", "10", "1,2,5,10" },
			{ "2301", "230102", "Q币30个", "30", "29.5", "1,2" }, { "2302", "230201", "QQ会员1个月", "10", "10", "1,3,6" } };

	/** The box of lots: a prize (a voucher of that many yuan) or a blank (0). */
	static final int[] LOTS = { 5, 0, 0, 10, 0, 2 };

	private final StubServer s;
	private final List<Integer> box = new ArrayList<Integer>();
	/** Prizes drawn, by award number: the drawing device, the value, and whether it was claimed. */
	private final Map<String, Object[]> prizes = new HashMap<String, Object[]>();
	/** Game-card orders: id, user id, goods id, quantity, account, area, server, money, state (1 paid, 2 waiting). */
	final List<String[]> orders = new ArrayList<String[]>();
	private int nextId = 1;

	BillsCardsModule(StubServer s) {
		this.s = s;
	}

	@Override
	public synchronized String answer(Call c) throws Exception {
		String a = c.action == null ? "" : c.action;
		if ("ZENRODOR_CoalWaterPower_INFO".equals(c.key)) {
			return "getinitlist".equals(a) ? units(c.get("type")) : bill(c.get("merSysId"), c.get("queryNo").trim(), c.get("billDate"));
		}
		if ("ZENRODOR_GET_SMALL_CLASS_LIST".equals(c.key)) {
			return classes(c.get("class_id"), "22".equals(c.get("class_id")) ? GAMES : new String[0][]);
		}
		if ("ZENRODOR_GET_QQ_CLASS_LIST".equals(c.key)) {
			return classes("", QQ);
		}
		if ("ZENRODOR_GET_GOODS_LIST".equals(c.key)) {
			StringBuilder items = new StringBuilder();
			for (String[] g : GOODS) {
				if (g[0].equals(c.get("class_id"))) {
					items.append(el("item", raw(el("cardid", g[1], "othername", g[2], "pervalue", g[3], "salevalue", g[4],
							"amounts", g[5]))));
				}
			}
			return xml(el("returncode", 0, "class_id", c.get("class_id"), "goods_list", raw(items.toString())));
		}
		if ("ZENRODOR_GET_AREA_SERVER_LIST".equals(c.key)) {
			return areas(a, c.get("game_id"), c.get("area"));
		}
		if ("ZENRODOR_ONLINE_BALANCE_ORDER".equals(c.key) || "ZENRODOR_OFCARD_ORDER_URL".equals(c.key)) {
			return order(c, "ofcard_order".equals(a));
		}
		if ("ZENRODOR_ERNIE_REQUEST".equals(c.key)) {
			return "award".equals(a) ? draw(c.get("key")) : claim(c);
		}
		return null;
	}

	// ---- bills ----

	private static String units(String type) {
		StringBuilder cities = new StringBuilder();
		for (String city : new String[] { "北京", "上海" }) {
			StringBuilder units = new StringBuilder(el("city", city));
			for (String[] u : UNITS) {
				if (u[0].equals(type) && u[1].equals(city)) {
					units.append(el("merSysName", u[3], "merSysId", u[2], "queryNoName", u[4], "queryType", "1"));
				}
			}
			cities.append(el("city_info", raw(units.toString())));
		}
		boolean known = Arrays.asList("01", "02", "03").contains(type);
		return xml(el("response_code", known ? 0 : 1) + (known ? cities.toString() : ""));
	}

	/** The bill of an account: Beijing's one bill when no month is given, a Shanghai month's bill otherwise. */
	private static String bill(String unitId, String number, String month) {
		String[] unit = null;
		for (String[] u : UNITS) {
			unit = u[2].equals(unitId) ? u : unit;
		}
		if (unit == null) {
			return xml(el("response_code", 1));
		}
		for (String[] b : BEIJING) {
			if (b[0].equals(unitId) && b[1].equals(number) && month.length() == 0) {
				StringBuilder paid = new StringBuilder();
				for (int i = 10; i + 1 < b.length; i += 2) {
					paid.append(el("detail", raw(el("date", b[i], "money", b[i + 1]))));
				}
				return xml(el("response_code", 0, "unit", unit[3], "number", number, "user_name", b[2], "address", b[3])
						+ (b[4].length() > 0 ? el("amount_res", b[4]) : "") + (b[5].length() > 0 ? el("water_fee", b[5]) : "")
						+ (b[6].length() > 0 ? el("late_fee", b[6]) : "") + (b[7].length() > 0 ? el("amount_pay", b[7]) : "")
						+ (b[8].length() > 0 ? el("recharge_limit", b[8], "recharge_count", b[9]) : "")
						+ (b.length > 10 ? el("detail_count", (b.length - 10) / 2) + paid : ""));
			}
		}
		for (String[] b : SHANGHAI) {
			for (int m = 0; m < 3 && b[0].equals(unitId) && b[1].equals(number); m++) {
				if (month(-m - 1).equals(month)) {
					return xml(el("response_code", 0, "unit", unit[3], "number", number, "money", b[2 + 2 * m], "bill_date",
							month, "bill_stat", b[3 + 2 * m]));
				}
			}
		}
		return xml(el("response_code", 1));
	}

	/** yyyyMM of the month so many months from this one. */
	static String month(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, offset);
		return new SimpleDateFormat("yyyyMM").format(cal.getTime());
	}

	// ---- game cards ----

	private static String classes(String classId, String[][] list) {
		StringBuilder items = new StringBuilder();
		for (String[] g : list) {
			items.append(el("item", raw(el("cardid", g[0], "othername", g[1]))));
		}
		return xml(el("returncode", 0, "class_id", classId, "small_class_list", raw(items.toString())));
	}

	/** A goods item by id, or null. */
	private static String[] goods(String id) {
		for (String[] g : GOODS) {
			if (g[1].equals(id)) {
				return g;
			}
		}
		return null;
	}

	/** The areas of the game a goods item belongs to: area name → its servers. */
	private static Map<String, List<String>> areasOf(String[] goods) {
		Map<String, List<String>> areas = new LinkedHashMap<String, List<String>>();
		for (String[] game : GAMES) {
			for (int i = 2; goods != null && game[0].equals(goods[0]) && i < game.length; i++) {
				String[] area = game[i].split(":", -1);
				areas.put(area[0], area[1].length() == 0 ? new ArrayList<String>() : Arrays.asList(area[1].split(",")));
			}
		}
		return areas;
	}

	/** Areas of a game (asked by one of its goods), or the servers of one of its areas. */
	private static String areas(String action, String id, String area) {
		Map<String, List<String>> areas = areasOf(goods(id));
		StringBuilder items = new StringBuilder();
		if ("get_area_list".equals(action)) {
			for (String name : areas.keySet()) {
				items.append(el("item", raw(el("area_name", name))));
			}
			return xml(el("returncode", 0, "game_id", id, "area_list", raw(items.toString())));
		}
		if (!areas.containsKey(area)) {
			return xml(el("returncode", 1));
		}
		for (String name : areas.get(area)) {
			items.append(el("item", raw(el("server_name", name))));
		}
		return xml(el("returncode", 0, "game_id", id, "area", area, "server_list", raw(items.toString())));
	}

	/**
	 * A game-card order: checked against the goods (a quantity it is sold in, money = quantity ×
	 * sale price), the game's areas and servers and the account; paid from the balance, or kept
	 * waiting for another payment, which gets the payment types.
	 */
	private String order(Call c, boolean otherPay) {
		Account u = s.user(c);
		if (u == null) {
			return xml(el("returncode", -105));
		}
		String[] g = goods(c.get("goods_id"));
		Map<String, List<String>> areas = areasOf(g);
		String area = c.get("game_area"), server = c.get("game_srv");
		double money = number(c.get("money"));
		boolean ok = g != null && Arrays.asList(g[5].split(",")).contains(c.get("goods_num"))
				&& Math.abs(money - number(c.get("goods_num")) * number(g[4])) <= 0.005 && c.get("game_user_id").trim().length() > 0
				&& (areas.isEmpty() || areas.containsKey(area) && (areas.get(area).isEmpty() || areas.get(area).contains(server)));
		if (!ok) {
			return xml(el("returncode", 1));
		}
		if (!otherPay && u.balance < money - 0.005) {
			return xml(el("returncode", 2));
		}
		String id = String.valueOf(nextId++);
		orders.add(new String[] { id, u.uid, g[1], c.get("goods_num"), c.get("game_user_id"), area, server, money(money),
				otherPay ? "2" : "1" });
		if (!otherPay) {
			UserCentreModule.book(u, "18", 0, money, 0);
			return xml(el("returncode", 0, "user_id", u.uid, "money", money(money), "order_id", id));
		}
		return xml(el("returncode", 0, "order_id", id, "order_money", money(money), "order_type", "ofcard", "pay_mode",
				raw(el("paytype_info", raw(el("paytype_code", "chinabank", "paytype_name", "网银/信用卡支付", "paytype_desc",
						"银行卡在线支付")), "paytype_info", raw(el("paytype_code", "alipayvoice", "paytype_name", "支付宝语音支付",
						"paytype_desc", "支付宝来电，按语音提示支付")), "paytype_info", raw(el("paytype_code", "card",
						"paytype_name", "充值卡支付", "paytype_desc", "手机充值卡支付")), "paytype_info", raw(el("paytype_code",
						"yilian", "paytype_name", "易联支付", "paytype_desc", "易联语音支付"))))));
	}

	// ---- the lucky draw ----

	/** The device of a draw key android_imei_phone_md5("e5d4s17h8"+imei)_type, or null when the key is not sound. */
	private static String device(String key) throws Exception {
		String[] k = key.split("_");
		return k.length >= 4 && "android".equals(k[0]) && StubServer.md5("e5d4s17h8" + k[1]).equals(k[3]) ? k[1] : null;
	}

	private String draw(String key) throws Exception {
		String device = device(key);
		if (device == null) {
			return xml(el("returncode", 1));
		}
		if (box.isEmpty()) {
			for (int lot : LOTS) {
				box.add(lot);
			}
			Collections.shuffle(box);
		}
		int value = box.remove(0);
		if (value == 0) {
			return xml(el("returncode", 0, "award_status", 0, "award_name", "很遗憾，未中奖"));
		}
		String num = String.valueOf(nextId++);
		prizes.put(num, new Object[] { device, value, false });
		return xml(el("returncode", 0, "award_status", 1, "award_num", num, "award_business", value, "award_name",
				"恭喜您摇中" + value + "元抵扣券"));
	}

	/** Claims a prize for the logged-in user: once, from the device that drew it; it goes to the vouchers. */
	private String claim(Call c) throws Exception {
		Account u = s.user(c);
		Object[] prize = prizes.get(c.get("award_num"));
		if (u == null || prize == null || !prize[0].equals(device(c.get("key"))) || (Boolean) prize[2]) {
			return xml(el("returncode", 1));
		}
		prize[2] = true;
		int value = (Integer) prize[1];
		u.dikouquan += value;
		u.vouchers.add(new String[] { value + "元抵扣券", "摇一摇", money(u.dikouquan), money(value), money(0),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
		return xml(el("returncode", 0, "award_business", value, "award_name", value + "元抵扣券已存入您的账户"));
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static double number(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}
}
