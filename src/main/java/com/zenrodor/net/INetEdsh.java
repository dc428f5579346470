package com.zenrodor.net;

import android.content.Context;

import com.zenrodor.model.app.blog.auth.OAuthAccessToken;
import com.zenrodor.model.app.blog.auth.OAuthToken;
import com.zenrodor.model.app.common.UserEntity;

import java.io.UnsupportedEncodingException;

/**
 * Requests for the main client, each returning a String. Several take a Context that their
 * INetLottery counterparts lack. reqRecharge, reqRechargeAudio, reqWapRecharge and
 * reqCheckNewVersion differ in parameters between the two interfaces, so a class implementing both
 * needs separate bodies for them.
 */
public interface INetEdsh extends INet
{
	public String reqRegister(Context context, UserEntity ui);
	
	public String reqLogin(UserEntity ui);
	
	public String reqLogout(UserEntity ui);
	
	public String reqInitInfo();
	
	public String reqAlipay(Context context, String payType, String notify_url, String orderId, String amount);
	
	public String reqAlipayPay(Context context, String orderId, String title, String des, String amount, String notify_url);
	
	public String reqEbankPay(Context context, String payType, String orderId, String title, String des, String cardNumber, String cardNumPwd, String realName, String amount, String areaId, String shipcity);

	public String reqRechargeAudio(Context context, String payType, String orderId, String title, String des, String amount);

	public String reqPhoneOrder(Context context, String carrierType, String amount);
	
	public String reqChangePass(String oldPwd, String newPwd);
	
	public String reqCheckNewVersion();
	
	public String reqQueryUserinfo();
	
	public String reqServiceMessage();
	
	public String reqFootballInitInfo();
	
	public String reqRealTimeInfo(String type);
	
	/**
	 * Overload that adds an issue. The one-argument form above carries none.
	 */
	public String reqRealTimeInfo(String type, String issue);
	
	public String reqCreatePlan();
	
	public String reqAttendPlan(String output, String userId, String planId);
	
	public String reqQueryPlan(String output, String userId, String planId);
	
	/**
	 * All three reqBet overloads take their options as positional Strings. The last one has
	 * twelve, so swapped arguments still compile; callers must keep the declared order.
	 */
	public String reqBet(String type, String issue, String sum, String bets);
	
	public String reqBet(String type, String issue, String sum, String bets, boolean scanBet);
	
	public String reqBet(String type, String issue, String sum, String bets, String cancelRulePro, String cancelRulePost, String factFee, String factFeeType, String awardCutPro, String killRatio, String batchType, String batchCount);
	
	public String reqQueryTrans(String output, String transIds);
	
	public String reqPrizeInfo(String type, int count);
	
	public String reqPredictInfo(String type, int count);
	
	public String reqRechargeInfo(String type);
	
	public String reqRecharge(Context context, String payType, String userId, String amount);
	
	public String reqCardPay(Context context, String payType, String orderId, String title, String des, String cardNumber,String cardNumPwd);
	
	/**
	 * Ten String parameters in fixed order. A shifted argument compiles without complaint.
	 */
	public String reqYiLianPay(Context context,String orderId, String amount, String cardNumber, String cardNumPwd, String realName, String userIdCard, String crediteCardNumber, String YYYYMMddHHddss, String manCard, String pGroupId);
	
	public String reqBaseUserInfo(Context context);
	
	public String reqLbsMapping(String region);
	
	public String reqZenrodorInit(Context context);

	public String reqZenrodorShopInit(Context context);
	
	public String reqZenrodorBankInfo();
	
	public String reqZenrodorRegister(Context context, UserEntity ui);
	
	public String reqZenrodorLogin(Context context, UserEntity ui);
	
	public String reqZenrodorMobileRechargePayBalance(Context context, String mobile, String amount);
	
	public String reqZenrodorMobileSearch(Context context, String mobile);
	
	public String reqZenrodorCheckVersion(Context context, boolean showMessage);

	public String reqQQList(Context context);

	/**
	 * Sixteen String parameters after the Context. Callers and implementation must agree on the
	 * order, since the compiler cannot tell them apart.
	 */
	public String reqAddCreditPayInfo(Context context, String accountName,
			String accountNumber, String bank, String bankName,
			String cardType, String cardNumber, String cardMonth,
			String cardYear, String securityCode, String holderName,
			String holderPersonNumber,String holderPhoneNumber, String realName,String identityCard,String phoneNumber,String cardNumberType);
	
