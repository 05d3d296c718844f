/*
 * Stand-in for the ad SDK's click-event types (outside code, not served): what a click on an area of an ad does.
 */
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    CLICK_DISABLE, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD, DEFAULT;

    /** A click on the ad mark does nothing; on a download ad the button downloads at once; else the default. */
    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo adInfo) {
        if (area == null || area == ClickAreaType.TYPE_ADMARK) {
            return CLICK_DISABLE;
        }
        if (adInfo != null && adInfo.isAppDownloadAd()) {
            return area == ClickAreaType.TYPE_BUTTON ? CLICK_AUTO_DOWNLOAD : CLICK_NO_AUTO_DOWNLOAD;
        }
        return DEFAULT;
    }
}
