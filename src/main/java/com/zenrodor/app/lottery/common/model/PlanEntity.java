/*
 * Serializable value object for one group-buy plan: id, initiator, lottery type, total and
 * per-share amounts, remaining shares, progress, commission and content. Every field is a String,
 * so amounts and counts are kept exactly as given, with no arithmetic or validation here. It can
 * be built in one step through the full constructor, or created empty and filled with setters.
 */
package com.zenrodor.app.lottery.common.model;

import java.io.Serializable;

/**
 * 合买方案实体
 */
public class PlanEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	// 方案编号
	private String planId;
	// 合买发起人
	private String holder;
	// 彩种
	private String lotType;
	// 总金额
	private String totalAmount;
	// 剩余份数
	private String remainNumber;
	// 每份金额
	private String eachAmount;
	// 方案进度
	private String progress;
	// 提成
	private String commission;
	// 方案内容
	private String planContent;

	/**
	 * Arguments are assigned positionally in the order of the field declarations; because all of
	 * them are Strings, swapping two still compiles.
	 */
	public PlanEntity(String planId, String holder, String lotType,
			String totalAmount, String remainNumber, String eachAmount,
			String progress, String commission, String planContent) {
		super();
		this.planId = planId;
		this.holder = holder;
		this.lotType = lotType;
		this.totalAmount = totalAmount;
		this.remainNumber = remainNumber;
		this.eachAmount = eachAmount;
		this.progress = progress;
		this.commission = commission;
		this.planContent = planContent;
	}

	/**
	 * Leaves every field null so it can be filled through setters; until then toString prints null
	 * for each.
	 */
	public PlanEntity() {

	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getHolder() {
		return holder;
	}

	public void setHolder(String holder) {
		this.holder = holder;
	}

	public String getLotType() {
		return lotType;
	}

	public void setLotType(String lotType) {
		this.lotType = lotType;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getRemainNumber() {
		return remainNumber;
	}

	public void setRemainNumber(String remainNumber) {
		this.remainNumber = remainNumber;
	}

	public String getEachAmount() {
		return eachAmount;
	}

	public void setEachAmount(String eachAmount) {
		this.eachAmount = eachAmount;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getPlanContent() {
		return planContent;
	}

	public void setPlanContent(String planContent) {
		this.planContent = planContent;
	}

	/**
	 * Builds multi-line text between start and end banners, with one name = value line for each
	 * field it lists.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("==========PlanEntity Start==========").append("\n");
		sb.append("planId = ").append(planId).append("\n");
		sb.append("holder = ").append(holder).append("\n");
		sb.append("lotType = ").append(lotType).append("\n");
		sb.append("totalAmount = ").append(totalAmount).append("\n");
		sb.append("remainNumber = ").append(remainNumber).append("\n");
		sb.append("progress = ").append(progress).append("\n");
		sb.append("commission = ").append(commission).append("\n");
		sb.append("planContent = ").append(planContent).append("\n");
		sb.append("\n");
		sb.append("==========PlanEntity  End ==========").append("\n");
		return sb.toString();
	}

}