	public String reqUserCreditPayInfo(Context context); 

	public String reqCreditPayInfo(Context context);
	
	/**
	 * pageSize is a String here while page and isUnpaid are int. Other paged calls such as
	 * reqGetStationLetter take an int pageSize.
	 */
	public String reqGetMyPlaneOrder(Context context, String pageSize, int page, int isUnpaid);
	
	public String reqGetMyPlaneOrderInfo(Context context, String orderId);
	
	/**
	 * contact_id is an int, while orderId and the group ids are Strings.
	 */
	public String reqTicketPerformancePayBalance(Context context,String orderId,String title, int quantity, String face_price, String shopGroup,int  contact_id,  String pGroupId, String userId);

	public String reqTicketPerformancePayOrder(Context context, String orderId, String account, int payType,String address,String amount,int quantity,String title,String cartId);

	public String reqZenrodorRegisterEmail(Context context, String email, String password, int type);

	public String reqZenrodorCityAirportInfo(Context context);

	public String reqRechargeAudio4YiLian(Context context, String mobile, String amt, String name, String pdesc, String exinfo, String serviceNo, String bankNo);

	public String reqRechargeResult(String orderId);
	
	public String reqGetShareInfo(int type);
	
	public String reqInvite(String userId,String phone);
	
	public String reqErnie(Context context);
	
	public String getTaskAward(Context context, String taskId);
	
	public String getNewHandTasksStatus(Context context);
	
	public String getTaskStatus(Context context, String userId, String taskId); 
	
	public String getNewHandAwardList(Context context, String taskId);
	
	public String getUserSignStatus(Context context);
	
	public String getUserSignedQuery(Context context);
	
	public String reqWapRecharge(Context context);
	
	public String reqExchangeAward(Context context, String type);
	
	public String reqGetStationLetter(Context context, int p, int pageSize);
	
	public String reqDeliveryInfo(Context context);
	
	/**
	 * Update names the record by deliveryInfoId. reqDeliveryInfoAdd below takes the same fields
	 * without it.
	 */
	public String reqDeliveryInfoUpdate(Context context, String goodsId, String deliveryInfoId, String mailingAddr, String timeScope, String phoneNum);
	
	public String reqDeliveryInfoAdd(Context context, String goodsId, String mailingAddr, String timeScope, String phoneNum);
	
	public String reqGetStationLetterDetails(Context context, String stationId);
	
	public String reqGetStationLetterDelete(Context context, String stationId);
	
	public String reqDeliveryInfoDel(Context context, String deliveryInfoId);
	
	public String reqGameList(Context context);
	
	public String reqGameAreaList(Context context, String gameId);
	
	public String reqGameServerList(Context context, String gameId, String area);
	
	public String reqGameGoodsList(Context context, String gameId);
	
	public String reqGetTuanClassList(Context context, String parentId);
	
	public String getGroupbuyList(Context context, String _g_cat, String _g_city, int pageNo, int pageSize);
	
	public String reqGetCityList(Context context);
	
	public String reqCoalWaterPowerList(Context context, String userPhoneNumber);
	
	public String reqAddBoardingpeople(Context context, String mailingName, String mailingCardType, 
			String mailingCardNum, String mailingPhoneNum, String mailingPassengersNumType, String mailingPassengersNum);	

	public String reqUpdateBoardingpeople(Context context, String mailingId, String mailingName, String mailingCardType, 
			String mailingCardNum, String mailingPhoneNum, String mailingPassengersNumType, String mailingPassengersNum);

	public String reqDeleteBoardingpeople(Context context, String mailingId);

	public String reqGetBoardingpeople(Context context);

	public String reqMailingInfoEntity(Context context);

	public String reqGroupBuyOrder(Context context, String userId, String goodId, String skuId, String quantity,String amount);
	
	/**
	 * reqSinaOAuthAccessToken needs the OAuthToken returned here, and updateStatus4Sina needs the
	 * resulting access token. The calls must therefore run in that order. The QQ trio below
	 * follows the same chain.
	 */
	public OAuthToken reqSinaOAuthRequestToken(Context context) throws UnsupportedEncodingException;
	public String updateStatus4Sina(Context context, OAuthAccessToken oa, String status) throws UnsupportedEncodingException;
	public OAuthAccessToken reqSinaOAuthAccessToken(Context context, OAuthToken requestToken) throws UnsupportedEncodingException;
	public OAuthToken reqQQOAuthRequestToken(Context context) throws UnsupportedEncodingException;
	public OAuthAccessToken reqQQOAuthAccessToken(Context context, OAuthToken requestToken) throws UnsupportedEncodingException;
	public String updateStatus4QQ(Context context, OAuthAccessToken oa, String status) throws UnsupportedEncodingException;
	
