package com.zenrodor.app.lottery.bet.shishi.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the real-time lottery query (RealTimeResponseDAO): the server time, the open terms
 * with their closing times, and the client stamp echoed back (in seconds). The term list stays
 * null when the term count is zero.
 */
public class RealTimeResponseEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private long serverTime;
	private int termCount;
	private List<RealTimeEntity> realTimeEntityList;
	private long clientStamp;
	public long getServerTime() {
		return serverTime;
	}
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
	public int getTermCount() {
		return termCount;
	}
	public void setTermCount(int termCount) {
		this.termCount = termCount;
	}
	public List<RealTimeEntity> getRealTimeEntityList() {
		return realTimeEntityList;
	}
	public void setRealTimeEntityList(List<RealTimeEntity> realTimeEntityList) {
		this.realTimeEntityList = realTimeEntityList;
	}
	public void setClientStamp(long clientStamp) {
		this.clientStamp = clientStamp;
	}
	/**
	 * Multi-line dump, used only for logging.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("\n").append("==========RealTimeResponseEntity Start==========").append("\n");
		sb.append("serverTime = ").append(serverTime).append("\n");
		sb.append("termCount = ").append(termCount).append("\n");
		for(int i = 0 ; realTimeEntityList!=null&&i < realTimeEntityList.size();i++){
			sb.append("realTimeEntityList["+i+"]=").append(realTimeEntityList.get(i));
		}
		sb.append("clientStamp = ").append(clientStamp).append("\n");
		sb.append("\n").append("==========RealTimeResponseEntity  End ==========").append("\n");
		return sb.toString();
	}
	/**
	 * One open term. Non-static inner class, so each entry is created through an enclosing
	 * instance, as in entity.new RealTimeEntity().
	 */
	public class RealTimeEntity implements Serializable{
		private static final long serialVersionUID = 1L;
		private String termNumber;
		private long endTime;
		public String getTermNumber() {
			return termNumber;
		}
		public void setTermNumber(String termNumber) {
			this.termNumber = termNumber;
		}
		public long getEndTime() {
			return endTime;
		}
		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
		public String toString(){
			StringBuffer sb = new StringBuffer();
			sb.append("\n").append("==========RealTimeEntity Start==========").append("\n");
			sb.append("termNumber = ").append(termNumber).append("\n");
			sb.append("endTime = ").append(endTime).append("\n");
			sb.append("\n").append("==========RealTimeEntity  End ==========").append("\n");
			return sb.toString();
		}
	}
}
