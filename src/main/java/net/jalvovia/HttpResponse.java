/*
 * Plain holder for the outcome of one HTTP exchange, filled in by HttpClientManager through its
 * setters. The fields start at status 500, an empty message and text, and null bytes. A request
 * that fails before any reply therefore reads as a server error with no body.
 */
package net.jalvovia;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class HttpResponse {

    public int statusCode = 500;
    public String message = "";
    /**
     * Filled only by the post path; stays null for calls whose reply is read as text.
     */
    public byte[] body;
    public String bodyString = "";
    /**
     * Has no setter, so it stays 0 unless the public field is written directly.
     */
    public long duration = 0L;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public byte[] getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBodyString() {
        return bodyString;
    }

    public void setBodyString(String bodyString) {
        this.bodyString = bodyString;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Joins text body, status, duration and message with fixed labels; the byte body is left out.
     */
    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 30) + bodyString + "'" + HexDecryptUtils.decrypt(new byte[]{}, 185)
                + statusCode + Base64DecryptUtils.decrypt(new byte[]{}, 112)
                + duration + Base64DecryptUtils.decrypt(new byte[]{}, 78)
                + message + "'}";
    }


}
