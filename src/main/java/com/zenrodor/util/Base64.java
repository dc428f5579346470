package com.zenrodor.util;

/**
 * Base64 编解码。服务器的 XML 响应都是 UTF-8 文本的 Base64。
 * Uses android.util.Base64 (standard alphabet with '=' padding).
 */
public class Base64 {

	/**
	 * 解码；换行、空格等字母表以外的字符被跳过
	 */
	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}

	/**
	 * 编码成一行 Base64 文本的字节(不换行)
	 */
	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
