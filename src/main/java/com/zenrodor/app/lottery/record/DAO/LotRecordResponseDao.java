/*
 * Turns one raw server response string into a LotRecordResponseEntity by reading
 * separator-delimited tokens in a fixed order: the return code, the header fields, then
 * recordCount records, then paging. Which fields a record carries depends on the search type
 * token, so every read has to match the server's field order exactly. Any parsing failure yields
 * null rather than a partly filled entity.
 */
package com.zenrodor.app.lottery.record.DAO;

import android.util.Log;

import com.zenrodor.app.lottery.record.model.LotRecordResponseEntity;
import com.zenrodor.app.lottery.record.model.LotRecordResponseEntity.LotRecordEntity;
import com.zenrodor.util.UtilsLottery;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class LotRecordResponseDao
{
	public static LotRecordResponseEntity parseResponse(String response)
	{
		LotRecordResponseEntity lotRecordResponseEntity = null;
		if (response != null)
		{
			try
			{
				// Only a response whose text starts with "0" is parsed; anything else, or null,
				// returns null.
				if (response.startsWith("0"))
				{
					lotRecordResponseEntity = new LotRecordResponseEntity();
					// StringTokenizer skips empty fields, so an empty value between two separators
					// shifts every later field one place left.
					StringTokenizer st = new StringTokenizer(
							response , UtilsLottery.getResponseSeprator());
					lotRecordResponseEntity.setRtnCode(st.nextToken());
					int rtnCode = Integer.parseInt(lotRecordResponseEntity
							.getRtnCode());
					// The first token is parsed as an int, so "02" selects case 2. Any other code
					// leaves an entity with only rtnCode set.
					switch (rtnCode)
					{
					case 0:
						String lotPrintType = st.nextToken();
						lotRecordResponseEntity.setSearchType(lotPrintType);
						// "01" records carry no plan amount, plan progress or total bonus fields
						boolean isCommonLot = (lotPrintType != null &&
								lotPrintType.equals("01")) ;
						lotRecordResponseEntity.setLotAmount(st.nextToken());
						lotRecordResponseEntity.setBonusAmount(st.nextToken());
						lotRecordResponseEntity.setRecordCount(st.nextToken());
						int recordCount = Integer.parseInt(lotRecordResponseEntity
								.getRecordCount());
						List<LotRecordEntity> lotRecordEntityList = null;
						// With zero records the list stays null, not empty.
						if (recordCount > 0)
						{
							lotRecordEntityList = new ArrayList<LotRecordEntity>();
							// Each record uses 9 tokens for search type "01" and 12 otherwise. The
							// extra three are plan amount, plan progress and total bonus.
							for (int i = 0; i < recordCount; i++)
							{
								LotRecordEntity lotRecordEntity = lotRecordResponseEntity.new LotRecordEntity();
								lotRecordEntity.setLotDate(st.nextToken());
								lotRecordEntity.setUsername(st.nextToken());
								lotRecordEntity.setLotType(st.nextToken());
								lotRecordEntity.setLotTerm(st.nextToken());
								if(!isCommonLot)
								{
									lotRecordEntity.setPlanAllAmount(st.nextToken());
									lotRecordEntity.setPlanProgress(st.nextToken());
								}
								lotRecordEntity.setMyBuy(st.nextToken());
								if(!isCommonLot)
									lotRecordEntity.setAllBonus(st.nextToken());
								lotRecordEntity.setMyBonus(st.nextToken());
								lotRecordEntity.setBuyStatus(st.nextToken());
								lotRecordEntity.setLotId(st.nextToken());
								lotRecordEntity.setLotNumber(st.nextToken());
								lotRecordEntityList.add(lotRecordEntity);
							}
						}
						lotRecordResponseEntity
								.setLotRecordEntityList(lotRecordEntityList);
						// Paging fields come after the last record. If tokens run out, the
						// NoSuchElementException is caught below.
						lotRecordResponseEntity.setPageId(st.nextToken());
						lotRecordResponseEntity.setIsEndPage(st.nextToken());
						break;
					case 2:
						lotRecordResponseEntity.setSearchType(st.nextToken());
						lotRecordResponseEntity.setLotAmount(st.nextToken());
						lotRecordResponseEntity.setBonusAmount(st.nextToken());
						// Code 2 sends no records or paging, so recordCount is forced to "0" for
						// callers that parse it.
						lotRecordResponseEntity.setRecordCount("0");						
						break;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e(
						"LotRecordResponseDao error:",
						e.getMessage() == null ? "e.getMessage()==null"
								: e.getMessage());
				// A missing token or a non-numeric count drops the half-built entity.
				lotRecordResponseEntity = null;
			}
		}
		return lotRecordResponseEntity;
	}
}
