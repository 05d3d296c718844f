package app.overlay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VisibilityCheckerTest {

    @Test
    public void theShowIsReportedOnceTheViewIsOnScreenAndOnlyOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ShadowLooper.idleMainLooper();
        // Robolectric leaves the activity's window hidden until the app is told it is visible
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        ShadowLooper.idleMainLooper();
        View ad = new View(activity);
        final int[] shows = {0};
        Handler handler = new Handler(Looper.getMainLooper());
        VisibilityChecker checker = new VisibilityChecker(handler, ad, new VisibilityChecker.ShowCallback() {
            @Override
            public void onAdShow() {
                shows[0]++;
            }
        });

        handler.post(checker);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, shows[0]);

        container.addView(ad, new FrameLayout.LayoutParams(300, 100));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        handler.post(checker);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, shows[0]);
    }
}
