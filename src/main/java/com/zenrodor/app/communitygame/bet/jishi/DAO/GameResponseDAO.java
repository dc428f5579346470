/*
 * Turns the server's delimited text replies for four games into model objects. Each static parser
 * logs the raw reply through Utils.println and splits it with a StringTokenizer on the separator
 * from UtilsLottery. It then discards the first token and fills an entity only when the raw text
 * begins with "00". Fields are read strictly in order, so each nextToken call depends on every
 * earlier one. Any exception is swallowed: the caller gets null when the reply is null, does not
 * begin with "00", or fails before the entity is built, and a partly filled entity when it fails
 * later.
 */
package com.zenrodor.app.communitygame.bet.jishi.DAO;

import com.zenrodor.app.communitygame.bet.jishi.model.FruitResponseEntity;
import com.zenrodor.app.communitygame.bet.jishi.model.GuaguaResponseEntity;
import com.zenrodor.app.communitygame.bet.jishi.model.LotteryResponseEntity;
import com.zenrodor.app.communitygame.bet.jishi.model.MenguoResponseEntity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.StringTokenizer;

public class GameResponseDAO {
	/**
	 * Reads five score#bonus pairs, separated by ';', from the second token, then balance and
	 * point from the third and fourth; for example "5#10;0#0;..." gives entry 0 the score "5" and
	 * the bonus "10".
	 */
	public static GuaguaResponseEntity parseGuaguaResponse(String response){
		Utils.println("response:",response==null?"null":response);
		GuaguaResponseEntity guaguaResponseEntity = null;
		if(response!=null){
			try{
				// StringTokenizer drops empty fields, so two adjacent separators shift every later
				// value one place to the left.
				StringTokenizer st = new StringTokenizer(response,UtilsLottery.getResponseSeprator());
				// skip the response code token
				st.nextToken();
				if(response.startsWith("00")){
					guaguaResponseEntity = new GuaguaResponseEntity();
					String items = st.nextToken();
					GuaguaResponseEntity.GuaguaEntity[] guaguaEntityArray = new GuaguaResponseEntity.GuaguaEntity[5];
					String[] itemArray = items.split(";");
					// Exactly five entries are read. Fewer ';' parts, or a part without '#',
					// throws an index error; the catch then returns the entity with no array,
					// balance or point set.
					for(int i = 0 ; i < 5 ; i++){
						// GuaguaEntity is an inner class, so each element is created through the
						// outer entity instance.
						guaguaEntityArray[i] = guaguaResponseEntity.new GuaguaEntity();
						String[] item = itemArray[i].split("#");
						String score = item[0];
						guaguaEntityArray[i].setScore(score);
						String bonus = item[1];
						guaguaEntityArray[i].setBonus(bonus);
					}
					guaguaResponseEntity.setGuaguaEntityArray(guaguaEntityArray);
					String balance = st.nextToken();
					guaguaResponseEntity.setBalance(balance);
					String point = st.nextToken();
					guaguaResponseEntity.setPoint(point);
				}
			}catch(Exception e){
			}
		}
		Utils.println("guaguaResponseEntity:",guaguaResponseEntity==null?"null":guaguaResponseEntity.toString());
		return guaguaResponseEntity;
	}

