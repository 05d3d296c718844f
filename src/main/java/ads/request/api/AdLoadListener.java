/*
 * Callback contract that tells a caller the outcome of an ad request: a list of loaded ads or the
 * error.
 */
package ads.request.api;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.core.sdk.base.common.util.error.AdErrorInfo;

import java.util.List;

/**
 * 广告请求回调接口
 * 用于通知广告请求的结果
 */
public interface AdLoadListener {

    /**
     * Receives the error details when a load does not produce ads.
     */
    void onAdFailed(AdErrorInfo errorInfo);

    /**
     * 处理广告信息列表
     *
     * @param adInfoList 广告信息列表
     */
    void onAdsLoaded(List<BaseAdInfo> adInfoList);
}
