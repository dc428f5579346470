/*
 * Drives the train timetable screens from Home. It searches by two cities, one picked from the
 * hot-city list, and by train number, and reads each result list's rows as maps. It also checks
 * the tips for bad or unmatched input. Before each test the cached hot cities are cleared, so
 * every test fetches them again.
 */
package com.zenrodor.app.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.zenrodor.AppTestBase;
import com.zenrodor.Home;
import com.zenrodor.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Train timetables, from the Home tile of service type 9: by stations and by train number. */
public class TrainTest extends AppTestBase {

	@Before
	public void noCitiesYet() {
		// the hot cities are kept in a static once fetched, which outlives one test in this JVM
		ActivityTrainIndex.cityList = null;
	}

	@Test
	public void stationSearchListsTheTrainsBetweenTwoCitiesThenATrainsStops() throws Exception {
		ActivityTrainIndex index = trains();
		click(index, R.id.hotcity1);
		ActivityHotCity cities = next(index, ActivityHotCity.class);
		ListView lv = (ListView) cities.findViewById(R.id.lv);
		// Nine hot cities are fetched, and the first one is 北京.
		assertEquals(9, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		// The hot-city screen's result is passed back so the index fills in the leaving city.
		shadowOf(index).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("北京", text(index, R.id.moveCity));
		type(index, R.id.arriveCity, "上海");
		click(index, R.id.stationQuery);
		ActivityResultTrainStation found = next(index, ActivityResultTrainStation.class);
		assertEquals("北京—上海", text(found, R.id.trainStation));
		// Three trains run between the two cities, and the third is the 1461 whose stops open
		// next.
		assertEquals("(共搜索到3个结果)", text(found, R.id.searchNum));
		ListView rows = (ListView) found.findViewById(R.id.trainStationListView);
		assertEquals("G101(北京南-上海虹桥)", row(rows, 0).get("TrainNum"));
		assertEquals("5:05", row(rows, 0).get("Times"));
		assertEquals("1461(北京-上海)", row(rows, 2).get("TrainNum"));
		assertEquals("11:45", row(rows, 2).get("StartTime"));
		rows.performItemClick(null, 2, 2);
		ActivityResultTrainNumber stops = next(found, ActivityResultTrainNumber.class);
		assertEquals("1461 北京—上海", text(stops, R.id.trainNum));
		// Six stops are listed for the 1461.
		assertEquals("(共搜索到6个结果)", text(stops, R.id.searchNum));
		// the night's stop: arrives 03:30, leaves 03:40, 15:45 after the start
		Map<String, Object> nanjing = row((ListView) stops.findViewById(R.id.trainNumListView), 4);
		assertEquals("南京", nanjing.get("Station"));
		assertEquals("03:30", nanjing.get("EndTime"));
		assertEquals("15:45", nanjing.get("Times"));
	}

	@Test
	public void numberSearchShowsTheTrainsStops() throws Exception {
		ActivityTrainIndex index = trains();
		click(index, R.id.trainNumQueryTab);
		// A lower-case train number is accepted, and the result screen shows it as G101.
		type(index, R.id.trainNum, "g101");
		click(index, R.id.trainNumQuery);
		ActivityResultTrainNumber stops = next(index, ActivityResultTrainNumber.class);
		assertEquals("G101 北京南—上海虹桥", text(stops, R.id.trainNum));
		// Five stops are listed for G101.
		assertEquals("(共搜索到5个结果)", text(stops, R.id.searchNum));
		Map<String, Object> jinan = row((ListView) stops.findViewById(R.id.trainNumListView), 2);
		assertEquals("济南西", jinan.get("Station"));
		assertEquals("08:50", jinan.get("StartTime"));
		assertEquals("1:48", jinan.get("Times"));
	}

	@Test
	public void stationChecksAndNoTrainsFound() throws Exception {
		ActivityTrainIndex index = trains();
		// With no leaving city, the first check fails.
		assertEquals("请输入出发城市！", tipOf(index, R.id.stationQuery));
		// A leaving city typed in Latin letters is refused just like an empty one.
		type(index, R.id.moveCity, "Beijing");
		type(index, R.id.arriveCity, "上海");
		assertEquals("请输入出发城市！", tipOf(index, R.id.stationQuery));
		type(index, R.id.moveCity, "北京");
		type(index, R.id.arriveCity, "");
		assertEquals("请输入到达城市！", tipOf(index, R.id.stationQuery));
		type(index, R.id.arriveCity, "广州");
		assertEquals("未查询到相关信息！", tipOf(index, R.id.stationQuery));
	}

	@Test
	public void numberChecks() throws Exception {
		ActivityTrainIndex index = trains();
		click(index, R.id.trainNumQueryTab);
		// Each wrong entry is used as the assertion message, so a failure names the entry.
		for (String wrong : new String[] { "", "7", "0123", "G", ",12" }) {
			type(index, R.id.trainNum, wrong);
			assertEquals(wrong, "请输入正确车次！", tipOf(index, R.id.trainNumQuery));
		}
		// a well-formed number that no train has
		type(index, R.id.trainNum, "12");
		assertEquals("未查询到相关信息！", tipOf(index, R.id.trainNumQuery));
	}

	private static ActivityTrainIndex trains() throws Exception {
		Home home = start();
		click(home, R.id.nineLL);
		ActivityTrainIndex index = next(home, ActivityTrainIndex.class);
		// The date field starts at today.
		assertEquals(com.zenrodor.util.Utils.getToday(), text(index, R.id.date));
		return index;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> row(ListView lv, int i) {
		return (Map<String, Object>) lv.getAdapter().getItem(i);
	}

	/** Taps the button and returns the tip it brings up (dismissed). */
	private static String tipOf(android.app.Activity a, int button) throws Exception {
		final Dialog before = ShadowDialog.getLatestDialog();
		click(a, button);
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d != before && d.isShowing() && !(d instanceof ProgressDialog);
		});
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		click(d, DialogInterface.BUTTON_POSITIVE);
		return message(d);
	}
}
