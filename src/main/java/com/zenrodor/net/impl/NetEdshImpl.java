/*
 * Builds the client's HTTP requests to its server, one method per operation, and returns each raw
 * response string unchanged. Each method takes an HttpUrl from getZENRODORUrl() or getBaseUrl()
 * and appends a path suffix read from netConfigProp under a fixed key. It then either fills a
 * name/value list for netPost, or writes a query string into url.query for netGet. Many calls also
 * send the device imei and the text of the static BasicActivity.tracert buffer, then replace that
 * buffer with an empty one, so trace text read by one call is not sent again by a later one. User
 * fields such as uid and uname are read from Utils.getUserEntity() at call time, so the stored
 * user must be set before those methods run.
 */
package com.zenrodor.net.impl;

import android.content.Context;

import com.zenrodor.basic.BasicActivity;
import com.zenrodor.constant.AppConstant;
import com.zenrodor.constant.BlogQQConst;
import com.zenrodor.constant.BlogSinaConst;
import com.zenrodor.util.MD5;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.model.app.common.UserEntity;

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
        // A fresh StringBuffer joins the base path with the configured suffix. For example, a base
        // path "/a/" and a suffix "task" give "/a/task". The buffer is local, so nothing carries
        // over between calls.
        StringBuffer sb=new StringBuffer();
        // Sign status and the sign update both post to ZENRODOR_TASK_SIGN_URL and differ only in the
        // action field.
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_TASK_SIGN_URL"));
        // The joined path is written back into the HttpUrl that getZENRODORUrl() returned. Both
        // the log line and netPost read this same object, so the assignment has to come before
        // them.
        url.path=sb.toString();

        // Form pairs go out in the order they are added. The list is built fresh on each call and
        // handed to netPost at the end.
        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        // version is read from the CURRENT_ZENRODOR_VERSION property on every call rather than
        // held in a field, so a change to netConfigProp shows up on the next request.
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

        // Logs the endpoint. With BasicNameValuePair's toString the next line prints the form as
        // [version=..., action=sign_count_by_user_id, user_id=..., imei=..., tracert=...].
        Utils.println("url=",url.toString());
        // The tracert pair still shows the old trace text even though BasicActivity.tracert was
        // already replaced. toString() copied that text into a String when the pair was built.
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
        // Same endpoint and field layout as getUserSignStatus, with action update_sign_date. A
        // change to the shared fields has to be made in both methods to keep them in step.
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_TASK_SIGN_URL"));
        url.path=sb.toString();

        // user_id comes from the stored user entity, so calling this before a user is set depends
        // on what Utils.getUserEntity() returns then.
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

        // Logging happens after the trace buffer swap. The values shown are the ones held in the
        // pairs, which are the ones netPost sends.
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
        // Asks for the status of every beginner mission of the stored user. Only user_id
        // identifies the user, and no mission id is sent, unlike getTaskStatus.
        StringBuffer sb=new StringBuffer();
        // All task calls below share ZENRODOR_TASK_TASK_URL; the action field alone picks the
        // operation.
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_TASK_TASK_URL"));
        // The combined path replaces url.path. The buffer's text is copied into a String by
        // toString(), so later use of sb would not touch the path.
        url.path=sb.toString();

        // Field order: version, action get_begin_mission_status, user_id, imei, tracert.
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

        // The log shows the final path and the list exactly as posted.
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
        // Checks one mission for the stored user. It adds mission_id and note to the shared task
        // fields, both passed as given. BasicNameValuePair accepts a null value, so a null note is
        // posted as a pair with no value and logs as just "note".
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_TASK_TASK_URL"));
        url.path=sb.toString();

        // Fields: version, action check_user_mission_by_id, user_id, mission_id, note, imei,
        // tracert, in that order.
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

        // The list log includes mission_id and note, so the caller's values show up in the output.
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
        // Claims the award for one mission on the same task endpoint. It sends mission_id but no
        // note, and action check_user_mission_return_award selects the operation.
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_TASK_TASK_URL"));
        url.path=sb.toString();

        // The fields match getTaskStatus without note. Only the action value differs beyond that,
        // so the two must stay aligned if the mission fields change.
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

        // The log shows the mission id used for the claim, which helps match a response to its
        // request.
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
        // Lists award records with action get_user_return_award. It sends limit and no user_id.
        // limit arrives as a String, so the caller formats it, for example "10".
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_TASK_TASK_URL"));
        url.path=sb.toString();

        // Fields: version, action, limit, imei, tracert.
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

        // The list log shows the limit text exactly as the caller passed it.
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
        // Requests the payment item list for the given type. The type string is forwarded
        // unchanged and no user_id is sent.
        StringBuffer sb=new StringBuffer();
        // The coal, water and power list and the bill list share ZENRODOR_CoalWaterPower_INFO; this
        // call uses action getinitlist, reqbeijingWater uses getbilllist.
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_CoalWaterPower_INFO"));
        url.path=sb.toString();

        // Fields: version, action getinitlist, type, imei, tracert. The type value is not checked
        // here, so an empty or null type reaches the server as is.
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


        //清空tracert
        BasicActivity.tracert=new StringBuffer();
        // tracert is replaced with a new buffer after being sent, so these entries go out once.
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
        // Fetches a bill list. merSysId, queryNo and billDate come straight from the caller, and
        // the Java parameter MerSysId is sent under the form name merSysId.
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_CoalWaterPower_INFO"));
        url.path=sb.toString();

        // Fields go out in this order: version, action getbilllist, merSysId, queryNo, billDate,
        // imei, tracert.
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


        //清空tracert
        BasicActivity.tracert=new StringBuffer();
        // The log shows the query number and bill date, which identify the bill asked for.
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
        // Posts only version, imei and tracert, with no action field. The configured
        // ZENRODOR_INIT_URL suffix alone names the operation.
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_INIT_URL"));
        url.path=sb.toString();
        // Emptying sb after its text was copied into url.path leaves the path as it is, because
        // toString() returned an independent String.
        sb.delete(0, sb.length());

        // The list holds exactly three pairs: version, imei and tracert.
        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        //imei
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        //tracert
        nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        //clear
        BasicActivity.tracert=new StringBuffer();

        // The URL log shows the init endpoint after the suffix was appended.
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
        // Shop init follows the same steps as reqZenrodorInit with the ZENRODOR_SHOP_INIT_URL
        // suffix.
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_SHOP_INIT_URL"));
        url.path=sb.toString();
        // Clearing sb after the path assignment leaves url.path unchanged, because that path is a
        // separate String.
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
        // Builds the version-check URL. The optional device key is appended to the same buffer
        // right after the path suffix, so it ends up inside url.path rather than url.query.
        StringBuffer sb=new StringBuffer();
        // After this step sb holds base path plus suffix. Anything appended below becomes part of
        // the path string.
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_CHECK_VERSION_URL"));
        // When isUsed is false the path gains ?key=android_<imei>_<phone number>_<MD5 of a fixed
        // literal plus imei>_<phone type>. When isUsed is true the path is the suffix alone. For
        // example, with imei 123 the path ends in ?key=android_123_<number>_<md5>_<type>.
        if(!isUsed){
            // The imei is read once and used both as a key part and as MD5 input, so the two parts
            // of the key are built from the same value.
            String imei=UtilsEdsh.getIMEI(context);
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
        // Assigned after the optional key, so the key is part of the path that netPost and the log
        // see.
        url.path=sb.toString();
        // Clearing sb does not alter url.path, which already holds its own String.
        sb.delete(0, sb.length());

        // Besides any key in the path, the form carries version, action check_version, imei (read
        // a second time) and tracert.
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

        // The URL log includes the key when isUsed is false, so the imei and phone parts appear in
        // the log line.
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
        // Lists goods in one catalog. catalog_id and order are passed as given. page and limit are
        // ints.
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_PRODUCT_LIST_URL"));
        url.path=sb.toString();

        // page and limit are converted with String.valueOf, so page 2 and limit 20 become "2" and
        // "20". A negative int would be sent as text such as "-1".
        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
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

        // The log shows the catalog, order and paging values used for this page.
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
        // Fetches one goods item. goods_id is added ahead of action, so the list order, and the
        // log, show goods_id second.
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_PRODUCT_INFO_URL"));
        url.path=sb.toString();

        // Fields: version, goods_id, action get_goodsinfo, imei, tracert.
        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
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


        // The list log shows the goods id requested.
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
        // Fetches comments for one goods item. limit and page arrive as Strings here, unlike
        // reqGoodsSearchList, which converts ints, so callers supply text such as "10" and "1".
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_USER_COMMENT"));
        url.path = sb.toString();

        // Fields: version, action get_goods_comment_list, goods_id, limit, page, imei, tracert.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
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
        // Searches goods by keywords. keywords is added as given, and page and limit are ints
        // turned into decimal strings, for example page 1 becomes "1".
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_GOODS_SEARCH_LIST"));
        url.path=sb.toString();

        // Fields: version, action search_goods, keywords, page, limit, imei, tracert.
        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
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
        // Places an order from the cart with action preorder_goods. The cart entry is named by
        // order_id. reqGoodsOrder is the single-item form, which sends goods_id and property_id
        // instead.
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_SHOPPINGCARORDER_URL"));
        url.path=sb.toString();

        // goodsNum is sent as goods_number, after mail_cost. money is the caller's total string
        // and is not computed here, so it must already include any mail cost the caller means to
        // charge.
        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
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
        // The log shows every order field, including money and mail_cost, as posted.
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
        // Orders one item immediately with action goods_order. gods_id is sent as goods_id and
        // propertyId as property_id.
        StringBuffer sb=new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_GOODSORDER_URL"));
        url.path=sb.toString();

        // No amount is derived here. money, mail_cost and goods_number are forwarded as strings,
        // so their consistency is up to the caller.
        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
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
        // The log shows the posted order fields, including property_id.
        Utils.println("url=",url.toString());
        Utils.println("nameValuePairs=",nameValuePairs.toString());
        //发出post请求
        return this.netPost(url, nameValuePairs);
    }



    /**
     * Fetches the mailing types with action get_mailing_type. No user_id is sent, only version,
     * action, imei and tracert.
     */
    @Override
    public String reqMailingInfoEntity(Context context) {
        HttpUrl url = getZENRODORUrl();
        // The local buffer joins path and suffix and is emptied once the path is set.
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_MAILING_TYPE_URL"));
        url.path = stringBuilder.toString();
        // Emptying the buffer leaves url.path unchanged, because the path holds the String made by
        // toString().
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("action", "get_mailing_type"));
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
                .getIMEI(context)));
        nameValuePairs.add(new BasicNameValuePair("tracert",
                BasicActivity.tracert.toString()));
        // The trace buffer is swapped only after its text was copied into the form. If these two
        // steps were reversed, the form would carry an empty trace and the collected text would be
        // lost.
        BasicActivity.tracert = new StringBuffer();
        // The log reads the same url object that netPost receives next.
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    /**
     * Lists the stored user's mailing addresses with action getmailingaddresslist.
     */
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
        // user_id is read from Utils.getUserEntity() when the form is built, so the list belongs
        // to whichever user is stored at that moment.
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
     * Deletes one mailing address with action deletemailingaddress.
     */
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
        // mail_id names the address, and user_id, added next, names its owner, so both go to the
        // server.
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
        // Fetches credit payment info with action get_creditpay_info. It sends no user fields,
        // only version, action, imei and tracert.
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
        // Fetches the stored user's credit payment info with action get_user_creditpay_info.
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
        // The user id goes out under the name uid here, not user_id as in the delivery and task
        // calls. A change to one naming must not be copied blindly to the other.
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
        // Adds a credit payment record with action add_creditpay_info. Each argument maps one to
        // one onto a snake_case form name.
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_CREDITPAY_ADDCREDITPAYINFO"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        // No field is checked or derived in this method, so empty or null arguments are posted as
        // they are.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("uid", Utils.getUserEntity()
                .getUid()));
        nameValuePairs.add(new BasicNameValuePair("action", "add_creditpay_info"));
        // The goods fields come first: goods_id, goods_num and goods_price.
        nameValuePairs.add(new BasicNameValuePair("goods_id", goodsId));
        nameValuePairs.add(new BasicNameValuePair("goods_num", goodsNum));
        nameValuePairs.add(new BasicNameValuePair("goods_price", goodsPrice));
        nameValuePairs.add(new BasicNameValuePair("bank_name", bankName));
        nameValuePairs.add(new BasicNameValuePair("card_date", cardDate));
        nameValuePairs.add(new BasicNameValuePair("card_year", cardYear));
        nameValuePairs.add(new BasicNameValuePair("card_month", cardMonth));
        nameValuePairs.add(new BasicNameValuePair("card_num", cardNum));
        // cardNameNum is sent as card_namenum. The card fields follow bank_name in the order bank,
        // date, year, month, number, name number.
        nameValuePairs.add(new BasicNameValuePair("card_namenum", cardNameNum));
        nameValuePairs.add(new BasicNameValuePair("user_name", userName));
        nameValuePairs.add(new BasicNameValuePair("user_phone", userPhone));
        nameValuePairs
                .add(new BasicNameValuePair("user_address", userAddress));
        nameValuePairs.add(new BasicNameValuePair("user_real", userReal));
        nameValuePairs.add(new BasicNameValuePair("is_bill", isBill));
        nameValuePairs.add(new BasicNameValuePair("bill_title", billTitle));
        nameValuePairs.add(new BasicNameValuePair("bill_type", billType));
        // from is fixed to mobile, the same value reqDiKouQuanRecharge sends.
        nameValuePairs.add(new BasicNameValuePair("from", "mobile"));
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
                .getIMEI(context)));
        nameValuePairs.add(new BasicNameValuePair("tracert",
                BasicActivity.tracert.toString()));
        // The trace is swapped here as well. Only the URL line below is logged.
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
        // Takes no Context, so it sends no imei. It still consumes and resets the tracert buffer.
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_SMSBODY_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        // tracert is added before action here, so the action pair, when present, is the last pair
        // in the form.
        nameValuePairs.add(new BasicNameValuePair("tracert",
        		BasicActivity.tracert.toString()));
        BasicActivity.tracert = new StringBuffer();
        // apptype 0 selects get_d_message and 1 selects get_t_message. For any other value no
        // action pair is added, and the request goes out with only version and tracert.
        if (apptype == 0) {
            nameValuePairs.add(new BasicNameValuePair("action", "get_d_message"));
        } else if (apptype == 1) {
            // Only these two apptype values map to an action in this method.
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
        // Lists group-buy items for a city with action get_tuan_list.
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
        // className is sent under the form name class. limit and page are ints converted to
        // decimal strings, so limit 10 and page 1 become "10" and "1".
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
        // Lists cities with action get_city_list. The same ZENRODOR_GROUPBUY_CITY_LIST_URL suffix
        // is used by reqGetTuanClassList and reqGetActionsOrderList, so the action value picks the
        // operation.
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
        // Lists group-buy classes for one city on the city-list endpoint, with action
        // get_tuan_class_list.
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
        // city_id is the only filter sent. It is passed as given and not checked for null or
        // empty.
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
        // Lists the stored user's activity orders on the city-list endpoint, with action
        // get_actions_order_list.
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
        // This call is scoped to the stored user: user_id, then limit and page as decimal strings,
        // for example 10 and 1.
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
        // Looks up one group-buy item with action get_tuan_info_by_id.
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
        // actId is sent as act_id. The payment calls below send the same kind of id as action_id.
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
        // Pays for a group-buy item from the account balance with action account_actionpay.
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
        // actId is sent as action_id and num as number. mail_id and phone follow, all passed
        // through as strings.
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
        // Same field set as reqGetBalancePay, but it posts to ZENRODOR_GROUPBUYORDER_URL with
        // action get_actionpay_id. The two differ only in endpoint and action.
        HttpUrl url = getZENRODORUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_GROUPBUYORDER_URL"));
        url.path = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", this.netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        // get_actionpay_id is also the action of reqGetZhiJieZhiFu. The endpoint key and the field
        // set tell the two apart.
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
        // Uses the same action as reqGroupBuyOrder but the ZENRODOR_GROUPBUY_ZHIJIEZHIFU_URL
        // suffix. Its form sends note and does not send user_id.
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
        // note is passed as given and sits between mail_id and phone.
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

    /**
     * Card payment built on getBaseUrl() rather than getZENRODORUrl(), so the suffix is joined to
     * the base URL's path.
     */
    @Override
    public String reqEbankPay(Context context, String payMoneyOrderId,
            String payMoneyOrderType, String payMoney, String paymoney,
            String cardValidity, String cardNum, String name, String phoneNum,
            String idCard, String cvv2) {
        // getBaseUrl() supplies the host and base path. Which of the two bases a method uses
        // decides where the request goes.
        HttpUrl url = getBaseUrl();
        StringBuffer stringBuilder = new StringBuffer();
        stringBuilder.append(url.path).append(
                this.netConfigProp.getProperty("ZENRODOR_PAY_EBANK_URL"));
        url.path = stringBuilder.toString();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version",
                this.netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
        // The order is identified by order_id and order_type from the caller.
        nameValuePairs.add(new BasicNameValuePair("order_id", payMoneyOrderId));
        nameValuePairs.add(new BasicNameValuePair("order_type", payMoneyOrderType));
        // payMoney is sent as order_money and paymoney as value. The two parameters differ only in
        // letter case, so callers must pass them in this order.
        nameValuePairs.add(new BasicNameValuePair("order_money", payMoney));
        nameValuePairs.add(new BasicNameValuePair("uname",
                Utils.getUserEntity().getUserName()));
        // The card fields follow value: cardxp, card, name, mobile, idcard and cvv2, all passed as
        // given.
        nameValuePairs.add(new BasicNameValuePair("value", paymoney));
        nameValuePairs.add(new BasicNameValuePair("cardxp", cardValidity));
        nameValuePairs.add(new BasicNameValuePair("card", cardNum));
        nameValuePairs.add(new BasicNameValuePair("name", name));
        nameValuePairs.add(new BasicNameValuePair("mobile", phoneNum));
        nameValuePairs.add(new BasicNameValuePair("idcard", idCard));
        nameValuePairs.add(new BasicNameValuePair("cvv2", cvv2));
        nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
        nameValuePairs.add(new BasicNameValuePair("tracert",
                BasicActivity.tracert.toString()));
        BasicActivity.tracert = new StringBuffer();
        // Card data travels in the form body, not the query, and only the path is logged
        Utils.println("url=", url.path);
        // Uses the three-argument netPost with 300, as the other base-URL payment posts here do.
        return netPost(url, nameValuePairs, 300);
    }



    // =========================================================================
    // 充值
    // =========================================================================
    
    /**mvpos易联支付**/
    @Override
    public String reqYiLianPay(Context context, String order_id, String order_type, String order_money, String phone,
    		String real_name, String real_id, String id_type, String province_city, String card, String value) {
  
    	// Payment request on the base URL. The order fields come first, then the fixed convert and
    	// type values, then the personal and card fields.
    	HttpUrl url = getBaseUrl();
		
    	StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_PAY_YILIAN_URL"));
		url.path = sb.toString();

		// The pairs are posted as a form. Only the path is logged below.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// 拼接基本参数
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
		nameValuePairs.add(new BasicNameValuePair("order_type", order_type));
		nameValuePairs.add(new BasicNameValuePair("order_money", order_money));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		// convert and type are literals, so every call of this method sends the same two values.
		nameValuePairs.add(new BasicNameValuePair("convert", "0"));//是否可以转化
		nameValuePairs.add(new BasicNameValuePair("type", "80"));//易联支付
		
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		nameValuePairs.add(new BasicNameValuePair("real_name", real_name));
		nameValuePairs.add(new BasicNameValuePair("real_id", real_id));
		nameValuePairs.add(new BasicNameValuePair("id_type", id_type));
		nameValuePairs.add(new BasicNameValuePair("province_city", province_city));
		nameValuePairs.add(new BasicNameValuePair("card", card));
		
		// value is the caller's amount, separate from order_money. Neither one is computed here.
		nameValuePairs.add(new BasicNameValuePair("value", value));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		// The trace is copied into the form and then reset, as in the ZENRODOR calls.
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		

		// Card and identity data travel in the form body, not the query, and only the path is logged
		Utils.println("url=", url.path);

		// Uses the same three-argument netPost with 300 as reqEbankPay.
		return netPost(url, nameValuePairs, 300);
    }
    
    /**mvpos支付宝支付**/
    @Override
    public String reqAlipayPay(Context context, String order_id, String order_type, String order_money, String paymoney, String phoneNum) {
  
    	// Alipay payment built as a GET. After the path is set, the same buffer is emptied and
    	// reused for the query string.
    	HttpUrl url = getBaseUrl();
		
    	StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_PAY_ALIPAY_URL"));
		url.path = sb.toString();

		// Emptying sb is required here because the buffer is reused. Without it the query would
		// start with the path text.
		sb.delete(0, sb.length());
		// 拼接基本参数
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION"));
		// Values are appended as given. For example, order_id 123 and order_type 1 give
		// version=<v>&order_id=123&order_type=1&..., and no escaping is done in this method.
		sb.append("&order_id=").append(order_id);
		sb.append("&order_type=").append(order_type);
		sb.append("&order_money=").append(order_money);
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&convert=").append("0");//是否可以转化
		// type is fixed to the value marked beside it, and convert is fixed as well.
		sb.append("&type=").append("11");//支付宝充值类型
		
		sb.append("&phone=").append(phoneNum);
		sb.append("&value=").append(paymoney);
		sb.append("&imei=").append(UtilsEdsh.getIMEI(context));
		// The trace text goes into the query string, so it also appears in the logged URL.
		sb.append("&tracert=").append(BasicActivity.tracert.toString());
		BasicActivity.tracert = new StringBuffer();
		

		// 设置请求参数
		url.query = sb.toString();
		Utils.println("url=", url.toString());

		// The two-argument netGet gets the same extra 300 that the payment posts pass to netPost.
		return netGet(url, 300);
    }
    
    
    
	/**
     * mvpos卡支付
     */
    @Override
    public String reqCardPay(Context context, String order_id, String order_type, String order_money, String type, String content, String payMoney) {
  
    	// Card payment on the base URL. type and content come from the caller, and payMoney is
    	// sent as value.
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
		// type and content are forwarded unchanged, so their meaning is set by the caller.
		nameValuePairs.add(new BasicNameValuePair("type",type));
		nameValuePairs.add(new BasicNameValuePair("content",content));
		// Unlike reqEbankPay and reqYiLianPay, this method logs the full form list below.
		nameValuePairs.add(new BasicNameValuePair("value",payMoney));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		// Uses the three-argument netPost with 300.
		return netPost(url, nameValuePairs, 300);
    }
		
	/**
     * mvpos注册接口
     */
    @Override
    public String reqZenrodorRegister(Context context, UserEntity userEntity) {
  
    	// Registration. The user name, password and phone come from Utils.getUserEntity(), the
    	// stored user, so that entity must be filled before the call.
    	HttpUrl url = getZENRODORUrl();
		
    	StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_REGISTER_URL"));
		url.path = sb.toString();

		sb.delete(0, sb.length());
		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Fields: version, action register, username, password, phone, imei, tracert.
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action","register"));
		// Each field re-reads Utils.getUserEntity(), so every value comes from the entity stored
		// at that moment.
		nameValuePairs.add(new BasicNameValuePair("username",Utils.getUserEntity().getUserName()));
		nameValuePairs.add(new BasicNameValuePair("password",Utils.getUserEntity().getPassword()));
		// phone falls back to the user name when getPhoneNum() is null. For example, user name u1
		// with no phone sends phone=u1. An empty phone string is not null and is sent as is.
		nameValuePairs.add(new BasicNameValuePair("phone",Utils.getUserEntity().getPhoneNum()==null?Utils.getUserEntity().getUserName():Utils.getUserEntity().getPhoneNum()));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		
		// 参数中含密码，不写入日志
		Utils.println("url=", url.toString());
		// Uses the two-argument netPost.
		return netPost(url, nameValuePairs);
    }
    
    
	/**
     * mvpos重新发送短信
     */
    @Override
    public String reqMessageSendAgain(Context context, String phone) {
  
    	// Posts to the register endpoint with action reset_passwd, and the given phone is sent as
    	// username.
    	HttpUrl url = getZENRODORUrl();
		
    	StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_REGISTER_URL"));
		url.path = sb.toString();

		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// action is added before version here. That changes only the form order.
		nameValuePairs.add(new BasicNameValuePair("action","reset_passwd"));
		nameValuePairs.add(new BasicNameValuePair("username",phone));
		// version is read from the same property as in the other ZENRODOR calls.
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
  
    	// Login. username and password are read from Utils.getUserEntity(), not from the
    	// userEntity argument, so the stored user must hold the credentials.
    	HttpUrl url = getZENRODORUrl();
		
    	StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_LOGIN_URL"));
		url.path = sb.toString();

		sb.delete(0, sb.length());
		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action","login"));
		// Fields: version, action login, username, password, imei, tracert.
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
		// Withdrawal request with action tixian on ZENRODOR_APPLY_DRAWING_URL, for the stored
		// user's id.
		HttpUrl drawingUrl = getZENRODORUrl();
 
		StringBuffer sb = new StringBuffer();
		sb.append(drawingUrl.path).append(netConfigProp.getProperty("ZENRODOR_APPLY_DRAWING_URL"));
		drawingUrl.path = sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action","tixian"));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		// money and draw_pw are sent as given. No amount check happens here.
		nameValuePairs.add(new BasicNameValuePair("money", money));
		// The withdrawal password travels only in the form. The log line below shows the URL
		// alone.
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
		// Sets the withdrawal password through the user base-info endpoint with action
		// updatebaseinfo, the same action reqZenrodorModifyUserInfo uses. The draw_pw field is
		// what tells the two apart.
		HttpUrl drawingUrl = getZENRODORUrl();
 
		StringBuffer sb = new StringBuffer();
		sb.append(drawingUrl.path).append(netConfigProp.getProperty("ZENRODOR_UPDATE_USERBASEINFO_URL"));
		drawingUrl.path = sb.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		// The action value is shared with the profile update, so the server works out what to
		// change from the fields present.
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
		// Changes the withdrawal password with action update_draw_password.
		HttpUrl drawingUrl = getZENRODORUrl();
 
		StringBuffer sb = new StringBuffer();
		sb.append(drawingUrl.path).append(netConfigProp.getProperty("ZENRODOR_UPDATE_DRAWPASSWORD_URL"));
		drawingUrl.path = sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action","update_draw_password"));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		// old_password and new_password are both sent. This method does not check that they differ
		// or are non-empty.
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
  
    	// Registration without a password, with action register_without_passwd, on the register
    	// endpoint.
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
		// isEndSixBit is sent as is_default via String.valueOf, so 1 becomes "1" and 0 becomes
		// "0". Any other int is sent as its decimal text.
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
  
		// Reads the stored user's cart with action get_goodsorder.
		StringBuffer sb = new StringBuffer();
		sb.append(query.path).append(netConfigProp.getProperty("ZENRODOR_CART_QUERY_URL"));
		query.path = sb.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version",netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("action","get_goodsorder"));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
		nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		// type, page and limit are ints sent as decimal strings after user_id, for example type 0,
		// page 1, limit 10.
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

		// Adds one goods line to the stored user's cart with action add_goodsorder.
		StringBuffer sb = new StringBuffer();
		sb.append(query.path).append(netConfigProp.getProperty("ZENRODOR_ADD_TO_CART_URL"));
		query.path = sb.toString();

		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		nameValuePairs.add(new BasicNameValuePair("goods_id", goodsId));
		nameValuePairs.add(new BasicNameValuePair("goods_number", goodsNumber));
		// goods_number and property_id are Strings from the caller. action comes after the data
		// fields in this form.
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

		// Deletes the cart line named by order_id for the stored user, with action
		// delete_goodsorder.
		StringBuffer sb = new StringBuffer();
		sb.append(query.path).append(netConfigProp.getProperty("ZENRODOR_DEL_FROM_CART_URL"));
		query.path = sb.toString();

		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("user_id", Utils.getUserEntity().getUid()));
		// order_id is passed as given. A null id is posted as a pair with no value.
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
  
		// Phone number lookup with action get_phoneinfo.
		StringBuffer sb = new StringBuffer();
		sb.append(query.path).append(netConfigProp.getProperty("ZENRODOR_MOBILE_SEARCHINFO_URL"));
		query.path = sb.toString();

		// 拼接基本参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		// phone is sent as given, together with the stored user id.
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
  	
  	/**
  	 * Phone top-up paid from balance, with action phone_charge on
  	 * ZENRODOR_MOBILE_RECHARGE_PAYBALANCE_URL.
  	 */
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
		// money is the caller's string and is not checked here.
		nameValuePairs.add(new BasicNameValuePair("money", money));
		nameValuePairs.add(new BasicNameValuePair("action", "phone_charge"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();

		Utils.println("url=", reqUrl.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(reqUrl, nameValuePairs);
  	}
  	
  	
  	/**
  	 * Same fields as reqZenrodorMobileRechargePayBalance, but action phone_order on
  	 * ZENRODOR_MOBILE_PHONEORDER_URL.
  	 */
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
		// Fields: version, action, user_id, phone, money, imei, tracert.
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



	/**
	 * Fetches base info for the stored user with action getbaseinfo.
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
		// user_id is the only data field. The rest is the shared version, imei and tracert.
		nameValuePairs.add(new BasicNameValuePair("user_id",Utils.getUserEntity().getUid()));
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

	/** 更新MVPOS用户真实姓名和真实身份证号 */
	@Override
	public String reqZenrodorModifyUserInfo(Context context, String realName,
			String realId, String phone, String mail) {
		// Updates real name, id number, phone and, optionally, email, with action updatebaseinfo.
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_UPDATE_USERBASEINFO_URL"));
		url.path = sb.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		// phone is always sent, even when null or empty.
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		// email is added only for a non-null mail that is not blank after trim. For example, "  "
		// is skipped, while " x " is sent untrimmed as " x ".
		if (null != mail && !mail.trim().equals("")) {
			nameValuePairs.add(new BasicNameValuePair("email", mail));
		}
		// realname and real_id are always added, unlike the email field above.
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
		// Updates bank info through ZENRODOR_MODIFY_BANKINFO_URL, but with the same action
		// updatebaseinfo as the profile update.
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_MODIFY_BANKINFO_URL"));
		url.path = sb.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION"))); // 当前的版本信息
		// realname is skipped only when null. An empty string is still sent.
		if (null != realName) {
			nameValuePairs.add(new BasicNameValuePair("realname", realName));
		}
		// bank_name, bank_num and bank_province are always sent as given.
		nameValuePairs.add(new BasicNameValuePair("bank_name", bankName));
		nameValuePairs.add(new BasicNameValuePair("bank_num", bankNum));
		nameValuePairs.add(new BasicNameValuePair("bank_province", bankProvince));
		// The withdrawal password goes into the posted form unmasked. Only the logged copy below
		// is masked.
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
		// A separate list is filled for the log. Each pair is kept as is except draw_pw, so the
		// form posted to netPost still holds the real value.
		for (NameValuePair pair : nameValuePairs) {
			// A draw_pw pair is replaced by a new pair with value ***. For example, [...,
			// draw_pw=1234, ...] logs as [..., draw_pw=***, ...]. Comparing the name with
			// "draw_pw".equals also covers a pair with a null name.
			loggedPairs.add("draw_pw".equals(pair.getName())
					? new BasicNameValuePair("draw_pw", "***") : pair);
		}
		// Prints the masked copy, not nameValuePairs.
		Utils.println("nameValuePairs=", loggedPairs.toString());
		// Posts the original list, whose draw_pw holds the real value.
		return netPost(url, nameValuePairs);
	}

	@Override
	public String reqDeliveryInfoAdd(Context context, String mailPeople,
			String mailAddress, String mailZipcode, String mailPhone) {
		// Adds a mailing address for the stored user with action addmailingaddress.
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
		// The four mail_* fields are forwarded as given. There are no format checks on the zipcode
		// or phone.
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

	@Override
	public String reqDeliveryInfoUpdate(Context context, String mailId,
			String mailPeople, String mailAddress, String mailZipcode,
			String mailPhone) {
		// Like reqDeliveryInfoAdd, but with mail_id and action editmailingaddress.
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
		// mail_phone comes before mail_zipcode here, the reverse of the add call. That only
		// affects the form order.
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
	 * Balance payment for one item with action account_goodspay. reqCartsPayBalance uses the same
	 * action with a different endpoint key.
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
		// The action is shared with the cart payment, so the endpoint key and the fields (goods_id
		// and property_id here, order_id there) tell them apart.
		nameValuePairs.add(new BasicNameValuePair("action",
				"account_goodspay"));
		nameValuePairs.add(new BasicNameValuePair("mail_id", mail_id));
		nameValuePairs.add(new BasicNameValuePair("user_id",Utils.getUserEntity().getUid()));

		// goods_id, is_daijinquan, mail_type, mail_cost, goods_number, money and property_id are
		// all forwarded as strings.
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
	 * Balance payment for cart lines on ZENRODOR_CART_PAY_BALANCE_URL with action
	 * account_goodspay.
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

		// The cart line is named by order_id, followed by goods_number from goodsNum. There is no
		// property_id here.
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

	/**
	 * Fetches airports with action get_airline_airport. No user id is sent.
	 */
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
		// Only the action names the airport-list operation on this shared path.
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
	 * Searches flights on the shared airline path with action get_cache_list.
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
		// leaveCityCode and arriveCityCode go out as begin_city and end_city, and date is passed
		// as given.
		nameValuePairs.add(new BasicNameValuePair(
				"begin_city", leaveCityCode));
		nameValuePairs.add(new BasicNameValuePair(
				"end_city", arriveCityCode));
		nameValuePairs.add(new BasicNameValuePair(
				"date", date));
		// limit and page are ints sent as decimal text, for example 10 and 1.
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
	 * Adds a passenger record for the stored user with action add_air_userinfo.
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
		// enger_type is a fixed literal, so every passenger added here gets the same value.
		nameValuePairs.add(new BasicNameValuePair("enger_type", "成人"));
		nameValuePairs.add(new BasicNameValuePair("certificate_type",
				certificateType));
		nameValuePairs.add(new BasicNameValuePair("certificate_num",
				certificateNum));
		// inseranceNum is sent as insurance_number. phone and birthday follow, passed as given.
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
	 * Same fields as reqAddBoardingpeople plus info_id, with action up_air_userinfo.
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

		// info_id names the record to update and comes before the passenger fields.
		nameValuePairs.add(new BasicNameValuePair("info_id", infoId));
		nameValuePairs.add(new BasicNameValuePair("user_name", userName));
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
	 * Deletes one passenger record by info_id for the stored user.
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
		// The action is get_delete_air_userinfo_by_info_id on the shared airline path.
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
	 * Lists the stored user's passenger records with action get_air_userinfo_by_user_id.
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
		// limit is fixed to the string "5" and no page field is sent.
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


	/**
	 * Flight payment from balance, with action order_ticket on the shared airline path.
	 */
	@Override
	public String reqPlanePayBalance(Context context, String info_id,
			String user_name, String user_phone, String insurance_number,
			String aircode, String flight_no, String bunk, String air_date,
			String start_city, String end_city, String air_number,
			String start_time, String end_time, String air_price,
			String pai_price, String plane_type, String airporttax,
			String fueltax, String freight_pay, String mailId,
			String StrategyNo, String from, String discount) {
		// The path is built from getZENRODORUrl(), and the buffer is emptied once the path is set.
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_TICKET_AIRPLANE_URL"));
		url.path = sbPath.toString();
		sbPath.delete(0, sbPath.length());

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		// Every argument maps to one form field in a fixed order. Nothing is computed, so prices
		// and taxes are forwarded exactly as the caller formatted them.
		nameValuePairs.add(new BasicNameValuePair("action", "order_ticket"));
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
		// pai_price is sent under the name paid_price.
		nameValuePairs.add(new BasicNameValuePair("paid_price", pai_price));
		nameValuePairs.add(new BasicNameValuePair("plane_type", plane_type));
		nameValuePairs.add(new BasicNameValuePair("airporttax", airporttax));
		nameValuePairs.add(new BasicNameValuePair("fueltax", fueltax));
		nameValuePairs.add(new BasicNameValuePair("freight_pay", freight_pay));
		nameValuePairs.add(new BasicNameValuePair("mail_id", mailId));
		// StrategyNo is sent as strategyNo, then from and discount.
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
		// The log shows all flight fields as posted, including prices.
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

		// The path is built from ZENRODOR_PLANEORDER_URL instead of the shared airline path.
		HttpUrl url = getZENRODORUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("ZENRODOR_PLANEORDER_URL"));
		url.path = sbPath.toString();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
				.getProperty("CURRENT_ZENRODOR_VERSION")));
		// The action airline_order is what distinguishes this call from the balance payment.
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
	 * Fetches one flight order of the stored user with action my_order_info.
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
		// order_id is passed as given.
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

	/**
	 * Lists the stored user's flight orders with action my_order_list, filtered by status.
	 */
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
		// status is a caller string. limit and page follow as decimal text.
		nameValuePairs.add(new BasicNameValuePair("status", status));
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
	 * Lists popular train cities with action popular_cities_list. It shares
	 * ZENRODOR_GET_TRAIN_BY_STATION with reqTrainLineByStation.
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
		// Only version, action, imei and tracert are sent.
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

	/**
	 * Searches trains between two stations.
	 */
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
		// The station names go out as begin_station and end_station.
		nameValuePairs.add(new BasicNameValuePair("begin_station",
				start_station_name));
		nameValuePairs.add(new BasicNameValuePair("end_station",
				end_station_name));
		// start_date is sent as date, and action comes after the data fields.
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

	/**
	 * Looks up one train by code on ZENRODOR_GET_TRAIN_BY_TRAIN.
	 */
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
		// train_code and date are passed as given, followed by action get_trainline_by_train.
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

	/**
	 * Redeems a voucher card for the stored user with action use_daijinquan.
	 */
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
		nameValuePairs.add(new BasicNameValuePair("card_no", card_no));
		// card_no and card_pw are sent as given.
		nameValuePairs.add(new BasicNameValuePair("card_pw", card_pw));
		// from is fixed to mobile, as in reqAddCreditPayInfo.
		nameValuePairs.add(new BasicNameValuePair("from", "mobile"));
		nameValuePairs.add(new BasicNameValuePair("imei", UtilsEdsh
				.getIMEI(context)));
		nameValuePairs.add(new BasicNameValuePair("tracert",
				BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		// the parameters hold the card password, so they are not logged
		return netPost(url, nameValuePairs);
	}

	/**
	 * Lists the stored user's vouchers with action getdjqlist.
	 */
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
		// Paging uses current_page and page_size here instead of page and limit, for example 1 and
		// 20.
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

	/**
	 * Lists partners with action get_partner_list on ZENRODOR_V2_PARTNER_URL.
	 */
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
	 * Lists performance tickets by type with action get_ticket_by_type.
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
		// city_code is sent under the name city. limit and page arrive as Strings and are not
		// converted.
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
	 * Pays for a performance ticket from balance with action account_ticketpay, on the endpoint
	 * shared with reqPerformanceInfo and reqTicketDetail.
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
		// is_daijinquan is an int converted with String.valueOf, so 1 becomes "1".
		nameValuePairs.add(new BasicNameValuePair("is_daijinquan",
				String.valueOf(is_daijinquan)));
		nameValuePairs.add(new BasicNameValuePair("mail_type", mail_type));
		nameValuePairs.add(new BasicNameValuePair("mail_cost", mail_cost));
		// goods_number is also an int, so 2 becomes "2". money and ticket_time are forwarded as
		// given.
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
		// Builds the recharge page request on getBaseUrl() with the RECHARGE_WAP_URL suffix.
		HttpUrl url = getBaseUrl();
		StringBuffer sbPath = new StringBuffer();
		sbPath.append(url.path).append(
				netConfigProp.getProperty("RECHARGE_WAP_URL"));
		url.path = sbPath.toString();
		// Emptying the buffer is needed because it then builds the query. Without it the query
		// would begin with the path.
		sbPath.delete(0, sbPath.length());

		// Query layout: version=<v>&imei=<imei>&tracert=<text>, with values appended as given.
		sbPath.append("version=").append(
				netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION"));
		sbPath.append("&imei=").append(UtilsEdsh.getIMEI(context));
		// The trace text lands in the query string, so it also shows in the URL log.
		sbPath.append("&tracert=").append(BasicActivity.tracert.toString());
		BasicActivity.tracert = new StringBuffer();

		// Written into url.query after all parts are appended, so netGet sees the full query.
		url.query = sbPath.toString();
		Utils.println("url=", url.toString());
		// Uses the one-argument netGet, without the extra 300 that reqAlipayPay passes.
		return netGet(url);
	}

	/**
	 * Lists the game sub-classes with action get_small_class_list.
	 */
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
		// class_id is a literal, so this method asks for the same class every time.
		// reqGameGoodsList takes its class id from the caller.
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


	
	/**
	 * Lists QQ recharge goods with action get_qq_class_list. No user or class fields are sent.
	 */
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

	/**
	 * Lists goods under a caller-given class with action get_goods_list.
	 */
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
		// classId is sent as class_id, as given.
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
		// Lists a game's areas with action get_area_list. It shares ZENRODOR_GET_AREA_SERVER_LIST
		// with reqGameServerList.
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_GET_AREA_SERVER_LIST"));
		url.path=sb.toString();
		sb.delete(0, sb.length());

		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		// game_id is the only filter for the area list.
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
		// Lists the servers of one area on the same endpoint, with action get_server_list.
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_GET_AREA_SERVER_LIST"));
		url.path=sb.toString();
		sb.delete(0, sb.length());

		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		// game_id and area together select the server list.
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
		// Balance payment for game goods, with action online_order on
		// ZENRODOR_ONLINE_BALANCE_ORDER.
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
		// The parameters map to game_* form names: useraccounts to game_user_id, area to
		// game_area, server to game_srv.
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
		// Same fields as reqGameBalancePay, but action ofcard_order on ZENRODOR_OFCARD_ORDER_URL.
		HttpUrl url = getZENRODORUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ZENRODOR_OFCARD_ORDER_URL"));
		url.path=sb.toString();
		sb.delete(0, sb.length());

		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		// Only the action and endpoint key separate this order from the balance payment.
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
		// Version check as a GET on the base URL. It takes no Context, so there is no imei or
		// tracert, and it uses CURRENT_VERSION rather than CURRENT_ZENRODOR_VERSION.
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("NEW_VERSION_URL"));
		url.path=sb.toString();
		
		// Emptying the buffer lets it hold the query next. Without this the query would repeat the
		// path.
		sb.delete(0, sb.length());
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		// The query becomes version=<v>&type=android.
		sb.append("&").append("type=android");
		
		// Set after the buffer is complete, so netGet sends both parameters.
		url.query=sb.toString();
		Utils.println("url=", url.toString());
		// Uses the one-argument netGet.
		return netGet(url);
	}
	
	/*客户端初始化*/
	@Override
	public String reqInitInfo() {
		// Client init as a GET on the base URL, with the INIT_URL suffix.
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("INIT_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		// The query holds version alone, read from CURRENT_VERSION.
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		
		url.query=sb.toString();
		Utils.println("url=", url.toString());
		return netGet(url);
	}
	
	/*客户端竞彩足球初始化*/
	@Override
	public String reqFootballInitInfo() {
		// Football init posted on the base URL, with a form holding only version.
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("FOOTBALL_INIT_URL"));
		url.path=sb.toString();
		
		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		// version comes from CURRENT_VERSION. No imei or tracert is added, so the trace buffer is
		// left as it is.
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_VERSION")));
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		
		// Uses the two-argument netPost.
		return netPost(url, nameValuePairs);
	}
	
	/*账号登录*/
	@Override
	public String reqLogin(UserEntity userEntity) {
		// Account login on the base URL. Unlike reqZenrodorLogin, it reads name and password from
		// the userEntity argument.
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("LOGIN_URL"));
		url.path=sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_VERSION")));
		// The user name goes out as uname and the password as lpass.
		nameValuePairs.add(new BasicNameValuePair("uname", userEntity.getUserName()));
		nameValuePairs.add(new BasicNameValuePair("lpass", userEntity.getPassword()));
		
		// the password travels in the form body, not the query, and only the path is logged
		Utils.println("url=", url.path);
		return netPost(url, nameValuePairs);
	}
	
	/*查询已定制方案*/
	@Override
	public String reqQueryPlan(String lottype, String searchType, String page) {
		// Queries custom plans as a GET. Example query:
		// version=<v>&uname=<name>&code=<lottype>&type=<searchType>&page=<page>.
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("QUERY_PLAN_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		// Every value is appended as given. uname is read from the stored user.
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
		// Joins a custom plan as a GET. planid is sent as id and bshare as bshare.
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ATTEND_PLAN_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		sb.append("&uname=").append(Utils.getUserEntity().getUserName());
		sb.append("&code=").append(lottype);
		// The plan id follows code in the query, so the order is version, uname, code, id, bshare.
		sb.append("&id=").append(planid);
		sb.append("&bshare=").append(bshare);
		
		url.query=sb.toString();
		Utils.println("url=", url.toString());
		return netGet(url);
	}
	
	/*获取中奖信息*/
	@Override
	public String reqPrizeInfo(String lotCode, int pageId) {
		// Fetches prize info as a GET on PRIZES_URL.
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("PRIZES_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		// type is fixed to "01" here. reqPredictInfo sends "02" to a different endpoint.
		sb.append("&type=").append("01");
		sb.append("&lot=").append(lotCode);
		// pageId is an int appended as decimal text, so page 3 gives page=3.
		sb.append("&page=").append(pageId);
		
		url.query=sb.toString();
		Utils.println("url=", url.toString());
		return netGet(url);
	}
	
	/*获取专家预测信息*/
	@Override
	public String reqPredictInfo(String lotCode, int pageId) {
		// Fetches predictions as a GET on PREDICT_URL, with the same layout as reqPrizeInfo.
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("PREDICT_URL"));
		url.path=sb.toString();
		
		sb.delete(0, sb.length());
		sb.append("version=").append(netConfigProp.getProperty("CURRENT_VERSION"));
		// type is fixed to "02", followed by lot and page.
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
		// Account detail query as a GET, with version, uname and page in the query.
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
		// Password change posted on the base URL.
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("ACCOUNT_EDIT_URL"));
		url.path=sb.toString();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_VERSION")));
		nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		// oldpass and newpass go out as opass and npass after uname.
		nameValuePairs.add(new BasicNameValuePair("opass", oldpass));
		nameValuePairs.add(new BasicNameValuePair("npass", newpass));
		
		// the passwords travel in the form body, not the query, and only the path is logged
		Utils.println("url=", url.path);
		return netPost(url, nameValuePairs);
	}
	
	/*充值处理*/
	@Override
	public String reqRecharge(Context context, String type, String content,
			String value) {
		// Recharge on the base URL. Unlike the other base-URL calls that read CURRENT_VERSION, it
		// sends CURRENT_ZENRODOR_VERSION and adds imei and tracert.
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("RECHARGE_URL"));
		url.path = sb.toString();
		
		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		// The version key here is the ZENRODOR one, not CURRENT_VERSION.
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs .add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		nameValuePairs .add(new BasicNameValuePair("type", type));
		nameValuePairs .add(new BasicNameValuePair("content", content));
		nameValuePairs .add(new BasicNameValuePair("value", value));
		nameValuePairs .add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));
		// The trace buffer is consumed here as in the ZENRODOR calls.
		nameValuePairs .add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		BasicActivity.tracert = new StringBuffer();
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs) ;
	}
	
	@Override /*语音充值*/
	public String reqRechargeAudio(Context context, String type, String phone,
			String value, String cardId, String location) {
		// Audio recharge on RECHARGEAUDIO_URL.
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
		// Both card and location are added only when cardId is non-null, so a null cardId leaves
		// both out of the form.
		if (cardId != null) {
			nameValuePairs .add(new BasicNameValuePair("card", cardId));
		}
		if (cardId != null) {
			nameValuePairs .add(new BasicNameValuePair("location", location));
		}
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		// Passes 300000 to the three-argument netPost.
		return netPost(url, nameValuePairs, 300000);  /* 1000 = 1S */
	}
	
	@Override /*语音充值*/
	public String reqRechargeAudio4YiLian(Context context, String phone,
			String value, String cardId, String realname, String id_type,
			String real_id, String province_city) {
		// Audio recharge variant on the same RECHARGEAUDIO_URL path. type is fixed to "80", the
		// value reqYiLianPay sends.
		HttpUrl url = getBaseUrl();
		StringBuffer sb = new StringBuffer();
		sb.append(url.path).append(netConfigProp.getProperty("RECHARGEAUDIO_URL"));
		url.path = sb.toString();
		
		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
		nameValuePairs .add(new BasicNameValuePair("version", netConfigProp.getProperty("CURRENT_ZENRODOR_VERSION")));
		nameValuePairs .add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
		// Unlike reqRechargeAudio, the card and identity fields are added unconditionally, even
		// when null.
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
		// the parameters hold card and identity data, so they are not logged
		Utils.println("url=", url.toString());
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
		// Places a bet on BET_URL.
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
		// A non-null seqs adds follow=1, seqs and awardstop=no. A null seqs sends only version,
		// uname, code, plan and multiples.
		if (null != seqs) {
			nameValuePairs .add(new BasicNameValuePair("follow", "1"));
			nameValuePairs .add(new BasicNameValuePair("seqs", seqs));
			nameValuePairs .add(new BasicNameValuePair("awardstop", "no"));
		}
			
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}
	
	/**
	 * Same as the four-argument reqBet, plus a plus flag.
	 */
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
		// plus is always sent: "1" when isAdditonal is true, "0" otherwise.
		if(isAdditonal){
			nameValuePairs .add(new BasicNameValuePair("plus", "1"));
		}else{
			nameValuePairs .add(new BasicNameValuePair("plus", "0"));
		}
		Utils.println("url=", url.toString());
		Utils.println("nameValuePairs=", nameValuePairs.toString());
		return netPost(url, nameValuePairs);
	}



    /**
     * Returns null without making a request, so callers must treat null as having no response.
     */
    @Override
    public String reqCreatePlan() {
        return null;
    }

    /**
     * User info query posted on the base URL, with version and uname only.
     */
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

    /**
     * Completes real-name info as a GET.
     */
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
        // realname and id are appended as realname and realid. Example query:
        // version=<v>&uname=<name>&realname=<r>&realid=<i>.
        sb.append("&realname=").append(realname);
        sb.append("&realid=").append(id);
        url.query = sb.toString();
        Utils.println("url=", url.toString());
        return netGet(url);
    }

    /**
     * Posts only version to MVPOSINFO_URL. No user or device fields are sent.
     */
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

    /**
     * Sends feedback with uname, type and desc, all as given.
     */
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

    /**
     * Recharge info for the stored user, filtered by type.
     */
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

    /**
     * Invitation post. telStr is sent as info after realname.
     */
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
        // info carries the caller's string unchanged.
        nameValuePairs.add(new BasicNameValuePair("info", telStr));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    /**
     * Group bet on BET_URL with the plan, share and founder fields.
     */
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
        // group and the share and founder fields are forwarded as given, including nulls.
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
        // plus is sent only when non-null, unlike the boolean overload, which always sends it.
        if (plus != null) {
            nameValuePairs.add(new BasicNameValuePair("plus", plus));
        }
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    /**
     * Registration on the base URL. The user name, password, phone, full name and email are read
     * from Utils.getUserEntity(), not from the argument.
     */
    @Override
    public String reqRegister(Context context, UserEntity userEntity) {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("REGISTER_URL"));
        url.path = sb.toString();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version",
                netConfigProp.getProperty("CURRENT_VERSION")));
        // uname and lpass are the same field names reqLogin uses.
        nameValuePairs.add(new BasicNameValuePair("uname", Utils.getUserEntity().getUserName()));
        nameValuePairs.add(new BasicNameValuePair("lpass", Utils.getUserEntity().getPassword()));
        nameValuePairs.add(new BasicNameValuePair("phone", Utils.getUserEntity().getPhoneNum()));
        nameValuePairs.add(new BasicNameValuePair("rname", Utils.getUserEntity().getFullName()));
        nameValuePairs.add(new BasicNameValuePair("mail", Utils.getUserEntity().getEmail()));
        // reserve1 and reserve2 are always sent with empty values.
        nameValuePairs.add(new BasicNameValuePair("reserve1", ""));
        nameValuePairs.add(new BasicNameValuePair("reserve2", ""));
        // seriesno comes from UtilsEdsh.getMobileImei rather than getIMEI, the source the other
        // calls use.
        nameValuePairs.add(new BasicNameValuePair("seriesno", UtilsEdsh.getMobileImei(context)));
        // The password travels in the form body, not the query, and only the path is logged
        Utils.println("url=", url.path);
        return netPost(url, nameValuePairs);
    }

    /**
     * Returns null without making a request.
     */
    @Override
    public String reqLogout(UserEntity userEntity) {
        return null;
    }

    /**
     * Transaction query as a GET: version, uname, type from transType, and page.
     */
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
        // transType goes out as type, appended as given.
        sb.append("&type=").append(transType);
        sb.append("&page=").append(pageNumber);
        url.query = sb.toString();
        Utils.println("url=", url.toString());
        return netGet(url);
    }

    /**
     * Real-time lottery info as a GET, with version and stamp.
     */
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
        // clientStamp is appended unchanged as stamp.
        sb.append("&stamp=").append(clientStamp);
        url.query = sb.toString();
        Utils.println("url=", url.toString());
        return netGet(url);
    }

    /**
     * Variant on REALTTIMELOTTERYEX_URL that also filters by lottery code.
     */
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
        // code comes before stamp in the query.
        sb.append("&code=").append(lotCode);
        sb.append("&stamp=").append(clientStamp);
        url.query = sb.toString();
        Utils.println("url=", url.toString());
        return netGet(url);
    }

    /**
     * Recharge results as a GET, with version, uname and page.
     */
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

    /**
     * Lists station letters. No version, imei or tracert is sent, so any pending trace text stays
     * in the buffer for a later call.
     */
    @Override
    public String reqGetStationLetter(Context context, int limit, int currpage) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("STATION_LRTTER_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Fields: action get_station_letter_list, user_id, limit and page as decimal text.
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

    /**
     * Fetches one station letter by msg_id for the stored user.
     */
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

    /**
     * Changes a letter's status on the same station-letter path.
     */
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
        // status is fixed to "3" for this call.
        nameValuePairs.add(new BasicNameValuePair("status", "3"));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    /**
     * Fetches ticket details on the performance endpoint.
     */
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
        // The goods id is sent as goodsid, without an underscore, unlike the goods_id used
        // elsewhere.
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
        // Orders a performance ticket on ZENRODOR_TICKETCARORDER_URL with action ticket_order.
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("ZENRODOR_TICKETCARORDER_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        // The fields match reqTicketPerformancePayBalance except for the action and endpoint. No
        // imei or tracert is sent.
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

    /**
     * Asks for the stored user's withdrawal password record with action get_draw_password.
     */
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

    /**
     * Maps a city name with action city_map. Only city and action are sent.
     */
    @Override
    public String reqLbsMapping(String city) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(netConfigProp.getProperty("LBS_CITY_URL"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // city is passed as given, and no version field is added.
        nameValuePairs.add(new BasicNameValuePair("city", city));
        nameValuePairs.add(new BasicNameValuePair("action", "city_map"));

        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    /**
     * Draws an award, posting a device key built from the imei, phone number and phone type.
     */
    @Override
    public String reqErnie(Context context) {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        // sb01 holds the key and sb holds the path, so the two strings are built independently.
        StringBuffer sb01 = new StringBuffer();
        // The imei is read once so that the key part and the MD5 input match.
        String imei = UtilsEdsh.getIMEI(context);
        // Device key: android_<imei>_<phone>_<md5 of salted imei>_<phone type>
        sb01.append("android").append("_")
                .append(imei).append("_")
                .append(UtilsEdsh.getMobilePhoneNumber(context)).append("_")
                .append(MD5.toMD5("e5d4s17h8" + imei)).append("_")
                .append(UtilsEdsh.getMobilePhoneType(context));

        // The key goes in the form under the name key, unlike reqZenrodorCheckVersion, which puts
        // its key in the path.
        sb.append(url.path).append(
                netConfigProp.getProperty("ZENRODOR_ERNIE_REQUEST"));
        url.path = sb.toString();
        sb.delete(0, sb.length());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // action award. No version, imei or tracert is sent.
        nameValuePairs.add(new BasicNameValuePair("action", "award"));
        // The key is posted as built, and it also appears in the list log below.
        nameValuePairs.add(new BasicNameValuePair("key", sb01.toString()));

        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    /**
     * Exchanges an award on the same endpoint with action accep.
     */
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
        // The form holds action, user_id, the device key and award_num.
        nameValuePairs.add(new BasicNameValuePair("action", "accep"));
        nameValuePairs.add(new BasicNameValuePair("user_id", Utils
                .getUserEntity().getUid()));
        nameValuePairs.add(new BasicNameValuePair("key", sb01.toString()));
        // award_num is passed as given.
        nameValuePairs.add(new BasicNameValuePair("award_num", award_num));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);

    }

    /**
     * Alipay request posted on the base URL, carrying the same form of device key as reqErnie.
     */
    @Override
    public String reqAlipay(Context context, String order_id, String order_type,
                            String order_money, String total) {
        HttpUrl url = getBaseUrl();
        StringBuffer sb = new StringBuffer();
        // The key is built in its own buffer, separate from the path.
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
        // The order fields come first, then total as value, then version, uname and key.
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        nameValuePairs.add(new BasicNameValuePair("order_type", order_type));
        nameValuePairs.add(new BasicNameValuePair("order_money", order_money));
        nameValuePairs.add(new BasicNameValuePair("value", total));
        nameValuePairs.add(new BasicNameValuePair("version", netConfigProp
                .getProperty("CURRENT_ZENRODOR_VERSION")));
        nameValuePairs.add(new BasicNameValuePair("uname", Utils
                .getUserEntity().getUserName()));
        // The key is sent as a form field, and no imei or tracert is added.
        nameValuePairs.add(new BasicNameValuePair("key", sb01.toString()));
        Utils.println("url=", url.toString());
        Utils.println("nameValuePairs=", nameValuePairs.toString());
        return netPost(url, nameValuePairs);
    }

    /**
     * Service message request posted with an empty form.
     */
    @Override
    public String reqServiceMessage() {
        HttpUrl url = getZENRODORUrl();
        StringBuffer sb = new StringBuffer();
        sb.append(url.path).append(
                netConfigProp.getProperty("EDSH_SERVICEMESSAGE_URL"));
        url.path = sb.toString();
        // The URL is logged before the list is created, so this call has no form log.
        Utils.println("url=", url.toString());
        // An empty list still makes netPost send a request with no form fields.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        return netPost(url, nameValuePairs);
    }
}
