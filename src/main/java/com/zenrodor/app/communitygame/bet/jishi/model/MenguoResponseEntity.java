/*
 * Holds a parsed reply for one term: its number, end and server timestamps, a notice, and a flag
 * plus a quantity for each of four tiers labelled 1000, 100, 50 and 10.
 * GameResponseDAO.parseMenguoInfoResponse fills the fields in that order and turns each nonzero
 * flag into true, so after a failure partway through the reply the later tiers keep false and 0.
 * The class runs no checks: a tier's flag and quantity are set independently, so a false flag can
 * sit beside a nonzero quantity.
 */
package com.zenrodor.app.communitygame.bet.jishi.model;

import java.io.Serializable;

public class MenguoResponseEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String termNo;
	/**
	 * Both timestamps are stored as the raw longs parsed from the reply, with no unit conversion.
	 */
	private long endtimestamp;
	private long servertimestamp;
	private String notice;
	private boolean lottery1000;
	private int lottery1000Quantity;
	private boolean lottery100;
	private int lottery100Quantity;
	private boolean lottery50;
	private int lottery50Quantity;
	private boolean lottery10;
	private int lottery10Quantity;
	
	public String getTermNo() {
		return termNo;
	}
	public void setTermNo(String termNo) {
		this.termNo = termNo;
	}
	public long getEndtimestamp() {
		return endtimestamp;
	}
	public void setEndtimestamp(long endtimestamp) {
		this.endtimestamp = endtimestamp;
	}
	public long getServertimestamp() {
		return servertimestamp;
	}
	public void setServertimestamp(long servertimestamp) {
		this.servertimestamp = servertimestamp;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public boolean isLottery1000() {
		return lottery1000;
	}
	public void setLottery1000(boolean lottery1000) {
		this.lottery1000 = lottery1000;
	}
	public boolean isLottery100() {
		return lottery100;
	}
	public void setLottery100(boolean lottery100) {
		this.lottery100 = lottery100;
	}
	public boolean isLottery50() {
		return lottery50;
	}
	public void setLottery50(boolean lottery50) {
		this.lottery50 = lottery50;
	}
	public boolean isLottery10() {
		return lottery10;
	}
	public void setLottery10(boolean lottery10) {
		this.lottery10 = lottery10;
	}
	public int getLottery1000Quantity() {
		return lottery1000Quantity;
	}
	public void setLottery1000Quantity(int lottery1000Quantity) {
		this.lottery1000Quantity = lottery1000Quantity;
	}
	public int getLottery100Quantity() {
		return lottery100Quantity;
	}
	public void setLottery100Quantity(int lottery100Quantity) {
		this.lottery100Quantity = lottery100Quantity;
	}
	public int getLottery50Quantity() {
		return lottery50Quantity;
	}
	public void setLottery50Quantity(int lottery50Quantity) {
		this.lottery50Quantity = lottery50Quantity;
	}
	public int getLottery10Quantity() {
		return lottery10Quantity;
	}
	public void setLottery10Quantity(int lottery10Quantity) {
		this.lottery10Quantity = lottery10Quantity;
	}
	/**
	 * Prints the four flags first and then the four quantities, not pair by pair, so matching a
	 * tier's flag to its quantity in the log means reading both groups.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("\n").append("==========MenguoResponseEntity Start==========").append("\n");
		sb.append("termNo = ").append(termNo).append("\n");
		sb.append("endtimestamp = ").append(endtimestamp).append("\n");
		sb.append("servertimestamp = ").append(servertimestamp).append("\n");
		sb.append("notice = ").append(notice).append("\n");
		sb.append("lottery1000 = ").append(lottery1000).append("\n");
		sb.append("lottery100 = ").append(lottery100).append("\n");
		sb.append("lottery50 = ").append(lottery50).append("\n");
		sb.append("lottery10 = ").append(lottery10).append("\n");
		sb.append("lottery1000Quantity = ").append(lottery1000Quantity).append("\n");
		sb.append("lottery100Quantity = ").append(lottery100Quantity).append("\n");
		sb.append("lottery50Quantity = ").append(lottery50Quantity).append("\n");
		sb.append("lottery10Quantity = ").append(lottery10Quantity).append("\n");
		sb.append("\n").append("==========MenguoResponseEntity  end ==========").append("\n");
		return sb.toString();
	}
}
