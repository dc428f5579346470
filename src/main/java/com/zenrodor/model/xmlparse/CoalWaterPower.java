/*
 * Holds two independent lists of coal, water and power records, one of CoalWaterPowerBeijing and
 * one of CoalWaterPowerShanghai items; both start as null and are package-private.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.CoalWaterPowerBeijing;
import com.zenrodor.model.xmlparse.itom.CoalWaterPowerShanghai;

import java.util.List;

public class CoalWaterPower extends IBasic {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts null; callers must check for null before iterating when no Beijing records were set.
	 */
	List<CoalWaterPowerBeijing> coalWaterPowerBeijing = null;
	List<CoalWaterPowerShanghai> coalWaterPowerShanghai = null;

	public List<CoalWaterPowerBeijing> getCoalWaterPowerBeijing() {
		return coalWaterPowerBeijing;
	}

	public void setCoalWaterPowerBeijing(List<CoalWaterPowerBeijing> coalWaterPowerBeijing) {
		this.coalWaterPowerBeijing = coalWaterPowerBeijing;
	}

	public List<CoalWaterPowerShanghai> getCoalWaterPowerShanghai() {
		return coalWaterPowerShanghai;
	}

	public void setCoalWaterPowerShanghai(List<CoalWaterPowerShanghai> coalWaterPowerShanghai) {
		this.coalWaterPowerShanghai = coalWaterPowerShanghai;
	}

	/**
	 * Static accessor for the serialization constant, which always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
