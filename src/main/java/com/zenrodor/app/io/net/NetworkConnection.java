/*
 * Runs one HTTP request on its own background thread and reports each stage to a ConnectionHandler
 * on the main thread. connect starts the thread. execute builds a GET or POST from the Request,
 * runs it, and posts onRequest followed by either onResponse or handleAbnormal. The volatile
 * aborted flag is shared by the worker, abort() and the posted runnables. Once it is set, queued
 * callbacks are dropped and only the single onAbort goes out, whether the caller or a timeout
 * caused it.
 */
package com.zenrodor.app.io.net;

import android.os.Handler;
import android.os.Looper;

import com.zenrodor.app.io.ConnectionHandler;
import com.zenrodor.app.io.Request;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络连接: 在后台线程执行请求, 结果回调到主线程的 ConnectionHandler.
 */
public class NetworkConnection {

    /** 超时原因 */
    private static final int ABORT_TIMEOUT = 2;

    /** 未指定超时 (0) 时使用的超时, 毫秒 */
    private static final int DEFAULT_TIME_OUT = 30000;

    private final Request request;
    private final ConnectionHandler handler;
    private final int timeout;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Written under abort()'s lock and read without it by the worker and the main thread, hence
     * volatile.
     */
    private volatile boolean aborted;
    /**
     * Set by the worker once built, so abort() can cancel a request that is already in flight.
     */
    private volatile HttpRequestBase httpRequest;

    private NetworkConnection(Request request, ConnectionHandler handler, long timeout) {
        this.request = request;
        this.handler = handler;
        // Example: timeout 5000 gives 5000 ms for both connect and read; 0 or a negative value
        // gives 30000.
        this.timeout = timeout > 0 ? (int) timeout : DEFAULT_TIME_OUT;
    }

    /**
     * 发起请求并立即返回; timeout 为毫秒, 0 表示默认.
     */
    public static NetworkConnection connect(Request request, ConnectionHandler handler, long timeout) {
        // Each call makes a new thread and a new instance, so connections share no client or
        // state.
        final NetworkConnection nc = new NetworkConnection(request, handler, timeout);
        new Thread() {
            @Override
            public void run() {
                nc.execute();
            }
        }.start();
        return nc;
    }

    /**
     * 中止请求: 之后不再回调 onResponse / handleAbnormal, 只回调一次 onAbort(reason).
     */
    public synchronized void abort(final int reason) {
        // A second abort, or a timeout after a user abort, returns here, so onAbort is posted only
        // once.
        if (aborted) {
            return;
        }
        aborted = true;
        HttpRequestBase r = httpRequest;
        if (r != null) {
            // Aborting the live HTTP request makes client.execute throw in the worker; whichever
            // catch then runs, aborted is already true, so no further callback reaches the
            // handler.
            r.abort();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onAbort(request, reason);
            }
        });
    }

    private void execute() {
        // onRequest also goes through deliver, so it is skipped if abort runs before the main
        // thread gets to it.
        deliver(new Runnable() {
            @Override
            public void run() {
                handler.onRequest(request);
            }
        });

        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        DefaultHttpClient client = new DefaultHttpClient(params);
        try {
            // Parameters are copied into a fresh list, so a null getRequestDatas simply means no
            // parameters.
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            if (request.getRequestDatas() != null) {
                form.addAll(request.getRequestDatas());
            }
            if (request.getProtocol() == 1) {
                HttpPost post = new HttpPost(request.getUri());
                post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
                httpRequest = post;
            } else {
                String uri = request.getUri();
                if (!form.isEmpty()) {
                    // Example: uri "/list?a=1" with form b=2 gives "/list?a=1&b=2"; uri "/list"
                    // gives "/list?b=2".
                    uri += (uri.indexOf('?') >= 0 ? "&" : "?") + URLEncodedUtils.format(form, "UTF-8");
                }
                httpRequest = new HttpGet(uri);
            }
            // An abort that came while httpRequest was still null could not cancel anything, so it
            // is honoured here; the finally block still shuts the client down.
            if (aborted) {
                return;
            }

            HttpResponse response = client.execute(httpRequest);
            final int status = response.getStatusLine().getStatusCode();
            // Any status other than 200, such as 204 or 404, goes to handleAbnormal with the
            // status and reason phrase.
            if (status != 200) {
                final String reason = response.getStatusLine().getReasonPhrase();
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        handler.handleAbnormal(request, status, reason);
                    }
                });
                return;
            }
            // The whole body is read into memory on the worker before posting, so the handler gets
            // a complete byte array.
            final byte[] data = EntityUtils.toByteArray(response.getEntity());
            deliver(new Runnable() {
                @Override
                public void run() {
                    handler.onResponse(request, data);
                }
            });
        } catch (InterruptedIOException e) {
            // 连接或读取超时
            if (!aborted) {
                // A timeout becomes abort(2), the handler's timeout reason; if the user already
                // aborted, nothing more is sent.
                abort(ABORT_TIMEOUT);
            }
        } catch (final Exception e) {
            // Other failures, a malformed uri included, report code -1 with the exception's text.
            deliver(new Runnable() {
                @Override
                public void run() {
                    handler.handleAbnormal(request, -1, String.valueOf(e));
                }
            });
        } finally {
            // Runs on every path, the early returns included, releasing the connection made for
            // this request.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * 在主线程回调; 已中止的连接不再回调.
     */
    private void deliver(final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs on the main thread, not when it was posted, so a
                // callback queued just before abort is still dropped.
                if (!aborted) {
                    r.run();
                }
            }
        });
    }
}
