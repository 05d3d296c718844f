package app.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import i1I11I1I.I111II1;
import i1I11I1I.i11111Ii;
import i1I11I1I.ii1I1I1i;
import i1I11I1I.iiI1Ii1;
import i1I11I1I.iiii1iI;

import app.util.LogUtils;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    public static HttpClient instance;
    public iiI1Ii1 client;

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public HttpClient() {
        try {
            iiI1Ii1.iIii1_2 builder = new iiI1Ii1().ii11i();
            builder.iIii1(15L, TimeUnit.SECONDS);
            builder.iiiii111(15L, TimeUnit.SECONDS);
            builder.i11iIiIi(15L, TimeUnit.SECONDS);
            builder.iIIii1I(Proxy.NO_PROXY);
            client = builder.i11IiIii();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public I111II1 request(String url, byte[] body) {
        I111II1 response = null;
        try {
            i11111Ii requestBody = i11111Ii.iIIi111I(iiii1iI.iii1IiI(HexDecryptUtils.decrypt(new byte[]{}, 188)), body);
            ii1I1I1i.iIii1_2 requestBuilder = new ii1I1I1i.iIii1_2();
            requestBuilder.i11iiI1I(url);
            requestBuilder.iI1I11I(requestBody);
            ii1I1I1i request = requestBuilder.iIIii1I();
            response = client.iII1III(request).iii1IiI();
        } catch (Throwable e) {
            e.printStackTrace();
            String TAG = HexDecryptUtils.decrypt(new byte[]{}, 37);
            LogUtils.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 40) + e);
            return response;
        }
        return response;
    }
}
