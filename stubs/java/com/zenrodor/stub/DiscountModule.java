/*
 * Stand-in server part: discount.php (discounts). See StubServer.
 */
package com.zenrodor.stub;

import static com.zenrodor.stub.StubServer.el;
import static com.zenrodor.stub.StubServer.raw;
import static com.zenrodor.stub.StubServer.xml;

import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Answers the zenrodor server's /discount.php calls by their action, building XML from fixed
 * tables of places, shop types, shops and comments, and gives null for any other path or action.
 * Most replies go through one envelope that carries a response code and an MD5 sign of the data,
 * but a granted discount is answered without that envelope or sign. Granting a discount by SMS or
 * by phone stores an order in memory and raises that shop's granted count. That count orders the
 * start screen's adverts and recommendations and the "call desc" shop lists, while the order list
 * and reset calls act on the stored orders. The counts and the orders are each guarded by their
 * own lock.
 */
public class DiscountModule implements StubServer.Module {

	/** Provinces, each followed by its cities. */
	static final String[][] PROVINCES = { { "北京", "北京" }, { "上海", "上海" }, { "广东", "广州", "深圳" } };
	static final String[] HOT_CITIES = { "北京", "上海", "广州" };
	/** Cities, each followed by its regions. */
	static final String[][] REGIONS = { { "北京", "朝阳区", "海淀区", "东城区" }, { "上海", "浦东新区", "徐汇区" },
			{ "广州", "天河区", "越秀区" }, { "深圳", "福田区", "南山区" } };
	/** Types, each followed by its small types; those of 其他 are groups with small types of their own. */
	static final String[][] TYPES = { { "餐饮", "中餐", "西餐", "火锅", "快餐", "日韩料理" }, { "娱乐", "KTV", "足疗按摩", "健身" },
			{ "其他", "酒店", "美容美发" } };
	static final String[][] GROUPS = { { "酒店", "经济型酒店", "星级酒店" }, { "美容美发", "美发", "美容" } };

	/**
	 * The shops: id, city, region, type, small type, name, discount rate, price (hotels: room
	 * class:list price:price, ...), times the discount was got, address, phone.
	 */
	static final String[][] SHOPS = {
			{ "1", "北京", "朝阳区", "餐饮", "中餐", "京味轩", "8.5", "人均80元", "36", "朝阳区建国路88号", "01065001001" },
			{ "2", "北京", "朝阳区", "餐饮", "中餐", "湘里人家", "8.8", "人均60元", "52", "朝阳区光华路12号", "01065001002" },
			{ "3", "北京", "朝阳区", "餐饮", "中餐", "蜀香园", "7.5", "人均70元", "18", "朝阳区三里屯路5号", "01065001003" },
			{ "4", "北京", "朝阳区", "餐饮", "中餐", "粤味小馆", "9.0", "人均90元", "41", "朝阳区东三环中路7号", "01065001004" },
			{ "5", "北京", "朝阳区", "餐饮", "中餐", "东北饺子馆", "8.0", "人均40元", "27", "朝阳区朝外大街20号", "01065001005" },
			{ "6", "北京", "朝阳区", "餐饮", "中餐", "江南春", "9.5", "人均100元", "9", "朝阳区亮马桥路3号", "01065001006" },
			{ "7", "北京", "朝阳区", "餐饮", "中餐", "老北京炸酱面", "8.2", "人均30元", "63", "朝阳区团结湖路9号", "01065001007" },
			{ "8", "北京", "海淀区", "餐饮", "中餐", "清华园餐厅", "8.6", "人均50元", "22", "海淀区中关村大街15号", "01062001008" },
			{ "9", "北京", "海淀区", "餐饮", "中餐", "五道口小厨", "9.2", "人均45元", "14", "海淀区成府路28号", "01062001009" },
			{ "10", "北京", "朝阳区", "餐饮", "西餐", "蓝色港湾牛排", "8.8", "人均150元", "11", "朝阳区朝阳公园路6号", "01065001010" },
			{ "11", "北京", "朝阳区", "娱乐", "KTV", "欢唱KTV", "6.8", "每小时88元", "30", "朝阳区工体北路4号", "01065001011" },
			{ "12", "北京", "朝阳区", "酒店", "经济型酒店", "如家快捷酒店", "7.0", "标准间:228:168,大床房:258:188", "25",
					"朝阳区劲松路2号", "01065001012" },
			{ "13", "北京", "朝阳区", "酒店", "经济型酒店", "汉庭酒店", "7.5", "标准间:238:178", "19", "朝阳区双井桥东8号", "01065001013" },
			{ "14", "上海", "浦东新区", "餐饮", "中餐", "本帮菜馆", "8.5", "人均90元", "33", "浦东新区世纪大道100号", "02158001014" },
			{ "15", "上海", "浦东新区", "餐饮", "中餐", "小南国", "8.8", "人均120元", "21", "浦东新区陆家嘴环路8号", "02158001015" } };

