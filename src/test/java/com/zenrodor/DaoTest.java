/*
 * Checks how each reply reader turns a separator-joined text reply into its entity. Every reply is
 * built by the reply helper with the separator UtilsLottery reports, fed through a static parse
 * method, and its fields are read back. Each test first gives a success reply, whose inputs fix
 * the positions of counts, repeated records and trailing page fields. It then gives failure or
 * short replies: some readers answer these with null, others with an entity whose lists stay null.
 * Success status is "0" for some readers and "00" for others.
 */
package com.zenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenrodor.app.communitygame.bet.jishi.DAO.GameResponseDAO;
import com.zenrodor.app.communitygame.bet.jishi.model.FruitResponseEntity;
import com.zenrodor.app.communitygame.bet.jishi.model.GuaguaResponseEntity;
import com.zenrodor.app.communitygame.bet.jishi.model.LotteryResponseEntity;
import com.zenrodor.app.communitygame.bet.jishi.model.MenguoResponseEntity;
import com.zenrodor.app.lottery.bet.shishi.DAO.RealTimeResponseDAO;
import com.zenrodor.app.lottery.bet.shishi.model.RealTimeResponseEntity;
import com.zenrodor.app.lottery.common.DAO.InitInfoResponseDAO;
import com.zenrodor.app.lottery.common.model.FootballInitInfoEntity;
import com.zenrodor.app.lottery.common.model.InitInfoEntity;
import com.zenrodor.app.lottery.common.model.PlanEntity;
import com.zenrodor.app.lottery.groupbet.DAO.PlanResponseDAO;
import com.zenrodor.app.lottery.groupbet.model.PlanResponseEntity;
import com.zenrodor.app.lottery.record.DAO.LotRecordResponseDao;
import com.zenrodor.app.lottery.record.model.LotRecordResponseEntity;
import com.zenrodor.app.lottery.service.DAO.ServiceResponseDAO;
import com.zenrodor.app.lottery.service.model.PrizeResponseEntity;
import com.zenrodor.model.xmlparse.AccountDetailEntity;
import com.zenrodor.model.xmlparse.RechargeResultResponseEntity;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.util.UtilsLottery;
import com.zenrodor.xmlparse.AndroidXmlParser;
import com.zenrodor.xmlparse.RechargeResultDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The text-reply readers of the lottery, pay and game servers: fields joined by RESP_SEPRATOR,
 * first field the status.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	/** A text reply: the fields joined by the app's separator. */
	private static String reply(String... fields) {
		// The separator goes before every field except while the builder is still empty, so
		// reply("0", "1") gives "0^1". An empty first field also swallows the next separator, so
		// reply("", "a") gives "a".
		StringBuilder sb = new StringBuilder();
		for (String f : fields) {
			sb.append(sb.length() == 0 ? "" : UtilsLottery.getResponseSeprator()).append(f);
		}
		return sb.toString();
	}

	@Test
	public void separatorIsTheSettingOfBothUtils() {
		// Both utility classes report "^", so a reply built here reads the same whichever of the
		// two a reader splits on.
		assertEquals("^", UtilsLottery.getResponseSeprator());
		assertEquals("^", UtilsEdsh.getResponseSeprator());
	}

	@Test
	public void lotteryInitReplies() {
		// Layout: status "0", a notice count of 2 and two notices, then a term count of 2 with
		// three fields a term (lottery type, term number, end date), then the server timestamp as
		// the last field.
		InitInfoEntity init = InitInfoResponseDAO.parseResponse(reply("0", "2", "公告一", "公告二", "2",
				"00", "2012001", "2012-01-01 20:00", "01", "2012002", "2012-01-02 20:00", "1325419200000"));
		assertEquals("0", init.getRtncode());
		assertEquals(2, init.getPublicInfoNumber());
		assertEquals("公告二", init.getPublicInfo()[1]);
		assertEquals(2, init.getLotInitInfoNumber());
		// Index 1 is the second term triple: "01", "2012002", "2012-01-02 20:00".
		InitInfoEntity.LotInitInfoEntity term = init.getLotInitInfoList().get(1);
		assertEquals("01", term.getLotType());
		assertEquals("2012002", term.getTermNumber());
		assertEquals("2012-01-02 20:00", term.getEndDate());
		assertEquals("1325419200000", init.getServertimeStamp());
		// A non-zero status alone still yields an entity holding the code, with the term list left
		// null.
		InitInfoEntity failed = InitInfoResponseDAO.parseResponse(reply("01"));
		assertEquals("01", failed.getRtncode());
		assertNull(failed.getLotInitInfoList());
		// A null reply gives an entity whose code is null, not a null entity.
		assertNull(InitInfoResponseDAO.parseResponse(null).getRtncode());

		// After the status come two fields that are not read back, two terms of three fields, a
		// match count of 2, the two matches, four detail fields and the timestamp.
		FootballInitInfoEntity fb = InitInfoResponseDAO.parseFootballResponse(reply("0", "0", "1",
				"80", "12001", "end1", "81", "12001", "end2", "2", "[1]甲 vs 乙[3]", "[2]丙 vs 丁[1]",
				"o1", "o2", "o3", "o4", "1325419200000"));
		assertEquals(2, fb.getLotInitInfoList().size());
		assertEquals("81", fb.getLotInitInfoList().get(1).getLotType());
		assertEquals(2, fb.getAgainstTotal());
		// Each match has its leading bracketed number padded to two digits and its trailing
		// bracketed part dropped, so "[1]甲 vs 乙[3]" becomes "01 甲 vs 乙".
		assertEquals("01 甲 vs 乙", fb.getAgainstInfo()[0]);
		assertEquals("02 丙 vs 丁", fb.getAgainstInfo()[1]);
		assertEquals("o4", fb.getDetailInfo()[3]);
		assertEquals("1325419200000", fb.getServertimeStamp());
	}

	@Test
	public void planReply() {
		// (the page fields at the end are not checked here)
		PlanResponseEntity r = PlanResponseDAO.parseResponse(reply("0", "1",
				"p1", "王五", "00", "100", "30", "2", "40%", "5", "01 02 03 04 05 06|07", "1", "1"));
		// The reply is status "0", plan count "1", the plan's nine fields in the order the getters
		// below read them, and two page fields.
		assertEquals("0", r.getRtncode());
		assertEquals("1", r.getPlanNumber());
		PlanEntity p = r.getPlanEntityList().get(0);
		assertEquals("p1", p.getPlanId());
		assertEquals("王五", p.getHolder());
		assertEquals("00", p.getLotType());
		assertEquals("100", p.getTotalAmount());
		assertEquals("30", p.getRemainNumber());
		assertEquals("2", p.getEachAmount());
		assertEquals("40%", p.getProgress());
		assertEquals("5", p.getCommission());
		assertEquals("01 02 03 04 05 06|07", p.getPlanContent());
		// Status "02" stops the read after the code, leaving the plan list null.
		PlanResponseEntity none = PlanResponseDAO.parseResponse(reply("02"));
		assertEquals("02", none.getRtncode());
		assertNull(none.getPlanEntityList());
	}

	@Test
	public void betRecordReplies() {
		// search type 01: plain bets, 9 fields a record
		LotRecordResponseEntity own = LotRecordResponseDao.parseResponse(reply("00", "01", "20", "5", "1",
				"2012-01-01", "王五", "00", "2012001", "10", "5", "1", "L1", "01 02 03 04 05 06|07", "1", "0"));
		// The reply is status, search type, bet total "20", bonus total "5", record count "1",
		// then the record's nine fields (date, holder, lottery type, term, own buy, own bonus,
		// status, id, numbers), then page id and end flag.
		assertEquals("00", own.getRtnCode());
		assertEquals("20", own.getLotAmount());
		assertEquals("5", own.getBonusAmount());
		LotRecordResponseEntity.LotRecordEntity r = own.getLotRecordEntityList().get(0);
		assertEquals("2012001", r.getLotTerm());
		assertEquals("10", r.getMyBuy());
		assertEquals("5", r.getMyBonus());
		assertEquals("1", r.getBuyStatus());
		assertEquals("L1", r.getLotId());
		assertEquals("01 02 03 04 05 06|07", r.getLotNumber());
		assertEquals("1", own.getPageId());
		assertEquals("0", own.getIsEndPage());
		// other search types: group bets, with the plan amount, progress and whole bonus
		LotRecordResponseEntity group = LotRecordResponseDao.parseResponse(reply("00", "02", "20", "5", "1",
				"2012-01-01", "王五", "00", "2012001", "100", "50%", "10", "8", "5", "1", "L2", "01", "2", "1"));
		// This record has twelve fields: the plan amount "100" and progress "50%" follow the term,
		// the whole bonus is "8", and it ends with id "L2" and numbers "01" before page id "2".
		r = group.getLotRecordEntityList().get(0);
		assertEquals("100", r.getPlanAllAmount());
		assertEquals("50%", r.getPlanProgress());
		assertEquals("8", r.getAllBonus());
		assertEquals("L2", r.getLotId());
		assertEquals("2", group.getPageId());
		// code 02: totals only, no records
		LotRecordResponseEntity empty = LotRecordResponseDao.parseResponse(reply("02", "01", "0", "0"));
		assertEquals("0", empty.getRecordCount());
		assertNull(empty.getLotRecordEntityList());
		// An unrecognised status such as "20" yields null, not an entity.
		assertNull(LotRecordResponseDao.parseResponse(reply("20")));
		// A success reply cut short before its record is complete also yields null rather than a
		// partial entity.
		assertNull(LotRecordResponseDao.parseResponse(reply("00", "01", "20", "5", "1", "short")));
	}

	@Test
	public void realTimeReply() {
		// The reply is status, server time, term count, then a term number and end time per term;
		// the last field is not read back. Times are parsed to long.
		RealTimeResponseEntity e = RealTimeResponseDAO.parseResponse(reply("00", "1700000000000", "2",
				"120", "1700000060000", "121", "1700000120000", "1700000000123"));
		assertEquals(1700000000000L, e.getServerTime());
		assertEquals(2, e.getTermCount());
		assertEquals("121", e.getRealTimeEntityList().get(1).getTermNumber());
		assertEquals(1700000120000L, e.getRealTimeEntityList().get(1).getEndTime());
		// Unlike the init reader, this one returns null both for a failure status and for a null
		// reply.
		assertNull(RealTimeResponseDAO.parseResponse(reply("01", "closed")));
		assertNull(RealTimeResponseDAO.parseResponse(null));
	}

	@Test
	public void communityGameReplies() {
		// The second field holds the three fruit indexes, comma-separated, before '#', with the
		// award after it; balance and points follow.
		FruitResponseEntity f = GameResponseDAO.parseFruitResponse(reply("00", "3,1,2#50", "100.5", "20"));
		assertEquals(3, f.getFruit1());
		assertEquals(1, f.getFruit2());
		assertEquals(2, f.getFruit3());
		assertEquals("50", f.getAward());
		assertEquals("100.5", f.getBalance());
		assertEquals("20", f.getPoint());
		assertNull(GameResponseDAO.parseFruitResponse(reply("01", "余额不足")));

		// Cards are split on ';' and each card on '#' into score and bonus; the third field "90"
		// is not read back.
		GuaguaResponseEntity g = GameResponseDAO.parseGuaguaResponse(reply("00", "1#0;2#5;3#0;4#10;5#0", "90", "30"));
		assertEquals(5, g.getGuaguaEntityArray().length);
		assertEquals("2", g.getGuaguaEntityArray()[1].getScore());
		assertEquals("5", g.getGuaguaEntityArray()[1].getBonus());
		assertEquals("10", g.getGuaguaEntityArray()[3].getBonus());
		assertEquals("30", g.getPoint());
		assertNull(GameResponseDAO.parseGuaguaResponse(reply("02")));
		// fewer than five cards: the cards are not set
		assertNull(GameResponseDAO.parseGuaguaResponse(reply("00", "1#0;2#5", "90", "30")).getGuaguaEntityArray());

		// The reply is the name, a winner count of 2, then three fields a winner, the last two
		// being user name and quantity.
		LotteryResponseEntity info = GameResponseDAO.parseLotteryInfoResponse(reply("00", "幸运抽奖", "2",
				"1", "张三", "3", "2", "李四", "1"));
		assertEquals("幸运抽奖", info.getLotteryName());
		assertEquals(2, info.getCount());
		assertEquals("李四", info.getLotteryEntityArray()[1].getUName());
		assertEquals("1", info.getLotteryEntityArray()[1].getQuantity());

		// After the term number, the end and server timestamps and a notice come four flag and
		// quantity pairs, for the 1000, 100, 50 and 10 prizes.
		MenguoResponseEntity m = GameResponseDAO.parseMenguoInfoResponse(reply("00", "12001", "1700000060000",
				"1700000000000", "公告", "1", "3", "0", "0", "2", "10", "1", "50"));
		assertEquals("12001", m.getTermNo());
		assertEquals(1700000060000L, m.getEndtimestamp());
		assertEquals(1700000000000L, m.getServertimestamp());
		assertTrue(m.isLottery1000());
		assertEquals(3, m.getLottery1000Quantity());
		assertFalse(m.isLottery100());
		// The flag for the 50 prize is "2" and still reads as true; only "0" is shown reading as
		// false.
		assertTrue(m.isLottery50());
		assertEquals(50, m.getLottery10Quantity());
	}

	@Test
	public void accountAndRechargeReplies() {
		// The reply is status, five balance fields and points, a line count of 1, then seven
		// fields a line (date, type, income, expense, two more, transaction id), then page fields.
		AccountDetailEntity a = AndroidXmlParser.parseAccountDetailResponse(reply("00", "100.5", "80", "10", "10.5",
				"0", "55", "1", "2012-01-01", "充值", "50", "0", "0", "100.5", "T1", "1", "1"));
		assertEquals("00", a.getRtnCode());
		assertEquals("100.5", a.getAvailable());
		assertEquals("80", a.getDrawable());
		assertEquals("10", a.getLimitedDrawable());
		assertEquals("10.5", a.getUndrawable());
		assertEquals("0", a.getFreezed());
		assertEquals("55", a.getPoints());
		AccountDetailEntity.AccountEntity line = a.getAccountEntityList().get(0);
		assertEquals("充值", line.getType());
		assertEquals("50", line.getIncome());
		assertEquals("0", line.getExpend());
		assertEquals("T1", line.getTransId());
		// A refused reply keeps its code while the balance fields stay null.
		AccountDetailEntity refused = AndroidXmlParser.parseAccountDetailResponse(reply("01"));
		assertEquals("01", refused.getRtnCode());
		assertNull(refused.getAvailable());

		// The reply is status, record count 2, five fields a record ending in the amount, then
		// page fields; the amount is parsed to a double, so "50.5" becomes 50.5.
		RechargeResultResponseEntity r = RechargeResultDAO.parseResponse(reply("00", "2",
				"R1", "2012-01-01", "alipay", "成功", "50.5", "R2", "2012-01-02", "card", "处理中", "30", "1", "1"));
		assertEquals(2, r.getResultCount());
		assertEquals("R2", r.getRechargeResultEntityList().get(1).getId());
		assertEquals("处理中", r.getRechargeResultEntityList().get(1).getNote());
		assertEquals(50.5, r.getRechargeResultEntityList().get(0).getValue(), 0);
		assertNull(RechargeResultDAO.parseResponse(reply("01")));
		// one bad amount drops every record
		assertNull(RechargeResultDAO.parseResponse(reply("00", "1", "R1", "d", "t", "n", "x", "1", "1"))
				.getRechargeResultEntityList());
	}

	@Test
	public void drawResultReply() {
		// The reply is status "0", count "2", a term and draw-number pair per draw stored in maps
		// under "termNumber" and "prizeNumber", then page number and end flag.
		PrizeResponseEntity p = ServiceResponseDAO.parsePrizeResponse(reply("0", "2", "2012001", "01 02 03 04 05 06|07",
				"2012002", "08 09 10 11 12 13|14", "1", "0"));
		assertEquals("2", p.getPrizeNumber());
		assertEquals("2012002", p.getPrizeInfoList().get(1).get("termNumber"));
		assertEquals("08 09 10 11 12 13|14", p.getPrizeInfoList().get(1).get("prizeNumber"));
		assertEquals("1", p.getPageNumber());
		assertEquals("0", p.getIsEndPage());
		// Here the failure status is "1" against a success status of "0"; the entity survives but
		// its draw list stays null.
		assertNull(ServiceResponseDAO.parsePrizeResponse(reply("1")).getPrizeInfoList());
	}
}
