/*
 * Declares the request operations behind the client's networked features, so callers depend on
 * this interface rather than on a concrete class. Four OAuth methods return OAuthToken or
 * OAuthAccessToken, and every other method returns a String. Most calls take an Android Context
 * first, while some take none, so the two kinds cannot be swapped without changing the signature.
 * The OAuth methods form a chain: an access token is obtained from a request token, and the
 * status, blog and friend calls then take that access token.
 */
package com.zenrodor.net;

import android.content.Context;

import com.zenrodor.model.app.blog.auth.OAuthAccessToken;
import com.zenrodor.model.app.blog.auth.OAuthToken;
import com.zenrodor.model.app.common.UserEntity;

import java.io.UnsupportedEncodingException;

/**
 * No method here has a body, so an implementing class must define every one of them, each overload
 * included.
 */
public interface INetEdsh extends INet
{
	/**
	 * reqRegister takes a Context but reqLogin and reqLogout do not; all three take the same
	 * UserEntity type.
	 */
	public String reqRegister(Context context, UserEntity userEntity);
	
	public String reqLogin(UserEntity userEntity);
	
	public String reqLogout(UserEntity userEntity);
	
	public String reqInitInfo();
	
	public String reqAlipay(Context context, String order_id, String order_type, String order_money, String total);
	
	/**
	 * Shares the first four parameters of reqAlipay, but replaces total with paymoney and adds
	 * phoneNum.
	 */
	public String reqAlipayPay(Context context, String order_id, String order_type, String order_money, String paymoney, String phoneNum);
	
	/**
	 * payMoney and paymoney differ only in letter case and are separate parameters; all ten values
	 * are Strings, so the compiler cannot catch two swapped positions.
	 */
	public String reqEbankPay(Context context, String payMoneyOrderId, String payMoneyOrderType, String payMoney, String paymoney, String cardValidity, String cardNum, String name, String phoneNum, String idCard, String cvv2);

	public String reqRechargeAudio(Context context, String type, String phone, String value, String cardId, String location);

	public String reqPhoneOrder(Context context, String phone, String money);
	
	public String reqChangePass(String oldPwd, String newPwd);
	
	public String reqCheckNewVersion();
	
	public String reqQueryUserinfo();
	
	public String reqServiceMessage();
	
	public String reqFootballInitInfo();
	
	public String reqRealTimeInfo(String clientStamp);
	
	/**
	 * Overload that adds a lottery code. The one-argument form above carries none.
	 */
	public String reqRealTimeInfo(String clientStamp, String lotCode);
	
	public String reqCreatePlan();
	
	public String reqAttendPlan(String lottype, String planid, String bshare);
	
	public String reqQueryPlan(String lottype, String searchType, String page);
	
	/**
	 * Three reqBet overloads: these four Strings, the same four plus a boolean, and a
	 * twelve-String form that keeps only lotType, plan and multiples from this one. Resolution
	 * goes by count and type, so a call with five Strings matches none of them.
	 */
	public String reqBet(String lotType, String plan, String multiples, String seqs);
	
	public String reqBet(String lotType, String plan, String multiples, String seqs, boolean isAdditonal);
	
	public String reqBet(String lotType, String plan, String multiples, String group, String share_amount, String founder_bought, String founder_insurance, String founder_fee, String plan_title, String plan_des, String show_status, String plus);
	
	public String reqQueryTrans(String transType, String pageNumber);
	
	/**
	 * Takes lotCode and an int pageId, while reqQueryTrans and reqQueryPlan take their page as a
	 * String.
	 */
	public String reqPrizeInfo(String lotCode, int pageId);
	
	public String reqPredictInfo(String lotCode, int pageId);
	
	public String reqRechargeInfo(String type);
	
	public String reqRecharge(Context context, String type, String content, String value);
	
	/**
	 * Carries the order_id, order_type and order_money trio used by reqAlipay, then the type and
	 * content of reqRecharge, with payMoney in the place of value.
	 */
	public String reqCardPay(Context context, String order_id, String order_type, String order_money, String type, String content,String payMoney);
	
	public String reqYiLianPay(Context context,String order_id, String order_type, String order_money, String phone, String real_name, String real_id, String id_type, String province_city, String card, String value);
	
