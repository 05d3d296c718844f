/*
 * Stand-in for the mimo ad SDK's touch-recording layout (outside code, not served by any registry): keeps
 * where the last touch went down and up, for the click report.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ad.analytics.track.ReportParams;

public class EventRecordRelativeLayout extends RelativeLayout {

    private final ReportParams info = new ReportParams();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        EventRecordFrameLayout.record(this, info, ev);
        return super.onInterceptTouchEvent(ev);
    }

    public ReportParams getViewEventInfo() {
        return info;
    }
}
