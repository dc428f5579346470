/*
 * Static helpers for lottery number picks and combination counts. getRandomValues draws count
 * groups of num distinct integers by calling getRandom repeatedly and rejecting repeats. The
 * sports variant formats each group as a comma-separated string of two-digit numbers through
 * vector2String. One shared Random serves every draw.
 */
package com.zenrodor.app.lottery.common;

import java.util.Random;
import java.util.Vector;

public class LotteryMath {

	private static Random m_random = new Random();

	/**
	 * Values inside a group are distinct and kept in draw order, not sorted. num must not be
	 * larger than maxValue - minValue + 1, or the retry loop has no unused value left to find.
	 */
	public static Vector<Vector<Integer>> getRandomValues(int count, int num, int minValue,
			int maxValue) {
		Vector<Vector<Integer>> values = new Vector<Vector<Integer>>(count);
		for (int i = 0; i < count; i++) {
			Vector<Integer> value = new Vector<Integer>(num);
			for (int j = 0; j < num; j++) {
				int rv = 0;
				do {
					rv = getRandom(minValue, maxValue);
				} while (value.contains(new Integer(rv)));
				value.addElement(new Integer(rv));
			}
			values.addElement(value);
		}

		return values;
	}
	
	
	public static Vector<String> getSportsLotteryRandomValues(int count, int num, int minValue,
			int maxValue) {
		
		Vector<Vector<Integer>> values = getRandomValues(count, num, minValue, maxValue);
		int size = values.size();
		Vector<String> value = new Vector<String>(size);
		for(int i=0;i<size;i++){
			value.addElement(vector2String(values.get(i),",",true));
		}
		
		return value;
	}
	
	/**
	 * For example, [3, 12] with "," gives "03,12". deleteCharAt removes only one character of the
	 * final separator, and an empty vector makes the index -1, which throws. A null vector returns
	 * null.
	 */
	protected static String vector2String(Vector<Integer> vec,String separator,boolean hasZero) {
		if (vec != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < vec.size(); i++) {
				int tmp = vec.get(i);
				if(tmp<10){
					sb.append("0");
				}
				sb.append(tmp).append(separator);
			}
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
		return null;
	}
	

	/**
	 * Works like the other getRandomValues, but also retries any value found in exludes. exludes
	 * must not be null, and the range minus the excluded values must still hold at least num
	 * values.
	 */
	public static Vector<Vector<Integer>> getRandomValues(Vector<Integer> exludes , int count, int num, int minValue,
			int maxValue) {
		Vector<Vector<Integer>> values = new Vector<Vector<Integer>>(count);
		for (int i = 0; i < count; i++) {
			Vector<Integer> value = new Vector<Integer>(num);
			for (int j = 0; j < num; j++) {
				int rv = 0;
				do {
					rv = getRandom(minValue, maxValue);
				} while (value.contains(new Integer(rv)) || exludes.contains(new Integer(rv)));
				value.addElement(new Integer(rv));
			}
			values.addElement(value);
		}

		return values;
	}
	


	/**
	 * Returns a value in [min, max], both ends included. Swapped bounds are reordered first.
	 */
	public static int getRandom(int min, int max) {
		if (min > max) {
			int temp = min;
			min = max;
			max = temp;
		} else if (min == max)
			return min;

		// nextInt(n) returns 0 to n-1, so adding 1 to the span makes max reachable. For example,
		// min 1 and max 33 becomes 1 + nextInt(33).
		return min + m_random.nextInt(max - min + 1);
	}

	

	/**
	 * Computes C(largeValue, smallValue) using the smaller of k and n-k factors. For example, (7,
	 * 5) runs 2 steps: down is 7*6=42 and up is 2, which gives 21. The products are ints, so large
	 * arguments overflow before the division.
	 */
	public static int getCombinationCount(int largeValue, int smallValue) {
		int tempCount = Math.min(smallValue, largeValue - smallValue);
		int down = 1;
		for (int i  = 0; i <tempCount; i++) {
			down *= (largeValue-i);
		}
		int up  = 1;
		for (int i  = 0; i <tempCount; i++) {
			up *= (i+1);
		}
				
		return down/up;
	}
	/**
	 * Computes the same count with the arguments in reverse order (k, n) and without the symmetry
	 * shortcut. For example, (2, 5) gives 20/2 = 10.
	 */
	public static int getComposeCount(int needNum, int totalNum) {
	
		int num1 = 1, num2 = 1;
		for (int i = 0; i < needNum; i++) {
			num1 *= (totalNum - i); 
			num2 *= (i+1);
		}
		return num1 / num2;
	}

	/**
	 * A selection sort into ascending order on a copy, so the input vector is left unchanged. For
	 * example, [5, 2, 9] becomes [2, 5, 9].
	 */
	public static Vector<Integer> sort(Vector<Integer> vec){
		Vector<Integer> src = new Vector<Integer>(vec.size());
		for(int i=0;i<vec.size();i++){
			src.addElement(vec.elementAt(i));
		}
		Vector<Integer> dest = new Vector<Integer>(src.size());
		while(src.size()>0){
			int index = 0;
			int min = Integer.MAX_VALUE;
			for(int i=0;i<src.size();i++){
				int val = src.elementAt(i);
				if(val<=min){
					min = val;
					index = i;
				}
			}
			src.removeElementAt(index);
			dest.addElement(new Integer(min));
		}
		
		return dest;
	}
	
	
}
