/*
 * Holds one page of an account statement parsed from a text reply: the reply code, the balance
 * figures (available, drawable, limited drawable, undrawable, frozen) and points, the record
 * count, the transactions on the page as AccountEntity objects, and the page number and
 * end-of-page flag. Every value is kept as text, so a caller that wants arithmetic parses it and
 * handles empty or non-numeric text itself. AccountEntity is a non-static inner class, so each
 * record holds a reference to the statement it was created from, and serializing a record writes
 * that statement too. toString nests each record's own banner block inside the statement's.
 */
package com.zenrodor.model.xmlparse;

import java.io.Serializable;
import java.util.List;

/**
 * 账户明细 (ParseAccountDetail, text reply). Does not extend IBasic: rtnCode is the reply code
 * as text and callers compare it with "00". All amounts are kept as text.
 */
public class AccountDetailEntity implements Serializable {

	/**
	 * Fixed at 1 so serialized objects still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text so leading zeros survive; parsed to an int, "00" would become 0.
	 */
	private String rtnCode;
	private String available;
	private String drawable;
	private String limitedDrawable;
	private String undrawable;
	private String freezed;
	private String points;
	private String recordCount;
	/**
	 * Null until setAccountEntityList is called, so callers check it before iterating.
	 */
	private List<AccountEntity> accountEntityList;
	/**
	 * Page number and end-of-page flag are text as received; nothing here turns them into a number
	 * or a boolean.
	 */
	private String pageNumber;
	private String isEndPage;

	public String getRtnCode() {
		return rtnCode;
	}

	public void setRtnCode(String rtnCode) {
		this.rtnCode = rtnCode;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getDrawable() {
		return drawable;
	}

	public void setDrawable(String drawable) {
		this.drawable = drawable;
	}

	public String getLimitedDrawable() {
		return limitedDrawable;
	}

	public void setLimitedDrawable(String limitedDrawable) {
		this.limitedDrawable = limitedDrawable;
	}

	public String getUndrawable() {
		return undrawable;
	}

	public void setUndrawable(String undrawable) {
		this.undrawable = undrawable;
	}

	public String getFreezed() {
		return freezed;
	}

	public void setFreezed(String freezed) {
		this.freezed = freezed;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}

	/**
	 * Returns the stored list itself, so adding or removing through it changes this object.
	 */
	public List<AccountEntity> getAccountEntityList() {
		return accountEntityList;
	}

	public void setAccountEntityList(List<AccountEntity> accountEntityList) {
		this.accountEntityList = accountEntityList;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setIsEndPage(String isEndPage) {
		this.isEndPage = isEndPage;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============AccountDetailEntity start ================\n");
		sb.append("rtnCode: ").append(this.rtnCode).append("\n");
		sb.append("available: ").append(this.available).append("\n");
		sb.append("drawable: ").append(this.drawable).append("\n");
		sb.append("limitedDrawable: ").append(this.limitedDrawable).append("\n");
		sb.append("undrawable: ").append(this.undrawable).append("\n");
		sb.append("freezed: ").append(this.freezed).append("\n");
		sb.append("points: ").append(this.points).append("\n");
		sb.append("recordCount: ").append(this.recordCount).append("\n");
		// Appending the list calls each AccountEntity's toString, so every record's banner block
		// appears between this object's banner lines.
		sb.append("accountEntityList: ").append(this.accountEntityList).append("\n");
		sb.append("pageNumber: ").append(this.pageNumber).append("\n");
		sb.append("isEndPage: ").append(this.isEndPage).append("\n");
		sb.append("===============AccountDetailEntity  end  ================\n");
		return sb.toString();
	}

	/**
	 * 一条交易记录。Non-static inner class: the parser creates it with entity.new AccountEntity().
	 */
	public class AccountEntity implements Serializable {

		/**
		 * The inner class keeps its own version number, separate from the enclosing class's.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Kept as received text; no date parsing or formatting happens here.
		 */
		private String date;
		// 类型
		private String type;
		/**
		 * Each money field is separate text, and nothing here checks that balance follows from
		 * income, expend and freeze.
		 */
		private String income;
		private String expend;
		private String freeze;
		private String balance;
		private String transId;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getIncome() {
			return income;
		}

		public void setIncome(String income) {
			this.income = income;
		}

		public String getExpend() {
			return expend;
		}

		public void setExpend(String expend) {
			this.expend = expend;
		}

		public String getFreeze() {
			return freeze;
		}

		public void setFreeze(String freeze) {
			this.freeze = freeze;
		}

		public void setBalance(String balance) {
			this.balance = balance;
		}

		public String getTransId() {
			return transId;
		}

		public void setTransId(String transId) {
			this.transId = transId;
		}

		@Override
		public String toString() {
			// Unset fields print as null, so a partly filled record still prints.
			StringBuilder sb = new StringBuilder();
			sb.append("===============AccountEntity start ================\n");
			sb.append("date: ").append(this.date).append("\n");
			sb.append("type: ").append(this.type).append("\n");
			sb.append("income: ").append(this.income).append("\n");
			sb.append("expend: ").append(this.expend).append("\n");
			sb.append("freeze: ").append(this.freeze).append("\n");
			sb.append("balance: ").append(this.balance).append("\n");
			sb.append("transId: ").append(this.transId).append("\n");
			sb.append("===============AccountEntity  end  ================\n");
			return sb.toString();
		}
	}
}
