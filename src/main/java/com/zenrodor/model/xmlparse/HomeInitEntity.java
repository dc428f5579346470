/*
 * Groups four separately typed sub-results under the one rtnCode inherited from IBasic, so a
 * caller checks that code once and then reads each part, testing each one for null.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.Actions;
import com.zenrodor.model.xmlparse.itom.AdvInfo;
import com.zenrodor.model.xmlparse.itom.Promotions;
import com.zenrodor.model.xmlparse.itom.SiteInfo;

/**
 * 首页初始化 (SaxInit): the server actions, promotions, sites and adverts. Each part is set
 * independently, and a part left unset stays null.
 */
public class HomeInitEntity extends IBasic {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored by reference; the entity neither copies nor validates any part.
	 */
	private Actions actions;
	/**
	 * Has a setter but no getter, so promotions reach outside code only through the toString dump.
	 */
	private Promotions promotions;
	private SiteInfo siteInfo;
	private AdvInfo advInfo;

	public Actions getActions() {
		return actions;
	}

	public void setActions(Actions actions) {
		this.actions = actions;
	}

	public void setPromotions(Promotions promotions) {
		this.promotions = promotions;
	}

	public SiteInfo getSiteInfo() {
		return siteInfo;
	}

	public void setSiteInfo(SiteInfo siteInfo) {
		this.siteInfo = siteInfo;
	}

	public AdvInfo getAdvInfo() {
		return advInfo;
	}

	public void setAdvInfo(AdvInfo advInfo) {
		this.advInfo = advInfo;
	}

	/**
	 * Prints each part through its own toString, or as null when it was never set.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============HomeInitEntity start ================\n");
		sb.append(super.toString());
		sb.append("actions: ").append(this.actions).append("\n");
		sb.append("promotions: ").append(this.promotions).append("\n");
		sb.append("siteInfo: ").append(this.siteInfo).append("\n");
		sb.append("advInfo: ").append(this.advInfo).append("\n");
		sb.append("===============HomeInitEntity  end  ================\n");
		return sb.toString();
	}
}
