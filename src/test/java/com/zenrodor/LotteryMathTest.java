/*
 * Checks LotteryMath's counting and random helpers against fixed values. getCombinationCount(n, k)
 * counts k-element subsets of n, while getComposeCount takes the pick first and the pool second,
 * so getComposeCount(2, 5) = C(5, 2) = 10. The random helpers are checked only for range, size and
 * distinctness.
 */
package com.zenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrodor.app.lottery.common.LotteryMath;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Test;

/**
 * Bet counts and random picks of the lottery screens.
 */
public class LotteryMathTest {

	@Test
	public void betCounts() {
		assertEquals(1107568, LotteryMath.getCombinationCount(33, 6)); // 双色球 full red set
		// Choosing 6 from 7 gives 7 bets, and choosing 6 from exactly 6 gives a single bet.
		assertEquals(7, LotteryMath.getCombinationCount(7, 6));
		assertEquals(1, LotteryMath.getCombinationCount(6, 6));
		assertEquals(6435, LotteryMath.getCombinationCount(15, 7)); // 七乐彩 at its largest pick
		assertEquals(10, LotteryMath.getComposeCount(2, 5));
		assertEquals(20, LotteryMath.getComposeCount(3, 6));
		assertEquals(26334, LotteryMath.getComposeCount(5, 22)); // 22选5
		// Picking 0 from 4 still counts as one bet.
		assertEquals(1, LotteryMath.getComposeCount(0, 4));
	}

	@Test
	public void randomPicks() {
		for (int n = 0; n < 50; n++) {
			int r = LotteryMath.getRandom(1, 34);
			assertTrue(r >= 1 && r <= 34);
		}
		assertEquals(5, LotteryMath.getRandom(5, 5));
		// The bounds are accepted high first, and the result lies between them.
		int swapped = LotteryMath.getRandom(10, 3);
		assertTrue(swapped >= 3 && swapped <= 10);

		Vector<Vector<Integer>> picks = LotteryMath.getRandomValues(5, 6, 1, 34);
		assertEquals(5, picks.size());
		for (Vector<Integer> p : picks) {
			assertEquals(6, new HashSet<Integer>(p).size()); // distinct within a group
		}
		Vector<Integer> excluded = new Vector<Integer>(Arrays.asList(1, 2, 3));
		// Excluding 1, 2 and 3 from 1 to 7 leaves only 4 to 7, so each group of three distinct
		// values is drawn from those four.
		for (Vector<Integer> p : LotteryMath.getRandomValues(excluded, 3, 3, 1, 7)) {
			assertEquals(3, new HashSet<Integer>(p).size());
			assertTrue(Arrays.asList(4, 5, 6, 7).containsAll(p));
		}
		Vector<String> sports = LotteryMath.getSportsLotteryRandomValues(4, 3, 1, 12);
		assertEquals(4, sports.size());
		for (String s : sports) {
			// Each sports pick is a string of three zero-padded two-digit numbers, each from 01 to
			// 12, joined by commas; s is passed as the failure message.
			assertTrue(s, s.matches("(0[1-9]|1[0-2]),(0[1-9]|1[0-2]),(0[1-9]|1[0-2])"));
		}
	}

	@Test
	public void sortLeavesInputAlone() {
		Vector<Integer> in = new Vector<Integer>(Arrays.asList(12, 3, 30, 3, 7));
		assertEquals(Arrays.asList(3, 3, 7, 12, 30), LotteryMath.sort(in));
		// sort returns a new ordered vector, and the input keeps its original order.
		assertEquals(Arrays.asList(12, 3, 30, 3, 7), in);
		assertTrue(LotteryMath.sort(new Vector<Integer>()).isEmpty());
	}
}
