/*
 * Stand-in for the mimo ad SDK's interstitial templates (outside code, not served by any registry). An ad
 * names its template by the template's name; the GH templates show a blurred first frame of the video behind
 * the ad, the CD ones its last frame, and the templates that show the app's facts need its icon.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_DEFAULT(false),
    TEMPLATE_GH(true),
    TEMPLATE_DEFAULT_GH(false),
    TEMPLATE_CD(true),
    TEMPLATE_CD_HORIZONTAL(true),
    TEMPLATE_DEFAULT_CD(false),
    TEMPLATE_DEFAULT_CD_HORIZONTAL(false);

    private final boolean needAppIcon;

    InterstitialTemplateType(boolean needAppIcon) {
        this.needAppIcon = needAppIcon;
    }

    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        for (InterstitialTemplateType type : values()) {
            if (adInfo != null && type.name().equals(adInfo.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_DEFAULT;
    }

    public boolean isNeedDownloadAppIconResource() {
        return needAppIcon;
    }
}
