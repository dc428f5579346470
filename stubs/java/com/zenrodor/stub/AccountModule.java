/*
 * Stand-in server part: the start (version check, init, city mapping), the account
 * (register, login, password resend), the Home partners, the share text, complaints and the
 * service notice. See StubServer.
 */
package com.zenrodor.stub;

import static com.zenrodor.stub.StubServer.el;
import static com.zenrodor.stub.StubServer.raw;
import static com.zenrodor.stub.StubServer.xml;

import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AccountModule implements StubServer.Module {

	/**
	 * The Home tiles: one per module service type. The banners {type, name, id} open the other
	 * three, a group-buy offer, register, login and a deal page in the browser.
	 */
	static final String[][] TILES = { { "1", "商城" }, { "2", "团购" }, { "3", "彩票" }, { "4", "电影票" },
			{ "5", "游戏卡" }, { "6", "公益游戏" }, { "7", "演出票" }, { "8", "手机充值" }, { "9", "火车时刻" },
			{ "10", "机票" } };
	static final String[][] BANNERS = { { "12", "水电煤缴费", "" }, { "13", "账户充值", "" }, { "18", "摇一摇", "" },
			{ "2", "团购", "201" }, { "14", "注册", "" }, { "15", "登录", "" }, { "16", "活动", "" } };

	/** Partners on the Home partner page: name and site. */
	static final String[][] PARTNERS = { { "中国移动", "/partner/mobile" }, { "影院联盟", "/partner/cinema" },
			{ "游戏点卡", "/partner/gamecard" } };

	/** Service notices, newest last; the notice service shows the newest. */
	static final String[] NOTICES = { "E点生活客户端全新上线，彩票、电影票、充值缴费一站搞定！", "国庆期间充值享九五折优惠，详情请登录E点生活查看。" };

	/** The time of each user's last password resend: one per two minutes. */
	private final Map<String, Long> resent = new HashMap<String, Long>();
	/** Complaints and suggestions received: user name, type, text. */
	final List<String[]> advice = new ArrayList<String[]>();

	/** City mapping: the app's city name for each service, by the located city. */
	static final String[] CITIES = { "北京", "上海" };

	private final StubServer s;

	AccountModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		String a = c.action == null ? "" : c.action;
		if ("check_version".equals(a)) {
			String sent = c.get("version");
			boolean latest = sent.equals(s.latestVersion);
			return xml(el("returncode", 0, "current_version", sent, "is_new", latest ? 1 : 0, "new_version", s.latestVersion,
					"link", "http://127.0.0.1:" + StubServer.PORT + "/download", "update", s.forceUpdate ? 1 : 0));
		}
		if ("ZENRODOR_INIT_URL".equals(c.key)) {
			return init();
		}
		if ("city_map".equals(a)) {
			String city = c.get("city");
			boolean known = false;
			for (String k : CITIES) {
				known |= k.equals(city);
			}
			if (!known) {
				return xml(el("returncode", 0, "is_default", 1));
			}
			return xml(el("returncode", 0, "is_default", 0, "cinema_city", city, "train_city", city, "plane_city", city,
					"performance_city", city, "convenience_city", city, "groupbuy_city", city + ":" + (city.equals("北京") ? 2 : 3),
					"discount_city", city));
		}
		if ("register".equals(a) || "register_without_passwd".equals(a)) {
			String name = c.get("username");
			String phone = c.get("phone");
			// without a password: the last six digits of the phone the device read (is_default 1),
			// else one the server makes and would text to the phone
			String password = "register".equals(a) ? c.get("password") : "1".equals(c.get("is_default")) && phone.length() > 6
					? phone.substring(phone.length() - 6) : String.valueOf(100000 + Math.abs(name.hashCode()) % 900000);
			Account u = s.register(name, password, phone);
			if (u == null) {
				return xml(el("returncode", 1));
			}
			return user(u);
		}
		if ("login".equals(a)) {
			Account u = s.accounts.get(c.get("username"));
			if (u == null) {
				return xml(el("returncode", 1));
			}
			if (!u.password.equals(c.get("password"))) {
				return xml(el("returncode", 2));
			}
			return user(u);
		}
		if ("reset_passwd".equals(a)) {
			String name = c.get("username").replaceFirst("^0", "");
			if (!s.accounts.containsKey(name)) {
				return xml(el("returncode", -180));
			}
			Long last = resent.get(name);
			if (last != null && System.currentTimeMillis() - last < 120000) {
				return xml(el("returncode", -181));
			}
			resent.put(name, System.currentTimeMillis());
			return xml(el("returncode", 0));
		}
		if ("get_d_message".equals(a) || "get_t_message".equals(a)) {
			// the app puts the link after the message
			String link = "http://127.0.0.1:" + StubServer.PORT + "/download";
			String message = "get_d_message".equals(a) ? "我在用E点生活手机客户端，彩票、电影票、充值缴费一站搞定，下载地址："
					: "推荐E点生活手机客户端，生活服务随身带！";
			return xml(el("returncode", 0, "message", message, "link", link));
		}
		if ("get_partner_list".equals(a)) {
			StringBuilder partners = new StringBuilder();
			for (int i = 0; i < PARTNERS.length; i++) {
				partners.append(el("partner", raw(el("name", PARTNERS[i][0], "img", "http://127.0.0.1:" + StubServer.PORT
						+ "/partner/" + i + ".png", "webview", "127.0.0.1:" + StubServer.PORT + PARTNERS[i][1]))));
			}
			return xml(el("returncode", 0, "counts", PARTNERS.length, "partners", raw(partners.toString())));
		}
		if ("ADVICE_URL".equals(c.key)) {
			// complaints and the lottery's feedback: 00 recorded, 01 refused when nothing was written;
			// the lottery's feedback needs no sign-in, so the sender's name is kept as sent
			if (c.get("desc").trim().length() == 0) {
				return StubServer.text("01");
			}
			advice.add(new String[] { c.get("uname"), c.get("type"), c.get("desc") });
			return StubServer.text("00");
		}
		if ("EDSH_SERVICEMESSAGE_URL".equals(c.key)) {
			return xml(el("response_code", 0, "content", NOTICES[NOTICES.length - 1]));
		}
		return null;
	}

	private String user(Account u) throws Exception {
		return xml(el("returncode", 0, "usertype", u.userType, "username", u.userName, "uid", u.uid, "account", u.balance,
				"daijinquan", u.dikouquan, "score", u.points, "msgcount", s.userCentre.unread(u), "drawpwd",
				u.drawPassword.length() == 0 ? "" : StubServer.md5(u.drawPassword)));
	}

	private String init() {
		if (s.initFails) {
			return xml(el("returncode", -1));
		}
		StringBuilder actions = new StringBuilder();
		for (int i = 0; i < TILES.length; i++) {
			actions.append(el("action", raw(el("servicetype", TILES[i][0], "id", "", "city_id", "2", "city_name", "北京",
					"title", TILES[i][1], "url", ""))));
		}
		StringBuilder promotions = new StringBuilder();
		promotions.append(el("promotion_id", 1, "promotion_name", "新用户注册送积分", "promotion_url", "http://127.0.0.1:" + StubServer.PORT + "/promotion/1"));
		StringBuilder sites = new StringBuilder();
		sites.append(el("site_name", "http://127.0.0.1:" + StubServer.PORT + "/site/0.png", "site_link", "http://127.0.0.1:" + StubServer.PORT + "/"));
		StringBuilder adverts = new StringBuilder();
		for (int i = 0; i < BANNERS.length; i++) {
			adverts.append(el("ticket_adv", raw(el("adv_link", "http://127.0.0.1:" + StubServer.PORT + "/adv/" + i + ".png",
					"adv_num", BANNERS[i][0], "adv_id", BANNERS[i][2], "adv_url",
					BANNERS[i][0].equals("16") ? "http://127.0.0.1:" + StubServer.PORT + GroupbuyModule.PAGE + "301" : ""))));
		}
		// msgstatus 1: this stand-in sends no text messages, so the app registers with a typed
		// password, or without one only when it can read the phone's number
		return xml(el("returncode", 0, "yaoyaomsg", "摇一摇，好礼送不停", "chinabank_tax", 1.0, "chinabank_status", 0,
				"chinabank_msg", "", "alipayvoice_tax", 1.0, "alipayvoice_status", 0, "alipayvoice_msg", "",
				"alipay_quick_tax", 1.0, "alipay_quick_status", 0, "alipay_quick_msg", "", "yilian_tax", 1.0,
				"yilian_status", 0, "yilian_msg", "", "cmcard_tax", 4.0, "card_status", 0, "card_msg", "",
				"umcard_tax", 4.0, "tmcard_tax", 4.0, "msgstatus", 1, "actions", raw(actions.toString()))
				+ el("businessid", 1, "name", "促销") + promotions + el("businessid", 2, "name", "酷站") + sites
				+ el("businessid", 3, "name", "广告") + adverts);
	}
}
