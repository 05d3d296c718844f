/*
 * Stand-in for the mimo ad SDK's reward video templates (outside code, not served by any registry). An ad names
 * its template by the template's name; template 6 (upright and sideways) shows the app's screenshots after the
 * video, and the templates that show the app's facts need its icon.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_DEFAULT(true),
    TEMPLATE_6(true),
    TEMPLATE_6_HORIZONTAL(true);

    private final boolean needAppIcon;

    RewardTemplateType(boolean needAppIcon) {
        this.needAppIcon = needAppIcon;
    }

    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        for (RewardTemplateType type : values()) {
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
