/*
 * Unit checks of the static helpers in util, run under Robolectric so any Android classes they
 * touch are available. They cover Base64 in both decoders, MD5 hex, money formatting and
 * channel-fee arithmetic, date validation and relative times, and checks on Chinese text. Each
 * test passes literal inputs and compares exact outputs, with no shared state.
 */
package com.zenrodor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenrodor.util.Base64;
import com.zenrodor.util.MD5;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The encoding, digest, money, date and text rules of util.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void base64RoundTripsAndToleratesLineBreaks() throws Exception {
		// Long enough for a wrapping encoder to break the output into lines.
		byte[] data = "<r>中文 text, long enough to wrap a line of Base64 output</r>".getBytes("UTF-8");
		String enc = new String(Base64.encode(data), "US-ASCII");
		assertFalse(enc.contains("\n")); // one line, as the stand-in sends it
		assertEquals("5Lit5paH", new String(Base64.encode("中文".getBytes("UTF-8")), "US-ASCII"));
		// A CRLF is put after 20 characters, and decoding must skip it.
		String wrapped = enc.substring(0, 20) + "\r\n" + enc.substring(20);
		assertArrayEquals(data, Base64.decode(wrapped));
		// the cinema/discount decoder gives the UTF-8 text back
		assertEquals(new String(data, "UTF-8"), fix.stupid.apilevel3.Base64.decode(wrapped));
		assertEquals("中文", fix.stupid.apilevel3.Base64.decode("5Lit\n5paH"));
		// Padding with '=' is accepted.
		assertEquals("ab", fix.stupid.apilevel3.Base64.decode("YWI="));
	}

	@Test
	public void md5IsLowerCaseHexOfUtf8() {
		// Output is 32 lowercase hex digits; the empty string is hashed too, not rejected.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.toMD5("123456"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.toMD5(""));
		// Non-ASCII text is hashed from its UTF-8 bytes.
		assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MD5.toMD5("中文"));
	}

	@Test
	public void moneyRules() {
		assertEquals("3.00", UtilsEdsh.formatFloat2dot(3));
		// Two decimals, rounding half up: 1234.567 gives 1234.57.
		assertEquals("1234.57", UtilsEdsh.formatFloat2dot(1234.567));
		assertEquals("12.50", UtilsEdsh.formatFloat2dot("12.5"));
		// Text that does not parse, and null, both give "" rather than an exception.
		assertEquals("", UtilsEdsh.formatFloat2dot("abc"));
		assertEquals("", UtilsEdsh.formatFloat2dot((String) null));
		// pay enough that, less the channel's percentage, the amount arrives (rounded up to the fen)
		assertEquals(101.02, UtilsEdsh.paymoney(100, 1), 0);
		assertEquals(50.0, UtilsEdsh.paymoney(50, 0), 0);
		// what arrives of a payment (rounded down to the fen)
		assertEquals(100.0, UtilsEdsh.toAccountMoney(101.02, 1), 0);
		assertEquals(48.75, UtilsEdsh.toAccountMoney(50, 2.5), 0);
	}

	@Test
	public void dateRules() throws Exception {
		// A leap day passes only in a leap year. Month 13, unpadded month or day, missing dashes
		// and null all fail.
		assertTrue(UtilsEdsh.isLegalDateFormat("2012-02-29"));
		assertFalse(UtilsEdsh.isLegalDateFormat("2011-02-29"));
		assertFalse(UtilsEdsh.isLegalDateFormat("2012-13-01"));
		assertFalse(UtilsEdsh.isLegalDateFormat("2012-2-1"));
		assertFalse(UtilsEdsh.isLegalDateFormat("20120201"));
		assertFalse(UtilsEdsh.isLegalDateFormat(null));
		long now = System.currentTimeMillis();
		// Accepts epoch milliseconds as text, or a "yyyy-MM-dd HH:mm:ss" date.
		assertEquals("刚刚", UtilsEdsh.timeSpace(String.valueOf(now)));
		// The extra second keeps each age past its whole minute, hour or day while the test runs.
		assertEquals("5分钟前", UtilsEdsh.timeSpace(String.valueOf(now - 5 * 60000L - 1000)));
		assertEquals("3小时前", UtilsEdsh.timeSpace(String.valueOf(now - 3 * 3600000L - 1000)));
		String twoDaysAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now - 2 * 86400000L - 1000));
		assertEquals("2天前", UtilsEdsh.timeSpace(twoDaysAgo));
		// Text that is neither form, and null, give "".
		assertEquals("", UtilsEdsh.timeSpace("昨天"));
		assertEquals("", UtilsEdsh.timeSpace(null));
		// month, day, hour and minute in Beijing time, not padded
		assertEquals("1月1日8:0", Utils.getFormatDate(0));
		assertEquals("3月4日18:5", Utils.getFormatDate(1330855500000L)); // 2012-03-04 10:05 UTC
		assertEquals("2012-03-04", Utils.getFormatDateEx("2012-03-04 10:05:00"));
		// An unpadded date does not match, so the result is null.
		assertNull(Utils.getFormatDateEx("2012-3-4"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), UtilsEdsh.getToday());
	}

	@Test
	public void chineseTextRules() {
		assertTrue(Utils.isChinese("张三"));
		// `Utils.isChinese` checks only the first character.
		assertTrue(Utils.isChinese("张san")); // only the start must be Chinese
		assertFalse(Utils.isChinese("san张"));
		assertFalse(Utils.isChinese(""));
		assertTrue(UtilsEdsh.isChinese("李四"));
		// Addresses must start with Chinese. Digits, '-', spaces, '#' and half- or full-width
		// brackets are allowed after that, but '@' is not.
		assertTrue(UtilsEdsh.isChineseAddress("北京市海淀区中关村大街1号(东门)3-201"));
		assertTrue(UtilsEdsh.isChineseAddress("上海市 徐汇区 #2（北楼）"));
		assertFalse(UtilsEdsh.isChineseAddress("1号楼北京"));
		assertFalse(UtilsEdsh.isChineseAddress("北京市@海淀"));
		assertFalse(UtilsEdsh.isChineseAddress(""));
		assertFalse(UtilsEdsh.isChineseAddress(null));
	}
}
