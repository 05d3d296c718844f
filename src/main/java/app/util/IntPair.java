package app.util;

/**
 * 一对整数，如屏幕的宽和高
 */
public class IntPair {

    private final int first;
    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getWidth() {
        return first;
    }
}
