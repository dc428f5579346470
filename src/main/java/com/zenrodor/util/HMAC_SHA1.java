package com.zenrodor.util;

/**
 * OAuth 1.0 的 HMAC-SHA1 签名
 */
public class HMAC_SHA1 {

	private static HMAC_SHA1 instance = new HMAC_SHA1();

	private HMAC_SHA1() {
	}

	public static HMAC_SHA1 getInstance() {
		return instance;
	}

	/**
	 * 签名 = Base64(HmacSHA1(key = 百分号编码的 consumerSecret & tokenSecret, 签名基串))。
	 * The same signing as BlogUtils4Sina.doSign (BlogUtils4QQ.doSign is identical).
	 */
	public String getSignature(String baseString, String consumerSecret, String tokenSecret) {
		return BlogUtils4Sina.doSign(baseString, consumerSecret, tokenSecret);
	}
}
