/*
 * Drives the points-based community games from Home's sixth tile through Robolectric. Each test
 * registers a fresh server account with a set point balance, logs in through the app's login
 * screen, plays or bets, and checks both the screen text and the points on the server's Account
 * object. The helpers play the UI: pick and tap return the activity so that next can take the
 * screen it started, ball and multiple build a bet, bet and tip walk the confirm and answer
 * dialogs, and login hands ActivityLogin's result back to the screen that opened it. Private
 * members of the app are reached by reflection so that draws, tile rules and fruit indexes can be
 * checked directly.
 */
package com.zenrodor.app.communitygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenrodor.AppTestBase;
import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.communitygame.award.ActivityAward;
import com.zenrodor.app.communitygame.award.ActivityAwardInfo;
import com.zenrodor.app.communitygame.bet.c115.Activity11s5;
import com.zenrodor.app.communitygame.bet.jishi.ActivityFruit;
import com.zenrodor.app.communitygame.bet.jishi.ActivityGuaguale;
import com.zenrodor.app.communitygame.bet.jishi.ActivityGuagualeHelp;
import com.zenrodor.app.communitygame.bet.jishi.ActivityMenguo;
import com.zenrodor.app.communitygame.bet.jishi.ActivityMenguoHistoryAward;
import com.zenrodor.app.communitygame.bet.jishi.model.FruitResponseEntity;
import com.zenrodor.app.communitygame.bet.shishi.ActivityDaXiaoDanShuang;
import com.zenrodor.app.communitygame.bet.shishi.ActivityShishi;
import com.zenrodor.app.communitygame.bet.shishi.ActivityXingJiZhiXuan;
import com.zenrodor.app.communitygame.bet.shuangse.ActivityShuangse;
import com.zenrodor.app.communitygame.common.Fruit;
import com.zenrodor.app.communitygame.help.ActivityHelpMiddle;
import com.zenrodor.app.communitygame.help.ActivityHelpinfo;
import com.zenrodor.app.communitygame.help.Activity_Help;
import com.zenrodor.app.communitygame.record.ActivityRecord;
import com.zenrodor.app.communitygame.record.ActivityRecordLotRecordTransaction;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.stub.CommunityGameModule;
import com.zenrodor.stub.StubServer.Account;
import com.zenrodor.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Community games (points), reached from the Home tile of service type 6. */
public class CommunityGameTest extends AppTestBase {

	/**
	 * Counts the accounts registered in this JVM, so each user name is distinct even when two
	 * tests fall in the same nanoTime window.
	 */
	private static int users;

	@Test
	public void shuangseBetChargesTwoPointsABetAfterLogin() throws Exception {
		Account a = account(100);
		ActivityCommunityGameIndex index = games();
		// Tile 0 of the games grid opens the red-and-blue ball game.
		ActivityShuangse ssq = next(pick(index, R.id.game_GridView, 0), ActivityShuangse.class);
		for (int i = 0; i < 7; i++) {
			ball(ssq, R.id.game_ssq_ballspanel_red, i);
		}
		ball(ssq, R.id.game_ssq_ballspanel_blue, 0);
		ball(ssq, R.id.game_ssq_ballspanel_blue, 15);
		// C(7,6) × 2 blue = 14 bets
		assertEquals("注数：14  积分28", text(ssq, R.id.game_shuangse_status));
		click(ssq, R.id.game_shuangse_ok_btn);
		// A bet made before login asks for confirmation first. The dialog shows the total, 14 bets
		// × 2 points = 28.
		Dialog confirm = tip(null);
		assertTrue(message(confirm), message(confirm).contains("积分:28"));
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		// Confirming while logged out opens the login screen, and the bet goes through once the
		// login result returns.
		login(ssq, a);
		// 100 − 28 = 72 points remain, and the cash balance is shown unchanged.
		assertEquals(string(R.string.bet_success) + "\n可用余额:" + a.balance + "\n可用积分:72\n", message(tip(confirm)));
		assertEquals(72, a.points);
		// The app's cached user entity is updated as well as the server account.
		assertEquals(72, Utils.getUserEntity().getPoints());
		// A successful bet clears the selection.
		assertEquals("注数：0  积分0", text(ssq, R.id.game_shuangse_status));
	}

