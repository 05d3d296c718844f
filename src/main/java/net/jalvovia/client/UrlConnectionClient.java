/*
 * Sends requests over HttpURLConnection. A static block installs a process-wide default HTTPS
 * socket factory that turns on every protocol each SSL socket supports. doRequest opens a
 * connection through openConnection, follows at most one 301 or 302, and logs the status. It wraps
 * only a 200 body, gunzipped when the content encoding matches, in a NetworkResponse. Other codes
 * give a response without a body, and any exception gives null.
 */
package net.jalvovia.client;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.core.util.Logger;
import app.core.util.TimeConstants;
import io.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class UrlConnectionClient implements HttpClient {
    /**
     * Three times TimeConstants.secondMillis, used as both connect and read timeout on every
     * connection, including a redirected one.
     */
    public static final int DEFAULT_TIMEOUT = TimeConstants.secondMillis * 3;

    static {
        // Runs once at class load and changes the default for every HttpsURLConnection in the
        // process. If getting or initialising the SSLContext fails, the trace is printed and the
        // platform factory stays in place.
        try {
            // Default HTTPS socket factory that enables the supported protocols on every SSL socket it creates
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate;

                {
                    SSLContext instance = SSLContext.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 15));
                    // Null key managers, trust managers and random source make SSLContext fall
                    // back to the installed defaults.
                    instance.init(null, null, null);
                    delegate = instance.getSocketFactory();
                }

                // Every createSocket overload delegates and then passes the result through
                // enableTls, so no path skips the protocol change; cipher suites are left as the
                // delegate has them.
                @Override
                public Socket createSocket(String str, int i) throws IOException, UnknownHostException {
                    return enableTls(delegate.createSocket(str, i));
                }

                @Override
                public Socket createSocket(String str, int i, InetAddress inetAddress, int i2) throws IOException, UnknownHostException {
                    return enableTls(delegate.createSocket(str, i, inetAddress, i2));
                }

                @Override
                public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
                    return enableTls(delegate.createSocket(inetAddress, i));
                }

                @Override
                public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
                    return enableTls(delegate.createSocket(inetAddress, i, inetAddress2, i2));
                }

                @Override
                public Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
                    return enableTls(delegate.createSocket(socket, str, i, z));
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                // Null and non-SSL sockets pass through unchanged. For an SSLSocket, the enabled
                // protocols become the full supported set instead of the default subset.
                public final Socket enableTls(Socket socket) {
                    if (socket != null && (socket instanceof SSLSocket)) {
                        ((SSLSocket) socket).setEnabledProtocols(((SSLSocket) socket).getSupportedProtocols());
                    }
                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public NetworkResponse execute(HttpRequest request) {
        return doRequest(request, DEFAULT_TIMEOUT);
    }

    // Writes the request parameters as a URL-encoded form body
    public final void writeBody(HttpURLConnection httpURLConnection, HttpRequest httpRequest) {
        StringBuilder sb;
        OutputStreamWriter outputStreamWriter = null;
        try {
            // Set before getOutputStream, which HttpURLConnection requires.
            httpURLConnection.setDoOutput(true);
            List<StringPair> params = httpRequest.f();
            if (params != null && params.size() > 0) {
                sb = new StringBuilder();
                for (int i = 0; i < params.size(); i++) {
                    StringPair shareParam = params.get(i);
                    // Null pairs and pairs with an empty name or value are skipped. For example,
                    // given (a,1), (b,empty) and (c,3), only a and c are encoded, each followed by
                    // a separator.
                    if (shareParam != null && !TextUtils.isEmpty(shareParam.getFirst()) && !TextUtils.isEmpty(shareParam.getSecond())) {
                        sb.append(URLEncoder.encode(shareParam.getFirst(), HexDecryptUtils.decrypt(new byte[]{}, 152)));
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 168));
                        sb.append(URLEncoder.encode(shareParam.getSecond(), Base64DecryptUtils.decrypt(new byte[]{}, 32)));
                        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 238));
                    }
                }
                // Removes the final character after the last kept pair. If every pair was skipped,
                // an empty string is still written.
                if (sb.length() > 0) {
                    sb = sb.deleteCharAt(sb.length() - 1);
                }
                outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());
                outputStreamWriter.write(sb.toString());
                outputStreamWriter.flush();
            }
        } catch (Exception ignored) {
        } finally {
            // Exceptions are swallowed and the writer is closed regardless, so openConnection
            // still goes on to connect.
            IoUtils.closeQuietly(outputStreamWriter);
        }
    }

    public NetworkResponse doRequest(HttpRequest request, int defaultTimeout) {
        try {
            HttpURLConnection connection = openConnection(request.a(), request, defaultTimeout);
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            // Follow a single redirect
            if (responseCode == 301 || responseCode == 302) {
                // The target comes from a response header. The first connection is closed, and a
                // second one is opened with the same headers, method, body and timeout. A missing
                // header makes new URL throw, which ends in null. A second redirect is not
                // followed.
                String headerField = connection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 66));
                connection.disconnect();
                String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 251);
                StringBuilder sb = new StringBuilder();
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 10));
                sb.append(responseCode);
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 61));
                sb.append(responseMessage);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 217));
                sb.append(headerField);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 53));
                Logger.logInfo(decrypt, sb.toString());
                connection = openConnection(headerField, request, defaultTimeout);
                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
            }
            if (TextUtils.isEmpty(responseMessage)) {
                String decrypt2 = Base64DecryptUtils.decrypt(new byte[]{}, 215);
                StringBuilder sb4 = new StringBuilder();
                sb4.append(HexDecryptUtils.decrypt(new byte[]{}, 79));
                sb4.append(responseCode);
                Logger.logInfo(decrypt2, sb4.toString());
            } else {
                String decrypt3 = HexDecryptUtils.decrypt(new byte[]{}, 111);
                StringBuilder sb5 = new StringBuilder();
                sb5.append(HexDecryptUtils.decrypt(new byte[]{}, 250));
                sb5.append(responseCode);
                sb5.append(HexDecryptUtils.decrypt(new byte[]{}, 161));
                sb5.append(responseMessage);
                Logger.logInfo(decrypt3, sb5.toString());
            }
            // Any code other than 200 returns length 0 and no stream. readBody turns that into
            // null, and BaseAdRequest turns it into NULL_RESPONSE.
            if (responseCode != 200) {
                return new NetworkResponse(responseCode, responseMessage, 0L, null);
            }
            InputStream inputStream = connection.getInputStream();
            if (!TextUtils.isEmpty(connection.getContentEncoding())) {
                String lowerCase = connection.getContentEncoding().toLowerCase(Locale.getDefault());
                // The match is on a fixed substring anywhere in the lower-cased header value.
                if (!TextUtils.isEmpty(lowerCase) && lowerCase.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 12)) >= 0) {
                    inputStream = new GZIPInputStream(connection.getInputStream());
                }
            }
            // The stream stays open for the caller to read, and the connection is not disconnected
            // here.
            return new NetworkResponse(responseCode, responseMessage, connection.getContentLength(), inputStream);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 209), e);
            return null;
        }
    }

    /**
     * Headers and method are set before writeBody opens the output stream, because
     * HttpURLConnection rejects these changes once connected.
     */
    public final HttpURLConnection openConnection(String url, HttpRequest httpRequest, int timeout) throws Exception {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        List<StringPair> headers = httpRequest.b();
        if (headers != null) {
            for (StringPair headerPair : headers) {
                // setRequestProperty replaces earlier values, so a repeated header name keeps only
                // its last value.
                httpURLConnection.setRequestProperty(headerPair.getFirst(), headerPair.getSecond());
            }
        }
        // Any method other than GET takes the second name, but only POST gets a body.
        httpURLConnection.setRequestMethod(httpRequest.d() == HttpRequest.Method.GET ? Base64DecryptUtils.decrypt(new byte[]{}, 24) : HexDecryptUtils.decrypt(new byte[]{}, 120));
        httpURLConnection.setConnectTimeout(timeout);
        httpURLConnection.setReadTimeout(timeout);
        if (httpRequest.d() == HttpRequest.Method.POST) {
            writeBody(httpURLConnection, httpRequest);
        }
        // For POST the connection may already be open from writeBody, and connect then has no
        // effect.
        httpURLConnection.connect();
        return httpURLConnection;
    }
}
