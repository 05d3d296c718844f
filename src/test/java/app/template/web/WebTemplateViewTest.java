package app.template.web;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTemplateViewTest {

    @Test
    public void aClosedTemplateLeavesTheAppsOtherWebViewsTimersRunning() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] timersPaused = {false};
        WebTemplateView template = new WebTemplateView(activity);
        // pauseTimers acts on every WebView of the process, so the template's own view tells whether it was called
        template.webView = new WebView(activity) {
            @Override
            public void pauseTimers() {
                timersPaused[0] = true;
            }
        };
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(template);
        content.removeView(template);
        assertFalse(timersPaused[0]);
    }
}
