/*
 * Collects popup tasks built from ad info and shows them one at a time, once the advertised app is
 * installed. addPopupTask stores a task by ad id and schedules a debounced main-thread message.
 * Its handler calls collectTasks, which starts the loop with a callback that moves the stored
 * tasks into ItemStore. The loop runs on a worker thread: it drops expired or uninstalled tasks,
 * waits out the exposure interval and then for a focused activity, and posts displayPopup to the
 * main thread. The paused, showing and dismissed flags are shared between that loop and the
 * main-thread popup callbacks.
 */
package app.ad.promo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.sdk.internal.core.clickhandler.NativeAdLoader;
import app.ad.promo.popup.PopupPresenter;
import app.core.util.Logger;
import app.core.util.MainThreadUtils;
import app.core.util.SdkContext;
import app.core.util.ThreadPools;
import app.core.sdk.base.common.util.analytics.AnalyticsTracker;
import app.device2.DeviceInfoUtils;
import app.launch.intent.LauncherFactory;
import app.lifecycle.ActivityTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that queues the activate-popup tasks of ad downloads and shows
 * them one at a time in the style given by {@link ActivatePopupStyleType}.
 */
public class PopupManager {

    /**
     * Holder idiom: the class loader creates INSTANCE on first use of getInstance, with no
     * explicit locking.
     */
    private static class InstanceHolder {
        private static final PopupManager INSTANCE = new PopupManager();

        public static PopupManager getInstance() {
            return INSTANCE;
        }
    }

    public static PopupManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holds the manager through a WeakReference, so a queued message does not keep the manager
     * reachable.
     */
    private static class PopupHandler extends Handler {

        private WeakReference<PopupManager> managerRef;

        public PopupHandler(Looper looper, PopupManager manager) {
            super(looper);
            managerRef = new WeakReference<PopupManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (managerRef == null) {
                return;
            }
            PopupManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            // Only message 1001 is handled, and it triggers collectTasks on the main looper.
            switch (msg.what) {
                case 1001:
                    manager.collectTasks();
                    break;
            }
        }
    }

    private final PopupHandler handler;

    /**
     * Keyed by package name, so adding a second ad for the same package replaces the first.
     */
    private final Map<String, BaseAdInfo> adInfosByPackage;
    /**
     * Pending tasks keyed by ad id. The map is guarded by synchronizing on itself, because
     * addPopupTask and collectTasks can run on different threads.
     */
    private final Map<Long, AdDownloadInfo> tasksById;

    private NativeAdLoader packageChecker;

    /**
     * Popup now on screen, or null. dismissPopup and onDismissed clear it.
     */
    private PopupPresenter currentPopup;
    private boolean paused; // true while a popup is on screen
    private boolean showing; // true while the popup loop is running
    private boolean dismissed; // set when new tasks are queued; makes the loop drop its wait and start over

    private PopupManager() {
        adInfosByPackage = new HashMap<>();
        tasksById = new HashMap<>();
        // Binds the handler to the main looper, so collectTasks and the start of the loop happen
        // from the main thread whichever thread queued the task.
        handler = new PopupHandler(Looper.getMainLooper(), PopupManager.this);
        packageChecker = new NativeAdLoader(SdkContext.getContext());
    }

