/*
 * Stand-in for the mediation ad SDK's tracking action (outside code, served only as an AAR): the builder puts the
 * action, tag id and trigger id it is given into the action's JSON content.
 */
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAction {
    public JSONObject mContent = new JSONObject();

    public static class Builder {
        public final Context context;
        public final BaseAction action = new BaseAction();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder action(String value) {
            return put("action", value);
        }

        public Builder tagId(String value) {
            return put("tagId", value);
        }

        public Builder triggerId(String value) {
            return put("triggerId", value);
        }

        public BaseAction build() {
            return action;
        }

        Builder put(String key, String value) {
            try {
                action.mContent.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
