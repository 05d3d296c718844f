/*
 * Checks whether a path names a decodable image whose MIME type appears in supportedMimeTypes,
 * reading only the file header; a null or empty path returns false.
 */
package app.core.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageUtils {

    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill outMimeType and the sizes without allocating
        // pixel memory, so the returned bitmap is not needed.
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmpFactoryOptions);

        for (String mimeType : supportedMimeTypes) {
            if (TextUtils.equals(bmpFactoryOptions.outMimeType, mimeType)) {
                return true;
            }
        }

        return false;
    }

    public static final String supportedMimeTypes[] = new String[] {};
}
