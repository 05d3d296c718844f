/*
 * Offers a pay-or-watch choice in a modal dialog and reports each step to analytics. isAvailable
 * registers this loader with SdkManager once requestAd succeeds. showAd then builds a NoticeDialog
 * through createDialog and wires its primary button to the loader for market 11 and its secondary
 * button to the loader for market 10. Clicking either button places an order through
 * OrderPayManager, and closing the dialog reports status 2 through onAdResult. Every step reads
 * OrderPayManager's temporary order info and copies its fields, along with the device tag and key,
 * into an AnalyticsManager event.
 */
package com.ad.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;
import com.tortevan.analytics.AnalyticsManager;
import com.report.ReportUtils;
import com.dravotra.ads.AbstractAdLoader;

import app.core.util.SdkContext;
import app.util.LogUtils;
import app.util.PrefsUtils;
import app.ui.dialog.AdViewProvider;
import app.ui.dialog.NoticeDialog;
import app.ui.dialog.OrderPayManager;
import app.ui.dialog.SdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad loader whose show step offers two sibling loaders inside one dialog. It keeps no fields of
 * its own, so all shared state sits in the superclass, SdkManager and OrderPayManager.
 */
public class DialogAdLoader extends AbstractAdLoader {

    @Override
    public String getAdUnitId() {
        return HexDecryptUtils.decrypt(new byte[]{}, 183);
    }

    /**
     * Returns true at once when isClosed() already holds. Otherwise it tries requestAd, and only
     * on success does it register with SdkManager and call close(). A failed request returns false
     * and leaves this loader unregistered.
     */
    @Override
    public boolean isAvailable(Context context) {
        if (this.isClosed()) {
            return true;
        }
        // 不满足条件, 判断是否能加载广告
        if (this.requestAd(context)) {
            // Registering comes before close() so that SdkManager holds this loader whatever state
            // close() sets.
            SdkManager.getInstance().register(this);
            this.close();
            return true;
        }
        // A failed request changes nothing, so a caller can simply try isAvailable again later.
        return false;
    }

