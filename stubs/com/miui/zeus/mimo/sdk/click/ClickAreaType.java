/*
 * Stand-in for the ad SDK's click-area types (outside code, not served): the areas of an ad view a click can
 * land on, each known by a tag that a view carries.
 */
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_ADMARK, TYPE_BRAND, TYPE_BUTTON, TYPE_COUNTDOWN, TYPE_FORWARD, TYPE_ICON, TYPE_OTHER, TYPE_PICTURE,
    TYPE_SUMMARY, TYPE_VIDEO;

    public String getTag() {
        return name();
    }

    public String getDescribe() {
        return name().substring(5).toLowerCase();
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.getTag().equals(tag)) {
                return type;
            }
        }
        return null;
    }
}
