/*
 * String helpers for URL query text. replaceParam rewrites each regex match built around a key,
 * and replaceParams applies it once per map entry. hasAnyParam checks the parsed query names, and
 * buildQuery URL-encodes a list of pairs into one string.
 */
package app.network;

import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.Logger;

import net.jalvovia.client.StringPair;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * UrlParams：参数拼装/替换工具。
 *
 * <p>分隔符与正则片段均在使用前解密。
 */
public class UrlParams {

    /**
     * 以 key 构造正则，把 url 中匹配部分替换为 key 与 replacement 的拼接；url 或 key 为空时原样返回。
     */
    public static String replaceParam(String url, String key, String replacement) {
        // Null, empty or all-blank url or key returns the original url untouched, untrimmed.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            String trimmedUrl = url.trim();
            String trimmedKey = key.trim();
            if (!TextUtils.isEmpty(trimmedUrl) &&
                    !TextUtils.isEmpty(trimmedKey)) {
                // The key goes into the pattern as it is, so any regex metacharacters in it act as
                // regex syntax.
                String pattern = Base64DecryptUtils.decrypt(new byte[]{}, 224) +
                        trimmedKey + HexDecryptUtils.decrypt(new byte[]{}, 128);
                // 替换值按字面处理，避免 $ 与 \ 被当作分组引用
                String literalValue = replacement == null ? null : Matcher.quoteReplacement(replacement);
                // A null replacement leaves literalValue null, and string concatenation then
                // appends the text "null".
                String replacement2 = trimmedKey + HexDecryptUtils.decrypt(new byte[]{}, 212) + literalValue;
                // replaceAll rewrites every match, and the result is built from the trimmed url,
                // so outer whitespace is dropped even when nothing matches.
                return trimmedUrl.replaceAll(pattern, replacement2);
            }
        }
        return url;
    }

    public static boolean hasAnyParam(String url, List<String> names) {
        // Returns true as soon as any wanted name is present; names are compared exactly, so case
        // matters.
        if (TextUtils.isEmpty(url) || names == null || names.isEmpty()) {
            return false;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }
        if (uri == null) {
            return false;
        }
        Set<String> queryNames = uri.getQueryParameterNames();
        if (queryNames == null || queryNames.isEmpty()) {
            return false;
        }
        for (String name : names) {
            if (queryNames.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 批量 replaceParam。
     */
    public static String replaceParams(String url, Map<String, String> params) {
        if (!TextUtils.isEmpty(url) && params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                // Each entry runs on the output of the previous one, in the map's iteration order,
                // which a HashMap leaves unspecified.
                url = replaceParam(url, entry.getKey(), entry.getValue());
            }
        }
        return url;
    }

    /**
     * 把 (key, value) 列表编码成字符串，值为 null 的项跳过，末尾多余的一个字符去掉。
     * 编码失败时记录日志并返回 null。
     */
    public static String buildQuery(List<StringPair> list) {
        String encoding =  Base64DecryptUtils.decrypt(new byte[]{}, 205);
        StringBuffer buf = new StringBuffer();
        String sep = HexDecryptUtils.decrypt(new byte[]{}, 127);
        String eq =  HexDecryptUtils.decrypt(new byte[]{}, 87);
        if (list != null) {
            for (StringPair pair : list) {
                try {
                    // A pair with a null value is skipped entirely, key included.
                    if (pair.getSecond() == null) {
                        continue;
                    }
                    buf.append(URLEncoder.encode(pair.getFirst(), encoding));
                    buf.append(sep);
                    buf.append(URLEncoder.encode(pair.getSecond(),  Base64DecryptUtils.decrypt(new byte[]{}, 46)));
                    buf.append(eq);
                } catch (Exception e) {
                    String dbg = HexDecryptUtils.decrypt(new byte[]{}, 119) + e.toString();
                    Logger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 176), dbg);
                    dbg = HexDecryptUtils.decrypt(new byte[]{}, 192) + pair.toString();
                    Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 248), dbg);
                    return null;
                }
            }
        }
        if (buf.length() > 0) {
            // Drops the single character left after the last pair; an empty or null list gives "".
            buf = buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }

}