	@Test
	public void shishiBigSmallOddEvenAndOnePositionBets() throws Exception {
		Account a = account(100);
		ActivityCommunityGameIndex index = loggedIn(a);
		ActivityShishi shishi = next(pick(index, R.id.game_GridView, 1), ActivityShishi.class);
		ActivityDaXiaoDanShuang dxds = next(pick(shishi, R.id.shishihomepage, 0), ActivityDaXiaoDanShuang.class);
		click(dxds, R.id.game_shishi_daxiaodanshuang_shiwei_large);
		click(dxds, R.id.game_shishi_daxiaodanshuang_gewei_double);
		multiple(dxds, R.id.game_bet_shishi_daxiaodangshuang_multi, 2);
		// One tens choice and one units choice count as one bet, and the multiple of 2 makes it 2
		// bets and 4 points.
		assertEquals("注数：2  积分4", text(dxds, R.id.game_bet_shishi_daxiaodangshuang_status));
		bet(dxds, R.id.game_bet_shishi_daxiaodangshuang_ok_btn);
		assertEquals(96, a.points);
		assertEquals("注数：0  积分0", text(dxds, R.id.game_bet_shishi_daxiaodangshuang_status));
		// After a bet the multiple box drops back to 1.
		assertEquals(1, ((RangeBox) dxds.findViewById(R.id.game_bet_shishi_daxiaodangshuang_multi)).getCurrentValue());

		// The shishi menu is still there, so its second entry opens the one-position game.
		ActivityXingJiZhiXuan zhixuan = next(pick(shishi, R.id.shishihomepage, 1), ActivityXingJiZhiXuan.class);
		for (int i = 0; i < 3; i++) {
			ball(zhixuan, R.id.game_bet_shishi_xingjizhixuan_gewei_ballspanel, i);
		}
		// Three units balls are three single bets: 3 × 2 = 6 points, leaving 96 − 6 = 90.
		assertEquals("注数：3  积分6", text(zhixuan, R.id.game_bet_shishi_xingjizhixuan_status));
		bet(zhixuan, R.id.game_bet_shishi_xingjizhixuan_ok_btn);
		assertEquals(90, a.points);
	}

	@Test
	public void elevenChooseFiveAnyOneAndFirstThreeInOrder() throws Exception {
		Account a = account(100);
		ActivityCommunityGameIndex index = loggedIn(a);
		Activity11s5 c115 = next(pick(index, R.id.game_GridView, 2), Activity11s5.class);
		for (int i = 0; i < 3; i++) {
			ball(c115, R.id.game_sportslottery_shishi_11s5_optional_ballspanel, i);
		}
		// Each of the three chosen balls is one bet, so 6 points, leaving 100 − 6 = 94.
		assertEquals("注数：3  积分6", text(c115, R.id.game_sportslottery_shishi_11s5_optional_status));
		bet(c115, R.id.game_sportslottery_shishi_11s5_optional_ok_btn);
		assertEquals(94, a.points);

		// Switches the screen to the first-three-in-order mode.
		click(c115, R.id.game_sportslottery_shishi_11s5_top3_zhi0);
		ball(c115, R.id.game_sportslottery_shishi_11s5_top3_zhi_ballspanel_baiwei, 4);
		ball(c115, R.id.game_sportslottery_shishi_11s5_top3_zhi_ballspanel_shiwei, 4);
		// The same ball in the hundreds and tens rows is refused at once with a tip.
		assertEquals("百位、十位、个位数值不能相同.", message(tip(null)));
		ball(c115, R.id.game_sportslottery_shishi_11s5_top3_zhi_ballspanel_shiwei, 1);
		ball(c115, R.id.game_sportslottery_shishi_11s5_top3_zhi_ballspanel_gewei, 10);
		// Balls 4, 1 and 10 are all different, so one bet of 2 points, leaving 94 − 2 = 92.
		assertEquals("注数：1  积分2", text(c115, R.id.game_sportslottery_shishi_11s5_top3_zhi_status));
		bet(c115, R.id.game_sportslottery_shishi_11s5_top3_zhi_ok_btn);
		assertEquals(92, a.points);
	}

