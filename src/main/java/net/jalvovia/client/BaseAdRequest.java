/*
 * Runs one signed request from start to finish and turns the reply into an ApiResponse. execute
 * stores the credentials, has the subclass build the request, adds a fresh request id header and
 * then the auth headers, and sends the request through an HttpClient. It then calls the onResponse
 * hook and maps the body through parseResponse to a success or an error code. Subclasses supply
 * the tag prefix, the request and the parser. Any exception raised along the way becomes
 * Error.EXCEPTION.
 */
package net.jalvovia.client;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.core.util.Logger;
import app.core.util.UuidUtils;
import io.util.IoUtils;
import app.network.UrlSigner;

import java.io.InputStream;

import org.json.JSONObject;

public abstract class BaseAdRequest<T extends JsonModel> {
    /**
     * Set by execute just before signing; addAuthHeaders reads these fields, not parameters.
     */
    public String       authToken;
    public String       secret;
    public final String placementId;

    /**
     * A null or empty placement id throws IllegalArgumentException, so every instance holds a
     * non-empty one.
     */
    public BaseAdRequest(String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            this.placementId = placementId;
            System.currentTimeMillis();
        } else {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 19));
        }
    }

    public final ApiResponse<T> execute(Context context, String accessToken, String secret) {
        return execute(context, accessToken, secret, null);
    }

    public final ApiResponse<T> execute(Context context, String accessToken, String secret, JSONObject jSONObject) {
        // Each call through this path creates a new UrlConnectionClient.
        return execute(new UrlConnectionClient(), context, accessToken, secret);
    }

    public final ApiResponse<T> execute(HttpClient httpClient, Context context, String authToken, String secret) {
        try {
            this.authToken = authToken;
            this.secret = secret;
            // If buildRequest returns null, addRequestId passes it through and addAuthHeaders only
            // logs. The null then reaches the client, which for UrlConnectionClient yields a null
            // response and so NULL_RESPONSE.
            HttpRequest httpRequest = addRequestId(buildRequest());
            addAuthHeaders(httpRequest);
            Logger.logInfo(logTag(), HexDecryptUtils.decrypt(new byte[]{}, 193) + httpRequest.toString());
            // Passed to onResponse as requestTime; the default hook ignores it.
            long startTimeMillis = System.currentTimeMillis();
            NetworkResponse response = httpClient.execute(httpRequest);
            onResponse(response, startTimeMillis);
            return toApiResponse(response);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag(), HexDecryptUtils.decrypt(new byte[]{}, 184), e);
            return ApiResponse.error(Error.EXCEPTION);
        }
    }

    /**
     * The checks run in order. An empty body gives NULL_RESPONSE, and a null parse gives
     * INVALID_RESPONSE. A non-zero result code gives SERVER and keeps the model, and a successful
     * model without data gives NO_CONTENT. Only a successful model with data becomes a success.
     */
    public final ApiResponse<T> toApiResponse(NetworkResponse rsp) {
        String content = readBody(rsp);
        if (TextUtils.isEmpty(content)) {
            String str = logTag();
            Logger.logWarn(str, HexDecryptUtils.decrypt(new byte[]{}, 86));
            return ApiResponse.error(Error.NULL_RESPONSE);
        }
        T parsedResponse = parseResponse(content);
        if (parsedResponse == null) {
            Logger.logWarn(logTag(), HexDecryptUtils.decrypt(new byte[]{}, 245));
            return ApiResponse.error(Error.INVALID_RESPONSE);
        }
        if (!parsedResponse.isSuccess()) {
            StringBuilder sb = new StringBuilder();
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 194));
            sb.append(parsedResponse.getMessage());
            Logger.logWarn(logTag(), sb.toString());
            return ApiResponse.withError(parsedResponse, Error.SERVER);
        } else if (parsedResponse.hasData()) {
            return ApiResponse.success(parsedResponse);
        } else {
            Logger.logWarn(logTag(), Base64DecryptUtils.decrypt(new byte[]{}, 225));
            return ApiResponse.withError(parsedResponse, Error.NO_CONTENT);
        }
    }

    /**
     * Rebuilt on every call from the subclass prefix plus two fixed pieces.
     */
    public final String logTag() {
        StringBuilder sb = new StringBuilder();
        sb.append(getTagPrefix());
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 252));
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 160));
        return sb.toString();
    }

    /**
     * Called after the reply arrives and before the body is read or parsed.
     */
    public void onResponse(NetworkResponse rsp, long requestTime) {
    }

    public final String newRequestId() {
        return UuidUtils.generate();
    }

    /**
     * With a null request, or a missing token or secret, this only logs a warning, and the request
     * is still sent unsigned.
     */
    public final void addAuthHeaders(HttpRequest httpRequest) {
        if (httpRequest == null) {
            Logger.logWarn(logTag(), Base64DecryptUtils.decrypt(new byte[]{}, 161));
        } else if (TextUtils.isEmpty(this.authToken) || TextUtils.isEmpty(this.secret)) {
            Logger.logWarn(logTag(), Base64DecryptUtils.decrypt(new byte[]{}, 166));
        } else {
            String str = this.authToken;
            httpRequest.b(HexDecryptUtils.decrypt(new byte[]{}, 111), str);
            // Signature over the request's url, method and parameters
            String sign = UrlSigner.sign(httpRequest.c(), httpRequest.e(), httpRequest.f(), this.secret);
            httpRequest.b(HexDecryptUtils.decrypt(new byte[]{}, 199), sign);
        }
    }

    public final HttpRequest addRequestId(HttpRequest httpRequest) {
        if (httpRequest == null) {
            return null;
        }
        String newRequestId = newRequestId();
        httpRequest.b(HexDecryptUtils.decrypt(new byte[]{}, 39), newRequestId);
        return httpRequest;
    }

    /**
     * Returns null if the response, its stream or the read bytes are null. The bytes are decoded
     * with the platform default charset, and the whole body is logged.
     */
    public final String readBody(NetworkResponse networkResponse) {
        if (networkResponse != null) {
            InputStream body = networkResponse.getBody();
            if (body != null) {
                byte[] readBytes = IoUtils.readBytes(body);
                if (readBytes != null) {
                    String str = new String(readBytes);
                    String str2 = logTag();
                    Logger.logInfo(str2, String.format(HexDecryptUtils.decrypt(new byte[]{}, 61), str));
                    return str;
                }
            }
        }
        return null;
    }

    public abstract String getTagPrefix();

    public abstract HttpRequest buildRequest();

    /**
     * Returning null here makes toApiResponse report INVALID_RESPONSE.
     */
    public abstract T parseResponse(String str);
}
