/*
 * Routes AnalyticsAdapter calls to the Umeng SDKs. When the application is created, it
 * pre-initialises UMConfigure with a manifest metadata value and the channel. init starts
 * UmengEventReporter once and sets inited; the resume, pause and destroy hooks forward to
 * MobclickAgent only after that. Game calls go to UMGameAgent, with pay sources passed through
 * convertPayType. Every event overload ends in event(context, id, map), which builds common
 * parameters, logs them, converts one parameter to an integer for one event id, and sends the
 * result.
 */
package com.milevio.wrapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics3.AnalyticsAdapter;
import app.analytics.umeng.UmengEventReporter;
import app.util.DataHelper;
import app.util.LogUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * 友盟统计包装器
 */

public class AnalyticsWrapper extends AnalyticsAdapter {

    private static final String TAG = null;

    /**
     * Set by init and never cleared; it gates the activity lifecycle forwarding.
     */
    private boolean inited = false;

    /**
     * 获取 device_id 和 mac 地址等设备信息
     */
    public static String[] getTestDeviceInfo(Context context) {
        // Slot 0 holds the device id and slot 1 the MAC; both stay null when context is null, and
        // a throwing call leaves its slot and every later slot null.
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
                // 获取失败时保留已取得的值
            }
        }
        return deviceInfo;
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        // Reads a metadata value by key from the application and passes it with the channel from
        // DeviceInfo.
        UMConfigure.preInit(application, DataHelper.getMetaData(application, HexDecryptUtils.decrypt(new byte[]{}, 123)), DeviceInfo.getChannel());
    }

    @Override
    public void bonus(double amount, int source) {
        UMGameAgent.bonus(amount, source);
    }

    @Override
    public void buy(String item, int amount, double price) {
        // 用户使用代币购买道具
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void event(Context context, String id) {
        // Passes a null map on, so the common-parameter builder receives null.
        this.event(context, id, (HashMap) null);
    }

    @Override
    public void eventValue(Context context, String id, HashMap<String, String> eventMap, int du) {
        MobclickAgent.onEventValue(context, id, eventMap, du);
    }

    @Override
    public void failLevel(String level, String desc) {
        // The desc argument is dropped; only the level is forwarded. finishLevel below does the
        // same.
        UMGameAgent.failLevel(level);
    }

    @Override
    public void finishLevel(String level, String desc) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public boolean init(Context context) {
        if (!inited) {
            // Repeated init calls skip the reporter setup but still return true.
            UmengEventReporter.init(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        // Runs for the destruction of any activity once init has happened.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    @Override
    public void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void pay(double amount, double tokenAmount, int source) {
        // Only the source is mapped; for example, 5 becomes 25.
        UMGameAgent.pay(amount, tokenAmount, convertPayType(source));
    }

    @Override
    public void profileSignIn(String id) {
        MobclickAgent.onProfileSignIn(id);

    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> eventList) {
        MobclickAgent.setFirstLaunchEvent(context, eventList);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonus(String level, int count, double price, int source) {
        UMGameAgent.bonus(level, count, price, source);
    }

    @Override
    public void event(Context context, String id, String value) {
        // Builds a one-entry map keyed by the event id itself, then reuses the map overload.
        HashMap<String, String> param = new HashMap<>();
        param.put(id, value);
        this.event(context, id, param);
    }

    @Override
    public void pay(double amount, String orderId, int source, double coinAmount, int two) {
        // Only the last argument goes through convertPayType; source is passed as given.
        UMGameAgent.pay(amount, orderId, source, coinAmount, convertPayType(two));
    }

    @Override
    public void profileSignIn(String channel, String id) {
        MobclickAgent.onProfileSignIn(channel, id);
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
    }

    @Override
    public void event(Context context, String id, HashMap<String, String> eventMap) {
        // Every step below reads and changes params, the map returned by buildCommonParams, rather
        // than eventMap.
        HashMap params = UmengEventReporter.buildCommonParams(eventMap);
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 192),
                HexDecryptUtils.decrypt(new byte[]{}, 212) + id
                + HexDecryptUtils.decrypt(new byte[]{}, 100) + params);

        // 指定事件中，把参数值转为整数后重新放入
        if (TextUtils.equals(id,
                HexDecryptUtils.decrypt(new byte[]{}, 54))
                && params.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 110))) {

            // The removal happens before the parse, so a missing or non-numeric value makes
            // parseInt throw after the entry is already gone. The throwable is printed and the
            // event is still sent.
            try {
                String value = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 4));
                params.remove(HexDecryptUtils.decrypt(new byte[]{}, 88));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 46), Integer.parseInt(value));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // An empty parameter map is sent as null instead of as an empty map.
        if (params.size() == 0) {

            MobclickAgent.onEventObject(context, id, null);

        } else {

            MobclickAgent.onEventObject(context, id, params);
        }
    }

    /**
     * 1~29 映射为 21~49，100~149 映射为 50~99，其余取 1。
     */
    private static int convertPayType(int two) {
        int result = 1;
        if (two >= 1 && two <= 29) {
            // For example, 1 maps to 21 and 29 maps to 49.
            result = two + 20;
        } else if (two >= 100 && two < 150) {
            // For example, 100 maps to 50, 120 to 70 and 149 to 99; 30, 0 or 150 match neither
            // branch and keep 1.
            result = two + 50 - 100;
        }

        // 超出 1~99 时返回 1
        if (!(result > 0 && result < 100)) {
            result = 1;
        }

        return result;
    }
}
