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

final class NetEdshImpl extends NetEdshAdapter implements BlogSinaConst, BlogQQConst, AppConstant {

    // =========================================================================
    // 充值
    // =========================================================================
    
    /**mvpos易联支付**/
    @Override
    public String reqYiLianPay(Context context, String order_id, String order_type, String order_money, String phone,
    		String real_name, String real_id, String id_type, String province_city, String card, String value) {
  
    	HttpUrl url = getBaseUrl();
		
    	StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_PAY_YILIAN_URL"));
		url.path = sb.toString();

		sb.delete(0, sb.length());
		// 拼接基本参数
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION"));
		sb.append("&order_id=").append(order_id);
		sb.append("&order_type=").append(order_type);
		sb.append("&order_money=").append(order_money);
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&convert=").append("0");//是否可以转化
		sb.append("&type=").append("80");//易联支付
		
		sb.append("&phone=").append(phone);
		sb.append("&real_name=").append(real_name);
		sb.append("&real_id=").append(real_id);
		sb.append("&id_type=").append(id_type);
		sb.append("&province_city=").append(province_city);
		sb.append("&card=").append(card);
		
		sb.append("&value=").append(value);
		sb.append("&imei=").append(UtilsEdsh.getIMEI(context));
		sb.append("&tracert=").append(BasicActivity.tracert.toString());
		BasicActivity.tracert = new StringBuffer();
		

		// 设置请求参数
		url.query = sb.toString();
		Utils.println("url=", url.toString());

		return netGet(url, 300);
    }
    
    /**mvpos支付宝支付**/
    @Override
    public String reqAlipayPay(Context context, String order_id, String order_type, String order_money, String paymoney, String phoneNum) {
  
    	HttpUrl url = getBaseUrl();
		
    	StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_PAY_ALIPAY_URL"));
		url.path = sb.toString();

		sb.delete(0, sb.length());
		// 拼接基本参数
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION"));
		sb.append("&order_id=").append(order_id);
		sb.append("&order_type=").append(order_type);
		sb.append("&order_money=").append(order_money);
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&convert=").append("0");//是否可以转化
		sb.append("&type=").append("11");//支付宝充值类型
		
		sb.append("&phone=").append(phoneNum);
		sb.append("&value=").append(paymoney);
		sb.append("&imei=").append(UtilsEdsh.getIMEI(context));
		sb.append("&tracert=").append(BasicActivity.tracert.toString());
		BasicActivity.tracert = new StringBuffer();
		

		// 设置请求参数
		url.query = sb.toString();
		Utils.println("url=", url.toString());

		return netGet(url, 300);
    }
    
    
    
