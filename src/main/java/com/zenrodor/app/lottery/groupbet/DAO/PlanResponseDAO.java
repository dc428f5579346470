/*
 * Parses a separator-delimited plan-list response into a PlanResponseEntity. The response holds a
 * return code, then, when the code is 0, a count, that many nine-field plan records, a page number
 * and an end-page flag. Parse failures are swallowed, and whatever fields were set so far are
 * returned.
 */
package com.zenrodor.app.lottery.groupbet.DAO;

import com.zenrodor.app.lottery.common.model.PlanEntity;
import com.zenrodor.app.lottery.groupbet.model.PlanResponseEntity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PlanResponseDAO {

	/**
	 * Never returns null. With a count of 2, a full success response holds 22 tokens: code, count,
	 * 18 record fields, page number and end-page flag. StringTokenizer skips empty fields between
	 * separators, so each field must be non-empty to keep later fields aligned.
	 */
	public static PlanResponseEntity parseResponse(String response) {
		PlanResponseEntity planResponseEntity = new PlanResponseEntity();
		List<PlanEntity> _list = null;
		try {
			StringTokenizer tokenizer = new StringTokenizer(response, UtilsLottery.getResponseSeprator());
			String token = tokenizer.nextToken();
			planResponseEntity.setRtncode(token);
			// rtncode is stored before parsing, so a non-numeric code still appears in the result.
			int code = Integer.parseInt(token);
			//Code == 0,交易成功
			if(code == 0) {
				//取一期合买数据条数
				token = tokenizer.nextToken();
				planResponseEntity.setPlanNumber(token);
				int size = Integer.parseInt(token);
				//有合买信息
				if (size > 0) {
					_list = new ArrayList<PlanEntity>();
					for (int i = 0; i < size; i++) {
						PlanEntity planEntity = new PlanEntity();
						//对应计划详细id
						String token1 = tokenizer.nextToken();
						planEntity.setPlanId(token1);
						//合买用户账号
						token1 = tokenizer.nextToken();
						planEntity.setHolder(token1);
						//对应彩种代码
						token1 = tokenizer.nextToken();
						planEntity.setLotType(token1);
						//总金额
						token1 = tokenizer.nextToken();
						planEntity.setTotalAmount(token1);
						
						//剩余份数
						token1 = tokenizer.nextToken();
						planEntity.setRemainNumber(token1);
						//每份金额
						token1 = tokenizer.nextToken();
						planEntity.setEachAmount(token1);
						//进度
						token1 = tokenizer.nextToken();
						planEntity.setProgress(token1);
						//提成
						token1 = tokenizer.nextToken();
						planEntity.setCommission(token1);
						token1 = tokenizer.nextToken();
						planEntity.setPlanContent(token1);
						
						_list.add(planEntity);
					}
				}
				// Stays null when the count is 0 or below.
				planResponseEntity.setPlanEntityList(_list);
				
				token = tokenizer.nextToken();
				planResponseEntity.setPageNumber(token);
				
				token = tokenizer.nextToken();
				planResponseEntity.setIsEndPage(token);
			}
		} catch (Exception e) {
			Utils.println(e.getMessage());
		}
		return  planResponseEntity;
	}
}
