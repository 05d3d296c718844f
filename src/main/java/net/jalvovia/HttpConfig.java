/*
 * Holds the timeouts in seconds plus a header map. HttpClientManager reads only the three timeouts
 * when building its client, and toString is the only shown use of headers.
 */
package net.jalvovia;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {

	// 连接超时时间
	public int connectTimeout = 60;
	// 读取超时时间
	public int readTimeout = 60;
	// 写入超时时间
	public int writeTimeout = 60;
	/**
	 * LinkedHashMap keeps insertion order, so toString lists headers in the order they were added.
	 */
	public Map<String, String> headers = new LinkedHashMap<String, String>();

	public HttpConfig() {

	}

	@Override
public String toString() {
		return HexDecryptUtils.decrypt(new byte[]{}, 226)
				+ connectTimeout + Base64DecryptUtils.decrypt(new byte[]{}, 206)
				+ headers + HexDecryptUtils.decrypt(new byte[]{}, 125)
				+ readTimeout + Base64DecryptUtils.decrypt(new byte[]{}, 151)
				+ writeTimeout + "}";
	}
}