	/**
     * mvpos卡支付
     */
    @Override
    public String reqCardPay(Context context, String order_id, String order_type, String order_money, String type, String content, String payMoney) {
  
    	HttpUrl url = getBaseUrl();
		
    	StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_PAY_CARD_URL"));
		url.path = sb.toString();
		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("order_id",order_id));
		nameValuePairs.add(new BasicNameValuePair("order_type",order_type));
		nameValuePairs.add(new BasicNameValuePair("order_money",order_money));
		nameValuePairs.add(new BasicNameValuePair("uname",Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("type",type));
		nameValuePairs.add(new BasicNameValuePair("content",content));
		nameValuePairs.add(new BasicNameValuePair("value",payMoney));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs, 300);
    }
		
	/**
     * mvpos注册接口
     */
    @Override
    public String reqZenrodorRegister(Context context, UserEntity userEntity) {
  
    	HttpUrl url = getZENRODORUrl();
		
    	StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_REGISTER_URL"));
		url.path = sb.toString();

		sb.delete(0, sb.length());
		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action","register"));
		nameValuePairs.add(new BasicNameValuePair("username",Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("password",Utils.getUserEntity().getPassword()));
		nameValuePairs.add(new BasicNameValuePair("phone",Utils.getUserEntity().getPhoneNum()==null?Utils.getUserEntity().getUserName():Utils.getUserEntity().getPhoneNum()));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		
		// 参数中含密码，不写入日志
		Utils.println("url=", url.toString());
		return netPost(url, nameValuePairs);
    }
    
    
	/**
     * mvpos重新发送短信
     */
    @Override
    public String reqMessageSendAgain(Context context, String phone) {
  
    	HttpUrl url = getZENRODORUrl();
		
    	StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_REGISTER_URL"));
		url.path = sb.toString();

		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("action","reset_passwd"));
		nameValuePairs.add(new BasicNameValuePair("username",phone));
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
    }
    
    /**
     * mvpos登录接口
     */
    @Override
    public String reqZenrodorLogin(Context context, UserEntity userEntity) {
  
    	HttpUrl url = getZENRODORUrl();
		
    	StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_LOGIN_URL"));
		url.path = sb.toString();

		sb.delete(0, sb.length());
		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action","login"));
		nameValuePairs.add(new BasicNameValuePair("username",Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("password",Utils.getUserEntity().getPassword()));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		
		// 参数中含密码，不写入日志
		Utils.println("url=", url.toString());
		return netPost(url, nameValuePairs);
    }
    
    
    /**
	 * mvpos提现接口
	 */
	@Override
	public String reqApplyDrawing(Context context, String money, String drawPw) {
		HttpUrl drawingUrl = getZENRODORUrl();
 
		StringBuffer sb = new StringBuffer();
		sb.append(drawingUrl.path).append(netConfigProp.getProperty("ZENRODOR_APPLY_DRAWING_URL"));
		drawingUrl.path = sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action","tixian"));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("money", money));
		nameValuePairs.add(new BasicNameValuePair("draw_pw", drawPw));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
 
		// 参数中含提现密码，不写入日志
		Utils.println("url=", drawingUrl.toString());
		return netPost(drawingUrl, nameValuePairs);
	}
	
	
	/**
	 * mvpos设置提现密码接口
	 */
	@Override
	public String reqSetSafePassword(Context context, String password) {
		HttpUrl drawingUrl = getZENRODORUrl();
 
		StringBuffer sb = new StringBuffer();
		sb.append(drawingUrl.path).append(netConfigProp.getProperty("ZENRODOR_UPDATE_USERBASEINFO_URL"));
		drawingUrl.path = sb.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action","updatebaseinfo"));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("draw_pw", password));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
 
		// 参数中含提现密码，不写入日志
		Utils.println("url=", drawingUrl.toString());
		return netPost(drawingUrl, nameValuePairs);
	}
	
	/**
	 * mvpos账号修改提现密码
	 */
	@Override
	public String reqUpdateSafePassword(Context context, String oldpassword, String newpassword) {
		HttpUrl drawingUrl = getZENRODORUrl();
 
		StringBuffer sb = new StringBuffer();
		sb.append(drawingUrl.path).append(netConfigProp.getProperty("ZENRODOR_UPDATE_DRAWPASSWORD_URL"));
		drawingUrl.path = sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action","update_draw_password"));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("old_password", oldpassword));
		nameValuePairs.add(new BasicNameValuePair("new_password", newpassword));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
 
		// 参数中含提现密码，不写入日志
		Utils.println("url=", drawingUrl.toString());
		return netPost(drawingUrl, nameValuePairs);
	}
	
	
    /**
     * mvpos免密码注册接口
     */
    @Override
    public String reqZenrodorRegisterEmail(Context context, String username, String phone, int isEndSixBit) {
  
    	HttpUrl url = getZENRODORUrl();
		
    	StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_REGISTER_URL"));
		url.path = sb.toString();

		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action","register_without_passwd"));
		nameValuePairs.add(new BasicNameValuePair("username", username));
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		nameValuePairs.add(new BasicNameValuePair("is_default", String.valueOf(isEndSixBit)));

		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
    }
    
    
	/**
  	 * MVPOS查看购物车
  	 */
  	@Override
	public String reqZenrodorSearchFromCart(Context context, int type, int page, int limit) {
  		
		// 构建请求URL
		HttpUrl query = getZENRODORUrl();
  
		StringBuffer sb = new StringBuffer();
		sb.append(query.path).append(netConfigProp.getProperty("ZENRODOR_CART_QUERY_URL"));
		query.path = sb.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action","get_goodsorder"));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
		nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		nameValuePairs.add(new BasicNameValuePair("type", String.valueOf(type)));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();

		Utils.println("url=", query.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(query, nameValuePairs);
  	}
  	
  	
	/**
	 * mvpos添加购物车
	 */
	@Override
	public String reqZenrodorAddToCart(Context context, String goodsId, String goodsNumber, String propertyId) {
		// 构建请求URL
		HttpUrl query = getZENRODORUrl();

		StringBuffer sb = new StringBuffer();
		sb.append(query.path).append(netConfigProp.getProperty("ZENRODOR_ADD_TO_CART_URL"));
		query.path = sb.toString();

		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("goods_id", goodsId));
		nameValuePairs.add(new BasicNameValuePair("goods_number", goodsNumber));
		nameValuePairs.add(new BasicNameValuePair("property_id", propertyId));
		nameValuePairs.add(new BasicNameValuePair("action", "add_goodsorder"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();

		Utils.println("url=", query.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(query, nameValuePairs);
	}
  	
	/**
	 * mvpos删除购物车商品
	 */
	@Override
	public String reqZenrodorDelFromCart(Context context, String order_id) {
		// 构建请求URL
		HttpUrl query = getZENRODORUrl();

		StringBuffer sb = new StringBuffer();
		sb.append(query.path).append(netConfigProp.getProperty("ZENRODOR_DEL_FROM_CART_URL"));
		query.path = sb.toString();

		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
		nameValuePairs.add(new BasicNameValuePair("action", "delete_goodsorder"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();

		Utils.println("url=", query.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(query, nameValuePairs);
	}
	
	/**
  	 * mvpos手机号码查询接口
  	 */
  	@Override
	public String reqZenrodorMobileSearch(Context context, String phone) {
  		
		// 构建请求URL
		HttpUrl query = getZENRODORUrl();
  
		StringBuffer sb = new StringBuffer();
		sb.append(query.path).append(netConfigProp.getProperty("ZENRODOR_MOBILE_SEARCHINFO_URL"));
		query.path = sb.toString();

		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("action", "get_phoneinfo"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();

		Utils.println("url=", query.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(query, nameValuePairs);
  	}
  	
  	@Override
	public String reqZenrodorMobileRechargePayBalance(Context context, String phone, String money) {
  		
		// 构建请求URL
		HttpUrl reqUrl = getZENRODORUrl();
  
		StringBuffer sb = new StringBuffer();
		sb.append(reqUrl.path).append(netConfigProp.getProperty("ZENRODOR_MOBILE_RECHARGE_PAYBALANCE_URL"));
		reqUrl.path = sb.toString();

		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("money", money));
		nameValuePairs.add(new BasicNameValuePair("action", "phone_charge"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();

		Utils.println("url=", reqUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(reqUrl, nameValuePairs);
  	}
  	
  	
  	@Override
	public String reqPhoneOrder(Context context, String phone, String money) {
		// 构建请求URL
		HttpUrl reqUrl = getZENRODORUrl();

		StringBuffer sb = new StringBuffer();
		sb.append(reqUrl.path).append(netConfigProp.getProperty("ZENRODOR_MOBILE_PHONEORDER_URL"));
		reqUrl.path = sb.toString();

		sb.delete(0, sb.length());
		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action", "phone_order"));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		nameValuePairs.add(new BasicNameValuePair("money", money));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();

		Utils.println("url=", reqUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());

		return netPost(reqUrl, nameValuePairs);
	}
}
