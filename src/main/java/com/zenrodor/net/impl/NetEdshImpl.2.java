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

final class NetEdshImpl extends NetEdshAdapter implements BlogSinaConst,
        BlogQQConst, AppConstant {

    @Override
    public String reqMailingInfoEntity(Context context) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_MAILING_TYPE_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action", "get_mailing_type"));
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
    public String reqDeliveryInfo(Context context) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_DELIVERYINFO_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action",
                "getmailingaddresslist"));
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils
                .getUserEntity().getUid()));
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
    public String reqDeliveryInfoDel(Context context, String mailId) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_DELIVERYDEL_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action",
                "deletemailingaddress"));
        nameValuePairs.add(new BasicNameValuePair("mail_id", mailId));
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils
                .getUserEntity().getUid()));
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
     * 信用卡支付接口
     */
    @Override
    public String reqCreditPayInfo(Context context) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_CREDITPAY_INFO"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action", "get_creditpay_info"));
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
     * 获取用户信用卡支付信息
     */
    @Override
    public String reqUserCreditPayInfo(Context context) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp
                        .getProperty("ZENRODOR_CREDITPAY_GETUSERCREDITPAYINFO"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("uid", Utils.getUserEntity()
                .getUid()));
        nameValuePairs.add(new BasicNameValuePair("action",
                "get_user_creditpay_info"));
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
     * 添加信用卡支付接口
     */
    @Override
    public String reqAddCreditPayInfo(Context context, String goodsId,
            String goodsNum, String goodsPrice, String bankName,
            String cardDate, String cardYear, String cardMonth,
            String cardNum, String cardNameNum, String userName,
            String userPhone, String userAddress, String userReal,
            String isBill, String billTitle, String billType) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_CREDITPAY_ADDCREDITPAYINFO"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("uid", Utils.getUserEntity()
                .getUid()));
        nameValuePairs.add(new BasicNameValuePair("action", "add_creditpay_info"));
        nameValuePairs.add(new BasicNameValuePair("goods_id", goodsId));
        nameValuePairs.add(new BasicNameValuePair("goods_num", goodsNum));
        nameValuePairs.add(new BasicNameValuePair("goods_price", goodsPrice));
        nameValuePairs.add(new BasicNameValuePair("bank_name", bankName));
        nameValuePairs.add(new BasicNameValuePair("card_date", cardDate));
        nameValuePairs.add(new BasicNameValuePair("card_year", cardYear));
        nameValuePairs.add(new BasicNameValuePair("card_month", cardMonth));
        nameValuePairs.add(new BasicNameValuePair("card_num", cardNum));
        nameValuePairs.add(new BasicNameValuePair("card_namenum", cardNameNum));
        nameValuePairs.add(new BasicNameValuePair("user_name", userName));
        nameValuePairs.add(new BasicNameValuePair("user_phone", userPhone));
        nameValuePairs
                .add(new BasicNameValuePair("user_address", userAddress));
        nameValuePairs.add(new BasicNameValuePair("user_real", userReal));
        nameValuePairs.add(new BasicNameValuePair("is_bill", isBill));
        nameValuePairs.add(new BasicNameValuePair("bill_title", billTitle));
        nameValuePairs.add(new BasicNameValuePair("bill_type", billType));
        nameValuePairs.add(new BasicNameValuePair("from", "mobile"));
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
                .getIMEI(context)));
        nameValuePairs.add(new BasicNameValuePair("tracert",
                BasicActivity.tracert.toString()));
        BasicActivity.tracert = new StringBuffer();
        Utils.println("url=", url.toString());
        // The parameters hold card data and are not logged
        return netPost(url, nameValuePairs);
    }

    /**
     * 获取短信分享内容
     */
    @Override
    public String reqGetShareInfo(int apptype) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_SMSBODY_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("tracert",
        		BasicActivity.tracert.toString()));
        BasicActivity.tracert = new StringBuffer();
        if (apptype == 0) {
            nameValuePairs.add(new BasicNameValuePair("action", "get_d_message"));
        } else if (apptype == 1) {
            nameValuePairs.add(new BasicNameValuePair("action", "get_t_message"));
        }
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    // ---------------------------------------------天天团-------------------------------------//
    /**
     * 团购
     */
    @Override
    public String getGroupbuyList(Context context, String aCityId,
            String className, int limit, int page) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp
                        .getProperty("ZENRODOR_GROUPBUY_GET_LIST_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action", "get_tuan_list"));
        nameValuePairs.add(new BasicNameValuePair("city_id", aCityId));
        nameValuePairs.add(new BasicNameValuePair("class", className));
        nameValuePairs.add(new BasicNameValuePair("limit", String
                .valueOf(limit)));
        nameValuePairs.add(new BasicNameValuePair("page", String
                .valueOf(page)));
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
     * 获取城市列表
     */
    @Override
    public String reqGetCityList(Context context) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_GROUPBUY_CITY_LIST_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action", "get_city_list"));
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
     * 获取分类
     */
    @Override
    public String reqGetTuanClassList(Context context, String aCityId) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_GROUPBUY_CITY_LIST_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action",
                "get_tuan_class_list"));
        nameValuePairs.add(new BasicNameValuePair("city_id", aCityId));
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
     * 获得活动订单列表
     */
    @Override
    public String reqGetActionsOrderList(Context context, int limit,
            int page) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_GROUPBUY_CITY_LIST_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action",
                "get_actions_order_list"));
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils
                .getUserEntity().getUid()));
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
     * 获取团购详情
     */
    @Override
    public String getGroupbuyDetail(Context context, String actId) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp
                        .getProperty("ZENRODOR_GROUPBUY_DETAIL_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action", "get_tuan_info_by_id"));
        nameValuePairs.add(new BasicNameValuePair("act_id", actId));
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
     * 余额支付
     */
    @Override
    public String reqGetBalancePay(Context context, String actId,
            String num, String mailId, String note,
            String phone) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp
                        .getProperty("ZENRODOR_GROUPBUY_BALANCEPAY_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action", "account_actionpay"));
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils
                .getUserEntity().getUid()));
        nameValuePairs.add(new BasicNameValuePair("action_id", actId));
        nameValuePairs.add(new BasicNameValuePair("number", num));
        nameValuePairs.add(new BasicNameValuePair("mail_id", mailId));
        nameValuePairs.add(new BasicNameValuePair("phone", phone));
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
     * 团购支付
     */
    @Override
    public String reqGroupBuyOrder(Context context, String actId,
            String num, String mailId, String note,
            String phone) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_GROUPBUYORDER_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action", "get_actionpay_id"));
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils
                .getUserEntity().getUid()));
        nameValuePairs.add(new BasicNameValuePair("action_id", actId));
        nameValuePairs.add(new BasicNameValuePair("number", num));
        nameValuePairs.add(new BasicNameValuePair("mail_id", mailId));
        nameValuePairs.add(new BasicNameValuePair("phone", phone));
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
     * 直接支付
     */
    public String reqGetZhiJieZhiFu(Context context, String actId,
            String num, String mailId, String note,
            String phone) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp
                        .getProperty("ZENRODOR_GROUPBUY_ZHIJIEZHIFU_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action", "get_actionpay_id"));
        nameValuePairs.add(new BasicNameValuePair("action_id", actId));
        nameValuePairs.add(new BasicNameValuePair("number", num));
        nameValuePairs.add(new BasicNameValuePair("mail_id", mailId));
        nameValuePairs.add(new BasicNameValuePair("note", note));
        nameValuePairs.add(new BasicNameValuePair("phone", phone));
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
    public String reqEbankPay(Context context, String payMoneyOrderId,
            String payMoneyOrderType, String payMoney, String paymoney,
            String cardValidity, String cardNum, String name, String phoneNum,
            String idCard, String cvv2) {
        HttpUrl url = getBaseUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_PAY_EBANK_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append("version=").append(
                this.netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION"));
        stringBuilder.append("&order_id=").append(payMoneyOrderId);
        stringBuilder.append("&order_type=").append(payMoneyOrderType);
        stringBuilder.append("&order_money=").append(payMoney);
        stringBuilder.append("&uname=").append(
                Utils.getUserEntity().getUserName());
        stringBuilder.append("&value=").append(paymoney);
        stringBuilder.append("&cardxp=").append(cardValidity);
        stringBuilder.append("&card=").append(cardNum);
        stringBuilder.append("&name=").append(name);
        stringBuilder.append("&mobile=").append(phoneNum);
        stringBuilder.append("&idcard=").append(idCard);
        stringBuilder.append("&cvv2=").append(cvv2);
        stringBuilder.append("&imei=").append(UtilsEdsh.getIMEI(context));
        stringBuilder.append("&tracert=").append(
                BasicActivity.tracert.toString());
        BasicActivity.tracert = new StringBuffer();
        url.query = stringBuilder.toString();
        // The query holds card data, so only the path is logged
        Utils.println("url=", url.path);
        return netGet(url, 300);
    }

}