	public String reqBaseUserInfo(Context context);
	
	public String reqLbsMapping(String region);
	
	public String reqZenrodorInit(Context context);

	public String reqZenrodorShopInit(Context context);
	
	public String reqZenrodorBankInfo();
	
	public String reqZenrodorRegister(Context context, UserEntity userEntity);
	
	public String reqZenrodorLogin(Context context, UserEntity userEntity);
	
	public String reqZenrodorMobileRechargePayBalance(Context context, String mobile, String amount);
	
	public String reqZenrodorMobileSearch(Context context, String mobile);
	
	public String reqZenrodorCheckVersion(Context context, boolean showMessage);

	public String reqQQList(Context context);

	/**
	 * Sixteen String parameters: cardDate sits beside separate cardYear and cardMonth values, and
	 * isBill is a String rather than a boolean.
	 */
	public String reqAddCreditPayInfo(Context context, String goodsId,
			String goodsNum, String goodsPrice, String bankName,
			String cardDate, String cardYear, String cardMonth,
			String cardNum, String cardNameNum, String userName,
			String userPhone,String userAddress, String userReal,String isBill,String billTitle,String billType);
	
	public String reqUserCreditPayInfo(Context context); 

	public String reqCreditPayInfo(Context context);
	
	/**
	 * status is a String here while limit and page are int.
	 */
	public String reqGetMyPlaneOrder(Context context, String status, int limit, int page);
	
	public String reqGetMyPlaneOrderInfo(Context context, String orderId);
	
	/**
	 * is_daijinquan and goods_number are ints, while the other fields are Strings.
	 */
	public String reqTicketPerformancePayBalance(Context context,String mail_id,String goods_id, int is_daijinquan, String mail_type, String mail_cost,int  goods_number,  String money, String ticket_time);

	/**
	 * Same parameters in the same order as reqTicketPerformancePayBalance, so one argument list
	 * fits either call.
	 */
	public String reqTicketPerformancePayOrder(Context context, String mail_id, String goods_id, int is_daijinquan,String mail_type,String mail_cost,int goods_number,String money,String ticket_time);

	public String reqZenrodorRegisterEmail(Context context, String username, String phone, int isEndSixBit);

	public String reqZenrodorCityAirportInfo(Context context);

	/**
	 * Drops type and location from reqRechargeAudio and adds identity fields; real_id and id_type
	 * come in the opposite order from reqYiLianPay.
	 */
	public String reqRechargeAudio4YiLian(Context context, String phone, String value, String cardId, String realname, String id_type, String real_id, String province_city);

	public String reqRechargeResult(String pageId);
	
	public String reqGetShareInfo(int apptype);
	
	public String reqInvite(String realname,String telStr);
	
	public String reqErnie(Context context);
	
	/**
	 * These task and sign calls use a get prefix but keep the same Context-first, String-return
	 * shape as the req methods.
	 */
	public String getTaskAward(Context context, String missionId);
	
	public String getNewHandTasksStatus(Context context);
	
	public String getTaskStatus(Context context, String missionId, String note); 
	
	public String getNewHandAwardList(Context context, String limit);
	
	public String getUserSignStatus(Context context);
	
	public String getUserSignedQuery(Context context);
	
	public String reqWapRecharge(Context context);
	
	public String reqExchangeAward(Context context, String award_num);
	
	public String reqGetStationLetter(Context context, int limit, int currpage);
	
	public String reqDeliveryInfo(Context context);
	
	/**
	 * Update names the record by mailId. reqDeliveryInfoAdd below takes the same fields
	 * without it.
	 */
	public String reqDeliveryInfoUpdate(Context context, String mailId, String mailPeople, String mailAddress, String mailZipcode, String mailPhone);
	
	public String reqDeliveryInfoAdd(Context context, String mailPeople, String mailAddress, String mailZipcode, String mailPhone);
	
	public String reqGetStationLetterDetails(Context context, String msgId);
	
	public String reqGetStationLetterDelete(Context context, String msgId);
	
	/**
	 * Takes only the mailId that reqDeliveryInfoUpdate uses to name a record.
	 */
	public String reqDeliveryInfoDel(Context context, String mailId);
	
