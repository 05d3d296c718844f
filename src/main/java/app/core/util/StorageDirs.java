package app.core.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.io.File;

/**
 * 存储目录助手（Util工具包）
 */
public final class StorageDirs {
    /**
     * 获取外部存储目录
     *
     * @param context Application Context
     * @return 外部存储目录
     */
    public static String getExternalDirPath(Context context) {
        File externalDir = new File(context.getExternalFilesDir(null)
                .getAbsolutePath(), Base64DecryptUtils.decrypt(new byte[]{

        }, 67));
        if (!externalDir.exists()) {
            externalDir.mkdirs();
        }
        return externalDir.getAbsolutePath();
    }

    /**
     * 获取内部存储目录路径
     *
     * @param context Application Context
     * @param name    名称
     * @return 内部存储目录路径
     */
    public static String getInternalDirPath(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
