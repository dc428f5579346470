/*
 * Main-app helpers. It reads config.properties and netconfig.properties from the classpath root
 * and keeps data shared between screens in static fields: init responses, share text, and Sina/QQ
 * tokens. It also computes fee-adjusted amounts and formats dates, greetings and address checks.
 * Dialog, number-format, phone-info and code-lookup helpers pass through to UtilsLottery or Utils.
 * The properties files are loaded afresh on every call, so each getZENRODORUrl or
 * getZENRODORVersion call re-reads netconfig.properties.
 */
package com.zenrodor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenrodor.model.app.blog.auth.OAuthAccessToken;
import com.zenrodor.model.app.blog.auth.OAuthToken;
import com.zenrodor.model.xmlparse.HomeInitEntity;
import com.zenrodor.model.xmlparse.ShareMessageEntity;
import com.zenrodor.model.xmlparse.ShopInitEntity;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

/**
 * E点生活主程序的工具类：配置文件、运行期共享的数据、金额和日期处理、手机信息。
 * Helpers that UtilsLottery already holds are passed on to it.
 */
public class UtilsEdsh {

	/**
	 * 短信功能是否可用，初始化响应的 msgstatus 为 0 时为 true(SaxInit 写入)
	 */
	public static boolean isMmsok = false;

	/**
	 * 取不到设备号时使用的值
	 */
	private static final String DUMMY_IMEI = "000000000000000";

	/**
	 * These fields exist only in memory for the life of the process. Each stays null until its
	 * setter is called, and nothing here saves them.
	 */
	private static HomeInitEntity initEntity = null;
	private static ShopInitEntity shopInitEntity = null;
	private static ShareMessageEntity shareMessage = null;
	private static String message = null;
	private static String yaoyaomsg = null;
	private static OAuthToken sinaOAuthToken = null;
	private static OAuthToken qqOAuthToken = null;
	private static OAuthAccessToken sinaOAuthAccessToken = null;
	private static OAuthAccessToken qqOAuthAccessToken = null;

	public static Properties getConfigProperties(){
		Properties props = new Properties();
		InputStream in = UtilsEdsh.class.getResourceAsStream("/config.properties");
		
		try {
			// If reading fails, the IOException is printed and whatever was loaded is returned.
			// Callers then see null from getProperty instead of an exception.
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
		}
		return props;
	}

	public static Properties getNetConfigProperties(){
		Properties props = new Properties();
		InputStream in = UtilsEdsh.class.getResourceAsStream("/netconfig.properties");
		
		try {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
		}
		return props;
	}

	/**
	 * Close errors are printed and otherwise ignored, so they never replace the properties already
	 * loaded.
	 */
	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 服务器地址，不带结尾的"/"，调用者在后面接 "/cinema.php" 等
	 */
	public static String getZENRODORUrl() {
		// Returns null when the ZENRODOR_URL key is missing or the file could not be read.
		return getNetConfigProperties().getProperty("ZENRODOR_URL");
	}

	public static String getZENRODORVersion() {
		return getNetConfigProperties().getProperty("CURRENT_ZENRODOR_VERSION");
	}

	public static HomeInitEntity getInitEntity() {
		return initEntity;
	}

	public static void setInitEntity(HomeInitEntity entity) {
		initEntity = entity;
	}

	public static ShopInitEntity getShopInitEntity() {
		return shopInitEntity;
	}

	public static void setShopInitEntity(ShopInitEntity entity) {
		shopInitEntity = entity;
	}

	public static ShareMessageEntity getShareMessage() {
		return shareMessage;
	}

	public static void setShareMessage(ShareMessageEntity entity) {
		shareMessage = entity;
	}

	/**
	 * 要分享到微博的内容
	 */
	public static String getMessage() {
		return message;
	}

	public static void setMessage(String msg) {
		message = msg;
	}

	/**
	 * 摇一摇页面的提示
	 */
	public static String getYaoyaomsg() {
		return yaoyaomsg;
	}

	public static void setYaoyaomsg(String msg) {
		yaoyaomsg = msg;
	}

