/*
 * These tests run each utility query from the Home screen, through the utility menu, to the bill
 * screen that opens after the number is submitted. Each expected value comes from the unit and
 * account tables that BillsCardsModule serves. utility opens a query screen. city selects a city
 * in the city spinner and runs the main looper, so the screen rebuilds its unit list and month row
 * before the test types anything.
 */
package com.zenrodor.app.waterelectricity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenrodor.AppTestBase;
import com.zenrodor.Home;
import com.zenrodor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

/** Water, electricity and gas bills: from Home's banner, a unit and a number (and for 上海 a month) to the bill. */
public class BillsTest extends AppTestBase {

	/** The device's clock shows the date, as a phone's does (Robolectric's starts at 1970): the months are the last twelve. */
	@Before
	public void clockShowsToday() {
		// Both the month spinner and the server's month(-n) read the clock, so they must agree on
		// the current month for a selected position to match one of the server's three Shanghai
		// months.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	@Test
	public void beijingWaterBillShowsTheAccountAndItsPayments() throws Exception {
		Water water = utility(R.id.water, Water.class);
		assertEquals("用户编号", text(water, R.id.uesrId));
		type(water, R.id.editText, "100074101");
		click(water, R.id.confirmSubmit);
		ActivityWater_List bill = next(water, ActivityWater_List.class);
		assertEquals("北京市自来水集团", text(bill, R.id.collection_company));
		assertEquals("100074101", text(bill, R.id.userNum));
		assertEquals("北京市东城区和平里东街11号", text(bill, R.id.userAddresses));
		// These come from the BJ0101 row: 45.60 fee plus 0.50 late fee gives 46.10 due, each shown
		// with 元 appended.
		assertEquals("45.60元", text(bill, R.id.oweMoney));
		assertEquals("0.50元", text(bill, R.id.overdueFine));
		assertEquals("46.10元", text(bill, R.id.liabilityMoney));
		// The server row has four values after column 10, which gives (14 - 10) / 2 = 2 payment
		// pairs.
		assertEquals("2", text(bill, R.id.count));
		LinearLayout first = (LinearLayout) ((LinearLayout) bill.findViewById(R.id.all_layout)).getChildAt(0);
		// The first payment row holds the date at child 1 and the money at child 3, and it lists
		// the server's first pair.
		assertEquals("2024-03-05", ((TextView) first.getChildAt(1)).getText().toString());
		assertEquals("38.20元", ((TextView) first.getChildAt(3)).getText().toString());
	}

	@Test
	public void shanghaiBillIsTheChosenMonths() throws Exception {
		Water water = utility(R.id.water, Water.class);
		city(water, 1);
		Spinner units = (Spinner) water.findViewById(R.id.collectionSpinner);
		assertEquals("上海市自来水市北有限公司", units.getItemAtPosition(0));
		assertEquals("户号", text(water, R.id.uesrId));
		LinearLayout date = (LinearLayout) water.findViewById(R.id.date);
		TextView label = (TextView) date.getChildAt(0);
		assertEquals("查询年月：", label.getText().toString());
		assertEquals(water.getResources().getColor(R.color.gray), label.getCurrentTextColor());
		Spinner months = (Spinner) date.getChildAt(1);
		// Position 1 is last month, which the server's month(-1) matches and which uses the first
		// money and state pair (56.80, 未缴费).
		months.setSelection(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		type(water, R.id.editText, "310012345");
		click(water, R.id.confirmSubmit);
		Activity_payList bill = next(water, Activity_payList.class);
		assertEquals("上海市自来水市北有限公司", text(bill, R.id.collection_company));
		assertEquals("310012345", text(bill, R.id.userNum));
		assertEquals("56.80元", text(bill, R.id.usermoney));
		assertEquals(lastMonth(), text(bill, R.id.date));
		assertEquals("未缴费", text(bill, R.id.stat));
		// back to 北京: the month row goes
		city(water, 0);
		// Going back to 北京 empties the month row, so a later query sends no month and gets
		// Beijing's single bill.
		assertEquals(0, date.getChildCount());
	}

	@Test
	public void beijingElectricityShowsNumberAndHolder() throws Exception {
		ActivityElectricity power = utility(R.id.electricity, ActivityElectricity.class);
		type(power, R.id.editText, "0101234567");
		click(power, R.id.confirmSubmit);
		ActivityElectricity_List bill = next(power, ActivityElectricity_List.class);
		assertEquals("北京市电力公司", text(bill, R.id.collection_company));
		assertEquals("0101234567", text(bill, R.id.userNumber));
		assertEquals("李秀英", text(bill, R.id.userName));
		assertEquals("12.30元", text(bill, R.id.amount_res));
		// The recharge limit is shown in whole yuan, without decimals.
		assertEquals("2000元", text(bill, R.id.recharge_limit));
		assertEquals("3", text(bill, R.id.recharge_count));
	}

	@Test
	public void beijingGasBillAndShanghaiGasGoesToThePayList() throws Exception {
		ActivityNaturalGas gas = utility(R.id.gas, ActivityNaturalGas.class);
		assertEquals("燃气卡号", text(gas, R.id.uesrId));
		type(gas, R.id.editText, "6000123456");
		click(gas, R.id.confirmSubmit);
		ActivityNaturalGas_List bill = next(gas, ActivityNaturalGas_List.class);
		assertEquals("北京市燃气集团", text(bill, R.id.collection_company));
		assertEquals("6000123456", text(bill, R.id.userNumber));
		assertEquals("86.40元", text(bill, R.id.liabilityMoney));
		city(gas, 1);
		((Spinner) ((LinearLayout) gas.findViewById(R.id.date)).getChildAt(1)).setSelection(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		type(gas, R.id.editText, "2100067890");
		click(gas, R.id.confirmSubmit);
		assertEquals("92.30元", text(next(gas, Activity_payList.class), R.id.usermoney));
	}

	@Test
	public void unknownNumberOrAMonthWithoutABillHasNoArrears() throws Exception {
		Water water = utility(R.id.water, Water.class);
		type(water, R.id.editText, "100074102");
		click(water, R.id.confirmSubmit);
		// 100074102 matches no BEIJING row, so the server answers response_code 1 and the screen
		// shows this message.
		assertEquals("没有欠费记录，或输入信息有误，请核对收费单位和查询号码", answer());
		// this month has no bill yet
		city(water, 1);
		type(water, R.id.editText, "310012345");
		// The server matches only months -1 to -3, so the current month falls through to
		// response_code 1.
		click(water, R.id.confirmSubmit);
		assertEquals("没有欠费记录，或输入信息有误，请核对收费单位和查询号码", answer());
	}

	/** Home's 水电煤 banner, then the utility's button: the screen its units open. */
	private static <T extends Activity> T utility(int button, Class<T> type) throws Exception {
		Home home = start();
		((ViewFlipper) home.findViewById(R.id.flipper)).getChildAt(0).performClick();
		ActivityCoalWaterPower menu = next(home, ActivityCoalWaterPower.class);
		click(menu, button);
		return next(menu, type);
	}

	private static void city(Activity a, int position) {
		((Spinner) a.findViewById(R.id.citySpinner)).setSelection(position, false);
		// Running the looper lets the spinner's selection listener act before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String lastMonth() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		// This uses the same yyyyMM form the server uses, and the bill screen shows the billDate
		// that the server echoes back.
		return new SimpleDateFormat("yyyyMM").format(c.getTime());
	}

}
