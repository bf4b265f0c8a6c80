/*
 * Tells the HTTP client whether to re-run a request that failed with an IOException. A retry needs
 * the attempt count to be within maxRetries and the exception to be either in the retriable set or
 * outside the non-retriable set; before answering yes it pauses for retryIntervalMs. Both sets are
 * static, so addRetriableException changes the rules for every instance.
 */
package com.net.async.http;

import android.os.SystemClock;

import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.client.HttpRequestRetryHandler;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

class RetryHandler implements HttpRequestRetryHandler {

    private final int maxRetries;
    private final int retryIntervalMs;
    private static final HashSet<Class<?>> retriableExceptions = new HashSet<Class<?>>();

    private static final HashSet<Class<?>> nonRetriableExceptions = new HashSet<Class<?>>();

    static {
        retriableExceptions.add(NoHttpResponseException.class);
        retriableExceptions.add(UnknownHostException.class);
        retriableExceptions.add(SocketException.class);
        nonRetriableExceptions.add(InterruptedIOException.class);
        nonRetriableExceptions.add(SSLException.class);
    }

    public RetryHandler(int maxRetries, int retryIntervalMs) {
        this.maxRetries = maxRetries;
        this.retryIntervalMs = retryIntervalMs;
    }

    static void addRetriableException(Class<?> retry) {
        retriableExceptions.add(retry);
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {

        Boolean b = (Boolean) context
                .getAttribute("http.request_sent");
        boolean sent = b != null && b;
        // Retry while under the limit, unless the error is only in the non-retriable set
        boolean retry = executionCount <= this.maxRetries
                && (matchesAnyException(retriableExceptions, exception) || !matchesAnyException(
                nonRetriableExceptions, exception));

        // Without the current request in the context there is nothing to retry
        if (retry
                && context.getAttribute("http.request") == null) {
            return false;
        }

        if (retry) {
            // Blocks the calling thread; SystemClock.sleep does not throw on interruption.
            SystemClock.sleep(retryIntervalMs);
        } else {
            exception.printStackTrace();
        }

        return retry;
    }

    /**
     * True if the exception is an instance of any class in the set; an empty set gives false.
     */
    protected boolean matchesAnyException(HashSet<Class<?>> hashSet, Throwable exception) {
        for (Class<?> cls : hashSet) {
            if (cls.isInstance(exception)) {
                return true;
            }
        }

        return false;
    }
}
