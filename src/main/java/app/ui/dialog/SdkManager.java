package app.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.report.ReportUtils;
import com.qq.e.base.IInApp;
import com.dravotra.ads.AbstractAdLoader;
import app.config.remote.RemoteConfig;
import com.yh.mjzxs.mig.R;
import com.device.DeviceInfo;
import com.zxe.gab.AppPlugin;

import app.analytics.AnalyticsManager;
import app.config.access.ConfigProvider;
import app.config.model.ConfigInfo;
import app.config.model.ParamInfo;
import app.registry.ServiceRegistry;
import app.config.ThreadPoolManager;
import app.toast.DensityUtils;
import app.util.ConfigParser;
import app.util.HandlerUtils;
import app.util.LogUtils;
import app.core.util.MainThreadUtils;
import app.util.MmkvStore;
import app.util.PrefsUtils;
import core.singleton.Singleton;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 核心管理器类，负责管理广告 SDK 的初始化、配置加载、应用生命周期等。
 *
 * <p>该类通过 Singleton 获取单例，并定义支付、订单等回调接口。</p>
 */
public class SdkManager extends Singleton{

    /** 名称到优先级的映射。 */
    public final HashMap<String, Integer> priorityMap = new HashMap<>();
    public int marketType = 0;
    /** 插件信息列表，存储 AppPlugin 类名。 */
    public static final List<String> pluginClassNames = new ArrayList<>();
    /** 广告加载器类信息列表，存储 AbstractAdLoader 类名。 */
    public static final List<String> adClassNames = new ArrayList<>();
    /** 已初始化的广告加载器实例列表。 */
    public final List<AbstractAdLoader> adLoaders = new ArrayList<>();
    /** 已加载的插件列表。 */
    public final List<AppPlugin> plugins = new ArrayList<>();
    /** 待处理的订单列表。 */
    public final List<AdViewProvider> pendingOrders = new ArrayList<>();

    public Runnable vivoPrivilegeRunnable;
    public Runnable exitRunnable = null;
    public Runnable exitGameCallback = null;
    public Runnable moreGameRunnable = null;
    public Runnable certificationRunnable = null;
    public Runnable fallbackExitRunnable = null;

    public Runnable primaryExitRunnable = null;
    public Runnable pendingVivoRunnable = null;

