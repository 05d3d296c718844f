/*
 * Reads a whole file into a String and writes a string or bytes to a file, returning null or false
 * instead of throwing. Streams are closed through b_2.a, so an error while closing is ignored.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import app.core.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class a_2 {

    public static String a(File file) {
        if (file == null) {
            return null;
        }
        String content = null;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read. The bytes are
            // decoded with the platform default charset.
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            content = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            b_2.a((Closeable) stream);
        }
        return content;
    }

    public static boolean a(String str, File file) {
        if (str == null) {
            return false;
        }
        // A fixed suffix is appended before the string is encoded with the default charset and
        // handed to the byte overload.
        return a((str + Base64DecryptUtils.decrypt(new byte[]{}, 228)).getBytes(), file);
    }

    public static boolean a(byte[] bArr, File file) {
        if (bArr == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // Opening without append mode truncates an existing file, so its content is replaced.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bArr);
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 6), e);
            // A failed write deletes the target so that no partly written file is left behind.
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            b_2.a(fileOutputStream);
        }
    }
}