	public static OAuthToken getSinaOAuthToken() {
		return sinaOAuthToken;
	}

	public static void setSinaOAuthToken(OAuthToken token) {
		sinaOAuthToken = token;
	}

	public static OAuthToken getQQOAuthToken() {
		return qqOAuthToken;
	}

	public static void setQQOAuthToken(OAuthToken token) {
		qqOAuthToken = token;
	}

	public static OAuthAccessToken getSinaOAuthAccessToken() {
		return sinaOAuthAccessToken;
	}

	public static void setSinaOAuthAccessToken(OAuthAccessToken token) {
		sinaOAuthAccessToken = token;
	}

	public static OAuthAccessToken getQQOAuthAccessToken() {
		return qqOAuthAccessToken;
	}

	public static void setQQOAuthAccessToken(OAuthAccessToken token) {
		qqOAuthAccessToken = token;
	}

	public static void showTipDialog(Context context, String title, String message) {
		UtilsLottery.showTipDialog(context, title, message);
	}

	public static void showTipDialogGo(Context context, String title, String message, Intent in) {
		UtilsLottery.showTipDialogGo(context, title, message, in);
	}

	public static void showTipDialogRtn(Activity context, String title, String message) {
		UtilsLottery.showTipDialogRtn(context, title, message);
	}

	public static void showSetResultDialog(Activity activity, Context context, String title,
			String message, int resultCode, Intent data) {
		Utils.showSetResultDialog(activity, context, title, message, resultCode, data);
	}

	/**
	 * 保留两位小数，如 3 -> "3.00"
	 */
	public static String formatFloat2dot(double f) {
		return UtilsLottery.formatFloat(f);
	}

	/**
	 * 保留两位小数；空或不是数字时返回 ""
	 */
	public static String formatFloat2dot(String f) {
		return UtilsLottery.formatFloatEx(f);
	}

	/**
	 * 到账 money 元至少需要支付的金额。tax 为渠道手续费率(百分比)，
	 * 手续费按支付金额收取：支付额 = 到账额 / (1 - tax/100)，按分向上取整。
	 */
	public static double paymoney(double money, double tax) {
		// Example: money 100, tax 2 gives rate 98, and 10000 / 98 = 102.0408… rounded up to
		// 102.05. Rounding up keeps the amount received from falling short. BigDecimal.valueOf
		// uses the double's shortest decimal form, so 0.1 stays 0.1. A tax of 100 makes rate zero,
		// and divide throws ArithmeticException.
		BigDecimal rate = new BigDecimal(100).subtract(BigDecimal.valueOf(tax));
		return BigDecimal.valueOf(money).multiply(new BigDecimal(100))
				.divide(rate, 2, RoundingMode.CEILING).doubleValue();
	}

	/**
	 * 支付 money 元扣除手续费后的到账金额(paymoney 的反算)：到账额 = 支付额 * (1 - tax/100)，按分向下取整。
	 */
	public static double toAccountMoney(double money, double tax) {
		BigDecimal rate = new BigDecimal(100).subtract(BigDecimal.valueOf(tax));
		// Example: paying 102.05 at tax 2 gives 102.05 × 98 / 100 = 100.009, rounded down to
		// 100.00. That matches the paymoney example above. Rounding down never credits more than
		// the fee allows.
		return BigDecimal.valueOf(money).multiply(rate)
				.divide(new BigDecimal(100), 2, RoundingMode.FLOOR).doubleValue();
	}

	/**
	 * 当前月份 1..12
	 */
	public static int getCurrentMonth() {
		// Calendar.MONTH counts from 0 for January, hence the plus one.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/**
	 * 按当前时段的问候语，后面直接接用户名
	 */
	public static String sayHello() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		String hello;
		// Boundaries: 5–7 morning, 8–10 forenoon, 11–12 noon, 13–17 afternoon. Every other hour,
		// including 0–4 after midnight, falls to the evening greeting.
		if (hour >= 5 && hour < 8) {
			hello = "早上好，";
		} else if (hour >= 8 && hour < 11) {
			hello = "上午好，";
		} else if (hour >= 11 && hour < 13) {
			hello = "中午好，";
		} else if (hour >= 13 && hour < 18) {
			hello = "下午好，";
		} else {
			hello = "晚上好，";
		}
		return hello;
	}

