/*
 * Holds app-wide settings and applies connection and socket timeouts to an Apache HttpClient's
 * parameters; a null client is ignored.
 */
package com.zenrodor.app.discount.conf;

import org.apache.http.client.HttpClient;
import org.apache.http.params.HttpConnectionParams;

public class SysConf {
    /**
     * Thread count for the shared scheduled pool in Async.
     */
    public static final int ASYNC_EXECUTOR_POOL_SIZE = 5;

    public static void setHttpClientTimeout(HttpClient httpClient,
            int connectionTimeout, int socketTimeout) {
        if (httpClient == null)
            return;
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connectionTimeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), socketTimeout);
    }
}
