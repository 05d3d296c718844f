/*
 * Stream helpers. readBytes drains an InputStream into a byte array in 8 KB chunks, and
 * closeQuietly closes a resource, logging any failure instead of throwing it.
 */
package io.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

/**
 * IO工具类
 */
public final class IoUtils {

    /**
     * 关闭对象
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 79),
                    HexDecryptUtils.decrypt(new byte[]{}, 122), e);
        }
    }

    /**
     * 从流中读取byte[]
     * @param in InputStream
     * @return byte[]
     */
    public static byte[] readBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[BUFF_SIZE];
        try {
            int len;
            // Reading continues while read returns a positive count, and each chunk holds at most
            // BUFF_SIZE bytes.
            while ((len = in.read(buf, 0, BUFF_SIZE)) > 0) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 167),
                    Base64DecryptUtils.decrypt(new byte[]{}, 38), e);
        } finally {
            // The input stream is closed on every path, so the caller cannot keep reading from it
            // after this call.
            closeQuietly(in);
            closeQuietly(out);
        }
        return null;
    }

    public static final int BUFF_SIZE = 8 * 1024;
}
