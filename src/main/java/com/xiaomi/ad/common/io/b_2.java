/*
 * Stream and byte helpers: a(InputStream) drains a stream into a byte array, a(byte[]) renders
 * bytes as lowercase hex, and a(Closeable) closes quietly. The first helper relies on the last one
 * for cleanup.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class b_2 {

    public static byte[] a(InputStream stream) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = stream.read(buffer, 0, 8192);
                // A read of 0 or -1 ends the copy. The finally block closes both streams whether
                // the copy ended normally or failed, and a failure returns null.
                if (read <= 0) {
                    return output.toByteArray();
                }
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            a((Closeable) stream);
            a(output);
        }
    }

    public static String a(byte[] bArr) {
        StringBuilder sb = new StringBuilder();
        if (bArr == null) {
            // A null array yields an empty string rather than null.
            return "";
        }
        for (byte b : bArr) {
            // Masking with 255 makes a signed byte such as -1 come out as ff instead of ffffffff.
            // A value such as 10 gives one character, a, which gets a fixed prefix until it is two
            // characters long.
            String hexString = Integer.toHexString(b & 255);
            while (hexString.length() < 2) {
                hexString = HexDecryptUtils.decrypt(new byte[]{11}, 59) + hexString;
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception unused) {
            }
        }
    }
}