	@Test
	public void betsOverThePointsHeldAreRefused() throws Exception {
		Account a = account(27);
		ActivityCommunityGameIndex index = loggedIn(a);
		ActivityShuangse ssq = next(pick(index, R.id.game_GridView, 0), ActivityShuangse.class);
		for (int i = 0; i < 7; i++) {
			ball(ssq, R.id.game_ssq_ballspanel_red, i);
		}
		ball(ssq, R.id.game_ssq_ballspanel_blue, 0);
		ball(ssq, R.id.game_ssq_ballspanel_blue, 1);
		// 7 reds × 2 blues is 14 bets, or 28 points, one more than the 27 held, so the bet is
		// refused and no points move.
		assertEquals(string(R.string.bet_failed01), message(bet(ssq, R.id.game_shuangse_ok_btn)));
		assertEquals(27, a.points);

		// Points are set on the server's account object directly, and the server reads them from
		// it on the next request.
		a.points = 1;
		final ActivityFruit fruit = next(pick(index, R.id.game_GridView, 3), ActivityFruit.class);
		click(fruit, R.id.bet_jishi_fruit_lottery_btn);
		// A single fruit bet costs 2 points, so 1 point is refused before any draw.
		assertEquals("余额不足...", message(tip(null)));
		assertEquals(1, a.points);
		// nothing was recorded
		ActivityRecord records = next(tap(index, R.id.game_bet_record_btn), ActivityRecord.class);
		// Refused bets leave no entry in the bet records.
		assertEquals(0, ((AdapterView<?>) records.findViewById(R.id.account_lotrecord_recentrecord_game)).getCount());
		// the start button works again after the refusal
		a.points = 10;
		tapOnScreen(fruit.findViewById(R.id.bet_jishi_fruit_lottery_btn));
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The draw field is set only when the server answers a start, which proves the
				// button was not left disabled.
				return field(fruit, "fruitResponseEntity") != null;
			}
		});
	}

	@Test
	public void fruitMachineStopsOnTheDrawAndPaysAwardTimesBets() throws Exception {
		Account a = account(50);
		ActivityCommunityGameIndex index = loggedIn(a);
		final ActivityFruit fruit = next(pick(index, R.id.game_GridView, 3), ActivityFruit.class);
		// A multiple of 2 gives 2 bets of 2 points, or 4 points in all.
		multiple(fruit, R.id.fruit_multi, 2);
		assertEquals("注数:2  积分:4", text(fruit, R.id.bet_jishi_fruit_status));
		// The first click starts the reels and asks the server for a draw, and the second click,
		// once the draw is in, stops them.
		click(fruit, R.id.bet_jishi_fruit_lottery_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return field(fruit, "fruitResponseEntity") != null;
			}
		});
		FruitResponseEntity draw = (FruitResponseEntity) field(fruit, "fruitResponseEntity");
		click(fruit, R.id.bet_jishi_fruit_lottery_btn);
		int[] reels = { R.id.fruit1, R.id.fruit2, R.id.fruit3 };
		int[] drawn = { draw.getFruit1(), draw.getFruit2(), draw.getFruit3() };
		for (int i = 0; i < 3; i++) {
			// Each reel must stop on the drawable for the fruit number the server drew.
			assertEquals(fruitDrawable(drawn[i]), shadowOf(fruit.findViewById(reels[i]).getBackground()).getCreatedFromResId());
		}
		// The payout is the draw's award times the 2 bets. For example, award 5 pays 10 and leaves
		// 50 − 4 + 10 = 56.
		int won = Integer.parseInt(draw.getAward()) * 2;
		assertEquals(won > 0 ? "恭喜您中奖，中奖积分：" + won : "很遗憾，您没有中奖...", message(tip(null)));
		assertEquals(50 - 4 + won, a.points);
		assertEquals(a.points, Utils.getUserEntity().getPoints());

		ActivityMenguoHistoryAward winners = next(tap(fruit, R.id.fruit_award_result), ActivityMenguoHistoryAward.class);
		AdapterView<?> list = (AdapterView<?>) winners.findViewById(R.id.menguo_history_award);
		assertTrue(list.getCount() > 1);
		// Row 1 of the winners list carries this user's name and payout only when something was
		// won.
		assertEquals(won > 0, String.valueOf(list.getItemAtPosition(1)).contains(a.userName + "  " + won));
	}

	@Test
	public void scratchCardWinsTilesWhereAIsOverBAndPlaysAgain() throws Exception {
		Account a = account(20);
		ActivityCommunityGameIndex index = loggedIn(a);
		ActivityGuagualeHelp help = next(pick(index, R.id.game_GridView, 4), ActivityGuagualeHelp.class);
		// The scratch card's help screen shows the points held before buying.
		assertEquals("积分：20", text(help, R.id.bet_jishi_guagua_status));
		click(help, R.id.bet_jishi_guagua_help_lottery_btn);
		Dialog bought = tip(null);
		assertEquals("恭喜您投注刮刮乐成功！", message(bought));
		click(bought, DialogInterface.BUTTON_POSITIVE);
		ActivityGuaguale card = next(help, ActivityGuaguale.class);
		int won = scratch(card);
		// Each card costs 2 points, and the wins of its winning tiles are added back.
		assertEquals(20 - 2 + won, a.points);
		// Once scratched, the same button turns into play-again.
		assertEquals(R.drawable.lotteryagain, shadowOf(card.findViewById(R.id.bet_jishi_guagua_guakai_btn).getBackground()).getCreatedFromResId());

		ActivityGuaguale again = next(tap(card, R.id.bet_jishi_guagua_guakai_btn), ActivityGuaguale.class);
		int wonAgain = scratch(again);
		// The second card costs another 2 points, so the total cost is 4.
		assertEquals(20 - 4 + won + wonAgain, a.points);
		assertEquals(a.points, Utils.getUserEntity().getPoints());
	}

	@Test
	public void menguoJoinsATierOncePerTermAndDrawsAtTheEnd() throws Exception {
		Account a = account(30);
		// start at the beginning of a term, so that it doesn't end of itself during the test
		long term = 5 * 60 * 1000L;
		// clockAhead moves the server clock forward. Adding term − (now + ahead) % term lands on a
		// term boundary: with 60000 ms into a term, it adds 240000.
		CommunityGameModule.clockAhead += term - (System.currentTimeMillis() + CommunityGameModule.clockAhead) % term;
		ActivityCommunityGameIndex index = loggedIn(a);
		final ActivityMenguo menguo = next(pick(index, R.id.game_GridView, 5), ActivityMenguo.class);
		// The term number is read before the countdown so that a term change can be detected
		// later.
		final String termNo = menguo.termNo;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(menguo, R.id.damenguo_time).startsWith("剩余时间：0");
			}
		});
		assertEquals("期数：" + termNo, text(menguo, R.id.damenguo_term));
		assertEquals(0, menguo.lottery10quantity);
		// Joining the 10-point tier takes 10 of the 30 points.
		click(menguo, R.id.menguo_btn10);
		assertEquals("投注成功。当前用户积分：20", message(tip(null)));
		assertEquals(20, a.points);
		assertEquals("10积分：1人", text(menguo, R.id.menguo_tv10));
		// The tier can be joined once per term, so its button stops taking clicks.
		assertFalse(menguo.findViewById(R.id.menguo_btn10).isClickable());

		// opened again in the same term, the tier shows as joined
		ActivityMenguo reopened = next(pick(index, R.id.game_GridView, 5), ActivityMenguo.class);
		assertEquals(R.drawable.attend, shadowOf(reopened.findViewById(R.id.menguo_btn10).getBackground()).getCreatedFromResId());
		// A new screen asks the server for the term and sees this user already in the tier.
		assertEquals(1, reopened.lottery10quantity);
		// left with the return button, its countdown stops
		click(reopened, R.id.bet_jishi_menguo_rtn_btn);
		assertTrue(reopened.isFinishing());
		// onDestroy is called directly so that the screen's teardown, which stops its countdown,
		// runs.
		ReflectionHelpers.callInstanceMethod(reopened, "onDestroy");
		String left = text(reopened, R.id.damenguo_time);
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		// After 1.5 s and draining the main looper, an unchanged text shows that no countdown tick
		// updated the view.
		assertEquals(left, text(reopened, R.id.damenguo_time));

		// the term ends: the countdown refreshes to the next term and the tier's pot is drawn
		CommunityGameModule.clockAhead += term;
		menguo.timeCountDown = 0;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !menguo.termNo.equals(termNo);
			}
		});
		// The new term starts with nobody in the tier.
		assertEquals(0, menguo.lottery10quantity);
		ActivityMenguoHistoryAward results = next(tap(menguo, R.id.menguo_award_result), ActivityMenguoHistoryAward.class);
		String latest = String.valueOf(((AdapterView<?>) results.findViewById(R.id.menguo_history_award)).getItemAtPosition(1));
		// the only player of the tier takes its pot
		assertTrue(latest, latest.contains(termNo + "  " + a.userName + "  10"));
		// The 10 points staked come back as the pot: 20 + 10 = 30.
		assertEquals(30, a.points);
	}

	@Test
	public void awardsShowDrawsAfterLoginAndMenguoResults() throws Exception {
		Account a = account(0);
		ActivityCommunityGameIndex index = games();
		ActivityAward award = next(tap(index, R.id.game_bet_award_btn), ActivityAward.class);
		// The award screen asks for login before it shows a game's draws.
		click(award, R.id.service_middle_game_btn_shuangse);
		login(award, a);
		ActivityAwardInfo draws = next(award, ActivityAwardInfo.class);
		assertEquals(string(R.string.service_prize_shuangse), text(draws, R.id.service_prize_title));
		ViewGroup rows = (ViewGroup) draws.findViewById(R.id.service_prize_layout);
		assertTrue(rows.getChildCount() >= 2);
		// The first row of the draws begins with the draw-number label.
		assertTrue(((TextView) rows.getChildAt(0)).getText().toString().startsWith("开奖期号："));

		ActivityAwardInfo menguo = next(tap(award, R.id.service_middle_game_btn_menguo), ActivityAwardInfo.class);
		assertEquals(string(R.string.service_prize_menguo), text(menguo, R.id.service_prize_title));
		rows = (ViewGroup) menguo.findViewById(R.id.service_prize_layout);
		assertTrue(rows.getChildCount() >= 2);
		// For this game, the second row names the winning user.
		assertTrue(((TextView) rows.getChildAt(1)).getText().toString().startsWith("中奖用户:"));
	}

	@Test
	public void recordsOpenAfterLoginFromTheRecordTabAndPage() throws Exception {
		Account a = account(100);
		// The direct bets below are placed under this user name.
		Utils.getUserEntity().setUserName(a.userName);
		INetLottery net = (INetLottery) NetFactory.create("INetLottery");
		for (int i = 1; i <= 6; i++) {
			// The six bets differ in the sixth number, 11 to 16, and a reply starting with "00" is
			// taken as accepted.
			assertTrue(net.reqVBet("00", "01,02,03,04,05,1" + i + "|01|1", "1").startsWith("00"));
		}
		ActivityCommunityGameIndex index = games();
		click(index, R.id.game_bet_record_btn);
		login(index, a);
		ActivityRecord first = next(index, ActivityRecord.class);
		assertEquals("最近记录(第1页)", text(first, R.id.account_lotrecord_recentrecord_desc_game));
		AdapterView<?> list = (AdapterView<?>) first.findViewById(R.id.account_lotrecord_recentrecord_game);
		// Page 1 holds 5 of the 6 bets. Its row 0 is the last bet placed, the one ending in 16.
		assertEquals(5, list.getCount());
		assertTrue(String.valueOf(list.getItemAtPosition(0)).contains("1.双色球"));
		ActivityRecordLotRecordTransaction detail = next(pick(first, R.id.account_lotrecord_recentrecord_game, 0),
				ActivityRecordLotRecordTransaction.class);
		assertEquals("01,02,03,04,05,16|01|1", text(detail, R.id.account_lotrecord_recentrecord_lotnumber));
		// One single bet shows as 2 points bought.
		assertEquals("2", text(detail, R.id.account_lotrecord_recentrecord_mybuy));

		ActivityRecord second = next(tap(first, R.id.nextpage), ActivityRecord.class);
		assertEquals("最近记录(第2页)", text(second, R.id.account_lotrecord_recentrecord_desc_game));
		// The sixth bet is alone on page 2, and there is no further page to go to.
		assertEquals(1, ((AdapterView<?>) second.findViewById(R.id.account_lotrecord_recentrecord_game)).getCount());
		assertFalse(second.findViewById(R.id.nextpage).isClickable());
		ActivityRecord back = next(tap(second, R.id.prevpage), ActivityRecord.class);
		assertEquals("最近记录(第1页)", text(back, R.id.account_lotrecord_recentrecord_desc_game));
	}

	@Test
	public void recordsOpenAfterLoginFromTheAwardScreen() throws Exception {
		Account a = account(0);
		ActivityAward award = next(tap(games(), R.id.game_bet_award_btn), ActivityAward.class);
		// The record button on the award screen also asks for login first.
		click(award, R.id.record_btn);
		login(award, a);
		ActivityRecord records = next(award, ActivityRecord.class);
		assertEquals("最近记录(第1页)", text(records, R.id.account_lotrecord_recentrecord_desc_game));
	}

	@Test
	public void promoteOpensAnSmsWithTheShareText() throws Exception {
		final ActivityCommunityGameIndex index = tap(games(), R.id.game_bet_invite_btn);
		final Intent[] sms = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll removes the next started intent, so the first one found is kept in the
				// array.
				sms[0] = shadowOf(index).getNextStartedActivity();
				return sms[0] != null;
			}
		});
		assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
		assertTrue(sms[0].getStringExtra("sms_body").contains("http://"));
	}

	@Test
	public void helpShowsTheHowToPlayOfAGame() throws Exception {
		Activity_Help help = next(tap(games(), R.id.game_bet_help_btn), Activity_Help.class);
		ActivityHelpMiddle middle = next(tap(help, R.id.help_howtoplay), ActivityHelpMiddle.class);
		ActivityHelpinfo info = next(tap(middle, R.id.help_howtoplay_jikai_menguo), ActivityHelpinfo.class);
		assertEquals("大门国玩法", text(info, R.id.help_title));
	}

	@Test
	public void fruitMatchDrawingIdWrapsOutsideOneToSeven() throws Exception {
		Fruit fruit = new Fruit(RuntimeEnvironment.getApplication());
		Method match = Fruit.class.getDeclaredMethod("matchDrawingId", int.class);
		match.setAccessible(true);
		// Each pair is an input index and the fruit number whose drawable must come back, covering
		// 1 to 7, above 7, zero and negative input.
		int[][] cases = { { 1, 1 }, { 7, 7 }, { 8, 2 }, { 0, 1 }, { -3, 4 }, { 14, 1 } };
		for (int[] c : cases) {
			assertEquals("index " + c[0], fruitDrawable(c[1]), match.invoke(fruit, c[0]));
		}
	}

	@Test
	public void scratchTileWinsOnlyWhenTheFirstNumberIsGreater() throws Exception {
		ActivityGuaguale card = Robolectric.buildActivity(ActivityGuaguale.class).get();
		Method isBonus = ActivityGuaguale.class.getDeclaredMethod("isBonus", String.class);
		isBonus.setAccessible(true);
		// A tile "a:b" wins only when a > b. Equal numbers and text with no ':' both lose.
		assertEquals(true, isBonus.invoke(card, "3:1"));
		assertEquals(false, isBonus.invoke(card, "1:3"));
		assertEquals(false, isBonus.invoke(card, "2:2"));
		assertEquals(false, isBonus.invoke(card, "3"));
	}

	// ---- helpers ----

	private Account account(int points) {
		// The name is "g", the counter, "_" and nanoTime mod 1000000, and the password and phone
		// are fixed.
		Account a = server.register("g" + (users++) + "_" + System.nanoTime() % 1000000, "secret1", "13800000000");
		a.points = points;
		return a;
	}

	private ActivityCommunityGameIndex games() throws Exception {
		Home home = start();
		click(home, R.id.sixLL);
		return next(home, ActivityCommunityGameIndex.class);
	}

	/** The games hub with the user logged in through its login button. */
	private ActivityCommunityGameIndex loggedIn(Account a) throws Exception {
		// Each call goes through Home again and returns a new games screen.
		ActivityCommunityGameIndex index = games();
		tapOnScreen(index.findViewById(R.id.game_main_login_btn));
		login(index, a);
		return index;
	}

	/** Logs in on the login screen the activity opened and hands its result back. */
	private void login(Activity from, Account a) throws Exception {
		// The login screen is the activity the opener started last.
		ActivityLogin login = next(from, ActivityLogin.class);
		type(login, R.id.username_edit, a.userName);
		type(login, R.id.password_edit, a.password);
		click(login, R.id.login_btn);
		// Login success is answered with a dialog that must be confirmed.
		click(tip(null), DialogInterface.BUTTON_POSITIVE);
		// The test hands ActivityLogin's result to the opener itself: the login intent, its result
		// code and its result data.
		shadowOf(from).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// Draining the looper runs what the opener does on that result before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view and returns the activity. */
	private static <T extends Activity> T tap(T a, int id) {
		click(a, id);
		return a;
	}

	/** Taps a row or tile of a list or grid where it shows. */
	private static <T extends Activity> T pick(T a, int id, int position) {
		tapItem((AbsListView) a.findViewById(id), position);
		return a;
	}

	/** Taps the ball at the index of a balls panel. */
	private static void ball(Activity a, int panel, int i) {
		((ViewGroup) a.findViewById(panel).findViewById(R.id.ballspanel)).getChildAt(i).performClick();
		// Ball clicks update the status text through posted work, so the looper is drained.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ticks a RangeBox and raises it to the value. */
	private static void multiple(Activity a, int box, int value) {
		View v = a.findViewById(box);
		// Ticking the box turns the multiple on at 1, and each right arrow adds one, so a value of
		// 2 takes one arrow click.
		v.findViewById(R.id.checkbox).performClick();
		for (int i = 1; i < value; i++) {
			v.findViewById(R.id.rightarrow).performClick();
		}
	}

	/** OK, confirm, and the answer to the bet. */
	private static Dialog bet(Activity a, int ok) throws Exception {
		click(a, ok);
		Dialog confirm = tip(null);
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		// Waits for a dialog other than the confirm dialog, which is the server's answer.
		return tip(confirm);
	}

	/** Scratches the card open; checks each tile's win colour and returns the points won. */
	private static int scratch(ActivityGuaguale card) {
		// Scratching shows five tiles with text "a:b" and, next to each, a prize.
		click(card, R.id.bet_jishi_guagua_guakai_btn);
		int[] tiles = { R.id.guagua_tv1, R.id.guagua_tv2, R.id.guagua_tv3, R.id.guagua_tv4, R.id.guagua_tv5 };
		int[] prizes = { R.id.guagua_tv11, R.id.guagua_tv22, R.id.guagua_tv33, R.id.guagua_tv44, R.id.guagua_tv55 };
		int won = 0;
		for (int i = 0; i < 5; i++) {
			String[] score = text(card, tiles[i]).split(":");
			boolean wins = Integer.parseInt(score[0]) > Integer.parseInt(score[1]);
			// A tile must be red exactly when it wins.
			assertEquals(wins, ((TextView) card.findViewById(tiles[i])).getCurrentTextColor() == Color.RED);
			won += wins ? Integer.parseInt(text(card, prizes[i])) : 0;
		}
		return won;
	}

	/** Waits for a new dialog other than a progress dialog. */
	private static Dialog tip(final Dialog before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Progress dialogs and the dialog passed in are skipped, so a null argument
				// accepts the newest shown dialog of any other kind.
				return d != null && d != before && d.isShowing() && !(d instanceof ProgressDialog);
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	private static int fruitDrawable(int n) throws Exception {
		// Looks up R.drawable.fruit<n> by name, and fails if there is no such resource.
		return R.drawable.class.getField("fruit" + n).getInt(null);
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
