/*
 * Wraps a list of TrainStation entries on top of the IBasic fields. The list is stored and
 * returned by reference, and toString prints it after the inherited part.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.TrainStation;

import java.util.List;

/**
 * 按车次查询的经停站列表 (SaxTrainLineByTrain).
 */
public class TrainLineByTrain extends IBasic {

	private static final long serialVersionUID = 1L;

	private List<TrainStation> trainStationList;

	public List<TrainStation> getTrainStationList() {
		return trainStationList;
	}

	public void setTrainStationList(List<TrainStation> trainStationList) {
		this.trainStationList = trainStationList;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("===============TrainLineByTrain start ================\n");
		sb.append(super.toString());
		// A null list prints as null rather than as empty brackets.
		sb.append("trainStationList: ").append(this.trainStationList).append("\n");
		sb.append("===============TrainLineByTrain  end  ================\n");
		return sb.toString();
	}
}
