/*
 * Stand-in server part: the lottery server (bets, plans, records, prizes). See StubServer.
 *
 * The legacy "base" server's lottery calls: init info, football init, real-time terms, bets
 * (plain, 大乐透 with 追加, group plans), plan query and attend, records, prizes, predictions
 * and advice. Every bet is checked against the plan it carries: each ticket is counted by its
 * game's rules and must carry that count; the money is count × multiple × periods × 2 元
 * (3 元 for 大乐透 with 追加), at most 10000 bets, and no more than the balance.
 */
package com.zenrodor.stub;

import static com.zenrodor.stub.StubServer.text;

import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

class LotteryModule implements StubServer.Module {

	/** Lottery codes, as config_lottery.properties names them. */
	static final String SSQ = "00", FC3D = "01", QILE = "04", SHISHI = "05", SORT3 = "50", SORT5 = "51",
			QIXING = "52", DLT = "53", C225 = "54", C115 = "57", WINLOSE = "80", OPT9 = "81";
	/** The games drawn once a day, whose terms the init gives. */
	static final String[] DAILY = { SSQ, FC3D, QILE, SORT3, SORT5, QIXING, DLT, C225 };
	/** The quick games (时时彩, 11选5): a term every PERIOD seconds. */
	static final int PERIOD = 600;
	static final String[] NOTICES = { "双色球第二期开奖号码已公布，欢迎查询", "合买大厅新增按战绩排序，跟单更方便" };
	/** The 14 matches of the current 足彩 term: league, home, away. */
	static final String[][] MATCHES = { { "英超", "曼联", "切尔西" }, { "英超", "阿森纳", "利物浦" }, { "英超", "热刺", "埃弗顿" },
			{ "西甲", "皇马", "巴萨" }, { "西甲", "马竞", "塞维利亚" }, { "西甲", "瓦伦西亚", "比利亚雷亚尔" }, { "意甲", "国米", "尤文" },
			{ "意甲", "AC米兰", "罗马" }, { "意甲", "拉齐奥", "那不勒斯" }, { "德甲", "拜仁", "多特蒙德" }, { "德甲", "沙尔克", "勒沃库森" },
			{ "法甲", "里昂", "马赛" }, { "法甲", "巴黎", "波尔多" }, { "荷甲", "阿贾克斯", "埃因霍温" } };
	/** 11选5 任选k: the most balls one ticket may hold, by k. */
	static final int[] C115_CAP = { 6, 3, 4, 7, 10, 8, 9, 8 };
	static final int PAGE = 5, PLAN_PAGE = 10;

	/** A bet the server took; a group plan's founder bet carries its plan. */
	static class Bet {
		int id, multiples, seqs;
		long count;
		String user, code, term, plan, date;
		double amount;
		Plan group;
	}

	/** A group plan (合买): money = shares, 1 元 a share. */
	static class Plan {
		int id, total, remain, bought, insurance;
		String holder, code, term, content, fee, plan, date;
	}

	/** Shares someone bought of another's plan. */
	static class Share {
		Plan plan;
		String user, date;
		int shares;
	}

	private final StubServer s;
	private final List<Bet> bets = new ArrayList<Bet>();
	private final List<Plan> plans = new ArrayList<Plan>();
	private final List<Share> shares = new ArrayList<Share>();
	private int nextId = 1;

	LotteryModule(StubServer s) {
		this.s = s;
		// the plans already open in the hall when the server starts
		seed("幸运星", SSQ, "02,06,11,18,24,30|05,09|2", 200, 120);
		seed("追梦人", SSQ, "03,07,12,19,25,31|08|1", 100, 10);
		seed("彩民老王", DLT, "02,08,15,23,31|03,10|1|1|1", 100, 70);
	}

	private void seed(String holder, String code, String plan, int total, int remain) {
		Plan p = new Plan();
		p.id = nextId++;
		p.holder = holder;
		p.code = code;
		p.term = term(code)[0];
		p.plan = plan;
		p.content = plan;
		p.fee = "5%";
		p.total = total;
		p.remain = remain;
		p.bought = total - remain;
		p.date = now();
		plans.add(p);
	}

