// Stand-in for androidx.constraintlayout's ConstraintLayout (an AAR): a plain ViewGroup, only tested with instanceof.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }
}
