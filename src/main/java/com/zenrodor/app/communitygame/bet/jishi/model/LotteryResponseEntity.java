/*
 * Holds a parsed lottery listing: a name, the count sent by the server, and one LotteryEntity per
 * listed term, user and quantity. GameResponseDAO sets count before the array and leaves the array
 * null when count is not positive, so count and the array length need not match.
 */
package com.zenrodor.app.communitygame.bet.jishi.model;

import java.io.Serializable;

public class LotteryResponseEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private String lotteryName;
	private int count;
	private LotteryEntity[] lotteryEntityArray;
	public String getLotteryName() {
		return lotteryName;
	}
	public void setLotteryName(String lotteryName) {
		this.lotteryName = lotteryName;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public LotteryEntity[] getLotteryEntityArray() {
		return lotteryEntityArray;
	}
	public void setLotteryEntityArray(LotteryEntity[] lotteryEntity) {
		this.lotteryEntityArray = lotteryEntity;
	}
	/**
	 * Walks the array only when it is non-null, appending each element's own dump after its index.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("\n").append("==========LotteryResponseEntity Start==========").append("\n");
		sb.append("lotteryName = ").append(lotteryName).append("\n");
		sb.append("count = ").append(count).append("\n");
		for(int i = 0 ; lotteryEntityArray!=null&&i < lotteryEntityArray.length;i++){
			sb.append("guaguaEntityArray["+i+"]=").append(lotteryEntityArray[i]);
		}
		sb.append("\n").append("==========LotteryResponseEntity  End ==========").append("\n");
		return sb.toString();
	}
	/**
	 * A non-static inner class: instances are created as outer.new LotteryEntity() and hold a
	 * reference to the enclosing object, which Java serialization writes along with them.
	 */
	public class LotteryEntity implements Serializable{
		private static final long serialVersionUID = 1L;
		private String term;
		private String uName;
		private String quantity;
		public String getTerm() {
			return term;
		}
		public void setTerm(String term) {
			this.term = term;
		}
		public String getUName() {
			return uName;
		}
		public void setUName(String uName) {
			this.uName = uName;
		}
		public String getQuantity() {
			return quantity;
		}
		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}
		public String toString(){
			StringBuffer sb = new StringBuffer();
			sb.append("\n").append("==========LotteryEntity Start==========").append("\n");
			sb.append("term = ").append(term).append("\n");
			sb.append("uName = ").append(uName).append("\n");
			sb.append("quantity = ").append(quantity).append("\n");
			sb.append("\n").append("==========LotteryEntity  end ==========").append("\n");
			return sb.toString();
		}
	}
	
}
