/*
 * Sends an HttpRequest and returns the raw NetworkResponse.
 */
package net.jalvovia.client;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface HttpClient {
    NetworkResponse execute(HttpRequest request);
}
