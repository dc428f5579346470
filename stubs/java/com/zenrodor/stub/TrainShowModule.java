/*
 * Stand-in server part: train timetables and show tickets. See StubServer.
 * Trains: a small set of stations (each in a city) and trains with their stops; the hot cities
 * are the cities of those stations, a search between two cities lists the trains that stop in
 * the first and later in the second, and a train number gives that train's stops. Shows: a small
 * set per city code and type ("tuijian" lists a city's recommended ones), a page at a time, with
 * their details and reviews. Ticket orders are kept per user here: paid from the balance (booked
 * in the account as 演出票, type 19) or left waiting for another way of payment. The mailing
 * types are the shop's (MallModule answers get_mailing_type).
 */
package com.zenrodor.stub;

import static com.zenrodor.stub.StubServer.el;
import static com.zenrodor.stub.StubServer.raw;
import static com.zenrodor.stub.StubServer.xml;

import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Address;
import com.zenrodor.stub.StubServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TrainShowModule implements StubServer.Module {

	static final String PIC = "http://127.0.0.1:" + StubServer.PORT + "/pic/show/";

	/** Stations {name, city}. */
	static final String[][] STATIONS = { { "北京", "北京" }, { "北京南", "北京" }, { "天津", "天津" }, { "天津南", "天津" },
			{ "济南", "济南" }, { "济南西", "济南" }, { "徐州", "徐州" }, { "南京", "南京" }, { "南京南", "南京" },
			{ "上海", "上海" }, { "上海虹桥", "上海" }, { "长沙南", "长沙" }, { "武汉", "武汉" }, { "广州南", "广州" } };

	/** Trains {code, type} and their stops {station, arrival, departure}, in route order. */
	static final Object[][] TRAINS = {
			{ "G101", "高速动车", new String[][] { { "北京南", "", "07:00" }, { "天津南", "07:33", "07:35" },
					{ "济南西", "08:48", "08:50" }, { "南京南", "10:50", "10:52" }, { "上海虹桥", "12:05", "" } } },
			{ "D321", "动车组", new String[][] { { "北京", "", "21:20" }, { "天津", "22:02", "22:05" },
					{ "南京", "05:12", "05:16" }, { "上海", "07:22", "" } } },
			{ "1461", "普快", new String[][] { { "北京", "", "11:45" }, { "天津", "13:10", "13:16" }, { "济南", "17:20", "17:32" },
					{ "徐州", "22:38", "22:50" }, { "南京", "03:30", "03:40" }, { "上海", "09:05", "" } } },
			{ "T110", "特快", new String[][] { { "上海", "", "18:00" }, { "南京", "20:35", "20:43" }, { "济南", "03:10", "03:18" },
					{ "北京", "08:20", "" } } },
			{ "G1002", "高速动车", new String[][] { { "广州南", "", "08:00" }, { "长沙南", "10:20", "10:23" },
					{ "武汉", "11:58", "" } } } };

	/** A show: its city code, type, whether the city recommends it, times and a price group per time. */
	static class Show {
		int id;
		String city, type, name, venue, from = "E点生活票务", brief, detail;
		boolean recommended;
		String[] times;
		String[][] seats;
		int[][] prices;
	}

	/** Show types; the catalog id is the place in this list, from 1. */
	static final String[] TYPES = { "huaju", "yanchanghui", "xiangsheng", "tiyu" };
	/** Shows per page when the app sends no limit. */
	static final int PAGE = 5;

	private final StubServer s;
	private final Map<Integer, Show> shows = new LinkedHashMap<Integer, Show>();
	/** Reviews per show: {review id, user id, text, time}. */
	private final Map<Integer, List<String[]>> reviews = new HashMap<Integer, List<String[]>>();
	/** Ticket orders per user id: {order id, show id, time, number, amount, mail id, status 1 paid / 2 waiting}. */
	private final Map<String, List<String[]>> orders = new HashMap<String, List<String[]>>();
	private int nextId = 7000;

	TrainShowModule(StubServer s) {
		this.s = s;
		String[] drama = { "茶馆", "雷雨", "恋爱的犀牛", "暗恋桃花源", "哈姆雷特", "窝头会馆", "天下第一楼" };
		for (int i = 0; i < drama.length; i++) {
			show(301 + i, "010", "huaju", i == 0, "话剧《" + drama[i] + "》", "首都剧场", new String[] { "2011-06-1" + i + " 19:30",
					"2011-06-2" + i + " 14:00" }, new String[][] { { "180(楼上)", "280(楼下)", "480(贵宾)" }, { "180(楼上)", "280(楼下)" } },
					new int[][] { { 180, 280, 480 }, { 180, 280 } });
		}
		show(308, "010", "yanchanghui", true, "群星演唱会", "工人体育馆", new String[] { "2011-07-02 19:30" },
				new String[][] { { "380(A区)", "580(B区)", "880(内场)" } }, new int[][] { { 380, 580, 880 } });
		show(309, "010", "xiangsheng", true, "相声专场", "天桥剧场", new String[] { "2011-06-18 19:30" },
				new String[][] { { "100(普通)", "200(前排)" } }, new int[][] { { 100, 200 } });
		show(310, "010", "tiyu", false, "足球联赛 北京—上海", "工人体育场", new String[] { "2011-06-25 19:35" },
				new String[][] { { "60(看台)", "120(贵宾)" } }, new int[][] { { 60, 120 } });
		show(311, "021", "huaju", true, "话剧《长恨歌》", "上海大剧院", new String[] { "2011-06-12 19:15" },
				new String[][] { { "150(二楼)", "300(一楼)" } }, new int[][] { { 150, 300 } });
		show(312, "021", "yanchanghui", false, "交响音乐会", "东方艺术中心", new String[] { "2011-06-19 19:15" },
				new String[][] { { "200(普通)", "500(贵宾)" } }, new int[][] { { 200, 500 } });
		review(301, "1001", "演员功底深厚，一票难求。");
		review(301, "1002", "第三幕最精彩。");
		review(301, "1003", "剧场音效好，座位舒服。");
	}

	private void show(int id, String city, String type, boolean recommended, String name, String venue, String[] times,
			String[][] seats, int[][] prices) {
		Show w = new Show();
		w.id = id;
		w.city = city;
		w.type = type;
		w.recommended = recommended;
		w.name = name;
		w.venue = venue;
		w.times = times;
		w.seats = seats;
		w.prices = prices;
		w.brief = name + "，" + venue + "上演。";
		w.detail = "每单限购5张，门票以快递送达，演出前三天停止配送。";
		shows.put(id, w);
	}

	private void review(int showId, String userId, String text) {
		if (!reviews.containsKey(showId)) {
			reviews.put(showId, new ArrayList<String[]>());
		}
		reviews.get(showId).add(new String[] { String.valueOf(nextId++), userId, text, "2011-05-20" });
	}

	@Override
	public synchronized String answer(Call c) throws Exception {
		String a = c.action == null ? "" : c.action;
		if ("ZENRODOR_GET_TRAIN_BY_STATION".equals(c.key) && "popular_cities_list".equals(a)) {
			StringBuilder sb = new StringBuilder();
			List<String> seen = new ArrayList<String>();
			for (String[] st : STATIONS) {
				if (!seen.contains(st[1])) {
					seen.add(st[1]);
					sb.append(el("city", raw(el("city_name", st[1]))));
				}
			}
			return xml(el("returncode", 0, "cities", raw(sb.toString())));
		}
		if ("ZENRODOR_GET_TRAIN_BY_STATION".equals(c.key) && "get_trainline_by_station".equals(a)) {
			if (!date(c.get("date"))) {
				return xml(el("returncode", 1, "trainlines", ""));
			}
			StringBuilder sb = new StringBuilder();
			for (Object[] t : TRAINS) {
				String[][] stops = (String[][]) t[2];
				int from = -1;
				for (int i = 0; i < stops.length; i++) {
					if (from < 0 && i < stops.length - 1 && city(stops[i][0]).equals(c.get("begin_station"))) {
						from = i;
					} else if (from >= 0 && city(stops[i][0]).equals(c.get("end_station"))) {
						sb.append(el("trainline", raw(el("train_code", t[0], "start_station", stops[from][0], "end_station",
								stops[i][0], "start_time", stops[from][2], "end_time", stops[i][1], "times",
								hours(elapsed(stops)[i][0] - elapsed(stops)[from][1]), "b_station", stops[0][0], "e_station",
								stops[stops.length - 1][0], "type", t[1]))));
						break;
					}
				}
			}
			return xml(el("returncode", 0, "trainlines", raw(sb.toString())));
		}
		if ("ZENRODOR_GET_TRAIN_BY_TRAIN".equals(c.key) && "get_trainline_by_train".equals(a)) {
			if (!date(c.get("date"))) {
				return xml(el("returncode", 1, "trainline", ""));
			}
			StringBuilder sb = new StringBuilder();
			for (Object[] t : TRAINS) {
				if (((String) t[0]).equalsIgnoreCase(c.get("train_code").trim())) {
					String[][] stops = (String[][]) t[2];
					for (int i = 0; i < stops.length; i++) {
						sb.append(el("trainstation", raw(el("train_code", t[0], "station", stops[i][0], "start_time",
								stops[i][2], "end_time", stops[i][1], "times", hours(elapsed(stops)[i][0])))));
					}
				}
			}
			return xml(el("returncode", 0, "trainline", raw(sb.toString())));
		}
		if ("ZENRODOR_PERFORMANCE_INFO".equals(c.key) && "get_ticket_by_type".equals(a)) {
			List<Show> found = new ArrayList<Show>();
			for (Show w : shows.values()) {
				if (w.city.equals(c.get("city")) && (w.type.equals(c.get("type")) || "tuijian".equals(c.get("type")) && w.recommended)) {
					found.add(w);
				}
			}
			int limit = Math.max(1, num(c.get("limit"), PAGE)), page = num(c.get("page"), 1);
			StringBuilder sb = new StringBuilder();
			for (int i = Math.max(0, (page - 1) * limit); i < found.size() && i < page * limit; i++) {
				sb.append(el("ticket", raw(fields(found.get(i)))));
			}
			return xml(el("returncode", 0, "count", found.size(), "limit", limit, "page", page, "pages",
					(found.size() + limit - 1) / limit, "tickets", raw(sb.toString())));
		}
		if ("ZENRODOR_PERFORMANCE_INFO".equals(c.key) && "get_ticket_by_goods_id".equals(a)) {
			Show w = shows.get(num(c.get("goodsid"), 0));
			return w == null ? xml(el("returncode", 1)) : xml(el("returncode", 0) + fields(w) + el("count", 1));
		}
		if ("ZENRODOR_USER_COMMENT".equals(c.key) && "get_goods_comment_list".equals(a)) {
			if (!shows.containsKey(num(c.get("goods_id"), 0))) {
				return null; // the shop's goods
			}
			List<String[]> all = reviews.get(num(c.get("goods_id"), 0));
			all = all == null ? new ArrayList<String[]>() : all;
			int limit = Math.max(1, num(c.get("limit"), PAGE)), page = num(c.get("page"), 1);
			StringBuilder sb = new StringBuilder();
			for (int i = Math.max(0, (page - 1) * limit); i < all.size() && i < page * limit; i++) {
				String[] r = all.get(i);
				sb.append(el("comment", raw(el("cm_id", r[0], "goods_id", c.get("goods_id"), "user_id", r[1], "cm_content", r[2],
						"time", r[3]))));
			}
			return xml(el("returncode", 0, "comments", raw(el("count", all.size(), "limit", limit, "page", page, "pages",
					Math.max(1, (all.size() + limit - 1) / limit)) + sb)));
		}
		boolean balance = "ZENRODOR_PERFORMANCE_INFO".equals(c.key) && "account_ticketpay".equals(a);
		if (balance || "ZENRODOR_TICKETCARORDER_URL".equals(c.key) && "ticket_order".equals(a)) {
			return order(c, balance);
		}
		return null;
	}

	/**
	 * A ticket order. The money sent is the tickets' price (one of the chosen time's prices times
	 * the number, 1 to 5); the mailing fee comes on top. Shows carry no voucher allowance (neither
	 * the list nor the detail has one), so is_daijinquan takes nothing off.
	 */
	private String order(Call c, boolean balance) {
		Account u = s.user(c);
		if (u == null) {
			return xml(el("returncode", -105));
		}
		Show w = shows.get(num(c.get("goods_id"), 0));
		int time = w == null ? -1 : Arrays.asList(w.times).indexOf(c.get("ticket_time"));
		int n = num(c.get("goods_number"), 0);
		double money = Double.NaN, fee = Double.NaN;
		try {
			money = Double.parseDouble(c.get("money"));
		} catch (NumberFormatException e) {
		}
		boolean priced = false;
		for (int i = 0; time >= 0 && i < w.prices[time].length; i++) {
			priced |= Math.abs(w.prices[time][i] * n - money) < 0.005;
		}
		for (String[] t : MallModule.MAIL_TYPES) {
			if ((t[0].equals(c.get("mail_type")) || t[1].equals(c.get("mail_type"))) && t[2].equals(c.get("mail_cost"))) {
				fee = Double.parseDouble(t[2]);
			}
		}
		boolean mailed = false;
		for (Address d : u.addresses) {
			mailed |= d.id.equals(c.get("mail_id"));
		}
		if (!priced || n < 1 || n > 5 || Double.isNaN(fee) || !mailed) {
			return xml(el("returncode", 1));
		}
		double total = money + fee;
		if (balance && u.balance < total - 0.005) {
			return xml(el("returncode", 2));
		}
		if (balance) {
			UserCentreModule.book(u, "19", 0, total, 0);
		}
		String id = String.valueOf(nextId++);
		if (!orders.containsKey(u.uid)) {
			orders.put(u.uid, new ArrayList<String[]>());
		}
		orders.get(u.uid).add(new String[] { id, String.valueOf(w.id), c.get("ticket_time"), String.valueOf(n), money(total),
				c.get("mail_id"), balance ? "1" : "2" });
		if (balance) {
			return xml(el("returncode", 0));
		}
		return xml(el("returncode", 0, "order_id", id, "order_money", money(total), "order_type", "ticket", "pay_mode",
				raw(el("paytype_info", raw(el("paytype_code", "chinabank", "paytype_name", "网银/信用卡支付", "paytype_desc",
						"银行卡在线支付")), "paytype_info", raw(el("paytype_code", "alipayvoice", "paytype_name", "支付宝语音支付",
						"paytype_desc", "支付宝来电，按语音提示支付")), "paytype_info", raw(el("paytype_code", "card",
						"paytype_name", "充值卡支付", "paytype_desc", "手机充值卡支付")), "paytype_info", raw(el("paytype_code",
						"yilian", "paytype_name", "易联支付", "paytype_desc", "易联语音支付"))))));
	}

	/** The goods fields of a show, as the list and the detail send them. */
	private static String fields(Show w) {
		StringBuilder seats = new StringBuilder(), prices = new StringBuilder();
		for (int i = 0; i < w.times.length; i++) {
			seats.append(i > 0 ? "#" : "").append(join(w.seats[i]));
			String[] p = new String[w.prices[i].length];
			for (int j = 0; j < p.length; j++) {
				p[j] = String.valueOf(w.prices[i][j]);
			}
			prices.append(i > 0 ? "#" : "").append(join(p));
		}
		return el("goods_id", w.id, "goods_name", w.name, "goods_catalogid", Arrays.asList(TYPES).indexOf(w.type) + 1, "goods_price", seats, "goods_from",
				w.from, "goods_price_pay", prices, "goods_smallpic", PIC + w.id + ".png", "goods_client_smallpic",
				PIC + w.id + "_m.png", "goods_pics", PIC + w.id + "_1.png," + PIC + w.id + "_2.png", "goods_brief", w.brief,
				"goods_desc", w.name, "goods_detail", w.detail, "ticket_time", join(w.times) + "|" + w.venue);
	}

	private static String join(String[] parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			sb.append(sb.length() > 0 ? "," : "").append(p);
		}
		return sb.toString();
	}

	private static String city(String station) {
		for (String[] st : STATIONS) {
			if (st[0].equals(station)) {
				return st[1];
			}
		}
		return "";
	}

	/** Minutes from the train's start to each stop's arrival [k][0] and departure [k][1]; days roll over. */
	private static int[][] elapsed(String[][] stops) {
		int[][] e = new int[stops.length][2];
		int total = 0, last = -1;
		for (int i = 0; i < stops.length; i++) {
			for (int j = 0; j < 2; j++) {
				String t = stops[i][j + 1];
				if (t.length() > 0) {
					int m = Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(3));
					total += last < 0 ? 0 : (m - last + 1440) % 1440;
					last = m;
				}
				e[i][j] = total;
			}
		}
		return e;
	}

	private static String hours(int minutes) {
		return String.format("%d:%02d", minutes / 60, minutes % 60);
	}

	/** The travel date as the app sends it: MM-dd, a real day. */
	private static boolean date(String mmdd) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			return mmdd.matches("\\d{2}-\\d{2}") && f.parse("2012-" + mmdd) != null;
		} catch (Exception e) {
			return false;
		}
	}

	private static String money(double d) {
		return String.format("%.2f", d);
	}

	private static int num(String v, int fallback) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return fallback;
		}
	}
}
