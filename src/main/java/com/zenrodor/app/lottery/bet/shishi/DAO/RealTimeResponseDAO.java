package com.zenrodor.app.lottery.bet.shishi.DAO;

import com.zenrodor.app.lottery.bet.shishi.model.RealTimeResponseEntity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class RealTimeResponseDAO {
	/**
	 * Returns null when the input is null or does not start with "00". Any parse exception is
	 * swallowed, so the caller receives null.
	 */
	public static RealTimeResponseEntity parseResponse(
			String responseString) {
		Utils.println("response:", responseString == null ? "null" : responseString);
		RealTimeResponseEntity entity = null;
		if (responseString != null) {
			try {
				StringTokenizer st = new StringTokenizer(responseString,
						UtilsLottery.getResponseSeprator());
				// Skips the status token; the status itself is tested on the raw string below.
				st.nextToken();
				// status, server time, term count, (term number, end time) per term, client stamp
				if(responseString.startsWith("00")){
					entity = new RealTimeResponseEntity();
					entity.setServerTime(Long.parseLong(st.nextToken()));
					int recordCount = Integer.parseInt(st.nextToken());
					entity.setTermCount(recordCount);
					if(recordCount > 0){
						List<RealTimeResponseEntity.RealTimeEntity> list = new ArrayList<RealTimeResponseEntity.RealTimeEntity>(recordCount);
						for(int i= 0;i<recordCount;i++){
							RealTimeResponseEntity.RealTimeEntity e = entity.new RealTimeEntity();
							e.setTermNumber(st.nextToken());
							e.setEndTime(Long.parseLong(st.nextToken()));
							list.add(e);
						}
						entity.setRealTimeEntityList(list);
					}
					// Integer division drops the sub-thousand part, e.g. 1234567 becomes 1234.
					entity.setClientStamp(Long.parseLong(st.nextToken())/1000);
				}
			} catch (Exception e) {
				entity = null;
			}
		}
		Utils.println("realTimeResponseEntity:", entity == null ? "null" : entity.toString());
		return entity;
	}
}
