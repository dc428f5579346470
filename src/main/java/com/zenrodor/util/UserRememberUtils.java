/*
 * Reads and writes remembered user data in one private SharedPreferences file. It holds a
 * first-use flag, username and password, Sina and QQ access tokens, the city mapping, and per-uid
 * bank and Yi Lian payment fields. Plain values use fixed keys. Payment fields are spread over
 * several keys that share a uid-based prefix. Objects pass through writeObject/readObject as
 * Base64 text of Java serialization, which ServiceConfUtil also uses for its own file. Getters
 * return null when their data is absent, and every setter commits synchronously.
 */
package com.zenrodor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrodor.model.app.blog.auth.OAuthAccessToken;
import com.zenrodor.model.xmlparse.LbsCityMapping;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 保存在手机上的用户信息(SharedPreferences)：是否访问过、记住的用户名密码、微博授权、
 * 定位城市、网银和易联支付信息。
 * Objects (tokens, city mapping) are stored as Base64 text of their Java serialization.
 */
public class UserRememberUtils {

	/**
	 * Every key below lives in this single file. Renaming it leaves all previously saved data
	 * unreadable.
	 */
	private static final String PREFS_NAME = "zenrodor_remember";

	private static final String KEY_VISITED = "visited";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_SINA_TOKEN = "sina_oauth_access_token";
	private static final String KEY_QQ_TOKEN = "qq_oauth_access_token";
	private static final String KEY_LBS_MAPPING = "lbs_city_mapping";
	/**
	 * The prefixes combine with the uid and a field name. For example, uid 42 gives
	 * netbank_42_creditNumber and yilian_42_cardNumber, so details for several users can be stored
	 * side by side.
	 */
	private static final String PREFIX_NETBANK = "netbank_";
	private static final String PREFIX_YILIAN = "yilian_";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 是否已经使用过(检查过版本)
	 */
	public static boolean isVisited(Context context) {
		return getPreferences(context).getBoolean(KEY_VISITED, false);
	}

	public static void createVisitFlag(Context context) {
		getPreferences(context).edit().putBoolean(KEY_VISITED, true).commit();
	}

	/**
	 * 记住的用户，没有保存过时为 null
	 */
	public static UserInfoEntity getRememberedUser(Context context) {
		SharedPreferences prefs = getPreferences(context);
		// Only the username key decides whether a user is remembered. The password may be absent,
		// in which case it comes back as null.
		if (!prefs.contains(KEY_USERNAME)) {
			return null;
		}
		UserInfoEntity userinfo = new UserInfoEntity();
		userinfo.setUsername(prefs.getString(KEY_USERNAME, null));
		userinfo.setPassword(prefs.getString(KEY_PASSWORD, null));
		return userinfo;
	}

