/*
 * Exercises the hub's 记录 and 服务 tabs through the LotteryTestBase helpers. The records test places
 * bets and plan actions directly through the app's own INetLottery client. It then reads them back
 * through the three record lists, their paging and their detail screens; rows and detail wrap the
 * record list view. The service tests open prize notices, predictions, public notices, feedback
 * and the invite flow, and colours reads the text colour of each number on a draw line.
 */
package com.zenrodor.app.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.record.ActivityRecord;
import com.zenrodor.app.lottery.record.ActivityRecordLotRecord;
import com.zenrodor.app.lottery.record.ActivityRecordLotRecordTransaction;
import com.zenrodor.app.lottery.service.ActivityPredict;
import com.zenrodor.app.lottery.service.ActivityPrize;
import com.zenrodor.app.lottery.service.ActivityServiceMiddle;
import com.zenrodor.app.lottery.service.ActivityServiceOpinionsSuggestiona;
import com.zenrodor.app.lottery.service.ActivityServicePublicInfo;
import com.zenrodor.app.lottery.service.Activity_Service;
import com.zenrodor.app.lottery.service.DAO.ServiceResponseDAO;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UtilsLottery;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The 记录 tab (three record types, paged, with details) and the 服务 tab. */
public class LotteryRecordServiceTest extends LotteryTestBase {

	private static int rows(ActivityRecordLotRecord r) {
		// Assumes the adapter is already set; a list that is still loading would throw a
		// NullPointerException here.
		return ((ListView) r.findViewById(R.id.account_lotrecord_recentrecord)).getAdapter().getCount();
	}

	private static ActivityRecordLotRecordTransaction detail(ActivityRecordLotRecord r, int row) throws Exception {
		((ListView) r.findViewById(R.id.account_lotrecord_recentrecord)).performItemClick(null, row, 0);
		return next(r, ActivityRecordLotRecordTransaction.class);
	}

