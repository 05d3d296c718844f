package net.jalvovia;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import i1I11I1I.I111II1;
import i1I11I1I.i11111Ii;
import i1I11I1I.iIIiIiiI_2;
import i1I11I1I.iIi1i11_2;
import i1I11I1I.ii1I1I1i;
import i1I11I1I.iiI1Ii1;
import i1I11I1I.iiii1iI;

import app.util.LogUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {
    public static HttpClientManager instance = null;

    public static String TAG = "HttpClientManager";
    public static ReentrantLock lock = new ReentrantLock();
    public static int errorCode = -1;
    public HttpConfig conf;
    public iiI1Ii1 client;


    public HttpClientManager() {
        try {
            this.conf = new HttpConfig();
            iiI1Ii1.iIii1_2 builder = new iiI1Ii1.iIii1_2();

            builder.iIii1(conf.connectTimeout, TimeUnit.SECONDS);
            builder.iiiii111(conf.readTimeout, TimeUnit.SECONDS); //读取超时

            builder.i11iIiIi(conf.writeTimeout, TimeUnit.SECONDS);

            builder.iIIii1I(Proxy.NO_PROXY);
            this.client = builder.i11IiIii();
        } catch (Exception e) {

        }
    }


    public static String getTag() {
        return TAG;
    }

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
                i11111Ii.iii1IiI(iiii1iI.iii1IiI(HexDecryptUtils.decrypt(new byte[]{}, 230)), jsonData));
    }

    public HttpResponse requestBytes(String url, byte[] bytes) {
        return execute(url,
                i11111Ii.iIIi111I(iiii1iI.iii1IiI(Base64DecryptUtils.decrypt(new byte[]{}, 233)), bytes));
    }

    public HttpResponse postBytes(String url, byte[] bytes) {
        return post(url,
                i11111Ii.iIIi111I(iiii1iI.iii1IiI(HexDecryptUtils.decrypt(new byte[]{}, 171)), bytes));
    }

    public HttpResponse execute(String requestUrl, i11111Ii body) {
        LogUtils.logTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 15) + requestUrl
                + Base64DecryptUtils.decrypt(new byte[]{}, 210) + body.toString());
        ii1I1I1i.iIii1_2 requestBuilder = new ii1I1I1i.iIii1_2();
        requestBuilder.i11iiI1I(requestUrl);
        requestBuilder.iI1I11I(body);
        ii1I1I1i request = requestBuilder.iIIii1I();
        HttpResponse result = new HttpResponse();
        try {
            I111II1 response = this.client.iII1III(request)
                    .iii1IiI();
            result.setStatusCode(response.i1I11I1I());
            result.setMessage(response.i1I111I1());
            result.setContentType(response.i1Ii1III()
                    .i1i11II1());
        } catch (Exception e) {
            LogUtils.logDebug(TAG, e.getMessage());
        }
        return result;
    }

    public HttpResponse post(String requestUrl, i11111Ii body) {

        LogUtils.logTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 52) + requestUrl
                + HexDecryptUtils.decrypt(new byte[]{}, 86) + body.toString());
        ii1I1I1i.iIii1_2 requestBuilder = new ii1I1I1i.iIii1_2();
        requestBuilder.i11iiI1I(requestUrl);
        requestBuilder.iI1I11I(body);
        ii1I1I1i request = requestBuilder.iIIii1I();
        HttpResponse result = new HttpResponse();
        try {
            I111II1 response = this.client.iII1III(request)
                    .iii1IiI();
            result.setStatusCode(response.i1I11I1I());
            result.setMessage(response.i1I111I1());
            result.setBody(response.i1Ii1III()
                    .iiII1II1());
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
        ii1I1I1i.iIii1_2 builder = new ii1I1I1i.iIii1_2();
        builder.i11iiI1I(appendParams(url, params));
        builder.iiiii111();

        ii1I1I1i req = builder.iIIii1I();
        HttpResponse result = new HttpResponse();

        try {
            I111II1 res = this.client.iII1III(req)
                    .iii1IiI();

            result.setStatusCode(res.i1I11I1I());
            result.setMessage(res.i1I111I1());
            result.setContentType(res.i1Ii1III()
                    .i1i11II1());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将参数拼接到URL后面
     */
    public final String appendParams(String url, Map<String, String> params) {
        if (params == null)
            return url;

        StringBuilder buf = new StringBuilder(url);

        boolean firstParam = true;

        for (Map.Entry<String, String> param : params.entrySet()) {

            if (firstParam && !url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 14))) {
                buf.append(Base64DecryptUtils.decrypt(new byte[]{}, 157))
                        .append(param.getKey())
                        .append(HexDecryptUtils.decrypt(new byte[]{}, 200))
                        .append(param.getValue());
                firstParam = false;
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
            ii1I1I1i.iIii1_2 builder = new ii1I1I1i.iIii1_2();
            builder.i11iiI1I(appendParams(url, params));
            builder.ii1ii11I(tag);
            builder.iiiii111();

            ii1I1I1i req = builder.iIIii1I();
            final HttpResponse result = new HttpResponse();
            this.client.iII1III(req)
                    .i11IiIii(new iIIiIiiI_2() {

                        @Override
                        public void iIii1(iIi1i11_2 call, IOException e) {
                            LogUtils.logTrace(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 214) + e.toString());
                            if (callback != null) {
                                result.setStatusCode(HttpClientManager.errorCode);
                                result.setMessage(e.getMessage());
                                callback.onResponse(result);
                            }
                        }

                        @Override
                        public void i11IiIii(iIi1i11_2 call, I111II1 response)
                                throws IOException {
                            LogUtils.logTrace(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 108) + response.toString());

                            if (callback != null) {
                                result.setStatusCode(response.i1I11I1I());
                                result.setMessage(response.i1I111I1());
                                result.setContentType(response.i1Ii1III()
                                        .i1i11II1());
                                callback.onResponse(result);
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
