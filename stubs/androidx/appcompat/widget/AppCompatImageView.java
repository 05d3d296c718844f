/*
 * Stand-in for appcompat's AppCompatImageView (androidx.appcompat, served only as an AAR): a plain ImageView,
 * usable from a layout.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {

    public AppCompatImageView(Context context) {
        super(context);
    }

    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
