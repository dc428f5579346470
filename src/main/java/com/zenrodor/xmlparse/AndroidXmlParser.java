/*
 * Static entry points that turn a server response string into a typed model object, one method per
 * response kind. Every method except parseAccountDetailResponse first passes the string to
 * parseString2Stream, inherited from BaseXmlParser, which prints the raw and base64-decoded text.
 * The matching Sax helper then receives the original string unchanged and its result is returned
 * without checks. Because that first step builds a new String from its argument, a null input
 * throws NullPointerException before any helper runs.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.AccountDetailEntity;
import com.zenrodor.model.xmlparse.AddAirUserInfoResult;
import com.zenrodor.model.xmlparse.AddCreditPayInfo;
import com.zenrodor.model.xmlparse.AirLineSearchResponse;
import com.zenrodor.model.xmlparse.AirplaneMyPlaneOrderDetail;
import com.zenrodor.model.xmlparse.AirplaneMyPlaneOrderList;
import com.zenrodor.model.xmlparse.BaseUserEntity;
import com.zenrodor.model.xmlparse.BeijingWater;
import com.zenrodor.model.xmlparse.BillCartListEntity;
import com.zenrodor.model.xmlparse.BoarderInfoEntity;
import com.zenrodor.model.xmlparse.CategoryGoods;
import com.zenrodor.model.xmlparse.CheckVersionEntity;
import com.zenrodor.model.xmlparse.CityAirPortSearchResponse;
import com.zenrodor.model.xmlparse.CoalWaterPower;
import com.zenrodor.model.xmlparse.CommentInfo;
import com.zenrodor.model.xmlparse.CreditPay;
import com.zenrodor.model.xmlparse.DeliveryInfoEntity;
import com.zenrodor.model.xmlparse.DiKouQuanListEntity;
import com.zenrodor.model.xmlparse.DiKouQuanRechargeEntity;
import com.zenrodor.model.xmlparse.ErnieEntity;
import com.zenrodor.model.xmlparse.ExchangeAward;
import com.zenrodor.model.xmlparse.GameAreaListEntity;
import com.zenrodor.model.xmlparse.GameBalancePayResult;
import com.zenrodor.model.xmlparse.GameGoodsList;
import com.zenrodor.model.xmlparse.GameServerListEntity;
import com.zenrodor.model.xmlparse.GetPerformanceInfoListEntity;
import com.zenrodor.model.xmlparse.GoodsDetailEntity;
import com.zenrodor.model.xmlparse.GoodsListEntity;
import com.zenrodor.model.xmlparse.GoodsSearchList;
import com.zenrodor.model.xmlparse.GroupbuyCityListEntity;
import com.zenrodor.model.xmlparse.GroupbuyClassListEntity;
import com.zenrodor.model.xmlparse.GroupbuyOrderListEntity;
import com.zenrodor.model.xmlparse.GroupbuyTuanListEntity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.HomeInitEntity;
import com.zenrodor.model.xmlparse.LbsCityMapping;
import com.zenrodor.model.xmlparse.MailingTypeInfoEntity;
import com.zenrodor.model.xmlparse.MobileInfoEntity;
import com.zenrodor.model.xmlparse.MobileRechargeInfo;
import com.zenrodor.model.xmlparse.OrderPayTypeListEntity;
import com.zenrodor.model.xmlparse.PartnerListEntity;
import com.zenrodor.model.xmlparse.PerformanceDetails;
import com.zenrodor.model.xmlparse.RegisteLoginCompleteuserResponseObject;
import com.zenrodor.model.xmlparse.ServiceMessage;
import com.zenrodor.model.xmlparse.ShareMessageEntity;
import com.zenrodor.model.xmlparse.ShopInitEntity;
import com.zenrodor.model.xmlparse.ShoppingCarOrderListEntity;
import com.zenrodor.model.xmlparse.StationLetter;
import com.zenrodor.model.xmlparse.StationLetterDetail;
import com.zenrodor.model.xmlparse.TaskEverydaySignEntity;
import com.zenrodor.model.xmlparse.TaskNewHandTasksStatusEntity;
import com.zenrodor.model.xmlparse.TrainLineByStation;
import com.zenrodor.model.xmlparse.TrainLineByTrain;
import com.zenrodor.model.xmlparse.UserCredityPayInfo;
import com.zenrodor.model.xmlparse.itom.ActListItem;
import com.zenrodor.model.xmlparse.itom.TaskTaskStatus;

import java.util.ArrayList;

public class AndroidXmlParser extends BaseXmlParser{
	
	public static HomeInitEntity parseHomeInitResponse(String str){
		// Called for its printing only: the helper on the next line gets str itself, not the
		// stream this call returns.
		parseString2Stream(str);
		return SaxInit.getHomeInitEntity(str);
	}
	
	public static ShopInitEntity parseShopInitResponse(String str){
		// Same two-step order as the home init parse: print through the base class, then delegate
		// to the shop-specific helper.
		parseString2Stream(str);
		return SaxShopInit.getShopInitEntity(str);
	}
	
	public static CheckVersionEntity parseCheckVersionInfoEntityResponse(String str){
		parseString2Stream(str);
		// The helper's method name differs from this one's, but the CheckVersionEntity it returns
		// is passed through as is.
		return SaxCheckVersion.getCheckVersionInfoEntityResponse(str);
	}
	
	public static ShareMessageEntity parseGetShareInfo(String str){
		parseString2Stream(str);
		return SaxShareMessage.getShareMessage(str);
	}
	
	public static HeadOnlyObject parseHeadOnlyResponse(String str){
		parseString2Stream(str);
		// Returns whatever HeadOnlyObject the helper builds; nothing here inspects it.
		return SaxHeadOnlyObject.getHeadOnlyObject(str);		
	}
	
	
	public static RegisteLoginCompleteuserResponseObject parseRegisteLoginCompleteuserResponse(String str){
		parseString2Stream(str);
		// A single helper and return type serve this whole response, whatever its fields hold.
		return SaxRegisteLogin.getRegisteLoginCompleteuserResponseObject(str);
	}
	
	public static GoodsListEntity parseGoodsListResponse(String str){
		parseString2Stream(str);
		return SaxGoodsListInfo.getGoodsListEntity(str);		
	}
	
	public static GoodsSearchList parseGoodsSearchListResponse(String str){
		parseString2Stream(str);
		// Goods search results have their own helper and type, separate from the plain goods list
		// handled just above.
		return SaxGoodsSearchList.getGoodsSearchListEntity(str);	
	}
	
	public static GoodsDetailEntity parseGoodsDetailResponse(String str){
		parseString2Stream(str);
		return SaxGoodsDetailInfo.getGoodsDetailEntity(str);		
	}
	
	public static CommentInfo parseCommentResponse(String str){
		parseString2Stream(str);
		return SaxComment.getCommentInfo(str);		
	}
	
	public static MailingTypeInfoEntity parseMailingTypeInfoEntityResponse(String str){
		parseString2Stream(str);
		return SaxMailingTypeInfoEntity.getMailingTypeInfoEntity(str);
	}
	
	public static DeliveryInfoEntity parseDeliveryInfoResponse(String str){
		parseString2Stream(str);
		return SaxDeliveryInfo.getDeliveryInfoEntity(str);
	}
	
	public static CreditPay parseCreditPay(String str){
		parseString2Stream(str);
		// Credit pay has three parsers here, each with its own helper and result type: this one,
		// the user info below and the add-info response after it.
		return SaxCreditPay.getCreditPay(str);
	}
	
	public static UserCredityPayInfo parseUserCredityPayInfoResponse(String str){
		parseString2Stream(str);
		return SaxUserCreditPayInfo.getUserCredityPayInfo(str);
	}
	
	public static AddCreditPayInfo parseAddCreditPayInfoResponse(String str){
		parseString2Stream(str);
		return SaxAddCreditPayInfo.getAddCreditPayInfo(str);
	}	
	public static GroupbuyCityListEntity parseGetGroupbuyCityList(String str){
		parseString2Stream(str);
		// The group-buy city, list, detail, class and order responses each go to their own helper
		// in this run of methods.
		return SaxGroupbuyCityList.getGroupbuyCityListEntity(str);
	}
	
	public static GroupbuyTuanListEntity parseGetGroupbuyTuanList(String str){
		parseString2Stream(str);
		return SaxGroupbuyTuanList.getGroupbuyTuanListEntity(str);
	}
	
	public static ActListItem parseGetGroupbuyDetail(String str){
		parseString2Stream(str);
		// Unlike its neighbours, this returns an ActListItem from the itom model package rather
		// than an entity type.
		return SaxGroupBuyDetail.getGroupBuyDetail(str);
	}
	
	public static GroupbuyClassListEntity parseGetGroupbuyClassList(String str){
		parseString2Stream(str);
		return SaxGroupbuyClassList.getGroupbuyClassListEntity(str);
	}
	
	public static GroupbuyOrderListEntity parseGetGroupbuyOrderList(String str){
		parseString2Stream(str);
		// The helper named SaxGroupbuyOrederList is called through getActionOrderListEntity, and
		// its GroupbuyOrderListEntity is returned directly.
		return SaxGroupbuyOrederList.getActionOrderListEntity(str);
	}
	
	// 用户信息
	public static BaseUserEntity parseUserInfoResponse(String str) {
		parseString2Stream(str);
		// Prints first, then delegates, as in the methods above.
		return SaxBaseUserInfo.getBaseUserEntity(str);
	}

	// 使用抵扣券
	public static DiKouQuanRechargeEntity parseUseDiKouQuanInfoResponse(String str) {
		parseString2Stream(str);
		// This helper's entry method is named parseDiKouQuanRecharge rather than following the get
		// pattern, but it is called the same way with the raw string.
		return SaxDiKouQuanRecharge.parseDiKouQuanRecharge(str);
	}
	
	// 抵扣券列表
	public static DiKouQuanListEntity parseDiKouQuanListInfoResponse(String str) {
		parseString2Stream(str);
		return SaxDiKouQuanList.getDiKouQuanListInfo(str);
	}

	//账户明细
	public static AccountDetailEntity parseAccountDetailResponse(String str){
		// The one method that skips parseString2Stream, so nothing is printed. A null str also
		// goes straight to ParseAccountDetail instead of failing in the base class.
		return ParseAccountDetail.parseResponse(str);
	}
	
	// 手机号码查询
	public static MobileInfoEntity parseSearchMobileResponse(String str){
		parseString2Stream(str);
		return SaxMobileInfo.getMobileInfoEntity(str);
	}
	
	// 手机充值缴费
	public static MobileRechargeInfo parseMobileRechargePayResponse(String str){
		parseString2Stream(str);
		// The helper SaxMonbileRecharge is used under that name and returns a MobileRechargeInfo.
		return SaxMonbileRecharge.getMobileRechargeInfo(str);
	}
	
	// 获取支付方式列表
	public static OrderPayTypeListEntity parseOrderPayTypeListEntity(String str){
		parseString2Stream(str);
		// The result lists pay types for an order; SaxOrederTypeListEntity builds it.
		return SaxOrederTypeListEntity.getOrderPayTypeListEntity(str);
	}
	
	public static BillCartListEntity parseSearchBillCart(String str) {
		parseString2Stream(str);
		// The helper's getSearchBillCartResponseObject returns the BillCartListEntity handed back
		// here.
		return SaxSearchBillCart.getSearchBillCartResponseObject(str);
	}
	
	// 购物车订单查询
	public static ShoppingCarOrderListEntity parseShoppingCarOrderListEntity(String str) {
		parseString2Stream(str);
		return SaxShoppingCarOrderList.getShoppingCarOrderListEntity(str);
	}
	
	// 游戏分类列表
	public static CategoryGoods parseCategoryGoodsResponse(String str) {
		parseString2Stream(str);
		// The game category response maps to CategoryGoods, built by
		// SaxGameSmallClassListResponseObject.
		return SaxGameSmallClassListResponseObject.getCategoryGoodsResponseObject(str);
	}
	
	// 游戏商品列表
	public static GameGoodsList parseGameGoodsListResponse(String str) {
		parseString2Stream(str);
		return SaxGameGoodsListResponseObject.getGameGoodsListResponseObject(str);
	}
	
	// 游戏区
	public static GameAreaListEntity parseGameAreaResponse(String str) {
		parseString2Stream(str);
		// Game area and game server lists, the next method, use separate helpers and separate
		// entity types.
		return SaxGameAreaListEntity.getGameAreaListEntity(str);
	}
	
	// 游戏服
	public static GameServerListEntity parseGameServerResponse(String str) {
		parseString2Stream(str);
		return SaxGameServerListEntity.getGameServerListEntity(str);
	}
	
	// 余额支付
	public static GameBalancePayResult parseGameBalancePayResponse(String str) {
		parseString2Stream(str);
		// The balance-pay result for games is parsed like every other response here, with no extra
		// handling.
		return SaxGameBalancePayResult.getGameBalancePayResultResponseObject(str);
	}
	
	// 站内信列表
	public static StationLetter parseGetStationLetter(String str) {
		parseString2Stream(str);
		// The station letter list and, below, the station letter detail use separate helpers.
		return SaxStationLetter.getStationLetter(str);
	}
	// 站内信详情
	public static StationLetterDetail parseGetStationLetterDetails(String str) {
		parseString2Stream(str);
		return SaxStationLetterDetail.getStationLetterDetail(str);
	}
	
	// 代理商列表
	public static PartnerListEntity parsePartnerListEntityResponse(String str) {
		parseString2Stream(str);
		return SaxPartnerList.getPartnerListEntity(str);
	}
	
	//获取机场列表
	public static CityAirPortSearchResponse parseCityAirportResponse(String str) {
		parseString2Stream(str);
		// The airport, air line, boarder list, added boarder, ticket order list and ticket order
		// detail parses that follow each map to their own Sax helper.
		return SaxCityAirportSearch.getCityAirPort(str);
	}
	//航线列表
	public static AirLineSearchResponse parseAirLineSearchResponse(String str) {
		parseString2Stream(str);
		return SaxAirLineSearch.getAirLineSearch(str);
	}
	
	//获取乘机人列表
	public static BoarderInfoEntity parseGetBoardingPeopleListResponse(String str) {
		parseString2Stream(str);
		return SaxBoarderListEntity.getBoardingpeopleListEntity(str);
	}
	
	//添加乘机人
	public static AddAirUserInfoResult parseAddAirUserInfoResultResponse(String str) {
		parseString2Stream(str);
		return SaxAddAirUserInfoResult.getAddAirUserInfoResult(str);
	}
	
	//我的机票列表
	public static AirplaneMyPlaneOrderList parseAirplaneMyPlaneOrderList(String str) {
		parseString2Stream(str);
		return SaxAirplaneMyOrderList.getAirplaneMyPlaneOrderList(str);
	}
	
	//我的机票详情
	public static AirplaneMyPlaneOrderDetail parseAirplaneMyPlaneOrderDetail(String str) {
		parseString2Stream(str);
		return SaxAirplaneMyOrderDetail.getAirplaneMyPlaneOrderDetail(str);
	}
	
	// 火车票热门城市
	public static ArrayList<String> parseTrainHotCityResponse(String str) {
		parseString2Stream(str);
		// The only method here whose result is a plain ArrayList of strings rather than a model
		// object.
		return SaxTrainHotCity.getTrainHotCity(str);
	}
	
	// 按站点查线路
	public static TrainLineByStation parseTrainLineByStationResponse(String str) {
		parseString2Stream(str);
		// The station and train-number line lookups that follow each have their own helper and
		// result type.
		return SaxTrainLineByStation.getTrainLineByStation(str);		
	}

	// 按车次查线路
	public static TrainLineByTrain parseTrainLineByTrainResponse(String str) {
		parseString2Stream(str);
		return SaxTrainLineByTrain.getTrainLineByTrain(str);
	}
	
	/**
	 * 演出信息列表
	 */
	public static GetPerformanceInfoListEntity parseGetPerformanceInfoListEntityResponse(String str) {
		parseString2Stream(str);
		// Performance list and detail responses use two helpers, SaxPerformanceInfo and
		// SaxPerformanceDetails.
		return SaxPerformanceInfo.getPerformanceInfoEntity(str);
	}
	
	/**
	 * 演出详情
	 */
	public static PerformanceDetails parseGetTicketDetailsResponse(String str){
		parseString2Stream(str);
		return SaxPerformanceDetails.getTicketDetails(str);
	}
	
	/**
	 * 获取各地LBS城市编码
	 */
	public static LbsCityMapping parseLbsCityMappingResponse(String str){
		parseString2Stream(str);
		// The helper's getter is named getLbs_Mapping; its LbsCityMapping is returned unchanged.
		return SaxLbsCityMapping.getLbs_Mapping(str);
	}
	
	/**
	 * 抽奖信息
	 */
	public static ErnieEntity parseErnieEntityResponse(String str){
		parseString2Stream(str);
		return SaxErnie.getErnieEntity(str);
	}
	
	/**
	 * 兑换奖品
	 */
	public static ExchangeAward parseExchangeAwardResponse(String str){
		parseString2Stream(str);
		// The lottery response above and this award exchange use separate helpers and types.
		return SaxExchangeAward.getExchangeAward(str);
	}
	
	/**
	 * 每日签到
	 */
	public static TaskEverydaySignEntity parseTaskEverydaySignResponse(String str){
		parseString2Stream(str);
		// Yields the same TaskEverydaySignEntity type as the new-hand award list parse further
		// down, but through a different helper.
		return SaxTaskEverydaySignEntity.getTaskEverydaySignEntity(str);
	}
	
	/**
	 * 任务-新手任务完成情况
	 */
	public static TaskNewHandTasksStatusEntity parseTaskNewHandTasksStatusResponse(String str){
		parseString2Stream(str);
		return SaxTaskNewHandTasksStatusEntity.getTaskNewHandTasksStatusEntity(str);
	}
	
	/**
	 * 任务-普通任务完成情况
	 */
	public static TaskTaskStatus parseTaskTaskStatusResponse(String str){
		parseString2Stream(str);
		// Returns a TaskTaskStatus from the itom model package, not an entity type like the
		// new-hand status above.
		return SaxTaskStatusEntity.getTaskTaskStatus(str);
	}
	
	/**
	 * 任务-新手奖励列表
	 */
	public static TaskEverydaySignEntity parseTaskNewHandAwardListResponse(String str){
		parseString2Stream(str);
		// Callers get a TaskEverydaySignEntity here, built by SaxTaskNewHandAwardList rather than
		// the daily-sign helper.
		return SaxTaskNewHandAwardList.getTaskEverydaySignEntity(str);
	}
	
	/**
	 * 获取可充值的电表/水表/煤气表列表
	 */
	public static CoalWaterPower parseCoalWaterPowerList(String str){
		parseString2Stream(str);
		// The meter list and the water bill response below are parsed by separate helpers.
		return SaxCoalWaterPower.getCoalWaterPower(str);
	}
	
	/**
	 * 获取北京水费信息
	 */
	public static BeijingWater parseBeijingWater(String str){
		parseString2Stream(str);
		return SaxBeijingWater.getBeijingWater(str);
	}
	
	/**
	 * 获取服务消息
	 */
	public static ServiceMessage parsesServiceMessageResponse(String str){
		parseString2Stream(str);
		// Like the others, this prints first, then returns the helper's ServiceMessage as is.
		return SaxServiceMessage.getServiceMessage(str);
	}
	
}
