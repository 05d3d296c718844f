/*
 * Reads the text of a bundled asset and checks whether an asset exists. readAssetText first calls
 * assetExists, which lists the asset's parent directory and looks for an exact name match. Both
 * methods treat an IO failure like a missing asset, so the caller gets "" or false instead of an
 * exception.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import core.singleton.Singleton;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetUtils extends Singleton {

    /**
     * 根据文件路径，读取文件文本内容
     */
    public static String readAssetText(String path, Context ctx) {
        // An empty path or an absent asset skips reading entirely and returns "".
        if (assetExists(path, ctx)) {
            Context context = ctx;
            InputStream open;
            try {
                open = context.getAssets().open(path);
                // The buffer is sized from available(), and the whole stream is read into it in
                // one call before the stream is closed.
                byte[] buffer = new byte[open.available()];
                open.read(buffer);
                open.close();
                // StandardCharsets exists only from API 19. Older devices look up the charset by a
                // decoded name instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return new String(buffer, StandardCharsets.UTF_8);
                } else {
                    return new String(buffer, Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 124)));
                }
            } catch (IOException e) {
                e.printStackTrace();
                // IO errors are printed and reported as empty text, so callers cannot tell them
                // apart from an empty asset.
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 判断资源是否存在
     */
    public static boolean assetExists(String path, Context ctx) {
        // A null or empty path skips the lookup and returns false.
        if (!TextUtils.isEmpty(path)) {
            AssetManager am = ctx.getAssets();
            String[] nameArray;
            try {
                String str = "";
                // The path is split only when the decoded delimiter appears after index 0. The
                // directory is the text before the delimiter and the name is the text after it. A
                // path with no delimiter is looked up in the asset root.
                if (path.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{(byte) 80}, 127)) > 0) {
                    str = path.substring(0, path.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 98)));
                    path = path.substring(path.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{(byte) 84}, 123)) + 1, path.length());
                }
                nameArray = am.list(str);
                if (nameArray != null) {
                    for (String item : nameArray) {
                        // Names must match exactly. A subdirectory name also counts as existing.
                        if (item.equals(path)) {
                            return true;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
