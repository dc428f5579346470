package com.zenrodor.model.app.blog.auth;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * OAuth 1.0 请求令牌，built from the form-encoded body of a request-token reply
 * (oauth_token=...&oauth_token_secret=...). A failed request hands in null or an empty body;
 * the token and secret then stay null. The verifier is added later, once the user has
 * authorised the token.
 */
public class OAuthToken implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	private String tokenSecret;
	private String oAuthVerifier;

	public OAuthToken(String response) {
		if (response == null) {
			return;
		}
		String[] pairs = response.trim().split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pairs[i].substring(0, eq);
			String value = decode(pairs[i].substring(eq + 1));
			if (key.equals("oauth_token")) {
				token = value;
			} else if (key.equals("oauth_token_secret")) {
				tokenSecret = value;
			}
		}
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public String getOAuthVerifier() {
		return oAuthVerifier;
	}

	public void setOAuthVerifier(String oAuthVerifier) {
		this.oAuthVerifier = oAuthVerifier;
	}

}
