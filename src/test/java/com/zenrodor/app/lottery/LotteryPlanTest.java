/*
 * Drives the group-plan (合买) screens end to end through the LotteryTestBase helpers and the
 * StubServer the base holds. One test starts a plan from the Shuangse bet screen, checks how the
 * create screen corrects its own-share and guarantee fields, and then finds the plan in the hall.
 * The other test joins an existing plan and walks through each refusal the buy screen gives. The
 * helpers chain: hall opens the plan list, signing in if no session exists; shown waits for the
 * list's adapter; row finds a holder's line, so row must only run after shown has returned.
 */
package com.zenrodor.app.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.common.ActivityCreatePlan;
import com.zenrodor.app.lottery.bet.shuangse.ActivityShuangse;
import com.zenrodor.app.lottery.groupbet.ActivityAttendPlanBuy;
import com.zenrodor.app.lottery.groupbet.ActivityAttendPlanDetail;
import com.zenrodor.app.lottery.groupbet.ActivityAttendPlanList;
import com.zenrodor.app.lottery.groupbet.ActivityGroupBet;
import com.zenrodor.app.lottery.groupbet.DAO.PlanResponseDAO;
import com.zenrodor.app.lottery.groupbet.model.PlanResponseEntity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Group plans (合买): starting one from a bet screen, and joining one from the hall. */
public class LotteryPlanTest extends LotteryTestBase {

	/** Types into a field and leaves it, as its focus listener sees it. */
	private static String leave(Activity a, int id, String value) {
		// The focus listener is called directly with hasFocus false because typing alone does not
		// run the screen's correction; the returned text is the value after the listener adjusted
		// it.
		type(a, id, value);
		View v = a.findViewById(id);
		v.getOnFocusChangeListener().onFocusChange(v, false);
		return text(a, id);
	}

	/** The hall's 双色球 plan list, for a user who signs in on the way. */
	private ActivityAttendPlanList hall(ActivityLotteryIndex hub, String name) throws Exception {
		click(hub, R.id.bet_account_btn);
		ActivityGroupBet group = next(hub, ActivityGroupBet.class);
		tapItem((android.widget.GridView) group.findViewById(R.id.BuyTogetherGridView), 0);
		// Sign-in is only asked for when no session exists; the create test has already signed in,
		// so it skips this step.
		if (!Utils.isLogin()) {
			signInFor(group, name);
		}
		return shown(next(group, ActivityAttendPlanList.class));
	}

