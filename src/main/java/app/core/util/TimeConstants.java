package app.core.util;

/**
 * Encapsulation of time periods
 *
 * <p><b>Note：</b>{@link #isTimeExpired}</p>
 */
public final class TimeConstants {
    public static int secondMillis = 1000;
    public static int dayMillis = 86400000;
    public static int minuteMillis = 60000;
    public static int hourMillis = 3600000;

    /**
     * 判令当前时间是否已经过期了？
     *
     * @param basicTime 比较基准时间
     * @param interval  设定的时间间隔
     * @return 当前时间是否已经过期？
     */
    public static boolean isTimeExpired(long basicTime, long interval) {
        return Math.abs(System.currentTimeMillis() - basicTime) > interval;
    }
}
