package com.zenrodor.net.impl;

import android.content.Context;

import com.zenrodor.basic.BasicActivity;
import com.zenrodor.constant.AppConstant;
import com.zenrodor.constant.BlogQQConst;
import com.zenrodor.constant.BlogSinaConst;
import com.zenrodor.model.app.common.UserEntity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class NetEdshImpl extends NetEdshAdapter implements
		BlogSinaConst, BlogQQConst, AppConstant {
	
	@Override /*获取QQ充值商品列表*/
	public String reqQQList(Context context) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_GET_QQ_CLASS_LIST"));
		url.path=sb.toString();
		sb.delete(0, sb.length());

		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs .add(new BasicNameValuePair("action", "get_qq_class_list"));
		nameValuePairs .add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs .add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	@Override /*获取指定分类下游戏商品列表*/
	public String reqGameGoodsList(Context context, String classId) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_GET_GOODS_LIST"));
		url.path=sb.toString();
		sb.delete(0, sb.length());

		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs .add(new BasicNameValuePair("action", "get_goods_list"));
		nameValuePairs .add(new BasicNameValuePair("class_id", classId));
		nameValuePairs .add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs .add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/*获取游戏区列表*/
	@Override
	public String reqGameAreaList(Context context, String gameId) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_GET_AREA_SERVER_LIST"));
		url.path=sb.toString();
		sb.delete(0, sb.length());

		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs .add(new BasicNameValuePair("action", "get_area_list"));
		nameValuePairs .add(new BasicNameValuePair("game_id", gameId));
		nameValuePairs .add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs .add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/*获取游戏区服列表*/
	@Override
	public String reqGameServerList(Context context, String gameId, String area) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_GET_AREA_SERVER_LIST"));
		url.path=sb.toString();
		sb.delete(0, sb.length());

		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs .add(new BasicNameValuePair("action", "get_server_list"));
		nameValuePairs .add(new BasicNameValuePair("game_id", gameId));
		nameValuePairs .add(new BasicNameValuePair("area", area));
		nameValuePairs .add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs .add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/*游戏点卡在线支付*/
	@Override
	public String reqGameBalancePay(Context context, String goodsid,
			String goodsnum, String useraccounts, String area, String server,
			String money) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_ONLINE_BALANCE_ORDER"));
		url.path=sb.toString();
		sb.delete(0, sb.length());

		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs .add(new BasicNameValuePair("action", "online_order"));
		nameValuePairs .add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		nameValuePairs .add(new BasicNameValuePair("goods_id", goodsid));
		nameValuePairs .add(new BasicNameValuePair("goods_num", goodsnum));
		nameValuePairs .add(new BasicNameValuePair("game_user_id", useraccounts));
		nameValuePairs .add(new BasicNameValuePair("game_area", area));
		nameValuePairs .add(new BasicNameValuePair("game_srv", server));
		nameValuePairs .add(new BasicNameValuePair("money", money));
		nameValuePairs .add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs .add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/*非银联卡订单*/
	@Override
	public String reqOfcardOrder(Context context, String goodsid,
			String goodsnum, String useraccounts, String area, String server,
			String money) {
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_OFCARD_ORDER_URL"));
		url.path=sb.toString();
		sb.delete(0, sb.length());

		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs .add(new BasicNameValuePair("action", "ofcard_order"));
		nameValuePairs .add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		nameValuePairs .add(new BasicNameValuePair("goods_id", goodsid));
		nameValuePairs .add(new BasicNameValuePair("goods_num", goodsnum));
		nameValuePairs .add(new BasicNameValuePair("game_user_id", useraccounts));
		nameValuePairs .add(new BasicNameValuePair("game_area", area));
		nameValuePairs .add(new BasicNameValuePair("game_srv", server));
		nameValuePairs .add(new BasicNameValuePair("money", money));
		nameValuePairs .add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs .add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}

	/*检查新版本*/
	@Override
	public String reqCheckNewVersion() {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("NEW_VERSION_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&").append("type=android");
		
		url.query=sb.toString();
		Utils.println("url=", url.toString());
		return netGet(url);
	}
	
	/*客户端初始化*/
	@Override
	public String reqInitInfo() {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("INIT_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		
		url.query=sb.toString();
		Utils.println("url=", url.toString());
		return netGet(url);
	}
	
	/*客户端竞彩足球初始化*/
	@Override
	public String reqFootballInitInfo() {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("FOOTBALL_INIT_URL"));
		url.path=sb.toString();
		
		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_VERSION")));
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		
		return netPost(url, nameValuePairs);
	}
	
	/*账号登录*/
	@Override
	public String reqLogin(UserEntity userEntity) {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("LOGIN_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&uname=").append(userEntity.getUserName());
		sb.append("&lpass=").append(userEntity.getPassword());
		
		url.query=sb.toString();
		// the query holds the password, so only the path is logged
		Utils.println("url=", url.path);
		return netGet(url);
	}
	
	/*查询已定制方案*/
	@Override
	public String reqQueryPlan(String lottype, String searchType, String page) {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("QUERY_PLAN_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&code=").append(lottype);
		sb.append("&type=").append(searchType);
		sb.append("&page=").append(page);
		
		url.query=sb.toString();
		Utils.println("url=", url.toString());
		return netGet(url);
	}
	
	/*参与定制方案*/
	@Override
	public String reqAttendPlan(String lottype, String planid, String bshare) {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ATTEND_PLAN_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&code=").append(lottype);
		sb.append("&id=").append(planid);
		sb.append("&bshare=").append(bshare);
		
		url.query=sb.toString();
		Utils.println("url=", url.toString());
		return netGet(url);
	}
	
	/*获取中奖信息*/
	@Override
	public String reqPrizeInfo(String lotCode, int pageId) {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("PRIZES_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&type=").append("01");
		sb.append("&lot=").append(lotCode);
		sb.append("&page=").append(pageId);
		
		url.query=sb.toString();
		Utils.println("url=", url.toString());
		return netGet(url);
	}
	
	/*获取专家预测信息*/
	@Override
	public String reqPredictInfo(String lotCode, int pageId) {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("PREDICT_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&type=").append("02");
		sb.append("&lot=").append(lotCode);
		sb.append("&page=").append(pageId);
		
		url.query=sb.toString();
		Utils.println("url=", url.toString());
		return netGet(url);
	}
	
	/*资金明细查询*/
	@Override
	public String reqAccount(String pageNumber) {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ACCOUNT_INFO_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&page=").append(pageNumber);
		
		url.query=sb.toString();
		Utils.println("url=", url.toString());
		return netGet(url);
	}
	
	/*修改账户密码*/
	@Override
	public String reqChangePass(String oldpass, String newpass) {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ACCOUNT_EDIT_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&opass=").append(oldpass);
		sb.append("&npass=").append(newpass);
		
		url.query=sb.toString();
		// the query holds the passwords, so only the path is logged
		Utils.println("url=", url.path);
		return netGet(url);
	}
	
	/*充值处理*/
	@Override
	public String reqRecharge(Context context, String type, String content,
			String value) {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("RECHARGE_URL"));
		url.path = sb.toString();
		
		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs .add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs .add(new BasicNameValuePair("type", type));
		nameValuePairs .add(new BasicNameValuePair("content", content));
		nameValuePairs .add(new BasicNameValuePair("value", value));
		nameValuePairs .add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs .add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs) ;
	}
	
	@Override /*语音充值*/
	public String reqRechargeAudio(Context context, String type, String phone,
			String value, String cardId, String location) {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("RECHARGEAUDIO_URL"));
		url.path = sb.toString();
		
		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs .add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs .add(new BasicNameValuePair("type", type));
		nameValuePairs .add(new BasicNameValuePair("phone", phone));
		nameValuePairs .add(new BasicNameValuePair("value", value));
		nameValuePairs .add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs .add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		if (cardId != null) {
			nameValuePairs .add(new BasicNameValuePair("card", cardId));
		}
		if (cardId != null) {
			nameValuePairs .add(new BasicNameValuePair("location", location));
		}
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs, 300000);  /* 1000 = 1S */
	}
	
	@Override /*语音充值*/
	public String reqRechargeAudio4YiLian(Context context, String phone,
			String value, String cardId, String realname, String id_type,
			String real_id, String province_city) {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("RECHARGEAUDIO_URL"));
		url.path = sb.toString();
		
		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs .add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs .add(new BasicNameValuePair("type", "80"));
		nameValuePairs .add(new BasicNameValuePair("phone", phone));
		nameValuePairs .add(new BasicNameValuePair("value", value));
		nameValuePairs .add(new BasicNameValuePair("card", cardId));
		nameValuePairs .add(new BasicNameValuePair("real_name", realname));
		nameValuePairs .add(new BasicNameValuePair("id_type", id_type));
		nameValuePairs .add(new BasicNameValuePair("real_id", real_id));
		nameValuePairs .add(new BasicNameValuePair("province_city", province_city));
		nameValuePairs .add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs .add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}
	
	
	/**投注（自己方案）
	 * @param lotType	彩种标识
	 * @param plan		投注方案
	 * @param multiples	投注倍数
	 * @return		http返回结果
	 */
	@Override /*投注*/
	public String reqBet(String lotType, String plan, String multiples,
			String seqs) {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("BET_URL"));
		url.path=sb.toString();
		sb.delete(0, sb.length());
		
		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs .add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs .add(new BasicNameValuePair("code", lotType));
		nameValuePairs .add(new BasicNameValuePair("plan", plan));
		nameValuePairs .add(new BasicNameValuePair("multiples", multiples));
		if (null != seqs) {
			nameValuePairs .add(new BasicNameValuePair("follow", "1"));
			nameValuePairs .add(new BasicNameValuePair("seqs", seqs));
			nameValuePairs .add(new BasicNameValuePair("awardstop", "no"));
		}
			
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}
	
	@Override  //投注，带追加标识位
	public String reqBet(String lotType, String plan, String multiples,
			String seqs, boolean isAdditonal) {
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("BET_URL"));
		url.path=sb.toString();
		sb.delete(0, sb.length());
		
		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs .add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs .add(new BasicNameValuePair("code", lotType));
		nameValuePairs .add(new BasicNameValuePair("plan", plan));
		nameValuePairs .add(new BasicNameValuePair("multiples", multiples));
		if (null != seqs) {
			nameValuePairs .add(new BasicNameValuePair("follow", "1"));
			nameValuePairs .add(new BasicNameValuePair("seqs", seqs));			
			nameValuePairs .add(new BasicNameValuePair("awardstop", "no"));
		}
		if(isAdditonal){
			nameValuePairs .add(new BasicNameValuePair("plus", "1"));
		}else{
			nameValuePairs .add(new BasicNameValuePair("plus", "0"));
		}
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}
	

}
