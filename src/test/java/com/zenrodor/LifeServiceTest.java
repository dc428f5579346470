/*
 * Tests the life-service hub reached from Home's menu_service button. Category rows open a list of
 * services, and the setup screen picks which chosen services the hub shows. Setup is opened
 * through a remembered request intent and closed with the back key. back then hands setup's result
 * code and intent to the hub through Robolectric's receiveResult, which makes the hub read the
 * choice again.
 */
package com.zenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.gamecard.ActivityGameIndex;
import com.zenrodor.app.lifeservice.ActivityAllServiceMiddle;
import com.zenrodor.app.lifeservice.ActivityLifeServiceIndex;
import com.zenrodor.app.lifeservice.ActivitySetup;
import com.zenrodor.app.plane.PlaneIndex;

import java.util.Map;

import org.junit.Test;

/** The life-service hub: the category rows and the user's five chosen services. */
public class LifeServiceTest extends AppTestBase {

	/**
	 * The intent that started ActivitySetup, kept by setup so back can return the result against
	 * the same request.
	 */
	private Intent request;

	@Test
	public void categoryRowsListTheirServicesAndOpenThem() throws Exception {
		ActivityLifeServiceIndex hub = hub();
		click(hub, R.id.threeLL);
		ActivityAllServiceMiddle travel = next(hub, ActivityAllServiceMiddle.class);
		assertEquals("商旅出行", text(travel, R.id.title));
		ListView list = (ListView) travel.findViewById(R.id.listview);
		// The travel category lists three services; position 1 is the plane entry, and it opens
		// PlaneIndex.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("飞机票", ((Map<?, ?>) list.getAdapter().getItem(1)).get("ItemText"));
		list.performItemClick(null, 1, 1);
		assertEquals(PlaneIndex.class.getName(), shadowOf(travel).getNextStartedActivity().getComponent().getClassName());
		// mobile top-up asks for a login first
		click(hub, R.id.twoLL);
		ActivityAllServiceMiddle bills = next(hub, ActivityAllServiceMiddle.class);
		assertEquals("生活缴费", text(bills, R.id.title));
		((ListView) bills.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// Position 0 of the bill category opens the login screen while no one is logged in.
		assertEquals(ActivityLogin.class.getName(), shadowOf(bills).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void setupChoosesAtMostFiveServicesAndTheHubShowsThem() throws Exception {
		ActivityLifeServiceIndex hub = hub();
		// Before anything is chosen, the first slot, service5, is hidden.
		assertEquals(View.GONE, hub.findViewById(R.id.service5).getVisibility());
		ActivitySetup setup = setup(hub);
		// rows and boxes both choose; the sixth is refused
		int[] choose = { R.id.unselectedservice_cb1, R.id.unselectedservice2, R.id.unselectedservice_cb3,
				R.id.unselectedservice4, R.id.unselectedservice_cb5 };
		// Five taps choose five services, mixing checkbox ids and row ids, since either one
		// selects.
		for (int id : choose) {
			click(setup, id);
		}
		// A sixth choice is refused with the cap message and its checkbox stays unchecked; row 7
		// gets the same message.
		click(setup, R.id.unselectedservice_cb6);
		assertEquals("您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。", answer());
		assertFalse(((CheckBox) setup.findViewById(R.id.unselectedservice_cb6)).isChecked());
		click(setup, R.id.unselectedservice7);
		assertTrue(answer().startsWith("您最多可以设置5个"));
		back(hub, setup);
		// After back, all five slots from service5 to service9 and the layoutservice3 row are
		// visible.
		for (int id : new int[] { R.id.service5, R.id.service6, R.id.service7, R.id.service8, R.id.service9, R.id.layoutservice3 }) {
			assertEquals(View.VISIBLE, hub.findViewById(id).getVisibility());
		}
		ImageButton first = (ImageButton) hub.findViewById(R.id.service5);
		// The first slot holds the first service chosen; its picture is the game card logo, and
		// its tap opens ActivityGameIndex.
		assertEquals(R.drawable.zenrodor_v3_gamecard_logo, shadowOf(first.getDrawable()).getCreatedFromResId());
		first.performClick();
		assertEquals(ActivityGameIndex.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		// the choice is kept; taking one off is allowed at the cap
		setup = setup(hub);
		assertEquals("24小时全天游戏点卡直充", text(setup, R.id.selectedservice_tv1));
		assertEquals(View.VISIBLE, setup.findViewById(R.id.selectedservice5).getVisibility());
		// Taking off the second selected service leaves four, so service8 stays visible and
		// service9 becomes GONE.
		click(setup, R.id.selectedservice2);
		back(hub, setup);
		assertEquals(View.VISIBLE, hub.findViewById(R.id.service8).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.service9).getVisibility());
	}

	private static ActivityLifeServiceIndex hub() throws Exception {
		Home home = start();
		click(home, R.id.menu_service);
		return next(home, ActivityLifeServiceIndex.class);
	}

	private ActivitySetup setup(ActivityLifeServiceIndex hub) throws Exception {
		click(hub, R.id.setup);
		// peek leaves the intent queued, so next can still read the started screen.
		request = shadowOf(hub).peekNextStartedActivity();
		return next(hub, ActivitySetup.class);
	}

	/** Back saves the choice and the hub reads it again. */
	private void back(ActivityLifeServiceIndex hub, ActivitySetup setup) {
		setup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(setup.isFinishing());
		shadowOf(hub).receiveResult(request, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
	}
}
