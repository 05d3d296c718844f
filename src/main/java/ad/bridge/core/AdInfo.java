package ad.bridge.core;

import app.util.LogUtils;

/**
 * One ad as an ad source agent (BaseAdAdapter) sees it: its id, name, type, placement and timeout code.
 */
public class AdInfo {
    public final Integer id;
    public final String name;
    public final String adType;
    public final String adId;
    public final String code;
    public String errorCode;
    public String errorMessage;

    public AdInfo(Integer id, String name, String adType, String adId, String code) {
        this.id = id;
        this.name = name;
        this.adType = adType;
        this.adId = adId;
        this.code = code;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdId() {
        return adId;
    }

    public String getCode() {
        return code;
    }

    public void onError(String code, String message) {
        errorCode = code;
        errorMessage = message;
        LogUtils.logInfo("AdInfo", "error " + adType + " " + adId + " " + code + " " + message);
    }
}
