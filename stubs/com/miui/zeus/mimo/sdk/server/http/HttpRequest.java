/*
 * Stand-in for the mimo ad SDK's HttpRequest (outside code, not served by any registry): a url, a method,
 * headers and form parameters, as net.jalvovia.client and the ad request build and send them.
 */
package com.miui.zeus.mimo.sdk.server.http;

import net.jalvovia.client.StringPair;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {

    public enum Method { GET, POST }

    private final String url;
    private Method method = Method.GET;
    private final List<StringPair> headers = new ArrayList<StringPair>();
    private final List<StringPair> params = new ArrayList<StringPair>();

    private HttpRequest(String url) {
        this.url = url;
    }

    /** A GET request to url. */
    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    /** Sets the method. */
    public void a(Method method) {
        this.method = method;
    }

    /** Adds a header. */
    public void a(String name, String value) {
        headers.add(new StringPair(name, value));
    }

    /** Adds a form parameter. */
    public void b(String name, String value) {
        params.add(new StringPair(name, value));
    }

    /** The url to connect to. */
    public String a() {
        return url;
    }

    /** The headers. */
    public List<StringPair> b() {
        return headers;
    }

    /** The url as the signature covers it. */
    public String c() {
        return url;
    }

    public Method d() {
        return method;
    }

    /** The method's name. */
    public String e() {
        return method.name();
    }

    /** The form parameters. */
    public List<StringPair> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
