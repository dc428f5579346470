/*
 * Stand-in server part: the community game server (points games). See StubServer.
 * It keeps each bet as a record of its user, charges the points it costs and pays what it wins:
 * bets on 双色球 / 时时彩 / 11选5 at 2 points a bet, the fruit machine and the scratch card (drawn
 * here when played) and 大门国 (one draw per tier when its term ends; the tier's pot goes to one
 * of its players). The game screens' terms and draws come from the lottery part.
 */
package com.zenrodor.stub;

import static com.zenrodor.stub.StubServer.text;

import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.stub.StubServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CommunityGameModule implements StubServer.Module {

	/** How far (ms) the game server's clock runs ahead; set only by a test's own call, to end a 大门国 term. */
	public static long clockAhead;

	static final String FRUIT = "1000", GUAGUA = "1001", MENGUO = "1002";
	static final int PRICE = 2;
	/** 大门国 tiers (points to join) and the length of one term. */
	static final int[] TIERS = { 1000, 100, 50, 10 };
	static final long MENGUO_TERM_MS = 5 * 60 * 1000L;
	static final int RECORDS_PER_PAGE = 5;
	/** Scratch-card prizes a tile can carry. */
	static final int[] TILE_BONUS = { 1, 2, 3, 5 };

	/** One bet as the records show it. */
	static class Record {
		String user, date, code, term, number, status, id;
		int buy, bonus;
	}

	/** One 大门国 term: the players of each tier. */
	static class MenguoTerm {
		String no;
		Map<Integer, List<String>> players = new HashMap<Integer, List<String>>();
		boolean settled;
	}

	private final StubServer s;
	private final Random random = new Random();
	private final List<Record> records = new ArrayList<Record>();
	private final Map<Long, MenguoTerm> menguoTerms = new LinkedHashMap<Long, MenguoTerm>();
	/** Winners by game, newest first: term, user, points won. */
	private final Map<String, LinkedList<String[]>> winners = new HashMap<String, LinkedList<String[]>>();
	private final Map<String, String> names = new HashMap<String, String>();
	private int nextId = 100101;

	CommunityGameModule(StubServer s) {
		this.s = s;
		names.put(FRUIT, "水果机");
		names.put(GUAGUA, "刮刮乐");
		names.put(MENGUO, "大门国");
		// the winners before this server started
		String[][] seed = { { FRUIT, "100003", "快乐小猪", "40" }, { FRUIT, "100002", "tiger77", "6" },
				{ FRUIT, "100001", "阿福", "60" }, { GUAGUA, "100006", "lucky88", "8" },
				{ GUAGUA, "100005", "小雨", "3" }, { GUAGUA, "100004", "阿福", "5" },
				{ MENGUO, "201201010930", "tiger77", "3000" }, { MENGUO, "201201010925", "小雨", "500" } };
		for (String[] w : seed) {
			winners(w[0]).add(new String[] { w[1], w[2], w[3] });
		}
	}

	@Override
	public synchronized String answer(Call c) throws Exception {
		if (!"game".equals(c.server)) {
			return null;
		}
		settleMenguo();
		if ("LOTTERY_INFO_URL".equals(c.key)) {
			return lotteryInfo(c.get("code"), c.get("limit"));
		}
		Account a = s.user(c);
		if ("MENGUO_INFO_URL".equals(c.key)) {
			return menguoInfo(a);
		}
		if (!"GAME_BET_URL".equals(c.key) && !"GAME_BET_FRUIT_GUAGUA_URL".equals(c.key)
				&& !"GAME_BET_MENGUO_URL".equals(c.key) && !"VTRANS_QUERY_URL".equals(c.key)) {
			return null;
		}
		if (a == null) {
			return text("20");
		}
		if ("GAME_BET_URL".equals(c.key)) {
			return bet(a, c.get("code"), c.get("plan"), c.get("multiples"));
		}
		if ("GAME_BET_FRUIT_GUAGUA_URL".equals(c.key)) {
			int multiple = Integer.parseInt(c.get("multiple"));
			return FRUIT.equals(c.get("code")) ? fruit(a, multiple) : GUAGUA.equals(c.get("code")) ? guagua(a, multiple) : text("02");
		}
		if ("GAME_BET_MENGUO_URL".equals(c.key)) {
			return joinMenguo(a, Integer.parseInt(c.get("point")));
		}
		return records(a, c.get("page"));
	}

	// ---- bets on the lottery draws ----

	/** A plan is tickets joined by ";", each ending in "|bets"; it costs bets × multiples × 2 points. */
	private String bet(Account a, String code, String plan, String multiples) {
		String term = termOf(code);
		if (term == null || plan.length() == 0) {
			return text("02");
		}
		int bets = 0;
		for (String ticket : plan.split(";")) {
			bets += Integer.parseInt(ticket.substring(ticket.lastIndexOf('|') + 1));
		}
		int cost = bets * Integer.parseInt(multiples) * PRICE;
		if (bets <= 0) {
			return text("02");
		}
		if (cost > a.points) {
			return text("01");
		}
		a.points -= cost;
		record(a, code, term, plan, cost, 0, "等待开奖");
		return text("00", a.balance, a.points);
	}

	private String termOf(String code) {
		if ("00".equals(code)) {
			return shuangseTerm(0);
		}
		if ("05".equals(code) || "57".equals(code)) {
			return slotTerm(System.currentTimeMillis());
		}
		return null;
	}

	// ---- fruit machine and scratch card ----

	/**
	 * Three fruits (1..7); per bet three alike win 10 × the fruit, two alike 3. The player pays
	 * 2 × multiple and gets award × multiple.
	 */
	private String fruit(Account a, int multiple) {
		int cost = multiple * PRICE;
		if (cost > a.points) {
			return text("01");
		}
		int f1 = 1 + random.nextInt(7), f2 = 1 + random.nextInt(7), f3 = 1 + random.nextInt(7);
		int award = f1 == f2 && f2 == f3 ? 10 * f1 : f1 == f2 || f2 == f3 || f1 == f3 ? 3 : 0;
		String draw = f1 + "," + f2 + "," + f3;
		settlePlay(a, FRUIT, draw, cost, award * multiple);
		return text("00", draw + "#" + award, a.balance, a.points);
	}

	/** Five tiles "a:b", each with its prize; a tile wins its prize × multiple when a &gt; b. */
	private String guagua(Account a, int multiple) {
		int cost = multiple * PRICE;
		if (cost > a.points) {
			return text("01");
		}
		StringBuilder tiles = new StringBuilder();
		int won = 0;
		for (int i = 0; i < 5; i++) {
			int x = random.nextInt(10), y = random.nextInt(10);
			int bonus = TILE_BONUS[random.nextInt(TILE_BONUS.length)];
			if (x > y) {
				won += bonus * multiple;
			}
			tiles.append(i > 0 ? ";" : "").append(x).append(':').append(y).append('#').append(bonus);
		}
		settlePlay(a, GUAGUA, tiles.toString(), cost, won);
		return text("00", tiles, a.balance, a.points);
	}

	private void settlePlay(Account a, String code, String number, int cost, int won) {
		a.points += won - cost;
		Record r = record(a, code, null, number, cost, won, won > 0 ? "中奖" : "未中奖");
		if (won > 0) {
			winners(code).addFirst(new String[] { r.term, a.userName, String.valueOf(won) });
		}
	}

	// ---- 大门国 ----

	private long menguoNow() {
		return System.currentTimeMillis() + clockAhead;
	}

	private MenguoTerm menguoTerm(long index) {
		MenguoTerm t = menguoTerms.get(index);
		if (t == null) {
			t = new MenguoTerm();
			t.no = new SimpleDateFormat("yyyyMMddHHmm").format(new Date(index * MENGUO_TERM_MS));
			menguoTerms.put(index, t);
		}
		return t;
	}

	/** Draws every ended term: in each tier one player takes the pot (tier × players). */
	private void settleMenguo() {
		long current = menguoNow() / MENGUO_TERM_MS;
		for (Map.Entry<Long, MenguoTerm> e : menguoTerms.entrySet()) {
			MenguoTerm t = e.getValue();
			if (e.getKey() >= current || t.settled) {
				continue;
			}
			t.settled = true;
			for (int tier : TIERS) {
				List<String> players = t.players.get(tier);
				if (players == null) {
					continue;
				}
				String winner = players.get(random.nextInt(players.size()));
				int pot = tier * players.size();
				s.accounts.get(winner).points += pot;
				winners(MENGUO).addFirst(new String[] { t.no, winner, String.valueOf(pot) });
				for (Record r : records) {
					if (MENGUO.equals(r.code) && t.no.equals(r.term) && String.valueOf(tier).equals(r.number)) {
						boolean won = r.user.equals(winner);
						r.bonus = won ? pot : 0;
						r.status = won ? "中奖" : "未中奖";
					}
				}
			}
		}
	}

	private String menguoInfo(Account a) {
		long now = menguoNow();
		long index = now / MENGUO_TERM_MS;
		MenguoTerm t = menguoTerm(index);
		List<Object> f = new ArrayList<Object>();
		f.add("00");
		f.add(t.no);
		f.add((index + 1) * MENGUO_TERM_MS / 1000);
		f.add(now / 1000);
		f.add("第" + t.no + "期大门国进行中，每档每期限参加一次，倒计时结束开奖");
		for (int tier : TIERS) {
			List<String> players = t.players.get(tier);
			f.add(a != null && players != null && players.contains(a.userName) ? 1 : 0);
			f.add(players == null ? 0 : players.size());
		}
		return text(f.toArray());
	}

	private String joinMenguo(Account a, int tier) {
		MenguoTerm t = menguoTerm(menguoNow() / MENGUO_TERM_MS);
		List<String> players = t.players.get(tier);
		if (players != null && players.contains(a.userName)) {
			return text("02");
		}
		if (tier > a.points) {
			return text("01");
		}
		if (players == null) {
			players = new ArrayList<String>();
			t.players.put(tier, players);
		}
		players.add(a.userName);
		a.points -= tier;
		record(a, MENGUO, t.no, String.valueOf(tier), tier, 0, "等待开奖");
		return text("00", "第" + t.no + "期" + tier + "积分档参加成功", a.points);
	}

	// ---- winners and records ----

	private LinkedList<String[]> winners(String code) {
		LinkedList<String[]> l = winners.get(code);
		if (l == null) {
			l = new LinkedList<String[]>();
			winners.put(code, l);
		}
		return l;
	}

	private String lotteryInfo(String code, String limit) {
		if (!names.containsKey(code)) {
			return text("01", "无此游戏");
		}
		List<String[]> l = winners(code);
		int n = Math.min(l.size(), Integer.parseInt(limit));
		List<Object> f = new ArrayList<Object>();
		f.add("00");
		f.add(names.get(code));
		f.add(n);
		for (int i = 0; i < n; i++) {
			f.add(l.get(i)[0]);
			f.add(l.get(i)[1]);
			f.add(l.get(i)[2]);
		}
		return text(f.toArray());
	}

	private Record record(Account a, String code, String term, String number, int buy, int bonus, String status) {
		Record r = new Record();
		r.id = String.valueOf(nextId++);
		r.user = a.userName;
		r.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		r.code = code;
		r.term = term == null ? r.id : term;
		r.number = number;
		r.buy = buy;
		r.bonus = bonus;
		r.status = status;
		records.add(r);
		return r;
	}

	/** The user's records, newest first, a page at a time (pages count from 1). */
	private String records(Account a, String page) {
		List<Record> mine = new ArrayList<Record>();
		int bought = 0, won = 0;
		for (Record r : records) {
			if (r.user.equals(a.userName)) {
				mine.add(0, r);
				bought += r.buy;
				won += r.bonus;
			}
		}
		int p = 1;
		try {
			p = Math.max(1, Integer.parseInt(page));
		} catch (NumberFormatException e) {
			// the first page
		}
		int from = Math.min((p - 1) * RECORDS_PER_PAGE, mine.size());
		int to = Math.min(from + RECORDS_PER_PAGE, mine.size());
		List<Object> f = new ArrayList<Object>();
		f.add("00");
		f.add("01");
		f.add(bought);
		f.add(won);
		f.add(to - from);
		for (Record r : mine.subList(from, to)) {
			f.add(r.date);
			f.add(r.user);
			f.add(r.code);
			f.add(r.term);
			f.add(r.buy);
			f.add(r.bonus);
			f.add(r.status);
			f.add(r.id);
			f.add(r.number);
		}
		f.add(p);
		f.add(to >= mine.size() ? 1 : 0);
		return text(f.toArray());
	}

	// ---- the terms a bet is recorded under ----

	/** 双色球 term of today (plus days), sales ending at 19:30. */
	private static String shuangseTerm(int days) {
		return new SimpleDateFormat("yyyyDDD").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	private static String slotTerm(long ms) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTimeInMillis(ms);
		int slot = (c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE)) / 10 + 1;
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime()) + String.format("%03d", slot);
	}
}