	public String reqGameList(Context context);
	
	public String reqGameAreaList(Context context, String gameId);
	
	public String reqGameServerList(Context context, String gameId, String area);
	
	public String reqGameGoodsList(Context context, String classId);
	
	public String reqGetTuanClassList(Context context, String aCityId);
	
	public String getGroupbuyList(Context context, String aCityId, String className, int limit, int page);
	
	public String reqGetCityList(Context context);
	
	public String reqCoalWaterPowerList(Context context, String type);
	
	public String reqAddBoardingpeople(Context context, String userName, String certificateType, 
			String certificateNum, String inseranceNum, String phone, String birthday);	

	/**
	 * Takes the same six fields as reqAddBoardingpeople behind an extra leading infoId, and
	 * reqDeleteBoardingpeople takes only that infoId.
	 */
	public String reqUpdateBoardingpeople(Context context, String infoId, String userName, String certificateType, 
			String certificateNum, String inseranceNum, String phone, String birthday);

	public String reqDeleteBoardingpeople(Context context, String infoId);

	public String reqGetBoardingpeople(Context context);

	public String reqMailingInfoEntity(Context context);

	public String reqGroupBuyOrder(Context context, String actId, String num, String mailId, String note,String phone);
	
	/**
	 * Both OAuth flows take three steps: get a request token, exchange it for an access token,
	 * then post with the matching updateStatus4 method. Each method declares the checked
	 * UnsupportedEncodingException, which callers must catch or rethrow.
	 */
	public OAuthToken reqSinaOAuthRequestToken(Context context) throws UnsupportedEncodingException;
	/**
	 * Declared before the access-token call, yet it needs the OAuthAccessToken that
	 * reqSinaOAuthAccessToken returns.
	 */
	public String updateStatus4Sina(Context context, OAuthAccessToken oAuthAccessToken, String message) throws UnsupportedEncodingException;
	public OAuthAccessToken reqSinaOAuthAccessToken(Context context, OAuthToken requestToken) throws UnsupportedEncodingException;
	public OAuthToken reqQQOAuthRequestToken(Context context) throws UnsupportedEncodingException;
	public OAuthAccessToken reqQQOAuthAccessToken(Context context, OAuthToken requestToken) throws UnsupportedEncodingException;
	public String updateStatus4QQ(Context context, OAuthAccessToken oAuthAccessToken, String message) throws UnsupportedEncodingException;
	
	/**
	 * reqInitCompanyBlog and reqInitCompanyBlogExt have identical signatures, so which one runs
	 * depends only on the name that is called.
	 */
	public String reqInitCompanyBlog(Context context, OAuthAccessToken oAuthAccessToken, String username) throws UnsupportedEncodingException;
	public String reqInitCompanyBlogExt(Context context, OAuthAccessToken oAuthAccessToken, String username) throws UnsupportedEncodingException;
	
	public String addFriend(Context context, OAuthAccessToken oAuthAccessToken, String name) throws UnsupportedEncodingException;
	
	/**
	 * Same parameters in the same order as reqGroupBuyOrder.
	 */
	public String reqGetBalancePay(Context context, String actId, String num,String  mailId, String note, String phone);

	public String getGroupbuyDetail(Context context, String actId);

	public String reqAccount(String pageNumber);

	public String reqAdvice(String type, String desc);

	public String reqApplyDrawing(Context context, String money, String drawPw);

	public String reqCartsPayBalance(Context context, String mail_id, String order_id, String goodsNum, String is_daijinquan, String mail_type, String mail_cost, String money);

	public String reqCompletionUserinfo(String realname, String id);

	public String reqDiKouQuanListInfo(Context context, String type, int current_page, int page_size);

	public String reqDiKouQuanRecharge(Context context, String card_no, String card_pw);

	public String reqGameBalancePay(Context context, String goodsid, String goodsnum, String useraccounts, String area, String server, String money);

	public String reqGetActionsOrderList(Context context, int limit, int page);

	public String reqGetSafePass();

