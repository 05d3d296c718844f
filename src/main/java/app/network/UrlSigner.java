package app.network;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.HashHexUtils;

import net.jalvovia.client.StringPair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UrlSigner：参数签名与拼装。
 *
 * <p>分隔符均在拼接前解密。
 */
public final class UrlSigner {

    /**
     * 拼接 appKey、method、按 key 排序并 URL 编码的参数以及 token，返回 {@link Md5Utils#md5} 的结果。
     * 参数列表为 null 时只拼接 token 部分。
     *
     * @param appKey 应用 key。
     * @param method 方法名。
     * @param params 参数列表（按 key 排序，key 为空的项跳过，重复 key 取最后一项）。
     * @param token  token。
     * @return 签名结果。
     */
    public static String sign(String appKey, String method, List<StringPair> params, String token) {
        StringBuilder baseBuilder = new StringBuilder();
        StringBuilder paramsBuilder = new StringBuilder();
        if (params != null) {
            baseBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 88));
            baseBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 226));
            baseBuilder.append(appKey);
            baseBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 202));
            baseBuilder.append(method);
            baseBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 91));

            // 构建 Map 并收集有序 key 列表
            Map<String, StringPair> paramMap = new HashMap<String, StringPair>();
            List<String> keyOrder = new ArrayList<String>();
            for (StringPair param : params) {
                if (param == null || TextUtils.isEmpty(param.getFirst())) {
                    continue;
                }
                String key = param.getFirst();
                if (!paramMap.containsKey(key)) {
                    keyOrder.add(key);
                }
                paramMap.put(key, param);
            }
            Collections.sort(keyOrder);
            for (String key : keyOrder) {
                if (paramsBuilder.length() > 0) {
                    paramsBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 93));
                }
                paramsBuilder.append(URLEncoder.encode(key));
                paramsBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 156));
                paramsBuilder.append(URLEncoder.encode(paramMap.get(key).getSecond()));
            }
        }

        baseBuilder.append(paramsBuilder);
        baseBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 203));  // separator between params and token
        baseBuilder.append(token);
        return HashHexUtils.hashString(baseBuilder.toString());
    }
}
