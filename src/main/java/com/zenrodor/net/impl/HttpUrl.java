/*
 * Splits an absolute address into public, mutable scheme, host, port, path and query fields so
 * that callers can rewrite single parts. toString joins the parts back together without escaping.
 */
package com.zenrodor.net.impl;

/**
 * 功能说明：请求地址. 调用方在 path 后拼接接口路径, 在 query 中放入 "k=v&k=v" 形式的参数串.
 */
public class HttpUrl {

    /** 协议, 如 http */
    public String scheme;
    /** 主机名 */
    public String host;
    /** 端口, -1 表示默认端口 */
    public int port = -1;
    /** 路径, 以 "/" 开头 (可为空串) */
    public String path;
    /** 查询参数串, 未编码; POST 请求为 null */
    public String query;

    public HttpUrl(String absoluteUrl) {
        String rest = absoluteUrl;
        // Without "://" this index is -1, and the substring below throws
        // StringIndexOutOfBoundsException.
        int i = rest.indexOf("://");
        scheme = rest.substring(0, i);
        rest = rest.substring(i + 3);

        int q = rest.indexOf('?');
        if (q >= 0) {
            query = rest.substring(q + 1);
            rest = rest.substring(0, q);
        }

        int slash = rest.indexOf('/');
        String authority;
        if (slash >= 0) {
            authority = rest.substring(0, slash);
            path = rest.substring(slash);
        } else {
            authority = rest;
            path = "";
        }

        int colon = authority.indexOf(':');
        if (colon >= 0) {
            host = authority.substring(0, colon);
            // A non-numeric port throws NumberFormatException, and an explicit ":80" stays 80
            // rather than -1.
            port = Integer.parseInt(authority.substring(colon + 1));
        } else {
            host = authority;
        }
    }

    /**
     * scheme://host[:port]path[?query], 不做转义.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(scheme).append("://").append(host);
        if (port != -1) {
            sb.append(":").append(port);
        }
        sb.append(path);
        if (query != null) {
            sb.append("?").append(query);
        }
        return sb.toString();
    }
}
