package com.zenrodor.net.impl;

import android.content.Context;

import com.zenrodor.basic.BasicActivity;
import com.zenrodor.constant.AppConstant;
import com.zenrodor.constant.BlogQQConst;
import com.zenrodor.constant.BlogSinaConst;
import com.zenrodor.util.MD5;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds each ZENRODOR request as a POST form. The endpoint path named in netConfigProp is appended
 * to the base path from getZENRODORUrl(). Then version, action, the call-specific fields, imei and
 * the shared BasicActivity.tracert buffer are added, and the raw response string from netPost is
 * returned.
 */
final class NetEdshImpl extends NetEdshAdapter implements BlogSinaConst,
                                                          BlogQQConst,
                                                          AppConstant {

    /**
     * 获得用户签到状态
     */
    @Override
    public String getUserSignStatus(Context context){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        // Sign status and the sign update both post to ZENRODOR_TASK_SIGN_URL and differ only in the
        // action field.
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_TASK_SIGN_URL"));
        url.path=sb.toString();

        // user_id is read through Utils.getUserEntity(), so a current user entity must exist
        // before this is called; the same holds for every method here that sends user_id.
        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "sign_count_by_user_id"));
        //user_id
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //清空tracert
        BasicActivity.tracert=new StringBuffer();

        // tracert was already swapped for an empty buffer above, so whatever netPost returns or
        // throws, the entries sent here are not kept for another attempt.
        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //发出post请求
        return this.netPost(url, nameValuePairs);
    }


    /**
     * 用户签到查询
     */
    @Override
    public String getUserSignedQuery(Context context){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        // Same endpoint as getUserSignStatus; despite the method name, this call sends the
        // update_sign_date action, not a count.
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_TASK_SIGN_URL"));
        url.path=sb.toString();

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "update_sign_date"));
        //user_id
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //清空tracert
        BasicActivity.tracert=new StringBuffer();

        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //发出post请求
        return this.netPost(url, nameValuePairs);
    }


    /**
     * 获得新手任务每个项目的状态
     */
    @Override
    public String getNewHandTasksStatus(Context context){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        // All task calls below share ZENRODOR_TASK_TASK_URL; the action field alone picks the
        // operation.
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_TASK_TASK_URL"));
        url.path=sb.toString();

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "get_begin_mission_status"));
        //user_id
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //清空tracert
        BasicActivity.tracert=new StringBuffer();

        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //返回请求结果
        return this.netPost(url, nameValuePairs);
    }


    /**
     * 获得任务状态
     */
    @Override
    public String getTaskStatus(Context context,
                                String missionId,
                                String note){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_TASK_TASK_URL"));
        url.path=sb.toString();

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "check_user_mission_by_id"));
        //user_id
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
        //mission_id
        nameValuePairs.add(new BasicNameValuePair("mission_id", missionId));
        //note
        nameValuePairs.add(new BasicNameValuePair("note", note));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //清空tracert
        BasicActivity.tracert=new StringBuffer();

        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //返回请求结果
        return this.netPost(url, nameValuePairs);
    }


    /**
     * 领取任务奖励
     */
    @Override
    public String getTaskAward(Context context,
                               String missionId){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_TASK_TASK_URL"));
        url.path=sb.toString();

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "check_user_mission_return_award"));
        //user_id
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
        //mission_id
        nameValuePairs.add(new BasicNameValuePair("mission_id", missionId));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //clear
        BasicActivity.tracert=new StringBuffer();

        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //返回请求结果
        return this.netPost(url, nameValuePairs);
    }


    /**
     * 获得用户奖励信息
     */
    @Override
    public String getNewHandAwardList(Context context, String limit){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_TASK_TASK_URL"));
        url.path=sb.toString();

        // No user_id is added here, unlike the other task requests; besides version and action the
        // server gets only limit, imei and tracert.
        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "get_user_return_award"));
        //limit
        nameValuePairs.add(new BasicNameValuePair("limit", limit));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //clear
        BasicActivity.tracert=new StringBuffer();

        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //返回请求结果
        return this.netPost(url, nameValuePairs);
    }

    /**
     * 请求煤水电缴费列表
     */
    @Override
    public String reqCoalWaterPowerList(Context context,
                                 String  type){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        // The coal, water and power list and the bill list share ZENRODOR_CoalWaterPower_INFO; this
        // call uses action getinitlist, reqbeijingWater uses getbilllist.
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_CoalWaterPower_INFO"));
        url.path=sb.toString();

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "getinitlist"));
        //type
        nameValuePairs.add(new BasicNameValuePair("type", type));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));


        // Here tracert is sent but not replaced with a new buffer, so these entries go out again
        // with the next request that does clear it.
        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //返回请求结果
        return this.netPost(url, nameValuePairs);
    }

    /*
     * 北京缴费获取账单信息列表
     */
    @Override
    public String reqbeijingWater(Context context,
    		String MerSysId,
    		String queryNo,
    		String billDate){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_CoalWaterPower_INFO"));
        url.path=sb.toString();

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "getbilllist"));
        //merSysId
        nameValuePairs.add(new BasicNameValuePair("merSysId", MerSysId));
        //queryNo
        nameValuePairs.add(new BasicNameValuePair("queryNo", queryNo));
        //billDate
        nameValuePairs.add(new BasicNameValuePair("billDate", billDate));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));


        // As in reqCoalWaterPowerList, tracert is sent but kept, so the next clearing request
        // repeats these entries.
        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //返回请求结果
        return this.netPost(url, nameValuePairs);
    }

    
    /**
     * MVPOS初始化
     */
    @Override
    public String reqZenrodorInit(Context context){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_INIT_URL"));
        url.path=sb.toString();
        // Clearing after toString() does not touch url.path, which holds its own copy of the text.
        sb.delete(0, sb.length());

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        // Init requests send no action field, so the endpoint path alone selects the operation.
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //clear
        BasicActivity.tracert=new StringBuffer();

        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //返回请求结果
        return this.netPost(url, nameValuePairs);
    }
    /**
     * 商城初始化
     */
    @Override
    public String reqZenrodorShopInit(Context context){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_SHOP_INIT_URL"));
        url.path=sb.toString();
        // Clearing after toString() does not touch url.path, which holds its own copy of the text.
        sb.delete(0, sb.length());

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        // Like reqZenrodorInit, no action field is sent; ZENRODOR_SHOP_INIT_URL selects the operation.
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //clear
        BasicActivity.tracert=new StringBuffer();

        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //返回请求结果
        return this.netPost(url, nameValuePairs);
    }





    /**
     * MVPOS检查版本更新请求
     */
    @Override
    public String reqZenrodorCheckVersion(Context context, boolean isUsed){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_CHECK_VERSION_URL"));
        // With isUsed true the path is the plain endpoint and only the form fields identify the
        // device.
        if(!isUsed){
            String imei=UtilsEdsh.getIMEI(context);
            // Only when isUsed is false, a key query string is glued onto the path itself rather
            // than sent as a form field. Its fields go in this fixed order, joined by underscores:
            // android, the IMEI, the phone number, the MD5 of the salt constant followed by the
            // IMEI, and the phone type.
            sb.append("?key=")
                    .append("android_")
                    .append(imei)
                    .append("_")
                    .append(UtilsEdsh.getMobilePhoneNumber(context))
                    .append("_")
                    .append(MD5.toMD5("YOUR_KEY_SALT" + imei))
                    .append("_")
                    .append(UtilsEdsh.getMobilePhoneType(context));

        }
        url.path=sb.toString();
        // toString() already copied the text into url.path, so clearing the buffer here leaves the
        // path intact; the buffer is not used again.
        sb.delete(0, sb.length());

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "check_version"));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //clear
        BasicActivity.tracert=new StringBuffer();

        // When the key was added, the logged URL carries the IMEI and phone number in plain text.
        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //返回请求结果
        return this.netPost(url, nameValuePairs);
    }
    /**
     * 请求商城商品列表
     */
    @Override
    public String reqZenrodorMallCoodsList(Context context,
                                        String catalog_id,
                                        String order,
                                        int page,
                                        int limit){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_PRODUCT_LIST_URL"));
        url.path=sb.toString();

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        // page and limit are sent as decimal strings, for example page 2 with limit 20 becomes
        // page=2 and limit=20. No range check is done here, so zero or negative values go through
        // unchanged.
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "catalog_goods"));
        //catalog_id
        nameValuePairs.add(new BasicNameValuePair("catalog_id", catalog_id));
        //order
        nameValuePairs.add(new BasicNameValuePair("order", order));
        //page
        nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
        //limit
        nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //clear
        BasicActivity.tracert=new StringBuffer();

        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //返回请求结果
        return this.netPost(url, nameValuePairs);
    }


    /**
     * 请求商城商品详情
     */
    @Override
    public String reqZenrodorMallGoodsDetail(Context context, String goodsId){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_PRODUCT_INFO_URL"));
        url.path=sb.toString();

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        // goods_id is added before action here; every other field follows the usual order.
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //goods_id
        nameValuePairs.add(new BasicNameValuePair("goods_id", goodsId));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "get_goodsinfo"));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //clear
        BasicActivity.tracert=new StringBuffer();


        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //返回请求结果
        return this.netPost(url, nameValuePairs);
    }

    /**
     * 请求用户评论
     */
    @Override
    public String reqUserComment(Context context,
                                 String goods_id,
                                 String limit,
                                 String page) {
        //拼接参数
        HttpUrl url = this.getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_USER_COMMENT"));
        url.path = sb.toString();

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // limit and page arrive as strings and are passed through as given, without parsing.
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "get_goods_comment_list"));
        //goods_id
        nameValuePairs.add(new BasicNameValuePair("goods_id", goods_id));
        //limit
        nameValuePairs.add(new BasicNameValuePair("limit", limit));
        //page
        nameValuePairs.add(new BasicNameValuePair("page", page));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //clear
        BasicActivity.tracert = new StringBuffer();


        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        //返回请求结果
        return this.netPost(url, nameValuePairs);
    }

    /**
     * 搜索返回列表
     */
    @Override
    public String reqGoodsSearchList(Context context,
                                     String keywords,
                                     int page,
                                     int limit){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_GOODS_SEARCH_LIST"));
        url.path=sb.toString();

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        // page and limit are converted with String.valueOf exactly as given, with no range check.
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "search_goods"));
        //keywords
        nameValuePairs.add(new BasicNameValuePair("keywords", keywords));
        //page
        nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
        //limit
        nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //clear
        BasicActivity.tracert=new StringBuffer();

        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //返回请求结果
        return this.netPost(url, nameValuePairs);
    }

    /**
     * 购物车下单commodity order
     */
    @Override
    public String reqShoppingCartOrder(Context context,
                                        String mail_id,
                                        String order_id,
                                        String goodsNum,
                                        String is_daijinquan,
                                        String mail_type,
                                        String mail_cost,
                                        String money){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_SHOPPINGCARORDER_URL"));
        url.path=sb.toString();

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        // This cart order sends order_id and no goods_id; goodsNum goes out under the name
        // goods_number.
        nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "preorder_goods"));
        //user_id
        nameValuePairs.add(new BasicNameValuePair("user_id",Utils.getUserEntity().getUid()));
        //mail_id
        nameValuePairs.add(new BasicNameValuePair("mail_id",mail_id));
        //order_id
        nameValuePairs.add(new BasicNameValuePair("order_id",order_id));
        //is_daijinquan
        nameValuePairs.add(new BasicNameValuePair("is_daijinquan",is_daijinquan));
        //mail_type
        nameValuePairs.add(new BasicNameValuePair("mail_type",mail_type));
        //mail_cost
        nameValuePairs.add(new BasicNameValuePair("mail_cost",mail_cost));
        //goods_number
        nameValuePairs.add(new BasicNameValuePair("goods_number",goodsNum));
        //money
        nameValuePairs.add(new BasicNameValuePair("money",money));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei",UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //clear
        BasicActivity.tracert=new StringBuffer();
        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //发出post请求
        return this.netPost(url, nameValuePairs);
    }

    /**
     * 立即下单
     */
    @Override
    public String reqGoodsOrder(Context context,
    						    String mail_id,
    						    String gods_id,
			                    String goodsNum,
			                    String is_daijinquan,
			                    String mail_type,
			                    String mail_cost,
			                    String money,
			                    String propertyId){
        //拼接参数
        HttpUrl url=this.getZENRODORUrl();
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_GOODSORDER_URL"));
        url.path=sb.toString();

        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        // The gods_id argument is sent as goods_id, goodsNum as goods_number and propertyId as
        // property_id. money, mail_cost and the other values are passed as the caller formatted
        // them.
        nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //action
        nameValuePairs.add(new BasicNameValuePair("action", "goods_order"));
        //user_id
        nameValuePairs.add(new BasicNameValuePair("user_id",Utils.getUserEntity().getUid()));
        //mail_id
        nameValuePairs.add(new BasicNameValuePair("mail_id",mail_id));
        //goods_id
        nameValuePairs.add(new BasicNameValuePair("goods_id",gods_id));
        //is_daijinquan
        nameValuePairs.add(new BasicNameValuePair("is_daijinquan",is_daijinquan));
        //mail_type
        nameValuePairs.add(new BasicNameValuePair("mail_type",mail_type));
        //mail_cost
        nameValuePairs.add(new BasicNameValuePair("mail_cost",mail_cost));
        //goods_number
        nameValuePairs.add(new BasicNameValuePair("goods_number",goodsNum));
        //money
        nameValuePairs.add(new BasicNameValuePair("money",money));
        //property_id
        nameValuePairs.add(new BasicNameValuePair("property_id",propertyId));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei",UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //clear
        BasicActivity.tracert=new StringBuffer();
        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //发出post请求
        return this.netPost(url, nameValuePairs);
    }

}