	/**
	 * Reads the name, a count, then that many triples of term, uName and quantity; a count of 2
	 * consumes six tokens after the count.
	 */
	public static LotteryResponseEntity parseLotteryInfoResponse(String response){
		Utils.println("response:",response==null?"null":response);
		LotteryResponseEntity lotteryResponseEntity = null;
		if(response!=null){
			try{
				StringTokenizer st = new StringTokenizer(response,UtilsLottery.getResponseSeprator());
				// skip the response code token
				st.nextToken();
				if(response.startsWith("00")){
					lotteryResponseEntity = new LotteryResponseEntity();
					String lotteryName = st.nextToken();
					lotteryResponseEntity.setLotteryName(lotteryName);
					int count = Integer.parseInt(st.nextToken());
					lotteryResponseEntity.setCount(count);
					// A count of zero or below leaves the array null while count keeps the parsed
					// value; a non-numeric count throws before count is set.
					if(count>0){
						LotteryResponseEntity.LotteryEntity[] lotteryEntityArray = new LotteryResponseEntity.LotteryEntity[count];
						for(int i = 0 ; i < count ; i++){
							lotteryEntityArray[i] = lotteryResponseEntity.new LotteryEntity();
							String term = st.nextToken();
							lotteryEntityArray[i].setTerm(term);
							String uName = st.nextToken();
							lotteryEntityArray[i].setUName(uName);
							String quantity = st.nextToken();
							lotteryEntityArray[i].setQuantity(quantity);
						}
						lotteryResponseEntity.setLotteryEntityArray(lotteryEntityArray);
					}
				}
			}catch(Exception e){
			}
		}
		Utils.println("realTimeResponseEntity:",lotteryResponseEntity==null?"null":lotteryResponseEntity.toString());
		return lotteryResponseEntity;
	}
	/**
	 * Reads the term number, the end and server timestamps as longs and a notice, then four
	 * flag/quantity pairs in the order 1000, 100, 50, 10.
	 */
	public static MenguoResponseEntity parseMenguoInfoResponse(String response){
		Utils.println("response:",response==null?"null":response);
		MenguoResponseEntity menguoResponseEntity = null;
		if(response!=null){
			try{
				StringTokenizer st = new StringTokenizer(response,UtilsLottery.getResponseSeprator());
				// skip the response code token
				st.nextToken();
				if(response.startsWith("00")){
					menguoResponseEntity = new MenguoResponseEntity();
					String termNo = st.nextToken();
					menguoResponseEntity.setTermNo(termNo);
					long endtimestamp = Long.parseLong(st.nextToken());
					menguoResponseEntity.setEndtimestamp(endtimestamp);
					long servertimestamp = Long.parseLong(st.nextToken());
					menguoResponseEntity.setServertimestamp(servertimestamp);
					String notice = st.nextToken();
					menguoResponseEntity.setNotice(notice);
					
					int lottery1000 = Integer.parseInt(st.nextToken());
					// Any nonzero flag, such as 2 or -1, becomes true; only 0 gives false.
					menguoResponseEntity.setLottery1000(lottery1000==0?false:true);
					int lottery1000Quantity = Integer.parseInt(st.nextToken());
					menguoResponseEntity.setLottery1000Quantity(lottery1000Quantity);
					
					int lottery100 = Integer.parseInt(st.nextToken());
					menguoResponseEntity.setLottery100(lottery100==0?false:true);
					int lottery100Quantity = Integer.parseInt(st.nextToken());
					menguoResponseEntity.setLottery100Quantity(lottery100Quantity);
					
					int lottery50 = Integer.parseInt(st.nextToken());
					menguoResponseEntity.setLottery50(lottery50==0?false:true);
					int lottery50Quantity = Integer.parseInt(st.nextToken());
					menguoResponseEntity.setLottery50Quantity(lottery50Quantity);
					
					int lottery10 = Integer.parseInt(st.nextToken());
					menguoResponseEntity.setLottery10(lottery10==0?false:true);
					int lottery10Quantity = Integer.parseInt(st.nextToken());
					menguoResponseEntity.setLottery10Quantity(lottery10Quantity);
				}
			}catch(Exception e){
			}
		}
		Utils.println("menguoResponseEntity:",menguoResponseEntity==null?"null":menguoResponseEntity.toString());
		return menguoResponseEntity;
	}
	/**
	 * Expects the second token as "a,b,c#award". For example "3,1,4#x" gives fruits 3, 1 and 4 and
	 * the award "x"; balance and point tokens follow.
	 */
	public static FruitResponseEntity parseFruitResponse(String response){
		Utils.println("response:",response==null?"null":response);
		FruitResponseEntity fruitResponseEntity = null;
		if(response!=null){
			try{
				StringTokenizer st = new StringTokenizer(response,UtilsLottery.getResponseSeprator());
				// skip the response code token
				st.nextToken();
				if(response.startsWith("00")){
					fruitResponseEntity = new FruitResponseEntity();
					String info = st.nextToken();
					String[] infos = info.split("#");
					// Only the first three comma parts are read and extra parts are ignored. Fewer
					// parts throw, leaving every field from that point on unset in the returned
					// entity.
					String[] rets = infos[0].split(",");
					fruitResponseEntity.setFruit1(Integer.parseInt(rets[0]));
					fruitResponseEntity.setFruit2(Integer.parseInt(rets[1]));
					fruitResponseEntity.setFruit3(Integer.parseInt(rets[2]));
					fruitResponseEntity.setAward(infos[1]);
					String balance = st.nextToken();
					fruitResponseEntity.setBalance(balance);
					String point = st.nextToken();
					fruitResponseEntity.setPoint(point);
				}
			}catch(Exception e){
			}
		}
		Utils.println("fruitResponseEntity:",fruitResponseEntity==null?"null":fruitResponseEntity.toString());
		return fruitResponseEntity;
	}
}
