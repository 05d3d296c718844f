package app.ad.sdk.internal.core.cache;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告信息缓存：按广告 id 存放，供落地页、激励视频等页面按 id 取回
 */
public class AdCacheManager {

    private static final ConcurrentHashMap<Long, BaseAdInfo> adInfos = new ConcurrentHashMap<>();

    public static void put(long id, BaseAdInfo adInfo) {
        if (adInfo != null) {
            adInfos.put(id, adInfo);
        }
    }

    public static BaseAdInfo get(long id) {
        return adInfos.get(id);
    }
}
