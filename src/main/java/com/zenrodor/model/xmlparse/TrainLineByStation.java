/*
 * Holds the list of TrainLine entries for a station, added to IBasic's state.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.TrainLine;

import java.util.List;

/**
 * Description: 获取火车站对应的车次列表的数据类
 * 
 */
public class TrainLineByStation extends IBasic {

    private static final long serialVersionUID = 1L;
    
    private List<TrainLine> trainLinesList;

    public List<TrainLine> getTrainLinesList() {
        return trainLinesList;
    }

    public void setTrainLinesList(List<TrainLine> trainLinesList) {
        this.trainLinesList = trainLinesList;
    }
    
    @Override
    public String toString() {
        // super.toString is not called, so IBasic's state is left out of the text, and a null list
        // prints as "null".
        StringBuffer sb = new StringBuffer();
        sb.append("\n").append("==========TrainLineByStation Start==========").append("\n");
        sb.append("trainLinesList = ").append(trainLinesList).append("\n");
        // The extra newline leaves a blank line before the end banner.
        sb.append("\n").append("==========TrainLineByStation  End ==========").append("\n");
        return sb.toString();
    }

    

}
