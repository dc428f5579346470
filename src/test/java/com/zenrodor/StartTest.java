package com.zenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** The start: Logo, the version check and the init, then Home with its tiles. */
public class StartTest extends AppTestBase {

	@Test
	public void startReachesHomeWithTilesFromInit() throws Exception {
		Home home = start();
		assertEquals("商城", text(home, R.id.oneTV));
		assertEquals("机票", text(home, R.id.tenTV));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tenLL).getVisibility());
		assertTrue(home.findViewById(R.id.home_login).isShown());
	}
}
