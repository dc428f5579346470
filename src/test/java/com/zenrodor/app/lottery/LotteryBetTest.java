/*
 * Places bets on each lottery game the way a user would and checks three things for each: the bet
 * count and amount the screen shows, the plan string the backend records, and the user's balance
 * afterwards. Each test follows the same path: it signs a funded user in, opens a game tile from
 * the hub, taps balls and confirms the bet. It then reads the newest recorded bet through plan(),
 * which also checks that the bet was charged 2 per ticket. The shared field name ties the
 * signed-in user to the later balance checks.
 */
package com.zenrodor.app.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.common.ActivityCreatePlan;
import com.zenrodor.app.lottery.bet.football.ActivityOptional9;
import com.zenrodor.app.lottery.bet.football.ActivityWinOrLose;
import com.zenrodor.app.lottery.bet.football.FootballDetail;
import com.zenrodor.app.lottery.bet.fucai3d.ActivityFucai3d;
import com.zenrodor.app.lottery.bet.qile.ActivityQile;
import com.zenrodor.app.lottery.bet.shishi.ActivityDaXiaoDanShuang;
import com.zenrodor.app.lottery.bet.shishi.ActivityErXingZuXuan;
import com.zenrodor.app.lottery.bet.shishi.ActivityShishi;
import com.zenrodor.app.lottery.bet.shishi.ActivityXingJiFuXuan;
import com.zenrodor.app.lottery.bet.shishi.ActivityXingJiZhiXuan;
import com.zenrodor.app.lottery.bet.shishi.ShishiBaseActivity;
import com.zenrodor.app.lottery.bet.shishi.model.RealTimeResponseEntity;
import com.zenrodor.app.lottery.bet.shuangse.ActivityShuangse;
import com.zenrodor.app.lottery.bet.ticai._22s5.Activity22s5;
import com.zenrodor.app.lottery.bet.ticai.daletou.ActivityDaletou;
import com.zenrodor.app.lottery.bet.ticai.qixing.ActivityQixing;
import com.zenrodor.app.lottery.bet.ticai.shishi._11s5.Activity11s5;
import com.zenrodor.app.lottery.bet.ticai.sort3.ActivitySort3;
import com.zenrodor.app.lottery.bet.ticai.sort5.ActivitySort5;
import com.zenrodor.app.lottery.record.model.LotRecordResponseEntity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Bets on each game from the hub, as the user places them: the counts each screen shows (the
 * games' count rules), the plan the stand-in receives and checks, and the charge.
 */
public class LotteryBetTest extends LotteryTestBase {

	/**
	 * The user created by hubAs or a test, kept so balance(name) can check the charge after each
	 * bet.
	 */
	private String name;

	/** Signs a user with this balance in and opens the hub. */
	private ActivityLotteryIndex hubAs(double balance) throws Exception {
		// The user is signed in before the hub opens, so the bet screens start out logged in.
		name = user(balance);
		signIn(name);
		return hub();
	}

	/** The newest bet's plan, checking its charge. */
	private static String plan(double charged) {
		LotRecordResponseEntity.LotRecordEntity b = lastBet();
		// The charge is compared as a two-decimal string, so 56 must be recorded as "56.00". The
		// lot number is the failure message, which shows which plan was charged wrongly.
		assertEquals(b.getLotNumber(), String.format("%.2f", charged), b.getMyBuy());
		return b.getLotNumber();
	}

	private static String status(int bets, int money) {
		// Matches the screen's status line exactly, including the two spaces; status(14, 28) gives
		// "注数：14  金额：28".
		return "注数：" + bets + "  金额：" + money;
	}

	@Test
	public void shuangseBetLogsInAndIsCharged() throws Exception {
		// No sign-in here, so the confirm dialog shows the balance as 未登录 and the login happens
		// only after confirming.
		name = user(100);
		ActivityShuangse ssq = tile(hub(), R.id.GridView, 0, ActivityShuangse.class);
		pick(ssq, R.id.ssq_ballspanel_red, 1, 5, 9, 14, 22, 27, 33);
		pick(ssq, R.id.ssq_ballspanel_blue, 2, 16);
		// Seven reds and two blues give C(7,6)·C(2,1) = 7·2 = 14 tickets at 2 each, so 28.
		assertEquals(status(14, 28), text(ssq, R.id.shuangse_status));
		range(ssq, R.id.ssq_multi, 2);
		// A multiple of 2 doubles both fields to 28 tickets and 56. The recorded plan keeps the
		// base count of 14, while the charge is 56 and leaves 100 − 56 = 44.
		assertEquals(status(28, 56), text(ssq, R.id.shuangse_status));
		AlertDialog c = confirm(ssq, R.id.shuangse_ok_btn);
		assertTrue(message(c), message(c).contains("注数：28\n金额：56\n账户余额：未登录"));
		click(c, DialogInterface.BUTTON_POSITIVE);
		signInFor(ssq, name);
		assertBetSuccess(message(tip(c)));
		assertEquals(44, balance(name), 0.001);
		assertEquals("01,05,09,14,22,27,33|02,16|14", plan(56));
		assertEquals(status(0, 0), text(ssq, R.id.shuangse_status));
	}

	@Test
	public void fucai3dAndSort3CountEveryPlay() throws Exception {
		ActivityLotteryIndex hub = hubAs(1000);
		ActivityFucai3d d = tile(hub, R.id.GridView, 1, ActivityFucai3d.class);
		pick(d, R.id.fucai3d_zhixuan_biaozhun_ballspanel_baiwei, 1, 2);
		pick(d, R.id.fucai3d_zhixuan_biaozhun_ballspanel_shiwei, 3, 4, 5);
		pick(d, R.id.fucai3d_zhixuan_biaozhun_ballspanel_gewei, 6);
		// One, three and one digit across the three places give 2·3·1 = 6 tickets.
		assertEquals(status(6, 12), text(d, R.id.fucai3d_zhixuan_biaozhun_status));
		assertBetSuccess(bet(d, R.id.fucai3d_zhixuan_biaozhun_ok_btn));
		// The plan ends in the ticket count. The asserted strings put 1, 2 or 3 in the second
		// field for 直选, 组三 and 组六, and 1 or 2 in the third for the ball and 和值 panels.
		assertEquals("12,345,6|1|1|6", plan(12));
		// 直选和值: sums 0, 13 and 27 cover 1 + 75 + 1 numbers
		click(d, R.id.fucai3d_zhixuan_hezhi_rb);
		pick(d, R.id.fucai3d_zhixuan_hezhi_ballspanel, 0, 13, 27);
		assertEquals(status(77, 154), text(d, R.id.fucai3d_zhixuan_hezhi_status));
		assertBetSuccess(bet(d, R.id.fucai3d_zhixuan_hezhi_ok_btn));
		assertEquals("0,13,27|1|2|77", plan(154));
		// 组三包号: C(3,2)·2
		click(d, R.id.fucai3d_zusan_imagebutton1);
		pick(d, R.id.fucai3d_zusan_baohao_ballspanel, 1, 2, 3);
		assertBetSuccess(bet(d, R.id.fucai3d_zusan_baohao_ok_btn));
		assertEquals("1,2,3|2|1|6", plan(12));
		// 组三和值: 1 + 3 + 5
		click(d, R.id.fucai3d_zusan_hezhi_rb);
		pick(d, R.id.fucai3d_zusan_hezhi_ballspanel, 1, 4, 13);
		assertBetSuccess(bet(d, R.id.fucai3d_zusan_hezhi_ok_btn));
		assertEquals("1,4,13|2|2|9", plan(18));
		// 组六包号: C(4,3), then two random tickets
		click(d, R.id.fucai3d_zuliu_imagebutton2);
		pick(d, R.id.fucai3d_zuliu_baohao_ballspanel, 1, 2, 3, 4);
		assertBetSuccess(bet(d, R.id.fucai3d_zuliu_baohao_ok_btn));
		assertEquals("1,2,3,4|3|1|4", plan(8));
		range(d, R.id.fucai3d_zuliu_baohao_random, 2);
		assertBetSuccess(bet(d, R.id.fucai3d_zuliu_baohao_ok_btn));
		// Two random 组六 tickets of one combination each cost 2·2 = 4.
		assertTrue(plan(4).matches("(\\d,\\d,\\d\\|3\\|1\\|1;?){2}"));
		// 组六和值: 1 + 7 + 1
		click(d, R.id.fucai3d_zuliu_hezhi_rb);
		pick(d, R.id.fucai3d_zuliu_hezhi_ballspanel, 3, 9, 24);
		assertBetSuccess(bet(d, R.id.fucai3d_zuliu_hezhi_ok_btn));
		assertEquals("3,9,24|3|2|9", plan(18));
		// This is the sum of the seven charges above: 1000 − 226 = 774.
		assertEquals(1000 - 12 - 154 - 12 - 18 - 8 - 4 - 18, balance(name), 0.001);
		// 排列三 uses the same screens; its 组六和值 发起合买 box starts a plan
		ActivitySort3 s3 = tile(hub, R.id.GridView, 5, ActivitySort3.class);
		click(s3, R.id.fucai3d_zuliu_imagebutton);
		click(s3, R.id.fucai3d_zuliu_hezhi_rb);
		pick(s3, R.id.fucai3d_zuliu_hezhi_ballspanel, 10);
		// With the 发起合买 box ticked, OK starts ActivityCreatePlan with the plan and amount instead
		// of charging. Sum 10 has 8 组六 numbers, so the amount is 16.
		click(s3, R.id.fucai3d_zuliu_hezhi_createplan);
		click(s3, R.id.fucai3d_zuliu_hezhi_ok_btn);
		Intent started = next(s3, ActivityCreatePlan.class).getIntent();
		assertEquals("10|3|2|8", started.getStringExtra("plan"));
		assertEquals("16", started.getStringExtra("lotmoneyamount"));
	}

	@Test
	public void fucai3dHezhiChecksItsBallsAfterRandom() throws Exception {
		ActivityFucai3d d = tile(hubAs(100), R.id.GridView, 1, ActivityFucai3d.class);
		// A random 直选 ticket fills the other panel. Switching to 和值 and confirming must still see
		// that no 和值 was picked.
		range(d, R.id.fucai3d_zhixuan_biaozhun_random, 1);
		click(d, R.id.fucai3d_zhixuan_hezhi_rb);
		click(d, R.id.fucai3d_zhixuan_hezhi_ok_btn);
		assertEquals("请至少选择1个和值", message(tip(null)));
	}

	@Test
	public void qileSendsThePickedBalls() throws Exception {
		ActivityQile q = tile(hubAs(100), R.id.GridView, 2, ActivityQile.class);
		// Eight balls with seven per ticket give C(8,7) = 8 tickets. The plan lists them sorted
		// and two-digit, so 30 and 29 come out as 29,30.
		pick(q, R.id.qile_ballspanel, 1, 2, 3, 4, 5, 6, 30, 29);
		assertEquals(status(8, 16), text(q, R.id.qile_zhixuan_status));
		assertBetSuccess(bet(q, R.id.qile_zhixuan_ok_btn));
		assertEquals("01,02,03,04,05,06,29,30|8", plan(16));
		range(q, R.id.qile_rand, 3);
		assertBetSuccess(bet(q, R.id.qile_zhixuan_ok_btn));
		// Each of the three random tickets has seven two-digit balls and a count of 1, costing 3·2
		// = 6.
		assertTrue(plan(6).matches("((\\d\\d,){6}\\d\\d\\|1;?){3}"));
		// 胆拖: C(tuo, 7 - dan); a ball picked in both panels stays in the one just tapped
		click(q, R.id.qile_dantuo_imagebutton);
		pick(q, R.id.qile_ballspanel_dan, 1, 2);
		pick(q, R.id.qile_ballspanel_tuo, 3, 4, 5, 6, 7, 8);
		// Two 胆 and six 拖 give C(6,5) = 6.
		assertEquals(status(6, 12), text(q, R.id.qile_dantuo_status));
		pick(q, R.id.qile_ballspanel_tuo, 2);
		// Tapping 2 in 拖 moves it out of 胆, leaving one 胆 and seven 拖, so C(7,6) = 7. The plan
		// shows the 胆 before the & sign.
		assertEquals(status(7, 14), text(q, R.id.qile_dantuo_status));
		assertBetSuccess(bet(q, R.id.qile_dantuo_ok_btn));
		assertEquals("01&02,03,04,05,06,07,08|7", plan(14));
	}

	@Test
	public void shishiPlaysCountAndTheTermCountsDown() throws Exception {
		ActivityShishi list = tile(hubAs(100), R.id.GridView, 3, ActivityShishi.class);
		ListView plays = (ListView) list.findViewById(R.id.shishihomepage);
		plays.performItemClick(null, 0, 0);
		ActivityDaXiaoDanShuang dx = next(list, ActivityDaXiaoDanShuang.class);
		// the title shows the term's deadline in Beijing time; the countdown runs to it
		final RealTimeResponseEntity.RealTimeEntity term = ((RealTimeResponseEntity) dx.getIntent()
				.getSerializableExtra("realTimeResponseEntity")).getRealTimeEntityList().get(0);
		SimpleDateFormat f = new SimpleDateFormat("M月d日HH:mm");
		// The deadline is epoch seconds, so it is multiplied by 1000 and formatted in GMT+8 before
		// the title is compared.
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		assertTrue(text(dx, R.id.shishi_daxiaodanshuang_title),
				text(dx, R.id.shishi_daxiaodanshuang_title).endsWith(term.getTermNumber() + "  截止时间：" + f.format(new Date(term.getEndTime() * 1000))));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// This waits until the countdown has rendered a time with zero hours and at most
				// 10 minutes.
				return text(dx, R.id.shishi_daxiaodanshuang_time).matches("剩余时间：00:(0\\d|10):\\d\\d");
			}
		});
		click(dx, R.id.shishi_daxiaodanshuang_shiwei_large);
		click(dx, R.id.shishi_daxiaodanshuang_gewei_single);
		range(dx, R.id.bet_shishi_daxiaodangshuang_additional, 2);
		// One ticket over two terms from 追号 gives 2 tickets and 4. The plan records the single
		// ticket, and the record's status names the two terms.
		assertEquals(status(2, 4), text(dx, R.id.bet_shishi_daxiaodangshuang_status));
		assertBetSuccess(bet(dx, R.id.bet_shishi_daxiaodangshuang_ok_btn));
		assertEquals("2,5|1|1|1", plan(4));
		assertEquals("追号2期", lastBet().getBuyStatus());
		// A successful bet clears the selection, so the status returns to zero.
		assertEquals(status(0, 0), text(dx, R.id.bet_shishi_daxiaodangshuang_status));
		// 星级直选: positions from 个位 on; four stars are refused
		plays.performItemClick(null, 1, 0);
		ActivityXingJiZhiXuan zx = next(list, ActivityXingJiZhiXuan.class);
		pick(zx, R.id.bet_shishi_xingjizhixuan_shiwei_ballspanel, 1, 2);
		pick(zx, R.id.bet_shishi_xingjizhixuan_gewei_ballspanel, 3);
		// 十位 {1,2} and 个位 {3} make a 二星 bet of 2·1 = 2 tickets.
		assertEquals(status(2, 4), text(zx, R.id.bet_shishi_xingjizhixuan_status));
		pick(zx, R.id.bet_shishi_xingjizhixuan_qianwei_ballspanel, 4);
		pick(zx, R.id.bet_shishi_xingjizhixuan_baiwei_ballspanel, 5);
		// With 千位 and 百位 added but no 万位, four places are filled. The count drops to zero and
		// confirming is refused.
		assertEquals(status(0, 0), text(zx, R.id.bet_shishi_xingjizhixuan_status));
		click(zx, R.id.bet_shishi_xingjizhixuan_ok_btn);
		assertEquals("不支持四星投注，请选择二星、三星或五星", message(tip(null)));
		// A second tap on 4 unpicks 千位, leaving 百位, 十位 and 个位 as a 三星 bet of 1·2·1 = 2.
		pick(zx, R.id.bet_shishi_xingjizhixuan_qianwei_ballspanel, 4);
		assertBetSuccess(bet(zx, R.id.bet_shishi_xingjizhixuan_ok_btn));
		assertEquals("5,12,3|5|1|2", plan(4));
		// 二星组选: 复式 C(n,2), 和值 1 + 5 + 1
		plays.performItemClick(null, 2, 0);
		ActivityErXingZuXuan zu = next(list, ActivityErXingZuXuan.class);
		pick(zu, R.id.shishi_erxingzuxuan_fushi_ballspanel, 1, 2, 3);
		assertBetSuccess(bet(zu, R.id.shishi_erxingzuxuan_fushi_ok_btn));
		// Three balls give C(3,2) = 3 pairs, charged 6.
		assertEquals("1,2,3|4|1|3", plan(6));
		pick(zu, R.id.shishi_erxingzuxuan_fushi_ballspanel, 7, 8);
		assertBetSuccess(bet(zu, R.id.shishi_erxingzuxuan_fushi_ok_btn));
		// The panel was cleared by the bet, so only 7 and 8 remain: one pair, charged 2.
		assertEquals("7,8|4|3|1", plan(2));
		click(zu, R.id.shishi_erxingzuxuan_hezhi);
		pick(zu, R.id.shishi_erxingzuxuan_hezhi_ballspanel, 0, 9, 18);
		assertBetSuccess(bet(zu, R.id.shishi_erxingzuxuan_hezhi_ok_btn));
		// Sums 0, 9 and 18 cover 1 + 5 + 1 = 7 pairs, charged 14.
		assertEquals("0,9,18|4|2|7", plan(14));
		// 星级复选: the product times the level (三星 3)
		plays.performItemClick(null, 3, 0);
		ActivityXingJiFuXuan fx = next(list, ActivityXingJiFuXuan.class);
		pick(fx, R.id.bet_shishi_xingjifuxuan_baiwei_ballspanel, 1);
		pick(fx, R.id.bet_shishi_xingjifuxuan_shiwei_ballspanel, 2, 3);
		pick(fx, R.id.bet_shishi_xingjifuxuan_gewei_ballspanel, 4);
		// The product is 1·2·1 = 2, and three stars make 2·3 = 6 tickets, charged 12.
		assertEquals(status(6, 12), text(fx, R.id.bet_shishi_xingjifuxuan_status));
		assertBetSuccess(bet(fx, R.id.bet_shishi_xingjifuxuan_ok_btn));
		assertEquals("1,23,4|5|2|6", plan(12));
		// a term that ends now: at 0 the screen fetches the open term
		RealTimeResponseEntity ending = new RealTimeResponseEntity();
		ending.setServerTime(System.currentTimeMillis() / 1000);
		ending.setTermCount(1);
		RealTimeResponseEntity.RealTimeEntity old = ending.new RealTimeEntity();
		old.setTermNumber("OLD");
		// The term ends one second after the server time, so the countdown reaches zero almost at
		// once.
		old.setEndTime(ending.getServerTime() + 1);
		ending.setRealTimeEntityList(java.util.Collections.singletonList(old));
		final ActivityDaXiaoDanShuang again = Robolectric.buildActivity(ActivityDaXiaoDanShuang.class,
				new Intent().putExtra("realTimeResponseEntity", ending)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The title now carries a term number of eight digits, a dash and three digits,
				// which the made-up "OLD" term can't match.
				return text(again, R.id.shishi_daxiaodanshuang_title).matches("期号：\\d{8}-\\d{3} .*");
			}
		});
		// a bet after the refresh is for the open term, not the one that ended
		click(again, R.id.shishi_daxiaodanshuang_shiwei_large);
		click(again, R.id.shishi_daxiaodanshuang_gewei_single);
		String c = message(confirm(again, R.id.bet_shishi_daxiaodangshuang_ok_btn));
		assertTrue(c, c.matches("期号：\\d{8}-\\d{3}\n(?s).*"));
	}

	@Test
	public void daletouChargesAdditionOnlyWhileTicked() throws Exception {
		ActivityDaletou d = tile(hubAs(200), R.id.GridView, 4, ActivityDaletou.class);
		pick(d, R.id.sportslottery_daletou_zhixuan_frontzone_ballspanel, 1, 2, 3, 4, 5, 35);
		pick(d, R.id.sportslottery_daletou_zhixuan_backzone_ballspanel, 1, 2, 12);
		// Six front balls and three back balls give C(6,5)·C(3,2) = 6·3 = 18 tickets.
		assertEquals(status(18, 36), text(d, R.id.sportslottery_daletou_zhixuan_status));
		click(d, R.id.sportslottery_daletou_zhixuan_additional_cb);
		// Ticking 追加 raises the price to 3 a ticket: 18·3 = 54.
		assertEquals(status(18, 54), text(d, R.id.sportslottery_daletou_zhixuan_status));
		assertBetSuccess(bet(d, R.id.sportslottery_daletou_zhixuan_ok_btn));
		assertEquals("01,02,03,04,05,35|01,02,12|1|1|18", plan(54));
		// the rebuilt screen starts without 追加, and so does 12选2
		pick(d, R.id.sportslottery_daletou_zhixuan_frontzone_ballspanel, 1, 2, 3, 4, 5);
		pick(d, R.id.sportslottery_daletou_zhixuan_backzone_ballspanel, 1, 2);
		// Five front and two back balls make one ticket at 2, so 追加 was not carried past the bet.
		assertEquals(status(1, 2), text(d, R.id.sportslottery_daletou_zhixuan_status));
		assertBetSuccess(bet(d, R.id.sportslottery_daletou_zhixuan_ok_btn));
		assertEquals(200 - 54 - 2, balance(name), 0.001);
		click(d, R.id.sportslottery_daletou_zhixuan_additional_cb);
		click(d, R.id.sportslottery_daletou_12s2_imagebutton);
		pick(d, R.id.sportslottery_daletou_12s2_ballspanel, 1, 2, 3);
		// 追加 was ticked just before switching to 12选2, yet three balls give C(3,2) = 3 tickets at
		// 2, so 6.
		assertEquals(status(3, 6), text(d, R.id.sportslottery_daletou_12s2_status));
		assertBetSuccess(bet(d, R.id.sportslottery_daletou_12s2_ok_btn));
		assertEquals("01,02,03|1|2|3", plan(6));
		assertEquals(200 - 54 - 2 - 6, balance(name), 0.001);
	}

	@Test
	public void sort5QixingAnd22s5() throws Exception {
		ActivityLotteryIndex hub = hubAs(100);
		ActivitySort5 s5 = tile(hub, R.id.GridView, 6, ActivitySort5.class);
		pick(s5, R.id.sportslottery_sort5_wanwei_ballspanel, 1);
		pick(s5, R.id.sportslottery_sort5_qianwei_ballspanel, 2, 3);
		pick(s5, R.id.sportslottery_sort5_baiwei_ballspanel, 4);
		pick(s5, R.id.sportslottery_sort5_shiwei_ballspanel, 5);
		pick(s5, R.id.sportslottery_sort5_gewei_ballspanel, 6, 7);
		// The digits per place give 1·2·1·1·2 = 4 tickets. The plan joins each place's digits, as
		// "23" and "67".
		assertEquals(status(4, 8), text(s5, R.id.sportslottery_sort5_status));
		assertBetSuccess(bet(s5, R.id.sportslottery_sort5_ok_btn));
		assertEquals("1,23,4,5,67|4", plan(8));
		range(s5, R.id.sportslottery_sort5_random, 2);
		assertBetSuccess(bet(s5, R.id.sportslottery_sort5_ok_btn));
		assertTrue(plan(4).matches("((\\d,){4}\\d\\|1;?){2}"));
		ActivityQixing qx = tile(hub, R.id.GridView, 8, ActivityQixing.class);
		int[] panels = { R.id.sportslottery_qixing_baiwanwei_ballspanel, R.id.sportslottery_qixing_shiwanwei_ballspanel,
				R.id.sportslottery_qixing_wanwei_ballspanel, R.id.sportslottery_qixing_qianwei_ballspanel,
				R.id.sportslottery_qixing_baiwei_ballspanel, R.id.sportslottery_qixing_shiwei_ballspanel,
				R.id.sportslottery_qixing_gewei_ballspanel };
		for (int i = 0; i < 7; i++) {
			pick(qx, panels[i], i + 1);
		}
		// A second 个位 digit makes 2 tickets. Digits 0 and 7 join as "07" in the plan.
		pick(qx, R.id.sportslottery_qixing_gewei_ballspanel, 0);
		assertEquals(status(2, 4), text(qx, R.id.sportslottery_qixing_status));
		assertBetSuccess(bet(qx, R.id.sportslottery_qixing_ok_btn));
		assertEquals("1,2,3,4,5,6,07|2", plan(4));
		Activity22s5 c = tile(hub, R.id.GridView, 7, Activity22s5.class);
		pick(c, R.id.sportslottery_22s5_ballspanel, 1, 2, 3, 4, 5, 22);
		// Six balls with five per ticket give C(6,5) = 6.
		assertEquals(status(6, 12), text(c, R.id.sportslottery_22s5_status));
		assertBetSuccess(bet(c, R.id.sportslottery_22s5_ok_btn));
		assertEquals("01,02,03,04,05,22|6", plan(12));
	}

	@Test
	public void c115OptionalAndTopThree() throws Exception {
		Activity11s5 c = tile(hubAs(100), R.id.GridView, 9, Activity11s5.class);
		// 任选k: C(n,k) with k ≤ n ≤ the play's cap
		Spinner plays = (Spinner) c.findViewById(R.id.sportslottery_shishi_11s5_optional_playlist);
		// For 任选k, picking one ball past the cap shows the limit tip, and the count is C(cap, k).
		// For example, k = 4 with cap 7 gives C(7,4) = 35, and k = 5 with cap 10 gives 252.
		int[] caps = { 6, 3, 4, 7, 10, 8, 9, 8 }, counts = { 6, 3, 4, 35, 252, 28, 36, 1 };
		AlertDialog full = null;
		for (int k = 1; k <= 8; k++) {
			plays.setSelection(k - 1);
			idle();
			// The loop picks cap + 1 balls, so the last tap is the one refused.
			for (int b = 1; b <= caps[k - 1] + 1; b++) {
				pick(c, R.id.sportslottery_shishi_11s5_optional_ballspanel, b);
			}
			full = tip(full);
			assertEquals("选中的球个数不能超过" + caps[k - 1] + "个.", message(full));
			click(full, DialogInterface.BUTTON_POSITIVE);
			assertEquals(status(counts[k - 1], 2 * counts[k - 1]), text(c, R.id.sportslottery_shishi_11s5_optional_status));
		}
		assertBetSuccess(bet(c, R.id.sportslottery_shishi_11s5_optional_ok_btn));
		// The last play is 任选8 with eight balls: one ticket, charged 2.
		assertEquals("01,02,03,04,05,06,07,08|1|8|1", plan(2));
		// 前三直选: one ball a place, all different; a second tap moves the place's ball
		click(c, R.id.sportslottery_shishi_11s5_top3_zhi0);
		pick(c, R.id.sportslottery_shishi_11s5_top3_zhi_ballspanel_baiwei, 3);
		pick(c, R.id.sportslottery_shishi_11s5_top3_zhi_ballspanel_shiwei, 3);
		assertEquals("百位、十位、个位数值不能相同.", message(tip(null)));
		pick(c, R.id.sportslottery_shishi_11s5_top3_zhi_ballspanel_shiwei, 5);
		// Tapping 11 after 7 moves the 个位 ball to 11, so one ticket remains.
		pick(c, R.id.sportslottery_shishi_11s5_top3_zhi_ballspanel_gewei, 7, 11);
		assertEquals(status(1, 2), text(c, R.id.sportslottery_shishi_11s5_top3_zhi_status));
		assertBetSuccess(bet(c, R.id.sportslottery_shishi_11s5_top3_zhi_ok_btn));
		assertEquals("03,05,11|3|1|1", plan(2));
		click(c, R.id.sportslottery_shishi_11s5_top3_group1);
		pick(c, R.id.sportslottery_shishi_11s5_top3_group_ballspanel, 1, 2, 3, 11);
		assertBetSuccess(bet(c, R.id.sportslottery_shishi_11s5_top3_group_ok_btn));
		// Four balls give C(4,3) = 3-ball groups: 4 tickets, charged 8.
		assertEquals("01,02,03,11|3|2|4", plan(8));
		// a random ticket confirmed before any term has arrived still draws its numbers
		Activity11s5 early = Robolectric.buildActivity(Activity11s5.class, c.getIntent()).setup().get();
		Field terms = ShishiBaseActivity.class.getDeclaredField("realTimeEntityList");
		terms.setAccessible(true);
		// Clearing the base class's term list through reflection puts the screen in the state
		// before any term has arrived.
		terms.set(early, null);
		early.findViewById(R.id.sportslottery_shishi_11s5_optional_rand).findViewById(R.id.checkbox).performClick();
		early.findViewById(R.id.sportslottery_shishi_11s5_optional_ok_btn).performClick();
		String confirmed = message((AlertDialog) ShadowDialog.getLatestDialog());
		// The confirm dialog must list a drawn number under 机选号码 even with no term loaded.
		assertTrue(confirmed, confirmed.matches("机选号码：\n\\d+\n"));
	}

	@Test
	public void footballWinOrLoseAndOptional9() throws Exception {
		ActivityLotteryIndex hub = hubAs(100);
		ActivityWinOrLose w = tile(hub, R.id.GridView, 10, ActivityWinOrLose.class);
		int[] rows = new int[14];
		for (int i = 0; i < 14; i++) {
			rows[i] = R.id.class.getField(String.format("football_winorlose_team%02d", i + 1)).getInt(null);
			// Row 1 takes result 0 and every other row result 1.
			w.findViewById(rows[i]).findViewById(i == 0 ? R.id.football0 : R.id.football1).performClick();
		}
		w.findViewById(rows[0]).findViewById(R.id.football3).performClick();
		// Adding result 3 to row 1 gives two choices there: 2·1¹³ = 2 tickets. The plan joins row
		// 1's results as "30".
		assertEquals(status(2, 4), text(w, R.id.winorlose_status));
		assertBetSuccess(bet(w, R.id.winorlose_ok_btn));
		assertEquals("30,1,1,1,1,1,1,1,1,1,1,1,1,1|2", plan(4));
		// the analysis of a match
		w.findViewById(rows[0]).findViewById(R.id.analysis).performClick();
		FootballDetail detail = next(w, FootballDetail.class);
		assertEquals("01 曼联 vs 切尔西", text(detail, R.id.football_detail_title));
		// The home record's wins, draws and losses must add up to ten matches.
		assertEquals(10, Integer.parseInt(text(detail, R.id.master_record_win)) + Integer.parseInt(text(detail, R.id.master_record_draw))
				+ Integer.parseInt(text(detail, R.id.master_record_lose)));
		// 任九: exactly nine; a tenth pick clears that row
		ActivityOptional9 o = tile(hub, R.id.GridView, 11, ActivityOptional9.class);
		for (int i = 1; i <= 10; i++) {
			o.findViewById(R.id.class.getField(String.format("football_optional9_team%02d", i)).getInt(null))
					.findViewById(R.id.football3).performClick();
		}
		// Only nine rows can hold a pick, so the tenth tap leaves that row empty. The remaining
		// rows show as # in the plan, for one ticket.
		assertEquals(status(1, 2), text(o, R.id.optional9_status));
		assertBetSuccess(bet(o, R.id.optional9_ok_btn));
		assertEquals("3,3,3,3,3,3,3,3,3,#,#,#,#,#|1", plan(2));
	}
}
