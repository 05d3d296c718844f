/*
 * Classifies an ad's template in two ways. One method maps the ad to an InterstitialTemplateType
 * and tests for the CD variants. The other compares the raw template type string against a fixed
 * set. Both return false for a null ad.
 */
package app.core.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class ReportUploader {
    /**
     * 是否是CD模版
     */
    public static boolean isCdTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        InterstitialTemplateType interstitialTemplateType = InterstitialTemplateType.typeOf(adInfo);
        // A null type is rejected here because switching on a null enum throws
        // NullPointerException.
        if (interstitialTemplateType == null) {
            return false;
        }

        switch (interstitialTemplateType) {
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            // Every other template type, horizontal or not, counts as not CD.
            default:
                return false;
        }
    }

    /**
     * 模板类型是否是已知的模板之一
     */
    public static boolean isKnownTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        String templateType = adInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }

        // Matching is exact and case-sensitive, so a value that differs only in case or has extra
        // spaces is not known.
        return templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 168))
                || templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 70))
                || templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 12))
                || templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 176))
                || templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 71))
                || templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 22))
                || templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 16))
                || templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 162));
    }
}
