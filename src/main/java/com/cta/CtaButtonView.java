package com.cta;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An ad's call-to-action button: a text on a rounded background of one colour or a left-to-right gradient.
 */
public class CtaButtonView extends FrameLayout {
    public final TextView textView;
    public final GradientDrawable background = new GradientDrawable();
    public int startColor;
    public int endColor;

    public CtaButtonView(Context context) {
        this(context, null);
    }

    public CtaButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        background.setCornerRadius(100f);
        background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        setBackground(background);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setBgColor(int color) {
        background.setColor(color);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setStartColor(int color) {
        startColor = color;
        background.setColors(new int[]{startColor, endColor});
    }

    public void setEndColor(int color) {
        endColor = color;
        background.setColors(new int[]{startColor, endColor});
    }
}
