/*
 * Stand-in server part: payments, mobile top-up and account recharge. See StubServer.
 * Pay channels of an order (Alipay voice, e-bank, prepaid phone card, YiLian) and the account
 * recharges by card, Alipay voice, Alipay account and YiLian stand in for billing hosts: they
 * answer unpaid (nothing charged) unless a test's own call sets StubServer.paid; paid, the amount
 * arrives less the channel's fee and settles the order. Vouchers (代金券, to the balance) and 抵扣券
 * are the site's own: the few cards below, each credited once. Mobile top-up: the number's operator
 * and amounts, balance pay, or an order paid by the channels. Every recharge tried is kept for the
 * recharge results; money moved is booked in the account's records.
 */
package com.zenrodor.stub;

import static com.zenrodor.stub.StubServer.el;
import static com.zenrodor.stub.StubServer.raw;
import static com.zenrodor.stub.StubServer.text;
import static com.zenrodor.stub.StubServer.xml;

import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PayModule implements StubServer.Module {

	/** Operators: name, number prefixes, the amounts offered. */
	static final String[][] OPERATORS = {
			{ "中国移动", "134 135 136 137 138 139 147 150 151 152 157 158 159 182 183 187 188", "30 50 100 300" },
			{ "中国联通", "130 131 132 155 156 185 186", "20 30 50 100" },
			{ "中国电信", "133 153 180 189", "50 100" } };
	/** The pay types of an order (PayOther's codes): code, name, description. */
	static final String[][] PAY_TYPES = { { "chinabank", "网银/信用卡支付", "银行卡在线支付" },
			{ "alipayvoice", "支付宝语音支付", "支付宝语音来电，按提示确认付款" },
			{ "card", "充值卡支付", "神州行、联通、电信充值卡" }, { "yilian", "易联支付", "银行卡电话支付" } };
	/** Order type (and account-book type) of a mobile top-up order: 话费充值. */
	static final String MOBILE_ORDER = "17";
	/** Channel fees in per cent, as the init announces them (AccountModule): arrival = paid × (100 − fee) / 100. */
	static final double BANK_FEE = 1.0, ALIPAY_FEE = 1.0, YILIAN_FEE = 1.0, CARD_FEE = 4.0;
	/** Voucher cards (代金券, credited to the balance): number, password, value. */
	static final String[][] VOUCHERS = { { "8800000001", "12345678", "50" }, { "8800000002", "23456789", "100" },
			{ "8800000003", "34567890", "20" } };
	/** 抵扣券 cards (credited to the user's 抵扣券): number, password, value. */
	static final String[][] DIKOUQUAN = { { "6600000001", "87654321", "30" }, { "6600000002", "98765432", "50" },
			{ "6600000003", "76543210", "10" } };
	/** Banks the recharge screens name. */
	static final String BANKS = "工商银行,建设银行,农业银行,中国银行,招商银行";
	/** The base server's pay and recharge calls answered here. */
	static final List<String> KEYS = Arrays.asList("ZENRODOR_PAY_ALIPAY_URL", "ZENRODOR_PAY_EBANK_URL",
			"ZENRODOR_PAY_CARD_URL", "ZENRODOR_PAY_YILIAN_URL", "ZENRODOR_ALIPAY_URL", "RECHARGE_URL", "RECHARGEAUDIO_URL",
			"RECHARGEINFO_URL", "RECHARGE_QUERY_URL", "RECHARGE_WAP_URL", "MVPOSINFO_URL");
	/** Recharge results per page. */
	static final int PAGE = 10;

	private final StubServer s;
	/** Per user name: recharges tried {id, date, type, note, value}, oldest first. */
	private final Map<String, List<String[]>> results = new HashMap<String, List<String[]>>();
	/** Mobile orders by id: {uid, phone, money}. */
	private final Map<String, String[]> orders = new HashMap<String, String[]>();
	/** Orders settled by a channel, and cards used. */
	private final Set<String> settled = new HashSet<String>(), used = new HashSet<String>();
	private int nextId = 1;

	PayModule(StubServer s) {
		this.s = s;
	}

	@Override
	public String answer(Call c) throws Exception {
		String a = c.action == null ? "" : c.action;
		Account u = s.user(c);
		if ("get_phoneinfo".equals(a) || "phone_charge".equals(a) || "phone_order".equals(a)) {
			if (u == null) {
				return xml(el("returncode", -105));
			}
			String phone = c.get("phone").replaceFirst("^0", "");
			String[] op = operator(phone);
			if (op == null) {
				return xml(el("returncode", 1));
			}
			if ("get_phoneinfo".equals(a)) {
				StringBuilder moneys = new StringBuilder();
				for (String m : op[2].split(" ")) {
					moneys.append(el("money", m));
				}
				return xml(el("returncode", 0, "type", op[0], "moneys", raw(moneys.toString())));
			}
			String money = c.get("money");
			if (!(" " + op[2] + " ").contains(" " + money + " ")) {
				return xml(el("returncode", 2));
			}
			if ("phone_order".equals(a)) {
				String id = "P" + (nextId++);
				orders.put(id, new String[] { u.uid, phone, money });
				return xml(el("returncode", 0, "order_id", id, "order_money", money, "order_type", MOBILE_ORDER)
						+ payModes());
			}
			if (Double.parseDouble(money) > u.balance) {
				return xml(el("returncode", 1));
			}
			UserCentreModule.book(u, MOBILE_ORDER, 0, Double.parseDouble(money), 0);
			return xml(el("returncode", 0, "user_id", u.uid, "phone", phone, "money", money, "time", now()));
		}
		if ("use_daijinquan".equals(a)) {
			if (u == null) {
				return xml(el("returncode", -105));
			}
			String[] card = card(DIKOUQUAN, c.get("card_no"), c.get("card_pw"));
			if (card == null) {
				return xml(el("returncode", 1));
			}
			double value = Double.parseDouble(card[2]);
			u.dikouquan += value;
			u.vouchers.add(new String[] { "抵扣券充值", "1", money(u.dikouquan), money(value), money(0), now() });
			return xml(el("returncode", 0, "value", card[2]));
		}
		String k = c.key;
		if (!KEYS.contains(k)) {
			return null;
		}
		if ("MVPOSINFO_URL".equals(k)) {
			return text("00", BANKS);
		}
		if ("RECHARGE_WAP_URL".equals(k)) {
			return text("00", "http://127.0.0.1:" + StubServer.PORT + "/wap/recharge");
		}
		if (u == null) {
			return text("20");
		}
		String type = c.get("type");
		if ("RECHARGEINFO_URL".equals(k)) {
			// StringTokenizer skips empty fields, so none is left empty
			return text("00", type, u.bankNum.length() > 0 ? u.bankNum : "无", u.phone);
		}
		if ("RECHARGE_QUERY_URL".equals(k)) {
			return results(u, integer(c.get("page"), 1));
		}
		if ("RECHARGE_URL".equals(k) && "06".equals(type)) {
			String[] id = c.get("content").split("\\|", 2);
			String[] card = id.length < 2 ? null : card(VOUCHERS, id[0], id[1]);
			if (card == null) {
				return text("01");
			}
			UserCentreModule.book(u, "12", Double.parseDouble(card[2]), 0, 0);
			result(u, type, "充值成功", Double.parseDouble(card[2]));
			return text("00");
		}
		// billing: the channel's recharge type and fee
		double fee = CARD_FEE;
		if ("ZENRODOR_PAY_EBANK_URL".equals(k)) {
			type = "05";
			fee = BANK_FEE;
		} else if ("ZENRODOR_ALIPAY_URL".equals(k)) {
			type = "01";
			fee = ALIPAY_FEE;
		} else if ("11".equals(type)) {
			fee = ALIPAY_FEE;
		} else if ("80".equals(type)) {
			fee = YILIAN_FEE;
		}
		double value = number(c.get("value"), 0);
		String order = c.get("order_id");
		String[] mine = orders.get(order);
		double due = mine != null ? Double.parseDouble(mine[2]) : order.length() > 0 ? number(c.get("order_money"), 0) : 0;
		double arrival = Math.floor(value * (100 - fee) + 1e-6) / 100;
		boolean ok = s.paid && value > 0 && arrival >= due && !settled.contains(order);
		result(u, type, ok ? "充值成功" : "未支付", value);
		if (ok) {
			UserCentreModule.book(u, type.equals("11") || type.equals("01") ? "11" : "00", arrival, 0, 0);
			if (order.length() > 0) {
				settled.add(order);
				UserCentreModule.book(u, mine != null ? MOBILE_ORDER : c.get("order_type"), 0, due, 0);
			}
		}
		if ("80".equals(type)) {
			return text(ok ? "0" : "1");
		}
		if ("ZENRODOR_ALIPAY_URL".equals(k) && ok) {
			return text("00", "http://127.0.0.1:" + StubServer.PORT + "/alipay/pay?value=" + money(value));
		}
		return text(ok ? "00" : "01");
	}

	/** The pay_mode element of an order reply. */
	private static String payModes() {
		StringBuilder types = new StringBuilder();
		for (String[] t : PAY_TYPES) {
			types.append(el("paytype_info", raw(el("paytype_code", t[0], "paytype_name", t[1], "paytype_desc", t[2]))));
		}
		return el("pay_mode", raw(types.toString()));
	}

	private static String[] operator(String phone) {
		if (!phone.matches("1[0-9]{10}")) {
			return null;
		}
		for (String[] op : OPERATORS) {
			if ((" " + op[1] + " ").contains(" " + phone.substring(0, 3) + " ")) {
				return op;
			}
		}
		return null;
	}

	/** The card with that number and password, marked used; null when there is none or it was used. */
	private String[] card(String[][] cards, String number, String password) {
		for (String[] card : cards) {
			if (card[0].equals(number) && card[1].equals(password) && used.add(number)) {
				return card;
			}
		}
		return null;
	}

	private void result(Account u, String type, String note, double value) {
		List<String[]> list = results.get(u.userName);
		if (list == null) {
			list = new ArrayList<String[]>();
			results.put(u.userName, list);
		}
		list.add(new String[] { "R" + (nextId++), now(), type, note, money(value) });
	}

	/** One page of the recharges, newest first: count, the rows, the page, 1 on the last page. */
	private String results(Account u, int page) {
		List<String[]> list = results.get(u.userName);
		List<Object> f = new ArrayList<Object>();
		f.add("00");
		List<String[]> rows = new ArrayList<String[]>();
		int count = list == null ? 0 : list.size();
		for (int i = count - 1 - (page - 1) * PAGE; i >= 0 && rows.size() < PAGE; i--) {
			rows.add(list.get(i));
		}
		f.add(rows.size());
		for (String[] r : rows) {
			for (String v : r) {
				f.add(v);
			}
		}
		f.add(page);
		f.add(page * PAGE >= count ? 1 : 0);
		return text(f.toArray());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static double number(String v, double otherwise) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static int integer(String v, int otherwise) {
		return (int) number(v, otherwise);
	}
}
