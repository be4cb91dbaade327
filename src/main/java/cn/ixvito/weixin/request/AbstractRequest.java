/*
 * Base for WeChat API calls: a subclass supplies makeUrl and, where it needs them, requestEntity,
 * method and processBusiness, and request() runs the fixed sequence on one HttpURLConnection kept
 * in a field. httpRequest opens and sends (a JSON body or a multipart upload), and receiveAsFile
 * reads the answer once and disconnects, so each instance handles one call at a time. Either
 * receiveMessage or receiveAsFile may read a given answer, but not both. The class the text is
 * parsed into comes from ClassHelper.getGenericsClass on the concrete subclass.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.helper.ClassHelper;
import cn.ixvito.helper.JsonHelper;
import cn.ixvito.log.LogHelper;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.entity.response.WxResponseJson;
import cn.ixvito.weixin.util.WeiXinParamUtil;
import cn.ixvito.weixin.util.WeiXinUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * 微信接口请求基类
 * <p>J 接口返回的JSON类型，R 返回给调用方的类型，Q 请求体类型
 * <p>request()：makeUrl生成地址（微信地址前缀换成WeiXinParamUtil.ApiUrl），httpRequest发送，
 * receiveMessage读取返回文本并转成J，最后processBusiness处理业务并返回returnEntity
 */
public abstract class AbstractRequest<J, R, Q> {

	/**
	 * Set through one of the three overloads; the int and String forms look the account up through
	 * WeiXinUtil.getWxDefine.
	 */
	protected WxDefine wxDefine;
	protected Q requestEntity;
	protected J jsonEntity;
	protected R returnEntity;
	/**
	 * Upper-cased in openConnection, so "post" works as well as "POST".
	 */
	protected String method = "GET";

	private String requestUrl;
	/**
	 * Shared by the send and read steps; it is nulled after a failed JSON send so checkConnection
	 * raises a BusinessException instead of reading a broken connection.
	 */
	private HttpURLConnection connection;

	public void setWxDefine(int wx_id) {
		this.wxDefine = WeiXinUtil.getWxDefine(wx_id);
	}

	public void setWxDefine(String app_id) {
		this.wxDefine = WeiXinUtil.getWxDefine(app_id);
	}

	public void setWxDefine(WxDefine wxDefine) {
		this.wxDefine = wxDefine;
	}

	/**
	 * 生成请求地址
	 */
	protected abstract String makeUrl();

	/**
	 * 发送请求并返回处理结果，微信返回的错误码只记录日志，仍交给processBusiness处理
	 */
	@SuppressWarnings("unchecked")
	public R request() {
		requestUrl = makeUrl().trim().replaceFirst("^https?://api\\.weixin\\.qq\\.com",
				Matcher.quoteReplacement(WeiXinParamUtil.ApiUrl));
		httpRequest();
		String text = receiveMessage();
		// A subclass overriding receiveMessage can return null to skip parsing and leave
		// jsonEntity as it was.
		if (text != null) {
			try {
				jsonEntity = (J) JsonHelper.toObject(text, ClassHelper.getGenericsClass(getClass()));
			} catch (Exception e) {
				throw new BusinessException("微信服务器返回的数据无法解析：" + e.getMessage());
			}
		}
		// A nonzero errcode is only logged: processBusiness still runs, so callers see the error
		// fields in the result; types that are not WxResponseJson skip this check.
		if (jsonEntity instanceof WxResponseJson && ((WxResponseJson) jsonEntity).getErrcode() != 0) {
			LogHelper.warn("微信接口[" + getClass().getSimpleName() + "]返回错误：" + WeiXinUtil.getErrorMsg((WxResponseJson) jsonEntity));
		}
		processBusiness();
		return returnEntity;
	}

	/**
	 * 请求体的JSON
	 */
	protected String transateRequestJsonCode() {
		// Subclasses may override this to send a body other than the serialized requestEntity.
		return JsonHelper.fromObject(requestEntity);
	}