	/** Comments: shop id, name, date, text. */
	static final String[][] COMMENTS = { { "1", "小王", "2011-07-01", "烤鸭很地道，服务热情。" }, { "1", "lily", "2011-07-03", "环境不错，价格实惠。" },
			{ "1", "老张", "2011-07-05", "凭短信打了八五折。" }, { "1", "吃货", "2011-07-08", "炸酱面好吃。" },
			{ "1", "阿明", "2011-07-10", "周末人多要排队。" }, { "1", "小李", "2011-07-12", "菜量足。" },
			{ "1", "路人甲", "2011-07-15", "还会再来。" }, { "2", "辣妹子", "2011-07-02", "够辣，够味！" } };

	/** A discount the stand-in granted to a user. */
	static class Order {
		long id, time;
		String uid, shop, city, rate, msg;
	}

	/** Set by a test's own call: discounts granted while set are dated that many days back. */
	public static int daysBack;

	private final StubServer s;
	private final int[] calls = new int[SHOPS.length];
	private final List<Order> orders = new ArrayList<Order>();
	private long nextOrder = 1;

	DiscountModule(StubServer s) {
		this.s = s;
		for (int i = 0; i < SHOPS.length; i++) {
			calls[i] = Integer.parseInt(SHOPS[i][8]);
		}
	}

	@Override
	public String answer(Call c) throws Exception {
		if (!"zenrodor".equals(c.server) || !"/discount.php".equals(c.path)) {
			return null;
		}
		String a = c.action == null ? "" : c.action;
		if ("getDiscountInit".equals(a)) {
			return init();
		}
		if ("getDiscountList".equals(a)) {
			StringBuilder sb = new StringBuilder();
			for (String[] t : TYPES) {
				StringBuilder smalls = new StringBuilder();
				for (int i = 1; i < t.length; i++) {
					smalls.append(el("small_type", t[i]));
				}
				sb.append(el("types", raw(el("type", t[0]) + smalls)));
			}
			return reply(0, sb.toString());
		}
		if ("getProvinceList".equals(a)) {
			StringBuilder sb = new StringBuilder();
			for (String[] p : PROVINCES) {
				sb.append(el("province_name", p[0]));
			}
			return reply(0, sb.toString());
		}
		if ("getCitiesByProvince".equals(a)) {
			return reply(0, list("city_name", find(PROVINCES, c.get("province"))));
		}
		if ("getHotCities".equals(a)) {
			StringBuilder sb = new StringBuilder();
			for (String city : HOT_CITIES) {
				sb.append(el("city", city));
			}
			return reply(0, sb.toString());
		}
		if ("getRegionsByCity".equals(a)) {
			return reply(0, list("region", find(REGIONS, c.get("city"))));
		}
		if ("getSmalltypesByType".equals(a)) {
			String[] smalls = find(GROUPS, c.get("type"));
			return reply(0, list("small", smalls != null ? smalls : find(TYPES, c.get("type"))));
		}
		if ("getShopList".equals(a)) {
			return shopList(c);
		}
		if ("getShopDetail".equals(a)) {
			int i = shop(c);
			return i < 0 ? reply(1, "") : reply(0, detail(i));
		}
		if ("getShopComment".equals(a)) {
			return comments(c);
		}
		if ("getDiscountBySms".equals(a) || "getDiscountByPhone".equals(a)) {
			return grant(c, "getDiscountByPhone".equals(a));
		}
		if ("getMyDiscountList".equals(a)) {
			StringBuilder sb = new StringBuilder();
			synchronized (orders) {
				for (int i = orders.size() - 1; i >= 0; i--) {
					Order o = orders.get(i);
					if (o.uid.equals(c.get("user_id"))) {
						sb.append(el("order_info", raw(el("order_id", o.id, "return_shop_name", o.shop, "city", o.city,
								"return_msg", o.msg, "return_time", o.time / 1000, "return_discountrate", o.rate))));
					}
				}
			}
			return reply(0, sb.toString());
		}
		if ("resetMyDiscount".equals(a)) {
			return reset(c);
		}
		return null;
	}

