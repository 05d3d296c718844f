/*
 * Relays an Activity's lifecycle callbacks both to a LifecycleRegistry, so observers of
 * getLifecycle() see the same states, and to SdkLifecycle for create, pause, resume, new-intent
 * and activity-result. On resume and on each new intent it gathers launch parameters from the
 * intent's extras and its data URI into one map and passes that map to GameSdkBridge. The host
 * activity must call these methods from its own matching callbacks. onCreate attaches the activity
 * to SettingsHolder, which handleDeeplink later reads when it checks the component's class name.
 */
package ad.banner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import ad.core.AdManager;
import app.sdk.init.SdkLifecycle;
import app.sdk.init.StatsReporter;
import app.config.xml.SettingsHolder;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.LogUtils;

import java.util.HashMap;

public class ActivityLifecycleHandler {

  /**
   * getLifecycle returns this same object, so observers added through it receive exactly the
   * events the on* methods post here.
   */
  public LifecycleRegistry registry;

  public ActivityLifecycleHandler(LifecycleOwner owner) {
    this.registry = new LifecycleRegistry(owner);
  }

  public Lifecycle getLifecycle() {
    return registry;
  }

  public void onStart() {
    this.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 76), Base64DecryptUtils.decrypt(new byte[] {}, 155));
  }

  public void onStop() {
    this.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
  }

  /**
   * Ads are shown only when isTargetPackage is true and the bridge flag is anything but 1; for
   * example, flag 0 shows the ad and flag 1 suppresses it. Otherwise nothing happens.
   */
  public void handleHideAd(boolean isTargetPackage) {
    int hideFlag = GameSdkBridge.getInstance().getHideAdFlag();
    if (isTargetPackage && hideFlag != 1) AdManager.getInstance().showAd();
  }

  public final void handleDeeplink(Intent intent) {
    if (intent == null) return;
    ComponentName mComponent = intent.getComponent();
    // The intent is used only when its explicit component's class name contains the activity
    // package from SettingsHolder. A null component, or a class outside that package, ends the
    // method.
    if (mComponent == null || !mComponent.getClassName().contains(SettingsHolder.getInstance().getActivityPackage())) return;
    Bundle bundle = intent.getExtras();
    // With no extras the method returns here, so query parameters on the data URI are not read
    // either.
    if (bundle == null) return;
    HashMap<String, String> deplinkParams = new HashMap<>();
    for (String key : bundle.keySet()) {
      LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 17), Base64DecryptUtils.decrypt(new byte[] {}, 61) + key + Base64DecryptUtils.decrypt(new byte[] {}, 32) + bundle.get(key));
      // The log prints bundle.get, but the map stores bundle.getString, which is null for any
      // value that is not a String. A numeric extra is logged with its value and stored as null.
      deplinkParams.put(key, bundle.getString(key));
    }
    Uri intentData = intent.getData();
    if (intentData != null)
      for (String key : intentData.getQueryParameterNames()) {
        String value = intentData.getQueryParameter(key);
        // URI parameters are added after the extras, so a key present in both keeps the URI value.
        // getQueryParameter returns only the first value of a repeated key.
        deplinkParams.put(key, value);
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 122), Base64DecryptUtils.decrypt(new byte[] {}, 117) + key + HexDecryptUtils.decrypt(new byte[] {}, 133) + value);
      }
    // An empty map is never passed to the bridge.
    if (deplinkParams.size() > 0) GameSdkBridge.getInstance().setDeeplinkParams(deplinkParams);
  }

  public void onCreate(Bundle savedInstanceState, Activity activity) {
    this.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    SdkLifecycle.onCreate(activity);
    StatsReporter.setLevel(4);
    // This must run before the first handleDeeplink, which reads the activity package from
    // SettingsHolder.
    SettingsHolder.getInstance().attachActivity(activity);
  }

  public void onNewIntent(Activity activity, Intent intent) {
    SdkLifecycle.onNewIntent(activity, intent);
    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 195), HexDecryptUtils.decrypt(new byte[] {}, 217) + intent);
    // Activity.getIntent does not change on onNewIntent unless setIntent is called, so the new
    // intent is passed in directly.
    handleDeeplink(intent);
  }

  public void onPause(Activity activity) {
    this.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    SdkLifecycle.onPause(activity);
  }

  public void onDestroy() {
    this.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    SdkLifecycle.onActivityResult(activity, requestCode, resultCode, data);
  }

  /**
   * Does nothing. There is nothing to release.
   */
  public void release() {}

  public void onResume(Activity activity) {
    this.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    SdkLifecycle.onResume(activity);
    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 234), HexDecryptUtils.decrypt(new byte[] {}, 44));
    // Runs on every resume, so the activity's current intent is parsed again and its parameters
    // are sent to the bridge each time.
    handleDeeplink(activity.getIntent());
  }
}
