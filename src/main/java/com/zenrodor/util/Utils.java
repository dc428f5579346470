/*
 * Holds app-wide static state plus small helpers. The state covers the login flag and current
 * user, the located city name and mapping, and recharge channel rates, states and messages. The
 * dialog, date-format and Chinese-text helpers pass straight through to UtilsLottery.
 * showSetResultDialog, getToday and generateNonce are implemented here. lbsCityName and the city
 * mapping are written from LocationLoader's background thread and read by other code.
 */
package com.zenrodor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenrodor.R;
import com.zenrodor.model.app.common.UserEntity;
import com.zenrodor.model.xmlparse.LbsCityMapping;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 全局工具类：当前用户、定位城市、对话框、日期等。
 * The dialogs and date helpers share their bodies with UtilsLottery.
 */
public class Utils {

	/*
	 * 充值渠道费率(百分比)、状态(0 可用)和不可用时的提示，由 SaxInit 从初始化响应写入。
	 */
	public static double chinabank_tax;
	public static double alipayvoice_tax;
	public static double alipayaccount_tax;
	public static double yilian_tax;
	public static double cmcard_tax;
	public static double umcard_tax;
	public static double tmcard_tax;

	public static int chinabank_status;
	public static int alipayvoice_status;
	public static int alipayaccount_status;
	public static int yilian_status;
	public static int card_status;

	public static String chinabank_msg;
	public static String alipayvoice_msg;
	public static String alipayaccount_msg;
	public static String yilian_msg;
	public static String card_msg;

	/**
	 * 当前用户，登录前先填用户名和密码，所以始终不为空
	 */
	private static UserEntity userEntity = new UserEntity();
	/**
	 * Kept apart from userEntity. setIsLogin changes only this flag, while logOutUserEntity resets
	 * both the flag and the user.
	 */
	private static boolean isLogin = false;

	/**
	 * 定位得到的城市映射，由 LocationLoader 或选城市的页面设置
	 */
	private static LbsCityMapping lbsCityMapping = null;
	/**
	 * 定位得到的城市名，由 LocationLoader 写入；没有定位结果时为 null
	 */
	static String lbsCityName = null;

	public static UserEntity getUserEntity() {
		return userEntity;
	}

	public static boolean isLogin() {
		return isLogin;
	}

	public static void setIsLogin(boolean login) {
		isLogin = login;
	}

	/**
	 * 注销：标记未登录并换成空的用户信息
	 */
	public static void logOutUserEntity() {
		isLogin = false;
		// The user is replaced with a fresh empty UserEntity rather than null, so getUserEntity
		// keeps returning a usable object after logout.
		userEntity = new UserEntity();
	}

	public static LbsCityMapping getLbsCityMapping() {
		return lbsCityMapping;
	}

	public static void setLbsCitymapping(LbsCityMapping mapping) {
		lbsCityMapping = mapping;
	}

	public static String getLbsCityName() {
		return lbsCityName;
	}

	public static void println(Object obj) {
		System.out.println(obj);
	}

	public static void println(String tag, String msg) {
		System.out.println(tag + msg);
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

	/**
	 * OK 时把结果交回上一页并关闭 activity
	 */
	public static void showSetResultDialog(final Activity activity, Context context, String title,
			String message, final int resultCode, final Intent data) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// setResult has to run before finish, so the result and data reach the Activity
				// that started this one. Cancelling the dialog with Back closes only the dialog;
				// the Activity is not finished.
				activity.setResult(resultCode, data);
				activity.finish();
			}
		});

		builder.show();
	}

	public static String getFormatDate(long timeMS) {
		return UtilsLottery.getFormatDate(timeMS);
	}

	public static String getFormatDateEx(String dateFormat) {
		return UtilsLottery.getFormatDateEx(dateFormat);
	}

	public static boolean isChinese(String str) {
		return UtilsLottery.isChinese(str);
	}

	/**
	 * 今天，yyyy-MM-dd
	 */
	public static String getToday() {
		// A new formatter is created on each call, so no formatter state is shared between
		// threads. The device's default time zone decides which day counts as today.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * OAuth 随机串：一个随机整数；is32 为 true 时取它的 32 位 MD5 十六进制串
	 */
	public static String generateNonce(boolean is32) {
		Random random = new Random();
		// nextInt(9876599) gives 0 to 9876598. Adding 123400 makes the range 123400 to 9999998, so
		// the plain nonce always has 6 or 7 digits.
		String result = String.valueOf(random.nextInt(9876599) + 123400);
		if (is32) {
			// The short numeric nonce becomes a 32-character lowercase hex string.
			result = MD5.toMD5(result);
		}
		return result;
	}
}
