package com.jd.ad.sdk.core.express.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yh.mjzxs.mig.R;

import java.util.Locale;

/**
 * Shows a countdown skip button by inflating a layout and holding its count TextView. The runnable
 * jad_fs writes jad_bo into that text once per second and decrements it only while the window has
 * focus. When the count drops below zero it hands the view to the listener's i11IiIii instead of
 * rescheduling. Callers set the count and listener with jad_an(int, listener) or setTotalCount,
 * then start the loop with jad_bo(); clicks are forwarded to the listener's onClick.
 */
public class JadRectangleSkipView extends FrameLayout {

    /**
     * Remaining count shown in the text; starting at 5, the text reads 5, 4, 3, 2, 1, 0, after
     * which the count becomes -1 and the end callback fires.
     */
    public int jad_bo;
    public iii1IiI_2 jad_cp;
    public TextView jad_dq;
    /**
     * Starts true and then follows window focus, so an unfocused window shows the same number on
     * each tick instead of counting down.
     */
    public boolean jad_er;
    public Runnable jad_fs;

    {
        jad_er = true;
        jad_fs = new Runnable() {
            @Override
            public void run() {
                // A missing TextView ends the loop for good, because this return skips the repost.
                if (jad_dq == null) {
                    return;
                }
                jad_dq.setText(String.format(Locale.getDefault(), "", jad_bo));
                if (jad_er) {
                    jad_bo--;
                }
                // The text is set before the decrement, so the value 0 is displayed for one tick
                // before the count reaches -1 and ends the loop.
                if (jad_bo < 0) {
                    if (jad_cp != null) {
                        jad_cp.i11IiIii(JadRectangleSkipView.this);
                    }
                } else {
                    // Each tick reschedules itself 1000 ms later; that self-repost is what keeps
                    // the countdown going.
                    postDelayed(jad_fs, 1000);
                }
            }
        };
    }

    public JadRectangleSkipView(Context context) {
        super(context);
        jad_an(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        jad_an(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        jad_an(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        jad_an(context);
    }

    // 字段的静态访问方法
    public static TextView jad_an(JadRectangleSkipView view) {
        return view.jad_dq;
    }

    public static int jad_bo(JadRectangleSkipView view) {
        return view.jad_bo;
    }

    /**
     * Post-decrement: returns the count as it was, then lowers the field by one.
     */
    public static int jad_cp(JadRectangleSkipView view) {
        return view.jad_bo--;
    }

    public static boolean jad_dq(JadRectangleSkipView view) {
        return view.jad_er;
    }

    public static iii1IiI_2 jad_er(JadRectangleSkipView view) {
        return view.jad_cp;
    }

    public static Runnable jad_fs(JadRectangleSkipView view) {
        return view.jad_fs;
    }


    private void jad_an(Context context) {
        // Inflated without a parent and then added as this frame's only child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.y73, null);
        jad_dq = rootView.findViewById(R.id.tv_count);
        addView(rootView);
    }

    public void setTotalCount(iii1IiI_2 listener) {
        // Fixed default of 5 ticks.
        int total = 5;
        jad_an(total, listener);
    }

    public void jad_an(int total, iii1IiI_2 listener) {
        this.jad_bo = total;
        this.jad_cp = listener;
        // The listener is read at click time, so a later call that swaps the listener also changes
        // what clicks reach.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JadRectangleSkipView.this.jad_cp != null) {
                    JadRectangleSkipView.this.jad_cp.onClick(v);
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus freezes the count; the loop keeps running and resumes decrementing when
        // focus returns.
        jad_er = hasFocus;
    }

    public void jad_bo() {
        // Counts outside 1..30 are reset; for example, 0 or 45 becomes 5, while 30 is kept.
        if (jad_bo < 1 || jad_bo > 30) {
            jad_bo = 5;
        }
        // Each call posts one more run of the loop onto the view's message queue.
        post(jad_fs);
    }

    public boolean jad_an() {
        return jad_er;
    }

    public interface iii1IiI_2 {
        void i11IiIii(View view);

        void onClick(View view);
    }
}
