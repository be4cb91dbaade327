// Stands in for the maker's platform: an HTTP form request (address, fields, timeouts in ms).
package cn.ixvito.helper.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestEntity {
	private String http_url;
	private Map<String, Object> requestMap = new LinkedHashMap<>();
	private int read_timeout;
	private int connect_timeout;

	public String getHttp_url() {
		return http_url;
	}
	public void setHttp_url(String http_url) {
		this.http_url = http_url;
	}
	public Map<String, Object> getRequestMap() {
		return requestMap;
	}
	public void setRequestMap(Map<String, Object> requestMap) {
		this.requestMap = requestMap;
	}
	public int getRead_timeout() {
		return read_timeout;
	}
	public void setRead_timeout(int read_timeout) {
		this.read_timeout = read_timeout;
	}
	public int getConnect_timeout() {
		return connect_timeout;
	}
	public void setConnect_timeout(int connect_timeout) {
		this.connect_timeout = connect_timeout;
	}
}
