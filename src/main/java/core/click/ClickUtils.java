package core.click;

import android.view.View;

/**
 * 点击工具：给可能缺席的视图设置点击监听
 */
public class ClickUtils {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
