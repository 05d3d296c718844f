/*
 * Stand-in for the mimo ad SDK's banner templates (outside code, not served by any registry): each has its
 * layout and the look of its five-elements line. An ad names its template by the template's name.
 */
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.yh.mjzxs.mig.R;

public enum BannerAdTemplateType {
    TEMPLATE_1(R.layout.mimo_banner_template_1, Color.GRAY, false),
    TEMPLATE_2(R.layout.mimo_banner_template_2, Color.WHITE, true);

    private final int layoutId;
    private final int fiveElementsTextColor;
    private final boolean fiveElementsHasShadowLayer;

    BannerAdTemplateType(int layoutId, int fiveElementsTextColor, boolean fiveElementsHasShadowLayer) {
        this.layoutId = layoutId;
        this.fiveElementsTextColor = fiveElementsTextColor;
        this.fiveElementsHasShadowLayer = fiveElementsHasShadowLayer;
    }

    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        for (BannerAdTemplateType type : values()) {
            if (adInfo != null && type.name().equals(adInfo.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_1;
    }

    /** The layout; the same with or without the app's five elements, which the layout holds hidden. */
    public int getLayoutId(boolean useAppElements) {
        return layoutId;
    }

    public int getFiveElementsTextColor() {
        return fiveElementsTextColor;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsHasShadowLayer;
    }
}
