/*
 * Static helpers for the lottery client, with no instance state apart from one static string. The
 * property loaders read a classpath file afresh on every call, and nothing is cached. The
 * code-to-name lookups build on those loaders: they call getTranscodingString to turn the UTF-8
 * text, which Properties reads as ISO-8859-1, back into readable titles. The remaining methods
 * read device and SIM identifiers from TelephonyManager and build one-button or two-button
 * AlertDialogs that start an Intent, finish an Activity or just close. They also format dates,
 * amounts and phone or model strings.
 */
package com.zenrodor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zenrodor.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilsLottery {
	/**
	 * 简单用户
	 */
	public static final int SIMPLE_USER = 1;
	/**
	 * 投注用户
	 */
	public static final int BET_USER = 2;
	/**
	 * 派奖用户
	 */
	public static final int PAY_USER = 3;
	
	/**
	 * 查交易明细
	 */
	public static final int REQQUERYTRANS = 1;
	/**
	 * 检查是否有新版本
	 */
	public static final int REQCHECKNEWVERSION = 2;
	/**
	 * 登录初始信息
	 */
	public static final int REQINITINFO = 3;
	/**
	 * 登录
	 */
	public static final int REQLOGIN = 4;
	/**
	 * 查询方案
	 */
	public static final int REQQUERYPLAN = 5;
	/**
	 * 参与方案
	 */
	public static final int REQATTENDPLAN = 6;
	/**
	 * 查看兑奖信息
	 */
	public static final int REQPRIZEINFO = 7;
	/**
	 * 查看预测信息
	 */
	public static final int REQPREDICTINFO = 8;
	/**
	 * 查询账户
	 */
	public static final int REQACCOUNT = 9;
	/**
	 * 修改密码
	 */
	public static final int REQCHANGEAPASS = 10;
	/**
	 * 充值
	 */
	public static final int REQRECHARGE = 11;
	/**
	 * 投注
	 */
	public static final int REQBET = 12;
	/**
	 * 实时分析
	 */
	public static final int REQREALTIME = 13;
	
	/**
	 * 响应临时数据
	 */
	private static String responseTmp;
	
	/**
	 * Loads config_lottery.properties from the classpath root (the leading slash); an IOException
	 * is only printed, so the caller may get an empty or partly filled Properties, and the stream
	 * is closed in finally either way.
	 */
	public static Properties getConfigProperties(){
		Properties props = new Properties();
		InputStream in = UtilsEdsh.class.getResourceAsStream("/config_lottery.properties");
		
		try {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { if( in != null ) in.close(); } catch (IOException e) { }
		}
		return props;
	}
	
	/**
	 * Same loading pattern as getConfigProperties, for help.properties.
	 */
	public static Properties getHelpInfoProperties(){
		Properties props = new Properties();
		InputStream in = UtilsEdsh.class.getResourceAsStream("/help.properties");
		
		try {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { if( in != null ) in.close(); } catch (IOException e) { }
		}
		return props;
	}

	/**
	 * Same loading pattern, for appconfig.properties; getTransTypeFromCode reads its TRANSTYPE
	 * keys from here.
	 */
	public static Properties getAppConfigProperties(){
		Properties props = new Properties();
		InputStream in = UtilsEdsh.class.getResourceAsStream("/appconfig.properties");
		
		try {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { if( in != null ) in.close(); } catch (IOException e) { }
		}
		return props;
	}
	
	
	/**
	 * Same loading pattern, for netconfig_lottery.properties.
	 */
	public static Properties getNetConfigProperties(){
		Properties props = new Properties();
		InputStream in = UtilsEdsh.class.getResourceAsStream("/netconfig_lottery.properties");
		
		try {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { if( in != null ) in.close(); } catch (IOException e) { }
		}
		return props;
	}
	
	/**
	 * Returns null when no telephony service is available, otherwise a map whose values may
	 * themselves be null; note that the "imei" key is filled from the SIM serial number and "imsi"
	 * from the subscriber id, not from the device id.
	 */
	public static Map<String,String> getMobileInfo(Context context){
		Map<String,String> map = null;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);//取出相关系统服务。
		
		if( tm != null ){
			map = new HashMap<String,String>();
			map.put("deviceId", tm.getDeviceId());
			map.put("phone", tm.getLine1Number());
			map.put("imei", tm.getSimSerialNumber());//手机序列号
			map.put("imsi", tm.getSubscriberId());//运营商编号
		}
		
		return map;
	}
	
	/**
	 * Thin wrapper over MediaPlayer.create, which returns an already prepared player for the raw
	 * resource id.
	 */
	public static MediaPlayer getMediaPlayer(Context context, int mediaId){
		return MediaPlayer.create(context,mediaId);
	}
	
	/**
	 * 手机序列号
	 * @param context
	 */
	public static String getMobileImei(Context context){
		// Despite the name, this returns the SIM serial number, the same value getMobileInfo
		// stores under "imei"; null when there is no telephony service.
		String imei = null;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);//取出相关系统服务。
		
		if( tm != null ){
			imei = tm.getSimSerialNumber();
		}
		
		return imei;
	}
	
	/**
	 * Shows a message with a single OK button that only closes the dialog.
	 */
	public static void showTipDialog(Context context,String title,String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);      
		builder.setTitle(title);
		builder.setMessage(message);      
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {   
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); 
			}   
		});
		
		builder.show();      
	}
	
	/**
	 * The OK button starts the given Intent; the current screen is not finished, so it stays on
	 * the back stack.
	 */
	public static void showTipDialogGo(final Context context,String title,String message, final Intent in){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);      
		builder.setTitle(title);
		builder.setMessage(message);      
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int which) {  
				context.startActivity(in);
			}   
		});
		
		builder.show();      
	}
	
	/**
	 * The OK button finishes the given Activity, returning the user to the previous screen.
	 */
	public static void showTipDialogRtn(final Activity context,String title,String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);      
		builder.setTitle(title);
		builder.setMessage(message);      
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int which) {  
				context.finish();
			}   
		});
		
		builder.show();      
	}
	
	/**
	 * Picks the OK action from the runtime type of obj: an Intent is started, an Activity is
	 * finished, and anything else, including null (instanceof is false for null), just closes the
	 * dialog.
	 */
	public static void showTipDialog(final Context context,String title,String message, final Object obj){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);      
		builder.setTitle(title);
		builder.setMessage(message);      
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int which) {
				if( obj instanceof Intent )
					context.startActivity((Intent)obj );
				else if( obj instanceof Activity )
					((Activity)obj).finish();
				else
					dialog.dismiss();
			}	
		});
		
		builder.show();      
	}
	
	/**
	 * Precondition: context must be an Activity, because OK casts it in order to finish it after
	 * starting yesin; Cancel starts noin and leaves the current Activity open.
	 */
	public static void showYesNoDialog(final Context context,String title,String message,final Intent yesin, final Intent noin){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);      
		builder.setTitle(title);
		builder.setMessage(message);  
		
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int which) {  
				context.startActivity(yesin);
				((Activity)context).finish();
			}    
		});
		
	    builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {                   
				context.startActivity(noin);
			}                
	    });
		builder.show();   
	}
	
	/**
	 * The dialog is built on context, but when closeView is true OK finishes activity, which may
	 * be a different object; when closeView is false OK only dismisses.
	 */
	public static void showTipDialog(final Activity activity,Context context,String title,
			String message, final boolean closeView){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);      
		builder.setTitle(title);
		builder.setMessage(message);      
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int which) {
				if( closeView ){
					activity.finish();
				} else {
					dialog.dismiss();
				}
			}	
		});
		
		builder.show();      
	}
	
	/**
	 * Returns the shared static responseTmp string as it currently stands.
	 */
	public static String getResponseTmp() { return responseTmp; }
	
	/**
	 * Reloads the whole config file on each call just to read RESP_SEPRATOR; returns null if the
	 * key is absent.
	 */
	public static String getResponseSeprator(){
		return getConfigProperties().getProperty("RESP_SEPRATOR");
	}
	
	/**
	 * Fills a new DisplayMetrics from the activity's default display, giving its size in pixels
	 * and its density.
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity){
		DisplayMetrics dm = new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		 
		return dm;
	}
	
	/**
	 * Properties.load(InputStream) reads each byte as one ISO-8859-1 char, so UTF-8 text arrives
	 * as mojibake; re-encoding with ISO-8859-1 restores the original bytes, which are then decoded
	 * as UTF-8. For example, "中" is stored as three bytes, loads as three chars, becomes those
	 * three bytes again and decodes back to "中".
	 */
	public static String getTranscodingString(String str){
		try {
			str = new String(str.getBytes("ISO-8859-1"),"utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return str;
	}
	
	/**
	 * Compares the code against each configured code in a fixed order, and the first match wins,
	 * so if two keys share a value the earlier branch is used. A non-null unrecognised code maps
	 * to the "newlottitle" text, and null is returned unchanged.
	 */
	public static String getNameFromLotCode(String lotCode){
		Properties prop = getConfigProperties();
		
		if( lotCode != null ){
			if( lotCode.equals(prop.getProperty("shuangsecode")) ){
				lotCode = getTranscodingString(prop.getProperty("shuangsetitle"));
			} else if( lotCode.equals(prop.getProperty("fucai3dcode")) ){
				lotCode = getTranscodingString(prop.getProperty("fucai3dtitle"));
			} else if( lotCode.equals(prop.getProperty("qilecode")) ){
				lotCode = getTranscodingString(prop.getProperty("qiletitle"));
			} else if( lotCode.equals(prop.getProperty("shishicode")) ){
				lotCode = getTranscodingString(prop.getProperty("shishititle"));
			} else if( lotCode.equals(prop.getProperty("daletoucode")) ){
				lotCode = getTranscodingString(prop.getProperty("daletoutitle"));
			} else if( lotCode.equals(prop.getProperty("sort3code")) ){
				lotCode = getTranscodingString(prop.getProperty("sort3title"));
			} else if( lotCode.equals(prop.getProperty("sort5code")) ){
				lotCode = getTranscodingString(prop.getProperty("sort5title"));
			} else if( lotCode.equals(prop.getProperty("_22s5code")) ){
				lotCode = getTranscodingString(prop.getProperty("_22s5title"));
			} else if( lotCode.equals(prop.getProperty("qixingcode")) ){
				lotCode = getTranscodingString(prop.getProperty("qixingtitle"));
			} else if( lotCode.equals(prop.getProperty("_11s5code")) ){
				lotCode = getTranscodingString(prop.getProperty("_11s5title"));
			} else if( lotCode.equals(prop.getProperty("winorlosecode")) ){
				lotCode = getTranscodingString(prop.getProperty("winorlosetitle"));
			} else if( lotCode.equals(prop.getProperty("optional9code")) ){
				lotCode = getTranscodingString(prop.getProperty("optional9title"));
			} else if( lotCode.equals(prop.getProperty("fruitcode")) ){
				lotCode = getTranscodingString(prop.getProperty("fruittitle"));
			} else if( lotCode.equals(prop.getProperty("guaguacode")) ){
				lotCode = getTranscodingString(prop.getProperty("guaguatitle"));
			} else if( lotCode.equals(prop.getProperty("damenguocode")) ){
				lotCode = getTranscodingString(prop.getProperty("damenguotitle"));
			}  else {
				lotCode = getTranscodingString(prop.getProperty("newlottitle"));
			}
		}

		return lotCode;
	}
	
	/**
	 * Same first-match lookup for recharge channels; any non-null code that matches none of the
	 * listed keys falls through to the "rechargecardtitle" text, and null is returned unchanged.
	 */
	public static String getNameFromRechargeCode(String typeCode){
		Properties prop = getConfigProperties();
		
		if( typeCode != null ){
			if( typeCode.equals(prop.getProperty("alipay")) ){
				typeCode = getTranscodingString(prop.getProperty("alipaytitle"));
			} else if( typeCode.equals(prop.getProperty("chinamobile")) ){
				typeCode = getTranscodingString(prop.getProperty("chinamobiletitle"));
			} else if( typeCode.equals(prop.getProperty("banktel")) ){
				typeCode = getTranscodingString(prop.getProperty("bankteltitle"));
			} else if( typeCode.equals(prop.getProperty("chinaunicom")) ){
				typeCode = getTranscodingString(prop.getProperty("chinaunicomtitle"));
			} else if( typeCode.equals(prop.getProperty("chinatelecom")) ){
				typeCode = getTranscodingString(prop.getProperty("chinatelecomtitle"));
			} else if( typeCode.equals(prop.getProperty("deduction")) ){
				typeCode = getTranscodingString(prop.getProperty("deductiontitle"));
			} else if( typeCode.equals(prop.getProperty("alipay_voice")) ){
				typeCode = getTranscodingString(prop.getProperty("alipay_voice_title"));
			} else if( typeCode.equals(prop.getProperty("zenrodor_voice")) ){
				typeCode = getTranscodingString(prop.getProperty("zenrodor_voice_title"));
			} else {
				typeCode = getTranscodingString(prop.getProperty("rechargecardtitle"));
			}
		}

		return typeCode;
	}
	
	/**
	 * Parses code as an int and maps 0–21 and 30 to the matching TRANSTYPEnnTITLE key. Leading
	 * zeros are accepted, so "07" and "7" both give TRANSTYPE07TITLE, and any other number, such
	 * as 22, gets TRANSTYPEOTHERTITLE. A non-numeric code like "ab" throws inside the try, the
	 * exception is swallowed, and the original string is returned.
	 */
	public static String getTransTypeFromCode(String code){
		if( code != null ){
			
			try {
				int icode = Integer.parseInt(code);
				Properties prop = getAppConfigProperties();
				
				switch( icode ){
				case 0:
					code = getTranscodingString(prop.getProperty("TRANSTYPE00TITLE"));
					break;
				case 1:
					code = getTranscodingString(prop.getProperty("TRANSTYPE01TITLE"));
					break;
				case 2:
					code = getTranscodingString(prop.getProperty("TRANSTYPE02TITLE"));
					break;
				case 3:
					code = getTranscodingString(prop.getProperty("TRANSTYPE03TITLE"));
					break;
				case 4:
					code = getTranscodingString(prop.getProperty("TRANSTYPE04TITLE"));
					break;
				case 5:
					code = getTranscodingString(prop.getProperty("TRANSTYPE05TITLE"));
					break;
				case 6:
					code = getTranscodingString(prop.getProperty("TRANSTYPE06TITLE"));
					break;
				case 7:
					code = getTranscodingString(prop.getProperty("TRANSTYPE07TITLE"));
					break;
				case 8:
					code = getTranscodingString(prop.getProperty("TRANSTYPE08TITLE"));
					break;
				case 9:
					code = getTranscodingString(prop.getProperty("TRANSTYPE09TITLE"));
					break;
				case 10:
					code = getTranscodingString(prop.getProperty("TRANSTYPE10TITLE"));
					break;
				case 11:
					code = getTranscodingString(prop.getProperty("TRANSTYPE11TITLE"));
					break;
				case 12:
					code = getTranscodingString(prop.getProperty("TRANSTYPE12TITLE"));
					break;
				case 13:
					code = getTranscodingString(prop.getProperty("TRANSTYPE13TITLE"));
					break;
				case 14:
					code = getTranscodingString(prop.getProperty("TRANSTYPE14TITLE"));
					break;
				case 15:
					code = getTranscodingString(prop.getProperty("TRANSTYPE15TITLE"));
					break;
				case 16:
					code = getTranscodingString(prop.getProperty("TRANSTYPE16TITLE"));
					break;
				case 17:
					code = getTranscodingString(prop.getProperty("TRANSTYPE17TITLE"));
					break;
				case 18:
					code = getTranscodingString(prop.getProperty("TRANSTYPE18TITLE"));
					break;
				case 19:
					code = getTranscodingString(prop.getProperty("TRANSTYPE19TITLE"));
					break;
				case 20:
					code = getTranscodingString(prop.getProperty("TRANSTYPE20TITLE"));
					break;
				case 21:
					code = getTranscodingString(prop.getProperty("TRANSTYPE21TITLE"));
					break;
				case 30:
					code = getTranscodingString(prop.getProperty("TRANSTYPE30TITLE"));
					break;
				default:
					code = getTranscodingString(prop.getProperty("TRANSTYPEOTHERTITLE"));
					break;
				}

			} catch (Exception e) {
			}
		}
		
		return code;
	}
	
	/**
	 * Keeps the first 10 characters, e.g. "YYYY-MM-DD hh:mm" becomes "YYYY-MM-DD"; null or
	 * anything shorter than 10 characters yields null.
	 */
	public static String getFormatDateEx(String dateFormat){
		String rtnDate = null;

		if( dateFormat != null && dateFormat.length() >= 10 )
			rtnDate = dateFormat.substring(0,10);

		return rtnDate;
	}
	
	/**
	 * Setting the time zone after setTime keeps the instant and makes the fields recompute in
	 * GMT+8. Calendar.MONTH is zero-based, hence the +1. Hour and minute are not zero-padded, so
	 * five past nine comes out as "9:5".
	 */
	public static String getFormatDate(long timeMS){ 
    	Calendar c = Calendar.getInstance();
    	c.setTime(new Date(timeMS));
    	c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
    	return new StringBuilder()
    		.append(c.get(Calendar.MONTH) + 1)
    		.append("月")
    		.append(c.get(Calendar.DATE))
    		.append("日").append(c.get(Calendar.HOUR_OF_DAY))
    		.append(":").append(c.get(Calendar.MINUTE)).toString();
	}
	
	/**
	 * The "0.00" pattern always prints exactly two decimals, e.g. 2 gives "2.00" and 3.14159 gives
	 * "3.14", using DecimalFormat's default HALF_EVEN rounding and the default locale's decimal
	 * separator.
	 */
	public static String formatFloat(double f){
		DecimalFormat df = new DecimalFormat("0.00");
		StringBuffer sb = new StringBuffer();
		sb.append(df.format(f));
		
		return sb.toString();
	}
	
	/**
	 * 保留两位小数
	 * @param f 字符型数字
	 */
	public static String formatFloatEx(String f){
		// An empty string is returned when f is null or not a number, because the exception from
		// parseDouble is swallowed.
		String s = "";
		
		try {
			double d = Double.parseDouble(f);
			s = formatFloat(d);
		} catch (Exception e) {
		}
		
		return s;
	}
	
	/**
	 * 数值乘以100后保留两位小数
	 * @param f 字符型数字
	 */
	public static String formatFloat(String f){
		// Scales by 100 before formatting, so "0.125" gives 12.5 and then "12.50"; null or
		// unparsable input returns "".
		String s = "";
		
		try {
			double d = Double.parseDouble(f)*100.0;
			s = formatFloat(d);
		} catch (Exception e) {
		}
		
		return s;
	}
	
	/**
	 * Build.VERSION.SDK holds the API level as a string, e.g. "8" gives 8.0; 3.0 is returned only
	 * if parsing fails.
	 */
	public static double getAndroidVersion(){
		double release = 3.0;
		
		try {
	        release = Double.parseDouble(Build.VERSION.SDK);
		} catch (Exception e) {
		}
		
		return release;
	}
	
	/**
	 * 硬件识别号
	 */
	public static String getIMEI(Context context){
		// Unlike the other telephony helpers, this one does not check for a missing service before
		// reading the device id.
		TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		return telMgr.getDeviceId();
	}
	
	/**
	 * Returns "" when there is no service, no number, or any exception. A trimmed number longer
	 * than 11 characters keeps its last 11, so "+86" followed by 11 digits becomes just those
	 * digits, and one shorter than 11 becomes "". A number of exactly 11 characters is kept as is.
	 */
	public static String getMobilePhoneNumber(Context context){
		String phoneNumber = "";
		
		try {
			TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);//取出相关系统服务。
	
			if( tm != null ){
				phoneNumber = tm.getLine1Number();
				if( phoneNumber == null  || phoneNumber.equals("") )
					phoneNumber = "";
				else {
					phoneNumber = phoneNumber.trim();
					// 只保留最后11位号码，不足11位视为无效
					if( phoneNumber.length() > 11 )
						phoneNumber = phoneNumber.substring(phoneNumber.length()-11,
															phoneNumber.length());
					else if( phoneNumber.length() < 11 )
						phoneNumber = "";
				}
			}
		} catch (Exception e) {
		}
		
		return phoneNumber;
	}
	
	/**
	 * 手机型号
	 * @param context
	 */
	public static String getMobilePhoneType(Context context){
		// Removes every space from Build.MODEL, e.g. "Model X 10" becomes "ModelX10"; a null model
		// gives "".
		String phoneType = "";
		
		try {
			phoneType = Build.MODEL;
			if( phoneType == null ) 
				phoneType = "";
			phoneType = phoneType.replace(" ", "");
		} catch (Exception e) {
			
		}

		return phoneType;
	}
	
	/**
	 * lookingAt anchors the match only at the start, so the result is true when the first
	 * character lies in U+4E00–U+9FA5. For example, "中abc" is true, "a中" is false and "" is false.
	 */
	public static boolean isChinese(String str){
		Pattern pattern= Pattern.compile("[\\u4e00-\\u9fa5]+");
		Matcher matcher = pattern.matcher(str);
		return matcher.lookingAt();
	}

}