    /**
     * Has three outcomes, decided by which sibling loaders can be wired into the dialog. When both
     * can, the dialog is shown and an analytics event is sent. When only one can, the dialog is
     * never shown and ReportUtils.startPay is called instead. When neither can, no branch runs and
     * nothing is shown or reported. When this loader is not in the closed state, the caller gets
     * status -2 through onAdResult.
     */
    @Override
    public void showAd(Activity activity, final AdViewProvider config) {
        // The dialog is built before either sibling is checked, so it is created even when it will
        // not be shown.
        if (this.isClosed()) {
            final NoticeDialog dialog = createDialog(config);
            // Both helpers are always called, with no short-circuit, so each one attaches its
            // listener whenever its own loader is ready, whatever the other returns.
            boolean videoSuccess = showRewardPopup(dialog, config);
            boolean interSuccess = showInterstitialPopup(dialog, config);
            // The dialog is shown only when both buttons have live handlers; a dialog with one
            // dead button never appears.
            if (videoSuccess && interSuccess) {
                dialog.show();
                // 上报订单相关事件
                HashMap<String, String> param = OrderPayManager.getInstance().getOrderTempInfo();
                // An empty or null order-info map skips the event completely. The dialog is still
                // showing, but nothing is logged.
                if (param != null && !param.isEmpty()) {
                    HashMap mapParam = new HashMap();
                    String thumbUrl = DeviceInfo.getDeviceTag();
                    // The device tag and key are read fresh from DeviceInfo on each show and are
                    // not taken from the order info.
                    mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 115), thumbUrl);
                    String appId = DeviceInfo.getDeviceKey();
                    mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 33), appId);
                    Object sdkVersion = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 172));
                    mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 5), sdkVersion);
                    Object appName = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 193));
                    mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 255), appName);
                    Object orderId = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 164));
                    mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), orderId);
                    Object params = param.get(HexDecryptUtils.decrypt(new byte[]{}, 31));
                    mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 81), params);
                    Object extra = param.get(HexDecryptUtils.decrypt(new byte[]{}, 167));
                    mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 15), extra);
                    // When the order info holds a JSON string of extra fields, that string is
                    // parsed into a string map and merged in last, so its entries replace any
                    // fixed key with the same name.
                    String paramJson = param.get(HexDecryptUtils.decrypt(new byte[]{}, 255));
                    if (paramJson != null && paramJson.length() > 0) {
                        try {
                            Map<String, String> paramData = PrefsUtils.parseStringMap(paramJson);
                            mapParam.putAll(paramData);
                        } catch (Exception e) {
                            // A parse failure is only logged at debug level. The event below is
                            // still sent with the fixed fields already placed in mapParam.
                            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 110) + e.toString();
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 184), msg);
                        }
                    }
                    AnalyticsManager.getInstance().event(SdkContext.getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 216), mapParam);
                }
            } else if (videoSuccess || interSuccess) {
                // The value reported is the market id of the loader that could not be wired. For
                // example, if the reward loader (11) is missing and the interstitial one (10) is
                // ready, videoSuccess is false and adType becomes 10. In the opposite case it
                // becomes 11. The initial 0 is never reported, because this branch needs exactly
                // one of the two flags to be true.
                int adType = 0;
                if (!videoSuccess) {
                    adType = 10;
                } else if (!interSuccess) {
                    adType = 11;
                }
                // The payment report takes pay type, amount, product name and message straight
                // from the caller's config, not from the per-button copies the helpers make.
                ReportUtils.startPay(config.getPayType(), config.getAmount(), adType, config.getProductName(), config.getPayMsg());
            }
        } else {
            // 没准备好就会失败
            config.setStatus(-2);
            // The result goes back through onAdResult with status -2, so listeners learn this
            // loader was not in the state needed to show.
            this.onAdResult(config);
        }
    }

    /**
     * Builds a non-cancelable NoticeDialog from the config's amount and order id and hooks up a
     * dismiss control. It returns null when the dialog has no Window, because the control views
     * are looked up in that window. A view id is resolved by name with Resources.getIdentifier in
     * the host package. If the close button is found, it gets the handler. Otherwise an image view
     * is looked up and gets the same handler instead.
     */
    public final NoticeDialog createDialog(final AdViewProvider config) {
        final NoticeDialog dialog = new NoticeDialog(SdkContext.getContext(), config.getAmount(), config.getOrderId());
        // With cancel turned off, the back key cannot dismiss the dialog, so the close handlers
        // below are the only way out that this code provides besides a sibling loader's result.
        dialog.setCancelable(false);
        dialog.setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 216));

        // 获取弹框布局配置
        final Window window = dialog.getWindow();
        // Returning before any view lookup means callers must be ready for a null dialog in this
        // case.
        if (window == null) {
            return null;
        }
        Resources resources = SdkContext.getContext().getResources();
        String packageName = DeviceInfo.getPackageName();
        // The findViewById cast gives null rather than failing when getIdentifier finds no such
        // resource, and the null check below handles that.
        ImageButton closeButton = (ImageButton) window.findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 140), packageName));
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order info is read at click time, not when the dialog is built, so the
                    // event reflects the info as it stands at that moment.
                    HashMap<String, String> param = OrderPayManager.getInstance().getOrderTempInfo();
                    if (param != null && !param.isEmpty()) {
                        HashMap mapParam = new HashMap();
                        String thumbUrl = DeviceInfo.getDeviceTag();
                        mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 68), thumbUrl);
                        String appId = DeviceInfo.getDeviceKey();
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 10), appId);
                        Object sdkVersion = param.get(HexDecryptUtils.decrypt(new byte[]{}, 207));
                        mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 5), sdkVersion);
                        Object appName = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 120));
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 213), appName);
                        Object orderId = param.get(HexDecryptUtils.decrypt(new byte[]{}, 163));
                        mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 58), orderId);
                        Object params = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 34));
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), params);
                        Object flags = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 211));
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), flags);
                        Object userAgent = param.get(HexDecryptUtils.decrypt(new byte[]{}, 216));
                        mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 194), userAgent);
                        String extJson = param.get(HexDecryptUtils.decrypt(new byte[]{}, 79));
                        if (extJson != null && extJson.length() > 0) {
                            try {
                                Map<String, String> extMap = PrefsUtils.parseStringMap(extJson);
                                mapParam.putAll(extMap);
                            } catch (Exception e) {
                                String msg = HexDecryptUtils.decrypt(new byte[]{}, 133) + e.toString();
                                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 187), msg);
                            }
                        }
                        // The event is sent before the status change and dismissal, so it goes out
                        // even if a listener in onAdResult throws.
                        AnalyticsManager.getInstance().event(SdkContext.getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 125), mapParam);
                    }
                    // Status 2 is reported to this loader's listener first, and only then is the
                    // dialog dismissed.
                    config.setStatus(2);
                    onAdResult(config);
                    dialog.dismiss();
                }
            });
        } else {
            // 获取弹框布局配置
            final Window window2 = dialog.getWindow();
            // The window is fetched again here. It is known to be non-null because the earlier
            // null check already returned.
            Resources resources2 = SdkContext.getContext().getResources();
            String packageName2 = DeviceInfo.getPackageName();
            ImageView layerView = (ImageView) window2.findViewById(resources2.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 208), packageName2));
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 17));

            // When neither the close button nor the image view exists, no handler is attached, and
            // since the dialog cannot be cancelled, only a sibling loader's result can dismiss it.
            if (layerView != null) {
                layerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This handler does the same work as the close button's, with its own log
                        // line before it and with its own map keys and event name.
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 144));
                        HashMap<String, String> param = OrderPayManager.getInstance().getOrderTempInfo();
                        if (param != null && !param.isEmpty()) {
                            HashMap mapParam = new HashMap();
                            String thumbUrl = DeviceInfo.getDeviceTag();
                            mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 244), thumbUrl);
                            String appId = DeviceInfo.getDeviceKey();
                            mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 16), appId);
                            Object sdkVersion = param.get(HexDecryptUtils.decrypt(new byte[]{}, 207));
                            mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 15), sdkVersion);
                            Object appName = param.get(HexDecryptUtils.decrypt(new byte[]{}, 154));
                            mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 190), appName);
                            Object orderId = param.get(HexDecryptUtils.decrypt(new byte[]{}, 211));
                            mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), orderId);
                            Object params = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 226));
                            mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 8), params);
                            Object flags = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 232));
                            mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), flags);
                            Object userAgent = param.get(Base64DecryptUtils.decrypt(new byte[]{}, 27));
                            mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 55), userAgent);
                            String paramJson = param.get(HexDecryptUtils.decrypt(new byte[]{}, 198));
                            if (paramJson != null && paramJson.length() > 0) {
                                try {
                                    Map<String, String> paramData = PrefsUtils.parseStringMap(paramJson);
                                    mapParam.putAll(paramData);
                                } catch (Exception e) {
                                    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 244) + e.toString();
                                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 224), msg);
                                }
                            }
                            AnalyticsManager.getInstance().event(SdkContext.getContext(), HexDecryptUtils.decrypt(new byte[]{}, 58), mapParam);
                        }
                        // As with the close button, status 2 and onAdResult come before dismiss().
                        config.setStatus(2);
                        onAdResult(config);

                        dialog.dismiss();
                    }
                });
            }
        }
        // The progress shown is the config's scale, set last once every listener is in place.
        dialog.setProgress(config.getScale());
        return dialog;
    }

    /**
     * Wires the dialog's primary button to the market-11 loader. It returns false, touching
     * neither the dialog nor that loader, when the loader is missing or not closed. On success,
     * the loader's listener is replaced so that any result from it dismisses this dialog.
     */
    public final boolean showRewardPopup(final NoticeDialog dialog, final AdViewProvider config) {
        // 获取广告加载器
        AbstractAdLoader loader = SdkManager.getInstance().findAdLoader(11);
        if (loader != null && loader.isClosed()) {
            // setListener replaces any listener that loader already had, so its next result goes
            // here and not to its earlier owner.
            loader.setListener(new AdListener(){
                @Override
                public void onResult(final AdViewProvider config) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // The config is copied through a map into a new AdViewProvider, so the order type and
            // market id set below change only the copy and never the caller's config.
            HashMap<String, String> params = AdViewProvider.toMap(config);
            final AdViewProvider settings = new AdViewProvider(params);
            // Order type 2 and market 11 tag every order placed from this button.
            settings.setOrderType(2);
            settings.setMarketId(11);
            // Because this is the primary listener, showInterstitialPopup can fill the secondary
            // one without clashing.
            dialog.setPrimaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map param = new HashMap();
                    Integer priority = settings.getPayType();
                    param.put(HexDecryptUtils.decrypt(new byte[]{}, 158), priority);
                    Integer flags = settings.getAmount();
                    param.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), flags);
                    // The order id comes from the original config and not from the copy. The other
                    // fields come from the copy.
                    String ua = config.getOrderId();
                    param.put(HexDecryptUtils.decrypt(new byte[]{}, 28), ua);
                    Integer retry = settings.getMarketId();
                    param.put(Base64DecryptUtils.decrypt(new byte[]{}, 84), retry);
                    String region = settings.getProductName();
                    param.put(HexDecryptUtils.decrypt(new byte[]{}, 21), region);
                    String channel = settings.getPayMsg();
                    param.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), channel);
                    // The copy's extra params are merged after the fixed fields, so an extra param
                    // with the same key overwrites a fixed value. For example, an extra entry
                    // under the market id's key would replace 11.
                    HashMap<String, String> params = settings.getParams();
                    if (params != null && !params.isEmpty()) {
                        for (String key : params.keySet()) {
                            param.put(key, params.get(key));
                        }
                    }
                    // The order is placed before the analytics event is built, and the event reads
                    // the order info only after orderPay returns.
                    OrderPayManager.getInstance().orderPay(param);

                    // 上报订单相关事件
                    HashMap<String, String> param2 = OrderPayManager.getInstance().getOrderTempInfo();
                    if (param2 != null && !param2.isEmpty()) {
                        HashMap mapParam = new HashMap();
                        String thumbUrl = DeviceInfo.getDeviceTag();
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), thumbUrl);
                        String appId = DeviceInfo.getDeviceKey();
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 136), appId);
                        Object sdkVersion = param2.get(Base64DecryptUtils.decrypt(new byte[]{}, 21));
                        mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 255), sdkVersion);
                        Object appName = param2.get(Base64DecryptUtils.decrypt(new byte[]{}, 236));
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 187), appName);
                        Object orderId = param2.get(Base64DecryptUtils.decrypt(new byte[]{}, 121));
                        mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 145), orderId);
                        Object params2 = param2.get(HexDecryptUtils.decrypt(new byte[]{}, 99));
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), params2);
                        Object flags2 = param2.get(HexDecryptUtils.decrypt(new byte[]{}, 211));
                        mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 149), flags2);
                        // The market id is stored as the string "11", unlike the Integer used in
                        // the order map above.
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 173), String.valueOf(11));
                        String extJson = param2.get(Base64DecryptUtils.decrypt(new byte[]{}, 5));
                        // An extra JSON string that fails to parse is logged and skipped, and the
                        // event is still sent.
                        if (extJson != null && extJson.length() > 0) {
                            try {
                                Map<String, String> extMap = PrefsUtils.parseStringMap(extJson);
                                mapParam.putAll(extMap);
                            } catch (Exception e) {
                                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 183) + e.toString();
                                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 212), msg);
                            }
                        }
                        AnalyticsManager.getInstance().event(SdkContext.getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 35), mapParam);
                    }
                }
            });

            // Returning true tells showAd this button has a live handler. No order is placed until
            // the user clicks.
            return true;
        }
        return false;
    }

    /**
     * Mirrors showRewardPopup for the market-10 loader and the dialog's secondary button. The
     * preconditions, config copying, order placing and reporting steps are the same, and so is the
     * listener that dismisses the dialog when that loader reports a result.
     */
    public final boolean showInterstitialPopup(final NoticeDialog dialog, final AdViewProvider config) {
        // 获取广告加载器
        AbstractAdLoader loader = SdkManager.getInstance().findAdLoader(10);
        // A missing or not-closed market-10 loader makes this return false, which in showAd leads
        // to the startPay path or to nothing being shown.
        if (loader != null && loader.isClosed()) {
            loader.setListener(new AdListener(){
                @Override
                public void onResult(final AdViewProvider config) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // A separate copy is made here, so the two buttons never share one settings object
            // even though both come from the same config.
            HashMap<String, String> params = AdViewProvider.toMap(config);
            final AdViewProvider settings = new AdViewProvider(params);
            settings.setOrderType(2);
            settings.setMarketId(10);
            // Setting the secondary listener leaves the primary one from showRewardPopup
            // untouched, whichever helper runs first.
            dialog.setSecondaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map param = new HashMap();
                    Integer priority = settings.getPayType();
                    param.put(HexDecryptUtils.decrypt(new byte[]{}, 236), priority);
                    Integer flags = settings.getAmount();
                    param.put(Base64DecryptUtils.decrypt(new byte[]{}, 85), flags);
                    String ua = config.getOrderId();
                    param.put(HexDecryptUtils.decrypt(new byte[]{}, 205), ua);
                    Integer retry = settings.getMarketId();
                    param.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), retry);
                    String region = settings.getProductName();
                    param.put(HexDecryptUtils.decrypt(new byte[]{}, 189), region);
                    String channel = settings.getPayMsg();
                    param.put(HexDecryptUtils.decrypt(new byte[]{}, 32), channel);
                    HashMap<String, String> params = settings.getParams();
                    if (params != null && !params.isEmpty()) {
                        for (String key : params.keySet()) {
                            param.put(key, params.get(key));
                        }
                    }
                    // As on the primary button, the order goes through OrderPayManager before the
                    // event's order info is read.
                    OrderPayManager.getInstance().orderPay(param);

                    // 上报订单相关事件
                    HashMap<String, String> param2 = OrderPayManager.getInstance().getOrderTempInfo();
                    if (param2 != null && !param2.isEmpty()) {
                        HashMap mapParam = new HashMap();
                        String thumbUrl = DeviceInfo.getDeviceTag();
                        mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 87), thumbUrl);
                        String appId = DeviceInfo.getDeviceKey();
                        mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 15), appId);
                        Object sdkVersion = param2.get(HexDecryptUtils.decrypt(new byte[]{}, 24));
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 129), sdkVersion);
                        Object appName = param2.get(HexDecryptUtils.decrypt(new byte[]{}, 3));
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), appName);
                        Object orderId = param2.get(HexDecryptUtils.decrypt(new byte[]{}, 175));
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), orderId);
                        Object params2 = param2.get(Base64DecryptUtils.decrypt(new byte[]{}, 20));
                        mapParam.put(HexDecryptUtils.decrypt(new byte[]{}, 249), params2);
                        Object flags2 = param2.get(Base64DecryptUtils.decrypt(new byte[]{}, 44));
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), flags2);
                        // The market id goes in as the string "10", which tells this event apart
                        // from the primary button's "11".
                        mapParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), String.valueOf(10));
                        String extJson = param2.get(Base64DecryptUtils.decrypt(new byte[]{}, 185));
                        if (extJson != null && extJson.length() > 0) {
                            try {
                                Map<String, String> extMap = PrefsUtils.parseStringMap(extJson);
                                mapParam.putAll(extMap);
                            } catch (Exception e) {
                                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 26) + e.toString();
                                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 8), msg);
                            }
                        }
                        AnalyticsManager.getInstance().event(SdkContext.getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 25), mapParam);
                    }
                }
            });

            // true only means the handlers are attached; the loader itself has not been shown.
            return true;
        }
        return false;
    }

    /**
     * A fixed priority of 13, the same for every instance and not affected by the config.
     */
    @Override
    public int getPriority() {
        return 13;
    }

    /**
     * A fixed ad type of 2, returned whatever state this loader is in.
     */
    @Override
    public int getAdType() {
        return 2;
    }
}
