/*
 * Declares a second set of request operations, each returning a String, and many of its names and
 * parameter lists match those in INetEdsh. The two interfaces are separate types, so an object
 * typed as one cannot be passed where the other is expected unless its class implements both.
 * Several calls that take a Context in INetEdsh take none here, and a group of reqV methods
 * mirrors the recharge and transaction calls.
 */
package com.zenrodor.net;

import android.content.Context;

import com.zenrodor.model.app.common.UserEntity;

public interface INetLottery extends INet {

	/**
	 * Interface fields are implicitly public, static and final, so this single constant is shared
	 * by every implementing class.
	 */
	public static final String key = "YOUR_KEY_HERE";
	
	public String reqRegister(Context context, UserEntity entity);
	
	/**
	 * Where a signature matches INetEdsh exactly, as reqLogin(UserEntity) does, a class
	 * implementing both interfaces supplies one body that serves both.
	 */
	public String reqLogin(UserEntity entity);
	
	public String reqLogout(UserEntity entity);
	
	public String reqInitInfo();
	
	public String reqZenrodorBankInfo();
	
	public String reqChangePass(String oldPwd, String newPwd);
	
	/**
	 * Takes a Context and a boolean, unlike the no-argument reqCheckNewVersion in INetEdsh, so a
	 * class implementing both must define both overloads.
	 */
	public String reqCheckNewVersion(Context context, boolean update);
	
	public String reqQueryUserinfo();
	
	public String reqFootballInitInfo();
	
	public String reqRealTimeInfo(String clientStamp);
	
	public String reqRealTimeInfo(String clientStamp, String lotCode);
	
	public String reqCreatePlan();
	
	public String reqAttendPlan(String lottype, String planid, String bshare);
	
	public String reqQueryPlan(String lottype, String searchType, String page);
	
	public String reqBet(String lotType, String plan, String multiples, String seqs);
	
	public String reqBet(String lotType, String plan, String multiples, String seqs, boolean isAdditonal);
	
	public String reqBet(String lotType, String plan, String multiples, String group, String share_amount, String founder_bought, String founder_insurance, String founder_fee, String plan_title, String plan_des, String show_status, String plus);
	
	public String reqQueryTrans(String transType, String pageNumber);
	
	public String reqPrizeInfo(String lotCode, int pageId);
	
	public String reqPredictInfo(String lotCode, int pageId);
	
	public String reqRechargeInfo(String type);
	
	/**
	 * Has no Context, unlike reqRecharge in INetEdsh, so the two are separate overloads.
	 */
	public String reqRecharge(String type, String content, String value);
	
	public String reqInvite(String realname, String telStr);
	
	public String reqCompletionUserinfo(String realname, String id);
	
	public String reqAccount(String pageNumber);

	public String reqAdvice(String type, String desc);
	
	public String reqWapRecharge();
	
	public String reqRechargeAudio(String type, String phone, String value, String cardId, String location);
	
	public String reqRechargeResult(String pageId);
	
	/**
	 * The reqV methods form a parallel group: reqVRecharge and reqVRechargeAudio repeat the
	 * parameters of reqRecharge and reqRechargeAudio, and reqVQueryTrans drops transType.
	 */
	public String reqVRechargeInit();
	
	public String reqVLotteryInfo(String code, int limit);
	
	public String reqVBet(String lotType, String plan, String multiples);
	
	public String reqVBetMenguo(String point);
	
	/**
	 * Takes value as an int, while the other recharge calls pass it as a String.
	 */
	public String reqVRechargeM2P(int value);
	
	public String reqVBetFruit_Guagua(String code, int multi);

	public String reqVMenguoInfo();
	
	public String reqVRecharge(String type, String content, String value);
	
	public String reqVRechargeAudio(String type, String phone, String value, String cardId, String location);
	
	public String reqVPoint(String pageNumber);
	
	public String reqVQueryTrans(String pageNumber);
	
}
