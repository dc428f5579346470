/*
 * Turns the server's delimited init response into entity objects: parseResponse fills an
 * InitInfoEntity for number-type lotteries, and parseFootballResponse fills a
 * FootballInitInfoEntity that also holds match lines and four detail options. Both split the text
 * with a StringTokenizer on UtilsLottery's separator and read tokens strictly in order. Each count
 * token decides how many of the following tokens belong to its section, so one extra or missing
 * token shifts every later field. The private trans helper trims each raw match token before it is
 * stored.
 */
package com.zenrodor.app.lottery.common.DAO;

import com.zenrodor.app.lottery.common.model.FootballInitInfoEntity;
import com.zenrodor.app.lottery.common.model.InitInfoEntity;
import com.zenrodor.app.lottery.common.model.InitInfoEntity.LotInitInfoEntity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 数字型彩种初始化返回信息 数据访问层
 */
public class InitInfoResponseDAO {

	/**
	 * When the return code is 0, the tokens must come in this order: code, notice count N, N
	 * notices, period count M, M groups of (type, period, end date), then the timestamp. For
	 * example, 0,1,notice,1,type,term,date,stamp gives one notice and one period. Any parse
	 * failure is only logged, and the partly filled entity is still returned rather than null.
	 */
	public static InitInfoEntity parseResponse(String responseString) {
		Utils.println("response:", responseString == null ? "null"	: responseString);
		InitInfoEntity initInfoEntity = null;
		try {
			initInfoEntity = new InitInfoEntity();
			// StringTokenizer treats every character of the separator string as a delimiter and
			// skips empty tokens, so an empty field between two separators yields no token.
			StringTokenizer st = new StringTokenizer(responseString,UtilsLottery.getResponseSeprator());
			String temp = st.nextToken();
			initInfoEntity.setRtncode(temp);
			int rtnCode = Integer.parseInt(temp);
			// A non-zero code leaves every field but rtncode at its default: counts are 0 and the
			// array and list are null.
			if (0 == rtnCode) {
				// 公告信息数目
				temp = st.nextToken();
				int publicInfoNum = Integer.parseInt(temp);
				initInfoEntity.setPublicInfoNumber(publicInfoNum);
				if (publicInfoNum > 0) {
					// 公告信息
					String[] publicInfoArr = new String[publicInfoNum];
					for (int i = 0; i < publicInfoNum; i++) {
						temp = st.nextToken();
						publicInfoArr[i] = temp;
					}
					initInfoEntity.setPublicInfo(publicInfoArr);
				}
				// 初始化期号信息数目
				temp = st.nextToken();
				int lotInitInfoNum = Integer.parseInt(temp);
				initInfoEntity.setLotInitInfoNumber(lotInitInfoNum);
				if (lotInitInfoNum > 0) {
					// 初始化期号信息
					List<LotInitInfoEntity> lotInitInfoList = new ArrayList<LotInitInfoEntity>();
					for (int i = 0; i < lotInitInfoNum; i++) {
						LotInitInfoEntity lotInitInfoEntity = initInfoEntity.new LotInitInfoEntity();
						// 彩种类型
						temp = st.nextToken();
						lotInitInfoEntity.setLotType(temp);
						// 彩种期号
						temp = st.nextToken();
						lotInitInfoEntity.setTermNumber(temp);
						// 投注截至日期
						temp = st.nextToken();
						lotInitInfoEntity.setEndDate(temp);
						lotInitInfoList.add(lotInitInfoEntity);
					}
					initInfoEntity.setLotInifInfoList(lotInitInfoList);
				}
				// 服务器时间戳
				temp = st.nextToken();
				initInfoEntity.setServertimeStamp(temp);
			}
		} catch (Exception e) {
			// Running out of tokens or meeting a non-numeric count lands here; fields set before
			// the failure are kept.
			Utils.println(e.getMessage() == null ? "null" : e.getMessage());
		}
		
		Utils.println("initInfoEntity:", initInfoEntity == null ? "null" :initInfoEntity.toString());
		return initInfoEntity;
	}

