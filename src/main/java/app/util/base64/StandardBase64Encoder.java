/*
 * Encodes bytes as standard Base64 with '=' padding, writing one ASCII byte per output character
 * to the stream and returning how many were written. Full three-byte groups become four
 * characters; a tail of one or two bytes becomes two or three characters plus padding. The
 * constructor also builds a reverse table from character to index.
 */
package app.util.base64;

import java.io.IOException;
import java.io.OutputStream;

public class StandardBase64Encoder implements Base64Encoder {
    //标准的Base64表
    public final byte[] alphabet = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'
    };
    //取低6位的掩码(0x3f)
    private static final int MAX_BASE64_VALUE = 63;
    //不完整分组(末尾字节为1或2)用'='补齐
    public byte padding = '=';

    /**
     * 解码表：Base64字符到其索引的映射
     */
    public final byte[] decodeTable = new byte[128];

    /**
     * The reverse table is filled at construction, so it is ready as soon as the object exists.
     */
    public StandardBase64Encoder() {
        initDecodeTable();
    }

    @Override
    public int encode(byte[] src, int srcOffset, int srcLength, OutputStream output) throws IOException {
        //计算可以按3个一组参与编码的字节个数和余数
        int groups = srcLength / 3;
        int remainder = srcLength % 3;
        //能完整分组的字节数，剩余的字节需要单独处理
        int remaining = groups * 3;

        //分组进行编码
        for (int i = srcOffset; i < srcOffset + remaining; i += 3) {
            // Trace for "Man" (0x4D 0x61 0x6E): the six-bit parts are 19, 22, 5 and 46, which give
            // "TWFu".
            int byte1 = src[i] & 0xff;
            //每个输出字符取6个二进制位
            int _6BitPart1 = (byte1 >>> 2) & MAX_BASE64_VALUE;

            int byte2 = src[i + 1] & 0xff;
            int _6BitPart2 = ((byte1 << 4) | (byte2 >>> 4)) & MAX_BASE64_VALUE;

            int byte3 = src[i + 2] & 0xff;
            int _6BitPart3 = ((byte2 << 2) | (byte3 >>> 6)) & MAX_BASE64_VALUE;

            int _6BitPart4 = byte3 & MAX_BASE64_VALUE;

            output.write(alphabet[_6BitPart1]);
            output.write(alphabet[_6BitPart2]);
            output.write(alphabet[_6BitPart3]);
            output.write(alphabet[_6BitPart4]);
        }

        if (remainder == 1) {
            // One leftover byte: "M" (0x4D) gives 19 and, from its low two bits shifted left by 4,
            // 16, so the output is "TQ==".
            int byte1 = src[srcOffset + remaining] & 0xff;
            int _6BitPart1 = (byte1 >>> 2) & MAX_BASE64_VALUE;
            int _6BitPart2 = (byte1 << 4) & MAX_BASE64_VALUE;

            output.write(alphabet[_6BitPart1]);
            output.write(alphabet[_6BitPart2]);

            //缺2字节数据，用两个'='补齐
            output.write(padding);
            output.write(padding);
        } else if (remainder == 2) {
            // Two leftover bytes give three characters and one '='.
            int byte1 = src[srcOffset + remaining] & 0xff;
            int byte2 = ((int) src[srcOffset + remaining + 1]) & 0xff;

            int _6BitPart1 = (byte1 >>> 2) & MAX_BASE64_VALUE;
            int _6BitPart2 = ((byte1 << 4) | (byte2 >>> 4)) & MAX_BASE64_VALUE;
            int _6BitPart3 = (byte2 << 2) & MAX_BASE64_VALUE;

            output.write(alphabet[_6BitPart1]);
            output.write(alphabet[_6BitPart2]);
            output.write(alphabet[_6BitPart3]);

            // The count returned below is 4 per full group plus 4 for any tail; 5 bytes give 4 + 4
            // = 8, which matches the bytes written.
            output.write(padding);
        }

        //每3个字节按4个输出，余数为1则输出6bit1+6bit2+'='+'=',为2则输出6bit1+6bit2+6bit3 +'='
        return
                remaining / 3 * 4
                        + (remainder == 0 ? 0 : 4);
    }

    public void initDecodeTable() {
        //建立Base64字符到索引的反向映射
        for (int i = 0; i < alphabet.length; i++) {
            // Every alphabet byte is below 128, so each index fits the table; characters outside
            // the alphabet keep 0, the same value as 'A'.
            decodeTable[alphabet[i]] = (byte) i;
        }
    }
}
