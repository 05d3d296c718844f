/*
 * Callback type that receives an event type, error message, ad key and data map.
 */
package app.analytics2;

import java.util.HashMap;

/**
 * 结果回调接口
 */
public interface ResultCallback {
    void onEvent(int type, String errorMsg, String adKey, HashMap<String, Object> data);
}
