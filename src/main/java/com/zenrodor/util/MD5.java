/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.zenrodor.util;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {

	/**
	 * 字符串 UTF-8 字节的 MD5，32 位小写十六进制
	 */
	public static String toMD5(String str) {
		StringBuffer sb = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			for (int i = 0; i < digest.length; i++) {
				int b = digest[i] & 0xff;
				// toHexString drops the leading zero, so it is added back. For example, byte 0x0a
				// gives "a", which becomes "0a", and every byte takes exactly two characters.
				if (b < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(b));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If anything fails, such as a null str, the exception is printed and the empty string is
		// returned.
		return sb.toString();
	}
}
