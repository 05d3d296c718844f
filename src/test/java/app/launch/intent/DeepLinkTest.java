package app.launch.intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import ad.banner.GameSdkBridge;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static void install(String pkg, String host) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("game");
        filter.addDataAuthority(host, null);
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void deepLinkOpensTheInstalledAppWhoseHostMatches() throws Exception {
        install("com.example.other", "other");
        install("com.example.shop", "shop");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameSdkBridge.getInstance().initContext(game);

        assertEquals(1, GameSdkBridge.getInstance().openDeepLink("game://shop/item/7"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.shop", started.getPackage());
        assertEquals("game://shop/item/7", started.getDataString());
    }

    @Test
    public void deepLinkThatNoInstalledAppHandlesIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GameSdkBridge.getInstance().initContext(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(0, GameSdkBridge.getInstance().openDeepLink("game://shop/item/7"));
    }
}
