/*
 * Computes OAuth 1.0 HMAC-SHA1 signatures for request-token, access-token, xAuth login, user
 * lookup, user timeline, friendship creation and status update calls. Each signer adds fixed
 * oauth_* values plus its own parameters to a list and sorts it. It then writes METHOD&encoded
 * URL&encoded pairs as the signature base string and passes that, the consumer secret and the
 * relevant token secret to HMAC_SHA1. Signers that take user-supplied text encode it twice before
 * adding it, and the base-string loop encodes it once more. The static token and base-string
 * fields are process-wide holders reached only through their accessors, and no signer reads them.
 */
package com.zenrodor.util;

import com.zenrodor.constant.BlogSinaConst;
import com.zenrodor.model.app.blog.PostParameter;
import com.zenrodor.model.app.blog.auth.OAuthAccessToken;
import com.zenrodor.model.app.blog.auth.OAuthToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BlogUtils4Sina implements BlogSinaConst{
	/**
	 * Class-wide holder, null until setOAuthToken runs; the signers take tokens as arguments
	 * instead.
	 */
	private static OAuthToken oAuthToken = null;
	private static OAuthAccessToken oAuthAccessToken = null;
	/**
	 * Fixups applied after URLEncoder in percentEncode. The set has no order, but no replacement
	 * yields text that another rule matches, so iteration order never changes the result.
	 */
	private static final Set<EncodingRule> ENCODING_RULES;
	/**
	 * The parameter of doSign shadows this field, so doSign never reads it.
	 */
	private static String signatureBaseString = null;
	
	
    static {
        Set<EncodingRule> rules = new HashSet<EncodingRule>();
        rules.add(new EncodingRule("*", "%2A"));
        rules.add(new EncodingRule("+", "%20"));
        rules.add(new EncodingRule("%7E", "~"));
        ENCODING_RULES = Collections.unmodifiableSet(rules);
    }	
	public static void setOAuthToken(OAuthToken new_oAuthToken) {
		oAuthToken = new_oAuthToken;
	}
	public static OAuthToken getOAuthToken() {
		return oAuthToken;
	}
	public static void setOAuthAccessToken(OAuthAccessToken new_oAuthAccessToken) {
		oAuthAccessToken = new_oAuthAccessToken;
	}
	public static OAuthAccessToken getOAuthAccessToken() {
		return oAuthAccessToken;
	}
	public static void setSignatureBaseString(String new_SignatureBaseString) {
		signatureBaseString = new_SignatureBaseString;
	}
	public static String getSignatureBaseString() {
		return signatureBaseString;
	}
	
	/**
	 * The key is percentEncode(consumer secret) + '&' + percentEncode(token secret), so secrets "a
	 * b" and "" give "a%20b&". The message is hashed as UTF-8 bytes, and CRLF pairs are removed
	 * from the Base64 text. Any exception, including a null base string, is swallowed and null is
	 * returned.
	 */
	public static String doSign(String signatureBaseString, String clientSharedSecret,String tokenSharedSecret){
		String signature = null;
        String keyString = new StringBuilder(percentEncode(clientSharedSecret)).append('&').append(percentEncode(tokenSharedSecret)).toString();		
		try {
			SecretKeySpec key = new SecretKeySpec(keyString.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);
            byte[] bytes = mac.doFinal(signatureBaseString.getBytes("UTF-8"));
            signature = new String(Base64.encode(bytes)).replace("\r\n","");
		} catch (Exception e) {
		}
		return signature;
	}
    /**
     * URLEncoder writes spaces as +, keeps * and escapes ~, so "x *~" becomes "x+*%7E", and the
     * rules then turn it into "x%20%2A~". If encoding throws, "" is returned.
     */
    public static String percentEncode( String string ){
        // Percent-encode, keeping unreserved characters as they are
        String encoded = "";
        try {
            encoded = URLEncoder.encode(string, "UTF-8");
            for (EncodingRule rule : ENCODING_RULES) {
                encoded = rule.apply(encoded);
            }
        } catch (Exception e) {
        }
        return encoded;
    }
	/**
	 * Signs an xAuth POST to the access-token endpoint: username, password and
	 * x_auth_mode=client_auth stand in for a request token, and source repeats the consumer key.
	 * No token exists yet, so the token secret is empty and the key ends in '&'. The nested
	 * encodes below sit outside the try, so their UnsupportedEncodingException reaches the caller.
	 */
	public static String doXAuthAccessTokenSign(long timestamp,String userId,String password,String nonce) throws UnsupportedEncodingException {
    	java.util.List<PostParameter> _list;
    	_list = new ArrayList<PostParameter>(7);
    	// Encoded twice here and a third time in the base-string loop: "a b" becomes "a+b", then
    	// "a%2Bb", and finally "a%252Bb" in the signed text.
    	_list.add(new PostParameter("x_auth_username",URLEncoder.encode(URLEncoder.encode( userId, "UTF-8"), "UTF-8")));
    	_list.add(new PostParameter("x_auth_password",URLEncoder.encode(URLEncoder.encode( password, "UTF-8"), "UTF-8")));
    	_list.add(new PostParameter("x_auth_mode","client_auth"));
    	
    	_list.add(new PostParameter("oauth_consumer_key","YOUR_SINA_APP_KEY"));
    	_list.add(new PostParameter("oauth_nonce",nonce));
    	
    	_list.add(new PostParameter("source","YOUR_SINA_APP_KEY"));    	
    	_list.add(new PostParameter("oauth_signature_method", "HMAC-SHA1"));
    	_list.add(new PostParameter("oauth_timestamp", String.valueOf(timestamp)));
    	_list.add(new PostParameter("oauth_version", "1.0"));
    	String sign = null;
    	try {
            // Sorting by PostParameter's natural order sets the pair sequence, so the add order
            // above is not what gets signed.
            Collections.sort(_list);
			StringBuffer sb = new StringBuffer();
			sb.append("POST").append("&");
            sb.append(URLEncoder.encode("http://api.t.sina.com.cn/oauth/access_token", "UTF-8"));
            sb.append("&");

            // Appends each pair as name%3Dvalue with %26 between pairs, so = and & appear
            // pre-escaped in the base string. Names and values are encoded once here, on top of
            // any encoding applied when they were added. The index check keeps a separator off the
            // end.
            for(int i=0;i<_list.size();i++){
            	PostParameter p = _list.get(i);
                sb.append(URLEncoder.encode( p.getName(), "UTF-8")).append("%3D").append(URLEncoder.encode( p.getValue(), "UTF-8"));            	
                if (i!=_list.size()-1) sb.append("%26");
            }
			sign = HMAC_SHA1.getInstance().getSignature(sb.toString(), "YOUR_SINA_APP_SECRET", "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;		
    }    	
	/**
	 * GET to the request-token endpoint, keyed with the consumer secret and an empty token secret.
	 * Its add order differs from the access-token signer's, which the sort makes irrelevant.
	 * Encoding failures are printed, and null is returned.
	 */
	public static String doOAuthRequestTokenSign(long timestamp,String nonce) {
    	java.util.List<PostParameter> _list;
    	_list = new ArrayList<PostParameter>(5);
    	_list.add(new PostParameter("oauth_consumer_key","YOUR_SINA_APP_KEY"));
    	_list.add(new PostParameter("oauth_signature_method", "HMAC-SHA1"));
    	_list.add(new PostParameter("oauth_timestamp", String.valueOf(timestamp)));
    	_list.add(new PostParameter("oauth_nonce",nonce));    	
    	_list.add(new PostParameter("oauth_version", "1.0"));
    	String sign = null;
    	try {
            Collections.sort(_list);

			StringBuffer sb = new StringBuffer();
			sb.append("GET").append("&");
            sb.append(URLEncoder.encode("http://api.t.sina.com.cn/oauth/request_token", "utf-8"));
            sb.append("&");

            for(int i=0;i<_list.size();i++){
            	PostParameter p = _list.get(i);
                sb.append(URLEncoder.encode( p.getName(), "UTF-8")).append("%3D").append(URLEncoder.encode( p.getValue(), "UTF-8"));            	
                if (i!=_list.size()-1) sb.append("%26");
            }
            System.out.println("sb.toString()="+sb.toString());
			sign = HMAC_SHA1.getInstance().getSignature(sb.toString(), "YOUR_SINA_APP_SECRET", "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;		
    }    
    /**
     * GET to the access-token endpoint. It adds the request token and its verifier and is keyed
     * with the request token's secret, so token must supply the token, the verifier and the
     * secret.
     */
    public static String doOAuthAccessTokenSign(OAuthToken token,long timestamp,String nonce) {
    	java.util.List<PostParameter> _list;
    	_list = new ArrayList<PostParameter>(7);
    	_list.add(new PostParameter("oauth_consumer_key","YOUR_SINA_APP_KEY"));
    	_list.add(new PostParameter("oauth_nonce",nonce));    	
    	_list.add(new PostParameter("oauth_signature_method", "HMAC-SHA1"));
    	_list.add(new PostParameter("oauth_token", token.getToken()));
    	
    	_list.add(new PostParameter("oauth_timestamp", String.valueOf(timestamp)));
    	_list.add(new PostParameter("oauth_verifier", token.getOAuthVerifier()));
    	
    	_list.add(new PostParameter("oauth_version", "1.0"));    	    	
    	String sign = null;
    	try {
            Collections.sort(_list);
			StringBuffer sb = new StringBuffer();
			sb.append("GET").append("&");
            sb.append(URLEncoder.encode("http://api.t.sina.com.cn/oauth/access_token", "UTF-8"));
            sb.append("&");

            for(int i=0;i<_list.size();i++){
            	PostParameter p = _list.get(i);
                sb.append(URLEncoder.encode( p.getName(), "UTF-8")).append("%3D").append(URLEncoder.encode( p.getValue(), "UTF-8"));            	
                if (i!=_list.size()-1) sb.append("%26");
            }
            System.out.println("sb.toString()="+sb.toString());
			sign = HMAC_SHA1.getInstance().getSignature(sb.toString(), "YOUR_SINA_APP_SECRET", token.getTokenSecret());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;		
    }    
//    获取企业新浪微博用户信息    	
	public static String doGetCompanyInfoSign(OAuthAccessToken token,long timestamp,String user_id,String nonce) throws UnsupportedEncodingException  {
    	// Signs a GET to the user lookup endpoint with the access token, keyed with its secret.
    	// user_id is encoded twice outside the try, which is where the declared
    	// UnsupportedEncodingException comes from.
    	java.util.List<PostParameter> _list;
    	_list = new ArrayList<PostParameter>(7);
    	_list.add(new PostParameter("oauth_consumer_key","YOUR_SINA_APP_KEY"));
    	_list.add(new PostParameter("oauth_nonce",nonce));    	
    	_list.add(new PostParameter("oauth_signature_method", "HMAC-SHA1"));    	
    	_list.add(new PostParameter("oauth_timestamp", String.valueOf(timestamp)));    	
    	_list.add(new PostParameter("oauth_token", token.getToken()));
    	
    	_list.add(new PostParameter("oauth_version", "1.0"));    	
    	_list.add(new PostParameter("user_id", URLEncoder.encode(URLEncoder.encode( user_id,"UTF-8"),"UTF-8")));    	
    	
    	String sign = null;
    	try {
            Collections.sort(_list);
			StringBuffer sb = new StringBuffer();
			sb.append("GET").append("&");
            sb.append(URLEncoder.encode("http://api.t.sina.com.cn/users/show.json", "UTF-8"));
            sb.append("&");

            for(int i=0;i<_list.size();i++){
            	PostParameter p = _list.get(i);
                sb.append(URLEncoder.encode( p.getName(), "UTF-8")).append("%3D").append(URLEncoder.encode( p.getValue(), "UTF-8"));            	
                if (i!=_list.size()-1) sb.append("%26");
            }
            System.out.println("sb.toString()="+sb.toString());
			sign = HMAC_SHA1.getInstance().getSignature(sb.toString(), "YOUR_SINA_APP_SECRET", token.getTokenSecret());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;		
    }    	
	/**
	 * Same construction as doGetCompanyInfoSign but for the user timeline endpoint, with count
	 * fixed at 3, so eight parameters are signed.
	 */
	public static String doGetCompanyInfoSignExt(OAuthAccessToken token,long timestamp,String user_id,String nonce) throws UnsupportedEncodingException  {
    	java.util.List<PostParameter> _list;
    	_list = new ArrayList<PostParameter>(7);
    	_list.add(new PostParameter("oauth_consumer_key","YOUR_SINA_APP_KEY"));
    	_list.add(new PostParameter("oauth_nonce",nonce));
    	_list.add(new PostParameter("oauth_signature_method", "HMAC-SHA1"));    	
    	_list.add(new PostParameter("oauth_timestamp", String.valueOf(timestamp)));    	
    	_list.add(new PostParameter("oauth_token", token.getToken()));
    	_list.add(new PostParameter("oauth_version", "1.0"));    	
    	    	
    	_list.add(new PostParameter("user_id", URLEncoder.encode(URLEncoder.encode( user_id,"UTF-8"),"UTF-8")));    	    	
    	_list.add(new PostParameter("count", String.valueOf(3)));
    	
    	String sign = null;
    	try {
            Collections.sort(_list);
			StringBuffer sb = new StringBuffer();
			sb.append("GET").append("&");
            sb.append(URLEncoder.encode("http://api.t.sina.com.cn/statuses/user_timeline.json", "UTF-8"));
            sb.append("&");

            for(int i=0;i<_list.size();i++){
            	PostParameter p = _list.get(i);
                sb.append(URLEncoder.encode( p.getName(), "UTF-8")).append("%3D").append(URLEncoder.encode( p.getValue(), "UTF-8"));            	
                if (i!=_list.size()-1) sb.append("%26");
            }
            System.out.println("sb.toString()="+sb.toString());
			sign = HMAC_SHA1.getInstance().getSignature(sb.toString(), "YOUR_SINA_APP_SECRET", token.getTokenSecret());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;		
    } 	    
//    邀请企业新浪微博用户成为好友
	public static String doAddFriendSign(OAuthAccessToken token,long timestamp,String id,String nonce) throws UnsupportedEncodingException  {
    	java.util.List<PostParameter> _list;
    	_list = new ArrayList<PostParameter>(7);
    	_list.add(new PostParameter("oauth_consumer_key","YOUR_SINA_APP_KEY"));
    	_list.add(new PostParameter("oauth_nonce",nonce));    	
    	_list.add(new PostParameter("oauth_signature_method", "HMAC-SHA1"));    	
    	_list.add(new PostParameter("oauth_timestamp", String.valueOf(timestamp)));    	
    	_list.add(new PostParameter("oauth_token", token.getToken()));
    	
    	_list.add(new PostParameter("oauth_version", "1.0"));    	
    	_list.add(new PostParameter("id", URLEncoder.encode(URLEncoder.encode( id,"UTF-8"),"UTF-8")));    	
    	
    	String sign = null;
    	try {
            Collections.sort(_list);
			StringBuffer sb = new StringBuffer();
			sb.append("POST").append("&");
            sb.append(URLEncoder.encode("http://api.t.sina.com.cn/friendships/create.json", "UTF-8"));
            sb.append("&");

            for(int i=0;i<_list.size();i++){
            	PostParameter p = _list.get(i);
                sb.append(URLEncoder.encode( p.getName(), "UTF-8")).append("%3D").append(URLEncoder.encode( p.getValue(), "UTF-8"));            	
                if (i!=_list.size()-1) sb.append("%26");
            }
            System.out.println("sb.toString()="+sb.toString());
			sign = HMAC_SHA1.getInstance().getSignature(sb.toString(), "YOUR_SINA_APP_SECRET", token.getTokenSecret());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;		
    }    	
    
//    发送信息给企业新浪微博用户
	public static String doSendMsgSign(OAuthAccessToken token,long timestamp,String comment,String nonce) throws UnsupportedEncodingException  {
    	java.util.List<PostParameter> _list;
    	_list = new ArrayList<PostParameter>(7);
    	_list.add(new PostParameter("oauth_consumer_key","YOUR_SINA_APP_KEY"));
    	_list.add(new PostParameter("oauth_nonce",nonce));
    	_list.add(new PostParameter("oauth_signature_method", "HMAC-SHA1"));    	
    	_list.add(new PostParameter("oauth_timestamp", String.valueOf(timestamp)));    	
    	_list.add(new PostParameter("oauth_token", token.getToken()));
    	_list.add(new PostParameter("oauth_version", "1.0"));    	
    	// For example, "hi!" becomes "hi%21", then "hi%2521", and finally "hi%252521" once the
    	// base-string loop encodes it again.
    	_list.add(new PostParameter("status", URLEncoder.encode(URLEncoder.encode( comment,"UTF-8"),"UTF-8")));    	
    	
    	String sign = null;
    	try {
            Collections.sort(_list);
			StringBuffer sb = new StringBuffer();
			sb.append("POST").append("&");
            sb.append(URLEncoder.encode("http://api.t.sina.com.cn/statuses/update.json", "UTF-8"));
            sb.append("&");

            for(int i=0;i<_list.size();i++){
            	PostParameter p = _list.get(i);
                sb.append(URLEncoder.encode( p.getName(), "UTF-8")).append("%3D").append(URLEncoder.encode( p.getValue(), "UTF-8"));            	
                if (i!=_list.size()-1) sb.append("%26");
            }
            System.out.println("sb.toString()="+sb.toString());
			sign = HMAC_SHA1.getInstance().getSignature(sb.toString(), "YOUR_SINA_APP_SECRET", token.getTokenSecret());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;		
    }
      
    /**
     * Replaces every occurrence of one literal substring with another. Because it defines no
     * equals or hashCode, each instance is a separate set element.
     */
    private static final class EncodingRule {
        private final String ch;
        private final String toCh;

        EncodingRule(String ch, String toCh) {
            this.ch = ch;
            this.toCh = toCh;
        }

        String apply(String string) {
            return string.replace(ch, toCh);
        }
    }
}
