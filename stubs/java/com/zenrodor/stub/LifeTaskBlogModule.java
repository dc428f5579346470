/*
 * Stand-in server part: the life-service hub, the task centre and the weibo hosts. See StubServer.
 * The hub asks nothing of its own (its services are the other modules'). The task centre keeps
 * each user's daily sign-in (once a day, consecutive days counted) and the new-hand tasks, whose
 * states come from what the user did (profile and address filled, weibo bound) and whose awards
 * are paid into the account. The Sina and QQ weibo hosts are sign-in services: a plain OAuth 1.0
 * stand-in that issues request tokens, grants them on its authorize page (Sina: back to the app's
 * callback; QQ: a 授权码 on the page), exchanges them for access tokens and checks those on the
 * profile, timeline, follow and post calls, which it records. Signatures are not checked.
 */
package com.zenrodor.stub;

import static com.zenrodor.stub.StubServer.el;
import static com.zenrodor.stub.StubServer.raw;
import static com.zenrodor.stub.StubServer.xml;

import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Call;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class LifeTaskBlogModule implements StubServer.Module {

	/** The company weibo the app shows and follows (ActivitySinaBlogIndex). */
	static final String COMPANY = "1896714091";
	/** Awards of the new-hand tasks 1–3 in points; the gift (4) gives 500 points and a 10 元 voucher. */
	static final int[] POINTS = { 0, 100, 200, 300, 500 };
	static final double GIFT_VOUCHER = 10;

	private final StubServer s;

	/** Sign-in by uid: the last day signed (yyyy-MM-dd) and the consecutive days up to it. */
	private final Map<String, String> signDay = new HashMap<String, String>();
	private final Map<String, Integer> signCount = new HashMap<String, Integer>();
	/** Recent sign-ins, newest first: user name, time. */
	private final List<String[]> signers = new ArrayList<String[]>();
	/** New-hand tasks: the missions each uid has claimed, and the uids that bound a weibo. */
	private final Map<String, Set<String>> claimed = new HashMap<String, Set<String>>();
	private final Set<String> bound = new HashSet<String>();
	/** Gifts claimed, newest first: user name, time in ms. */
	private final List<String[]> gifts = new ArrayList<String[]>();

	/** A weibo account: the company's, or one made when a user authorises the app. */
	static class Weibo {
		String id, name, location, description;
		final Set<String> follows = new HashSet<String>();
		/** Posts, newest first: id, created_at, text. */
		final List<String[]> posts = new ArrayList<String[]>();
	}

	private final Map<String, Weibo> weibos = new LinkedHashMap<String, Weibo>();
	/** Request tokens not yet exchanged: token → secret, and token → verifier once authorised. */
	private final Map<String, String> requestSecret = new HashMap<String, String>();
	private final Map<String, String> verifiers = new HashMap<String, String>();
	/** Access tokens → the weibo account they act for. */
	private final Map<String, Weibo> access = new HashMap<String, Weibo>();
	private int next = 100000;

	LifeTaskBlogModule(StubServer s) {
		this.s = s;
		Weibo w = new Weibo();
		w.id = COMPANY;
		w.name = "E点生活";
		w.location = "北京 海淀区";
		w.description = "E点生活手机客户端官方微博：彩票、电影票、充值缴费一站搞定。";
		String[] posts = { "E点生活新版上线，摇一摇赢大奖！", "影院联盟本周新片，手机选座立减5元。", "水电煤缴费不用排队，打开E点生活就能缴。" };
		for (String p : posts) {
			w.posts.add(new String[] { String.valueOf(next++), created(new Date()), p });
		}
		weibos.put(w.id, w);
	}

	@Override
	public synchronized String answer(Call c) throws Exception {
		if ("ZENRODOR_TASK_SIGN_URL".equals(c.key) || "ZENRODOR_TASK_TASK_URL".equals(c.key)) {
			return task(c, c.action == null ? "" : c.action);
		}
		if (!"zenrodor".equals(c.server) && !"base".equals(c.server) && !"game".equals(c.server)) {
			return weibo(c, c.path);
		}
		return null;
	}

	// ---- task centre ----

	private String task(Call c, String a) {
		if ("get_user_return_award".equals(a)) {
			StringBuilder list = new StringBuilder();
			int limit = Integer.parseInt(c.get("limit"));
			for (int i = 0; i < gifts.size() && i < limit; i++) {
				list.append(el("award_info", raw(el("username", gifts.get(i)[0], "time", gifts.get(i)[1]))));
			}
			return xml(el("returncode", 0, "award_list", raw(list.toString())));
		}
		Account u = s.user(c);
		if (u == null) {
			return xml(el("returncode", -105));
		}
		if ("sign_count_by_user_id".equals(a)) {
			return signs(u);
		}
		if ("update_sign_date".equals(a)) {
			String today = day(0);
			if (today.equals(signDay.get(u.uid))) {
				return xml(el("returncode", 1));
			}
			signCount.put(u.uid, day(-1).equals(signDay.get(u.uid)) ? signCount.get(u.uid) + 1 : 1);
			signDay.put(u.uid, today);
			signers.add(0, new String[] { u.userName, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
			return signs(u);
		}
		if ("get_begin_mission_status".equals(a)) {
			StringBuilder missions = new StringBuilder();
			for (int m = 1; m <= 4; m++) {
				missions.append(el("mission_id", m, "status", mission(u, m)));
			}
			return xml(el("returncode", 0, "missions", raw(missions.toString())));
		}
		int m = c.get("mission_id").matches("[1-4]") ? Integer.parseInt(c.get("mission_id")) : 0;
		if (m == 0) {
			return xml(el("returncode", 1));
		}
		if ("check_user_mission_by_id".equals(a)) {
			// the app reports a weibo it has bound with the note "success"
			if (m == 3 && "success".equals(c.get("note"))) {
				bound.add(u.uid);
			}
			return xml(el("returncode", 0, "mission_id", m, "status", mission(u, m)));
		}
		if ("check_user_mission_return_award".equals(a)) {
			if (mission(u, m) != 1) {
				return xml(el("returncode", 1, "mission_id", m, "status", mission(u, m)));
			}
			claimed(u).add(String.valueOf(m));
			u.points += POINTS[m];
			if (m == 4) {
				u.dikouquan += GIFT_VOUCHER;
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				u.vouchers.add(new String[] { "新手大礼包", "1", String.format("%.2f", u.dikouquan), String.format("%.2f", GIFT_VOUCHER),
						"0.00", now });
				gifts.add(0, new String[] { u.userName, String.valueOf(System.currentTimeMillis()) });
			}
			return xml(el("returncode", 0, "mission_id", m, "status", 2));
		}
		return null;
	}

	/** The sign-in state: signed today or not, the consecutive days (0 once a day is missed), the recent signers. */
	private String signs(Account u) {
		String last = signDay.get(u.uid);
		boolean today = day(0).equals(last);
		int count = today || day(-1).equals(last) ? signCount.get(u.uid) : 0;
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < signers.size() && i < 10; i++) {
			items.append(el("item", raw(el("user_name", signers.get(i)[0], "sign_date", signers.get(i)[1]))));
		}
		return xml(el("returncode", 0, "sign_status", today ? 1 : 0, "sign_count", count, "sign_user", raw(items.toString())));
	}

	/** A mission's state: 0 to do, 1 done and its award not yet claimed, 2 claimed. The gift opens when 1–3 are done. */
	private int mission(Account u, int m) {
		if (claimed(u).contains(String.valueOf(m))) {
			return 2;
		}
		boolean done;
		if (m == 1) {
			done = u.realName.length() > 0 && u.realId.length() > 0;
		} else if (m == 2) {
			done = !u.addresses.isEmpty();
		} else if (m == 3) {
			done = bound.contains(u.uid);
		} else {
			done = mission(u, 1) > 0 && mission(u, 2) > 0 && mission(u, 3) > 0;
		}
		return done ? 1 : 0;
	}

	private Set<String> claimed(Account u) {
		Set<String> set = claimed.get(u.uid);
		if (set == null) {
			set = new HashSet<String>();
			claimed.put(u.uid, set);
		}
		return set;
	}

	private static String day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	// ---- weibo hosts (api.t.sina.com.cn, open.t.qq.com) ----

	private String weibo(Call c, String path) throws Exception {
		if (s.weiboDown) {
			return null;
		}
		if (path.equals("/oauth/request_token") || path.equals("/cgi-bin/request_token")) {
			String token = "req" + next++, secret = "rs" + next++;
			requestSecret.put(token, secret);
			return "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true";
		}
		if (path.equals("/oauth/authorize") || path.equals("/cgi-bin/authorize")) {
			return authorize(c.get("oauth_token"), c.get("oauth_callback"));
		}
		if (path.equals("/oauth/access_token") || path.equals("/cgi-bin/access_token")) {
			String token = c.get("oauth_token");
			String v = verifiers.get(token);
			if (v == null || !v.equals(c.get("oauth_verifier"))) {
				return "";
			}
			requestSecret.remove(token);
			verifiers.remove(token);
			Weibo w = new Weibo();
			w.id = String.valueOf(2000000000L + next++);
			w.name = "微博用户" + w.id.substring(w.id.length() - 4);
			w.location = "北京";
			w.description = "";
			weibos.put(w.id, w);
			String at = "at" + next++;
			access.put(at, w);
			return "oauth_token=" + at + "&oauth_token_secret=as" + next++ + "&user_id=" + w.id + "&name=" + w.name;
		}
		Weibo me = access.get(c.get("oauth_token"));
		if (path.equals("/api/t/add")) {
			// QQ: ret 0 with errcode 0 is success, 1 a parameter error, 3 a failed authentication
			if (me == null) {
				return "{\"ret\":3,\"errcode\":0,\"msg\":\"check sign error\"}";
			}
			if (c.get("content").trim().length() == 0) {
				return "{\"ret\":1,\"errcode\":0,\"msg\":\"content is empty\"}";
			}
			String[] post = post(me, c.get("content"));
			return "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + post[0] + "\",\"time\":"
					+ System.currentTimeMillis() / 1000 + "}}";
		}
		if (!path.startsWith("/users/") && !path.startsWith("/statuses/") && !path.startsWith("/friendships/")) {
			return null;
		}
		if (me == null) {
			return error(path, "40111:Error: token is invalid!", 401);
		}
		if (path.equals("/users/show.json")) {
			Weibo w = weibos.get(c.get("user_id"));
			return w == null ? error(path, "20003:Error: target weibo user does not exist!", 400) : user(w);
		}
		if (path.equals("/statuses/user_timeline.json")) {
			Weibo w = weibos.get(c.get("user_id"));
			if (w == null) {
				return error(path, "20003:Error: target weibo user does not exist!", 400);
			}
			int count = c.get("count").matches("\\d+") ? Integer.parseInt(c.get("count")) : 20;
			StringBuilder sb = new StringBuilder("[");
			for (int i = 0; i < w.posts.size() && i < count; i++) {
				sb.append(i > 0 ? "," : "").append(status(w, w.posts.get(i), false));
			}
			return sb.append("]").toString();
		}
		if (path.equals("/friendships/create.json")) {
			Weibo w = weibos.get(URLDecoder.decode(c.get("id"), "UTF-8"));
			if (w == null) {
				return error(path, "20003:Error: target weibo user does not exist!", 400);
			}
			if (!me.follows.add(w.id)) {
				return error(path, "40303:Error: already followed", 403);
			}
			return user(w);
		}
		if (path.equals("/statuses/update.json")) {
			// the app encodes the text once more before sending it as a form field
			String text = URLDecoder.decode(c.get("status"), "UTF-8");
			if (text.trim().length() == 0) {
				return error(path, "40025:Error: text is empty!", 400);
			}
			return status(me, post(me, text), true);
		}
		return null;
	}

	/** The authorize page: grants the token; goes back to the app's callback, or shows the code to type (QQ, callback "null"). */
	private String authorize(String token, String callback) {
		if (!requestSecret.containsKey(token)) {
			return "<html><body>授权失败：令牌无效或已过期。</body></html>";
		}
		String v = String.valueOf(next++);
		verifiers.put(token, v);
		if (callback.length() == 0 || callback.equals("null")) {
			return "<html><body><p>授权成功！</p><div style=\"color: #ff0000;\">授权码：" + v + "</div></body></html>";
		}
		String back = callback + (callback.indexOf('?') < 0 ? "?" : "&") + "oauth_token=" + token + "&oauth_verifier=" + v;
		return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + back + "\"></head><body><a href=\"" + back
				+ "\">授权成功，返回应用</a></body></html>";
	}

	private String[] post(Weibo w, String text) {
		String[] post = { String.valueOf(next++), created(new Date()), text };
		w.posts.add(0, post);
		return post;
	}

	private String user(Weibo w) {
		int followers = 0;
		for (Weibo o : weibos.values()) {
			followers += o.follows.contains(w.id) ? 1 : 0;
		}
		return "{\"id\":" + w.id + ",\"screen_name\":" + js(w.name) + ",\"name\":" + js(w.name) + ",\"location\":" + js(w.location)
				+ ",\"description\":" + js(w.description) + ",\"gender\":\"m\",\"followers_count\":" + followers
				+ ",\"friends_count\":" + w.follows.size() + ",\"statuses_count\":" + w.posts.size() + ",\"favourites_count\":0}";
	}

	private String status(Weibo w, String[] post, boolean withUser) {
		return "{\"id\":" + post[0] + ",\"created_at\":" + js(post[1]) + ",\"text\":" + js(post[2])
				+ (withUser ? ",\"user\":" + user(w) : "") + "}";
	}

	private static String error(String path, String message, int code) {
		return "{\"request\":" + js(path) + ",\"error_code\":" + code + ",\"error\":" + js(message) + "}";
	}

	private static String created(Date d) {
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(d);
	}

	private static String js(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}
}
