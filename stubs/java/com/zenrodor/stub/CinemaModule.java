/*
 * Stand-in server part: cinema.php (cinema tickets). See StubServer.
 */
package com.zenrodor.stub;

import static com.zenrodor.stub.StubServer.el;
import static com.zenrodor.stub.StubServer.raw;
import static com.zenrodor.stub.StubServer.xml;

import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CinemaModule implements StubServer.Module {

	static final String[] CITIES = { "北京", "上海", "广州" };

	/** Movies: id, name, director, actors, country, tags, story, the cities showing it. */
	static final String[][] MOVIES = {
			{ "1", "春天的约定", "李明", "王芳/张伟", "中国", "剧情/爱情", "一对年轻人在春天许下约定，多年后重逢。", "北京 广州" },
			{ "2", "星河远航", "陈强", "刘洋/赵敏", "中国", "科幻/冒险", "宇航员驾驶飞船穿越星河，寻找新的家园。", "北京 上海" },
			{ "3", "老街故事", "周平", "孙丽/吴刚", "中国香港", "剧情", "老街上几户人家几十年的悲欢离合。", "北京 上海" },
			{ "4", "追风少年", "黄涛", "林峰", "中国台湾", "运动/青春", "少年骑手追逐梦想，参加环岛自行车赛。", "上海 广州" } };

	/** Cinemas: id, city, name, district, phone, address, route, about, buyable, seatable, ticket price. */
	static final String[][] CINEMAS = {
			{ "101", "北京", "长安影城", "东城区", "010-65550101", "东城区长安街1号", "地铁1号线王府井站", "六个影厅，数字放映。", "1", "0", "35" },
			{ "102", "北京", "星光影院", "海淀区", "010-62550102", "海淀区中关村大街12号", "地铁4号线中关村站", "大型商场内的影院。", "1", "0", "40" },
			{ "103", "北京", "红星剧场", "东城区", "010-65550103", "东城区东四北大街8号", "公交106路东四站", "老剧场，只售现场票。", "0", "0", "30" },
			{ "201", "上海", "外滩影城", "黄浦区", "021-63550201", "黄浦区中山东一路3号", "地铁2号线南京东路站", "江边的影城。", "1", "0", "45" },
			{ "202", "上海", "浦东影院", "浦东新区", "021-58550202", "浦东新区世纪大道100号", "地铁2号线陆家嘴站", "IMAX 影厅。", "1", "0", "38" },
			{ "301", "广州", "珠江影城", "天河区", "020-38550301", "天河区天河路208号", "地铁3号线体育西路站", "城中心的影城。", "1", "0", "30" } };

	/** Showtimes: cinema id, movie id, day (0 today, 1 tomorrow), times. */
	static final String[][] SHOWS = {
			{ "101", "1", "0", "10:00|13:30|16:00|19:30" }, { "101", "1", "1", "11:00|14:00" },
			{ "101", "2", "0", "12:00|18:00" }, { "101", "3", "1", "20:00" },
			{ "102", "1", "0", "09:30|15:00|21:00" }, { "102", "2", "0", "10:30|17:30" }, { "102", "2", "1", "10:30|17:30" },
			{ "103", "3", "0", "14:00|19:00" },
			{ "201", "2", "0", "13:00|19:00" }, { "201", "4", "1", "15:00" },
			{ "202", "3", "0", "16:30" }, { "202", "4", "0", "18:30|21:30" },
			{ "301", "1", "0", "19:00" }, { "301", "4", "1", "20:30" } };

	/** The pay types offered for an order paid another way (codes PayOther knows). */
	static final String[][] PAY_TYPES = { { "chinabank", "网银/信用卡支付", "支持各大银行借记卡、信用卡" },
			{ "alipayvoice", "支付宝语音支付", "接听支付宝来电完成支付" }, { "card", "充值卡支付", "移动、联通、电信充值卡" },
			{ "yilian", "易联支付", "银行卡语音支付" } };

	/** An order: paid from the balance at once, or waiting for another way of paying. */
	public static class Order {
		public String id, uid, phone;
		public long cinemaId;
		public int count, money;
		public boolean paid;
	}

	public final List<Order> orders = new ArrayList<Order>();
	private int nextOrder = 5001;

	private final StubServer s;

	CinemaModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		if (!"zenrodor".equals(c.server) || !c.path.endsWith("/cinema.php")) {
			return null;
		}
		String a = c.action == null ? "" : c.action;
		if ("getCityList".equals(a)) {
			StringBuilder sb = new StringBuilder();
			for (String city : CITIES) {
				sb.append(el("city_name", city));
			}
			return list(el("city_list", raw(sb.toString())));
		}
		if ("getMovieListByCity".equals(a)) {
			StringBuilder sb = new StringBuilder();
			for (String[] m : MOVIES) {
				if ((" " + m[7] + " ").contains(" " + c.get("city_name") + " ")) {
					sb.append(el("movie_info", raw(el("movie_id", m[0], "name", m[1], "director", m[2], "actor", m[3],
							"detail", m[6], "country", m[4], "tags", m[5], "images", picture("movie", m[0])))));
				}
			}
			return list(sb.toString());
		}
		if ("getCinemaListByCity".equals(a)) {
			StringBuilder sb = new StringBuilder();
			for (String[] k : CINEMAS) {
				if (k[1].equals(c.get("city_name"))) {
					sb.append(el("cinema_info", raw(el("cinema_id", k[0], "name", k[2], "district", k[3], "phone", k[4],
							"address", k[5], "route", k[6], "detail", k[7], "cinema_images", picture("cinema", k[0]),
							"buyable", k[8], "seatable", k[9], "ticket_price", k[10]))));
				}
			}
			return list(sb.toString());
		}
		if ("getMovieDateByCityName".equals(a)) {
			// the cinemas of the city showing the movie on the day sent
			int day = day(c.get("date"));
			StringBuilder sb = new StringBuilder();
			for (String[] k : CINEMAS) {
				String times = times(k[0], c.get("movie_id"), day);
				if (k[1].equals(c.get("city_name")) && times != null) {
					sb.append(el("movie_date_info", raw(el("cinema_id", k[0], "cinema_name", k[2], "movie_date", times))));
				}
			}
			return list(sb.toString());
		}
		if ("getMovieDateByCinemaId".equals(a)) {
			// the cinema's movies today, then tomorrow, each section behind its marker
			StringBuilder sb = new StringBuilder();
			for (int day = 0; day < 2; day++) {
				StringBuilder section = new StringBuilder();
				for (String[] m : MOVIES) {
					String times = times(c.get("cinema_id"), m[0], day);
					if (times != null) {
						section.append(el("movie_date_info", raw(el("movie_id", m[0], "movie_name", m[1], "movie_date", times))));
					}
				}
				sb.append(el(day == 0 ? "mowieDateToday" : "mowieDateMorn", raw(section.toString())));
			}
			return list(sb.toString());
		}
		if ("pardCinemaAccountPay".equals(a) || "getPardCinemaPayId".equals(a)) {
			return pay(c, "pardCinemaAccountPay".equals(a));
		}
		return null;
	}

	/**
	 * An order for the tickets sent: priced from the cinema held. Paid from the balance, it charges
	 * the user and is recorded as paid (refused when the balance is short); otherwise it is recorded
	 * unpaid and answered with the pay types.
	 */
	private String pay(Call c, boolean balance) {
		Account u = s.user(c);
		String[] k = cinema(c.get("cinema_id"));
		int count = Integer.parseInt(c.get("ticket_count"));
		if (u == null) {
			return xml(el("returncode", 1, "transcode", ""));
		}
		if (k == null || !"1".equals(k[8]) || count < 1) {
			return xml(el("returncode", 3, "transcode", ""));
		}
		int money = Integer.parseInt(k[10]) * count;
		synchronized (s) {
			if (balance && u.balance < money) {
				return xml(el("returncode", 2, "transcode", ""));
			}
			Order o = new Order();
			o.id = String.valueOf(nextOrder++);
			o.uid = u.uid;
			o.phone = c.get("phone");
			o.cinemaId = Long.parseLong(k[0]);
			o.count = count;
			o.money = money;
			o.paid = balance;
			if (balance) {
				u.balance -= money;
			}
			orders.add(o);
			if (balance) {
				return xml(el("returncode", 0, "transcode", "CN" + o.id, "cinema_id", k[0], "date",
						new SimpleDateFormat("yyyyMMdd").format(new Date())));
			}
			StringBuilder types = new StringBuilder();
			for (String[] t : PAY_TYPES) {
				types.append(el("paytype_info", raw(el("paytype_code", t[0], "paytype_name", t[1], "paytype_desc", t[2]))));
			}
			return xml(el("returncode", 0, "transcode", "CN" + o.id, "order_id", o.id, "order_money", money, "order_type",
					"cinema") + types);
		}
	}

	/** A list reply in the cinema envelope. */
	private static String list(String data) {
		return xml(el("req_id", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "response_code", 0,
				"response_msg", "成功", "response_data", raw(data)));
	}

	private static String[] cinema(String id) {
		for (String[] k : CINEMAS) {
			if (k[0].equals(id)) {
				return k;
			}
		}
		return null;
	}

	/** The showtimes of a movie at a cinema on a day, or null. */
	private static String times(String cinemaId, String movieId, int day) {
		for (String[] sh : SHOWS) {
			if (sh[0].equals(cinemaId) && sh[1].equals(movieId) && sh[2].equals(String.valueOf(day))) {
				return sh[3];
			}
		}
		return null;
	}

	/** 0 for today, 1 for tomorrow, -1 for any other yyyy-MM-dd date. */
	private static int day(String date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		long now = System.currentTimeMillis();
		if (f.format(new Date(now)).equals(date)) {
			return 0;
		}
		return f.format(new Date(now + 24L * 3600 * 1000)).equals(date) ? 1 : -1;
	}

	private static String picture(String kind, String id) {
		return "http://127.0.0.1:" + StubServer.PORT + "/cinema/" + kind + "/" + id + ".png";
	}
}