	/**
	 * 今天，yyyy-MM-dd
	 */
	public static String getToday() {
		return Utils.getToday();
	}

	/**
	 * 是否是日历上存在的 yyyy-MM-dd 日期
	 */
	public static boolean isLegalDateFormat(String date) {
		// The pattern requires exactly four-two-two digits. Without it, the parser would also
		// accept forms such as "2012-1-5" or a longer year.
		if (date == null || !date.matches("^[0-9]{4}-[0-9]{2}-[0-9]{2}$")) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Non-lenient parsing rejects dates that do not exist. For example, "2013-02-30" fails
		// instead of rolling over into March.
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date d = sdf.parse(date, pos);
		// The parse position must reach the end, so a string with anything left after the date is
		// not accepted.
		return d != null && pos.getIndex() == date.length();
	}

	/**
	 * 距现在多久："刚刚"、"N分钟前"、"N小时前"、"N天前"。
	 * time 为 "yyyy-MM-dd HH:mm:ss" 或毫秒数；无法识别时返回 ""。
	 */
	public static String timeSpace(String time) {
		if (time == null) {
			return "";
		}
		time = time.trim();
		long then;
		try {
			// Any all-digit string is read as epoch milliseconds. "20120101" is therefore taken as
			// about 20 million ms after 1970, not as a date.
			if (time.matches("^[0-9]+$")) {
				then = Long.parseLong(time);
			} else {
				// The text is parsed in the device's default time zone. Text that does not match
				// throws, which is caught below and yields "".
				then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
			}
		} catch (Exception e) {
			return "";
		}
		// Integer division truncates. For example, 119 minutes gives "1小时前" and 1439 minutes gives
		// "23小时前". A time in the future gives negative minutes and so "刚刚".
		long minutes = (System.currentTimeMillis() - then) / (60 * 1000L);
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return (minutes / 60) + "小时前";
		} else {
			return (minutes / (24 * 60)) + "天前";
		}
	}

	public static double getAndroidVersion() {
		return UtilsLottery.getAndroidVersion();
	}

	/**
	 * 设备号；新系统上没有权限读取时返回一个假设备号
	 */
	public static String getIMEI(Context context) {
		try {
			return UtilsLottery.getIMEI(context);
		} catch (Exception e) {
			// Any exception from reading the device id returns the fixed fallback constant
			// instead, so callers always get a non-null value.
			return DUMMY_IMEI;
		}
	}

	/**
	 * SIM 卡序列号；没有权限读取时返回 ""
	 */
	public static String getMobileImei(Context context) {
		try {
			return UtilsLottery.getMobileImei(context);
		} catch (Exception e) {
			// Any exception returns the empty string, so callers never see a failure here.
			return "";
		}
	}

	public static String getMobilePhoneNumber(Context context) {
		return UtilsLottery.getMobilePhoneNumber(context);
	}

	public static String getMobilePhoneType(Context context) {
		return UtilsLottery.getMobilePhoneType(context);
	}

	public static String getResponseSeprator() {
		return UtilsLottery.getResponseSeprator();
	}

	public static String getTransTypeFromCode(String code) {
		return UtilsLottery.getTransTypeFromCode(code);
	}

	public static String getNameFromRechargeCode(String typeCode) {
		return UtilsLottery.getNameFromRechargeCode(typeCode);
	}

	public static boolean isChinese(String str) {
		return UtilsLottery.isChinese(str);
	}

	/**
	 * 地址：以汉字开头，其余为汉字、字母、数字或 - # ( ) （ ） 及空格
	 */
	public static boolean isChineseAddress(String str) {
		if (str == null) {
			return false;
		}
		// The first character must be in the U+4E00–U+9FA5 CJK range. "北京路12号(A座)" matches, while
		// "12号" and "" fail. Full-width and half-width parentheses are both allowed; a comma or
		// other punctuation is not.
		return str.matches("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5A-Za-z0-9\\-#()（） ]*$");
	}
}
