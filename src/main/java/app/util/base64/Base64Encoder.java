package app.util.base64;

import java.io.IOException;
import java.io.OutputStream;

public interface Base64Encoder {
    /**
     * 按一定算法编码byte。
     * @param source 原Byte数据
     * @param offset 原Byte数据的索引偏移
     * @param length 原Byte数据的长度(不包括偏移值)
     * @param output 输出流
     * @return 写入输出流的字节数
     */
    int encode(byte[] source, int offset, int length,OutputStream output) throws IOException;
}