	/** The reply envelope the discount parsers read. */
	private static String reply(int code, String data) throws Exception {
		return xml(el("req_id", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "response_code", code,
				"response_msg", code == 0 ? "成功" : "失败", "response_data", raw(data), "sign", StubServer.md5(data)));
	}

	/** The row of table whose first entry is key, without the key; null when there is none. */
	private static String[] find(String[][] table, String key) {
		for (String[] row : table) {
			if (row[0].equals(key)) {
				String[] rest = new String[row.length - 1];
				System.arraycopy(row, 1, rest, 0, rest.length);
				return rest;
			}
		}
		return null;
	}

	private static String list(String tag, String[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; values != null && i < values.length; i++) {
			sb.append(el(tag, values[i]));
		}
		return sb.toString();
	}

	/** The shop the call names by shopid, which is unique; -1 when there is none. */
	private static int shop(Call c) {
		for (int i = 0; i < SHOPS.length; i++) {
			if (SHOPS[i][0].equals(c.get("shopid"))) {
				return i;
			}
		}
		return -1;
	}

	private String calls(int i) {
		synchronized (calls) {
			return "已获取" + calls[i] + "次";
		}
	}

	/** Image adverts: the two shops got most often; recommendations: the next three. */
	private String init() throws Exception {
		List<Integer> byCalls = sorted("call desc");
		StringBuilder ads = new StringBuilder();
		StringBuilder recommends = new StringBuilder();
		for (int k = 0; k < 5; k++) {
			String[] p = SHOPS[byCalls.get(k)];
			String at = el("recommand_city", p[1], "recommand_shopid", p[0], "type_id", p[3], "subtype_id", p[4]);
			if (k < 2) {
				ads.append(el("ticket_adv", raw(el("adv_link", "http://127.0.0.1:" + StubServer.PORT + "/discount/ad" + p[0] + ".png",
						"adv_num", k + 1) + at)));
			} else {
				recommends.append(el("recommand", raw(el("recommand_id", k - 1, "recommand_name", p[5] + " " + p[6] + "折") + at)));
			}
		}
		return reply(0, el("transcode", "getDiscountInit", "businessid", "ticket_advs", "name", "图片广告") + ads
				+ el("businessid", "discount", "name", "推荐商家") + recommends);
	}

