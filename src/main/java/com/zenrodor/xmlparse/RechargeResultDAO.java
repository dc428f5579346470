/*
 * Parses a delimited recharge-record response into a RechargeResultResponseEntity. The tokens are
 * a return code, a record count, that many five-token records (id, date, type, note, numeric
 * value), then the page id and end-page flag. Input that is null or does not start with "00"
 * yields null. Exceptions are printed, and the entity parsed so far is returned.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.RechargeResultResponseEntity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class RechargeResultDAO {

	public static RechargeResultResponseEntity parseResponse(String response){
		RechargeResultResponseEntity rechargeResultResponseEntity = null;
		if(response != null){
			try {
				// Only this prefix creates an entity; anything else, including an error code,
				// returns null.
				if(response.startsWith("00")){
					rechargeResultResponseEntity = new RechargeResultResponseEntity();
					StringTokenizer tokenizer = new StringTokenizer(response, UtilsEdsh.getResponseSeprator());
					
					String token = tokenizer.nextToken();
					
					int code = Integer.parseInt(token);
					
					if(code == 0){
						
						int size = Integer.parseInt(tokenizer.nextToken());
						rechargeResultResponseEntity.setResultCount(size);
						if(size > 0){
							List<RechargeResultResponseEntity.RechargeResultEntity> _list = new ArrayList<RechargeResultResponseEntity.RechargeResultEntity>();
							for(int i = 0; i < size; i++){
								RechargeResultResponseEntity.RechargeResultEntity rechargeResultEntity = rechargeResultResponseEntity.new RechargeResultEntity();
								
								String token1 = tokenizer.nextToken();
								rechargeResultEntity.setId(token1);
								
								token1 = tokenizer.nextToken();
								rechargeResultEntity.setDate(token1);
								
								token1 = tokenizer.nextToken();
								rechargeResultEntity.setType(token1);
								
								token1 = tokenizer.nextToken();
								rechargeResultEntity.setNote(token1);
								
								// The value must be a decimal number; otherwise the loop stops,
								// and later records and the page fields stay unset.
								rechargeResultEntity.setValue(Double.parseDouble(tokenizer.nextToken()));
								
								_list.add(rechargeResultEntity);
							}
							rechargeResultResponseEntity.setRechargeResultEntityList(_list);
						}
						
						rechargeResultResponseEntity.setPageId(Integer.parseInt(tokenizer.nextToken()));
						
						int page_end = Integer.parseInt(tokenizer.nextToken());
						// Only 0 and 1 are mapped; any other number leaves the end-page flag at
						// its default.
						if(page_end == 0){
							rechargeResultResponseEntity.setIsEndPage(false);
						}else if(page_end == 1){
							rechargeResultResponseEntity.setIsEndPage(true);
						}
					}
				}
			} catch (Exception e) {
				Utils.println(e.getMessage());
			}
		}
		return rechargeResultResponseEntity;
	}
}
