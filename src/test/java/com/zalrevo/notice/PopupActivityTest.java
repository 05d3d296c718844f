package com.zalrevo.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.core.util.SdkContext;
import screens.Screenshot;
import com.yh.mjzxs.mig.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupActivityTest {

    @Test
    public void noticeShowsItsMessageAndCloses() throws Exception {
        SdkContext.initialize(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class)
                .putExtra("", "Server maintenance at 02:00");
        PopupActivity activity = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
        assertEquals("Server maintenance at 02:00", activity.mtv.getText().toString());
        Screenshot.save(activity.getWindow().getDecorView(), "top-notice.png");

        activity.findViewById(R.id.k71).performClick();
        assertTrue(activity.isFinishing());
    }
}
