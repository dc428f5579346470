/*
 * Holds one parsed record-query response as strings, exactly as the tokens arrived: header totals,
 * record count, paging flags and a list of per-record entries. LotRecordResponseDao fills it
 * through the setters in token order, and the screens read it back through the getters. Each entry
 * is a non-static inner class, so it can only be created through an outer instance, as in
 * outer.new LotRecordEntity(). Each entry holds a hidden reference to that outer instance, and
 * serializing an entry also serializes the whole response it belongs to.
 */
package com.zenrodor.app.lottery.record.model;

import java.io.Serializable;
import java.util.List;

public class LotRecordResponseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An entry is built by the parser through its enclosing response, never on its own.
	 */
	public class LotRecordEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * LotDate and LotType are capitalised, so their setters assign them without "this".
		 */
		private String LotDate;
		private String username;
		private String LotType;
		private String lotTerm;
		private String myBuy;
		private String myBonus;
		/**
		 * These three fields stay null for search type "01", because the parser reads them only
		 * for other types.
		 */
		private String planAllAmount;
		private String planProgress;
		private String allBonus;
		private String buyStatus;
		private String lotId;
		private String lotNumber;

		public String getLotDate() {
			return LotDate;
		}

		public void setLotDate(String lotDate) {
			LotDate = lotDate;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getLotType() {
			return LotType;
		}

		public void setLotType(String lotType) {
			LotType = lotType;
		}

		public String getLotTerm() {
			return lotTerm;
		}

		public void setLotTerm(String lotTerm) {
			this.lotTerm = lotTerm;
		}

		public String getMyBuy() {
			return myBuy;
		}

		public void setMyBuy(String myBuy) {
			this.myBuy = myBuy;
		}

		public String getMyBonus() {
			return myBonus;
		}

		public void setMyBonus(String myBonus) {
			this.myBonus = myBonus;
		}

		public String getPlanAllAmount() {
			return planAllAmount;
		}

		public void setPlanAllAmount(String planAllAmount) {
			this.planAllAmount = planAllAmount;
		}

		public String getPlanProgress() {
			return planProgress;
		}

		public void setPlanProgress(String planProgress) {
			this.planProgress = planProgress;
		}

		public String getAllBonus() {
			return allBonus;
		}

		public void setAllBonus(String allBonus) {
			this.allBonus = allBonus;
		}

		public String getBuyStatus() {
			return buyStatus;
		}

		public void setBuyStatus(String buyStatus) {
			this.buyStatus = buyStatus;
		}
		
		public String getLotId() {
			return lotId;
		}
		public void setLotId(String lotId) {
			this.lotId = lotId;
		}
		public String getLotNumber() {
			return lotNumber;
		}
		public void setLotNumber(String lotNumber) {
			this.lotNumber = lotNumber;
		}
		/**
		 * Builds a multi-line dump between start and end banner lines, with one "name = value"
		 * line per field.
		 */
		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("\n").append("==========LotRecordEntity Start==========").append(
					"\n");
			buffer.append("LotDate = ").append(LotDate).append("\n");
			buffer.append("username = ").append(username).append("\n");
			buffer.append("lotType = ").append(LotType).append("\n");
			buffer.append("lotTerm = ").append(lotTerm).append("\n");
			buffer.append("myBuy = ").append(myBuy).append("\n");
			buffer.append("myBonus = ").append(myBonus).append("\n");
			buffer.append("planAllAmount = ").append(planAllAmount).append("\n");
			buffer.append("planProgress = ").append(planProgress).append("\n");
			buffer.append("AllBonus = ").append(allBonus).append("\n");
			// This class declares no bonusAmount, so this line prints the enclosing response's
			// bonusAmount field.
			buffer.append("bonusAmount = ").append(bonusAmount).append("\n");
			buffer.append("buyStatus = ").append(buyStatus).append("\n");
			buffer.append("lotId = ").append(lotId).append("\n");
			buffer.append("lotNumber = ").append(lotNumber).append("\n");
			buffer.append("\n").append("==========LotRecordEntity  End ==========").append(
					"\n");
			return buffer.toString();
		}

	}

	/**
	 * Holds the first token as text. The parser converts it with Integer.parseInt to choose a
	 * branch.
	 */
	private String rtnCode;
	private String searchType; //查询类别：01、彩票
	/**
	 * lotAmount and bonusAmount are response-wide totals, read before any record.
	 */
	private String lotAmount;
	private String bonusAmount;
	/**
	 * Kept as text. The parser parses it to set how many records to read, and return code 2 sets
	 * it to "0".
	 */
	private String recordCount;
	/**
	 * pageId and isEndPage are stored exactly as sent and are set only for return code 0.
	 */
	private String pageId;
	private String isEndPage;
	/**
	 * Package-private, and null when the response had no records.
	 */
	List<LotRecordEntity> lotRecordEntityList;

	public String getRtnCode() {
		return rtnCode;
	}

	public void setRtnCode(String rtnCode) {
		this.rtnCode = rtnCode;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getLotAmount() {
		return lotAmount;
	}

	public void setLotAmount(String lotAmount) {
		this.lotAmount = lotAmount;
	}

	public String getBonusAmount() {
		return bonusAmount;
	}

	public void setBonusAmount(String bonusAmount) {
		this.bonusAmount = bonusAmount;
	}

	public String getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this entity.
	 */
	public List<LotRecordEntity> getLotRecordEntityList() {
		return lotRecordEntityList;
	}

	public void setLotRecordEntityList(
			List<LotRecordEntity> lotRecordEntityList) {
		this.lotRecordEntityList = lotRecordEntityList;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getIsEndPage() {
		return isEndPage;
	}

	public void setIsEndPage(String isEndPage) {
		this.isEndPage = isEndPage;
	}
	
	/**
	 * Dumps the header fields, then one line per record using each record's own toString, then the
	 * paging fields.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\n").append("==========LotRecordResponseEntity Start==========").append(
				"\n");
		buffer.append("rtnCode = ").append(rtnCode).append("\n");
		buffer.append("searchType = ").append(searchType).append("\n");
		buffer.append("lotAmount = ").append(lotAmount).append("\n");
		buffer.append("bonusAmount = ").append(bonusAmount).append("\n");
		buffer.append("recordCount = ").append(recordCount).append("\n");
		// The null check sits in the loop condition, so a null list prints no record lines.
		for(int i=0;lotRecordEntityList!=null && i<lotRecordEntityList.size();i++)
		{
			buffer.append("LotRecordEntity = ").append(lotRecordEntityList.get(i)).append("\n");
		}
		buffer.append("pageId = ").append(pageId).append("\n");
		buffer.append("isEndPage = ").append(isEndPage).append("\n");
		buffer.append("\n").append("==========LotRecordResponseEntity  End ==========").append(
				"\n");
		return buffer.toString();
	}
}
