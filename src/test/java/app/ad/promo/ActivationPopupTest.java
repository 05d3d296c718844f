package app.ad.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ad.promo.popup.PopupPresenter;
import app.lifecycle.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class ActivationPopupTest {

    private final List<String> events = new ArrayList<>();

    @Before
    public void trackScreens() {
        // the start registers the tracker once a process; Robolectric makes a new Application for each test
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }

    private View showStyleB(Activity activity) {
        AdDownloadInfo info = new AdDownloadInfo();
        info.setPopStyle("B");
        info.setBrand("Shop");
        ActivatePopupStyleType.typeOf(info.getPopStyle()).create().show(info, new PopupPresenter.PopupListener() {
            public void onShown() { events.add("shown"); }
            public void onDismissed() { events.add("dismissed"); }
            public void onCancelClick(View v) { events.add("cancel"); }
            public void onOpenClick(View v) { events.add("open"); }
        });
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    @Test
    public void popupShowsAtopTheCurrentScreenAndLeavesWhenTheScreenPauses() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        View popup = showStyleB(screen.get());
        assertEquals(ActivatePopupStyleViewB.class, popup.getClass());
        ((ViewGroup) popup).getChildAt(3).performClick();
        screen.pause();
        assertEquals(List.of("shown", "open", "dismissed"), events);
        assertNull(popup.getParent());
    }

    @Test
    public void popupHidesByItselfAfterItsExposureTime() {
        View popup = showStyleB(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(List.of("shown"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(popup.getParent());
    }
}