    public int payType = 0;
    /** 上次使用的市场 ID。 */
    public int lastMarketId = -1;
    /** 远程文件 URL。 */
    public String remoteUrl = "";
    /** 是否已初始化标志。 */
    public boolean initialized = false;
    /** 是否已加载资产配置标志。 */
    public boolean assetsLoaded = false;
    /** 是否已加载插件标志。 */
    public boolean pluginsLoaded = false;
    public PayCallback payCallback = null;
    public OrderCallback orderCallback = null;
    /** 隐私阶段标志，为 2 时不再修改。 */
    public int privacyStage = 0;
    public int defaultPayType = 0;
    public int savedPayType;
    /** 日志标签。 */
    public String logTag = HexDecryptUtils.decrypt(new byte[]{}, 245);
    /** 订单监听器，用于处理订单结果。 */
    public OrderListener orderListener = new OrderListener(){

        @Override
        public void onOrderReady(final AdViewProvider adViewProvider){
            final AbstractAdLoader loader = findAdLoader(13);
            if(loader != null && loader.isClosed()){

                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 7),
                        Base64DecryptUtils.decrypt(new byte[]{}, 167));
                loader.showAd(app.sdk.init.SdkManager.getManager().getTopActivity(), adViewProvider);
            }
        }
    };
    public QuotaManager quotaManager = new QuotaManager();

    public interface CertificationListener {
    }
    public static SdkManager getInstance() {
        return (SdkManager) Singleton.getInstance(SdkManager.class);
    }
    public interface ResultListener {
        void onSuccess();
        void onFailure(AdViewProvider order);
    }

    /**
     * 订单回调接口。
     */
    public interface OrderCallback{
        void onOrder(AdViewProvider callback);
    }

    /**
     * 支付回调接口。
     */
    public interface PayCallback {
        void onPayResult(AdViewProvider order);
        void onLoaderReady(AbstractAdLoader loader);
    }

    /**
     * 订单监听接口。
     */
    public interface OrderListener{
        void onOrderReady(AdViewProvider adViewProvider);
    }



    public void handleOrder(final AdViewProvider callback) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int amount = callback.getAmount();
                int payType = callback.getMarketId();
                setSavedPayType(payType);

                String msg = HexDecryptUtils.decrypt(new byte[]{}, 185) + quotaManager + HexDecryptUtils.decrypt(new byte[]{}, 195) + amount;
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 169), msg);

                // 限流检查
                if (quotaManager != null && quotaManager.showLimitTip(amount)) {
                    callback.setResultCode(1);
                    callback.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 26));
                    processOrderResult(callback);
                    return;
                }

                // 金额校验
                if (amount <= 0) {
                    callback.setResultCode(1);
                    callback.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 42));
                    processOrderResult(callback);
                    return;
                }

                // 查找支付通道
                AbstractAdLoader adLoader = findAdLoader(payType);
                if (adLoader == null || adLoader.getPriority() == 0) {
                    callback.setResultCode(1);
                    callback.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 6));
                    processOrderResult(callback);
                    return;
                }

                callback.setLoader(adLoader);

                // 准备状态检查
                if (!adLoader.isClosed()) {
                   adLoader.isAvailable(app.sdk.init.SdkManager.getManager().getContext());
                    callback.setResultCode(1);
                    callback.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 100));
                    processOrderResult(callback);
                } else {
                    adLoader.showAd(app.sdk.init.SdkManager.getManager().getTopActivity(), callback);
                }
            }
        });
    }

    /**
     * 加载广告 XML 配置文件。
     *
     * @param context 上下文
     */
    public final void loadAdConfigXml(Context context) {
        pluginClassNames.clear();
        adClassNames.clear();
        priorityMap.clear();
        try {
            List<String> channelString = ConfigParser.loadEntries(context,
                    ConfigProvider.getProvider().getConfigItem(Base64DecryptUtils.decrypt(new byte[]{}, 197)));
            if(channelString == null || channelString.size() == 0){
                return ;
            }
            LogUtils.logDebug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 34) + channelString.size());
            for (String itemStr : channelString ){
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document result = builder.parse(new ByteArrayInputStream(itemStr.getBytes()));

                Element root = result.getDocumentElement();
                if (root != null) {
                    Element adClassElement = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 36)).item(0);
                    if (adClassElement != null && !adClassNames.contains(adClassElement.getTextContent())) {
                        adClassNames.add(adClassElement.getTextContent());
                    }

                    Element pluginElement = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 67)).item(0);
                    if (pluginElement != null && !pluginClassNames.contains(pluginElement.getTextContent())) {
                        pluginClassNames.add(pluginElement.getTextContent());
                    }

                    String priorityClass = "";
                    Element nameElement = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 230)).item(0);
                    if (nameElement != null) {
                        priorityClass = nameElement.getTextContent();
                    }

                    int priority = 1;
                    Element priorityElement = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 90)).item(0);
                    if (priorityElement != null && priorityElement.getTextContent() != null && priorityElement.getTextContent().length() > 0) {
                        priority = Integer.parseInt(priorityElement.getTextContent());
                    }

                    if (priorityClass.length() > 0) {
                        priorityMap.put(priorityClass, priority);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity 的 onActivityResult 生命周期回调。
     *
     * @param activity    当前 Activity
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AbstractAdLoader listener : adLoaders) {
            if (listener.isClosed()) {
                listener.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Activity 的 onCreate 生命周期回调。
     *
     * @param activity 当前 Activity
     */
    public void activityOnCreate(Activity activity) {
        if (initialized) {
            if (activity.getIntent() != null) {
                if (activity instanceof IInApp) {
                    activityOnNewIntent(activity.getIntent());
                }
            }
        }
        init(activity);
    }

    /**
     * Activity 的 onDestroy 生命周期回调。
     *
     * @param activity 当前 Activity
     */
    public void activityOnDestroy(Activity activity) {
        for (AbstractAdLoader listener : adLoaders) {
            if (listener.isClosed()) {
                listener.onPause(activity);
            }
        }
    }

    /**
     * Activity 的 onNewIntent 生命周期回调。
     *
     * @param intent 新 Intent
     */
    public void activityOnNewIntent(Intent intent) {
        for (AbstractAdLoader listener : adLoaders) {
            if (listener.isClosed()) {
                listener.onNewIntent(intent);
            }
        }
    }

    /**
     * Activity 的 onPause 生命周期回调。
     *
     * @param activity 当前 Activity
     */
    public void activityOnPause(Activity activity) {
        for (AbstractAdLoader listener : adLoaders) {
            if (listener.isClosed()) {
                listener.onActivityCreate(activity);
            }
        }
        AbTestManager.getInstance().pause();
    }

    /**
     * Activity 的 onResume 生命周期回调。
     *
     * @param activity 当前 Activity
     */
    public void activityOnResume(Activity activity) {
        for (AbstractAdLoader listener : adLoaders) {
            if (listener.isClosed()) {
                listener.onActivityStart(activity);
            }
        }
        AbTestManager.getInstance().resume();
    }

    /**
     * Activity 的 onStart 生命周期回调。
     *
     * @param activity 当前 Activity
     */
    public void activityOnStart(Activity activity) {
        for (AbstractAdLoader listener : adLoaders) {
            if (listener.isClosed()) {
                listener.onActivityStop(activity);
            }
        }
    }

    /**
     * Application 的 attachBaseContext 生命周期回调，加载配置与插件。
     *
     * @param application  当前 Application
     * @param mBaseContext 基础上下文
     */
    public void applicationAttachBaseContext(Application application, Context mBaseContext) {
        loadAssetConfig(application);
        loadPlugins();
        for (AppPlugin c : plugins) {
            c.onAttachBaseContext(application, mBaseContext);
        }
    }

    /**
     * Application 的 onCreate 生命周期回调。
     *
     * @param cAppplication 当前 Application
     */
    public void applicationOnCreate(Application cAppplication) {
        for (AppPlugin c : plugins) {
            c.onCreate(cAppplication);
        }
    }


    /**
     * 获取当前 Application 实例。
     *
     * @return Application 实例
     */
    public Application getApplication() {
        return app.sdk.init.SdkManager.getManager().getApplication();
    }

    /**
     * 获取默认支付类型。
     *
     * @return 支付类型
     */
    public int getDefaultPayType() {
        if (payType == 0 && lastMarketId > 0) {
            setPayType(mapPayType(lastMarketId));
        }
        if(getMarketType() != 0 && payType < 10){
            return getMarketType();
        }
        return payType;
    }

    public int getMarketType() {
        return marketType;
    }

    public void showExitDialog(){

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(app.sdk.init.SdkManager.getManager().
                getContext()).inflate(R.layout.d4b, null);

        ImageView icon = (ImageView) linearLayout.findViewById(R.id.nr9);

        TextView tittle = (TextView) linearLayout.findViewById(R.id.tv_tittle);
        TextView desc = (TextView) linearLayout.findViewById(R.id.tv_desc);
        TextView exit = (TextView) linearLayout.findViewById(R.id.tv_left_btn);
        TextView cancel = (TextView) linearLayout.findViewById(R.id.tv_right_btn);

        final Dialog dialog = new Dialog(app.sdk.init.SdkManager.getManager().getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        dialog.getWindow().setAttributes(params);

        int dialogWidth =
                DensityUtils.dpToPx(app.sdk.init.SdkManager.getManager().getContext(), 300.0F);

        if (dialog.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;

            // 如果计算的宽度大于屏幕宽度，使用屏幕宽度的90%
            if (dialogWidth > screenWidth) {
                dialogWidth = screenWidth * 9 / 10; // 留出10%的边距
            }
        }

        LinearLayout.LayoutParams dialogParams = new  LinearLayout.LayoutParams(
                dialogWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        dialogParams.gravity = Gravity.CENTER;

        dialog.setContentView(linearLayout, dialogParams);

        Drawable iconDrawable = getApplication().getPackageManager().getApplicationIcon(getApplication()
                .getApplicationInfo());

        Bitmap bitmap = ((BitmapDrawable) iconDrawable).getBitmap();

        icon.setImageBitmap(bitmap);

        tittle.setText(Base64DecryptUtils.decrypt(new byte[]{}, 53));
        desc.setText(HexDecryptUtils.decrypt(new byte[]{}, 180));
        exit.setText(Base64DecryptUtils.decrypt(new byte[]{}, 211));
        cancel.setText(Base64DecryptUtils.decrypt(new byte[]{}, 16));

        if(Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())){
            tittle.setText(HexDecryptUtils.decrypt(new byte[]{}, 15));
            desc.setText(HexDecryptUtils.decrypt(new byte[]{}, 120));
            exit.setText(HexDecryptUtils.decrypt(new byte[]{}, 228));
            cancel.setText(Base64DecryptUtils.decrypt(new byte[]{}, 41));
        }
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(primaryExitRunnable != null){
                    primaryExitRunnable.run();
                }else if(fallbackExitRunnable != null){
                    fallbackExitRunnable.run();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if(DeviceInfo.getChannel().contains(Base64DecryptUtils.decrypt(new byte[]{}, 26))){
            final TextView logOut = (TextView) linearLayout.findViewById(R.id.tv_logout);
            logOut.setVisibility(View.VISIBLE);
            logOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.sdk.init.SdkManager.getManager().showPrivacyPage();
                }
            });
        }

        dialog.show();

    }

    public ProgressDialog loadingDialog = null;

    public void showLoading() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = app.sdk.init.SdkManager.getManager().getTopActivity();
                if(activity != null) {

                    String country = DeviceInfo.getCountryCode();

                    if(!country.equals(HexDecryptUtils.decrypt(new byte[]{}, 35))){
                        loadingDialog = ProgressDialog.show(app.sdk.init.SdkManager.getManager().getTopActivity(),
                                Base64DecryptUtils.decrypt(new byte[]{}, 85),
                                Base64DecryptUtils.decrypt(new byte[]{}, 197));
                    }else{
                        loadingDialog = ProgressDialog.show(app.sdk.init.SdkManager.getManager().getTopActivity(),
                                Base64DecryptUtils.decrypt(new byte[]{}, 94),
                                HexDecryptUtils.decrypt(new byte[]{}, 228));
                    }
                }
            }
        });
    }

    public void applyParamConfig(ConfigInfo configEntity, ParamInfo paramsEntity) {
        if (configEntity == null || paramsEntity == null) {
            return;
        }

        if (AbTestManager.getInstance().contains(HexDecryptUtils.decrypt(new byte[]{}, 238), paramsEntity.getBrand())){
            AbTestManager.getInstance().putValue(Base64DecryptUtils.decrypt(new byte[]{}, 61), paramsEntity.getBrand());
            return;
        }
        if (configEntity.isEnabled()) {
            AdViewProvider callback = AppUtils.toOrder(paramsEntity);
            SdkManager.getInstance().submitOrder(callback);
            LogUtils.logDebug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 153));
        }
    }


    public final int resolvePayType() {
        int type = defaultPayType;
        if (tryLoadByType(type)) {
            return type;
        }
        return 0;
    }

    public AbstractAdLoader findAdLoader(int priority) {
        for (AbstractAdLoader loader : adLoaders) {
            if (loader.getPriority() == priority) {
                return loader;
            }
        }
        return null;
    }

    public int getSavedPayType() {
        if (savedPayType == 0) {
            savedPayType = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 215), 0);
        }
        return savedPayType;
    }

    public void setOrderCallback(OrderCallback callback) {
        orderCallback = callback;
        if (pendingOrders != null && pendingOrders.size() > 0) {
            for (AdViewProvider order : pendingOrders) {
                orderCallback.onOrder(order);
            }
            pendingOrders.clear();
        }
    }

    public void setMarketId(final int id) {
        if (lastMarketId != id) {
            lastMarketId = id;

            MainThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int payType = mapPayType(id);
                    if (payType != getDefaultPayType()) {
                        setPayType(payType);
                    }
                }
            });
        }

        final String url = RemoteConfig.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 200));
        if (url.length() > 0 && !remoteUrl.equals(url)) {
            remoteUrl = url;
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    downloadFile(getApplication().getFilesDir().getAbsolutePath(),url);
                }
            });
        }
    }


    public Context getContext() {
        return app.sdk.init.SdkManager.getManager().getContext();
    }

    public void loadPlugins() {
        synchronized (this) {
            if (pluginsLoaded) {
                return;
            }
            pluginsLoaded = true;
            for (String className : pluginClassNames) {
                ClassLoader classLoader = getClass().getClassLoader();
                Class<?> clazz = null;
                try {
                    clazz = classLoader.loadClass(className);
                    if (AppPlugin.class.isAssignableFrom(clazz)) {
                        AppPlugin plugin = (AppPlugin) clazz.newInstance();
                        plugins.add(plugin);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public int parsePriority(String data) {
        if (priorityMap != null && priorityMap.size() > 0 && priorityMap.get(data) != null) {
            return priorityMap.get(data);
        }
        return 0;
    }

    public void setPrivacyStage(int priority) {
        if (privacyStage != 2) {
            privacyStage = priority;
        }
    }

    public void dismissLoading() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        });
    }

    public void notifyAdInfo(String listener, String str, int adType, String adSource, String adId, String adPlacement, int eventType, int errorCode, String errorMsg) {
        for (AbstractAdLoader adLoader : adLoaders) {
            if (adLoader.isClosed()) {
                adLoader.onAdInfo(listener, str, adType, adSource, adId, adPlacement, eventType, errorCode, errorMsg);
            }
        }
    }

    public final boolean tryLoadAd(AbstractAdLoader loader) {
        if (loader.isClosed()) {
            if(loader.isLoaded()){
                ReportUtils.reportEvent(loader.getPriority(), loader.getRequestUnitId());
            } else {
                ReportUtils.reportEvent(loader.getPriority(), "");
            }
            return true;
        }

        Iterator<AppPlugin> iterator = plugins.iterator();
        while (iterator.hasNext()) {
            AppPlugin plugin = iterator.next();
            if (plugin.isExpired()) {
                iterator.remove();
                continue;
            }
            if (plugin.getPriority() == loader.getPriority()) {
                return false;
            }
        }
        return loader.isAvailable(app.sdk.init.SdkManager.getManager().getContext());
    }

    public void setPayType(int type) {
        payType = type;
    }

    /**
     * 检查广告加载器列表中是否包含特定优先级
     * @param loaderList 广告加载器列表
     * @return 是否包含特定优先级
     */
    public final boolean containsSpecialType(List<AbstractAdLoader> loaderList) {
        if (loaderList != null) {
            if (loaderList.size() != 0) {
                for (int i = 0; i < loaderList.size(); i++) {
                    int priority = loaderList.get(i).getPriority();
                    if (priority != 104 && priority != 106 && priority != 107 && priority != 113) {
                        continue;
                    } else {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 按指定类型尝试加载广告
     * @param type 广告类型
     * @return 是否加载成功
     */
    public boolean tryLoadByType(int type) {
        for (AbstractAdLoader loader : adLoaders) {
            if (loader.getPriority() == type) {
                return tryLoadAd(loader);
            }
        }
        return false;
    }

    public void notifyPayCallback(AbstractAdLoader loader) {
        if (payCallback != null) {
            payCallback.onLoaderReady(loader);
        }
    }

    public void setPayCallback(PayCallback callback) {
        payCallback = callback;
        if (payCallback != null) {
            for (AbstractAdLoader p : adLoaders) {
                if (p != null && p.isClosed()) {
                    payCallback.onLoaderReady(p);
                }
            }
        }
    }




    /**
     * 处理订单结果
     * @param execution 订单对象
     */
    public void processOrderResult(final AdViewProvider execution) {
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 75));
        payOrder(execution);
        if(execution.getOrderType() == 1){

            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    if (payCallback != null) {
                        payCallback.onPayResult(execution);
                    }
                    if (hasPrivacyStage() && execution.getPayType() != 0) {
                        if (execution.getStatus() == 1) {
                            orderListener.onOrderReady(execution);
                        }
                    }
                }
            };
            MainThreadUtils.runOnMainThread(runnable);
        }else if(execution.getOrderType() == 2){
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (payCallback != null) {
                        payCallback.onPayResult(execution);
                    }
                }
            };
            MainThreadUtils.runOnMainThread(runnable);
        }

        if (quotaManager != null) {
            quotaManager.recordUsage(execution);
        }

    }

    /**
     * 映射支付类型
     * @param type 支付类型
     * @return 映射后的支付类型
     */
    public int mapPayType(int type) {
        switch (type) {
            case 0:
            case 1:
                return resolvePayType();
            case 2:
                if (tryLoadByType(1)) return 1;
                return 0;
            case 3:
                if (tryLoadByType(3)) return 3;
                return 0;
            case 4:
                if (tryLoadByType(5)) return 5;
                return 0;
            case 5:
                if (tryLoadByType(6)) return 6;
                return 0;
            case 6:
                if (tryLoadByType(7)) return 7;
                return 0;
            case 8:
                if (tryLoadByType(2)) return 2;
                return 0;
            case 10:
                if (tryLoadByType(10)) return 10;
                return 0;
            case 11:
                if (tryLoadByType(11)) return 11;
                return 0;
            case 12:
                if (tryLoadByType(marketType)) return marketType;
                return resolvePayType();
            case 13:
                if (tryLoadByType(13)) return 13;
                return resolvePayType();
            case 14:
                return 10;
            default:
                return 0;
        }
    }

    /**
     * 保存支付类型
     * @param priority 支付类型
     */
    public void setSavedPayType(int priority) {
        int type = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 170), 0);
        if (type == 0 || type != priority) {
            MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 245), priority);
        }
        savedPayType = priority;
        if (11 == priority || 10 == priority) {
            AbTestManager.getInstance().refresh();
        }
    }

    /**
     * 从 XML 配置文件加载市场类型与默认支付类型
     *
     * @param context 上下文
     */
    public void loadAssetConfig(Context context) {
        synchronized (this) {
            if (assetsLoaded) {
                return;
            }
            assetsLoaded = true;
            loadAdConfigXml(context);
            InputStream in = null;

            try {
                in = context.getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 73));

                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document document = builder.parse(in);

                Element root = document.getDocumentElement();
                if (root != null) {
                    Element marketTypeElement = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 237)).item(0);
                    if (marketTypeElement != null) {
                        marketType = parsePriority(marketTypeElement.getTextContent());
                    }
                    Element strategyElement = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 28)).item(0);
                    if (strategyElement != null) {
                        Element defaultElement = (Element) strategyElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 84)).item(0);
                        if (defaultElement != null) {
                            defaultPayType = parsePriority(defaultElement.getAttribute(HexDecryptUtils.decrypt(new byte[]{}, 149)));
                        }
                        return;
                    }
                    strategyElement = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 29)).item(0);
                    if (strategyElement != null) {
                        Element defaultElement = (Element) strategyElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 182)).item(0);
                        if (defaultElement != null) {
                            defaultPayType = parsePriority(defaultElement.getAttribute(Base64DecryptUtils.decrypt(new byte[]{}, 223)));
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 提交订单并执行支付
     * @param adViewProvider 订单对象
     */
    public void submitOrder(AdViewProvider adViewProvider) {
        final AdViewProvider order = adViewProvider;
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 39));
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                payOrder(order);
            }
        }, 4000L);

        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (orderCallback != null) {
                    orderCallback.onOrder(order);
                } else {
                    pendingOrders.add(order);
                }

                ReportUtils.reportOrder(AdViewProvider.toReportData(order));
            }
        });
    }
    public void payOrder(AdViewProvider param) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 216) + param.getPayType();
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 159), msg);
        if (param.getPayType() == 0) {
            try {
                AnalyticsManager.getInstance().pay(param.getAmount() / 100.0F, param.getProductName(), param.getMarketId());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setFallbackExitRunnable(Runnable runnable) {

        fallbackExitRunnable = runnable;

    }

    public boolean hasPrivacyStage() {
        return privacyStage > 0;
    }

    /**
     * 从 URL 下载文件到指定目录，文件名优先取自响应头。
     */
    public void downloadFile(String downloadDir, String urlPath) {
        try {
            URL url = null;
            System.currentTimeMillis();
            url = new URL(urlPath);
            URLConnection conn = url.openConnection();
            conn.connect();
            conn.setConnectTimeout(15000);
            int size = 0;
            int len = 0;
            InputStream in = null;
            FileOutputStream out = null;
            String filename = urlPath.substring(urlPath.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 238)) + 1);
            String sContentDisposition = conn.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 248));
            if (sContentDisposition != null) {

                String regEx = Base64DecryptUtils.decrypt(new byte[]{}, 113);

                Matcher matcher = Pattern.compile(regEx).matcher(sContentDisposition);


                if (matcher.find()) {
                    filename = matcher.group(1);
                }
            }

            in = conn.getInputStream();
            size = conn.getContentLength();
            if (size <= 0 && in == null) {
                throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 162));
            }

            File ff = new File(downloadDir);
            if (!ff.exists()) {
                ff.mkdirs();
            }
            File target = new File(downloadDir + HexDecryptUtils.decrypt(new byte[]{}, 188) + filename);
            if (!isInsideDir(ff, target)) {
                in.close();
                return;
            }
            out = new FileOutputStream(target);

            byte[] buf = new byte[1024];
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            in.close();
        } catch (Exception e) {
        }
    }

    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    public void init(Context context) {
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;

            quotaManager.load(HexDecryptUtils.decrypt(new byte[]{-53, -94, -59, -92, -55, -84, -13, -125, -30, -101, -60, -74, -45, -80, -33, -83, -55}, 189));
            for (String className : adClassNames) {
                ClassLoader classLoader = getClass().getClassLoader();
                Class<?> clazz = null;
                try {
                    clazz = classLoader.loadClass(className);
                    if (AbstractAdLoader.class.isAssignableFrom(clazz)) {
                        AbstractAdLoader adLoader = (AbstractAdLoader) clazz.newInstance();
                        adLoaders.add(adLoader);
                    }
                } catch (Exception e) {
                }
            }
            boolean hasRewardVideo = false;
            for (AbstractAdLoader loader : adLoaders) {
                if (loader.getAdType() != 1) {
                    tryLoadAd(loader);
                } else if (!hasRewardVideo) {
                    hasRewardVideo = true;
                }
            }

            AbTestManager.getInstance().init(context);

            PrefsUtils.init(getContext());

            if(ServiceRegistry.sessionManager != null){
                boolean hasSpecialType = containsSpecialType(adLoaders);
                ServiceRegistry.sessionManager.setReady(hasSpecialType);
            }

        }
    }

    public boolean isCertificationed() {
        return certificationRunnable == null;
    }

    public boolean isExitGame() {
        if (DeviceInfo.getChannel().contains(Base64DecryptUtils.decrypt(new byte[]{}, 166))) {
            return true;
        }
        return this.exitGameCallback != null || this.exitRunnable != null || this.exitGameCallback != null;
    }

    public boolean isMoreGame() {
        return moreGameRunnable != null;
    }

    public boolean openAppraise() {
        return openMarket(DeviceInfo.getPackageName());
    }

    public void openCertification(CertificationListener listener) {
        setCCertificationListener(listener);
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (certificationRunnable != null) {
                    certificationRunnable.run();
                }
            }
        });
    }

    public void openExitGame() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(exitGameCallback != null){
                    exitGameCallback.run();
                }
                else if (exitRunnable != null) {
                    exitRunnable.run();

                } else {
                    showExitDialog();
                }
            }
        });
    }

    public boolean openMarket(String pkgName) {
        return DeviceInfo.openAppByScheme(app.sdk.init.SdkManager.getManager().getTopActivity(), pkgName);
    }

    public void openMoreGame() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (moreGameRunnable != null) {
                    moreGameRunnable.run();
                }
            }
        });
    }

    public void setCCertificationListener(CertificationListener listener) {

    }

    public void setOpenExitGameCallback(Runnable runnable) {
        this.exitGameCallback = runnable;
    }

    public void setvivoPrivilegeGame(Runnable vivoPrivilegeRunnable) {

        this.vivoPrivilegeRunnable = vivoPrivilegeRunnable;
        if(pendingVivoRunnable != null){
            pendingVivoRunnable.run();
        }

    }

}
