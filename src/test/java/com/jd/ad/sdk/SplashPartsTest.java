package com.jd.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jd.ad.sdk.core.express.splash.JadRectangleSkipView;
import com.jd.ad.sdk.touch.TouchPositionFrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashPartsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theSkipCountdownEndsOnceAfterItsSeconds() {
        final List<View> ended = new ArrayList<>();
        JadRectangleSkipView skip = new JadRectangleSkipView(activity);
        skip.jad_an(3, new JadRectangleSkipView.iii1IiI_2() {
            @Override
            public void i11IiIii(View view) {
                ended.add(view);
            }

            @Override
            public void onClick(View view) {
            }
        });
        activity.setContentView(skip);

        skip.jad_bo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, ended.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, ended.size());
        assertSame(skip, ended.get(0));
    }

    @Test
    public void touchesReachTheRecorder() {
        final List<MotionEvent> touches = new ArrayList<>();
        TouchPositionFrameLayout layout = new TouchPositionFrameLayout(activity);
        layout.setTouchPositionListener(touches::add);
        long now = SystemClock.uptimeMillis();

        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 6, 0));

        assertEquals(1, touches.size());
        assertEquals(5f, touches.get(0).getX(), 0f);
    }
}
