/*
 * Sends HTTP requests through HttpURLConnection and returns each reply body as a String, or null
 * when a caught failure occurs. postBytes posts a raw byte body with headers filled from
 * ConfigManager, AppContext and NetworkUtils. upload wraps postBytes to send one event to the
 * KeyManager upload URL. The get and post overloads all go through request, which builds a query
 * with buildQuery and, when signing is on, appends a digest from sign computed over the sorted
 * parameters. isReachable probes a URL on its own, counting redirects itself.
 */
package com.xiaomi.onetrack.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.data.AppContext;
import io.util.IoUtils;
import com.xiaomi.onetrack.util.KeyManager;
import com.xiaomi.onetrack.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpHelper {
   /**
    * These names are produced once, when the class loads, by the decrypt helpers; the methods
    * below decrypt their own literals on each call.
    */
   private static String TAG = Base64DecryptUtils.decrypt(new byte[] {}, 200);
   private static final String HEADER_CONTENT_TYPE = HexDecryptUtils.decrypt(new byte[] {}, 227);
   private static final String HEADER_KEY = HexDecryptUtils.decrypt(new byte[] {}, 84);
   private static final String HEADER_TIMESTAMP = Base64DecryptUtils.decrypt(new byte[] {}, 153);
   private static final String HEADER_NETWORK_TYPE = HexDecryptUtils.decrypt(new byte[] {}, 176);
   private static final String HEADER_APP_ID = Base64DecryptUtils.decrypt(new byte[] {}, 131);
   private static final String HEADER_EXTRA = Base64DecryptUtils.decrypt(new byte[] {}, 78);
   /**
    * postBytes, isReachable and request pass the literal 10000 to setConnectTimeout, so changing
    * this field alone does not change their timeout.
    */
   public static final int CONNECT_TIMEOUT_MS = 10000;
   public static final String CONTENT_TYPE_FORM = HexDecryptUtils.decrypt(new byte[] {}, 75);
   public static final String CHARSET_NAME = HexDecryptUtils.decrypt(new byte[] {}, 121);
   /**
    * The same holds here: the methods use the literal 15000 as their read timeout.
    */
   public static final int READ_TIMEOUT_MS = 15000;
   public static final String METHOD_GET = Base64DecryptUtils.decrypt(new byte[] {}, 224);
   public static final String METHOD_POST = HexDecryptUtils.decrypt(new byte[] {}, 55);
   public static final String METHOD_HEAD = HexDecryptUtils.decrypt(new byte[] {}, 72);
   /**
    * Matches the literal bound 3 in the loop in isReachable.
    */
   private static final int MAX_REDIRECTS = 3;

   /**
    * Private, so the class is used only through its static methods.
    */
   private HttpHelper() {
   }

   public static String postBytes(String url, byte[] body) throws IOException {
      // body.length is read before the try, so a null body throws NullPointerException to the
      // caller instead of returning null.
      Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 0) + url + Base64DecryptUtils.decrypt(new byte[] {}, 252) + body.length);
      OutputStream outputStream = null;
      InputStream inputStream = null;
      HttpURLConnection connection = null;

      String result;
      try {
         // Only IOException is caught below, so runtime failures propagate to the caller, though
         // the finally block still closes everything.
         connection = (HttpURLConnection)(new URL(url)).openConnection();
         connection.setConnectTimeout(10000);
         connection.setReadTimeout(15000);
         connection.setDoOutput(true);
         connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[] {}, 19));
         connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[] {}, 225), Base64DecryptUtils.decrypt(new byte[] {}, 13));
         ConfigManager configManager = ConfigManager.getInstance();
         String[] values = configManager.getValues();
         // The header value comes from index 1 of the ConfigManager array, so that array needs at
         // least two elements or this throws.
         String key = values[1];
         connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[] {}, 216), key);
         // The send time, as milliseconds since the epoch, written as a decimal string.
         connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[] {}, 104), Long.toString(System.currentTimeMillis()));
         connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[] {}, 198), NetworkUtils.getNetType(AppContext.getContext()).toString());
         connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[] {}, 208), AppContext.getAppId());
         connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[] {}, 249), HexDecryptUtils.decrypt(new byte[] {}, 200));
         Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 43) + key);
         // getOutputStream connects, and HttpURLConnection rejects header changes once connected,
         // so every header must be set above this line.
         outputStream = connection.getOutputStream();
         outputStream.write(body, 0, body.length);
         outputStream.flush();
         int responseCode = connection.getResponseCode();
         // For status codes of 400 and above, getInputStream throws IOException, so error replies
         // end in the catch and yield null rather than the error body.
         inputStream = connection.getInputStream();
         byte[] bytes = IoUtils.readBytes(inputStream);
         Logger.debug(TAG, String.format(Base64DecryptUtils.decrypt(new byte[] {}, 84), url, responseCode));
         // An unknown charset name throws UnsupportedEncodingException, an IOException, so it also
         // produces null.
         result = new String(bytes, Base64DecryptUtils.decrypt(new byte[] {}, 177));
      } catch (IOException e) {
         Logger.error(TAG, String.format(Base64DecryptUtils.decrypt(new byte[] {}, 99), url, e.getMessage()));
         result = null;
         // Returning from the catch still runs the finally block, so streams are closed on failure
         // too.
         return result;
      } finally {
         IoUtils.closeQuietly(inputStream);
         IoUtils.closeQuietly(outputStream);
         if (connection != null) connection.disconnect();
      }

      return result;
   }

   // 上传一条重试库中的事件，服务端有应答即算成功
   public static boolean upload(String data) {
      try {
         // getBytes uses the platform default charset. Catching Exception also covers runtime
         // failures such as a null data string, so none escape.
         String response = postBytes(KeyManager.getInstance().getUploadUrl(), data.getBytes());
         // An empty reply body counts as failure, the same as the null that postBytes returns on
         // an I/O error.
         return !TextUtils.isEmpty(response);
      } catch (Exception e) {
         Logger.error(TAG, "upload: " + e);
         return false;
      }
   }

   public static String post(String url, Map<String, String> params) throws IOException {
      // Signs by default, so the query ends with the digest from sign.
      return post(url, params, true);
   }

   public static String post(String url, Map<String, String> params, boolean signed) throws IOException {
      // Which branch request takes, URL query or request body, depends on which of its method
      // comparisons this fixed string matches.
      return request(Base64DecryptUtils.decrypt(new byte[] {}, 177), url, params, signed);
   }

   // Redirects are followed by hand, at most three times.
   public static boolean isReachable(String url) {
      // A null or empty URL counts as reachable without any request being made.
      if(TextUtils.isEmpty(url)) {
         Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 17));
         return true;
      } else {
         HttpURLConnection connection = null;
         // responseCode starts at 0, so the first pass skips the redirect branch and requests the
         // original URL.
         int redirectCount = 0;
         int responseCode = 0;

         try {
            // Trace for a chain of 3xx replies: pass one requests the original URL. Passes two to
            // four each raise redirectCount before requesting. After the fourth 3xx reply
            // redirectCount is 3, so the loop exits and the method returns true. At most four
            // requests are made.
            while(redirectCount < 3) {
               if(responseCode / 100 == 3) {
                  redirectCount++;
                  // The next URL is a header read from the previous pass's connection. If that
                  // header is missing, new URL throws, and the generic catch returns false.
                  String location = connection.getHeaderField(Base64DecryptUtils.decrypt(new byte[] {}, 184));
                  Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 243) + location);
                  url = location;
               }

               URL target = new URL(url);
               connection = (HttpURLConnection)target.openConnection();
               // Automatic following is turned off so that each 3xx reply reaches this loop and is
               // counted.
               connection.setInstanceFollowRedirects(false);
               connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[] {}, 187));
               connection.setConnectTimeout(10000);
               connection.setReadTimeout(15000);
               responseCode = connection.getResponseCode();
               StringBuilder message = (new StringBuilder()).append(Base64DecryptUtils.decrypt(new byte[] {}, 204)).append(url);
               String codeLabel = HexDecryptUtils.decrypt(new byte[] {}, 203);
               String text = message.append(codeLabel).append(responseCode).toString();
               Logger.debug(TAG, text);
               // The result depends on the status class found by integer division. 404/100 is 4,
               // so true; 503/100 is 5, so false; 302/100 is 3, so the loop goes on. A -1 from an
               // unparseable reply gives 0 and returns true.
               if(responseCode / 100 != 5 && responseCode / 100 != 3) {
                  return true;
               }

               if(responseCode / 100 != 3) {
                  return false;
               }
            }

            Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 186));
            return true;
         } catch (ProtocolException e) {
            // A ProtocolException whose message contains a fixed substring counts as reachable.
            // Any other, including one with no message, counts as unreachable.
            if(TextUtils.isEmpty(e.getMessage()) || !e.getMessage().contains(Base64DecryptUtils.decrypt(new byte[] {}, 189))) {
               return false;
            }

            Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 253));
            return true;
         } catch (Exception e) {
            String tag = TAG;
            StringBuilder message = (new StringBuilder()).append(HexDecryptUtils.decrypt(new byte[] {}, 156));
            String reason = e.getMessage();
            String text = message.append(reason).toString();
            Logger.error(tag, text);
         } finally {
            try {
               if (connection != null) connection.disconnect();
            } catch (Exception ignored) {
               // closing failures are ignored
            }
         }

         return false;
      }
   }

   public static String get(String url) throws IOException {
      // No parameters and no signature, so the URL is used exactly as given.
      return get(url, (Map)null, false);
   }

   public static String get(String url, Map<String, String> params) throws IOException {
      // Signs by default, like the two-argument post.
      return get(url, params, true);
   }

   public static String get(String url, Map<String, String> params, boolean signed) throws IOException {
      return request(Base64DecryptUtils.decrypt(new byte[] {}, 40), url, params, signed);
   }

   private static String request(String method, String url, Map<String, String> params, boolean signed) {
      HttpURLConnection connection = null;
      InputStream inputStream = null;
      OutputStream outputStream = null;

      String result;
      try {
         String query;
         // Null params means no query at all. An empty map still yields a string, which holds only
         // the signature pair when signed.
         if(params == null) {
            query = null;
         } else {
            query = buildQuery(params, signed);
         }

         // For one method value, a non-null query is appended to the URL after a fixed separator.
         // Any other method keeps the URL unchanged.
         String target = HexDecryptUtils.decrypt(new byte[] {}, 190).equals(method) && query != null?url + HexDecryptUtils.decrypt(new byte[] {}, 220) + query:url;
         connection = (HttpURLConnection)(new URL(target)).openConnection();
         connection.setConnectTimeout(10000);
         connection.setReadTimeout(15000);
         // When the method matches neither branch, HttpURLConnection keeps its default method,
         // GET, and no body is written.
         if(Base64DecryptUtils.decrypt(new byte[] {}, 231).equals(method)) {
            connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[] {}, 249));
         } else if(Base64DecryptUtils.decrypt(new byte[] {}, 57).equals(method) && query != null) {
            connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[] {}, 40));
            connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[] {}, 161), HexDecryptUtils.decrypt(new byte[] {}, 136));
            connection.setDoOutput(true);
            byte[] body = query.getBytes(Base64DecryptUtils.decrypt(new byte[] {}, 27));
            outputStream = connection.getOutputStream();
            outputStream.write(body, 0, body.length);
            outputStream.flush();
         }

         int responseCode = connection.getResponseCode();
         // As in postBytes, a status of 400 or above throws here, so the caller gets null.
         inputStream = connection.getInputStream();
         byte[] bytes = IoUtils.readBytes(inputStream);
         String format = Base64DecryptUtils.decrypt(new byte[] {}, 108);
         String message = String.format(format, new Object[]{url, Integer.valueOf(responseCode)});
         Logger.debug(TAG, message);
         String charset = HexDecryptUtils.decrypt(new byte[] {}, 17);
         result = new String(bytes, charset);
      } catch (Exception e) {
         Logger.error(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 170), e);
         result = null;
         return result;
      } finally {
         IoUtils.closeQuietly(inputStream);
         IoUtils.closeQuietly(outputStream);
         if (connection != null) connection.disconnect();
      }

      return result;
   }

   // Encodes the parameters as a query string, optionally followed by their signature.
   private static String buildQuery(Map<String, String> params, boolean signed) {
      StringBuilder builder = new StringBuilder();
      // Pairs come in the map's own iteration order, while sign sorts its keys, so the order of
      // the query depends on the map implementation.
      Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

      try {
         while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // Null or empty keys are skipped, and sign skips the same keys, so both work on the
            // same pairs.
            if(!TextUtils.isEmpty(entry.getKey())) {
               // A separator goes before every pair except the first, based on whether anything
               // has been built yet.
               if(builder.length() > 0) {
                  String separator = HexDecryptUtils.decrypt(new byte[] {}, 80);
                  builder.append(separator);
               }

               String encodedKey = URLEncoder.encode(entry.getKey(), Base64DecryptUtils.decrypt(new byte[] {}, 216));
               builder.append(encodedKey);
               String keyValueSeparator = Base64DecryptUtils.decrypt(new byte[] {}, 182);
               builder.append(keyValueSeparator);
               String value;
               // A null value is replaced by a fixed string, because URLEncoder.encode throws on
               // null. sign instead hashes the four characters null for such a value.
               if(entry.getValue() == null) {
                  value = Base64DecryptUtils.decrypt(new byte[] {}, 32);
               } else {
                  value = entry.getValue();
               }

               String encodedValue = URLEncoder.encode(value, Base64DecryptUtils.decrypt(new byte[] {}, 132));
               builder.append(encodedValue);
            }
         }

         // The signature covers the original map rather than the encoded text, and is appended as
         // one more name and value pair.
         if(signed) {
            String signature = sign(params);
            if(builder.length() > 0) {
               String separator = Base64DecryptUtils.decrypt(new byte[] {}, 105);
               builder.append(separator);
            }

            String signParamName = Base64DecryptUtils.decrypt(new byte[] {}, 82);
            String nameCharset = Base64DecryptUtils.decrypt(new byte[] {}, 35);
            String encodedName = URLEncoder.encode(signParamName, nameCharset);
            builder.append(encodedName);
            String keyValueSeparator = Base64DecryptUtils.decrypt(new byte[] {}, 118);
            builder.append(keyValueSeparator);
            String signatureCharset = HexDecryptUtils.decrypt(new byte[] {}, 106);
            String encodedSignature = URLEncoder.encode(signature, signatureCharset);
            builder.append(encodedSignature);
         }
      } catch (UnsupportedEncodingException e) {
         Logger.error(TAG, HexDecryptUtils.decrypt(new byte[] {}, 52));
      }

      return builder.toString();
   }

   // Hashes the key/value pairs in key order, followed by a fixed suffix.
   public static String sign(Map<String, String> params) {
      StringBuilder builder = new StringBuilder();
      if(params != null) {
         // Keys are copied and sorted in natural String order, which is case-sensitive, so
         // uppercase letters sort before lowercase. A null key makes the sort throw
         // NullPointerException.
         List<String> keys = new ArrayList<>(params.keySet());
         Collections.sort(keys);
         Iterator<String> iterator = keys.iterator();

         while(iterator.hasNext()) {
            String key = iterator.next();
            if(!TextUtils.isEmpty(key)) {
               // Each key is followed directly by its value with no delimiter. For example, {b=2,
               // a=1} becomes a1b2 before the suffix is added.
               StringBuilder appended = builder.append(key);
               String value = params.get(key);
               appended.append(value);
            }
         }
      }

      // The suffix is appended even when params is null, so a null map hashes only the suffix.
      builder.append(Base64DecryptUtils.decrypt(new byte[] {}, 150));
      String content = builder.toString();
      return DigestUtils.hashHex(content);
   }
}
