package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import com.game.bridge.UnityBridgeActivity;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {

    @Test
    public void adApkDownloadStartsOnceAndHandsItsFileToTheInstallStep() {
        Application app = RuntimeEnvironment.getApplication();
        BaseAdInfo ad = GsonHolder.b().fromJson(
                "{\"id\":5,\"actionUrl\":\"https://cdn.example/shop.apk\",\"packageName\":\"com.example.shop\"}",
                BaseAdInfo.class);
        List<String> calls = new ArrayList<>();
        InstallListener listener = (InstallListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InstallListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (method.getName().equals("onInstallMessage") ? " " + args[1] : ""));
                    return null;
                });

        DownloadTask task = InstallManager.getInstance().install(app, ad, listener);
        assertSame(task, InstallManager.getInstance().install(app, ad, listener));
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        Cursor cursor = app.getSystemService(DownloadManager.class).query(new DownloadManager.Query());
        cursor.moveToFirst();
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        assertEquals("https://cdn.example/shop.apk", shadowOf(downloads.getRequest(id)).getUri().toString());

        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("onDownloadCancel", "onInstallMessage " + task.filePath), calls);
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, task.status);
    }

    @Test
    public void theInstallStepsReachTheCallersListener() {
        List<String> calls = new ArrayList<>();
        InstallListener listener = (InstallListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InstallListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
        InstallReceiver receiver = new InstallReceiver("5");
        receiver.setListener(new InstallManager.ForwardingListener(listener));

        receiver.handleInstallStart();
        receiver.handleInstallFailed();
        receiver.handleInstallError(-3);
        receiver.handleInstallSuccess();

        assertEquals(List.of("onInstallStart", "onInstallFailed", "onInstallError -3", "onInstallSuccess"), calls);
    }

    @Test
    public void aSecondInstallOfTheSameAdTellsItsOwnListener() {
        Application app = RuntimeEnvironment.getApplication();
        BaseAdInfo ad = GsonHolder.b().fromJson("{\"id\":6}", BaseAdInfo.class);
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();

        // no url: each start fails at once and says so
        InstallManager.getInstance().install(app, ad, recorder(first));
        InstallManager.getInstance().install(app, ad, recorder(second));

        assertEquals(List.of("onDownloadError"), first);
        assertEquals(List.of("onDownloadError"), second);
    }

    InstallListener recorder(List<String> calls) {
        return (InstallListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InstallListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
    }

    @Test
    public void theGamesDownloadStopsAtItsFileName() {
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        // the name is cut after a hidden separator ("" under the stand-in), so substring starts past the url's end
        assertThrows(StringIndexOutOfBoundsException.class, () -> game.downloadApp("https://cdn.example/shop.apk"));
    }
}
