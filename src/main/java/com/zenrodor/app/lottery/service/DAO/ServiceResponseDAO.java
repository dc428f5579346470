/*
 * Turns a delimited text reply into a PrizeResponseEntity or a PredictResponseEntity. Tokens are
 * read in a fixed order: return code, item count, one term/number pair per item, page number, then
 * end-of-page flag. Every token is stored as a string, and only the code and count are also parsed
 * as ints. Any exception, such as a missing token or a non-numeric code, is logged and stops
 * parsing, so callers get an entity filled only up to the failing token and must null-check its
 * fields.
 */
package com.zenrodor.app.lottery.service.DAO;

import com.zenrodor.app.lottery.service.model.PredictResponseEntity;
import com.zenrodor.app.lottery.service.model.PrizeResponseEntity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class ServiceResponseDAO {
	
	/**
	 * parsePrizeResponse:解析开奖信息.
	 *
	 * @param response
	 * @return
	 */
	public static PrizeResponseEntity parsePrizeResponse(String response) {
		PrizeResponseEntity prizeResponseEntity = new PrizeResponseEntity();
		String token = null;
		HashMap<String, String> map = null;
		List<HashMap<String, String>> _list = null;
		try {	
			// StringTokenizer treats each character of the separator as a delimiter and skips
			// empty tokens, so adjacent separators never yield an empty field; a null response
			// throws here and every field stays null.
			StringTokenizer tokenizer = new StringTokenizer(response, UtilsLottery.getResponseSeprator());
			token = tokenizer.nextToken();
			prizeResponseEntity.setRtncode(token);
			
			int code = Integer.parseInt(token);
			// Only code 0 reads further; any other code leaves everything but rtncode null.
			if(code == 0){
				token = tokenizer.nextToken();
				prizeResponseEntity.setPrizeNumber(token);
				int size = Integer.parseInt(token);
				// A count of 0 or less leaves the list null rather than empty, but page and end
				// flag are still read. Example: tokens 0,2,T1,N1,T2,N2,3,1 give count "2", maps
				// {termNumber=T1, prizeNumber=N1} and {termNumber=T2, prizeNumber=N2}, page "3"
				// and end flag "1".
				if (size > 0) {
					_list = new ArrayList<HashMap<String,String>>();
					for (int i = 0; i < size; i++) {
						map = new HashMap<String,String>();
						String token1 = tokenizer.nextToken();
						map.put("termNumber", token1);
						token1 = tokenizer.nextToken();
						map.put("prizeNumber", token1);
						_list.add(map);
					}
				}
				prizeResponseEntity.setPrizeInfoList(_list);
				token = tokenizer.nextToken();
				prizeResponseEntity.setPageNumber(token);
				token = tokenizer.nextToken();
				prizeResponseEntity.setIsEndPage(token);
			}
		} catch (Exception e) {
			Utils.println(e.getMessage());
		}
		return prizeResponseEntity;
	}
	
	
	/**
	 * parsePredictResponse:解析预测信息.
	 *
	 * @param response
	 * @return
	 */
	public static PredictResponseEntity parsePredictResponse(String response) {
		PredictResponseEntity predictResponseEntity = new PredictResponseEntity();
		String token = null;
		HashMap<String, String> map = null;
		List<HashMap<String, String>> _list = null;
		try {	
			StringTokenizer tokenizer = new StringTokenizer(response, UtilsLottery.getResponseSeprator());
			token = tokenizer.nextToken();
			predictResponseEntity.setRtncode(token);
			
			int code = Integer.parseInt(token);
			if(code == 0){
				token = tokenizer.nextToken();
				predictResponseEntity.setPredictNumber(token);
				int size = Integer.parseInt(token);
				if (size > 0) {
					_list = new ArrayList<HashMap<String,String>>();
					for (int i = 0; i < size; i++) {
						map = new HashMap<String,String>();
						String token1 = tokenizer.nextToken();
						map.put("termNumber", token1);
						token1 = tokenizer.nextToken();
						map.put("predictNumber", token1);
						_list.add(map);
					}
				}
				predictResponseEntity.setPredictInfoList(_list);
				token = tokenizer.nextToken();
				predictResponseEntity.setPageNumber(token);
				token = tokenizer.nextToken();
				predictResponseEntity.setIsEndPage(token);				
			}
		} catch (Exception e) {
			// Unlike the prize parser, a null exception message is logged as "exception".
			Utils.println(e.getMessage()==null?"exception":e.getMessage());
		}
		return predictResponseEntity;
	}
}
