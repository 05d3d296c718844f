/*
 * Encodes a whole byte array to Base64 through one shared StandardBase64Encoder and returns the
 * ASCII bytes.
 */
package app.util.base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public class Base64Util {
    public static final Base64Encoder encoder = new StandardBase64Encoder();

    /**
     * 将Byte数据编码成Base64字符
     * @param source 原Byte数据
     * @return 编码后的Byte数据
     */
    public static byte[] encode(byte[] source) {
        //Base64字符长度 = 原字符长度/3*4（小于3倍数时一样按一组）
        int bufferLength = (source.length + 2) / 3 * 4;
        // The capacity fits the output exactly: 5 input bytes give (5+2)/3*4 = 8.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bufferLength);
        try {
            // An IOException is rethrown unchecked, so callers need no handling.
            encoder.encode(source, 0, source.length, outputStream);
        } catch (IOException e) {
            throw new RuntimeException("exception encoding base64 string: " + e);
        }
        return outputStream.toByteArray();
    }
}