	/**
	 * Both company blog calls take an access token from one of the OAuth exchanges above.
	 */
	public String reqInitCompanyBlog(Context context, OAuthAccessToken oa, String content) throws UnsupportedEncodingException;
	public String reqInitCompanyBlogExt(Context context, OAuthAccessToken oa, String content) throws UnsupportedEncodingException;
	
	public String addFriend(Context context, OAuthAccessToken oa, String name) throws UnsupportedEncodingException;
	
	public String reqGetBalancePay(Context context, String pGroupId, String orderId,String  paymentType, String bankId, String cartId);

	public String getGroupbuyDetail(Context context, String goodsId);

	public String reqAccount(String bodyInfo);

	public String reqAdvice(String output, String bodyInfo);

	public String reqApplyDrawing(Context context, String amount, String bankInfo);

	public String reqCartsPayBalance(Context context, String pGroupId, String orderId, String paymentType, String bankId, String cartId, String amount, String userId);

	public String reqCompletionUserinfo(String output, String bodyInfo);

	public String reqDiKouQuanListInfo(Context context, String userId, int page, int pageSize);

	public String reqDiKouQuanRecharge(Context context, String userId, String cardNumber);

	public String reqGameBalancePay(Context context, String pGroupId, String orderId, String paymentType, String bankId, String account, String amount);

	public String reqGetActionsOrderList(Context context, int page, int pageSize);

	public String reqGetSafePass();

	/**
	 * reqGoodsOrder and reqGoodsPayBalance take identical parameters in the same order.
	 */
	public String reqGoodsOrder(Context context, String pGroupId, String shopGroupId, String catId, String ticketId, String ticketCount, String mailingAddr, String timeScope, String phoneNum);

	public String reqGoodsPayBalance(Context context, String pGroupId, String shopGroupId, String catId, String ticketId, String ticketCount, String mailingAddr, String timeScope, String phoneNum);

	public String reqGoodsSearchList(Context context, String keyword, int page, int pageSize);

	public String reqMessageSendAgain(Context context, String orderId);

	public String reqZenrodorAddToCart(Context context, String goodsId, String skuId, String quantity);

	public String reqZenrodorAirLineInfo(Context context, String fromCity, String toCity, String date, int page, int pageSize);

	public String reqZenrodorDelFromCart(Context context, String cartId);

	public String reqZenrodorMallCoodsList(Context context, String catId, String sort, int page, int pageSize);

	public String reqZenrodorMallGoodsDetail(Context context, String goodsId);

	public String reqZenrodorModifyBankInfo(Context context, String bank, String bankName, String accountName, String accountNumber, String safePassword);

	public String reqZenrodorModifyUserInfo(Context context, String realName, String identityCard, String email, String phoneNumber);

	public String reqZenrodorSearchFromCart(Context context, int type, int page, int pageSize);

	public String reqOfcardOrder(Context context, String pGroupId, String cardId, String account, String quantity, String amount, String gameArea);

	public String reqPartnerList(Context context);

	/**
	 * page and pageSize are Strings here, while most other paged calls take int.
	 */
	public String reqPerformanceInfo(Context context, String catalogId, String city, String page, String pageSize);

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
	 * Same parameter shape as reqPlanePayBalance, and the same ordering rule applies.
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

	public String reqShoppingCartOrder(Context context, String pGroupId, String cartIds, String mailingAddr, String timeScope, String phoneNum, String amount, String userId);

	public String reqTicketDetail(Context context, String goodsId);

	public String reqTrainHotCity(Context context);

	public String reqTrainLineByStation(Context context, String fromStation, String toStation, String date);

	public String reqTrainLineByTrain(Context context, String trainNo, String date);

	public String reqUpdateSafePassword(Context context, String oldSafePassword, String newSafePassword);

	public String reqUserComment(Context context, String goodsId, String score, String content);

	public String reqbeijingWater(Context context, String userId, String account, String amount);

}
