package sdk.auth.dialog;

import android.app.Dialog;
import android.content.Context;

import app.toast.DensityUtils;

/**
 * Dialog of the given layout and style; a positive width or height is in dp, else a layout constant.
 */
public class AgeDialogBuilder extends Dialog {

    public AgeDialogBuilder(Context context, float width, float height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        getWindow().setLayout(toSize(context, width), toSize(context, height));
    }

    private static int toSize(Context context, float size) {
        return size > 0 ? DensityUtils.dpToPx(context, size) : (int) size;
    }
}
