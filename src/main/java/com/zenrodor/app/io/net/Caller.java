/*
 * Holds one Callback and invokes it with a result; setCallback must run before doCallback, or the
 * null field throws.
 */
package com.zenrodor.app.io.net;

/**
 * 持有回调, 由网络服务在数据就绪后调用.
 */
public class Caller {

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 同步调用回调.
     */
    public void doCallback(Object object) {
        callback.callback(object);
    }
}
