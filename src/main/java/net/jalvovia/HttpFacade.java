/*
 * Thin front end over the shared HttpClientManager. Constructing one forces the client to be
 * created. GET calls pass straight through, with any exception turned into a default response.
 * String POSTs are logged with android.util.Log and then sent synchronously. Callback is the
 * interface through which HttpClientManager.enqueue reports results.
 */
package net.jalvovia;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.Map;

public class HttpFacade {

    public HttpFacade() {
        new HttpConfig();
        init();
    }


    /**
     * Calling getInstance here builds the manager before the first request, not during it.
     */
    public final void init() {
        HttpClientManager.getInstance();
    }

    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    /**
     * HTTP GET请求并获取响应数据
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        // Any exception from the manager becomes a fresh response with status 500 and an empty
        // body.
        try {
            return HttpClientManager.getInstance()
                    .getWithParams(url, params);
        } catch (Exception e) {

        }

        return new HttpResponse();
    }

    /**
     * 字符串方式发送数据请求
     */
    public HttpResponse requestString(String url, String jsonData) {
        // The media type string comes from this class's own decrypt call, not from
        // HttpClientManager.requestString.
        return execute(url,
                RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 123)), jsonData));
    }


    /**
     * A null body throws at body.toString() before any request is made; this exception is not
     * caught here.
     */
    public final HttpResponse execute(String requestUrl, RequestBody body) {
        StringBuilder msg = new StringBuilder("");
        msg.append(HexDecryptUtils.decrypt(new byte[]{}, 202));
        msg.append(requestUrl).append(Base64DecryptUtils.decrypt(new byte[]{}, 244));
        msg.append(body.toString());
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 113), msg.toString());
        return HttpClientManager.getInstance().execute(requestUrl, body);
    }


    public interface Callback {
        void onResponse(HttpResponse result);
    }
}
