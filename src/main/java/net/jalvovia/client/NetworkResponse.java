package net.jalvovia.client;

import java.io.InputStream;

/**
 * Status code, message and body of an HTTP response.
 */
public class NetworkResponse {


    public int statusCode;
    public InputStream body;
    public String message = null;

    /**
     * Creates a new network response.
     */
    public NetworkResponse(int statusCode, String message,
                           long contentLength, InputStream body) {
        this.statusCode = statusCode;
        this.message = message;
        this.body = body;
    }

    /**
     * get http body .
     *
     * @return InputStream.
     */
    public InputStream getBody() {
        return this.body;
    }


    /**
     * If the result code is 200.
     *
     * @return true if the result code was successful .
     */
    public boolean isSuccessful() {
        return this.statusCode == 200;
    }

    /**
     * get http status code .
     *
     * @return status code.
     */
    public int getStatusCode() {
        return this.statusCode;
    }

    public String getMessage() {
        return this.message;
    }
}