	/**
	 * 发送请求，设置了requestEntity时作为JSON请求体发送
	 */
	protected void httpRequest() {
		try {
			connection = openConnection();
			// Without a requestEntity no body is written, whatever method says.
			if (requestEntity != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(transateRequestJsonCode().getBytes(StandardCharsets.UTF_8));
				}
			}
			// Asking for the response code forces the request out now, so connection failures
			// surface here as BusinessException rather than later while reading.
			connection.getResponseCode();
		} catch (Exception e) {
			connection = null;
			throw new BusinessException("无法连接微信服务器：" + e.getMessage());
		}
	}

	/**
	 * 以multipart/form-data上传文件（media）及表单字段
	 */
	protected void httpRequest(File file, Map<String, String> fields) throws Exception {
		connection = openConnection();
		// The boundary ends in the current time in milliseconds and is repeated before each part
		// and at the close.
		String boundary = "----WxBoundary" + System.currentTimeMillis();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		StringBuilder head = new StringBuilder();
		// Each form field becomes its own part ahead of the file part, in the map's iteration
		// order.
		for (Map.Entry<String, String> field : fields.entrySet()) {
			head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
					.append(field.getKey()).append("\"\r\n\r\n").append(field.getValue()).append("\r\n");
		}
		// The file part is always named media and typed application/octet-stream, under the file's
		// own name.
		head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"media\"; filename=\"")
				.append(file.getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(head.toString().getBytes(StandardCharsets.UTF_8));
			out.write(Files.readAllBytes(file.toPath()));
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// Unlike the JSON variant, failures here propagate unchanged instead of being wrapped in
		// BusinessException.
		connection.getResponseCode();
	}

	/**
	 * 读取返回的文本
	 */
	protected String receiveMessage() {
		// Goes through receiveAsFile, so reading the text also disconnects; decoding is always
		// UTF-8.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		receiveAsFile(out);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * 下载文件的文件名，来自Content-Disposition，没有时（如返回JSON）为null
	 */
	protected String getDownloadFileName() {
		String disposition = checkConnection().getHeaderField("Content-Disposition");
		if (disposition == null || disposition.indexOf("filename=") < 0) {
			return null;
		}
		// Takes everything after filename= and drops quotes, e.g. attachment; filename="logo.png"
		// gives logo.png.
		return disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
	}

	/**
	 * 将返回内容写入输出流并关闭，返回写入的字节数
	 */
	protected int receiveAsFile(OutputStream out) {
		HttpURLConnection conn = checkConnection();
		int total = 0;
		// Status 400 or above reads the error stream, so an error body still comes back as text;
		// the stream passed in is closed as well.
		try (OutputStream o = out; InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
			byte[] buffer = new byte[8192];
			// Stops at end of stream; a null stream yields zero bytes, and total counts what was
			// written.
			for (int n; in != null && (n = in.read(buffer)) > 0; total += n) {
				o.write(buffer, 0, n);
			}
		} catch (Exception e) {
			throw new BusinessException("读取微信服务器数据失败：" + e.getMessage());
		} finally {
			// Disconnects even when reading fails.
			conn.disconnect();
		}
		return total;
	}

	/**
	 * 业务处理，默认直接返回接口结果
	 */
	@SuppressWarnings("unchecked")
	public void processBusiness() {
		// Unchecked cast; subclasses whose R differs from J must override this.
		returnEntity = (R) jsonEntity;
	}

	private HttpURLConnection openConnection() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
		conn.setRequestMethod(method.toUpperCase());
		// Connect and read timeouts share one seconds setting, converted to milliseconds.
		conn.setConnectTimeout(WeiXinParamUtil.HttpConnectTimeoutSeconds * 1000);
		conn.setReadTimeout(WeiXinParamUtil.HttpConnectTimeoutSeconds * 1000);
		return conn;
	}

	private HttpURLConnection checkConnection() {
		if (connection == null) {
			throw new BusinessException("无法连接微信服务器");
		}
		return connection;
	}
}