	/**
	 * 保存用户名和密码；密码为 null 时不保存密码
	 */
	public static void createRememberedUser(Context context, UserInfoEntity userinfo) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(KEY_USERNAME, userinfo.getUsername());
		if (userinfo.getPassword() == null) {
			// The old password is removed explicitly, so it does not survive when the user chooses
			// to remember only the name.
			editor.remove(KEY_PASSWORD);
		} else {
			editor.putString(KEY_PASSWORD, userinfo.getPassword());
		}
		editor.commit();
	}

	public static OAuthAccessToken getRememberedSinaOAuthAccessToken(Context context) {
		// Returns null when nothing is stored or the stored text cannot be deserialized.
		return (OAuthAccessToken) readObject(getPreferences(context).getString(KEY_SINA_TOKEN, null));
	}

	public static void createRememberedSinaOAuthAccessToken(Context context, OAuthAccessToken token) {
		// When token is null, or fails to serialize, null is stored. For SharedPreferences,
		// putString with null removes the key, so the getter then returns null.
		getPreferences(context).edit().putString(KEY_SINA_TOKEN, writeObject(token)).commit();
	}

	public static OAuthAccessToken getRememberedQQOAuthAccessToken(Context context) {
		return (OAuthAccessToken) readObject(getPreferences(context).getString(KEY_QQ_TOKEN, null));
	}

	public static void createRememberedQQOAuthAccessToken(Context context, OAuthAccessToken token) {
		getPreferences(context).edit().putString(KEY_QQ_TOKEN, writeObject(token)).commit();
	}

	/**
	 * 保存的城市映射，没有保存过时为 null
	 */
	public static LbsCityMapping getLbsCityMappingEntity(Context context) {
		return (LbsCityMapping) readObject(getPreferences(context).getString(KEY_LBS_MAPPING, null));
	}

	public static void createLbsCityMappingEntity(Context context, LbsCityMapping mapping) {
		getPreferences(context).edit().putString(KEY_LBS_MAPPING, writeObject(mapping)).commit();
	}

	/**
	 * 该用户保存的网银信息，没有时为 null
	 */
	public static NetBankOnLineInfoEntity getNetBankOnLineInfoEntity(Context context, String uid) {
		SharedPreferences prefs = getPreferences(context);
		String prefix = PREFIX_NETBANK + uid + "_";
		// creditNumber is the only marker. If it was saved as null, putString removed that key,
		// and this getter returns null even though the other fields were stored.
		if (!prefs.contains(prefix + "creditNumber")) {
			return null;
		}
		NetBankOnLineInfoEntity entity = new NetBankOnLineInfoEntity();
		entity.setCreditNumber(prefs.getString(prefix + "creditNumber", null));
		entity.setIdCardNumber(prefs.getString(prefix + "idCardNumber", null));
		entity.setPhoneNumber(prefs.getString(prefix + "phoneNumber", null));
		entity.setRealName(prefs.getString(prefix + "realName", null));
		entity.setValidDate(prefs.getString(prefix + "validDate", null));
		return entity;
	}

	/**
	 * Every field is written in one commit. A null field removes its key rather than storing an
	 * empty value.
	 */
	public static void createNetBankOnLineInfoEntity(Context context, NetBankOnLineInfoEntity entity, String uid) {
		String prefix = PREFIX_NETBANK + uid + "_";
		getPreferences(context).edit()
			.putString(prefix + "creditNumber", entity.getCreditNumber())
			.putString(prefix + "idCardNumber", entity.getIdCardNumber())
			.putString(prefix + "phoneNumber", entity.getPhoneNumber())
			.putString(prefix + "realName", entity.getRealName())
			.putString(prefix + "validDate", entity.getValidDate())
			.commit();
	}

	/**
	 * 该用户保存的易联支付信息，没有时为 null
	 */
	public static YiLianInfoEntity getYiLianNetBankOnLineInfoEntity(Context context, String uid) {
		SharedPreferences prefs = getPreferences(context);
		String prefix = PREFIX_YILIAN + uid + "_";
		// cardNumber is the marker, with the same rule as the bank details: if it was saved as
		// null, the whole entry reads back as null.
		if (!prefs.contains(prefix + "cardNumber")) {
			return null;
		}
		YiLianInfoEntity entity = new YiLianInfoEntity();
		entity.setCardNumber(prefs.getString(prefix + "cardNumber", null));
		entity.setIdCardNumber(prefs.getString(prefix + "idCardNumber", null));
		entity.setPhoneNumber(prefs.getString(prefix + "phoneNumber", null));
		entity.setProvince(prefs.getString(prefix + "province", null));
		entity.setRealName(prefs.getString(prefix + "realName", null));
		entity.setType(prefs.getString(prefix + "type", null));
		return entity;
	}

	/**
	 * Writes every field under the uid prefix in one commit, overwriting whatever was saved for
	 * that uid.
	 */
	public static void createYiLianNetBankOnLineInfoEntity(Context context, YiLianInfoEntity entity, String uid) {
		String prefix = PREFIX_YILIAN + uid + "_";
		getPreferences(context).edit()
			.putString(prefix + "cardNumber", entity.getCardNumber())
			.putString(prefix + "idCardNumber", entity.getIdCardNumber())
			.putString(prefix + "phoneNumber", entity.getPhoneNumber())
			.putString(prefix + "province", entity.getProvince())
			.putString(prefix + "realName", entity.getRealName())
			.putString(prefix + "type", entity.getType())
			.commit();
	}

	/**
	 * 对象(Serializable)序列化后的 Base64 文本；失败或 null 时为 null
	 */
	static String writeObject(Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// obj must be Serializable, together with every object it references. Otherwise
			// writeObject throws, the exception is printed, and null is returned.
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			// Base64 output uses only ASCII characters, so US-ASCII maps the encoded bytes to
			// characters one for one.
			return new String(Base64.encode(bos.toByteArray()), "US-ASCII");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * writeObject 的反向；没有保存或读不出来时为 null
	 */
	static Object readObject(String str) {
		if (str == null) {
			return null;
		}
		try {
			// Text that is not valid Base64, or bytes written for a class that no longer matches,
			// throws here and yields null instead of an exception.
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str)));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 记住的用户名和密码
	 */
	public static class UserInfoEntity {
		private String username;
		private String password;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}

	/**
	 * 易联支付信息；type 是证件类型下拉框的位置
	 */
	public static class YiLianInfoEntity {
		private String cardNumber;
		private String idCardNumber;
		private String phoneNumber;
		private String province;
		private String realName;
		private String type;

		public String getCardNumber() {
			return cardNumber;
		}

		public void setCardNumber(String cardNumber) {
			this.cardNumber = cardNumber;
		}

		public String getIdCardNumber() {
			return idCardNumber;
		}

		public void setIdCardNumber(String idCardNumber) {
			this.idCardNumber = idCardNumber;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * 网银信息。卡背面后三位(sign3)不保存，所以总是 null
	 */
	public static class NetBankOnLineInfoEntity {
		private String creditNumber;
		private String idCardNumber;
		private String phoneNumber;
		private String realName;
		private String validDate;
		private String sign3;

		public String getCreditNumber() {
			return creditNumber;
		}

		public void setCreditNumber(String creditNumber) {
			this.creditNumber = creditNumber;
		}

		public String getIdCardNumber() {
			return idCardNumber;
		}

		public void setIdCardNumber(String idCardNumber) {
			this.idCardNumber = idCardNumber;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getValidDate() {
			return validDate;
		}

		public void setValidDate(String validDate) {
			this.validDate = validDate;
		}

		public String getSign3() {
			return sign3;
		}
	}
}