    public void addAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        String packageName = adInfo.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        adInfosByPackage.put(packageName, adInfo);
    }

    public BaseAdInfo removeAdInfo(String packageName) {
        return adInfosByPackage.remove(packageName);
    }

    /**
     * Ignores null ads and ads that do not ask for an activate popup. A later task with the same
     * ad id overwrites the earlier one.
     */
    public void addPopupTask(BaseAdInfo adInfo, long showTime) {
        if (adInfo == null || !adInfo.isPopupActivate()) {
            return;
        }
        AdDownloadInfo info = AdDownloadInfo.fromAdInfo(adInfo, showTime);
        if (info == null) {
            return;
        }
        synchronized (tasksById) {
            tasksById.put(info.getAdId(), info);
        }
        // Removing before re-sending debounces the message. For example, tasks added at 0, 100 and
        // 200 ms lead to a single collectTasks at about 500 ms.
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 300);
    }

    /**
     * start to read tasks in background thread
     */
    public void startPopupLoop() {
        runPopupLoop(null);
    }

    /**
     * False when no activity is tracked. Otherwise it compares the current activity's class name
     * with the one recorded when the download started.
     */
    private boolean isTopActivityMatch(AdDownloadInfo info) {
        Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return false;
        }
        return TextUtils.equals(info.getDownloadStartActivityClassName(),
                currentActivity.getClass().getName());
    }

    /**
     * Example: a download started at 1000 with an install cache time of 5000 is expired from time
     * 6000 on, because the delta of 5000 is not less than 5000.
     */
    private boolean isTaskExpired(AdDownloadInfo task, long currentTime) {
        long deltaTime = currentTime - task.getDownloadStartTime();
        return deltaTime >= task.getInstallCacheTime();
    }

    /**
     * A task is ready only while it is not expired and its package is already installed on the
     * device.
     */
    private boolean isTaskReady(AdDownloadInfo task, long currentTime) {
        if (isTaskExpired(task, currentTime)) {
            return false;
        }
        return DeviceInfoUtils.isPackageInstalled(
                SdkContext.getApplication(), task.getPackageName());
    }

    /**
     * A nonzero pop scene lets the task show over any activity. A zero value requires the
     * download's original activity to be on top.
     */
    private boolean isTaskEligible(AdDownloadInfo task) {
        return task.getPopSceneValue() != 0 || isTopActivityMatch(task);
    }

    private void dismissPopup() {
        if (currentPopup != null) {
            currentPopup.dismiss();
            currentPopup = null;
        }
    }

    /**
     * @param listener callbacks run on the worker thread
     */
    public void runPopupLoop(final PopupCallback listener) {
        // listener.onStart runs before the showing check, so collectTasks still merges new tasks
        // into ItemStore while another loop is running. That loop then picks them up through the
        // dismissed flag.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
                if (showing) {
                    if (listener != null) {
                        listener.onDone();
                    }
                    return;
                }
                // showing is set without a lock. It is cleared only when ItemStore is empty at the
                // end of the loop.
                showing = true;
                while (!ItemStore.isEmpty()) {
                    // A popup is on screen, so the loop polls every 300 ms until onDismissed
                    // clears paused.
                    if (paused) {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 45), e.getMessage());
                        }
                        continue;
                    }
                    // A null head means the store holds no usable item, so the store is cleared
                    // and the loop condition ends the loop.
                    final AdDownloadInfo task = ItemStore.firstItem();
                    if (task == null) {
                        ItemStore.clear();
                        continue;
                    }
                    long currentTime = System.currentTimeMillis();
                    if (!isTaskReady(task, currentTime)) {
                        ItemStore.remove(task);
                        continue;
                    }
                    // Example: with an interval of 10000, a last-modified time of 95000 and a
                    // current time of 100000, exposedTime is 5000 and waitTime is 5000.
                    long intervalTime = task.getPopExposedIntervalTime();
                    long exposedTime = currentTime - ItemStore.getLastModified();
                    long waitTime = 0;
                    if (exposedTime < intervalTime) {
                        waitTime = intervalTime - exposedTime;
                        // Readiness is checked at now plus the full interval, later than the end
                        // of the wait. A task that would expire by then is dropped instead of
                        // waited for.
                        if (isTaskReady(task, currentTime + intervalTime)) {
                            try {
                                Thread.sleep(waitTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ItemStore.remove(task);
                            continue;
                        }
                    }
                    // Waits until a focused activity exists and the task is eligible for it. New
                    // tasks arriving through collectTasks set dismissed and break out early.
                    while (true) {
                        if (dismissed) {
                            break;
                        }
                        Activity currentActivity = ActivityTracker.getInstance()
                                .getCurrentActivity();
                        if (currentActivity != null && currentActivity.hasWindowFocus()
                                && isTaskEligible(task)) {
                            break;
                        }
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 0), e.getMessage());
                        }
                    }
                    // Clearing the flag and restarting lets the loop re-read the head of ItemStore
                    // after new tasks were merged.
                    if (dismissed) {
                        dismissed = false;
                        continue;
                    }

                    // Readiness is checked again, because the waits above may have let the task
                    // expire.
                    currentTime = System.currentTimeMillis();
                    if (!isTaskReady(task, currentTime)) {
                        ItemStore.remove(task);
                    } else {
                        // paused is set before posting, so the next pass sleeps instead of picking
                        // the same task again before it is shown.
                        paused = true;
                        MainThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                displayPopup(task,
                                        ActivatePopupStyleType.typeOf(task.getPopStyle()),
                                        System.currentTimeMillis());
                            }
                        });
                    }
                }
                showing = false;
                if (listener != null) {
                    listener.onDone();
                }
            }
        });
    }

    /**
     * The callback's onStart drains tasksById into a local list under the lock, then hands the
     * list to ItemStore on the worker thread.
     */
    private void collectTasks() {
        runPopupLoop(new PopupCallback() {
            @Override
            public void onStart() {
                final List<AdDownloadInfo> infos = new ArrayList<AdDownloadInfo>();
                synchronized (tasksById) {
                    for (final Map.Entry<Long, AdDownloadInfo> entry : tasksById.entrySet()) {
                        AdDownloadInfo item = entry.getValue();
                        if (item == null) {
                            continue;
                        }
                        infos.add(item);
                    }
                    tasksById.clear();
                }
                // dismissed is set only when something was collected, so an empty collect does not
                // restart a running loop.
                dismissed = !infos.isEmpty();
                ItemStore.mergeItems(infos, true);
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * Runs on the main thread. Any earlier popup is dismissed before the new style's presenter is
     * created and shown.
     */
    private void displayPopup(final AdDownloadInfo task, final ActivatePopupStyleType styleType, final long showTime) {
        AnalyticsTracker.trackEvent(task.getUpId(),
                HexDecryptUtils.decrypt(new byte[]{}, 94),
                isTopActivityMatch(task)
                        ? Base64DecryptUtils.decrypt(new byte[]{}, 216)
                        : HexDecryptUtils.decrypt(new byte[]{}, 123),
                showTime, ""
        );
        dismissPopup();
        currentPopup = styleType.create();
        currentPopup.show(task, new PopupPresenter.PopupListener() {
            @Override
            public void onShown() {
                AnalyticsTracker.trackEvent(task.getUpId(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 116),
                        styleType == ActivatePopupStyleType.POPUP_A
                                ? Base64DecryptUtils.decrypt(new byte[]{}, 11)
                                : Base64DecryptUtils.decrypt(new byte[]{}, 184),
                        showTime, ""
                );
                // ItemStore updates are moved back to the worker pool. Setting lastModified to now
                // plus the exposed time delays the next popup's interval count by that exposure.
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        ItemStore.remove(task);
                        ItemStore.setLastModified(System.currentTimeMillis() + task.getPopExposedTime());
                    }
                });
            }

            @Override
            public void onDismissed() {
                // Clearing paused lets the worker loop go on. lastModified is reset to the
                // dismissal time, so the next interval counts from there.
                paused = false;
                currentPopup = null;
                AnalyticsTracker.trackEvent(task.getUpId(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 211),
                        Base64DecryptUtils.decrypt(new byte[]{}, 184),
                        showTime, ""
                );
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        ItemStore.setLastModified(System.currentTimeMillis());
                    }
                });
            }

            @Override
            public void onCancelClick(View view) {
                // onDismissed is expected to clear paused after this call.
                dismissPopup();
            }

            @Override
            public void onOpenClick(View view) {
                AnalyticsTracker.trackEvent(task.getUpId(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 141),
                        HexDecryptUtils.decrypt(new byte[]{}, 165),
                        showTime, ""
                );
                dismissPopup();
                // Runs after the popup is dismissed, so the target app is opened with the popup
                // gone.
                verifyInstall(task);
            }
        });
    }

    /**
     * Opens the target app through its deeplink when the check of the
     * validation info does not pass.
     */
    private void verifyInstall(AdDownloadInfo info) {
        try {
            String deepLink = info.getDeeplink();
            String packageName = info.getPackageName();
            String verifyString = info.getValidationInfo();
            // Launches through the deeplink and package only when validateLink returns false.
            if (!packageChecker.validateLink(verifyString, packageName, deepLink)) {
                LauncherFactory.createLauncher().launch(SdkContext.getApplication(), deepLink, packageName);
            }
        } catch (Throwable e) {
            // Any Throwable from validation or launch is logged rather than passed to the click
            // callback.
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 10), e);
        }
    }

    /**
     * onStart and onDone both run on the worker thread. onDone also runs right away when a loop is
     * already showing.
     */
    public interface PopupCallback {
        void onStart();

        void onDone();
    }
}
