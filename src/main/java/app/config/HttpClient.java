/*
 * Sends blocking POST requests through one shared OkHttp client that getInstance creates on first
 * use. The constructor sets 15-second connect, read and write timeouts and turns off proxying.
 * request builds each call from a URL and a raw byte body, and returns the Response, or null when
 * anything fails.
 */
package app.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;

import app.util.LogUtils;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    public static HttpClient instance;
    public OkHttpClient client;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public HttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.connectTimeout(15L, TimeUnit.SECONDS);
            builder.readTimeout(15L, TimeUnit.SECONDS);
            builder.writeTimeout(15L, TimeUnit.SECONDS);
            // Proxy.NO_PROXY makes connections go direct and ignores any proxy configured on the
            // device.
            builder.proxy(Proxy.NO_PROXY);
            client = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Response request(String url, byte[] body) {
        Response response = null;
        try {
            RequestBody requestBody = RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 188)), body);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(requestBody);
            Request request = requestBuilder.build();
            // execute blocks the calling thread until the response headers arrive or a 15-second
            // timeout fires. The caller owns the returned Response and must close it.
            response = client.newCall(request).execute();
        } catch (Throwable e) {
            e.printStackTrace();
            String TAG = HexDecryptUtils.decrypt(new byte[]{}, 37);
            LogUtils.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 40) + e);
            return response;
        }
        return response;
    }
}
