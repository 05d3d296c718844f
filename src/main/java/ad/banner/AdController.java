/*
 * Lazily created singleton that forwards ad show requests and readiness notices to the ConfigSink
 * held in ServiceRegistry.resourceLoader. When no loader is set, a show request is only logged and
 * a notice is dropped.
 */
package ad.banner;

import android.content.Context;

import app.registry.ServiceRegistry;
import app.registry.markers.Observer;
import app.registry.types.ConfigSink;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.LogUtils;

public class AdController {
  public static AdController instance;
  public int requestId;
  public String pendingTag;

  public AdController() {
    // The decrypted value is not used.
    HexDecryptUtils.decrypt(new byte[] {}, 12);
    // Every showAd registers its observer under this same id, 100, unless the public field is
    // changed.
    requestId = 100;
    pendingTag = null;
  }

  public static AdController getInstance() {
    if (instance == null) instance = new AdController();
    return instance;
  }

  public interface AdCallback {

  }

  /**
   * The callback is ignored and nothing is stored.
   */
  public void registerCallback(AdCallback callback) {}

  public void notifyState(boolean isReady, String tag) {
    ConfigSink loader = ServiceRegistry.resourceLoader;
    // With no loader set, the notice is silently lost.
    if (loader != null) loader.onNotify(isReady, tag);
  }

  public String getPendingTag() {
    return pendingTag;
  }

  public void showAd(Context context, String tag) {
    ConfigSink loader = ServiceRegistry.resourceLoader;
    if (loader != null) {
      // The loader is configured for the tag before the observer is registered.
      loader.onConfigure(context, tag);
      ServiceRegistry.resourceLoader.onRegister(requestId, new Observer() {});
    } else LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 186), Base64DecryptUtils.decrypt(new byte[] {}, 74));
  }

}