	/**
	 * Blocks until the list's adapter is set, which marks the plan query as answered; before that,
	 * row would hit a null adapter.
	 */
	private static ActivityAttendPlanList shown(final ActivityAttendPlanList list) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) list.findViewById(R.id.recentrecord_list)).getAdapter() != null;
			}
		});
		return list;
	}

	/** The row of the holder's plan. */
	private static int row(ActivityAttendPlanList list, String holder) {
		ListView lv = (ListView) list.findViewById(R.id.recentrecord_list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each item is a map whose "方案发起人" value ends with that label plus the holder's name.
			// The first match wins, and -1 is returned when nothing matches, which the caller
			// would then pass on to performItemClick.
			if (String.valueOf(((Map<?, ?>) lv.getAdapter().getItem(i)).get("方案发起人")).endsWith("方案发起人：" + holder)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void createPlanFromABetScreen() throws Exception {
		String name = user(100);
		signIn(name);
		ActivityLotteryIndex hub = hub();
		ActivityShuangse ssq = tile(hub, R.id.GridView, 0, ActivityShuangse.class);
		click(ssq, R.id.ssq_attendplan_imagebutton);
		// The plan-list button opens the list for lottype "00" before any balls are picked; next
		// consumes that started screen so that the later next call finds the create screen.
		assertEquals("00", next(ssq, ActivityAttendPlanList.class).getIntent().getStringExtra("lottype"));
		pick(ssq, R.id.ssq_ballspanel_red, 1, 2, 3, 4, 5, 6, 7);
		pick(ssq, R.id.ssq_ballspanel_blue, 1, 2);
		click(ssq, R.id.ssq_createplan);
		// With 追号 ticked for 2 terms, OK refuses the plan; unticking it again is what lets the
		// create screen open.
		range(ssq, R.id.ssq_additional, 2);
		click(ssq, R.id.shuangse_ok_btn);
		assertEquals("追号状态下，不能发起合买方案。", message(tip(null)));
		ssq.findViewById(R.id.ssq_additional).findViewById(R.id.checkbox).performClick();
		click(ssq, R.id.shuangse_ok_btn);
		ActivityCreatePlan p = next(ssq, ActivityCreatePlan.class);
		// 7 reds give C(7,6) = 7 combinations, times 2 blues = 14 bets at 2 元 each = 28 元, shown
		// as 28 shares.
		assertEquals("14", text(p, R.id.bet_createplan_lotamount));
		assertEquals("28", text(p, R.id.bet_createplan_shares));
		assertEquals("100.00", text(p, R.id.bet_createplan_balance));
		// own shares: at least 5 % rounded up, at most all
		assertEquals("2", text(p, R.id.bet_createplan_subscription));
		// 5 % of 28 is 1.4, rounded up to 2, so 1 is raised to 2; 40 is cut to all 28 shares; 10
		// stands as typed.
		assertEquals("2", leave(p, R.id.bet_createplan_subscription, "1"));
		assertEquals("28", leave(p, R.id.bet_createplan_subscription, "40"));
		assertEquals("10", leave(p, R.id.bet_createplan_subscription, "10"));
		// guarantee: 20 % rounded up, at most what is left
		click(p, R.id.bet_createplan_securityend);
		// 20 % of 28 is 5.6, rounded up to 6, so 3 is raised to 6; with 10 own shares only 18
		// remain, so 30 is cut to 18.
		assertEquals("6", text(p, R.id.bet_createplan_securityend_shares));
		assertEquals("6", leave(p, R.id.bet_createplan_securityend_shares, "3"));
		assertEquals("18", leave(p, R.id.bet_createplan_securityend_shares, "30"));
		assertEquals("8", leave(p, R.id.bet_createplan_securityend_shares, "8"));
		((Spinner) p.findViewById(R.id.bet_createplan_rebate)).setSelection(5);
		// The rebate chosen at spinner index 5 is what the hall later shows as a 5% commission.
		click(p, R.id.bet_createplan_ok_btn);
		AlertDialog done = tip(null);
		assertBetSuccess(message(done));
		click(done, DialogInterface.BUTTON_POSITIVE);
		assertTrue(p.isFinishing());
		// Both the own part (10) and the guarantee (8) come off the 100 balance, leaving 82.
		assertEquals(100 - 10 - 8, balance(name), 0.001);
		// it is open in the hall: 18 of 28 shares left
		ActivityAttendPlanList list = hall(hub, name);
		list.<ListView> findViewById(R.id.recentrecord_list).performItemClick(null, row(list, name), 0);
		ActivityAttendPlanDetail detail = next(list, ActivityAttendPlanDetail.class);
		// 28 − 10 own shares = 18 left, and progress is 10 / 28 = 35.71 %, so the guaranteed 8 are
		// not counted as sold.
		assertEquals("18", text(detail, R.id.attendplan_detail_remainNumber));
		assertEquals("35.71%", text(detail, R.id.attendplan_detail_progress));
		assertEquals("5%", text(detail, R.id.attendplan_detail_commission));
		assertEquals("01,02,03,04,05,06,07|01,02|14", text(detail, R.id.attendplan_detail_planContent));
		// from 20000 元 on, the own part is at least 10 %
		ActivityCreatePlan big = Robolectric.buildActivity(ActivityCreatePlan.class, new Intent()
				.putExtra("lotamount", 10000).putExtra("lotmoneyamount", "20000")).setup().get();
		// 10 % of 20000 is 2000, which is above what the 5 % rule would give.
		assertEquals("2000", text(big, R.id.bet_createplan_subscription));
		// the guarantee can be ticked while the own part is still cleared
		type(big, R.id.bet_createplan_subscription, "");
		click(big, R.id.bet_createplan_securityend);
		// 20 % of 20000 is 4000; with the own part empty, nothing is taken from what is left, so
		// the value is not cut.
		assertEquals("4000", text(big, R.id.bet_createplan_securityend_shares));
	}

	@Test
	public void joinAPlanFromTheHall() throws Exception {
		String name = user(5);
		// The user holds 5 元 and signs in on the way into the hall.
		ActivityAttendPlanList list = hall(hub(), name);
		assertEquals("双色球", text(list, R.id.attendpaln_lottype));
		PlanResponseEntity reply = PlanResponseDAO.parseResponse(
				((INetLottery) NetFactory.create("INetLottery")).reqQueryPlan("00", "00", "0"));
		// The plan query answers with page 1 marked as the end page, so all plans fit in this one
		// list.
		assertEquals("1", reply.getPageNumber());
		assertEquals("1", reply.getIsEndPage());
		// newest first; by amount (menu) the bigger one first
		assertTrue(row(list, "追梦人") < row(list, "幸运星"));
		click(list, R.id.attendplan_menu_btn);
		// Item 2 of the menu dialog sorts by amount and opens the list again as a new screen.
		shadowOf(tip(null)).clickOnItem(2);
		ActivityAttendPlanList byAmount = shown(next(list, ActivityAttendPlanList.class));
		assertTrue(row(byAmount, "幸运星") < row(byAmount, "追梦人"));
		byAmount.<ListView> findViewById(R.id.recentrecord_list).performItemClick(null, row(byAmount, "幸运星"), 0);
		ActivityAttendPlanDetail detail = next(byAmount, ActivityAttendPlanDetail.class);
		assertEquals("200", text(detail, R.id.attendplan_detail_totalAmount));
		int remain = Integer.parseInt(text(detail, R.id.attendplan_detail_remainNumber));
		click(detail, R.id.attendplan_buy_btn);
		ActivityAttendPlanBuy buy = next(detail, ActivityAttendPlanBuy.class);
		assertEquals("5.0", text(buy, R.id.attendplan_buy_accountBalance));
		// Each case types a count, presses OK and expects that tip. tip waits for a dialog other
		// than the previous one, so the cases must each raise a fresh dialog. Only the last, valid
		// purchase of 5 spends money.
		String[][] cases = { { "", "购买份数不能为空" }, { "0", "购买份数必须大于0" },
				{ String.valueOf(remain + 1), "购买份数不能大于剩余份数" }, { "6", "账户余额不足" }, { "5", "参与合买成功" } };
		AlertDialog shown = null;
		for (String[] c : cases) {
			type(buy, R.id.attendplan_buy_buyAmount, c[0]);
			click(buy, R.id.attendplan_buy_ok_btn);
			shown = tip(shown);
			// The typed value c[0] labels the assertion, so a failure names the case.
			assertEquals(c[0], c[1], message(shown));
			click(shown, DialogInterface.BUTTON_POSITIVE);
		}
		assertTrue(buy.isFinishing());
		// 5 shares took the whole 5 元 balance.
		assertEquals(0, balance(name), 0.001);
		click(byAmount, R.id.attendplan_menu_btn);
		shadowOf(tip(shown)).clickOnItem(2);
		ActivityAttendPlanList after = shown(next(byAmount, ActivityAttendPlanList.class));
		after.<ListView> findViewById(R.id.recentrecord_list).performItemClick(null, row(after, "幸运星"), 0);
		// The sorted list is opened again so that the detail reflects the 5 shares just bought.
		assertEquals(String.valueOf(remain - 5), text(next(after, ActivityAttendPlanDetail.class), R.id.attendplan_detail_remainNumber));
	}
}
