package com.zenrodor.net.impl;

import android.content.Context;

import com.zenrodor.basic.BasicActivity;
import com.zenrodor.constant.AppConstant;
import com.zenrodor.constant.BlogQQConst;
import com.zenrodor.constant.BlogSinaConst;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds one server request per action. Each method appends a configured path to the base URL path
 * and sends version, action, imei and tracert along with its own fields. It returns the string
 * from netPost or netGet unchanged. Form keys are the server's names and must stay as written,
 * even where they differ from the Java parameter names.
 */
final class NetEdshImpl extends NetEdshAdapter implements BlogSinaConst,
		BlogQQConst, AppConstant {
	@Override
	public String reqPlanePayBalance(Context context, String info_id,
			String user_name, String user_phone, String insurance_number,
			String aircode, String flight_no, String bunk, String air_date,
			String start_city, String end_city, String air_number,
			String start_time, String end_time, String air_price,
			String pai_price, String plane_type, String airporttax,
			String fueltax, String freight_pay, String mailId,
			String StrategyNo, String from, String discount) {
		// This path is shared with the order-list and order-detail calls, and only the action
		// value tells the operations apart.
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_TICKET_AIRPLANE_URL"));
		url.path = sbPath.toString();
		sbPath.delete(0, sbPath.length());

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action", "order_ticket"));
		nameValuePairs.add(new BasicNameValuePair("info_id", info_id));
		// getUserEntity() is dereferenced without a check, so a user entity must exist when this
		// runs. Otherwise a NullPointerException is thrown before anything is sent.
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils
				.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("user_name", user_name));
		nameValuePairs.add(new BasicNameValuePair("user_phone", user_phone));
		nameValuePairs.add(new BasicNameValuePair("insurance_number",
				insurance_number));
		nameValuePairs.add(new BasicNameValuePair("aircode", aircode));
		nameValuePairs.add(new BasicNameValuePair("flight_no", flight_no));
		nameValuePairs.add(new BasicNameValuePair("bunk", bunk));
		nameValuePairs.add(new BasicNameValuePair("air_date", air_date));
		nameValuePairs.add(new BasicNameValuePair("start_city", start_city));
		nameValuePairs.add(new BasicNameValuePair("end_city", end_city));
		nameValuePairs.add(new BasicNameValuePair("air_number", air_number));
		nameValuePairs.add(new BasicNameValuePair("start_time", start_time));
		nameValuePairs.add(new BasicNameValuePair("end_time", end_time));
		nameValuePairs.add(new BasicNameValuePair("air_price", air_price));
		// The key is "paid_price" although the parameter is named pai_price, so renaming the
		// parameter must not change the key.
		nameValuePairs.add(new BasicNameValuePair("paid_price", pai_price));
		nameValuePairs.add(new BasicNameValuePair("plane_type", plane_type));
		nameValuePairs.add(new BasicNameValuePair("airporttax", airporttax));
		nameValuePairs.add(new BasicNameValuePair("fueltax", fueltax));
		nameValuePairs.add(new BasicNameValuePair("freight_pay", freight_pay));
		// mailId and StrategyNo go out under "mail_id" and "strategyNo"; the keys, not the
		// parameter names, are what the request carries.
		nameValuePairs.add(new BasicNameValuePair("mail_id", mailId));
		nameValuePairs.add(new BasicNameValuePair("strategyNo", StrategyNo));
		nameValuePairs.add(new BasicNameValuePair("from", from));
		nameValuePairs.add(new BasicNameValuePair("discount", discount));

		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		// The trail is copied into the request above before the buffer is replaced, so each trail
		// is sent exactly once and the next request starts empty. Swapping these two steps would
		// send an empty trail and lose the collected one. Every method in this class keeps this
		// read-then-reset order.
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * Takes exactly the same fields as reqPlanePayBalance, but posts to ZENRODOR_PLANEORDER_URL with
	 * action "airline_order". A field added to one of the two methods is not sent by the other.
	 */
	@Override
	public String reqPlaneTicketOrder(Context context, String info_id,
			String user_name, String user_phone, String insurance_number,
			String aircode, String flight_no, String bunk, String air_date,
			String start_city, String end_city, String air_number,
			String start_time, String end_time, String air_price,
			String pai_price, String plane_type, String airporttax,
			String fueltax, String freight_pay, String mailId,
			String StrategyNo, String from, String discount) {

		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_PLANEORDER_URL"));
		url.path = sbPath.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action", "airline_order"));
		nameValuePairs.add(new BasicNameValuePair("info_id", info_id));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils
				.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("user_name", user_name));
		nameValuePairs.add(new BasicNameValuePair("user_phone", user_phone));
		nameValuePairs.add(new BasicNameValuePair("insurance_number",
				insurance_number));
		nameValuePairs.add(new BasicNameValuePair("aircode", aircode));
		nameValuePairs.add(new BasicNameValuePair("flight_no", flight_no));
		nameValuePairs.add(new BasicNameValuePair("bunk", bunk));
		nameValuePairs.add(new BasicNameValuePair("air_date", air_date));
		nameValuePairs.add(new BasicNameValuePair("start_city", start_city));
		nameValuePairs.add(new BasicNameValuePair("end_city", end_city));
		nameValuePairs.add(new BasicNameValuePair("air_number", air_number));
		nameValuePairs.add(new BasicNameValuePair("start_time", start_time));
		nameValuePairs.add(new BasicNameValuePair("end_time", end_time));
		nameValuePairs.add(new BasicNameValuePair("air_price", air_price));
		nameValuePairs.add(new BasicNameValuePair("paid_price", pai_price));
		nameValuePairs.add(new BasicNameValuePair("plane_type", plane_type));
		nameValuePairs.add(new BasicNameValuePair("airporttax", airporttax));
		nameValuePairs.add(new BasicNameValuePair("fueltax", fueltax));
		nameValuePairs.add(new BasicNameValuePair("freight_pay", freight_pay));
		nameValuePairs.add(new BasicNameValuePair("mail_id", mailId));
		nameValuePairs.add(new BasicNameValuePair("strategyNo", StrategyNo));
		nameValuePairs.add(new BasicNameValuePair("from", from));
		nameValuePairs.add(new BasicNameValuePair("discount", discount));

		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * Shares the airline ticket path with the order calls; action "my_order_info" selects the
	 * single-order detail for order_id.
	 */
	@Override
	public String reqGetMyPlaneOrderInfo(Context context, String order_id) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_TICKET_AIRPLANE_URL"));
		url.path = sbPath.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs
				.add(new BasicNameValuePair("action", "my_order_info"));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils
				.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	@Override
	public String reqGetMyPlaneOrder(Context context, String status, int limit,
			int page) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_TICKET_AIRPLANE_URL"));
		url.path = sbPath.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action", "my_order_list"));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils
				.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("status", status));
		// limit and page are ints sent as decimal strings, so limit 10 and page 2 become "10" and
		// "2". No range check is made here, so zero or negative values go out as they are.
		nameValuePairs.add(new BasicNameValuePair("limit", String
				.valueOf(limit)));
		nameValuePairs
				.add(new BasicNameValuePair("page", String.valueOf(page)));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * Posts to the train-by-station path; only action "popular_cities_list" separates this from
	 * the station line query, and no user id is sent.
	 */
	@Override
	public String reqTrainHotCity(Context context) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path)
				.append(netConfigProp.getProperty("ZENRODOR_GET_TRAIN_BY_STATION"));
		url.path = sbPath.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action",
				"popular_cities_list"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	@Override
	public String reqTrainLineByStation(Context context,
			String start_station_name, String end_station_name,
			String start_date) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path)
				.append(netConfigProp.getProperty("ZENRODOR_GET_TRAIN_BY_STATION"));
		url.path = sbPath.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		// begin_station, end_station and date come before the action here, which only changes
		// their place in the form body.
		nameValuePairs.add(new BasicNameValuePair("begin_station",
				start_station_name));
		nameValuePairs.add(new BasicNameValuePair("end_station",
				end_station_name));
		nameValuePairs.add(new BasicNameValuePair("date", start_date));
		nameValuePairs.add(new BasicNameValuePair("action",
				"get_trainline_by_station"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	@Override
	public String reqTrainLineByTrain(Context context, String train_code,
			String date) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path)
				.append(netConfigProp.getProperty("ZENRODOR_GET_TRAIN_BY_TRAIN"));
		url.path = sbPath.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("train_code", train_code));
		nameValuePairs.add(new BasicNameValuePair("date", date));
		nameValuePairs.add(new BasicNameValuePair("action",
				"get_trainline_by_train"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	@Override
	public String reqDiKouQuanRecharge(Context context, String card_no,
			String card_pw) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_DIKOUQUAN_RECHARGE_URL"));
		url.path = sbPath.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action", "use_daijinquan"));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils
				.getUserEntity().getUid()));
		// card_pw travels in the form body like any other field.
		nameValuePairs.add(new BasicNameValuePair("card_no", card_no));
		nameValuePairs.add(new BasicNameValuePair("card_pw", card_pw));
		// "from" is fixed to "mobile" here, unlike the airline calls where the caller passes it
		// in.
		nameValuePairs.add(new BasicNameValuePair("from", "mobile"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		// Only the URL is logged here, unlike the other calls that also log every parameter.
		Utils.println("url=", url.toString());
		// the parameters hold the card password, so they are not logged
		return netPost(url, nameValuePairs);
	}

	@Override
	public String reqDiKouQuanListInfo(Context context, String type,
			int current_page, int page_size) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_DIKOUQUAN_DETAILLIST_URL"));
		url.path = sbPath.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action", "getdjqlist"));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils
				.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		// current_page and page_size are ints sent as decimal strings, e.g. 1 and 20 become "1"
		// and "20".
		nameValuePairs.add(new BasicNameValuePair("current_page", String
				.valueOf(current_page)));
		nameValuePairs.add(new BasicNameValuePair("page_size", String
				.valueOf(page_size)));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	@Override
	public String reqPartnerList(Context context) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_V2_PARTNER_URL"));
		url.path = sbPath.toString();
		sbPath.delete(0, sbPath.length());

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action", "get_partner_list"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * Unlike the other list calls, limit and page arrive as strings and are sent unchanged.
	 * city_code is sent under the key "city", and no user id is included.
	 */
	@Override
	public String reqPerformanceInfo(Context context, String city_code,
			String type, String limit, String page) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_PERFORMANCE_INFO"));
		url.path = sbPath.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("city", city_code));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("limit", limit));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("action", "get_ticket_by_type"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * Posts to the same path as reqPerformanceInfo; action "account_ticketpay" selects payment
	 * instead of listing.
	 */
	@Override
	public String reqTicketPerformancePayBalance(Context context,
			String mail_id, String goods_id, int is_daijinquan,
			String mail_type, String mail_cost, int goods_number, String money,
			String ticket_time) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_PERFORMANCE_INFO"));
		url.path = sbPath.toString();
		sbPath.delete(0, sbPath.length());

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action", "account_ticketpay"));
		nameValuePairs.add(new BasicNameValuePair("mail_id", mail_id));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils
				.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("goods_id", goods_id));
		// is_daijinquan and goods_number are ints turned into decimal strings, so 1 becomes "1"
		// and 3 becomes "3".
		nameValuePairs.add(new BasicNameValuePair("is_daijinquan",
				String.valueOf(is_daijinquan)));
		nameValuePairs.add(new BasicNameValuePair("mail_type", mail_type));
		nameValuePairs.add(new BasicNameValuePair("mail_cost", mail_cost));
		nameValuePairs.add(new BasicNameValuePair("goods_number",
				String.valueOf(goods_number)));
		nameValuePairs.add(new BasicNameValuePair("money", money));
		nameValuePairs.add(new BasicNameValuePair("ticket_time", ticket_time));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * This is the only GET request in the class. It starts from getBaseUrl() rather than
	 * getZENRODORUrl() and carries its fields in the query string instead of a form body.
	 */
	@Override
	public String reqWapRecharge(Context context) {
		HttpUrl url = getBaseUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("RECHARGE_WAP_URL"));
		url.path = sbPath.toString();
		// The buffer must be cleared because it is reused below to build the query. Without this,
		// the query would begin with the path just assigned.
		sbPath.delete(0, sbPath.length());

		// The query is key=value pairs joined by '&', built in the order version, imei, tracert.
		sbPath.append("version=").append(
				netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION"));
		sbPath.append("&imei=").append(UtilsEdsh.getIMEI(context));
		// The trail is read into the query before the buffer is replaced, the same order the POST
		// calls keep.
		sbPath.append("&tracert=").append(BasicActivity.tracert.toString());
		BasicActivity.tracert = new StringBuffer();

		url.query = sbPath.toString();
		Utils.println("url=", url.toString());
		return netGet(url);
	}

	@Override
	public String reqGameList(Context context) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_GET_SMALL_CLASS_LIST"));
		url.path = sbPath.toString();
		sbPath.delete(0, sbPath.length());

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action",
				"get_small_class_list"));
		// class_id is fixed to "22", so callers cannot request any other class list through this
		// method.
		nameValuePairs.add(new BasicNameValuePair("class_id", "22"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}
}
