package com.zenrodor.app.io;

/**
 * 网络连接回调 (在主线程调用).
 */
public interface ConnectionHandler {

    /** 请求发出前 */
    void onRequest(Request request);

    /** 收到响应正文 (HTTP 200) */
    boolean onResponse(Request request, byte[] data);

    /** 请求被中止: 2 = 超时, 其它为 abort(int) 传入的原因 */
    void onAbort(Request request, int reason);

    /** 网络异常: code 为 HTTP 状态码, 连接错误时为 -1 */
    void handleAbnormal(Request request, int code, String msg);
}
