package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame of an ad's media: keeps the aspect ratio it is given. In mode 0 its width is given and its height
 * follows; in mode 1 its height is given and its width follows. The scale factor sizes it to a part of what it is
 * offered; the alignment is its gravity in its parent.
 */
public class AdFrameView extends FrameLayout {
    public float aspectRatio;
    public int styleMode;
    public float scaleFactor = 1.0f;
    public int alignment;

    public AdFrameView(Context context) {
        super(context);
    }

    public AdFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setStyleMode(int styleMode) {
        this.styleMode = styleMode;
        requestLayout();
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
        requestLayout();
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public String describe() {
        return "ratio " + aspectRatio + " mode " + styleMode + " scale " + scaleFactor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = (int) (MeasureSpec.getSize(widthMeasureSpec) * scaleFactor);
            int height = (int) (MeasureSpec.getSize(heightMeasureSpec) * scaleFactor);
            if (styleMode == 1 && height > 0) {
                width = (int) (height * aspectRatio);
            } else {
                height = (int) (width / aspectRatio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
