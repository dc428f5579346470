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
 * Each request builds its path from getZENRODORUrl plus a suffix read from netConfigProp. It then
 * posts a name-value list that always carries version, action, imei and tracert, and returns
 * whatever netPost returns.
 */
final class NetEdshImpl extends NetEdshAdapter implements BlogSinaConst,
		BlogQQConst, AppConstant {

	/**
	 * Requests the base user information for the current user. Besides the common fields, only
	 * user_id is sent, read at call time from Utils.getUserEntity().
	 */
	@Override
	public String reqBaseUserInfo(Context context) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp
						.getProperty("ZENRODOR_BASE_USERINFO_URL"));
		// The configured suffix is appended to the path returned by getZENRODORUrl. The result is
		// written back into that same HttpUrl before posting, so netPost sees base path plus
		// suffix.
		url.path = sb.toString();
		sb.delete(0, sb.length());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("version",
						netConfigProp
								.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		nameValuePairs.add(new BasicNameValuePair("action",
				"getbaseinfo"));
		nameValuePairs.add(new BasicNameValuePair("user_id",Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair(
				"tracert",
				BasicActivity.tracert.toString()));
		// The trace buffer is swapped for an empty one only after its content has been copied into
		// the request, so each collected trace goes out with exactly one request. Moving this
		// reset above the tracert pair would send an empty trace, and the collected one would be
		// lost.
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/** 更新MVPOS用户真实姓名和真实身份证号 */
	@Override
	public String reqZenrodorModifyUserInfo(Context context, String realName,
			String realId, String phone, String mail) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_UPDATE_USERBASEINFO_URL"));
		url.path = sb.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		// email is sent only when it is non-null and not blank after trimming. A value of "  " is
		// left out entirely, and a non-blank value is sent untrimmed.
		if (null != mail && !mail.trim().equals("")) {
			nameValuePairs.add(new BasicNameValuePair("email", mail));
		}
		nameValuePairs.add(new BasicNameValuePair("realname", realName));
		nameValuePairs.add(new BasicNameValuePair("real_id", realId));
		nameValuePairs.add(new BasicNameValuePair(
				"user_id",
				Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair(
				"action",
				"updatebaseinfo"));

		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair(
				"tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/** 更新MVPOS用户银行信息 */
	@Override
	public String reqZenrodorModifyBankInfo(Context context, String realName,
			String bankName, String bankNum, String bankProvince, String drawPw) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_MODIFY_BANKINFO_URL"));
		url.path = sb.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		// realname is left out only when it is null. An empty string is still sent as an empty
		// value.
		if (null != realName) {
			nameValuePairs.add(new BasicNameValuePair("realname", realName));
		}
		nameValuePairs.add(new BasicNameValuePair("bank_name", bankName));
		nameValuePairs.add(new BasicNameValuePair("bank_num", bankNum));
		nameValuePairs.add(new BasicNameValuePair("bank_province", bankProvince));
		nameValuePairs.add(new BasicNameValuePair("draw_pw", drawPw));
		nameValuePairs.add(new BasicNameValuePair(
				"user_id",
				Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair(
				"action",
				"updatebaseinfo"));

		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair(
				"tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		// the draw password is masked in the log
		List<NameValuePair> loggedPairs = new ArrayList<NameValuePair>();
		// Each pair is copied in order, and only the draw_pw value is replaced with "***". Every
		// other pair is the same object as in the sent list.
		for (NameValuePair pair : nameValuePairs) {
			loggedPairs.add("draw_pw".equals(pair.getName())
					? new BasicNameValuePair("draw_pw", "***") : pair);
		}
		Utils.println("nameValuePairs=", loggedPairs.toString());
		// The unmasked list is what gets posted. The masked copy exists only for the log line
		// above.
		return netPost(url, nameValuePairs);
	}

	/**
	 * Adds a mailing address. The server assigns the id, so no mail_id is sent.
	 */
	@Override
	public String reqDeliveryInfoAdd(Context context, String mailPeople,
			String mailAddress, String mailZipcode, String mailPhone) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp
						.getProperty("ZENRODOR_DELIVERYADD_URL"));
		url.path = sb.toString();
		sb.delete(0, sb.length());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("version",
						netConfigProp
								.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		nameValuePairs.add(new BasicNameValuePair("action",
				"addmailingaddress"));
		nameValuePairs.add(new BasicNameValuePair("user_id",Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("mail_people", mailPeople));
		nameValuePairs.add(new BasicNameValuePair("mail_address", mailAddress));
		nameValuePairs.add(new BasicNameValuePair("mail_zipcode", mailZipcode));
		nameValuePairs.add(new BasicNameValuePair("mail_phone", mailPhone));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair(
				"tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * Edits an existing mailing address, identified by mailId. All address fields are sent each
	 * time, not only the changed ones.
	 */
	@Override
	public String reqDeliveryInfoUpdate(Context context, String mailId,
			String mailPeople, String mailAddress, String mailZipcode,
			String mailPhone) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp
						.getProperty("ZENRODOR_DELIVERYUPDATE_URL"));
		url.path = sb.toString();
		sb.delete(0, sb.length());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("version",
						netConfigProp
								.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		nameValuePairs.add(new BasicNameValuePair("action",
				"editmailingaddress"));
		nameValuePairs.add(new BasicNameValuePair("mail_id", mailId));
		nameValuePairs.add(new BasicNameValuePair("user_id",Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("mail_people", mailPeople));
		nameValuePairs.add(new BasicNameValuePair("mail_address", mailAddress));
		nameValuePairs.add(new BasicNameValuePair("mail_phone", mailPhone));
		nameValuePairs.add(new BasicNameValuePair("mail_zipcode", mailZipcode));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair(
				"tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * Pays for a single item from the account balance. Amounts and counts are passed through as
	 * the caller's strings, with no parsing or formatting here.
	 */
	@Override
	public String reqGoodsPayBalance(Context context, String mail_id,
			String goods_id, String is_daijinquan, String mail_type,
			String mail_cost, String goods_number, String money,
			String property_id) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp
						.getProperty("ZENRODOR_PAY_BALANCE_URL"));
		url.path = sb.toString();
		sb.delete(0, sb.length());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("version",
						netConfigProp
								.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		nameValuePairs.add(new BasicNameValuePair("action",
				"account_goodspay"));
		// mail_id is sent alongside user_id and names the mailing address the goods go to.
		nameValuePairs.add(new BasicNameValuePair("mail_id", mail_id));
		nameValuePairs.add(new BasicNameValuePair("user_id",Utils.getUserEntity().getUid()));

		nameValuePairs.add(new BasicNameValuePair("goods_id", goods_id));
		nameValuePairs.add(new BasicNameValuePair("is_daijinquan",
				is_daijinquan));
		nameValuePairs.add(new BasicNameValuePair("mail_type", mail_type));
		nameValuePairs.add(new BasicNameValuePair("mail_cost", mail_cost));
		nameValuePairs
				.add(new BasicNameValuePair("goods_number", goods_number));
		nameValuePairs.add(new BasicNameValuePair("money", money));
		nameValuePairs
				.add(new BasicNameValuePair("property_id", property_id));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair(
				"tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * The cart payment uses the same action as the single-goods payment. It differs by its
	 * configured URL and by sending order_id in place of goods_id and property_id.
	 */
	@Override
	public String reqCartsPayBalance(Context context, String mail_id,
			String order_id, String goodsNum, String is_daijinquan,
			String mail_type, String mail_cost, String money) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp
						.getProperty("ZENRODOR_CART_PAY_BALANCE_URL"));
		url.path = sb.toString();
		sb.delete(0, sb.length());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("version",
						netConfigProp
								.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		nameValuePairs.add(new BasicNameValuePair("action",
				"account_goodspay"));
		nameValuePairs.add(new BasicNameValuePair("mail_id", mail_id));
		nameValuePairs.add(new BasicNameValuePair("user_id",Utils.getUserEntity().getUid()));

		nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
		nameValuePairs.add(new BasicNameValuePair("goods_number", goodsNum));
		nameValuePairs.add(new BasicNameValuePair("is_daijinquan",
				is_daijinquan));
		nameValuePairs.add(new BasicNameValuePair("mail_type", mail_type));
		nameValuePairs.add(new BasicNameValuePair("mail_cost", mail_cost));
		nameValuePairs.add(new BasicNameValuePair("money", money));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair(
				"tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	@Override
	public String reqZenrodorCityAirportInfo(Context context) {
		// All airline calls post to the same ZENRODOR_TICKET_AIRPLANE_URL path. The action value
		// alone selects the operation, so it must stay in step with the server's action names.
		HttpUrl url = this.getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp
						.getProperty("ZENRODOR_TICKET_AIRPLANE_URL"));
		url.path = sb.toString();
		sb.delete(0, sb.length());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("version", netConfigProp
						.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		nameValuePairs
				.add(new BasicNameValuePair(
						"action",
						"get_airline_airport"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair(
				"tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * leaveCityCode and arriveCityCode are sent as begin_city and end_city. date is passed through
	 * unchanged.
	 */
	@Override
	public String reqZenrodorAirLineInfo(Context context, String leaveCityCode,
			String arriveCityCode, String date, int limit, int page) {
		HttpUrl url = this.getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp
						.getProperty("ZENRODOR_TICKET_AIRPLANE_URL"));
		url.path = sb.toString();
		sb.delete(0, sb.length());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("version", netConfigProp
						.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		nameValuePairs
				.add(new BasicNameValuePair(
						"action",
						"get_cache_list"));
		nameValuePairs.add(new BasicNameValuePair(
				"begin_city", leaveCityCode));
		nameValuePairs.add(new BasicNameValuePair(
				"end_city", arriveCityCode));
		nameValuePairs.add(new BasicNameValuePair(
				"date", date));
		// limit and page go out as decimal strings with no range check. For example, limit 10 and
		// page 2 become "10" and "2", and zero or negative values are sent unchanged.
		nameValuePairs.add(new BasicNameValuePair(
				"limit", String.valueOf(limit)));
		nameValuePairs.add(new BasicNameValuePair(
				"page", String.valueOf(page)));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair(
				"tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * Adds a passenger record under the current user.
	 */
	@Override
	public String reqAddBoardingpeople(Context context, String userName,
			String certificateType, String certificateNum, String inseranceNum,
			String phone, String birthday) {
		HttpUrl url = this.getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp
						.getProperty("ZENRODOR_TICKET_AIRPLANE_URL"));
		url.path = sb.toString();
		sb.delete(0, sb.length());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("version", netConfigProp
						.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		nameValuePairs.add(new BasicNameValuePair(
				"action",
				"add_air_userinfo"));
		nameValuePairs.add(new BasicNameValuePair("user_id",Utils.getUserEntity().getUid()));

		nameValuePairs.add(new BasicNameValuePair("user_name", userName));
		// enger_type is a fixed literal, so every passenger added here gets the same type whatever
		// the other arguments are.
		nameValuePairs.add(new BasicNameValuePair("enger_type", "成人"));
		nameValuePairs.add(new BasicNameValuePair("certificate_type",
				certificateType));
		nameValuePairs.add(new BasicNameValuePair("certificate_num",
				certificateNum));
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		nameValuePairs.add(new BasicNameValuePair("birthday", birthday));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair(
				"tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * Updates the passenger record named by infoId under the current user.
	 */
	@Override
	public String reqUpdateBoardingpeople(Context context, String infoId,
			String userName, String certificateType, String certificateNum,
			String inseranceNum, String phone, String birthday) {
		HttpUrl url = this.getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp
						.getProperty("ZENRODOR_TICKET_AIRPLANE_URL"));
		url.path = sb.toString();
		sb.delete(0, sb.length());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("version", netConfigProp
						.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		nameValuePairs.add(new BasicNameValuePair(
				"action",
				"up_air_userinfo"));
		nameValuePairs.add(new BasicNameValuePair("user_id",Utils.getUserEntity().getUid()));

		nameValuePairs.add(new BasicNameValuePair("info_id", infoId));
		nameValuePairs.add(new BasicNameValuePair("user_name", userName));
		// The update uses the same fixed enger_type as the add request.
		nameValuePairs.add(new BasicNameValuePair("enger_type", "成人"));
		nameValuePairs.add(new BasicNameValuePair("certificate_type",
				certificateType));
		nameValuePairs.add(new BasicNameValuePair("certificate_num",
				certificateNum));
		nameValuePairs.add(new BasicNameValuePair("insurance_number",
				inseranceNum));
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		nameValuePairs.add(new BasicNameValuePair("birthday", birthday));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair(
				"tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * Deletes the passenger record named by infoId. The action name is used exactly as the server
	 * expects it.
	 */
	@Override
	public String reqDeleteBoardingpeople(Context context, String infoId) {
		HttpUrl url = this.getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp
						.getProperty("ZENRODOR_TICKET_AIRPLANE_URL"));
		url.path = sb.toString();
		sb.delete(0, sb.length());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("version", netConfigProp
						.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		nameValuePairs
				.add(new BasicNameValuePair(
						"action",
						"get_delete_air_userinfo_by_info_id"));
		nameValuePairs.add(new BasicNameValuePair("user_id",Utils.getUserEntity().getUid()));

		nameValuePairs.add(new BasicNameValuePair("info_id", infoId));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair(
				"tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/**
	 * Lists the current user's passenger records.
	 */
	@Override
	public String reqGetBoardingpeople(Context context) {
		HttpUrl url = this.getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp
						.getProperty("ZENRODOR_TICKET_AIRPLANE_URL"));
		url.path = sb.toString();
		sb.delete(0, sb.length());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("version", netConfigProp
						.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		nameValuePairs
				.add(new BasicNameValuePair(
						"action",
						"get_air_userinfo_by_user_id"));
		nameValuePairs.add(new BasicNameValuePair("user_id",Utils.getUserEntity().getUid()));
		// The page size is fixed at "5" and no page number is sent, so only what the server
		// returns for that single request reaches the caller.
		nameValuePairs.add(new BasicNameValuePair(
				"limit", "5"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair(
				"tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

}
