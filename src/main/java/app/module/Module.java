package app.module;

import android.content.Context;

public abstract class Module {

    /**
     * 是否加载这个模块
     *
     * @param context 一般传入Application即可
     * @return 返回true表示要加载，false表示不加载
     */
    public abstract boolean shouldLoad(Context context);
}
