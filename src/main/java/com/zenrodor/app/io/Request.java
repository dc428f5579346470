/*
 * Plain holder for one request's address, form parameters and protocol byte; NetworkConnection
 * reads all three when it builds the HTTP call.
 */
package com.zenrodor.app.io;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络请求: 地址、参数及提交方式.
 */
public class Request {

    private String uri;
    private List<NameValuePair> requestDatas;
    /**
     * Defaults to 0, so a request is sent as GET unless setProtocol(1) is called.
     */
    private byte protocol;

    public Request() {
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<NameValuePair> getRequestDatas() {
        return requestDatas;
    }

    public void setRequestDatas(List<NameValuePair> requestDatas) {
        this.requestDatas = requestDatas;
    }

    public byte getProtocol() {
        return protocol;
    }

    /**
     * 1 = POST 表单提交, 其它值按 GET 将参数拼入地址.
     */
    public void setProtocol(byte protocol) {
        this.protocol = protocol;
    }
}