	@Test
	public void recordsPageAndShowDetails() throws Exception {
		String name = user(100);
		signIn(name);
		// six bets, a plan of one's own and a share of another's, sent by the app's own client
		INetLottery net = (INetLottery) NetFactory.create("INetLottery");
		for (int i = 1; i <= 6; i++) {
			// Each call is one single bet, and every reply must start with "00". The six bets come
			// to the 12.00 total checked below, 2 元 each.
			assertTrue(net.reqBet("00", "01,02,03,04,05,0" + (5 + i) + "|01|1", "1", null).startsWith("00"));
		}
		// Starts a plan of one's own; its detail later shows a 10.00 total with 1.00 bought, hence
		// 10.00 % progress.
		assertTrue(net.reqBet("01", "1,2,3|3|1|1", "5", "1", "10", "1", "0", "0.0", "", "", "00", null).startsWith("00"));
		// Buys into another user's plan; the 3.00 my-buy in its detail comes from this call.
		assertTrue(net.reqAttendPlan("00", "2", "3").startsWith("00"));
		ActivityLotteryIndex hub = hub();
		click(hub, R.id.bet_recharge_btn);
		ActivityRecord tab = next(hub, ActivityRecord.class);
		click(tab, R.id.account_lotrecord_middle_common_btn);
		ActivityRecordLotRecord page1 = next(tab, ActivityRecordLotRecord.class);
		assertEquals("代购记录", text(page1, R.id.account_lotrecord_title));
		assertEquals("12.00", text(page1, R.id.account_lotrecord_lotamount));
		// A page holds 5 rows, so the six bets split 5 + 1.
		assertEquals(5, rows(page1));
		// The first row's text begins with its index and the lottery name, as in "1.双色球 购买日期：".
		assertTrue(String.valueOf(((Map<?, ?>) ((ListView) page1.findViewById(R.id.account_lotrecord_recentrecord))
				.getAdapter().getItem(0)).values()).contains("1.双色球 购买日期："));
		click(page1, R.id.account_lotrecord_menu_btn);
		ActivityRecordLotRecord page2 = next(page1, ActivityRecordLotRecord.class);
		assertEquals(1, rows(page2));
		// The single row on page 2 is the oldest bet, the first one the loop sent, at 2.00.
		ActivityRecordLotRecordTransaction first = detail(page2, 0);
		assertEquals("01,02,03,04,05,06|01|1", text(first, R.id.account_lotrecord_recentrecord_lotnumber));
		assertEquals("2.00", text(first, R.id.account_lotrecord_recentrecord_mybuy));
		// A plain bet hides the plan-total field, which the plan records below show.
		assertEquals(View.GONE, first.findViewById(R.id.account_lotrecord_recentrecord_planallamount).getVisibility());
		click(page2, R.id.account_lotrecord_menu_btn);
		// On page 2 the same button leads back to a 5-row page.
		assertEquals(5, rows(next(page2, ActivityRecordLotRecord.class)));
		// back on page 1, "next" asks for page 2 again
		click(page1, R.id.account_lotrecord_menu_btn);
		// page1 still holds its own page number, so its button again answers with the 1-row second
		// page.
		assertEquals(1, rows(next(page1, ActivityRecordLotRecord.class)));
		// the plan started and the share bought show the plan's fields
		click(tab, R.id.account_lotrecord_middle_createplan_btn);
		ActivityRecordLotRecordTransaction own = detail(next(tab, ActivityRecordLotRecord.class), 0);
		assertEquals("10.00", text(own, R.id.account_lotrecord_recentrecord_planallamount));
		assertEquals("10.00%", text(own, R.id.account_lotrecord_recentrecord_planprogress));
		assertEquals("1.00", text(own, R.id.account_lotrecord_recentrecord_mybuy));
		click(tab, R.id.account_lotrecord_middle_attendplan_btn);
		ActivityRecordLotRecord attended = next(tab, ActivityRecordLotRecord.class);
		assertEquals("参与合买记录", text(attended, R.id.account_lotrecord_title));
		ActivityRecordLotRecordTransaction share = detail(attended, 0);
		assertEquals("3.00", text(share, R.id.account_lotrecord_recentrecord_mybuy));
		assertEquals(View.VISIBLE, share.findViewById(R.id.account_lotrecord_recentrecord_planallamount).getVisibility());
		// 100 − 12 for the six bets − 1 for the own plan part − 3 for the share = 84.
		assertEquals(100 - 12 - 1 - 3, balance(name), 0.001);
	}

	@Test
	public void prizesAndPredictions() throws Exception {
		String name = user(0);
		ActivityLotteryIndex hub = hub();
		click(hub, R.id.bet_service_btn);
		Activity_Service service = next(hub, Activity_Service.class);
		click(service, R.id.service_prize);
		ActivityServiceMiddle prizes = next(service, ActivityServiceMiddle.class);
		assertEquals("开奖公告", text(prizes, R.id.service_middle_title));
		click(prizes, R.id.service_middle_btn_shuangse);
		// Opening the prize list asks for a sign-in; signInFor hands the login result back to this
		// screen.
		signInFor(prizes, name);
		LinearLayout draws = (LinearLayout) next(prizes, ActivityPrize.class).findViewById(R.id.service_prize_layout);
		// Ten children: child 0 is a term header starting "开奖期号：" and child 1 is that term's draw
		// line.
		assertEquals(10, draws.getChildCount());
		assertTrue(((TextView) draws.getChildAt(0)).getText().toString().startsWith("开奖期号："));
		int[] colours = colours(((TextView) draws.getChildAt(1)).getText());
		assertEquals(7, colours.length);
		// A Shuangse line has 7 numbers, with the 6th red and the 7th blue; the Daletou line below
		// turns blue at the 6th.
		assertEquals(Color.RED, colours[5]);
		assertEquals(Color.BLUE, colours[6]);
		click(prizes, R.id.service_middle_btn_daletou);
		colours = colours(((TextView) ((LinearLayout) next(prizes, ActivityPrize.class).findViewById(R.id.service_prize_layout))
				.getChildAt(1)).getText());
		assertEquals(Color.RED, colours[4]);
		assertEquals(Color.BLUE, colours[5]);
		// the prediction of the open term
		click(service, R.id.service_predict);
		ActivityServiceMiddle predictions = next(service, ActivityServiceMiddle.class);
		click(predictions, R.id.service_middle_btn_fucai3d);
		ActivityPredict predict = next(predictions, ActivityPredict.class);
		assertTrue(text(predict, R.id.service_predict_tv1).matches("期号：\\d{7}"));
		assertTrue(text(predict, R.id.service_predict_ed1).matches("\\d \\d \\d"));
		// the screen shows the prediction the list screen handed it, without asking the server again
		Intent handed = new Intent(predict.getIntent()).putExtra("predictResponseEntity", ServiceResponseDAO.parsePredictResponse(
				"00^1^2030001^1 2 3^1^1".replace("^", UtilsLottery.getResponseSeprator())));
		// The ^ signs are replaced with the app's separator before parsing. The screen is built
		// with this intent alone, so the numbers it shows come from the extra and not from a
		// server call.
		assertEquals("1 2 3", text(Robolectric.buildActivity(ActivityPredict.class, handed).setup().get(), R.id.service_predict_ed1));
	}

