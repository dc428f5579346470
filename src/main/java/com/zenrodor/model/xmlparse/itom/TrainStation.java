/*
 * Holds one stop on a train's route as five strings, with getters, setters and a debug toString.
 * No value is parsed or validated, so callers compare or convert the times and durations
 * themselves.
 */
package com.zenrodor.model.xmlparse.itom;

import java.io.Serializable;

/**
 * 车次的一个经停站 (SaxTrainLineByTrain item), all kept as text.
 */
public class TrainStation implements Serializable {

	private static final long serialVersionUID = 1L;

	// 车次
	private String trainCode;
	// 站名
	private String station;
	// 发车时间
	private String startTime;
	// 到达时间
	private String endTime;
	// 历时
	private String times;

	public String getTrainCode() {
		return trainCode;
	}

	public void setTrainCode(String trainCode) {
		this.trainCode = trainCode;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	/**
	 * Kept exactly as set, so an empty or null time is stored unchanged.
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

	/**
	 * The duration stays text, and no unit or format is assumed here.
	 */
	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Prints the five fields in declaration order, and unset ones print as "null".
		sb.append("===============TrainStation start ================\n");
		sb.append("trainCode: ").append(this.trainCode).append("\n");
		sb.append("station: ").append(this.station).append("\n");
		sb.append("startTime: ").append(this.startTime).append("\n");
		sb.append("endTime: ").append(this.endTime).append("\n");
		sb.append("times: ").append(this.times).append("\n");
		sb.append("===============TrainStation  end  ================\n");
		return sb.toString();
	}
}
