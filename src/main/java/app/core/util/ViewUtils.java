package app.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

/**
 * View 操作的增强工具类
 *
 * <p><b>Note：</b>{@link #getActivity}, {@link #isActivityDead}</p>
 */
public class ViewUtils {

    /**
     * 获取 View 绑定的 Activity
     *
     * @return Activity
     */
    public static Activity getActivity(View view) {
        while (view != null) {
            Context ctx = view.getContext();
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * 判定 Activity 是否消亡
     *
     * @param activity Activity
     * @return true 消亡，反之正常
     */
    public static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