	/** The colour of each number of a draw line. */
	private static int[] colours(CharSequence line) {
		// Each number is searched for from the end of the previous one, so a number whose digits
		// also occur earlier in the line is still found at its own place. The colour is taken from
		// the first ForegroundColorSpan over the number's first character; a number with no span
		// would throw.
		Spanned s = (Spanned) line;
		String[] numbers = s.toString().split(" ");
		int[] c = new int[numbers.length];
		int at = 0;
		for (int i = 0; i < numbers.length; i++) {
			at = s.toString().indexOf(numbers[i], at);
			c[i] = s.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor();
			at += numbers[i].length();
		}
		return c;
	}

	@Test
	public void noticesFeedbackAndInvite() throws Exception {
		ActivityLotteryIndex hub = hub();
		click(hub, R.id.bet_service_btn);
		Activity_Service service = next(hub, Activity_Service.class);
		click(service, R.id.service_public);
		ListView notices = (ListView) next(service, ActivityServicePublicInfo.class).findViewById(R.id.publicinfo_list);
		assertEquals(2, notices.getAdapter().getCount());
		assertEquals("合买大厅新增按战绩排序，跟单更方便", ((Map<?, ?>) notices.getAdapter().getItem(1)).get("内容"));
		click(service, R.id.service_opinions_suggestions);
		ActivityServiceOpinionsSuggestiona advice = next(service, ActivityServiceOpinionsSuggestiona.class);
		// Pressing OK with no box ticked is refused.
		click(advice, R.id.service_ok_question);
		android.app.AlertDialog none = tip(null);
		assertEquals("用户体验反馈至少选择一项！", message(none));
		((CheckBox) advice.findViewById(R.id.service_login_question)).setChecked(true);
		View field = advice.findViewById(R.id.service_suggestions);
		// The field is tapped before typing, as a user would; the second tap below checks that
		// tapping does not clear the text.
		tapOnScreen(field);
		type(advice, R.id.service_suggestions, "登录页希望能记住密码");
		// a second tap, e.g. to move the cursor, keeps what was typed
		tapOnScreen(field);
		assertEquals("登录页希望能记住密码", text(advice, R.id.service_suggestions));
		click(advice, R.id.service_ok_question);
		// tip(none) waits for a dialog other than the earlier refusal.
		android.app.AlertDialog sent = tip(none);
		assertEquals("建议提交成功", message(sent));
		click(sent, DialogInterface.BUTTON_POSITIVE);
		assertTrue(advice.isFinishing());
		// 邀请: the share text goes into a text message
		click(service, R.id.service_invitefriends);
		Intent sms = null;
		long end = System.currentTimeMillis() + 15000;
		// The SMS screen may start some time after the tap, so the main looper is idled and polled
		// every 20 ms for up to 15 s. If nothing starts in time, sms stays null and the next line
		// fails.
		while (sms == null && System.currentTimeMillis() < end) {
			idle();
			sms = shadowOf(service).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// "smsto:" carries no number, so the recipient is left for the user to choose.
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("下载地址：http://"));
	}
}
