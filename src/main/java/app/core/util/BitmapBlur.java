package app.core.util;

import android.graphics.Bitmap;

/**
 * 图片模糊处理
 */
public class BitmapBlur {

    /**
     * 快速模糊，使用快速模糊算法
     * @param sentBitmap 位图
     * @return 模糊化位图
     */
    public static Bitmap blur(Bitmap sentBitmap) {
        if (sentBitmap == null) {
            return null;
        }
        int radius = 25;
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int[] pixelArr = new int[size];
        bitmap.getPixels(pixelArr, 0, width, 0, 0, width, height);
        int xLimit = width - 1;
        int yLimit = height - 1;
        int rLine = 26;
        int stackCount = (rLine << 1) - 1;
        int[] r = new int[size];
        int[] g = new int[size];
        int[] b = new int[size];
        int[] max = new int[Math.max(width, height)];
        int divSum = rLine * rLine;
        int[] div = new int[256 * divSum];
        for (int i = 0; i < 256 * divSum; i++) {
            div[i] = i / divSum;
        }
        int[][] stack = new int[stackCount][3];
        int divCount = radius + 1;
        int ePos = 0;
        int rowOffset = 0;
        for (int y = 0; y < height; y++) {
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = pixelArr[ePos + Math.min(xLimit, Math.max(i, 0))];
                int[] sArr = stack[i + radius];
                sArr[0] = (p & 0xff0000) >> 16;
                sArr[1] = (p & 0x00ff00) >> 8;
                sArr[2] = (p & 0x0000ff);
                int rbs = radius + 1 - Math.abs(i);
                rSum += sArr[0] * rbs;
                gSum += sArr[1] * rbs;
                bSum += sArr[2] * rbs;
                if (i > 0) {
                    rInSum += sArr[0];
                    gInSum += sArr[1];
                    bInSum += sArr[2];
                } else {
                    rOutSum += sArr[0];
                    gOutSum += sArr[1];
                    bOutSum += sArr[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                r[ePos] = div[rSum];
                g[ePos] = div[gSum];
                b[ePos] = div[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] sArr = stack[((stackPointer - radius) + stackCount) % stackCount];
                rOutSum -= sArr[0];
                gOutSum -= sArr[1];
                bOutSum -= sArr[2];
                if (y == 0) {
                    max[x] = Math.min(x + radius + 1, xLimit);
                }
                int p = pixelArr[rowOffset + max[x]];
                sArr[0] = (p & 0xff0000) >> 16;
                sArr[1] = (p & 0x00ff00) >> 8;
                sArr[2] = (p & 0x0000ff);
                rInSum += sArr[0];
                gInSum += sArr[1];
                bInSum += sArr[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % stackCount;
                sArr = stack[stackPointer % stackCount];
                rOutSum += sArr[0];
                gOutSum += sArr[1];
                bOutSum += sArr[2];
                rInSum -= sArr[0];
                gInSum -= sArr[1];
                bInSum -= sArr[2];
                ePos++;
            }
            rowOffset += width;
        }
        for (int x = 0; x < width; x++) {
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            int yp = -radius * width;
            for (int i = -radius; i <= radius; i++) {
                int yi = Math.max(0, yp) + x;
                int[] sArr = stack[i + radius];
                sArr[0] = r[yi];
                sArr[1] = g[yi];
                sArr[2] = b[yi];
                int rbs = radius + 1 - Math.abs(i);
                rSum += r[yi] * rbs;
                gSum += g[yi] * rbs;
                bSum += b[yi] * rbs;
                if (i > 0) {
                    rInSum += sArr[0];
                    gInSum += sArr[1];
                    bInSum += sArr[2];
                } else {
                    rOutSum += sArr[0];
                    gOutSum += sArr[1];
                    bOutSum += sArr[2];
                }
                if (i < yLimit) {
                    yp += width;
                }
            }
            int yi = x;
            int stackPointer = radius;
            for (int y = 0; y < height; y++) {
                pixelArr[yi] = (0xff000000 & pixelArr[yi]) | (div[rSum] << 16) | (div[gSum] << 8) | div[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] sArr = stack[((stackPointer - radius) + stackCount) % stackCount];
                rOutSum -= sArr[0];
                gOutSum -= sArr[1];
                bOutSum -= sArr[2];
                if (x == 0) {
                    max[y] = Math.min(y + divCount, yLimit) * width;
                }
                int p = x + max[y];
                sArr[0] = r[p];
                sArr[1] = g[p];
                sArr[2] = b[p];
                rInSum += sArr[0];
                gInSum += sArr[1];
                bInSum += sArr[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % stackCount;
                sArr = stack[stackPointer];
                rOutSum += sArr[0];
                gOutSum += sArr[1];
                bOutSum += sArr[2];
                rInSum -= sArr[0];
                gInSum -= sArr[1];
                bInSum -= sArr[2];
                yi += width;
            }
        }
        bitmap.setPixels(pixelArr, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