	/**
	 * reqGoodsOrder and reqGoodsPayBalance take the same eight Strings, but the goods count comes
	 * third in reqGoodsOrder and sixth in reqGoodsPayBalance.
	 */
	public String reqGoodsOrder(Context context, String mail_id, String gods_id, String goodsNum, String is_daijinquan, String mail_type, String mail_cost, String money, String propertyId);

	public String reqGoodsPayBalance(Context context, String mail_id, String goods_id, String is_daijinquan, String mail_type, String mail_cost, String goods_number, String money, String property_id);

	/**
	 * page comes before limit here, the reverse of reqGetStationLetter, getGroupbuyList and
	 * reqGetActionsOrderList; both are int, so a swap still compiles.
	 */
	public String reqGoodsSearchList(Context context, String keywords, int page, int limit);

	public String reqMessageSendAgain(Context context, String phone);

	public String reqZenrodorAddToCart(Context context, String goodsId, String goodsNumber, String propertyId);

	/**
	 * limit comes before page here, while reqZenrodorMallCoodsList and reqZenrodorSearchFromCart
	 * take page first.
	 */
	public String reqZenrodorAirLineInfo(Context context, String leaveCityCode, String arriveCityCode, String date, int limit, int page);

	public String reqZenrodorDelFromCart(Context context, String order_id);

	public String reqZenrodorMallCoodsList(Context context, String catalog_id, String order, int page, int limit);

	public String reqZenrodorMallGoodsDetail(Context context, String goodsId);

	public String reqZenrodorModifyBankInfo(Context context, String realName, String bankName, String bankNum, String bankProvince, String drawPw);

	public String reqZenrodorModifyUserInfo(Context context, String realName, String realId, String phone, String mail);

	public String reqZenrodorSearchFromCart(Context context, int type, int page, int limit);

	/**
	 * Same parameters in the same order as reqGameBalancePay.
	 */
	public String reqOfcardOrder(Context context, String goodsid, String goodsnum, String useraccounts, String area, String server, String money);

	public String reqPartnerList(Context context);

	/**
	 * limit and page are Strings here, while most other paged calls take int.
	 */
	public String reqPerformanceInfo(Context context, String city_code, String type, String limit, String page);

	/**
	 * Twenty-three positional String parameters. A shifted argument compiles, so caller and
	 * implementation must agree on each position.
	 */
	public String reqPlanePayBalance(Context context, String info_id,
			String user_name, String user_phone, String insurance_number,
			String aircode, String flight_no, String bunk, String air_date,
			String start_city, String end_city, String air_number,
			String start_time, String end_time, String air_price,
			String pai_price, String plane_type, String airporttax,
			String fueltax, String freight_pay, String mailId,
			String StrategyNo, String from, String discount);

	/**
	 * Takes the same twenty-three Strings in the same order as reqPlanePayBalance, so one argument
	 * list serves both.
	 */
	public String reqPlaneTicketOrder(Context context, String info_id,
			String user_name, String user_phone, String insurance_number,
			String aircode, String flight_no, String bunk, String air_date,
			String start_city, String end_city, String air_number,
			String start_time, String end_time, String air_price,
			String pai_price, String plane_type, String airporttax,
			String fueltax, String freight_pay, String mailId,
			String StrategyNo, String from, String discount);

	public String reqSetSafePassword(Context context, String safePassword);

	/**
	 * Same parameters as reqCartsPayBalance; is_daijinquan is a String here, while the ticket
	 * performance calls take it as an int.
	 */
	public String reqShoppingCartOrder(Context context, String mail_id, String order_id, String goodsNum, String is_daijinquan, String mail_type, String mail_cost, String money);

	public String reqTicketDetail(Context context, String goodsId);

	public String reqTrainHotCity(Context context);

	public String reqTrainLineByStation(Context context, String start_station_name, String end_station_name, String start_date);

	public String reqTrainLineByTrain(Context context, String trainNo, String date);

	/**
	 * Old value first, then new, the same order as reqChangePass, which takes no Context.
	 */
	public String reqUpdateSafePassword(Context context, String oldSafePassword, String newSafePassword);

	/**
	 * limit and page are Strings here, as in reqPerformanceInfo.
	 */
	public String reqUserComment(Context context, String goods_id, String limit, String page);

	public String reqbeijingWater(Context context, String MerSysId, String queryNo, String billDate);

}
