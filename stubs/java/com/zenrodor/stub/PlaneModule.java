/*
 * Stand-in server part: plane tickets. See StubServer.
 * The airports and the flights come from the small set below (every flight flies daily, with
 * its fare, airport tax and fuel tax). Each user keeps up to 5 passengers and the plane orders
 * made: paid from the balance (booked in the account records) or placed for another way to pay,
 * which stays unpaid here.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PlaneModule implements StubServer.Module {

	/** Airports: code, city, airport, domestic, hot, index letter. */
	static final String[][] AIRPORTS = { { "PEK", "北京", "首都国际机场", "1", "1", "B" },
			{ "SHA", "上海", "虹桥国际机场", "1", "1", "S" }, { "CAN", "广州", "白云国际机场", "1", "1", "G" },
			{ "SZX", "深圳", "宝安国际机场", "1", "1", "S" }, { "CTU", "成都", "双流国际机场", "1", "0", "C" },
			{ "HGH", "杭州", "萧山国际机场", "1", "0", "H" }, { "KMG", "昆明", "长水国际机场", "1", "0", "K" },
			{ "XMN", "厦门", "高崎国际机场", "1", "0", "X" }, { "XIY", "西安", "咸阳国际机场", "1", "0", "X" } };
	/** Daily flights: from, to, airline, flight no, plane, departs, arrives, stop, km, full fare,
	 *  discount (tenths of 折), lowest fare, its cabin, policy no. */
	static final String[][] FLIGHTS = {
			{ "PEK", "SHA", "CA", "CA1501", "333", "08:00", "10:10", "0", "1088", "1130", "100", "1130", "Y", "P1001" },
			{ "PEK", "SHA", "MU", "MU5102", "33A", "10:00", "12:15", "0", "1088", "1130", "40", "450", "R", "P1002" },
			{ "PEK", "SHA", "HO", "HO1252", "320", "13:30", "15:40", "0", "1088", "1130", "75", "850", "H", "P1003" },
			{ "PEK", "SHA", "FM", "FM9108", "738", "19:00", "21:55", "1", "1088", "1130", "60", "680", "L", "P1004" },
			{ "SHA", "PEK", "MU", "MU5101", "33A", "07:30", "09:45", "0", "1088", "1130", "100", "1130", "Y", "P1005" },
			{ "SHA", "PEK", "CA", "CA1858", "321", "12:00", "14:15", "0", "1088", "1130", "55", "620", "M", "P1006" },
			{ "PEK", "CAN", "CZ", "CZ3100", "380", "08:30", "11:40", "0", "1967", "1700", "100", "1700", "Y", "P1007" },
			{ "PEK", "CAN", "CA", "CA1351", "738", "14:00", "17:10", "0", "1967", "1700", "70", "1190", "K", "P1008" },
			{ "CAN", "PEK", "CZ", "CZ3099", "380", "09:00", "12:10", "0", "1967", "1700", "80", "1360", "B", "P1009" },
			{ "SHA", "SZX", "ZH", "ZH9502", "738", "09:40", "12:00", "0", "1213", "1280", "65", "830", "V", "P1010" },
			{ "CTU", "PEK", "3U", "3U8881", "321", "07:50", "10:30", "0", "1697", "1440", "90", "1300", "B", "P1011" } };
	static final int AIRPORT_TAX = 50, FUEL_TAX = 110;
	/** One insurance policy, yuan. */
	static final int INSURANCE = 20;
	/** Passengers a user may keep. */
	static final int PASSENGERS = 5;

	/** A passenger of a user. */
	static class Passenger {
		String id, name, certType, certNum, insurance, phone, birthday;
	}

	/** A plane order: status 1 paid, 0 waiting for payment. */
	static class PlaneOrder {
		String id, date, contact, contactPhone;
		String[] flight;
		double total;
		int status;
		/** info id, name, insurance count, phone. */
		List<String[]> passengers = new ArrayList<String[]>();
	}

	private final StubServer s;
	private final Map<String, List<Passenger>> passengers = new HashMap<String, List<Passenger>>();
	private final Map<String, List<PlaneOrder>> orders = new HashMap<String, List<PlaneOrder>>();
	private int nextId = 1;

	PlaneModule(StubServer s) {
		this.s = s;
	}

	@Override
	public synchronized String answer(Call c) throws Exception {
		if (!"ZENRODOR_TICKET_AIRPLANE_URL".equals(c.key) && !"ZENRODOR_PLANEORDER_URL".equals(c.key)) {
			return null;
		}
		String a = c.action == null ? "" : c.action;
		if ("get_airline_airport".equals(a)) {
			StringBuilder items = new StringBuilder();
			for (String[] p : AIRPORTS) {
				items.append(el("airport", raw(el("airma", p[0], "air_city", p[1], "airport_name", p[2], "airport_type", p[3],
						"is_hot", p[4], "letter", p[5]))));
			}
			return xml(el("returncode", 0, "airports", raw(items.toString())));
		}
		if ("get_cache_list".equals(a)) {
			return flights(c);
		}
		Account u = s.user(c);
		if (u == null) {
			return xml(el("returncode", -105));
		}
		List<Passenger> mine = passengers.get(u.uid);
		if (mine == null) {
			mine = new ArrayList<Passenger>();
			passengers.put(u.uid, mine);
		}
		List<PlaneOrder> myOrders = orders.get(u.uid);
		if (myOrders == null) {
			myOrders = new ArrayList<PlaneOrder>();
			orders.put(u.uid, myOrders);
		}
		if ("get_air_userinfo_by_user_id".equals(a)) {
			StringBuilder items = new StringBuilder();
			for (Passenger p : mine.subList(0, Math.min(mine.size(), num(c.get("limit"), PASSENGERS)))) {
				items.append(el("airuserinfo", raw(el("info_id", p.id, "user_id", u.uid, "user_name", p.name, "enger_type", "成人",
						"certificate_type", p.certType, "certificate_num", p.certNum, "insurance_number", p.insurance,
						"insurance_price", money(num(p.insurance, 0) * INSURANCE), "phone", p.phone, "birthday", p.birthday))));
			}
			return xml(el("returncode", 0, "airuserinfos", raw(items.toString())));
		}
		if ("add_air_userinfo".equals(a) || "up_air_userinfo".equals(a)) {
			Passenger p = "add_air_userinfo".equals(a) ? new Passenger() : find(mine, c.get("info_id"));
			if (p == null || (p.id == null && mine.size() >= PASSENGERS) || c.get("user_name").length() == 0
					|| !("身份证".equals(c.get("certificate_type")) || "护照".equals(c.get("certificate_type")))
					|| c.get("certificate_num").length() == 0 || c.get("phone").length() == 0) {
				return xml(el("returncode", 1));
			}
			p.name = c.get("user_name");
			p.certType = c.get("certificate_type");
			p.certNum = c.get("certificate_num");
			p.insurance = String.valueOf(Math.max(0, Math.min(5, num(c.get("insurance_number"), 0))));
			p.phone = c.get("phone");
			p.birthday = c.get("birthday");
			if (p.id == null) {
				p.id = String.valueOf(nextId++);
				mine.add(p);
			}
			return xml(el("returncode", 0));
		}
		if ("get_delete_air_userinfo_by_info_id".equals(a)) {
			return xml(el("returncode", mine.remove(find(mine, c.get("info_id"))) ? 0 : 1));
		}
		if ("order_ticket".equals(a) || "airline_order".equals(a)) {
			return order(u, mine, myOrders, c, "airline_order".equals(a));
		}
		if ("my_order_list".equals(a)) {
			List<PlaneOrder> shown = new ArrayList<PlaneOrder>();
			for (int i = myOrders.size() - 1; i >= 0; i--) {
				if (String.valueOf(myOrders.get(i).status).equals(c.get("status"))) {
					shown.add(myOrders.get(i));
				}
			}
			int limit = Math.max(1, num(c.get("limit"), 5)), page = Math.max(1, num(c.get("page"), 1));
			StringBuilder items = new StringBuilder();
			for (PlaneOrder o : shown.subList(Math.min(shown.size(), (page - 1) * limit), Math.min(shown.size(), page * limit))) {
				items.append(el("actOrder", raw(el("air_id", o.id, "air_station", station(o.flight), "start_time",
						o.date + " " + o.flight[5], "aircode", o.flight[2], "flight_no", o.flight[3], "price", money(o.total),
						"status", o.status))));
			}
			return xml(el("returncode", 0, "actOrders", raw(el("count", shown.size(), "limit", limit, "page", page, "pages",
					Math.max(1, (shown.size() + limit - 1) / limit)) + items)));
		}
		if ("my_order_info".equals(a)) {
			for (PlaneOrder o : myOrders) {
				if (o.id.equals(c.get("order_id"))) {
					StringBuilder items = new StringBuilder();
					for (String[] p : o.passengers) {
						items.append(el("airuserinfo", raw(el("info_id", p[0], "airuser_id", u.uid, "airuser_name", p[1],
								"insurance_number", p[2], "insurance_price", money(num(p[2], 0) * INSURANCE), "phone", p[3]))));
					}
					String[] f = o.flight;
					return xml(el("returncode", 0, "air_id", o.id, "air_station", station(f), "start_time", o.date + " " + f[5],
							"end_time", o.date + " " + f[6], "is_stop", f[7], "aircode", f[2], "flight_no", f[3], "air_price",
							f[11], "airporttax", AIRPORT_TAX, "fueltax", FUEL_TAX, "total_price", money(o.total), "status",
							o.status, "user_name", o.contact, "user_phone", o.contactPhone, "airuserinfos", raw(items.toString())));
				}
			}
			return xml(el("returncode", 1));
		}
		return null;
	}

	/** The daily flights of the route on the asked day, one page of them. */
	private String flights(Call c) {
		String date = c.get("date");
		if (!day(date)) {
			return xml(el("returncode", 1));
		}
		List<String[]> found = new ArrayList<String[]>();
		for (String[] f : FLIGHTS) {
			if (f[0].equals(c.get("begin_city")) && f[1].equals(c.get("end_city"))) {
				found.add(f);
			}
		}
		int limit = Math.max(1, num(c.get("limit"), 100)), page = Math.max(1, num(c.get("page"), 1));
		StringBuilder items = new StringBuilder();
		for (String[] f : found.subList(Math.min(found.size(), (page - 1) * limit), Math.min(found.size(), page * limit))) {
			items.append(el("airline", raw(el("AirCompany", f[2], "FlightNO", f[3], "PlaneStyle", f[4], "Mile", f[8], "BasePrice",
					f[9], "AirportTax", AIRPORT_TAX, "FuelTax", FUEL_TAX, "IsStop", f[7], "MinDisCount", f[10], "MinPrice", f[11],
					"MinPriceCabin", f[12], "MinStrategyNo", f[13], "DepDateTime", date + " " + f[5], "ArriDateTime",
					date + " " + f[6]))));
		}
		return xml(el("returncode", 0, "airlines", raw(el("count", found.size(), "limit", limit, "page", page, "pages",
				Math.max(1, (found.size() + limit - 1) / limit), "Org", c.get("begin_city"), "Dst", c.get("end_city"), "Date", date)
				+ items)));
	}

	/**
	 * An order of the user's passengers (ids and insurance counts in the same order) on a flight of
	 * the set, with one of the user's addresses as contact. The price sent must be what the stand-in
	 * counts: per passenger fare + taxes + insurance. Paid from the balance (returncode 2 when it is
	 * short), or kept unpaid and answered with the ways to pay.
	 */
	private String order(Account u, List<Passenger> mine, List<PlaneOrder> myOrders, Call c, boolean otherPay) {
		String[] flight = null;
		for (String[] f : FLIGHTS) {
			if (f[0].equals(c.get("start_city")) && f[1].equals(c.get("end_city")) && f[3].equals(c.get("flight_no"))) {
				flight = f;
			}
		}
		Address contact = null;
		for (Address d : u.addresses) {
			contact = d.id.equals(c.get("mail_id")) ? d : contact;
		}
		String[] ids = c.get("info_id").split(","), insurance = c.get("insurance_number").split(",");
		if (flight == null || contact == null || !day(c.get("air_date")) || ids.length != insurance.length
				|| ids.length > PASSENGERS || !String.valueOf(ids.length).equals(c.get("air_number"))) {
			return xml(el("returncode", 1));
		}
		PlaneOrder o = new PlaneOrder();
		o.flight = flight;
		o.date = c.get("air_date");
		o.contact = contact.people;
		o.contactPhone = contact.phone;
		for (int i = 0; i < ids.length; i++) {
			Passenger p = find(mine, ids[i]);
			int n = num(insurance[i], -1);
			if (p == null || n < 0 || n > 5) {
				return xml(el("returncode", 1));
			}
			o.passengers.add(new String[] { p.id, p.name, String.valueOf(n), p.phone });
			o.total += Integer.parseInt(flight[11]) + AIRPORT_TAX + FUEL_TAX + n * INSURANCE;
		}
		double paid;
		try {
			paid = Double.parseDouble(c.get("paid_price"));
		} catch (NumberFormatException e) {
			return xml(el("returncode", 1));
		}
		if (Math.abs(paid - o.total) > 0.005) {
			return xml(el("returncode", 1));
		}
		if (!otherPay && u.balance < o.total - 0.005) {
			return xml(el("returncode", 2));
		}
		o.id = String.valueOf(nextId++);
		o.status = otherPay ? 0 : 1;
		myOrders.add(o);
		if (!otherPay) {
			UserCentreModule.book(u, "16", 0, o.total, 0);
			return xml(el("returncode", 0));
		}
		return xml(el("returncode", 0, "order_id", o.id, "order_money", money(o.total), "order_type", "airline", "pay_mode",
				raw(el("paytype_info", raw(el("paytype_code", "chinabank", "paytype_name", "网银/信用卡支付", "paytype_desc",
						"银行卡在线支付")), "paytype_info", raw(el("paytype_code", "alipayvoice", "paytype_name", "支付宝语音支付",
						"paytype_desc", "支付宝来电，按语音提示支付")), "paytype_info", raw(el("paytype_code", "card",
						"paytype_name", "充值卡支付", "paytype_desc", "手机充值卡支付")), "paytype_info", raw(el("paytype_code",
						"yilian", "paytype_name", "易联支付", "paytype_desc", "易联语音支付"))))));
	}

	private static Passenger find(List<Passenger> list, String id) {
		for (Passenger p : list) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** "北京-上海" for a flight. */
	private static String station(String[] flight) {
		return city(flight[0]) + "-" + city(flight[1]);
	}

	private static String city(String code) {
		for (String[] p : AIRPORTS) {
			if (p[0].equals(code)) {
				return p[1];
			}
		}
		return code;
	}

	/** A real calendar day written yyyy-MM-dd. */
	private static boolean day(String date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			return date.matches("\\d{4}-\\d{2}-\\d{2}") && f.parse(date) != null;
		} catch (Exception e) {
			return false;
		}
	}

	private static int num(String v, int otherwise) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	private static String money(double d) {
		return String.format("%.2f", d);
	}
}
