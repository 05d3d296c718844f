package app.toast;

import android.content.Context;

import app.device2.DeviceInfoUtils;

/**
 * dp、px、sp 换算
 */
public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return DeviceInfoUtils.dipToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return DeviceInfoUtils.pxToDip(context, px);
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