	/** Shop indexes in the order asked for: "DiscountRate asc" or "call desc". */
	private List<Integer> sorted(String orderby) {
		final boolean byRate = orderby.startsWith("DiscountRate");
		final int sign = orderby.endsWith("desc") ? -1 : 1;
		final int[] count;
		synchronized (calls) {
			count = calls.clone();
		}
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; i < SHOPS.length; i++) {
			l.add(i);
		}
		Collections.sort(l, new Comparator<Integer>() {
			public int compare(Integer x, Integer y) {
				int r = byRate ? Double.compare(Double.parseDouble(SHOPS[x][6]), Double.parseDouble(SHOPS[y][6]))
						: count[x] - count[y];
				return sign * r;
			}
		});
		return l;
	}

	/** One page of the shops of the city that match the region, type and small type sent (when sent). */
	private String shopList(Call c) throws Exception {
		int page = Integer.parseInt(c.get("pagenumber"));
		int size = Integer.parseInt(c.get("pagesize"));
		List<Integer> match = new ArrayList<Integer>();
		for (int i : sorted(c.get("orderby"))) {
			String[] p = SHOPS[i];
			if (p[1].equals(c.get("city")) && matches(c.get("region"), p[2]) && matches(c.get("type"), p[3])
					&& matches(c.get("smalltype"), p[4])) {
				match.add(i);
			}
		}
		StringBuilder sb = new StringBuilder();
		boolean hotels = false;
		for (int k = (page - 1) * size; k >= 0 && k < page * size && k < match.size(); k++) {
			String[] p = SHOPS[match.get(k)];
			String prices = "";
			if (p[7].indexOf(':') > 0) {
				hotels = true;
				StringBuilder pr = new StringBuilder();
				for (String room : p[7].split(",")) {
					String[] r = room.split(":");
					pr.append(el("price", r[0] + r[2] + "元"));
				}
				prices = el("prices", raw(pr.toString()));
			} else {
				prices = el("price", p[7]);
			}
			sb.append(el("shop_list", raw(el("shopid", p[0], "type", p[3], "shop_name", p[5], "mobile", p[10], "discount", p[6] + "折")
					+ prices + el("call", calls(match.get(k)), "address", p[9], "image", "http://127.0.0.1:" + StubServer.PORT
							+ "/discount/shop" + p[0] + ".png"))));
		}
		// the hotel form of the list is told by its wrapper
		return reply(0, hotels ? el("discounts", raw(sb.toString())) : sb.toString());
	}

	private static boolean matches(String sent, String value) {
		return sent.length() == 0 || sent.equals(value);
	}

	private String detail(int i) {
		String[] p = SHOPS[i];
		String head = el("id", p[0], "mobile", p[10], "shop_name", p[5]);
		if (p[7].indexOf(':') > 0) {
			StringBuilder prices = new StringBuilder();
			for (String room : p[7].split(",")) {
				String[] r = room.split(":");
				prices.append(el("price", raw(el("original", r[0], "new_price", r[2] + "元（原价" + r[1] + "元）", "discount",
						String.format("%.1f折", Double.parseDouble(r[2]) * 10 / Double.parseDouble(r[1]))))));
			}
			return head + prices + el("trait", "特色：" + p[4], "call", calls(i), "address", "地址：" + p[9], "traffic",
					"交通：" + p[2] + "地铁站步行5分钟", "condition", "入住时间：14:00以后", "introduction", p[5] + "位于" + p[1] + p[2] + "。");
		}
		return head + el("discount", p[6] + "折", "price", p[7], "call", calls(i), "trait", "特色：" + p[4], "address",
				"地址：" + p[9], "bus", "公交：" + p[2] + "站下车", "hours", "营业时间：10:00-22:00", "introduction",
				p[5] + "位于" + p[1] + p[2] + "。");
	}

	/** One page of a shop's comments, newest first. */
	private String comments(Call c) throws Exception {
		int page = Integer.parseInt(c.get("pagenumber"));
		int size = Integer.parseInt(c.get("pagesize"));
		List<String[]> all = new ArrayList<String[]>();
		if (shop(c) >= 0) {
			for (int i = COMMENTS.length - 1; i >= 0; i--) {
				if (COMMENTS[i][0].equals(c.get("shopid"))) {
					all.add(COMMENTS[i]);
				}
			}
		}
		StringBuilder sb = new StringBuilder(el("shopid", c.get("shopid").length() == 0 ? "0" : c.get("shopid"), "count", all.size()));
		for (int k = (page - 1) * size; k >= 0 && k < page * size && k < all.size(); k++) {
			sb.append(el("appraise", raw(el("sname", all.get(k)[1], "date", all.get(k)[2], "content", all.get(k)[3]))));
		}
		return reply(0, sb.toString());
	}

	/** Grants the user a shop's discount, by SMS or by the shop calling back: the order is kept. */
	private String grant(Call c, boolean byPhone) throws Exception {
		Account u = s.user(c);
		int i = shop(c);
		String phone = c.get("phone");
		int code = u == null ? 1 : i < 0 ? 2 : phone.length() == 0 ? 3 : 0;
		String msg = "";
		if (code == 0) {
			String[] p = SHOPS[i];
			msg = byPhone ? p[5] + "将致电" + phone + "，为您预订" + p[6] + "折优惠。"
					: "【E点生活】凭此短信到" + p[5] + "（" + p[9] + "）消费享" + p[6] + "折优惠，电话" + p[10] + "。";
			Order o = new Order();
			o.uid = u.uid;
			o.shop = p[5];
			o.city = p[1];
			o.rate = p[6] + "折";
			o.msg = msg;
			o.time = now();
			synchronized (orders) {
				o.id = nextOrder++;
				orders.add(o);
			}
			synchronized (calls) {
				calls[i]++;
			}
		}
		return xml(el("req_id", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "returncode", code,
				"response_msg", code == 0 ? "成功" : "失败", "response_data", msg));
	}

	private static long now() {
		return System.currentTimeMillis() - daysBack * 24L * 3600 * 1000;
	}

	/** reget 0 deletes one of the user's orders, 1 gets it again (dated now). */
	private String reset(Call c) throws Exception {
		synchronized (orders) {
			for (Order o : orders) {
				if (String.valueOf(o.id).equals(c.get("order_id")) && o.uid.equals(c.get("user_id"))) {
					if ("0".equals(c.get("reget"))) {
						orders.remove(o);
					} else {
						o.time = now();
					}
					return reply(0, "");
				}
			}
		}
		return reply(1, "");
	}
}
