package io.util;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具：文件是否存在、是否是安装包，建好文件及其目录
 */
public class ApkUtils {

    public static boolean isValidFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isApkFile(String path) {
        return isValidFile(path) && path.toLowerCase().endsWith(".apk");
    }

    public static void prepareFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception ignored) {
        }
    }
}
