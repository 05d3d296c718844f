/*
 * Mutable holder for one event entry, carrying an id, data, type, timestamp, category, content,
 * extra, payload and a retry count. It is filled through setters, for example by EventBatch, which
 * maps batch fields onto category, content, extra, payload and timestamp. isValid decides whether
 * the record holds enough to be used.
 */
package com.xiaomi.onetrack.maintenance.event;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

public class EventRecord {
    private static final String placeholder = null;
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_HIGH = 2;


    private int id;
    private String data;
    private int type;
    private long timestamp;
    private String category;
    /**
     * content, extra and payload start as empty strings instead of null, while category starts as
     * null.
     */
    private String content = "";
    private String extra = "";
    private String payload = "";
    private int retryCount = 0;

    public String getPayload() {
        return payload;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }
    public String getExtra() {
        return extra;
    }
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Valid only when category, content and extra are all non-empty. TextUtils.isEmpty treats null
     * as empty. The payload, data, id, type and retry count are not checked. If an exception
     * occurs, it is logged and the method returns false.
     */
    public boolean isValid() {
        try {
            return !(TextUtils.isEmpty(category) || TextUtils.isEmpty(content) || TextUtils.isEmpty(extra));
        } catch (Exception e) {
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 62),HexDecryptUtils.decrypt(new byte[]{}, 140) + e.getMessage());
        }
        return false;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
