/*
 * Stand-in for the app's backend, which can't be had: one small HTTP server (JDK
 * com.sun.net.httpserver) on 127.0.0.1 that speaks the app's own protocol. It serves
 *   /zenrodor/...  the ZENRODOR server: form POSTs, answered with Base64 of UTF-8 XML
 *                  (also cinema.php and discount.php),
 *   /base/...      the legacy lottery and pay server: answers are fields joined by the
 *                  app's RESP_SEPRATOR ("^"),
 *   /game/...      the community game server, same text form,
 *   other paths    the weibo hosts and the shop host (deal pages), which the app's settings point here.
 * A request is routed by the settings key whose path it hit (read from the app's own
 * netconfig files) and by its "action" field. State lives in memory: users, balances and
 * what each module records; lists come from the small data set the modules hold. Payment
 * channels are billing: they answer unpaid unless a test's own call sets paid.
 */
package com.zenrodor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {

	/** The port the app's settings (netconfig*.properties) point at. */
	public static final int PORT = 18765;

	private static StubServer running;

	/** One part of the app's backend; answers null when the call is not its own. */
	public interface Module {
		String answer(Call call) throws Exception;
	}

	/** A registered user. */
	public static class Account {
		public String userName, password, uid, phone = "", email = "", realName = "", realId = "";
		public String bankName = "", bankNum = "", bankProvince = "", bankCity = "", drawPassword = "";
		public double balance, dikouquan;
		public int points, userType = 1;
		/** What the user centre lists, oldest first; the modules that charge or credit add to them.
		 *  Account book: date, type code (appconfig TRANSTYPExx), income, expend, freeze, balance after, trans id. */
		public final List<String[]> records = new ArrayList<String[]>();
		/** Vouchers (抵扣券): name, type, voucher balance after, charge in, charge out, time. */
		public final List<String[]> vouchers = new ArrayList<String[]>();
		/** Goods orders, kept by the mall: the cart, and the bills the user centre lists. */
		public final List<Order> orders = new ArrayList<Order>();
		/** Mailing addresses, shared by the user centre and the order screens. */
		public final List<Address> addresses = new ArrayList<Address>();
	}

	/** A cart line or a goods order: status 0 in the cart, 1 paid, 2 waiting for payment. */
	public static class Order {
		public String id, goodsId, propId = "", payId;
		public int num, status;
		public double price;
		public long time;
	}

	/** A mailing address of a user. */
	public static class Address {
		public String id, people, address, zipcode, phone;
	}

	/** One request as the modules see it. */
	public static class Call {
		public String server;	// zenrodor, base, game or a weibo host
		public String key;		// the settings key whose path was hit, or the path
		public String path;
		public String action;
		public Map<String, String> form = new LinkedHashMap<String, String>();

		public String get(String name) {
			String v = form.get(name);
			return v == null ? "" : v;
		}
	}

	/** Settings key by endpoint path (every path in the app's netconfig files is its own). */
	private final Map<String, String> keys = new LinkedHashMap<String, String>();
	private final List<Module> modules = new ArrayList<Module>();
	/** The user centre, whose in-site letters the login counts. */
	UserCentreModule userCentre;
	private HttpServer server;

	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private int nextUid = 1000;

	/** The newest client version and whether it is forced; the version check compares the sent one. */
	public String latestVersion;
	public boolean forceUpdate;
	/** Set by a test's own call: the init answers a failure while true. */
	public boolean initFails;
	/** Set by a test's own call: the billing channels (pay, recharge, instalments) charge and answer paid while true. */
	public boolean paid;
	/** Set by a test's own call: the weibo hosts answer nothing while true. */
	public boolean weiboDown;

	/** Starts the server once per JVM, or returns the running one. */
	public static synchronized StubServer start() throws Exception {
		if (running == null) {
			StubServer s = new StubServer();
			s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			s.server.createContext("/", s);
			s.server.start();
			running = s;
		}
		return running;
	}

	public StubServer() throws Exception {
		Properties net = load("/netconfig.properties");
		Properties lottery = load("/netconfig_lottery.properties");
		latestVersion = net.getProperty("CURRENT_ZENRODOR_VERSION");
		separator = load("/config_lottery.properties").getProperty("RESP_SEPRATOR");
		for (Properties p : new Properties[] { net, lottery }) {
			for (String k : p.stringPropertyNames()) {
				keys.put(p.getProperty(k), k);
			}
		}
		modules.add(new AccountModule(this));
		modules.add(userCentre = new UserCentreModule(this));
		modules.add(new LotteryModule(this));
		modules.add(new CommunityGameModule(this));
		modules.add(new CinemaModule(this));
		modules.add(new DiscountModule(this));
		// before the mall: the reviews of show tickets come through the same call as the shop's
		modules.add(new TrainShowModule(this));
		modules.add(new MallModule(this));
		modules.add(new GroupbuyModule(this));
		modules.add(new PayModule(this));
		modules.add(new PlaneModule(this));
		modules.add(new BillsCardsModule(this));
		modules.add(new LifeTaskBlogModule(this));
	}

	private static Properties load(String name) throws Exception {
		Properties p = new Properties();
		InputStream in = StubServer.class.getResourceAsStream(name);
		p.load(in);
		in.close();
		return p;
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			Call call = new Call();
			String path = ex.getRequestURI().getRawPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			parse(ex.getRequestURI().getRawQuery(), call.form);
			if ("POST".equals(ex.getRequestMethod())) {
				parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), call.form);
			}
			call.action = call.form.get("action");
			String answer = null;
			boolean base64 = false;
			if (path.startsWith("/zenrodor")) {
				call.server = "zenrodor";
				call.path = path.substring("/zenrodor".length());
				// the check-version path may carry "?key=..." glued to it
				String p = call.path.replace("%3F", "?");
				call.key = keyOf(p.indexOf('?') >= 0 ? p.substring(0, p.indexOf('?')) : p);
				base64 = true;
			} else if (path.startsWith("/base") || path.startsWith("/game")) {
				call.server = path.substring(1, 5);
				call.path = path.substring(5);
				call.key = keyOf(call.path);
			} else {
				call.server = host == null ? "" : host;
				call.path = path;
				call.key = path;
			}
			if (path.endsWith(".png") || path.endsWith(".jpg")) {
				// untyped, as the JDK's URL.getContent() then hands the app a stream, as Android does
				send(ex, picture(path), "application/octet-stream");
				return;
			}
			for (Module m : modules) {
				answer = m.answer(call);
				if (answer != null) {
					break;
				}
			}
			if (answer == null) {
				System.out.println("stub: no answer for " + call.server + " " + call.key + " action=" + call.action + " " + call.form);
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			if (base64) {
				body = Base64.getEncoder().encode(body);
			}
			send(ex, body, answer.startsWith("<html>") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, byte[] body, String type) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Pictures (adverts, goods, posters) are plain placeholders: one solid colour each, by name. */
	private static byte[] picture(String path) throws Exception {
		BufferedImage img = new BufferedImage(160, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
		g.fillRect(0, 0, 160, 96);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private String keyOf(String path) {
		String k = keys.get(path);
		return k == null ? path : k;
	}

	private static void parse(String s, Map<String, String> into) throws Exception {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	// ---- shared helpers for the modules ----

	/** Registers a user; null when the name is taken. */
	public synchronized Account register(String userName, String password, String phone) {
		if (accounts.containsKey(userName)) {
			return null;
		}
		Account a = new Account();
		a.userName = userName;
		a.password = password;
		a.phone = phone;
		a.uid = String.valueOf(nextUid++);
		accounts.put(userName, a);
		return a;
	}

	/** The user a request names by user_id, uid or uname; null when there is none. */
	public synchronized Account user(Call call) {
		String uid = call.form.containsKey("user_id") ? call.get("user_id") : call.get("uid");
		for (Account a : accounts.values()) {
			if (a.uid.equals(uid) || a.userName.equals(call.form.get("uname"))) {
				return a;
			}
		}
		return null;
	}

	/** Elements from name/value pairs: el("a", 1, "b", "x") gives &lt;a&gt;1&lt;/a&gt;&lt;b&gt;x&lt;/b&gt;. */
	public static String el(Object... pairs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			String v = String.valueOf(pairs[i + 1]);
			if (!(pairs[i + 1] instanceof Raw)) {
				v = v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			}
			sb.append('<').append(pairs[i]).append('>').append(v).append("</").append(pairs[i]).append('>');
		}
		return sb.toString();
	}

	/** Markup that el() puts in unescaped. */
	public static class Raw {
		final String s;

		public Raw(String s) {
			this.s = s;
		}

		@Override
		public String toString() {
			return s;
		}
	}

	public static Raw raw(String s) {
		return new Raw(s);
	}

	/** An XML reply document. */
	public static String xml(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><msg>" + body + "</msg>";
	}

	/** The separator of text replies, as the app reads it (RESP_SEPRATOR). */
	static String separator;

	/** A text reply: fields joined by the separator the app reads. */
	public static String text(Object... fields) {
		StringBuilder sb = new StringBuilder();
		for (Object f : fields) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(f);
		}
		return sb.toString();
	}

	public static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
