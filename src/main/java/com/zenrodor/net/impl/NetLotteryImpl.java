/*
 * Builds and sends the client's HTTP requests to a lottery server, one method per server
 * operation, and returns the raw response string from the inherited netGet or netPost. Each method
 * takes a URL object from getBaseUrl or getGameUrl and appends to its path a suffix looked up by
 * key in netConfigProp. It then either writes a query string for a GET or fills a list of form
 * pairs for a POST. Every request that is sent carries the CURRENT_VERSION property as "version",
 * and those tied to a user add the user name read from Utils.getUserEntity(), so that entity must
 * be set before such calls. The built URL, and for most posts the pair list, is printed through
 * Utils.println before sending.
 */
package com.zenrodor.net.impl;

import android.content.Context;

import com.zenrodor.model.app.common.UserEntity;
import com.zenrodor.util.MD5;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Concrete implementation of the NetLotteryAdapter request methods; it declares no fields of its
 * own and relies on the inherited netConfigProp, getBaseUrl, getGameUrl, netGet and netPost.
 */
public class NetLotteryImpl extends NetLotteryAdapter {

	/**
	 * Asks the server about a newer client version with a GET whose query is
	 * "version=<CURRENT_VERSION>&type=android", followed by a device key when isUsed is false. The
	 * key joins with underscores the literal "android", the device IMEI, the phone number, the MD5
	 * of a fixed string concatenated with the IMEI, and the phone type. So a phone with IMEI I,
	 * number N and type T yields "key=android_I_N_<md5>_T". The server response is returned
	 * unchanged.
	 */
	@Override
	public String reqCheckNewVersion(Context context, boolean isUsed) {
		
		// The path from this object is kept as a prefix and the configured suffix is appended with
		// no separator added, so the property value must supply any slash it needs.
		HttpUrl httpUrl = this.getBaseUrl();

		
		// One buffer first builds the path and is then emptied so it can be reused for the query;
		// without the delete the query would start with the path text.
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("NEW_VERSION_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());

		// Every GET query in this class starts with version, so each later parameter is joined
		// with a leading "&".
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&").append("type=android");
		//设置key键
		if(!isUsed){
			//获取IMEI
			String imei = UtilsLottery.getMobileImei(context);
			sb.append("&key=");
			sb.append("android_").append(imei).append("_").append(UtilsLottery.getMobilePhoneNumber(context));
			sb.append("_");

			// The digest depends only on the fixed string and the IMEI, so it stays the same
			// across calls on one device.
			sb.append(MD5.toMD5("SALT_PLACEHOLDER"+imei)).append("_").append(UtilsLottery.getMobilePhoneType(context));
		}
		
		// Assigning the field replaces any query the URL object already carried.
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}
	
	
	/**
	 * Fetches start-up data with a GET to INIT_URL whose only parameter is the version. It does
	 * not read the user entity, so no user needs to be stored first.
	 */
	@Override
	public String reqInitInfo() {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("INIT_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}

	/**
	 * Same start-up request as reqInitInfo, but to FOOTBALL_INIT_URL and sent as a POST with
	 * version as the only form pair. It calls the two-argument netPost, while the other posts here
	 * pass 300 as a third argument.
	 */
	@Override
	public String reqFootballInitInfo() {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("FOOTBALL_INIT_URL"));
		httpUrl.path = sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));	
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs);
	}
	
	/**
	 * Posts version, uname and lpass to LOGIN_URL. Unlike most methods here, it takes the name
	 * from the entity argument rather than from Utils.getUserEntity(), so it does not depend on a
	 * stored user.
	 */
	@Override
	public String reqLogin(UserEntity entity) {
		
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("LOGIN_URL"));
		httpUrl.path = sb.toString();
		
		// The password travels in the form body, not the query, and only the path is logged
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", entity.getUserName()));
		nameValuePairs.add(new BasicNameValuePair("lpass", entity.getPassword()));
		Utils.println("url=", httpUrl.path);
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * Sends no request and always returns null, so callers receive no server response from it.
	 */
	@Override
	public String reqLogout(UserEntity entity) {
		return null;
	}

	/**
	 * GET to QUERY_PLAN_URL for the current user, with lottype sent as "code", searchType as
	 * "type" and page as "page". For example, lottype "A", searchType "1" and page "2" give
	 * "version=<CURRENT_VERSION>&uname=<user>&code=A&type=1&page=2". Values are appended as given,
	 * so a null argument is sent as the text "null".
	 */
	@Override
	public String reqQueryPlan(String lottype, String searchType, String page) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("QUERY_PLAN_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());

		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		// Utils.getUserEntity() must return a non-null entity here, or getUserName() throws a
		// NullPointerException before any request is made.
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&code=").append(lottype);
		sb.append("&type=").append(searchType);
		sb.append("&page=").append(page);
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}

	/**
	 * GET to ATTEND_PLAN_URL for the current user, with lottype as "code", planid as "id" and
	 * bshare as "bshare", all appended as given.
	 */
	@Override
	public String reqAttendPlan(String lottype, String planid, String bshare) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("ATTEND_PLAN_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());

		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&code=").append(lottype);
		sb.append("&id=").append(planid);
		sb.append("&bshare=").append(bshare);
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}

	/**
	 * GET to PRIZES_URL with the fixed type "01"; it differs from reqPredictInfo only in that
	 * constant and the property key. With lotCode "X" and pageId 3 the query is
	 * "version=<CURRENT_VERSION>&type=01&lot=X&page=3", the int page being appended in decimal.
	 */
	@Override
	public String reqPrizeInfo(String lotCode, int pageId) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("PRIZES_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&type=").append("01");
		sb.append("&lot=").append(lotCode);
		sb.append("&page=").append(pageId);
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}

	/**
	 * Same shape as reqPrizeInfo, with PREDICT_URL and type "02"; no user name is sent.
	 */
	@Override
	public String reqPredictInfo(String lotCode, int pageId) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("PREDICT_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		

		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&type=").append("02");
		sb.append("&lot=").append(lotCode);
		sb.append("&page=").append(pageId);
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}

	/**
	 * GET to ACCOUNT_INFO_URL for the current user, with pageNumber passed through as a string.
	 */
	@Override
	public String reqAccount(String pageNumber) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("ACCOUNT_INFO_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&page=").append(pageNumber);
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}

	/**
	 * Posts the current user's name with the old and new passwords to ACCOUNT_EDIT_URL. The name
	 * comes from Utils.getUserEntity(), so a user must be stored there first.
	 */
	@Override
	public String reqChangePass(String oldpass, String newpass) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("ACCOUNT_EDIT_URL"));
		httpUrl.path = sb.toString();
		
		// The passwords travel in the form body, not the query, and only the path is logged
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("opass", oldpass));
		nameValuePairs.add(new BasicNameValuePair("npass", newpass));
		Utils.println("url=", httpUrl.path);
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * Posts type, content and value for the current user to RECHARGE_URL. reqVRecharge sends the
	 * same pairs to the same key and adds "convert"=1. The full pair list, content included, is
	 * printed before sending.
	 */
	@Override
	public String reqRecharge(String type, String content, String value) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("RECHARGE_URL"));
		httpUrl.path = sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("value", value));
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}


	/**
	 * Posts type, phone and value for the current user to RECHARGEAUDIO_URL, with card and
	 * location as optional extras.
	 */
	@Override
	public String reqRechargeAudio(String type, String phone, String value,
			String cardId, String location) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("RECHARGEAUDIO_URL"));
		httpUrl.path = sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		nameValuePairs.add(new BasicNameValuePair("value", value));
        // Both extras are gated on cardId. With cardId "C" and location "L", both pairs are sent;
        // with cardId null, neither is sent, whatever location holds.
        if(cardId != null)
		nameValuePairs.add(new BasicNameValuePair("card", cardId));
        if(cardId != null)
		nameValuePairs.add(new BasicNameValuePair("location", location));
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}
	/**
	 * Posts a bet to BET_URL with code, plan and multiples for the current user. A non-null seqs
	 * adds three more pairs: "follow"=1, the seqs value and "awardstop"=no. With seqs null, only
	 * the five base pairs go out, and no "plus" pair is ever sent by this overload.
	 */
	@Override
	public String reqBet(String lotType, String plan, String multiples, String seqs) {
		
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("BET_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("code", lotType));
		nameValuePairs.add(new BasicNameValuePair("plan", plan));	
		nameValuePairs.add(new BasicNameValuePair("multiples", multiples));
		if(seqs != null){
			nameValuePairs.add(new BasicNameValuePair("follow", "1"));
			nameValuePairs.add(new BasicNameValuePair("seqs", seqs));
			nameValuePairs.add(new BasicNameValuePair("awardstop", "no"));
		}
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}
	
	/**
	 * Sends the same pairs as the four-argument reqBet, plus "plus" set to "1" when isAdditonal is
	 * true and "0" otherwise, so this overload always sends plus.
	 */
	@Override
	public String reqBet(String lotType, String plan, String multiples,
			String seqs, boolean isAdditonal) {
		
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("BET_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("code", lotType));
		nameValuePairs.add(new BasicNameValuePair("plan", plan));	
		nameValuePairs.add(new BasicNameValuePair("multiples", multiples));
		if(seqs != null){
			nameValuePairs.add(new BasicNameValuePair("follow", "1"));
			nameValuePairs.add(new BasicNameValuePair("seqs", seqs));
			nameValuePairs.add(new BasicNameValuePair("awardstop", "no"));
		}
		if(isAdditonal)
			nameValuePairs.add(new BasicNameValuePair("plus", "1"));
		else
			nameValuePairs.add(new BasicNameValuePair("plus", "0"));
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
		
	}
	
	/**
	 * Posts to BET_URL the five base bet pairs plus eight further fields (group, share_amount, the
	 * three founder fields, plan_title, plan_des and show_status), each sent as given under its
	 * own name. plus is sent only when non-null, and this overload never adds the follow pairs.
	 */
	@Override
	public String reqBet(String lotType, String plan, String multiples,
			String group, String share_amount, 
			String founder_bought, String founder_insurance,
			String founder_fee, String plan_title,
			String plan_des, String show_status, String plus) {
		
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("BET_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("code", lotType));
		nameValuePairs.add(new BasicNameValuePair("plan", plan));

		nameValuePairs.add(new BasicNameValuePair("multiples", multiples));
		nameValuePairs.add(new BasicNameValuePair("group", group));
		nameValuePairs.add(new BasicNameValuePair("share_amount", share_amount));
		nameValuePairs.add(new BasicNameValuePair("founder_bought", founder_bought));
		nameValuePairs.add(new BasicNameValuePair("founder_insurance", founder_insurance));
		nameValuePairs.add(new BasicNameValuePair("founder_fee", founder_fee));	
		nameValuePairs.add(new BasicNameValuePair("plan_title", plan_title));	
		nameValuePairs.add(new BasicNameValuePair("plan_des", plan_des));
		nameValuePairs.add(new BasicNameValuePair("show_status", show_status));
		if(plus != null)
		nameValuePairs.add(new BasicNameValuePair("plus", plus));
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}
	/**
	 * Sends no request and always returns null.
	 */
	@Override
	public String reqCreatePlan() {
		return null;
	}
	/**
	 * Posts registration data to REGISTER_URL. The user name, password, phone, full name and mail
	 * are all read from Utils.getUserEntity(), so the new user's data must be stored there before
	 * calling. context is used to read the IMEI sent as "seriesno", and reserve1 and reserve2 are
	 * always sent empty.
	 */
	@Override
	public String reqRegister(Context context,UserEntity entity) {
		

		HttpUrl httpUrl = this.getBaseUrl();

		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("REGISTER_URL"));
		httpUrl.path = sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("lpass", Utils.getUserEntity().getPassword()));
		nameValuePairs.add(new BasicNameValuePair("phone", Utils.getUserEntity().getPhoneNum()));
		nameValuePairs.add(new BasicNameValuePair("rname", Utils.getUserEntity().getFullName()));
		nameValuePairs.add(new BasicNameValuePair("mail", Utils.getUserEntity().getEmail()));
		nameValuePairs.add(new BasicNameValuePair("reserve1", ""));
		nameValuePairs.add(new BasicNameValuePair("reserve2", ""));
		nameValuePairs.add(new BasicNameValuePair("seriesno", UtilsLottery.getMobileImei(context)));
		// the password travels in the form body, not the query, and only the path is logged
		Utils.println("url=", httpUrl.path);
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * GET to TRANS_QUERY_URL for the current user, with transType as "type" and pageNumber as
	 * "page".
	 */
	@Override
	public String reqQueryTrans(String transType, String pageNumber) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("TRANS_QUERY_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
	
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&type=").append(transType);
		sb.append("&page=").append(pageNumber);
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}

	/**
	 * GET to REALTTIMELOTTERY_URL that passes only the client's stamp after the version; no user
	 * name is sent.
	 */
	@Override
	public String reqRealTimeInfo(String clientStamp) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("REALTTIMELOTTERY_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&stamp=").append(clientStamp);
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}


	/**
	 * Same request as the one-argument overload, but to the separate REALTTIMELOTTERYEX_URL key,
	 * with lotCode sent as "code" ahead of "stamp".
	 */
	@Override
	public String reqRealTimeInfo(String clientStamp, String lotCode) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("REALTTIMELOTTERYEX_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&code=").append(lotCode);
		sb.append("&stamp=").append(clientStamp);
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}
	
	/**
	 * GET to RECHARGE_QUERY_URL with the current user and pageId as "page".
	 */
	@Override
	public String reqRechargeResult(String pageId) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("RECHARGE_QUERY_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
	
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&page=").append(pageId);
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}

	/**
	 * Posts realname, and telStr under the name "info", for the current user to INVITE_URL.
	 */
	@Override
	public String reqInvite(String realname, String telStr) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("INVITE_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());


		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("realname", realname));
		nameValuePairs.add(new BasicNameValuePair("info", telStr));

		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * Posts type and desc for the current user to ADVICE_URL.
	 */
	@Override
	public String reqAdvice(String type, String desc) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("ADVICE_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());

		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("type", type));	
		// If building the desc pair throws, the stack trace is printed and the post still goes out
		// without a desc pair.
		try {
			nameValuePairs.add(new BasicNameValuePair("desc", desc));
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * Posts the current user and type to RECHARGEINFO_URL.
	 */
	@Override
	public String reqRechargeInfo(String type) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("RECHARGEINFO_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * Posts only the version to MVPOSINFO_URL; no user name is sent.
	 */
	@Override
	public String reqZenrodorBankInfo() {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("MVPOSINFO_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		
				Utils.println("url=", httpUrl.toString());
				Utils.println("nameValuePairs=", nameValuePairs.toString());
				return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * GET to RECHARGE_WAP_URL with version as the only parameter.
	 */
	@Override
	public String reqWapRecharge() {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("RECHARGE_WAP_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}

	/**
	 * Posts the same five base pairs as the four-argument reqBet, never with follow pairs. It
	 * builds on getGameUrl() and the GAME_BET_URL key, so it reaches the host and base path that
	 * getGameUrl supplies rather than getBaseUrl's.
	 */
	@Override
	public String reqVBet(String lotType, String plan, String multiples) {
		HttpUrl httpUrl = this.getGameUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("GAME_BET_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("code", lotType));
		nameValuePairs.add(new BasicNameValuePair("plan", plan));	
		nameValuePairs.add(new BasicNameValuePair("multiples", multiples));
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * Posts code and multi for the current user to GAME_BET_FRUIT_GUAGUA_URL on the game URL.
	 * multi is sent as "multiple", singular unlike the bets' "multiples", and is converted with
	 * String.valueOf, so 5 becomes "5".
	 */
	@Override
	public String reqVBetFruit_Guagua(String code, int multi) {
		HttpUrl httpUrl = this.getGameUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("GAME_BET_FRUIT_GUAGUA_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("code", code));
		nameValuePairs.add(new BasicNameValuePair("multiple", String.valueOf(multi)));
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		
		
		
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * GET on the game URL to POINT_INFO_URL with the current user and pageNumber as "page".
	 */
	@Override
	public String reqVPoint(String pageNumber) {
		HttpUrl httpUrl = this.getGameUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("POINT_INFO_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&page=").append(pageNumber);
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
		
	}

	/**
	 * GET on the game URL to VTRANS_QUERY_URL; unlike reqQueryTrans it sends no type parameter,
	 * only user and page.
	 */
	@Override
	public String reqVQueryTrans(String pageNumber) {
		HttpUrl httpUrl = this.getGameUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("VTRANS_QUERY_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
	
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&page=").append(pageNumber);
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}

	/**
	 * GET on the game URL to LOTTERY_INFO_URL with no user name. With code "X" and limit 10 the
	 * query is "version=<CURRENT_VERSION>&code=X&limit=10".
	 */
	@Override
	public String reqVLotteryInfo(String code, int limit) {
		HttpUrl httpUrl = this.getGameUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("LOTTERY_INFO_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&code=").append(code);
		sb.append("&limit=").append(limit);
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}

	/**
	 * GET on the game URL to MENGUO_INFO_URL, sending only version and the current user.
	 */
	@Override
	public String reqVMenguoInfo() {
		HttpUrl httpUrl = this.getGameUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("MENGUO_INFO_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}

	/**
	 * Posts point for the current user to GAME_BET_MENGUO_URL on the game URL.
	 */
	@Override
	public String reqVBetMenguo(String point) {
		HttpUrl httpUrl = this.getGameUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("GAME_BET_MENGUO_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("point", point));
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * Despite the V prefix, this targets getBaseUrl() and the same RECHARGE_URL key as
	 * reqRecharge. The only difference is the extra "convert"=1 pair appended last.
	 */
	@Override
	public String reqVRecharge(String type, String content, String value) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("RECHARGE_URL"));
		httpUrl.path = sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("value", value));
		nameValuePairs.add(new BasicNameValuePair("convert", "1"));
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * Same as reqRechargeAudio, including the cardId check that gates both card and location, with
	 * "convert"=1 appended last; it is sent on the base URL.
	 */
	@Override
	public String reqVRechargeAudio(String type, String phone,
			String value, String cardId, String location) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("RECHARGEAUDIO_URL"));
		httpUrl.path = sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		nameValuePairs.add(new BasicNameValuePair("value", value));
        if(cardId != null)
		nameValuePairs.add(new BasicNameValuePair("card", cardId));
        if(cardId != null)
		nameValuePairs.add(new BasicNameValuePair("location", location));
		nameValuePairs.add(new BasicNameValuePair("convert", "1"));
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * Posts the int value as "money" for the current user to RECHARGE_M2P_URL on the base URL; 50
	 * is sent as "50".
	 */
	@Override
	public String reqVRechargeM2P(int value) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("RECHARGE_M2P_URL"));
		httpUrl.path = sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("money", String.valueOf(value)));
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * Posts only the version to RECHARGE_INIT_URL, so no stored user is needed.
	 */
	@Override
	public String reqVRechargeInit() {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("RECHARGE_INIT_URL"));
		httpUrl.path = sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * Posts the version and the current user name to QUERY_USER_INFO_URL.
	 */
	@Override
	public String reqQueryUserinfo() {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("QUERY_USER_INFO_URL"));
		httpUrl.path = sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname",Utils.getUserEntity().getUserName()));
		
		Utils.println("url=", httpUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(httpUrl, nameValuePairs,300);
	}

	/**
	 * GET to COMPLETION_USER_INFO_URL with the query parameters version, uname, then realname,
	 * then id under the name "realid", each appended as given.
	 */
	@Override
	public String reqCompletionUserinfo(String realname, String id) {
		HttpUrl httpUrl = this.getBaseUrl();
		
		StringBuffer sb = new StringBuffer();
		sb.append(httpUrl.path).append(this.netConfigProp.getProperty("COMPLETION_USER_INFO_URL"));
		httpUrl.path = sb.toString();
		sb.delete(0, sb.length());
		
		sb.append("version=").append(this.netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&realname=").append(realname);
		sb.append("&realid=").append(id);
		
		httpUrl.query = sb.toString();
		Utils.println("url=", httpUrl.toString());
		return netGet(httpUrl, 300);
	}

}
