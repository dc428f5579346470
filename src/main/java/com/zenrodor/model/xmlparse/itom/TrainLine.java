/*
 * Holds one train from a station-to-station search as nine strings filled through setters, with a
 * debug toString. Times and durations are never parsed, so any sorting or arithmetic on them is
 * left to callers.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 按站站查询的车次 (SaxTrainLineByStation item), all kept as text.
 */
public class TrainLine implements Serializable {

	private static final long serialVersionUID = 1L;

	// 车次
	private String trainCode;
	// 始发站
	private String startStation;
	// 终点站
	private String endStation;
	// 发车时间
	private String startTime;
	// 到达时间
	private String endTime;
	// 历时
	private String times;
	// 上车站
	private String bStation;
	// 下车站
	private String eStation;
	// 类型
	private String type;

	public String getTrainCode() {
		return trainCode;
	}

	public void setTrainCode(String trainCode) {
		this.trainCode = trainCode;
	}

	/**
	 * startStation, endStation and type have setters but no getters, so outside this class they
	 * appear only in toString.
	 */
	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	/**
	 * Returns the raw text as it was set; neither null nor an empty string is normalised.
	 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	/**
	 * These accessor names keep the field's lowercase first letter after get or set. Code that
	 * looks them up by name must spell getbStation, setbStation, geteStation and seteStation
	 * exactly.
	 */
	public String getbStation() {
		return bStation;
	}

	public void setbStation(String bStation) {
		this.bStation = bStation;
	}

	public String geteStation() {
		return eStation;
	}

	public void seteStation(String eStation) {
		this.eStation = eStation;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Prints all nine fields in declaration order, and unset ones print as "null".
		sb.append("===============TrainLine start ================\n");
		sb.append("trainCode: ").append(this.trainCode).append("\n");
		sb.append("startStation: ").append(this.startStation).append("\n");
		sb.append("endStation: ").append(this.endStation).append("\n");
		sb.append("startTime: ").append(this.startTime).append("\n");
		sb.append("endTime: ").append(this.endTime).append("\n");
		sb.append("times: ").append(this.times).append("\n");
		sb.append("bStation: ").append(this.bStation).append("\n");
		sb.append("eStation: ").append(this.eStation).append("\n");
		sb.append("type: ").append(this.type).append("\n");
		sb.append("===============TrainLine  end  ================\n");
		return sb.toString();
	}
}
