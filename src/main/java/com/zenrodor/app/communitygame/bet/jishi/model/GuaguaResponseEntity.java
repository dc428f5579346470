package com.zenrodor.app.communitygame.bet.jishi.model;

import java.io.Serializable;

/**
 * Result of one scratch-card (刮刮乐) round: five cells, each a score and a bonus, then the
 * balance and point. All values keep the server's text unparsed. The cell array stays null when
 * parsing stops before all five cells are read.
 */
public class GuaguaResponseEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private GuaguaEntity[] guaguaEntityArray;
	private String balance;
	private String point;
	public GuaguaEntity[] getGuaguaEntityArray() {
		return guaguaEntityArray;
	}
	public void setGuaguaEntityArray(GuaguaEntity[] guaguaEntityArray) {
		this.guaguaEntityArray = guaguaEntityArray;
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
	 * Multi-line dump, used only for logging.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("\n").append("==========GuaguaResponseEntity Start==========").append("\n");
		for(int i = 0 ; guaguaEntityArray!=null&&i < guaguaEntityArray.length;i++){
			sb.append("guaguaEntityArray["+i+"]=").append(guaguaEntityArray[i]);
		}
		sb.append("balance = ").append(balance).append("\n");
		sb.append("point = ").append(point).append("\n");
		sb.append("\n").append("==========GuaguaResponseEntity  End ==========").append("\n");
		return sb.toString();
	}
	/**
	 * One cell of the card. Non-static inner class, so each cell is created through an enclosing
	 * instance, as in entity.new GuaguaEntity().
	 */
	public class GuaguaEntity implements Serializable{
		private static final long serialVersionUID = 1L;
		private String score;
		private String bonus;
		public String getScore() {
			return score;
		}
		public void setScore(String score) {
			this.score = score;
		}
		public String getBonus() {
			return bonus;
		}
		public void setBonus(String bonus) {
			this.bonus = bonus;
		}
		public String toString(){
			StringBuffer sb = new StringBuffer();
			sb.append("\n").append("==========GuaguaEntity Start==========").append("\n");
			sb.append("score = ").append(score).append("\n");
			sb.append("bonus = ").append(bonus).append("\n");
			sb.append("\n").append("==========GuaguaEntity  End ==========").append("\n");
			return sb.toString();
		}
	}
}
