/*
 * Builds query strings for GET requests. toQueryString encodes each map entry as key=value, and
 * appendParams joins the result to a url with '?', or with '&' when the url already holds a '?'.
 */
package com.m3839.sdk.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlBuilder {

    /**
     * Adds the params to the url's query string.
     */
    public static String appendParams(String url, Map<String, Object> params) throws UnsupportedEncodingException {
        String query = toQueryString(params);
        if (query.isEmpty()) {
            return url;
        }
        // Example: "a/b?x=1" with {k: "v w"} gives "a/b?x=1&k=v+w", while "a/b" gives "a/b?k=v+w".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * key=value pairs joined by "&", both URL-encoded as UTF-8; empty for no params.
     */
    public static String toQueryString(Map<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // Pairs come out in the map's iteration order, so a HashMap gives no fixed order.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
