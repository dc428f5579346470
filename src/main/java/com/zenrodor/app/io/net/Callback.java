/*
 * Single-method listener that receives a result as an untyped Object.
 */
package com.zenrodor.app.io.net;

/**
 * 数据返回后的回调.
 */
public interface Callback {

    void callback(Object object);
}
