/*
 * Holds a request's outcome as a parsed payload, an error code, or both. The three factory methods
 * choose which fields are set.
 */
package net.jalvovia.client;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class ApiResponse<T> {
    public final T     data;
    public final Error error;

    public ApiResponse(Error error) {
        this.data = null;
        this.error = error;
    }

    public ApiResponse(T data) {
        this.data = data;
        this.error = null;
    }

    public ApiResponse(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public static <T> ApiResponse<T> error(Error error) {
        return new ApiResponse<>(error);
    }

    public static <T> ApiResponse<T> success(T data) {
        return new ApiResponse<>(data);
    }

    public static <T> ApiResponse<T> withError(T data, Error error) {
        return new ApiResponse<>(data, error);
    }

    public Error getError() {
        return error;
    }

    /**
     * A withError result carries data but still reports false here, because an error is attached.
     */
    public boolean isSuccessful() {
        return this.data != null && this.error == null;
    }

    public T getData() {
        return this.data;
    }
}
