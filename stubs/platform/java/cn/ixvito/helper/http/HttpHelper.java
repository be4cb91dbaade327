// Stands in for the maker's platform: HTTP helpers.
package cn.ixvito.helper.http;

import cn.ixvito.helper.JsonHelper;
import cn.ixvito.log.LogHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class HttpHelper {

	/**
	 * POST requestMap as a form (null values left out) and read the JSON answer.
	 * @return the answer as c, or null on any failure
	 */
	public static <T> T jsonRequest(HttpRequestEntity e, Class<T> c) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> en : e.getRequestMap().entrySet()) {
				if (en.getValue() == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(en.getKey(), StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(String.valueOf(en.getValue()), StandardCharsets.UTF_8));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(e.getHttp_url()).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(e.getConnect_timeout());
			con.setReadTimeout(e.getRead_timeout());
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			try (OutputStream out = con.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = con.getInputStream()) {
				return JsonHelper.toObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), c);
			}
		} catch (Exception ex) {
			LogHelper.warn("请求[" + e.getHttp_url() + "]失败：" + ex);
			return null;
		}
	}
}
