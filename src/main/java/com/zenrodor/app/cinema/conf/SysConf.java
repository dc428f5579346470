/*
 * Holds the async pool size and a helper that sets connect and socket read timeouts on an
 * HttpClient's parameters.
 */
package com.zenrodor.app.cinema.conf;

import org.apache.http.client.HttpClient;
import org.apache.http.params.HttpConnectionParams;

public class SysConf {
	
	// 此属性标识异步线程池的大小
	public static final int ASYNC_EXECUTOR_POOL_SIZE = 5;
	
	public static void setHttpClientTimeout(HttpClient hc,
											int connTimeout,
											int soTimeout) {
		// A null client is skipped.
		if (hc != null) {
			HttpConnectionParams.setConnectionTimeout(hc.getParams(), connTimeout);
			HttpConnectionParams.setSoTimeout(hc.getParams(), soTimeout);
		}
	}
}
