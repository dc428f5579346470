package com.zenrodor.net;

import android.content.Context;

import com.zenrodor.model.app.common.UserEntity;

/**
 * Lottery requests. Methods with the same signature as in INetEdsh, such as reqLogin or reqBet,
 * share one body in a class that implements both.
 */
public interface INetLottery extends INet {

	/**
	 * Interface fields are implicitly public static final, so every implementer sees key as a
	 * constant.
	 */
	public static final String key = "YOUR_KEY_HERE";
	
	public String reqRegister(Context context, UserEntity ui);
	
	public String reqLogin(UserEntity ui);
	
	public String reqLogout(UserEntity ui);
	
	public String reqInitInfo();
	
	public String reqZenrodorBankInfo();
	
	public String reqChangePass(String oldPwd, String newPwd);
	
	public String reqCheckNewVersion(Context context, boolean update);
	
	public String reqQueryUserinfo();
	
	public String reqFootballInitInfo();
	
	public String reqRealTimeInfo(String type);
	
	public String reqRealTimeInfo(String type, String issue);
	
	public String reqCreatePlan();
	
	public String reqAttendPlan(String output, String userId, String planId);
	
	public String reqQueryPlan(String output, String userId, String planId);
	
	public String reqBet(String type, String issue, String sum, String bets);
	
	public String reqBet(String type, String issue, String sum, String bets, boolean scanBet);
	
	public String reqBet(String type, String issue, String sum, String bets, String cancelRulePro, String cancelRulePost, String factFee, String factFeeType, String awardCutPro, String killRatio, String batchType, String batchCount);
	
	public String reqQueryTrans(String output, String transIds);
	
	public String reqPrizeInfo(String type, int count);
	
	public String reqPredictInfo(String type, int count);
	
	public String reqRechargeInfo(String type);
	
	public String reqRecharge(String payType, String userId, String amount);
	
	public String reqInvite(String userId, String phone);
	
	public String reqCompletionUserinfo(String output, String bodyInfo);
	
	public String reqAccount(String bodyInfo);

	public String reqAdvice(String output, String bodyInfo);
	
	public String reqWapRecharge();
	
	public String reqRechargeAudio(String payType, String orderId, String title, String des, String amount);
	
	public String reqRechargeResult(String transcationNumber);
	
	public String reqVRechargeInit();
	
	public String reqVLotteryInfo(String mobile, int random);
	
	public String reqVBet(String mobile, String betId, String data);
	
	public String reqVBetMenguo(String data);
	
	public String reqVRechargeM2P(int random);
	
	public String reqVBetFruit_Guagua(String mobile, int random);

	public String reqVMenguoInfo();
	
	public String reqVRecharge(String payType, String account, String money);
	
	public String reqVRechargeAudio(String payType, String orderId, String title, String des, String amount);
	
	public String reqVPoint(String userId);
	
	public String reqVQueryTrans(String transId);
	
}
