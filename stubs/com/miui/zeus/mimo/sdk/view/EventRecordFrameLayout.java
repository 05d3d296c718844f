/*
 * Stand-in for the mimo ad SDK's touch-recording layout (outside code, not served by any registry): keeps
 * where the last touch went down and up, for the click report.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import ad.analytics.track.ReportParams;

public class EventRecordFrameLayout extends FrameLayout {

    private final ReportParams info = new ReportParams();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        record(this, info, ev);
        return super.onInterceptTouchEvent(ev);
    }

    public ReportParams getViewEventInfo() {
        return info;
    }

    /** Down and up points and the view's size, in the fields the ad views fill the same way. */
    static void record(View view, ReportParams info, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            info.adSlot = (int) ev.getX();
            info.adHeight = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            info.adDuration = (int) ev.getX();
            info.adSource = (int) ev.getY();
            info.adWidth = view.getWidth();
            info.adPosition = view.getHeight();
        }
    }
}
