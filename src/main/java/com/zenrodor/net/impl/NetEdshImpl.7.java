package com.zenrodor.net.impl;

import android.content.Context;
import com.zenrodor.constant.AppConstant;
import com.zenrodor.constant.BlogQQConst;
import com.zenrodor.constant.BlogSinaConst;
import com.zenrodor.model.app.common.UserEntity;
import com.zenrodor.util.MD5;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class NetEdshImpl extends NetEdshAdapter implements BlogSinaConst,
        BlogQQConst, AppConstant {

    @Override
    public String reqCreatePlan() {
        return null;
    }

    @Override
    public String reqQueryUserinfo() {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("QUERY_USER_INFO_URL"));
        url.path = sb.toString();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
                .getProperty("CURRENT_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("uname", Utils
                .getUserEntity().getUserName()));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    @Override
    public String reqCompletionUserinfo(String realname, String id) {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("COMPLETION_USER_INFO_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        sb.append("version=").append(
                netConfigProp.getProperty("CURRENT_VERSION"));
        sb.append("&uname=").append(Utils.getUserEntity().getUserName());
        sb.append("&realname=").append(realname);
        sb.append("&realid=").append(id);
        url.query = sb.toString();
        Utils.println("url=", url.toString());
        return netGet(url);
    }

    @Override
    public String reqZenrodorBankInfo() {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("MVPOSINFO_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
                .getProperty("CURRENT_VERSION")));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    @Override
    public String reqAdvice(String type, String desc) {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ADVICE_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
                .getProperty("CURRENT_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("uname", Utils
                .getUserEntity().getUserName()));
        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("desc", desc));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    @Override
    public String reqRechargeInfo(String type) {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("RECHARGEINFO_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
                .getProperty("CURRENT_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("uname", Utils
                .getUserEntity().getUserName()));
        nameValuePairs.add(new BasicNameValuePair("type", type));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    @Override
    public String reqInvite(String realname, String telStr) {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("INVITE_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
                .getProperty("CURRENT_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("uname", Utils
                .getUserEntity().getUserName()));
        nameValuePairs.add(new BasicNameValuePair("realname", realname));
        nameValuePairs.add(new BasicNameValuePair("info", telStr));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    @Override
    public String reqBet(String lotType, String plan, String multiples,
                         String group, String share_amount, String founder_bought,
                         String founder_insurance, String founder_fee, String plan_title,
                         String plan_des, String show_status, String plus) {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("BET_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
                .getProperty("CURRENT_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("uname", Utils
                .getUserEntity().getUserName()));
        nameValuePairs.add(new BasicNameValuePair("code", lotType));
        nameValuePairs.add(new BasicNameValuePair("plan", plan));
        nameValuePairs.add(new BasicNameValuePair("multiples", multiples));
        nameValuePairs.add(new BasicNameValuePair("group", group));
        nameValuePairs.add(new BasicNameValuePair("share_amount",
                share_amount));
        nameValuePairs.add(new BasicNameValuePair("founder_bought",
                founder_bought));
        nameValuePairs.add(new BasicNameValuePair("founder_insurance",
                founder_insurance));
        nameValuePairs.add(new BasicNameValuePair("founder_fee",
                founder_fee));
        nameValuePairs.add(new BasicNameValuePair("plan_title",
                plan_title));
        nameValuePairs
                .add(new BasicNameValuePair("plan_des", plan_des));
        nameValuePairs.add(new BasicNameValuePair("show_status",
                show_status));
        if (plus != null) {
            nameValuePairs.add(new BasicNameValuePair("plus", plus));
        }
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    @Override
    public String reqRegister(Context context, UserEntity userEntity) {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("REGISTER_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        sb.append("version=").append(
                netConfigProp.getProperty("CURRENT_VERSION"));
        sb.append("&uname=").append(Utils.getUserEntity().getUserName());
        sb.append("&lpass=").append(Utils.getUserEntity().getPassword());
        sb.append("&phone=").append(Utils.getUserEntity().getPhoneNum());
        sb.append("&rname=").append(Utils.getUserEntity().getFullName());
        sb.append("&mail=").append(Utils.getUserEntity().getEmail());
        sb.append("&reserve1=").append("");
        sb.append("&reserve2=").append("");
        sb.append("&seriesno=").append(UtilsEdsh.getMobileImei(context));
        url.query = sb.toString();
        // The query carries the password, so only the path is logged
        Utils.println("url=", url.path);
        return netGet(url);
    }

    @Override
    public String reqLogout(UserEntity userEntity) {
        return null;
    }

    @Override
    public String reqQueryTrans(String transType, String pageNumber) {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path)
                .append(netConfigProp.getProperty("TRANS_QUERY_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        sb.append("version=").append(
                netConfigProp.getProperty("CURRENT_VERSION"));
        sb.append("&uname=").append(Utils.getUserEntity().getUserName());
        sb.append("&type=").append(transType);
        sb.append("&page=").append(pageNumber);
        url.query = sb.toString();
        Utils.println("url=", url.toString());
        return netGet(url);
    }

    @Override
    public String reqRealTimeInfo(String clientStamp) {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("REALTTIMELOTTERY_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        sb.append("version=").append(
                netConfigProp.getProperty("CURRENT_VERSION"));
        sb.append("&stamp=").append(clientStamp);
        url.query = sb.toString();
        Utils.println("url=", url.toString());
        return netGet(url);
    }

    @Override
    public String reqRealTimeInfo(String clientStamp, String lotCode) {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("REALTTIMELOTTERYEX_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        sb.append("version=").append(
                netConfigProp.getProperty("CURRENT_VERSION"));
        sb.append("&code=").append(lotCode);
        sb.append("&stamp=").append(clientStamp);
        url.query = sb.toString();
        Utils.println("url=", url.toString());
        return netGet(url);
    }

    @Override
    public String reqRechargeResult(String pageId) {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("RECHARGE_QUERY_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        sb.append("version=").append(
                netConfigProp.getProperty("CURRENT_VERSION"));
        sb.append("&uname=").append(Utils.getUserEntity().getUserName());
        sb.append("&page=").append(pageId);
        url.query = sb.toString();
        Utils.println("url=", url.toString());
        return netGet(url);
    }

    @Override
    public String reqGetStationLetter(Context context, int limit, int currpage) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("STATION_LRTTER_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("action",
                "get_station_letter_list"));
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils
                .getUserEntity().getUid()));
        nameValuePairs.add(new BasicNameValuePair("limit", String
                .valueOf(limit)));
        nameValuePairs
                .add(new BasicNameValuePair("page", String.valueOf(currpage)));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    @Override
    public String reqGetStationLetterDetails(Context context, String msgId) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("STATION_LRTTER_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("action",
                "get_station_letter_info"));
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils
                .getUserEntity().getUid()));
        nameValuePairs.add(new BasicNameValuePair("msg_id", msgId));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    @Override
    public String reqGetStationLetterDelete(Context context, String msgId) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("STATION_LRTTER_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("action",
                "update_station_letter_status"));
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils
                .getUserEntity().getUid()));
        nameValuePairs.add(new BasicNameValuePair("msg_id", msgId));
        nameValuePairs.add(new BasicNameValuePair("status", "3"));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    @Override
    public String reqTicketDetail(Context context, String goods_id) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("ZENRODOR_PERFORMANCE_INFO"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action",
                "get_ticket_by_goods_id"));
        nameValuePairs.add(new BasicNameValuePair("goodsid", goods_id));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    /**
     * @param context
     * @param mail_id       收件信息ID
     * @param goods_id      商品ID
     * @param is_daijinquan 1:使用代金券 反之：不使用
     * @param mail_type     快递种类如：申通
     * @param mail_cost     快递费用
     * @param goods_number  购买数量
     * @param money         应该支付总金额(数量*价格+快递)
     * @param ticket_time
     * @return
     */
    @Override
    public String reqTicketPerformancePayOrder(Context context, String mail_id,
                                               String goods_id, int is_daijinquan, String mail_type,
                                               String mail_cost, int goods_number, String money, String ticket_time) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("ZENRODOR_TICKETCARORDER_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action", "ticket_order"));
        nameValuePairs.add(new BasicNameValuePair("mail_id", mail_id));
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils
                .getUserEntity().getUid()));
        nameValuePairs.add(new BasicNameValuePair("goods_id", goods_id));
        nameValuePairs.add(new BasicNameValuePair("is_daijinquan", String
                .valueOf(is_daijinquan)));
        nameValuePairs.add(new BasicNameValuePair("mail_type", mail_type));
        nameValuePairs.add(new BasicNameValuePair("mail_cost", mail_cost));
        nameValuePairs.add(new BasicNameValuePair("goods_number", String
                .valueOf(goods_number)));
        nameValuePairs.add(new BasicNameValuePair("money", money));
        nameValuePairs.add(new BasicNameValuePair("ticket_time", ticket_time));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);

    }

    @Override
    public String reqGetSafePass() {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("ZENRODOR_UPDATE_PASSWORD_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action",
                "get_draw_password"));
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils
                .getUserEntity().getUid()));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    @Override
    public String reqLbsMapping(String city) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("LBS_CITY_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("city", city));
        nameValuePairs.add(new BasicNameValuePair("action", "city_map"));

        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    @Override
    public String reqErnie(Context context) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        StringBuffer sb01 = new StringBuffer();
        String imei = UtilsEdsh.getIMEI(context);
        // Device key: android_<imei>_<phone>_<md5 of salted imei>_<phone type>
        sb01.append("android").append("_")
                .append(imei).append("_")
                .append(UtilsEdsh.getMobilePhoneNumber(context)).append("_")
                .append(MD5.toMD5("e5d4s17h8" + imei)).append("_")
                .append(UtilsEdsh.getMobilePhoneType(context));

        sb.append(url.path).append(
                netConfigProp.getProperty("ZENRODOR_ERNIE_REQUEST"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("action", "award"));
        nameValuePairs.add(new BasicNameValuePair("key", sb01.toString()));

        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    @Override
    public String reqExchangeAward(Context context, String award_num) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        StringBuffer sb01 = new StringBuffer();
        String imei = UtilsEdsh.getIMEI(context);
        sb01.append("android").append("_")
                .append(imei).append("_")
                .append(UtilsEdsh.getMobilePhoneNumber(context)).append("_")
                .append(MD5.toMD5("e5d4s17h8" + imei)).append("_")
                .append(UtilsEdsh.getMobilePhoneType(context));
        sb.append(url.path).append(
                netConfigProp.getProperty("ZENRODOR_ERNIE_REQUEST"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("action", "accep"));
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils
                .getUserEntity().getUid()));
        nameValuePairs.add(new BasicNameValuePair("key", sb01.toString()));
        nameValuePairs.add(new BasicNameValuePair("award_num", award_num));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);

    }

    @Override
    public String reqAlipay(Context context, String order_id, String order_type,
                            String order_money, String total) {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        StringBuffer sb01 = new StringBuffer();
        String imei = UtilsEdsh.getIMEI(context);
        sb01.append("android").append("_")
                .append(imei).append("_")
                .append(UtilsEdsh.getMobilePhoneNumber(context)).append("_")
                .append(MD5.toMD5("e5d4s17h8" + imei)).append("_")
                .append(UtilsEdsh.getMobilePhoneType(context));
        sb.append(url.path).append(
                netConfigProp.getProperty("ZENRODOR_ALIPAY_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        nameValuePairs.add(new BasicNameValuePair("order_type", order_type));
        nameValuePairs.add(new BasicNameValuePair("order_money", order_money));
        nameValuePairs.add(new BasicNameValuePair("value", total));
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("uname", Utils
                .getUserEntity().getUserName()));
        nameValuePairs.add(new BasicNameValuePair("key", sb01.toString()));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    @Override
    public String reqServiceMessage() {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("EDSH_SERVICEMESSAGE_URL"));
        url.path = sb.toString();
        Utils.println("url=", url.toString());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        return netPost(url, nameValuePairs);
    }
}
