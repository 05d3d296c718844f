/*
 * A FrameLayout that lets an optional Logger2 see each touch event routed to it before normal
 * dispatch reaches it and its children. Callers attach the logger with setTouchPositionListener.
 * The four constructors only forward to FrameLayout, so the view can be built in code or inflated
 * from a layout.
 */
package com.jd.ad.sdk.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ads.sdk.core.log.Logger2;

/**
 * 触点显示内容容器
 */
public class TouchPositionFrameLayout extends FrameLayout {

    public Logger2 touchListener;

    public TouchPositionFrameLayout(Context context) {
        super(context);
    }

    public TouchPositionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchPositionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchPositionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is recorded before super runs, so the logger sees it even when a child
        // consumes it. With no logger set, dispatch is unchanged.
        if (touchListener != null) {
            touchListener.recordTouch(event);
        }
        // The return value is FrameLayout's own, so whether the event counts as handled is decided
        // by normal dispatch.
        return super.dispatchTouchEvent(event);
    }

    public void setTouchPositionListener(Logger2 touchListener) {
        this.touchListener = touchListener;
    }
}
