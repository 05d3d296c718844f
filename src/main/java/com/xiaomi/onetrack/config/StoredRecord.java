/*
 * Plain mutable holder for one row read by RecordQueryTask, with a toString that puts a label
 * before each field value.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class StoredRecord {
    public String key;
    /**
     * Filled by RecordQueryTask from ConfigManager.getSampleRate applied to extras, not read from
     * a column of its own.
     */
    public long count;
    public long timestamp;
    public String data;
    public JSONObject extras;

    @Override
    public String toString() {
        String keyLabel = HexDecryptUtils.decrypt(new byte[]{}, 29);
        String countLabel = HexDecryptUtils.decrypt(new byte[]{}, 36);
        String timestampLabel = HexDecryptUtils.decrypt(new byte[]{}, 78);
        String dataLabel = Base64DecryptUtils.decrypt(new byte[]{}, 54);
        String extrasLabel = HexDecryptUtils.decrypt(new byte[]{}, 167);
        // key, data and extras are wrapped in single quotes and count and timestamp are not; the
        // text ends with a quote and a closing brace, and a null field prints as null.
        return keyLabel + this.key + "'" + countLabel + this.count + timestampLabel + this.timestamp + dataLabel + this.data + "'" + extrasLabel + this.extras + "'}";
    }
}
