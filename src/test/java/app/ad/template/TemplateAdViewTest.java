package app.ad.template;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.core.util.SdkContext;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdViewTest {

    @Test
    public void showingATemplateThatNeverLoadedTellsTheRenderFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkContext.appContext = activity.getApplication();
        List<Integer> failures = new ArrayList<>();
        new TemplateAd().show(new FrameLayout(activity), new TemplateAd.TemplateAdInteractionListener() {
            public void onAdShow() {}
            public void onAdClick() {}
            public void onAdDismissed() {}
            public void onAdRenderFailed(int code, String message) {
                failures.add(code);
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(MimoAdError.ERROR_3008.ERROR_CODE), failures);
    }
}
