package app.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方平台请求的结果：结果数据与地址
 */
public class RequestData {
	private final HashMap<String, String> values = new HashMap<String, String>();
	private final String url;

	public RequestData(Map<String, String> values, String url) {
		if (values != null) {
			this.values.putAll(values);
		}
		this.url = url;
	}

	public void fillMap(Map<String, String> map) {
		map.putAll(values);
	}

	public String getUrl() {
		return url;
	}
}
