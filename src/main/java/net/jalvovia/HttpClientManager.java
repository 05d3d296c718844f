/*
 * Wraps one OkHttp client behind a lazily created shared instance. The client is built with the
 * timeouts from a fresh HttpConfig and with no proxy. The synchronous POST and GET helpers build a
 * request, run it on the calling thread and copy status, message and body into an HttpResponse.
 * enqueue does the same for GET on OkHttp's worker threads and hands the result to a
 * HttpFacade.Callback. Failures in the synchronous paths are logged and leave the response at its
 * defaults, so callers get status 500 instead of an exception.
 */
package net.jalvovia;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;

import app.util.LogUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {
    /**
     * Set on the first getInstance call and read without the lock on the fast path.
     */
    public static HttpClientManager instance = null;

    public static String TAG = "HttpClientManager";
    public static ReentrantLock lock = new ReentrantLock();
    /**
     * Status code given to an enqueued call that fails before any HTTP reply, so it differs from
     * the 500 default.
     */
    public static int errorCode = -1;
    public HttpConfig conf;
    public OkHttpClient client;


    /**
     * Any exception here is swallowed and client stays null. The execute, post and GET paths then
     * fail inside their try blocks and return default responses.
     */
    public HttpClientManager() {
        try {
            this.conf = new HttpConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // All timeouts are in seconds; with the HttpConfig defaults each is 60.
            builder.connectTimeout(conf.connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout(conf.readTimeout, TimeUnit.SECONDS); //读取超时

            builder.writeTimeout(conf.writeTimeout, TimeUnit.SECONDS);

            // NO_PROXY makes connections go direct, ignoring any system proxy selector.
            builder.proxy(Proxy.NO_PROXY);
            this.client = builder.build();
        } catch (Exception e) {

        }
    }


    public static String getTag() {
        return TAG;
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists. The inner
     * test stops a thread that waited on the lock from building a second one.
     */
    public static HttpClientManager getInstance() {
        if (HttpClientManager.instance == null) {
            HttpClientManager.lock.lock();
            if (HttpClientManager.instance == null) {
                HttpClientManager.instance = new HttpClientManager();
            }
            HttpClientManager.lock.unlock();
        }
        return HttpClientManager.instance;
    }

    public HttpResponse requestString(String url, String jsonData) {
        return execute(url,
                RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 230)), jsonData));
    }

    /**
     * Sends raw bytes but, through execute, still reads the reply as text.
     */
    public HttpResponse requestBytes(String url, byte[] bytes) {
        return execute(url,
                RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 233)), bytes));
    }

    /**
     * Goes through post, so the reply is kept as bytes in body and bodyString stays empty.
     */
    public HttpResponse postBytes(String url, byte[] bytes) {
        return post(url,
                RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 171)), bytes));
    }

    /**
     * Blocks the calling thread until the call completes or a timeout is reached.
     */
    public HttpResponse execute(String requestUrl, RequestBody body) {
        LogUtils.logTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 15) + requestUrl
                + Base64DecryptUtils.decrypt(new byte[]{}, 210) + body.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(requestUrl);
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = this.client.newCall(request)
                    .execute();
            result.setStatusCode(response.code());
            result.setMessage(response.message());
            // string() reads the whole reply into memory. If it throws, the status and message are
            // already set but bodyString stays empty.
            result.setBodyString(response.body()
                    .string());
        } catch (Exception e) {
            LogUtils.logDebug(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Same flow as execute, but the reply is stored as raw bytes instead of text.
     */
    public HttpResponse post(String requestUrl, RequestBody body) {

        LogUtils.logTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 52) + requestUrl
                + HexDecryptUtils.decrypt(new byte[]{}, 86) + body.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(requestUrl);
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = this.client.newCall(request)
                    .execute();
            result.setStatusCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body()
                    .bytes());
        } catch (Exception e) {
            LogUtils.logDebug(TAG, e.getMessage());
        }
        return result;
    }


    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    /**
     * HTTP GET请求并获取响应数据
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        // Here exceptions are printed rather than sent to LogUtils, and the result keeps its
        // defaults.
        Request.Builder builder = new Request.Builder();
        builder.url(appendParams(url, params));
        builder.get();

        Request req = builder.build();
        HttpResponse result = new HttpResponse();

        try {
            Response res = this.client.newCall(req)
                    .execute();

            result.setStatusCode(res.code());
            result.setMessage(res.message());
            result.setBodyString(res.body()
                    .string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将参数拼接到URL后面
     */
    public final String appendParams(String url, Map<String, String> params) {
        // With null params the URL is returned unchanged; an empty map also leaves it unchanged,
        // since the loop never runs.
        if (params == null)
            return url;

        StringBuilder buf = new StringBuilder(url);

        boolean firstParam = true;

        // Pairs follow the map's iteration order and are appended as given, with no URL encoding.
        for (Map.Entry<String, String> param : params.entrySet()) {

            // The first pair gets its own separator only when the URL lacks a given marker.
            // Otherwise, and for every later pair, the second separator is used. For example, with
            // two entries and no marker, entry one takes the first form and entry two the second.
            if (firstParam && !url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 14))) {
                buf.append(Base64DecryptUtils.decrypt(new byte[]{}, 157))
                        .append(param.getKey())
                        .append(HexDecryptUtils.decrypt(new byte[]{}, 200))
                        .append(param.getValue());
                firstParam = false;
                continue;
            }

            buf.append(Base64DecryptUtils.decrypt(new byte[]{}, 112))
                    .append(param.getKey())
                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 143))
                    .append(param.getValue());
        }

        return buf.toString();
    }

    /**
     * 进入任务队列等待异步执行。
     */
    public void enqueue(String url, Map<String, String> params, final HttpFacade.Callback callback, String tag) {

        try {
            Request.Builder builder = new Request.Builder();
            builder.url(appendParams(url, params));
            builder.tag(tag);
            builder.get();

            Request req = builder.build();
            // One result object serves both branches; OkHttp calls only one of onFailure or
            // onResponse per call.
            final HttpResponse result = new HttpResponse();
            this.client.newCall(req)
                    .enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtils.logTrace(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 214) + e.toString());
                            // With a null callback, a failure is only logged.
                            if (callback != null) {
                                result.setStatusCode(HttpClientManager.errorCode);
                                result.setMessage(e.getMessage());
                                callback.onResponse(result);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response)
                                throws IOException {
                            LogUtils.logTrace(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 108) + response.toString());

                            if (callback != null) {
                                result.setStatusCode(response.code());
                                result.setMessage(response.message());
                                // If string() throws, the IOException leaves onResponse and the
                                // callback is not called.
                                result.setBodyString(response.body()
                                        .string());
                                callback.onResponse(result);
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
