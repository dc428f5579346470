/*
 * Stand-in server part: the user centre and in-site letters. See StubServer.
 * The account summary and its records (base server), the login password change, the vouchers
 * list, base and bank info, the safe password, drawing, delivery addresses and the station
 * letters. What it lists comes from each user's account (records and vouchers, added by the
 * modules that charge or credit; the bills are the mall's orders); the letters come from the
 * small set below, one copy per user.
 */
package com.zenrodor.stub;

import static com.zenrodor.stub.StubServer.el;
import static com.zenrodor.stub.StubServer.raw;
import static com.zenrodor.stub.StubServer.text;
import static com.zenrodor.stub.StubServer.xml;

import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Address;
import com.zenrodor.stub.StubServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UserCentreModule implements StubServer.Module {

	/** The letters every user finds in the box: title, text. */
	static final String[][] LETTERS = { { "欢迎使用E点生活", "欢迎您注册E点生活！彩票、电影票、充值缴费一站搞定。" },
			{ "账户安全提示", "请尽快设置安全密码，提款和支付时需要验证。" },
			{ "积分兑换上线", "积分可在摇一摇中兑换奖品，快去试试吧。" } };
	/** Account records per page. */
	static final int PAGE = 10;
	/** Delivery addresses a user may keep. */
	static final int ADDRESSES = 5;

	private final StubServer s;
	/** Per user id: letters {msg id, title, text, status (0 unread, 1 read, 3 deleted), time (s)}. */
	private final Map<String, List<String[]>> letters = new HashMap<String, List<String[]>>();
	private int nextId = 1;

	UserCentreModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		String a = c.action == null ? "" : c.action;
		Account u = s.user(c);
		if ("ACCOUNT_INFO_URL".equals(c.key)) {
			return u == null ? text("20") : summary(u, number(c.get("page"), 1));
		}
		if ("ACCOUNT_EDIT_URL".equals(c.key)) {
			if (u == null) {
				return text("20");
			}
			if (!StubServer.md5(u.password).equalsIgnoreCase(c.get("opass"))) {
				return text("01");
			}
			if (!c.get("npass").matches("[A-Za-z0-9]{6,15}")) {
				return text("02");
			}
			u.password = c.get("npass");
			return text("00");
		}
		boolean mine = "getdjqlist".equals(a)
				|| "getbaseinfo".equals(a) || "updatebaseinfo".equals(a) || "update_draw_password".equals(a)
				|| "tixian".equals(a) || a.endsWith("mailingaddresslist") || a.endsWith("mailingaddress");
		if (mine && u == null) {
			return xml(el("returncode", -105));
		}
		if ("getdjqlist".equals(a)) {
			int page = number(c.get("current_page"), 1), size = number(c.get("page_size"), 10);
			StringBuilder items = new StringBuilder();
			for (String[] v : page(u.vouchers, page, size)) {
				items.append(el("item", raw(el("item_name", v[0], "type", v[1], "account_res", v[2], "charge_in", v[3],
						"charge_out", v[4], "create_time", v[5]))));
			}
			return xml(el("returncode", 0, "user_id", u.uid, "total_page", pages(u.vouchers.size(), size), "current_page", page,
					"page_size", size, "djq_list", raw(items.toString())));
		}
		if ("getbaseinfo".equals(a)) {
			return xml(el("returncode", 0, "user_id", u.uid, "username", u.userName, "phone", u.phone, "email", u.email,
					"realname", u.realName, "real_id", u.realId, "bank_name", u.bankName, "bank_num", u.bankNum,
					"bank_province", u.bankProvince, "bank_city", u.bankCity, "is_draw_pw", u.drawPassword.length() > 0 ? 1 : 0));
		}
		if ("updatebaseinfo".equals(a)) {
			Map<String, String> f = c.form;
			u.phone = f.containsKey("phone") ? f.get("phone") : u.phone;
			u.email = f.containsKey("email") ? f.get("email") : u.email;
			u.realName = f.containsKey("realname") ? f.get("realname") : u.realName;
			u.realId = f.containsKey("real_id") ? f.get("real_id") : u.realId;
			u.bankName = f.containsKey("bank_name") ? f.get("bank_name") : u.bankName;
			u.bankNum = f.containsKey("bank_num") ? f.get("bank_num") : u.bankNum;
			u.bankProvince = f.containsKey("bank_province") ? f.get("bank_province") : u.bankProvince;
			u.drawPassword = f.containsKey("draw_pw") ? f.get("draw_pw") : u.drawPassword;
			return xml(el("returncode", 0));
		}
		if ("update_draw_password".equals(a)) {
			if (u.drawPassword.length() == 0 || !u.drawPassword.equals(c.get("old_password"))) {
				return xml(el("returncode", 1));
			}
			u.drawPassword = c.get("new_password");
			return xml(el("returncode", 0));
		}
		if ("tixian".equals(a)) {
			if (u.drawPassword.length() == 0 || !u.drawPassword.equals(c.get("draw_pw"))) {
				return xml(el("returncode", 1));
			}
			double money = number(c.get("money"), 0);
			if (money <= 0 || money > u.balance) {
				return xml(el("returncode", 2));
			}
			book(u, "03", 0, 0, money);
			return xml(el("returncode", 0));
		}
		if (a.endsWith("mailingaddresslist") || a.endsWith("mailingaddress")) {
			return address(u, a, c);
		}
		if ("STATION_LRTTER_URL".equals(c.key)) {
			return letter(u, a, c);
		}
		return null;
	}

	/** T-Account: the balances, then one page of the account book, newest first. */
	private static String summary(Account u, int page) {
		double frozen = 0;
		for (String[] r : u.records) {
			frozen += Double.parseDouble(r[4]);
		}
		List<Object> f = new ArrayList<Object>(Arrays.<Object> asList("00", money(u.balance), money(u.balance), money(0),
				money(0), money(frozen), u.points));
		List<String[]> rows = page(u.records, page, PAGE);
		f.add(rows.size());
		for (String[] r : rows) {
			f.addAll(Arrays.asList(r));
		}
		f.add(page);
		f.add(page >= pages(u.records.size(), PAGE) ? 1 : 0);
		return text(f.toArray());
	}

	private String address(Account u, String a, Call c) {
		List<Address> list = u.addresses;
		Address found = null;
		for (Address d : list) {
			found = d.id.equals(c.get("mail_id")) ? d : found;
		}
		Address sent = new Address();
		sent.people = c.get("mail_people");
		sent.address = c.get("mail_address");
		sent.zipcode = c.get("mail_zipcode");
		sent.phone = c.get("mail_phone");
		if ("getmailingaddresslist".equals(a)) {
			StringBuilder items = new StringBuilder();
			for (Address d : list) {
				items.append(el("item", raw(el("mail_id", d.id, "user_id", u.uid, "mail_people", d.people, "mail_address", d.address,
						"mail_zipcode", d.zipcode, "mail_phone", d.phone))));
			}
			return xml(el("returncode", 0, "mail_list", raw(items.toString())));
		}
		if ("addmailingaddress".equals(a)) {
			if (list.size() >= ADDRESSES) {
				return xml(el("returncode", 1));
			}
			sent.id = String.valueOf(nextId++);
			list.add(sent);
		} else if (found == null) {
			return xml(el("returncode", 1));
		} else if ("editmailingaddress".equals(a)) {
			sent.id = found.id;
			list.set(list.indexOf(found), sent);
		} else {
			list.remove(found);
		}
		return xml(el("returncode", 0));
	}

	/** The user's letters, made on first sight with every letter unread. */
	private List<String[]> box(Account u) {
		List<String[]> box = letters.get(u.uid);
		if (box == null) {
			box = new ArrayList<String[]>();
			long now = System.currentTimeMillis() / 1000;
			for (int i = 0; i < LETTERS.length; i++) {
				box.add(new String[] { String.valueOf(nextId++), LETTERS[i][0], LETTERS[i][1], "0",
						String.valueOf(now - (LETTERS.length - i) * 3600) });
			}
			letters.put(u.uid, box);
		}
		return box;
	}

	/** How many of the user's letters are unread. */
	int unread(Account u) {
		int n = 0;
		for (String[] l : box(u)) {
			n += l[3].equals("0") ? 1 : 0;
		}
		return n;
	}

	private String letter(Account u, String a, Call c) {
		List<String[]> box = u == null ? new ArrayList<String[]>() : box(u);
		if ("get_station_letter_list".equals(a)) {
			List<String[]> kept = new ArrayList<String[]>();
			for (String[] l : box) {
				if (!l[3].equals("3")) {
					kept.add(l);
				}
			}
			int limit = number(c.get("limit"), 10), page = number(c.get("page"), 1);
			StringBuilder items = new StringBuilder();
			for (String[] l : page(kept, page, limit)) {
				items.append(el("letter", raw(el("msg_id", l[0], "title", l[1], "status", l[3], "sender_id", 0, "time", l[4]))));
			}
			return xml(el("returncode", 0, "count", kept.size(), "limit", limit, "page", page, "pages", pages(kept.size(), limit))
					+ items);
		}
		List<String> ids = Arrays.asList(c.get("msg_id").split(","));
		int done = 0;
		for (String[] l : box) {
			if (ids.contains(l[0]) && !l[3].equals("3")) {
				done++;
				if ("get_station_letter_info".equals(a)) {
					l[3] = "1";
					return xml(el("returncode", 0, "station_letters", raw(el("station_letter", raw(el("msg_id", l[0],
							"title", l[1], "msg", l[2], "status", l[3], "sender_id", 0, "time", l[4]))))));
				}
				l[3] = c.get("status");
			}
		}
		return xml(el("returncode", done > 0 ? 0 : 1));
	}

	/** Books a movement in the account book and the balance: frozen money leaves the balance too. */
	static void book(Account u, String type, double income, double expend, double freeze) {
		u.balance += income - expend - freeze;
		u.records.add(new String[] { new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), type, money(income),
				money(expend), money(freeze), money(u.balance), u.uid + "-" + (u.records.size() + 1) });
	}

	/** One page of a list kept oldest first, newest first. */
	private static List<String[]> page(List<String[]> list, int page, int size) {
		List<String[]> newest = new ArrayList<String[]>(list);
		Collections.reverse(newest);
		int from = Math.max(0, (page - 1) * size);
		return from >= newest.size() ? new ArrayList<String[]>() : newest.subList(from, Math.min(newest.size(), from + size));
	}

	private static int pages(int count, int size) {
		return (count + size - 1) / size;
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static int number(String v, int otherwise) {
		try {
			return (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
