package app.core.util;

/**
 * 字符串工具
 *
 * <p><b>Note：</b>{@link #isEmpty}, {@link #orEmpty}</p>
 */
public final class StringUtils {
    /**
     * 将 null 转换为空字符串
     *
     * @param targetText 待判定字符串
     * @return 如果文本为 null，返回空字符串，反之保持内容
     */
    public static String orEmpty(String targetText) {
        return targetText == null ? "" : targetText;
    }

    /**
     * 空字符串判令
     *
     * @param targetText 检查内容
     * @return 是否空
     */
    public static boolean isEmpty(String targetText) {
        return targetText == null || targetText.length() == 0;
    }

    /**
     * 非空字符串判令
     *
     * @param s 检查内容
     * @return 是否非空
     */
    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
