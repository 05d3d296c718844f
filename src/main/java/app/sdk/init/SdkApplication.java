/*
 * Android calls attachBaseContext before onCreate, so SdkLifecycle receives the raw context first
 * and the created application second.
 */
package app.sdk.init;

import android.app.Application;
import android.content.Context;

/**
 * 应用 Application 基类，把 attachBaseContext 与 onCreate 转交给 {@link SdkLifecycle}。
 */
public class SdkApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        // Super runs first so the base context is set before SdkLifecycle uses it.
        super.attachBaseContext(base);
        SdkLifecycle.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLifecycle.setupApplication(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
