/*
 * Builds OAuth 1.0 requests signed with HMAC-SHA1 for the Sina and QQ microblog APIs and sends
 * them through the inherited netGet and netPost. The flow is to get a request token, exchange it
 * (with its verifier) for an access token, then use that access token to read a user's profile or
 * timeline, follow a user, or post a status. Each method takes the current time in seconds and a
 * fresh nonce, and hands both to a BlogUtils4Sina or BlogUtils4QQ signer. It then writes the same
 * values, URL-encoded, into url.query next to the signature. Token methods parse the response into
 * token objects; the other methods return the raw response text.
 */
package com.zenrodor.net.impl;

import android.content.Context;

import com.zenrodor.constant.BlogQQConst;
import com.zenrodor.constant.BlogSinaConst;
import com.zenrodor.model.app.blog.PostParameter;
import com.zenrodor.model.app.blog.auth.OAuthAccessToken;
import com.zenrodor.model.app.blog.auth.OAuthToken;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.util.BlogUtils4QQ;
import com.zenrodor.util.BlogUtils4Sina;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能说明：易得神厅网络连接类.
 */
abstract class NetEdshAdapter extends NetAdapter implements
        INetEdsh, BlogSinaConst, BlogQQConst {

    /**
     * Filled from UtilsEdsh.getNetConfigProperties() when the instance is constructed, so it holds
     * whatever that call returned at that moment.
     */
    protected Properties netConfigProp = UtilsEdsh.getNetConfigProperties();


    /**
     * First Sina OAuth step: a signed GET with no token. The reqSinaOAuthAccessToken step later
     * reads getOAuthVerifier() from the returned token, so the verifier must be set on it before
     * then.
     */
    @Override
    public OAuthToken reqSinaOAuthRequestToken(Context context) throws UnsupportedEncodingException {

        HttpUrl url = new HttpUrl("http://api.t.sina.com.cn/oauth/request_token");

        StringBuffer sb = new StringBuffer();
        // Milliseconds divided by 1000 with integer division gives whole seconds, e.g. 1,700 ms
        // becomes 1.
        long timeStamp = new Date().getTime()/1000;
        String nonce = Utils.generateNonce(true);
        // The timeStamp and nonce passed to the signer are the same values appended below; the
        // server checks the signature against the sent values, so generating either one again in
        // between would make the request fail.
        String signature = BlogUtils4Sina.doOAuthRequestTokenSign(timeStamp, nonce);

        sb.append("oauth_consumer_key=").append(URLEncoder.encode("YOUR_SINA_CONSUMER_KEY", "UTF-8"));
        sb.append("&oauth_nonce=").append(URLEncoder.encode(nonce, "UTF-8"));
        sb.append("&oauth_signature_method=").append(URLEncoder.encode("HMAC-SHA1", "UTF-8"));
        sb.append("&oauth_timestamp=").append(URLEncoder.encode(String.valueOf(timeStamp), "UTF-8"));
        sb.append("&oauth_version=").append(URLEncoder.encode("1.0", "UTF-8"));
        sb.append("&oauth_signature=").append(URLEncoder.encode(signature, "UTF-8"));

        // set Method URL
        url.query = sb.toString();

        String response = netGet(url);

        OAuthToken oauthToken = null;

        // A null or empty response gives a null token instead of an exception, so callers must
        // check for null before the next step.
        if(response!=null && !response.equals("")){
            oauthToken = new OAuthToken(response);
        }

        return oauthToken;

    }

    /**
     * Second Sina OAuth step: exchanges the request token and its verifier for an access token by
     * a signed GET.
     */
    @Override
    public OAuthAccessToken reqSinaOAuthAccessToken(Context context, OAuthToken oAuthToken) throws UnsupportedEncodingException {

        HttpUrl url = new HttpUrl("http://api.t.sina.com.cn/oauth/access_token");

        StringBuffer sb = new StringBuffer();
        long timeStamp = new Date().getTime()/1000;
        String nonce = Utils.generateNonce(true);
        String signature = BlogUtils4Sina.doOAuthAccessTokenSign(oAuthToken, timeStamp, nonce);

        sb.append("oauth_consumer_key=").append(URLEncoder.encode("YOUR_SINA_CONSUMER_KEY", "UTF-8"));
        sb.append("&oauth_nonce=").append(URLEncoder.encode(nonce, "UTF-8"));
        sb.append("&oauth_signature_method=").append(URLEncoder.encode("HMAC-SHA1", "UTF-8"));
        sb.append("&oauth_token=").append(URLEncoder.encode(oAuthToken.getToken(), "UTF-8"));
        sb.append("&oauth_timestamp=").append(URLEncoder.encode(String.valueOf(timeStamp), "UTF-8"));
        // URLEncoder.encode throws NullPointerException on null, so a token without a verifier
        // fails here before any request is sent.
        sb.append("&oauth_verifier=").append(URLEncoder.encode(oAuthToken.getOAuthVerifier(), "UTF-8"));
        sb.append("&oauth_version=").append(URLEncoder.encode("1.0", "UTF-8"));
        sb.append("&oauth_signature=").append(URLEncoder.encode(signature, "UTF-8"));

        // set Method URL
        url.query = sb.toString();

        String response = netGet(url);

        OAuthAccessToken oAuthAccessToken = null;

        if(response!=null && !response.equals("")){
            oAuthAccessToken = new OAuthAccessToken(response);
            // Copies the verifier from the request token onto the new access token, so it is kept
            // after the exchange.
            oAuthAccessToken.setOAuthVerifier(oAuthToken.getOAuthVerifier());
        }

        return oAuthAccessToken;

    }

    /**
     * Fetches the Sina profile of the user passed as user_id, signed with the access token, and
     * returns the response text unparsed.
     */
    @Override
    public String reqInitCompanyBlog(Context context, OAuthAccessToken oAuthAccessToken, String username) throws UnsupportedEncodingException {

        HttpUrl url = new HttpUrl("http://api.t.sina.com.cn/users/show.json");

        long timeStamp = new Date().getTime()/1000;
        String nonce = Utils.generateNonce(true);
        String signature = BlogUtils4Sina.doGetCompanyInfoSign(oAuthAccessToken, timeStamp, username, nonce);

        // add parameters
        StringBuffer sb = new StringBuffer();

        sb.append("oauth_consumer_key=").append(URLEncoder.encode("YOUR_SINA_CONSUMER_KEY", "UTF-8"));
        sb.append("&oauth_nonce=").append(URLEncoder.encode(nonce, "UTF-8"));
        sb.append("&oauth_signature_method=").append(URLEncoder.encode("HMAC-SHA1", "UTF-8"));
        sb.append("&oauth_timestamp=").append(URLEncoder.encode(String.valueOf(timeStamp), "UTF-8"));
        sb.append("&oauth_token=").append(URLEncoder.encode(oAuthAccessToken.getToken(), "UTF-8"));
        sb.append("&oauth_version=").append(URLEncoder.encode("1.0", "UTF-8"));
        sb.append("&oauth_signature=").append(URLEncoder.encode(signature, "UTF-8"));
        // user_id comes after the signature in the query, but the same username string was given
        // to doGetCompanyInfoSign above; the two must stay identical or the signature will not
        // match.
        sb.append("&user_id=").append(URLEncoder.encode(username, "UTF-8"));


        // set Method URL
        url.query = sb.toString();

        Utils.println("updateStatus url.toString:"+url.toString());

        String response = netGet(url);

        Utils.println("reqCompanyBlogInfo response:"+response);

        return response;
    }

    /**
     * Same signed GET pattern as reqInitCompanyBlog, but against the user timeline endpoint with
     * an extra count parameter.
     */
    @Override
    public String reqInitCompanyBlogExt(Context context,
            OAuthAccessToken oAuthAccessToken, String username)
            throws UnsupportedEncodingException {

        HttpUrl url = new HttpUrl("http://api.t.sina.com.cn/statuses/user_timeline.json");

        long timeStamp = new Date().getTime()/1000;
        String nonce = Utils.generateNonce(true);
        String signature = BlogUtils4Sina.doGetCompanyInfoSignExt(oAuthAccessToken, timeStamp, username, nonce);

        // add parameters
        StringBuffer sb = new StringBuffer();

        sb.append("oauth_consumer_key=").append(URLEncoder.encode("YOUR_SINA_CONSUMER_KEY", "UTF-8"));
        sb.append("&oauth_nonce=").append(URLEncoder.encode(nonce, "UTF-8"));
        sb.append("&oauth_signature_method=").append(URLEncoder.encode("HMAC-SHA1", "UTF-8"));
        sb.append("&oauth_timestamp=").append(URLEncoder.encode(String.valueOf(timeStamp), "UTF-8"));
        sb.append("&oauth_token=").append(URLEncoder.encode(oAuthAccessToken.getToken(), "UTF-8"));
        sb.append("&oauth_version=").append(URLEncoder.encode("1.0", "UTF-8"));
        sb.append("&oauth_signature=").append(URLEncoder.encode(signature, "UTF-8"));
        sb.append("&user_id=").append(URLEncoder.encode(username, "UTF-8"));
        // count is fixed at 3 and is not passed to doGetCompanyInfoSignExt.
        sb.append("&count=").append(URLEncoder.encode(String.valueOf(3), "UTF-8"));

        // set Method URL
        url.query = sb.toString();

        Utils.println("updateStatus url.toString:"+url.toString());

        String response = netGet(url);

        Utils.println("reqCompanyBlogInfo response:"+response);

        return response;
    }

    /**
     * Follows a Sina user. The OAuth parameters travel in the URL query and the target user
     * travels as the form field id in a POST.
     */
    @Override
    public String addFriend(Context context, OAuthAccessToken oAuthAccessToken, String name) throws UnsupportedEncodingException {

        HttpUrl url = new HttpUrl("http://api.t.sina.com.cn/friendships/create.json");

        long timeStamp = new Date().getTime()/1000;
        String nonce = Utils.generateNonce(true);
        String signature = BlogUtils4Sina.doAddFriendSign(oAuthAccessToken, timeStamp, name, nonce);

        // add parameters
        StringBuffer sb = new StringBuffer();

        sb.append("oauth_consumer_key=").append(URLEncoder.encode("YOUR_SINA_CONSUMER_KEY", "UTF-8"));
        sb.append("&oauth_nonce=").append(URLEncoder.encode(nonce, "UTF-8"));
        sb.append("&oauth_signature_method=").append(URLEncoder.encode("HMAC-SHA1", "UTF-8"));
        sb.append("&oauth_timestamp=").append(URLEncoder.encode(String.valueOf(timeStamp), "UTF-8"));
        sb.append("&oauth_token=").append(URLEncoder.encode(oAuthAccessToken.getToken(), "UTF-8"));
        sb.append("&oauth_version=").append(URLEncoder.encode("1.0", "UTF-8"));
        sb.append("&oauth_signature=").append(URLEncoder.encode(signature, "UTF-8"));


        // set Method URL
        url.query = sb.toString();

        // add nameValuePairs
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // The name is URL-encoded before it goes into the form pair, while doAddFriendSign
        // received the name unencoded.
        nameValuePairs.add(new BasicNameValuePair("id", URLEncoder.encode(name, "UTF-8")));

        Utils.println("updateStatus url.toString:"+url.toString());
        Utils.println("nameValuePairs="+nameValuePairs.toString());

        // netPost gets both the signed URL, with the query set above, and the form pairs.
        String response = netPost(url, nameValuePairs);

        Utils.println("updateStatus response:"+response);

        return response;

    }

    /**
     * Posts a Sina status. It follows the addFriend pattern, with the message in a status form
     * field and the unencoded message given to doSendMsgSign.
     */
    @Override
    public String updateStatus4Sina(Context context, OAuthAccessToken oAuthAccessToken, String message) throws UnsupportedEncodingException {

        HttpUrl url = new HttpUrl("http://api.t.sina.com.cn/statuses/update.json");

        long timeStamp = new Date().getTime()/1000;
        String nonce = Utils.generateNonce(true);
        String signature = BlogUtils4Sina.doSendMsgSign(oAuthAccessToken, timeStamp, message, nonce);

        // add parameters
        StringBuffer sb = new StringBuffer();

        sb.append("oauth_consumer_key=").append(URLEncoder.encode("YOUR_SINA_CONSUMER_KEY", "UTF-8"));
        sb.append("&oauth_nonce=").append(URLEncoder.encode(nonce, "UTF-8"));
        sb.append("&oauth_signature_method=").append(URLEncoder.encode("HMAC-SHA1", "UTF-8"));
        sb.append("&oauth_timestamp=").append(URLEncoder.encode(String.valueOf(timeStamp), "UTF-8"));
        sb.append("&oauth_token=").append(URLEncoder.encode(oAuthAccessToken.getToken(), "UTF-8"));
        sb.append("&oauth_version=").append(URLEncoder.encode("1.0", "UTF-8"));
        sb.append("&oauth_signature=").append(URLEncoder.encode(signature, "UTF-8"));


        // set Method URL
        url.query = sb.toString();

        // add nameValuePairs
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // message is URL-encoded here before being placed in the pair.
        nameValuePairs.add(new BasicNameValuePair("status", URLEncoder.encode(message, "UTF-8")));

        Utils.println("updateStatus url.toString:"+url.toString());
        Utils.println("nameValuePairs="+nameValuePairs.toString());

        String response = netPost(url, nameValuePairs);

        Utils.println("updateStatus response:"+response);

        return response;

    }



    /**
     * First QQ OAuth step. The parameters are appended in alphabetical key order, so
     * oauth_signature sits between oauth_nonce and oauth_signature_method rather than at the end
     * as in the Sina methods.
     */
    @Override
    public OAuthToken reqQQOAuthRequestToken(Context context) throws UnsupportedEncodingException {

        HttpUrl url = new HttpUrl("http://open.t.qq.com/cgi-bin/request_token");

        StringBuffer sb = new StringBuffer();
        long timeStamp = new Date().getTime()/1000;
        String nonce = Utils.generateNonce(true);
        String signature = BlogUtils4QQ.doOAuthRequestTokenSign(timeStamp, nonce);

        // Sends the four-letter text "null" as the callback value, not an absent parameter.
        sb.append("oauth_callback=").append(URLEncoder.encode("null", "UTF-8"));
        sb.append("&oauth_consumer_key=").append(URLEncoder.encode("YOUR_QQ_CONSUMER_KEY", "UTF-8"));
        sb.append("&oauth_nonce=").append(URLEncoder.encode(nonce, "UTF-8"));
        sb.append("&oauth_signature=").append(URLEncoder.encode(signature, "UTF-8"));
        sb.append("&oauth_signature_method=").append(URLEncoder.encode("HMAC-SHA1", "UTF-8"));
        sb.append("&oauth_timestamp=").append(URLEncoder.encode(String.valueOf(timeStamp), "UTF-8"));
        sb.append("&oauth_version=").append(URLEncoder.encode("1.0", "UTF-8"));

        // set Method URL
        url.query = sb.toString();

        String response = netGet(url);

        // Logged only after netGet returns, so the URL appears in the log even when the response
        // is empty.
        Utils.println("url========"+url.toString());

        OAuthToken oAuthToken = null;

        if(response!=null && !response.equals("")){
            oAuthToken = new OAuthToken(response);
        }

        return oAuthToken;

    }

    /**
     * Second QQ OAuth step, with the same shape as reqSinaOAuthAccessToken: a signed GET carrying
     * the request token and verifier, whose response becomes an OAuthAccessToken or null.
     */
    @Override
    public OAuthAccessToken reqQQOAuthAccessToken(Context context, OAuthToken oAuthToken) throws UnsupportedEncodingException {

        HttpUrl url = new HttpUrl("http://open.t.qq.com/cgi-bin/access_token");

        StringBuffer sb = new StringBuffer();
        long timeStamp = new Date().getTime()/1000;
        String nonce = Utils.generateNonce(true);
        String signature = BlogUtils4QQ.doOAuthAccessTokenSign(oAuthToken, timeStamp, nonce);

        sb.append("oauth_consumer_key=").append(URLEncoder.encode("YOUR_QQ_CONSUMER_KEY", "UTF-8"));
        sb.append("&oauth_nonce=").append(URLEncoder.encode(nonce, "UTF-8"));
        sb.append("&oauth_signature_method=").append(URLEncoder.encode("HMAC-SHA1", "UTF-8"));
        sb.append("&oauth_token=").append(URLEncoder.encode(oAuthToken.getToken(), "UTF-8"));
        sb.append("&oauth_timestamp=").append(URLEncoder.encode(String.valueOf(timeStamp), "UTF-8"));
        sb.append("&oauth_verifier=").append(URLEncoder.encode(oAuthToken.getOAuthVerifier(), "UTF-8"));
        sb.append("&oauth_version=").append(URLEncoder.encode("1.0", "UTF-8"));
        sb.append("&oauth_signature=").append(URLEncoder.encode(signature, "UTF-8"));

        // set Method URL
        url.query = sb.toString();

        String response = netGet(url);

        OAuthAccessToken oAuthAccessToken = null;

        if(response!=null && !response.equals("")){
            oAuthAccessToken = new OAuthAccessToken(response);
            // Keeps the verifier on the access token, as the Sina exchange does.
            oAuthAccessToken.setOAuthVerifier(oAuthToken.getOAuthVerifier());
        }


        return oAuthAccessToken;

    }

    /**
     * Posts a QQ status. Unlike the other methods, it collects every signed value in one
     * PostParameter list, so the signer and the query encoder read exactly the same parameters.
     */
    @Override
    public String updateStatus4QQ(Context context, OAuthAccessToken oAuthAccessToken, String message) throws UnsupportedEncodingException {

        HttpUrl url = new HttpUrl("http://open.t.qq.com/api/t/add");

        // add parameters
        List<PostParameter> parameters = new ArrayList<PostParameter>();

        parameters.add(new PostParameter("format", "json"));
        parameters.add(new PostParameter("content", message));
        // clientip, jing and wei are sent as empty strings; they stay in the list, so they are
        // both signed and written into the query.
        parameters.add(new PostParameter("clientip", ""));
        parameters.add(new PostParameter("jing", ""));
        parameters.add(new PostParameter("wei", ""));
        parameters.add(new PostParameter("oauth_consumer_key", "YOUR_QQ_CONSUMER_KEY"));
        // The nonce and timestamp are created inline and exist only inside the list, so the signed
        // values and the sent values cannot differ.
        parameters.add(new PostParameter("oauth_nonce", Utils.generateNonce(true)));
        parameters.add(new PostParameter("oauth_signature_method", "HMAC-SHA1"));
        parameters.add(new PostParameter("oauth_timestamp", String.valueOf(new Date().getTime()/1000)));
        parameters.add(new PostParameter("oauth_token", oAuthAccessToken.getToken()));
        parameters.add(new PostParameter("oauth_version", "1.0"));

        // the signature is computed over the parameters in sorted order
        Collections.sort(parameters);

        String signature = BlogUtils4QQ.doSendMsgSign(oAuthAccessToken, parameters);

        // encodeParams writes the sorted list into the query. The signature is appended last,
        // outside the signed list, and is encoded with BlogUtils4QQ.encode rather than URLEncoder.
        StringBuffer sb = BlogUtils4QQ.encodeParams(parameters);
        sb.append("&oauth_signature=").append(BlogUtils4QQ.encode(signature));

        // set Method URL
        url.query = sb.toString();

        // add nameValuePairs
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // content is sent a second time as a POST form field without URL-encoding, whereas the
        // Sina methods encode their form values.
        nameValuePairs.add(new BasicNameValuePair("content", message));

        Utils.println("updateStatus url.toString:"+url.toString());
        Utils.println("nameValuePairs="+nameValuePairs.toString());

        String response = netPost(url, nameValuePairs);

        Utils.println("updateStatus response:"+response);

        return response;

    }
}
