/*
 * Base for the XML parsers: decodes a base64 response into bytes and wraps them in a stream, first
 * printing both the raw text and its UTF-8 decoding.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.constant.AppConstant;
import com.zenrodor.util.Base64;
import com.zenrodor.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

abstract class BaseXmlParser implements AppConstant{
	
	/**
	 * base64解码，并且切换为xml的流
	 * @param base64 base64字符串
	 * @return　xml流
	 */
	protected static InputStream parseString2Stream(String base64) {
		// A null argument throws NullPointerException here, before any decoding happens.
		Utils.println("decode::::::::::" + new String(base64));
		try {
			Utils.println("decode::::::::::" + new String(Base64.decode(base64), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			// Only reachable if UTF-8 were unsupported, which the Java platform rules out, so the
			// return below always runs.
			e.printStackTrace();
		}
		return new ByteArrayInputStream(Base64.decode(base64));
	}

}
