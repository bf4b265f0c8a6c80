/*
 * Robolectric tests for two HTTP helpers. One checks that RequestParams flattens nested maps,
 * lists, arrays and sets into one form-encoded string. The other checks which exceptions and
 * execution counts RetryHandler accepts for a retry.
 */
package com.net.async.http;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLException;

import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/** RequestParams encoding and RetryHandler's retry rules. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {

    @Test
    public void requestParamsFlattenNestedValuesAndUrlEncodeThem() {
        RequestParams params = new RequestParams();
        // The charset is set directly because the encoding below depends on it.
        params.charset = "UTF-8";
        Map<String, Object> user = new HashMap<>();
        user.put("name", "a b");
        // A null value is dropped: the expected string has no "none" key.
        user.put("none", null);
        user.put("tags", List.of("x", "y"));
        params.nestedParams.put("user", user);
        params.nestedParams.put("ids", new Integer[]{1, 2});
        params.nestedParams.put("s", Set.of("z&"));
        // Nested keys become user[name], with the brackets percent-encoded as %5B and %5D. The
        // space becomes + and & becomes %26. List and array elements get [0], [1], while the
        // single set element keeps its bare key. The expected string fixes the key order as ids,
        // s, user.
        assertEquals("ids%5B0%5D=1&ids%5B1%5D=2&s=z%26&user%5Bname%5D=a+b"
                + "&user%5Btags%5D%5B0%5D=x&user%5Btags%5D%5B1%5D=y", params.getEncodedParams());
    }

    @Test
    public void retryHandlerRetriesAllowedErrorsUpToItsMaximum() {
        // At most 2 retries: counts 1 and 2 may retry, and 3 is refused.
        RetryHandler handler = new RetryHandler(2, 0);
        HttpContext context = new BasicHttpContext();
        IOException noResponse = new NoHttpResponseException("none");
        // With no http.request in the context the request is not retried, even on the first count.
        assertFalse(handler.retryRequest(noResponse, 1, context));
        context.setAttribute("http.request", new HttpGet("http://example.com/"));
        assertTrue(handler.retryRequest(noResponse, 2, context));
        assertFalse(handler.retryRequest(noResponse, 3, context));
        // A plain IOException is retried, while a socket timeout and an SSL error are never
        // retried.
        assertTrue(handler.retryRequest(new IOException(), 1, context));
        assertFalse(handler.retryRequest(new SocketTimeoutException(), 1, context));
        assertFalse(handler.retryRequest(new SSLException("ssl"), 1, context));
    }
}
