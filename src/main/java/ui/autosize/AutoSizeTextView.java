/*
 * A TextView that picks a pixel text size on each draw so the text fits the width from the last
 * measure pass. onMeasure stores maxWidth as the spec width minus horizontalPadding. onDraw
 * measures the text at maxTextSize, scales the size by maxWidth over that width, clamps it between
 * minTextSize and maxTextSize, then sets it and draws. initAttributes loads the three sizes from
 * dp defaults and optional XML attributes.
 */
package ui.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.mjzxs.mig.R;

import app.toast.DensityUtils;
import app.util.LogUtils;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    public float minTextSize = 4f;

    public float maxTextSize = 10f;

    public float horizontalPadding = 6f;

    /**
     * Zero until onMeasure runs, so any nonempty text drawn before a measure pass falls to
     * minTextSize.
     */
    public int maxWidth;

    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path reaches this call, so defaults and XML values are loaded before
        // any setter can change them.
        initAttributes(context, attrs);
    }

    public int measureTextWidth(Paint textPaint, String text) {
        int textWidth = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            textPaint.getTextWidths(text, widths);

            for (int i = 0; i < len; i++) {
                // Each glyph width is rounded up before summing, so the total can exceed the real
                // width; widths 3.2 and 4.1 give 4 + 5 = 9.
                textWidth += (int) Math.ceil(widths[i]);
            }
        }
        return textWidth;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // 默认值（单位：像素）
        minTextSize = DensityUtils.dpToPx(context, 8.0F);
        maxTextSize = DensityUtils.dpToPx(context, 14.0F);
        horizontalPadding = DensityUtils.dpToPx(context, 6.0F);

        if (attrs != null) {
            int[] attrsArray = new int[]{
                    R.attr.nws,
                    R.attr.gq,
                    R.attr.odp
            };
            TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
            // Indexes follow attrsArray: index 2 (odp) is the minimum, 1 (gq) the maximum, 0 (nws)
            // the padding; a missing attribute keeps its dp default.
            minTextSize = ta.getDimension(2, minTextSize);
            maxTextSize = ta.getDimension(1, maxTextSize);
            horizontalPadding = ta.getDimension(0, horizontalPadding);
            ta.recycle();
        }
    }

    public void setHorizontalPadding(float horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float currentSize = maxTextSize;
        String text = getText().toString();
        // measured at the largest size, not the size last set: a shorter text grows back and a redraw sets the same size
        TextPaint textPaint = new TextPaint(getPaint());
        textPaint.setTextSize(currentSize);
        float textWidth = measureTextWidth(textPaint, text);

        // Scale the text size down so the text fits into the available width
        if (textWidth > maxWidth) {
            // Width is treated as proportional to size: text 300 px wide at size 42 into maxWidth
            // 200 gives 200 / (300 / 42) = 28.
            float estimatedSize = maxWidth / (textWidth / currentSize);
            currentSize = estimatedSize;
        }

        // The floor can make text overflow: with minTextSize 24, a width needing size 20 is drawn
        // at 24.
        if (currentSize < minTextSize) {
            currentSize = minTextSize;
        }
        // The estimate is always below maxTextSize, so this only applies when minTextSize exceeds
        // maxTextSize; the maximum then wins.
        if (currentSize > maxTextSize) {
            currentSize = maxTextSize;
        }

        // Logs the chosen and maximum sizes on every draw.
        String sizeMessage = Base64DecryptUtils.decrypt(new byte[]{}, 209) + currentSize;
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 68), sizeMessage);
        String maxSizeMessage = HexDecryptUtils.decrypt(new byte[]{}, 212) + maxTextSize;
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 198), maxSizeMessage);

        // Must come before super.onDraw so this frame is drawn with the new size.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec size, not the final measured width: spec 400 with padding 12 gives 388. If
        // padding exceeds the spec size the value is negative and any nonempty text drops to
        // minTextSize.
        maxWidth = (int) (View.MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding);
    }
}