	@Override
	public synchronized String answer(Call c) throws Exception {
		if (!"base".equals(c.server)) {
			return null;
		}
		String k = c.key;
		if ("INIT_URL".equals(k)) {
			return init();
		} else if ("FOOTBALL_INIT_URL".equals(k)) {
			return football();
		} else if ("REALTTIMELOTTERY_URL".equals(k) || "REALTTIMELOTTERYEX_URL".equals(k)) {
			return realTime(c.form.containsKey("code") ? c.get("code") : SHISHI, c.get("stamp"));
		} else if ("BET_URL".equals(k)) {
			return bet(c);
		} else if ("QUERY_PLAN_URL".equals(k)) {
			return queryPlan(c);
		} else if ("ATTEND_PLAN_URL".equals(k)) {
			return attendPlan(c);
		} else if ("TRANS_QUERY_URL".equals(k)) {
			return records(c);
		} else if ("PRIZES_URL".equals(k) || "PREDICT_URL".equals(k)) {
			return draws(c.get("lot"), "PREDICT_URL".equals(k));
		}
		return null;
	}

	// ---- terms ----

	private static Calendar cal() {
		return Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
	}

	private static String format(String pattern, long ms) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return f.format(new Date(ms));
	}

	private static String now() {
		return format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
	}

	/** The open term of a game, {term number, end}, or of `back` terms before it. */
	static String[] term(String code, int back) {
		if (SHISHI.equals(code) || C115.equals(code)) {
			long end = (System.currentTimeMillis() / 1000 / PERIOD + 1 - back) * PERIOD;
			long start = end - PERIOD;
			Calendar day = cal();
			day.setTimeInMillis(start * 1000);
			int index = (day.get(Calendar.HOUR_OF_DAY) * 3600 + day.get(Calendar.MINUTE) * 60) / PERIOD + 1;
			return new String[] { format("yyyyMMdd", start * 1000) + "-" + (index < 10 ? "00" : index < 100 ? "0" : "") + index,
					String.valueOf(end) };
		}
		// the daily games close tomorrow at 20:00; 足彩 the day after at 12:00
		Calendar end = cal();
		boolean football = WINLOSE.equals(code) || OPT9.equals(code);
		end.add(Calendar.DAY_OF_MONTH, (football ? 2 : 1) - back);
		end.set(Calendar.HOUR_OF_DAY, football ? 12 : 20);
		end.set(Calendar.MINUTE, 0);
		int day = end.get(Calendar.DAY_OF_YEAR);
		return new String[] { end.get(Calendar.YEAR) + (day < 10 ? "00" : day < 100 ? "0" : "") + day,
				format("yyyy-MM-dd HH:mm", end.getTimeInMillis()) };
	}

	static String[] term(String code) {
		return term(code, 0);
	}

	private String init() {
		List<Object> f = new ArrayList<Object>();
		f.add("00");
		f.add(NOTICES.length);
		Collections.addAll(f, (Object[]) NOTICES);
		f.add(DAILY.length);
		for (String code : DAILY) {
			String[] t = term(code);
			f.add(code);
			f.add(t[0]);
			f.add(t[1]);
		}
		f.add(System.currentTimeMillis() / 1000);
		return text(f.toArray());
	}

	private String football() {
		List<Object> f = new ArrayList<Object>();
		f.add("00");
		f.add(1);
		f.add("足彩每期14场，胜负彩全选14场，任九选9场");
		f.add(2);
		for (String code : new String[] { WINLOSE, OPT9 }) {
			String[] t = term(code);
			f.add(code);
			f.add(t[0]);
			f.add(t[1]);
		}
		f.add(MATCHES.length);
		for (String[] m : MATCHES) {
			f.add("[" + m[0] + "]" + m[1] + " vs " + m[2] + "[" + term(WINLOSE)[0] + "]");
		}
		// per match: average odds, head to head, the home side's and the away side's record
		Random r = new Random(term(WINLOSE)[0].hashCode());
		for (int kind = 0; kind < 4; kind++) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < MATCHES.length; i++) {
				sb.append(i == 0 ? "" : "#");
				if (kind == 0) {
					sb.append(odds(r)).append(',').append(odds(r)).append(',').append(odds(r));
				} else {
					int w = r.nextInt(6), d = r.nextInt(11 - w);
					sb.append(w).append(',').append(d).append(',').append(10 - w - d);
				}
			}
			f.add(sb);
		}
		f.add(System.currentTimeMillis() / 1000);
		return text(f.toArray());
	}

	private static String odds(Random r) {
		return String.format("%.2f", 1.5 + r.nextInt(300) / 100.0);
	}

	private String realTime(String code, String stamp) {
		if (!SHISHI.equals(code) && !C115.equals(code) || stamp.length() == 0) {
			return text("01");
		}
		List<Object> f = new ArrayList<Object>();
		f.add("00");
		f.add(System.currentTimeMillis() / 1000);
		f.add(3);
		for (int i = 0; i < 3; i++) {
			String[] t = term(code, -i);
			f.add(t[0]);
			f.add(t[1]);
		}
		f.add(stamp);
		return text(f.toArray());
	}

	// ---- bets ----

	private static String money(double d) {
		return String.format("%.2f", d);
	}

	private static int num(String s) {
		return Integer.parseInt(s.trim());
	}

	private String bet(Call c) {
		Account a = s.user(c);
		if (a == null) {
			return text("20");
		}
		String code = c.get("code");
		long count;
		int multiples, seqs;
		try {
			multiples = num(c.get("multiples"));
			seqs = c.form.containsKey("seqs") ? num(c.get("seqs")) : 1;
			count = count(code, c.get("plan"));
		} catch (RuntimeException e) {
			return text("02");
		}
		long all = count * multiples * seqs;
		if (count <= 0 || multiples < 1 || seqs < 1 || all > 10000) {
			return text("02");
		}
		double amount = all * (DLT.equals(code) && "1".equals(c.get("plus")) ? 3 : 2);
		double charge = amount;
		Plan p = null;
		if ("1".equals(c.get("group"))) {
			p = plan(c, a, amount, seqs);
			if (p == null) {
				return text("02");
			}
			// the founder pays the shares he takes; his guarantee (保底) is held as well
			charge = p.bought + p.insurance;
		}
		if (charge > a.balance + 1e-9) {
			return text("01");
		}
		a.balance -= charge;
		Bet b = new Bet();
		b.id = nextId++;
		b.user = a.userName;
		b.code = code;
		b.term = term(code)[0];
		b.plan = c.get("plan");
		b.multiples = multiples;
		b.seqs = seqs;
		b.count = all;
		b.amount = amount;
		b.date = now();
		b.group = p;
		bets.add(b);
		if (p != null) {
			p.id = b.id;
			p.term = b.term;
			plans.add(p);
		}
		return text("00", money(a.balance), a.points);
	}

	/** A new group plan from the founder's fields, or null when they break the plan rules. */
	private Plan plan(Call c, Account a, double amount, int seqs) {
		Plan p = new Plan();
		try {
			p.total = num(c.get("share_amount"));
			p.bought = num(c.get("founder_bought"));
			p.insurance = num(c.get("founder_insurance"));
			double fee = Double.parseDouble(c.get("founder_fee"));
			if (p.total != amount || seqs != 1 || fee < 0 || fee > 0.1 || !c.get("show_status").matches("0[0-3]")) {
				return null;
			}
			p.fee = Math.round(fee * 100) + "%";
		} catch (RuntimeException e) {
			return null;
		}
		// own shares: at least 5 % (10 % from 20000 元), rounded up; guarantee: none, or 20 %
		// rounded up, or all that is left when that is less
		int min = (int) Math.ceil(p.total * (p.total < 20000 ? 5 : 10) / 100.0);
		int left = p.total - p.bought;
		if (p.bought < min || left < 0 || p.insurance < 0 || p.insurance > left
				|| p.insurance > 0 && p.insurance < Math.min((int) Math.ceil(p.total / 5.0), left)) {
			return null;
		}
		p.remain = left;
		p.holder = a.userName;
		p.code = c.get("code");
		p.plan = c.get("plan");
		p.content = "00".equals(c.get("show_status")) ? p.plan : "方案保密";
		p.date = now();
		return p;
	}

	static long c(int n, int k) {
		if (k < 0 || n < k) {
			return 0;
		}
		long r = 1;
		for (int i = 0; i < k; i++) {
			r = r * (n - i) / (i + 1);
		}
		return r;
	}

	/** The bets of a plan: tickets joined by ';', each ending with its own count. */
	static long count(String code, String plan) {
		long all = 0;
		for (String t : plan.split(";", -1)) {
			String[] f = t.split("\\|", -1);
			long n = ticket(code, f);
			if (n <= 0 || n != num(f[f.length - 1])) {
				return -1;
			}
			all += n;
		}
		return all;
	}

	/** Distinct numbers of a comma list, each within lo..hi. */
	static List<Integer> nums(String s, int lo, int hi) {
		List<Integer> l = new ArrayList<Integer>();
		for (String x : s.split(",", -1)) {
			int v = num(x);
			if (v < lo || v > hi || l.contains(v)) {
				throw new IllegalArgumentException(s);
			}
			l.add(v);
		}
		return l;
	}

	/** Position digit lists written back to back ("045,1,79"): the product of their sizes. */
	static long positions(String s, int n) {
		String[] p = s.split(",", -1);
		if (p.length != n) {
			return -1;
		}
		long r = 1;
		for (String x : p) {
			if (x.length() == 0 || !x.matches("\\d+")) {
				return -1;
			}
			List<Character> seen = new ArrayList<Character>();
			for (char ch : x.toCharArray()) {
				if (seen.contains(ch)) {
					return -1;
				}
				seen.add(ch);
			}
			r *= x.length();
		}
		return r;
	}

	/**
	 * How many numbers a sum bet on s covers: 1 直选 (ordered 000..999), 2 组三 (a,a,b), 3 组六 (three
	 * different digits), 4 二星组选 (two digits, either order, a pair allowed).
	 */
	static int sum(int play, int s) {
		int n = 0;
		for (int a = 0; a <= 9; a++) {
			for (int b = 0; b <= 9; b++) {
				if (play == 4) {
					n += a <= b && a + b == s ? 1 : 0;
					continue;
				}
				for (int d = 0; d <= 9; d++) {
					if (a + b + d != s) {
						continue;
					}
					if (play == 1 || play == 2 && a <= b && b <= d && (a == b) != (b == d) || play == 3 && a < b && b < d) {
						n++;
					}
				}
			}
		}
		return n;
	}

	private static long sums(String s, int play, int lo, int hi) {
		long n = 0;
		for (int v : nums(s, lo, hi)) {
			n += sum(play, v);
		}
		return n;
	}

	/** The bets of one ticket by its game's rules, or -1 when it breaks them. */
	static long ticket(String code, String[] f) {
		String play = f.length == 4 ? f[1] + "|" + f[2] : "";
		if (SSQ.equals(code) && f.length == 3) {
			int r = nums(f[0], 1, 33).size(), b = nums(f[1], 1, 16).size();
			return r >= 6 ? c(r, 6) * b : -1;
		} else if (FC3D.equals(code) || SORT3.equals(code)) {
			if ("1|1".equals(play)) {
				return positions(f[0], 3);
			} else if ("1|2".equals(play)) {
				return sums(f[0], 1, 0, 27);
			} else if ("2|1".equals(play)) {
				return c(nums(f[0], 0, 9).size(), 2) * 2;
			} else if ("2|2".equals(play)) {
				return sums(f[0], 2, 1, 26);
			} else if ("2|3".equals(play)) {
				String[] d = f[0].split(",", -1);
				return d.length == 3 && d[0].equals(d[1]) && nums(d[1] + "," + d[2], 0, 9).size() == 2 ? 1 : -1;
			} else if ("3|1".equals(play)) {
				return c(nums(f[0], 0, 9).size(), 3);
			} else if ("3|2".equals(play)) {
				return sums(f[0], 3, 3, 24);
			}
		} else if (QILE.equals(code) && f.length == 2) {
			int amp = f[0].indexOf('&');
			if (amp < 0) {
				return c(nums(f[0], 1, 30).size(), 7);
			}
			List<Integer> dan = nums(f[0].substring(0, amp), 1, 30), tuo = nums(f[0].substring(amp + 1), 1, 30);
			int d = dan.size(), t = tuo.size();
			tuo.retainAll(dan);
			return d <= 6 && t >= 1 && d + t >= 8 && tuo.isEmpty() ? c(t, 7 - d) : -1;
		} else if (SHISHI.equals(code)) {
			if ("1|1".equals(play)) {
				String[] x = f[0].split(",", -1);
				return x.length == 2 && x[0].matches("[1245]") && x[1].matches("[1245]") ? 1 : -1;
			} else if (play.matches("[357]\\|[12]")) {
				int stars = f[1].equals("3") ? 2 : f[1].equals("5") ? 3 : 5;
				long n = positions(f[0], stars);
				return f[2].equals("2") ? n * (stars == 5 ? 4 : stars) : n;
			} else if ("4|3".equals(play)) {
				return nums(f[0], 0, 9).size() == 2 ? 1 : -1;
			} else if ("4|1".equals(play)) {
				return c(nums(f[0], 0, 9).size(), 2);
			} else if ("4|2".equals(play)) {
				return sums(f[0], 4, 0, 18);
			}
		} else if (DLT.equals(code)) {
			if (f.length == 5 && "1".equals(f[2]) && "1".equals(f[3])) {
				return c(nums(f[0], 1, 35).size(), 5) * c(nums(f[1], 1, 12).size(), 2);
			} else if ("1|2".equals(play)) {
				return c(nums(f[0], 1, 12).size(), 2);
			}
		} else if (SORT5.equals(code) && f.length == 2) {
			return positions(f[0], 5);
		} else if (QIXING.equals(code) && f.length == 2) {
			return positions(f[0], 7);
		} else if (C225.equals(code) && f.length == 2) {
			return c(nums(f[0], 1, 22).size(), 5);
		} else if (C115.equals(code)) {
			int n = nums(f[0], 1, 11).size();
			if ("1".equals(f[1]) && f.length == 4) {
				int k = num(f[2]);
				return k >= 1 && k <= 8 && n <= C115_CAP[k - 1] ? c(n, k) : -1;
			} else if ("3|1".equals(play)) {
				return n == 3 ? 1 : -1;
			} else if ("3|2".equals(play)) {
				return c(n, 3);
			}
		} else if ((WINLOSE.equals(code) || OPT9.equals(code)) && f.length == 2) {
			String[] rows = f[0].split(",", -1);
			long n = 1;
			int picked = 0;
			for (String r : rows) {
				if (!r.equals("#")) {
					if (!r.matches("3?1?0?") || r.length() == 0) {
						return -1;
					}
					picked++;
					n *= r.length();
				}
			}
			return rows.length == 14 && picked == (WINLOSE.equals(code) ? 14 : 9) ? n : -1;
		}
		return -1;
	}

	// ---- group plans ----

	private String queryPlan(Call c) {
		final Account a = s.user(c);
		if (a == null) {
			return text("20");
		}
		final String type = c.get("type");
		List<Plan> l = new ArrayList<Plan>();
		List<String> friends = new ArrayList<String>();
		for (Share sh : shares) {
			if (sh.user.equals(a.userName)) {
				friends.add(sh.plan.holder);
			}
		}
		for (Plan p : plans) {
			if (p.code.equals(c.get("code")) && p.remain > 0 && (!"03".equals(type) || friends.contains(p.holder))) {
				l.add(p);
			}
		}
		Collections.sort(l, new Comparator<Plan>() {
			public int compare(Plan x, Plan y) {
				if ("01".equals(type)) {
					return Double.compare(progress(y), progress(x));
				} else if ("02".equals(type)) {
					return y.total - x.total;
				} else if ("04".equals(type)) {
					return record(y.holder) - record(x.holder);
				}
				return y.id - x.id;
			}
		});
		int page = Math.max(1, num(c.get("page").length() == 0 ? "1" : c.get("page")));
		List<Object> f = new ArrayList<Object>();
		f.add("00");
		int from = Math.min(l.size(), (page - 1) * PLAN_PAGE), to = Math.min(l.size(), from + PLAN_PAGE);
		f.add(to - from);
		for (Plan p : l.subList(from, to)) {
			Collections.addAll(f, p.id, p.holder, p.code, p.total, p.remain, 1, String.format("%.4f", progress(p)), p.fee,
					p.content);
		}
		f.add(page);
		f.add(to >= l.size() ? 1 : 0);
		return text(f.toArray());
	}

	private static double progress(Plan p) {
		return (p.total - p.remain) / (double) p.total;
	}

	/** 战绩: how many plans the holder has started. */
	private int record(String holder) {
		int n = 0;
		for (Plan p : plans) {
			n += p.holder.equals(holder) ? 1 : 0;
		}
		return n;
	}

	private String attendPlan(Call c) {
		Account a = s.user(c);
		if (a == null) {
			return text("20");
		}
		Plan p = null;
		for (Plan x : plans) {
			if (String.valueOf(x.id).equals(c.get("id")) && x.code.equals(c.get("code"))) {
				p = x;
			}
		}
		int n;
		try {
			n = num(c.get("bshare"));
		} catch (RuntimeException e) {
			return text("02");
		}
		if (p == null || n <= 0 || n > p.remain) {
			return text("02");
		}
		if (n > a.balance + 1e-9) {
			return text("01");
		}
		a.balance -= n;
		p.remain -= n;
		Share sh = new Share();
		sh.plan = p;
		sh.user = a.userName;
		sh.shares = n;
		sh.date = now();
		shares.add(sh);
		return text("00", money(a.balance));
	}

	// ---- records ----

	private String records(Call c) {
		Account a = s.user(c);
		if (a == null) {
			return text("20");
		}
		String type = c.get("type");
		List<Object[]> rows = new ArrayList<Object[]>();
		double spent = 0;
		if ("01".equals(type)) {
			for (Bet b : bets) {
				if (b.user.equals(a.userName) && b.group == null) {
					spent += b.amount;
					rows.add(new Object[] { b.date, b.user, b.code, b.term, money(b.amount), "0.00",
							b.seqs > 1 ? "追号" + b.seqs + "期" : "已出票", b.id, b.plan });
				}
			}
		} else if ("02".equals(type) || "03".equals(type)) {
			for (Bet b : bets) {
				if ("02".equals(type) && b.group != null && b.user.equals(a.userName)) {
					spent += b.group.bought;
					rows.add(planRow(b.group, a, b.date, b.group.bought));
				}
			}
			for (Share sh : shares) {
				if ("03".equals(type) && sh.user.equals(a.userName)) {
					spent += sh.shares;
					rows.add(planRow(sh.plan, a, sh.date, sh.shares));
				}
			}
		} else {
			return text("01");
		}
		Collections.reverse(rows);
		int page = Math.max(1, num(c.get("page")));
		int from = Math.min(rows.size(), (page - 1) * PAGE), to = Math.min(rows.size(), from + PAGE);
		List<Object> f = new ArrayList<Object>();
		Collections.addAll(f, "00", type, money(spent), "0.00", to - from);
		for (Object[] r : rows.subList(from, to)) {
			Collections.addAll(f, r);
		}
		f.add(page);
		f.add(to >= rows.size() ? 1 : 0);
		return text(f.toArray());
	}

	private static Object[] planRow(Plan p, Account a, String date, int mine) {
		return new Object[] { date, a.userName, p.code, p.term, money(p.total), String.format("%.2f%%", progress(p) * 100),
				money(mine), "0.00", "0.00", p.remain == 0 ? "已满员" : "认购中", p.id, p.plan };
	}

	// ---- draws ----

	/** The last draws of a game (newest first), or the prediction for its open term. */
	private String draws(String code, boolean predict) {
		List<Object> f = new ArrayList<Object>();
		f.add("00");
		int n = predict ? 1 : 5;
		f.add(n);
		for (int i = 0; i < n; i++) {
			String t = term(code, predict ? 0 : i + 1)[0];
			f.add(t);
			f.add(numbers(code, new Random((code + t + predict).hashCode())));
		}
		f.add(1);
		f.add(1);
		return text(f.toArray());
	}

	/** One draw of the game, numbers space-separated (双色球's last ball and 大乐透's last two are the back zone). */
	static String numbers(String code, Random r) {
		if (SSQ.equals(code)) {
			return balls(r, 6, 33) + " " + balls(r, 1, 16);
		} else if (DLT.equals(code)) {
			return balls(r, 5, 35) + " " + balls(r, 2, 12);
		} else if (QILE.equals(code)) {
			return balls(r, 7, 30);
		} else if (C225.equals(code)) {
			return balls(r, 5, 22);
		} else if (C115.equals(code)) {
			return balls(r, 5, 11);
		} else if (WINLOSE.equals(code) || OPT9.equals(code)) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < MATCHES.length; i++) {
				sb.append(i == 0 ? "" : " ").append("310".charAt(r.nextInt(3)));
			}
			return sb.toString();
		}
		int digits = FC3D.equals(code) || SORT3.equals(code) ? 3 : QIXING.equals(code) ? 7 : 5;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(i == 0 ? "" : " ").append(r.nextInt(10));
		}
		return sb.toString();
	}

	/** k different balls of 1..max, ascending, two digits each. */
	private static String balls(Random r, int k, int max) {
		List<Integer> l = new ArrayList<Integer>();
		while (l.size() < k) {
			int v = 1 + r.nextInt(max);
			if (!l.contains(v)) {
				l.add(v);
			}
		}
		Collections.sort(l);
		StringBuilder sb = new StringBuilder();
		for (int v : l) {
			sb.append(sb.length() == 0 ? "" : " ").append(v < 10 ? "0" : "").append(v);
		}
		return sb.toString();
	}
}
