/*
 * Collects request parameters in concurrent maps and turns them into name/value pairs for a query
 * string or form body. getParamPairs emits the string entries of headers first, then the
 * recursively flattened nestedParams, and getEncodedParams URL-encodes that list with charset.
 * flattenParams names nested values with brackets, so maps, lists, arrays and sets become flat
 * pairs. toString also lists streams, files and fileLists, but only as placeholders; those three
 * maps never reach getParamPairs.
 */
package com.net.async.http;

import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RequestParams implements Serializable {
    /**
     * Values may be maps, lists, arrays, sets or leaves; each top-level key becomes a bare
     * parameter name when flattened.
     */
    protected ConcurrentHashMap<String, Object> nestedParams = new ConcurrentHashMap<String, Object>();

    /**
     * Each entry is sent as an ordinary parameter pair, ahead of the nested ones.
     */
    protected ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<String, String>();

    protected ConcurrentHashMap<String, Object> streams = new ConcurrentHashMap<String, Object>();

    protected ConcurrentHashMap<String, List<Object>> fileLists = new ConcurrentHashMap<String, List<Object>>();

    protected ConcurrentHashMap<String, Object> files = new ConcurrentHashMap<String, Object>();

    /**
     * Passed straight to URLEncodedUtils.format; nothing here assigns it.
     */
    protected String charset;

    // Flatten hash of hashes. flattenParams("a", {b: {c: 1, d: 2}, e: 3})
    private List<BasicNameValuePair> flattenParams(String k, Object v) {
        // For the example above the result is a[b][c]=1, a[b][d]=2, a[e]=3: map keys are sorted at
        // every level, and each level wraps its key in brackets after the parent name.
        List<BasicNameValuePair> flatParams = new LinkedList<BasicNameValuePair>();
        if (v instanceof Map<?, ?>) {
            Map<String, Object> map = (Map<String, Object>) v;
            List<String> list = new ArrayList<String>(map.keySet());
            // Ensure consistent ordering in query string
            if (list.size() > 0 && list.get(0) instanceof Comparable<?>)
                Collections.sort(list);
            for (Object n : list) {
                // Keys that are not Strings are skipped, as are keys whose value is null.
                if (n instanceof String) {
                    Object nested = map.get(n);
                    if (nested != null) {
                        flatParams.addAll(flattenParams(k == null ? (String) n
                                : String.format(Locale.US, "%s[%s]", k, n),
                                nested));
                    }
                }
            }

        } else if (v instanceof List<?>) {
            // Lists and arrays index each element, so tags=[x, y] gives tags[0]=x and tags[1]=y.
            List<Object> list = (List<Object>) v;
            for (int i = 0, size = list.size(); i < size; i++) {
                flatParams.addAll(flattenParams(String.format(Locale.US,
                        "%s[%d]", k, i), list.get(i)));
            }

        } else if (v instanceof Object[]) {
            Object[] array = (Object[]) v;
            for (int i = 0, size = array.length; i < size; i++) {
                flatParams.addAll(flattenParams(String.format(Locale.US,
                        "%s[%d]", k, i), array[i]));
            }
        } else if (v instanceof Set<?>) {
            Set<Object> set = (Set<Object>) v;
            for (Object o : set) {
                // Set elements all share the parent name, so ids={7, 9} gives ids=7 and ids=9, in
                // the set's own iteration order.
                flatParams.addAll(flattenParams(k, o));
            }
        } else if (v != null) {
            // Leaf values are sent as their toString(). Null values, in a map or in a list, array
            // or set, are left out.
            flatParams.add(new BasicNameValuePair(k, v.toString()));
        }
        return flatParams;
    }

    /**
     * Header pairs come out in ConcurrentHashMap iteration order, which is unspecified; only
     * nested map keys are sorted.
     */
    protected List<BasicNameValuePair> getParamPairs() {
        List<BasicNameValuePair> knownParams = new LinkedList<BasicNameValuePair>();
        for (ConcurrentHashMap.Entry<String, String> entry : headers
                .entrySet()) {
            knownParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        // A null prefix makes each top-level key of nestedParams its own name rather than a
        // bracketed one.
        knownParams.addAll(flattenParams(null, nestedParams));
        return knownParams;
    }

    /**
     * Returns all request parameters URL-encoded with the configured charset
     */
    protected String getEncodedParams() {
        return URLEncodedUtils.format(getParamPairs(), charset);
    }

    /**
     * Builds a readable, unencoded name=value list joined by &; the length check puts & only
     * between entries. Sections appear as headers, streams, files, file lists, then nested params,
     * e.g. a=1&photo=FILE&docs=FILES(SIZE=2).
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (ConcurrentHashMap.Entry<String, String> entry : headers
                .entrySet()) {
            if (result.length() > 0)
                result.append("&");
            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
        }
        for (ConcurrentHashMap.Entry<String, Object> entry : streams
                .entrySet()) {
            if (result.length() > 0)
                result.append("&");
            result.append(entry.getKey());
            result.append("=");
            result.append("STREAM");
        }
        for (ConcurrentHashMap.Entry<String, Object> entry : files
                .entrySet()) {
            if (result.length() > 0)
                result.append("&");
            result.append(entry.getKey());
            result.append("=");
            result.append("FILE");
        }
        for (ConcurrentHashMap.Entry<String, List<Object>> entry : fileLists
                .entrySet()) {
            if (result.length() > 0)
                result.append("&");
            result.append(entry.getKey());
            result.append("=");
            result.append("FILES(SIZE=").append(entry.getValue().size())
                    .append(")");
        }
        for (BasicNameValuePair kv : flattenParams(null, nestedParams)) {
            if (result.length() > 0)
                result.append("&");
            result.append(kv.getName());
            result.append("=");
            result.append(kv.getValue());
        }
        return result.toString();
    }
}
