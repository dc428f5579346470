package com.zenrodor.model.app.blog.auth;

/**
 * OAuth 1.0 访问令牌，parsed like OAuthToken from the access-token reply. It is kept across runs
 * (UserRememberUtils), hence Serializable through its superclass.
 */
public class OAuthAccessToken extends OAuthToken {

	private static final long serialVersionUID = 1L;

	public OAuthAccessToken(String response) {
		super(response);
	}
}
