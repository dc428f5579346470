/*
 * Holds one parsed fruit reply: three integer results, the award text, and the balance and point
 * strings exactly as received, filled by GameResponseDAO.parseFruitResponse. Fields start at 0 or
 * null and stay that way for any value the parser did not reach.
 */
package com.zenrodor.app.communitygame.bet.jishi.model;

import java.io.Serializable;

public class FruitResponseEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private int fruit1;
	private int fruit2;
	private int fruit3;
	private String award;
	private String balance;
	private String point;
	public int getFruit1() {
		return fruit1;
	}
	public void setFruit1(int fruit1) {
		this.fruit1 = fruit1;
	}
	public int getFruit2() {
		return fruit2;
	}
	public void setFruit2(int fruit2) {
		this.fruit2 = fruit2;
	}
	public int getFruit3() {
		return fruit3;
	}
	public void setFruit3(int fruit3) {
		this.fruit3 = fruit3;
	}
	public String getAward() {
		return award;
	}
	public void setAward(String award) {
		this.award = award;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	/**
	 * Builds the multi-line dump that the parser writes to its log; null strings print as "null".
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("\n").append("==========FruitResponseEntity Start==========").append("\n");
		sb.append("fruit1 = ").append(fruit1).append("\n");
		sb.append("fruit2 = ").append(fruit2).append("\n");
		sb.append("fruit3 = ").append(fruit3).append("\n");
		sb.append("award = ").append(award).append("\n");
		sb.append("balance = ").append(balance).append("\n");
		sb.append("point = ").append(point).append("\n");
		sb.append("\n").append("==========FruitResponseEntity  End ==========").append("\n");
		return sb.toString();
	}
}
