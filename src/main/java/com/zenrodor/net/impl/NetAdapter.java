/*
 * Gives subclasses configured server addresses and blocking GET and POST helpers. A getter builds
 * a fresh HttpUrl and the caller adjusts its path and query. netGet or netPost then passes it to
 * toRequestUrl, which applies the optional host override and percent-encoding, and execute sends
 * it on a new client. netGet and netPost return null both for thrown errors and for non-200
 * replies, and print a line through Utils.println.
 */
package com.zenrodor.net.impl;

import com.zenrodor.net.INetLottery;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.util.UtilsLottery;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 功能说明：网络连接基类. 提供三个服务器的地址 (BASE_URL / ZENRODOR_URL / GAME_URL)
 * 及 GET / POST 请求, 返回响应正文, 失败时返回 null.
 */
abstract class NetAdapter {

    /**
     * 连接及读取超时. 调用方传入的超时参数单位不一致 (300 与 300000), 故统一使用固定的 30 秒.
     */
    private static final int TIME_OUT = 30 * 1000;

    /**
     * 彩票/支付服务器地址 (每次返回新对象, 调用方会修改 path/query)
     */
    HttpUrl getBaseUrl() {
        // 彩票接口读 netconfig_lottery.properties, 其它读 netconfig.properties
        Properties prop = (this instanceof INetLottery) ? UtilsLottery.getNetConfigProperties()
                : UtilsEdsh.getNetConfigProperties();
        // If the BASE_URL key is missing, null is passed to HttpUrl, whose constructor then throws
        // NullPointerException; nothing here catches it.
        return new HttpUrl(prop.getProperty("BASE_URL"));
    }

    /**
     * ZENRODOR (mvpos) 服务器地址
     */
    HttpUrl getZENRODORUrl() {
        return new HttpUrl(UtilsEdsh.getZENRODORUrl());
    }

    /**
     * 社区游戏服务器地址
     */
    HttpUrl getGameUrl() {
        return new HttpUrl(UtilsLottery.getNetConfigProperties().getProperty("GAME_URL"));
    }

    String netGet(HttpUrl url) {
        return netGet(url, TIME_OUT);
    }

    String netGet(HttpUrl url, int timeout) {
        try {
            // Errors from building the address or sending come back as null, the same value as a
            // non-200 reply.
            return execute(new HttpGet(toRequestUrl(url)));
        } catch (Exception e) {
            Utils.println("netGet failed: " + e);
            return null;
        }
    }

    String netPost(HttpUrl url, List<NameValuePair> nameValuePairs) {
        return netPost(url, nameValuePairs, TIME_OUT);
    }

    String netPost(HttpUrl url, List<NameValuePair> nameValuePairs, int timeout) {
        try {
            // 空值按空串提交
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            // Builds a new list, so the caller's pairs stay untouched; a null list throws inside
            // the try and also yields null.
            for (NameValuePair pair : nameValuePairs) {
                form.add(new BasicNameValuePair(pair.getName(),
                        pair.getValue() == null ? "" : pair.getValue()));
            }
            HttpPost post = new HttpPost(toRequestUrl(url));
            post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            return execute(post);
        } catch (Exception e) {
            Utils.println("netPost failed: " + e);
            return null;
        }
    }

    /**
     * 发送请求, 状态码非 200 时返回 null.
     */
    private String execute(HttpUriRequest request) throws Exception {
        // Each request gets its own client, with the connect and read timeouts both set to
        // TIME_OUT, and nothing is pooled between calls.
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
        HttpConnectionParams.setSoTimeout(params, TIME_OUT);
        DefaultHttpClient client = new DefaultHttpClient(params);
        try {
            HttpResponse response = client.execute(request);
            // Only exactly 200 counts as success, so 201 or 204 also return null.
            if (response.getStatusLine().getStatusCode() != 200) {
                Utils.println("http status " + response.getStatusLine().getStatusCode()
                        + " for " + request.getURI());
                return null;
            }
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            // Runs on every path, including the null return and thrown exceptions, so the
            // connections are always released.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * 组装实际请求地址. 设置中有 "HOST.&lt;主机名&gt;" 时改发到该设置给出的 host:port (http).
     * 查询串中的中文、空格等非法字符按 UTF-8 百分号编码, 已有的 %XX 保持不变.
     */
    private String toRequestUrl(HttpUrl url) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        String redirect = UtilsEdsh.getNetConfigProperties().getProperty("HOST." + url.host);
        if (redirect != null) {
            sb.append("http://").append(redirect);
        } else {
            sb.append(url.scheme).append("://").append(url.host);
            if (url.port != -1) {
                sb.append(":").append(url.port);
            }
        }
        sb.append(url.path);
        if (url.query != null) {
            sb.append("?").append(url.query);
        }
        // Escaping covers the whole address; "://" and the path slashes survive because ':' and
        // '/' are in the allowed set.
        return escape(sb.toString());
    }

    private static final String HEX = "0123456789ABCDEF";

    private static String escape(String s) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "-._~!$&'()*+,;=:@/?".indexOf(c) >= 0) {
                sb.append(c);
            } else if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                sb.append(c);
            } else {
                int end = i + 1;
                // A high surrogate is encoded together with the next char, so a supplementary
                // character yields its four UTF-8 bytes. Setting i to end - 1 then lets the loop's
                // i++ step past the pair.
                if (Character.isHighSurrogate(c) && end < s.length()) {
                    end++;
                }
                byte[] bytes = s.substring(i, end).getBytes("UTF-8");
                for (byte b : bytes) {
                    // The 0xF mask undoes sign extension. Byte 0xE4 is -28, (-28>>4)&0xF is 14 and
                    // -28&0xF is 4, which gives "%E4".
                    sb.append('%').append(HEX.charAt((b >> 4) & 0xF)).append(HEX.charAt(b & 0xF));
                }
                i = end - 1;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }
}
