/*
 * Checks the limits on the Shuangse screen: the pick minimum, the 10000-bet cap, the balance check
 * and a session the server no longer knows. It then checks the RangeBox and BallsPanel bounds on
 * the Qile screen and that LotteryMath.getRandom reaches both ends of its range.
 */
package com.zenrodor.app.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.qile.ActivityQile;
import com.zenrodor.app.lottery.bet.shuangse.ActivityShuangse;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.LotteryMath;
import com.zenrodor.util.Utils;

import org.junit.Test;

/** The limits every bet screen rests on: the 10000 cap, the balance, RangeBox, BallsPanel, random picks. */
public class LotteryRulesTest extends LotteryTestBase {

	@Test
	public void capMinimumsAndBalanceRefuseTheBet() throws Exception {
		String name = user(10);
		signIn(name);
		ActivityShuangse ssq = tile(hub(), R.id.GridView, 0, ActivityShuangse.class);
		pick(ssq, R.id.ssq_ballspanel_red, 1, 2, 3, 4, 5, 6);
		click(ssq, R.id.shuangse_ok_btn);
		AlertDialog tip = tip(null);
		assertEquals("请至少选择6个红球和1个蓝球", message(tip));
		click(tip, DialogInterface.BUTTON_POSITIVE);
		pick(ssq, R.id.ssq_ballspanel_red, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
		pick(ssq, R.id.ssq_ballspanel_blue, 1, 2);
		// 16 reds give C(16,6) = 8008 combinations, times 2 blues = 16016 bets, which is over the
		// 10000 cap.
		assertEquals("注数：16016  金额：32032", text(ssq, R.id.shuangse_status));
		click(ssq, R.id.shuangse_ok_btn);
		tip = tip(tip);
		assertEquals("投注注数不能超过10000注", message(tip));
		click(tip, DialogInterface.BUTTON_POSITIVE);
		pick(ssq, R.id.ssq_ballspanel_red, 16, 15, 14, 13, 12, 11, 10);
		// Unpicking 7 reds leaves 9: C(9,6) = 84, × 2 blues = 168 bets or 336 元, more than the 10
		// 元 balance, which stays untouched.
		assertEquals("注数：168  金额：336", text(ssq, R.id.shuangse_status));
		assertEquals("投注失败，账户余额不足", bet(ssq, R.id.shuangse_ok_btn));
		assertEquals(10, balance(name), 0.001);
		// random tickets: one bet each, 1–33 and 1–16
		range(ssq, R.id.ssq_rand, 3);
		// 3 random tickets cost 3 × 2 = 6 元, so the balance drops from 10 to 4.
		assertEquals("注数：3  金额：6", text(ssq, R.id.shuangse_status));
		assertBetSuccess(bet(ssq, R.id.shuangse_ok_btn));
		assertTrue(lastBet().getLotNumber().matches("((\\d\\d,){5}\\d\\d\\|\\d\\d\\|1;?){3}"));
		assertEquals(4, balance(name), 0.001);
		// a session the server no longer knows: sign in again
		server.accounts.remove(name);
		pick(ssq, R.id.ssq_ballspanel_red, 1, 2, 3, 4, 5, 6);
		pick(ssq, R.id.ssq_ballspanel_blue, 1);
		AlertDialog c = confirm(ssq, R.id.shuangse_ok_btn);
		click(c, DialogInterface.BUTTON_POSITIVE);
		AlertDialog timeout = tip(c);
		assertEquals("服务器连接超时，请重新登录...", message(timeout));
		click(timeout, DialogInterface.BUTTON_POSITIVE);
		assertTrue(next(ssq, ActivityLogin.class).getIntent().getBooleanExtra("session-timeout", false));
		assertTrue(!Utils.isLogin());
	}

	@Test
	public void rangeBoxAndBallsPanelKeepTheirBounds() throws Exception {
		ActivityQile q = tile(hub(), R.id.GridView, 2, ActivityQile.class);
		pick(q, R.id.qile_ballspanel, 1, 2, 3, 4, 5, 6, 7);
		View multi = q.findViewById(R.id.qile_multi);
		multi.findViewById(R.id.rightarrow).performClick();
		// The arrow has no effect while the multiple box is unticked, so the status still shows 1
		// bet.
		assertEquals("注数：1  金额：2", text(q, R.id.qile_zhixuan_status));
		range(q, R.id.qile_multi, 1);
		multi.findViewById(R.id.leftarrow).performClick();
		// The left arrow stops at 1.
		assertEquals("1", ((android.widget.TextView) multi.findViewById(R.id.value)).getText().toString());
		for (int i = 0; i < 60; i++) {
			multi.findViewById(R.id.rightarrow).performClick();
		}
		// 60 steps up from 1 stop at 50.
		assertEquals("注数：50  金额：100", text(q, R.id.qile_zhixuan_status));
		multi.findViewById(R.id.checkbox).performClick();
		// Unticking the box returns the multiple to 1.
		assertEquals("注数：1  金额：2", text(q, R.id.qile_zhixuan_status));
		// a panel holds at most its maximum
		click(q, R.id.qile_dantuo_imagebutton);
		pick(q, R.id.qile_ballspanel_dan, 1, 2, 3, 4, 5, 6, 7);
		assertEquals("选中的球个数不能超过6个.", message(tip(null)));
		pick(q, R.id.qile_ballspanel_tuo, 8, 9);
		// 6 dan plus 2 tuo: each tuo completes the set once, giving 2 bets.
		assertEquals("注数：2  金额：4", text(q, R.id.qile_dantuo_status));
		// random picks reach both ends of the range
		boolean low = false, high = false;
		// 5000 draws make missing either end practically impossible: (32/33)^5000 is about e^−154.
		for (int i = 0; i < 5000; i++) {
			int v = LotteryMath.getRandom(1, 33);
			assertTrue(v >= 1 && v <= 33);
			low |= v == 1;
			high |= v == 33;
		}
		assertTrue(low && high);
	}
}
