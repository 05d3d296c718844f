/*
 * Callback type that receives a single string value.
 */
package app.analytics2;

/**
 * 字符串结果回调接口
 */
public interface StringCallback {
    void onValue(String content);
}
