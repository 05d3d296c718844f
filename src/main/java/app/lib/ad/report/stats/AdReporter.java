/*
 * Two static helpers for ad statistics. One logs two daily counters stored in MMKV and resets them
 * when the formatted date differs from the stored one. The other adds an AdRequest's placement, id
 * and tag to a shared static map on BaseAdInfo, logs that map, and sends it as an event through
 * EventReporter.
 */
package app.lib.ad.report.stats;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.bridge.core.AdRequest;
import app.util.EventReporter;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.sdk.init.SdkManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AdReporter {
    
    /**
     * 日期变化时记录并重置每日计数
     */
    public static void reportDailyStats() {
        SimpleDateFormat s = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 19));
        String currentDate = s.format(new Date());
        String lastReportDate = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 123), "");
        // After this branch stores the current date, further calls on the same formatted date do
        // nothing.
        if (!currentDate.equals(lastReportDate)) {
            // 记录当前计数
            String dailyStatsMsg = Base64DecryptUtils.decrypt(new byte[]{}, 250) + MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 97), 0) + Base64DecryptUtils.decrypt(new byte[]{}, 44) + MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 57), 0);
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 28), dailyStatsMsg);
            
            // 重置每日统计
            MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 198), 0);
            MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 117), 0);
            // The date is formatted again instead of reusing currentDate, so a call that spans
            // midnight stores the later day.
            String todayDate = s.format(new Date());
            MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 139), todayDate);
            
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 154));
        }
    }
    
    /**
     * 上报广告事件
     * @param request 广告请求
     */
    public static void reportAd(AdRequest request) {
        // A raw map, and the same shared static object, not a copy. The puts below stay in it for
        // every later reader, and the next call overwrites them. When it is null, nothing is
        // logged or sent.
        HashMap params = BaseAdInfo.adInfoMap;
        if (params != null) {
            String str = request.getPlacementId();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), str);
            // The id is turned into a String, so the placement, id and tag are all added as string
            // values.
            String code = String.valueOf(request.getId());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 172), code);
            String tag = request.getTag();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 135), tag);
            String info = Base64DecryptUtils.decrypt(new byte[]{}, 48) + params;
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 121), info);
            EventReporter.report(SdkManager.getManager().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 238), params);
        }
    }
}