	/**
	 * 
	 * 解析返回的足彩数据
	 * 
	 * @param responseString
	 * @return
	 */
	public static FootballInitInfoEntity parseFootballResponse(String responseString) {
		// Same layout as parseResponse up to the period entries, then match count K, K match
		// tokens, four detail tokens only when K > 0, and the timestamp. Unlike parseResponse, any
		// failure makes it return null.
		Utils.println("response:",responseString == null ? "null" : responseString);
		FootballInitInfoEntity initInfoEntity = null;
		try {
			initInfoEntity = new FootballInitInfoEntity();

			StringTokenizer st = new StringTokenizer(responseString,UtilsLottery.getResponseSeprator());
			String temp = st.nextToken();
			initInfoEntity.setRtncode(temp);
			int rtnCode = Integer.parseInt(temp);
			if (0 == rtnCode) {
				// 公告信息数目
				temp = st.nextToken();
				int publicInfoNum = Integer.parseInt(temp);
				initInfoEntity.setPublicInfoNumber(publicInfoNum);
				if (publicInfoNum > 0) {
					// 公告信息
					String[] publicInfoArr = new String[publicInfoNum];
					for (int i = 0; i < publicInfoNum; i++) {
						temp = st.nextToken();
						publicInfoArr[i] = temp;
					}
					initInfoEntity.setPublicInfo(publicInfoArr);
				}
				// 初始化期号信息数目
				temp = st.nextToken();
				int lotInitInfoNum = Integer.parseInt(temp);
				initInfoEntity.setLotInitInfoNumber(lotInitInfoNum);
				if (lotInitInfoNum > 0) {
					// 初始化期号信息
					List<LotInitInfoEntity> lotInitInfoList = new ArrayList<LotInitInfoEntity>();
					for (int i = 0; i < 2; i++) {
						LotInitInfoEntity lotInitInfoEntity = initInfoEntity.new LotInitInfoEntity();
						// 彩种类型
						temp = st.nextToken();
						lotInitInfoEntity.setLotType(temp);
						// 彩种期号
						temp = st.nextToken();
						lotInitInfoEntity.setTermNumber(temp);
						// 投注截至日期
						temp = st.nextToken();
						lotInitInfoEntity.setEndDate(temp);
						lotInitInfoList.add(lotInitInfoEntity);
					}
					initInfoEntity.setLotInifInfoList(lotInitInfoList);
				}
				// 足彩场次数
				temp = st.nextToken();
				int againstNum = Integer.parseInt(temp);
				initInfoEntity.setAgainstTotal(againstNum);
				if (againstNum > 0) {
					// 足彩对阵信息
					String[] againstInfoArr = new String[againstNum];
					for (int i = 0; i < againstNum; i++) {
						temp = st.nextToken();
						StringBuffer sb = new StringBuffer();
						// Adds a two-digit prefix from the 1-based index: i = 0 gives "01 " and i
						// = 9 gives "10 ". A raw token like "[x]A - B[y]" becomes "01 A - B".
						if (i < 9) {
							sb.append("0");
						}
						sb.append(i + 1).append(" ");
						sb.append(trans(temp));
						againstInfoArr[i] = sb.toString();
					}
					initInfoEntity.setAgainstInfo(againstInfoArr);
				}

				// Detail options are read only when there is at least one match; with K = 0 the
				// next token is taken as the timestamp.
				if (againstNum > 0) {
					// 足彩投注达关选项
					String[] detailInfoArr = new String[4];
					for (int i = 0; i < 4; i++) {
						temp = st.nextToken();
						detailInfoArr[i] = temp;
					}
					initInfoEntity.setDetailInfo(detailInfoArr);
				}

				// 最新服务器时间
				temp = st.nextToken();
				initInfoEntity.setServertimeStamp(temp); 
			}
		} catch (Exception e) {
			Utils.println(e.getMessage());
			initInfoEntity = null;
		}

		Utils.println("footballInitInfoEntity:",initInfoEntity == null ? "null" : initInfoEntity.toString());
		return initInfoEntity;
	}

	/**
	 * 
	 * 截取第一个"]"与最后一个"["之间的对阵内容
	 * 
	 * @param str
	 * @return
	 */
	private static String trans(String str) {
		// Returns the text strictly between the first ']' and the last '['. With no ']' it starts
		// at index 0; with no '[' substring throws, and the caller's catch turns that into a null
		// result.
		if (str == null) {return null;}
		int start = str.indexOf("]");
		int end = str.lastIndexOf("[");
		return str.substring(start+1,end);
	}

}
