/*
 * View helpers for inflating and finding views, tagging them with a ClickAreaType, testing
 * on-screen visibility and shortening TextView labels. The inflate variants all delegate to
 * inflate3 or inflate6. Those two methods, and the two tagging find methods, store the tag via
 * setClickArea when a type is given, and getClickArea reads it back. Truncation waits for a
 * nonzero width, cuts long text to six characters plus a suffix, and resizes the view to fit.
 */
package app.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.device2.DeviceInfoUtils;

public class ViewUtils2 {

    public static <T extends View> T findView(Activity parent, int id) {
        return parent.findViewById(id);
    }

    public static <T extends View> T findView(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * API levels below 19 lack isAttachedToWindow, so attachment is judged there by a non-null
     * window token.
     */
    public static boolean isAttached(View view) {
        return Build.VERSION.SDK_INT >= 19 ? view.isAttachedToWindow() : view.getWindowToken() != null;
    }

    /**
     * Passing root as parent lets layout params come from it even when attachToRoot is false. When
     * attachToRoot is true, LayoutInflater returns root itself, so root is the view that gets the
     * tag.
     */
    public static View inflate6(ViewGroup root, int layoutRes, boolean attachToRoot, ClickAreaType clickAreaType) {
        View view = LayoutInflater
                .from(root.getContext())
                .inflate(layoutRes, root, attachToRoot);

        if (view != null && clickAreaType != null) {
            setClickArea(view, clickAreaType);
        }

        return view;
    }

    public static View inflate5(Context context, int layoutRes, ViewGroup root) {
        return inflate3(context, layoutRes, root, null);
    }

    public static View inflate4(Context context, int layoutRes, ClickAreaType clickAreaType) {
        return inflate3(context, layoutRes, null, clickAreaType);
    }

    /**
     * LayoutInflater.inflate(layoutRes, root) attaches whenever root is non-null and then returns
     * root, so the tag lands on root. With a null root, the inflated view's own layout params are
     * not applied.
     */
    public static View inflate3(Context context, int layoutRes, ViewGroup root, ClickAreaType clickAreaType) {
        View view = LayoutInflater
                .from(context)
                .inflate(layoutRes, root);

        if (view != null && clickAreaType != null) {
            setClickArea(view, clickAreaType);
        }

        return view;
    }

    public static View inflate2(Context context, int layoutRes) {
        return inflate3(context, layoutRes, null, null);
    }

    public static View inflate8(ViewGroup root, int layoutRes) {
        return inflate6(root, layoutRes, false, null);
    }

    public static View inflate7(ViewGroup root, int layoutRes, boolean attachToRoot) {
        return inflate6(root, layoutRes, attachToRoot, null);
    }

    public static <T extends View> T findViewWithClickArea(Activity parent, int id, ClickAreaType clickAreaType) {
        T view = findView(parent, id);
        if (view != null && clickAreaType != null) {
            setClickArea(view, clickAreaType);
        }
        return view;
    }

    public static <T extends View> T findView(View parent, int id, ClickAreaType clickAreaType) {
        T view = findView(parent, id);
        if (view != null && clickAreaType != null) {
            setClickArea(view, clickAreaType);
        }
        return view;
    }

    /**
     * Stores clickAreaType.getTag() under a resource-id key. getClickArea resolves its key the
     * same way and parses the value with ClickAreaType.typeOf.
     */
    public static <T extends View> void setClickArea(T view, ClickAreaType clickAreaType) {
        view.setTag(ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 73)), clickAreaType.getTag());
    }

    public static <T extends View> ClickAreaType getClickArea(T view) {
        if (view == null) {
            return null;
        }

        Object clickAreaTypeObj = view.getTag(ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 44)));
        // A missing tag (null) or a non-String value yields null without a parse attempt.
        if (!(clickAreaTypeObj instanceof String)) {
            return null;
        }

        return ClickAreaType.typeOf((String) clickAreaTypeObj);
    }

    /**
     * Only vertical coverage is compared with ratio. For example, with a measured height of 200
     * and a ratio of 0.5, at least 100 visible pixels pass, however much of the width is clipped.
     */
    public static boolean isVisibleEnough(View view, double ratio) {
        if (view == null) {
            return false;
        }

        boolean isAttachedToWindow = false;
        if (Build.VERSION.SDK_INT >= 19) {
            // Both branches also require window visibility VISIBLE, so an attached view in a
            // hidden window fails.
            isAttachedToWindow = view.getWindowVisibility() == View.VISIBLE && view.isAttachedToWindow();
        } else {
            isAttachedToWindow = view.getWindowVisibility() == View.VISIBLE && isAttached(view);
        }

        if (!isAttachedToWindow) {
            return false;
        }

        final Rect r = new Rect();
        // getGlobalVisibleRect returns false when the view is fully clipped or off screen, so r is
        // read only after a true result.
        if (!view.getGlobalVisibleRect(r)) {
            return false;
        }
        final int measureWidth = view.getMeasuredWidth();
        final int measureHeight = view.getMeasuredHeight();
        // Zero measured sizes, as before the first measure pass, count as not visible.
        return (measureHeight > 0
                && measureWidth > 0
                && r.bottom - r.top >= measureHeight * ratio);
    }

    /**
     * A width of 0 means layout has not happened yet. The listener waits for a layout pass with a
     * positive width, then removes itself so truncation runs once.
     */
    public static void truncateTextWhenReady(final TextView textView) {
        if (textView.getWidth() > 0) {
            truncateTextNow(textView);
        } else {
            ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (textView.getWidth() > 0) {
                        // The observer is fetched again because the instance captured earlier may
                        // no longer be alive after layout.
                        ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                        truncateTextNow(textView);
                    }
                }
            });
        }
    }

    public static void truncateTextNow(TextView textView) {
        truncateText(textView);
    }

    public static void truncateText(TextView textView) {
        CharSequence text = textView.getText();
        if (text == null) {
            return;
        }

        String originText = text.toString();
        if (TextUtils.isEmpty(originText)) {
            return;
        }

        final TextPaint paint = textView.getPaint();
        if (paint == null) {
            return;
        }

        int textWidth = (int) paint.measureText(originText);
        // Text that fits inside the width between the paddings is left unchanged. A text exactly
        // as wide as that space falls through to truncation.
        if (textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight() > textWidth) {
            return;
        }

        // Text of six characters or fewer is kept whole but still gets the width resize below. For
        // example, "Download now" becomes "Downlo" plus the suffix.
        if (originText.length() > 6) {
            originText = originText.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{}, 26);
        }

        textWidth = (int) paint.measureText(originText);

        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams != null) {
            // The new width is the measured shortened text plus the left and right padding plus
            // dipToPx of 6, so the label hugs its text.
            layoutParams.width = textWidth + textView.getPaddingLeft() + textView.getPaddingRight() + DeviceInfoUtils.dipToPx(textView.getContext(), 6.0f);
        }

        textView.setLayoutParams(layoutParams);
        textView.setText(originText);
    }
}
