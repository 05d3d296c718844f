package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.device2.DeviceInfoUtils;

import java.io.File;

/**
 * Opens a downloaded file: an APK through the installer, any other file with the app that views its type.
 */
public class FileOpener {

    public static void openFile(Context context, File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (extension.equals("apk")) {
            DeviceInfoUtils.installApk(context, file.getPath());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logInfo(FileOpener.class.getSimpleName(), String.valueOf(e));
        }
    }
}
