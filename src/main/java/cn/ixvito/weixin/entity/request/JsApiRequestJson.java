/*
 * Builds the values a web page needs to configure the WeChat JS API: the app id, a random
 * 16-character nonce, a timestamp in seconds, and a SHA-1 signature. The signature covers the
 * nonce, the timestamp, the account's jsapi ticket and the page URL. Both constructors resolve a
 * WxDefine, one from an app id string and one from a numeric id, and then call init, which fills
 * all four fields during construction. The setters can overwrite the fields later, but they do not
 * recompute the signature.
 */
package cn.ixvito.weixin.entity.request;

import cn.ixvito.helper.RandomHelper;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.util.WeiXinUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class JsApiRequestJson {

	private boolean debug = false;

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	private String appId;
	private Long timestamp;
	private String nonceStr;
	private String signature;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public JsApiRequestJson(String app_id, String url) {
		WxDefine wx = WeiXinUtil.getWxDefine(app_id);
		init(wx, url);
	}

	public JsApiRequestJson(int wx_id, String url) {
		WxDefine wx = WeiXinUtil.getWxDefine(wx_id);
		init(wx, url);
	}

	private void init(WxDefine wx, String url) {
		this.appId = wx.getApp_id();
		this.nonceStr = RandomHelper.getRandomValue(16);
		// Dividing milliseconds by 1000 keeps whole seconds, e.g. 12345 ms becomes 12.
		this.timestamp = (new Date().getTime() / 1000);
		String jsapi_ticket = wx.getApp_jsapi();
		// 参与签名的字段包括noncestr（随机字符串), jsapi_ticket, timestamp（时间戳）, url
		Map<String, String> map = new HashMap<String, String>();
		map.put("nonceStr", nonceStr);
		map.put("timestamp", timestamp + "");
		map.put("jsapi_ticket", jsapi_ticket);
		map.put("url", url);

		// 对所有待签名参数按照字段名的ASCII 码从小到大排序（字典序）后，使用URL键值对的格式（即key1=value1&key2=value2…）拼接成字符串string1：
		String[] key = { "nonceStr", "timestamp", "jsapi_ticket", "url" };
		// Sorting gives jsapi_ticket, nonceStr, timestamp, url. Each key is then lowercased as it
		// is appended, so the string reads jsapi_ticket=…&noncestr=…&timestamp=…&url=….
		Arrays.sort(key);
		String keyString = "";
		for (String s : key) {
			keyString += s.toLowerCase() + "=" + map.get(s) + "&";
		}
		// Drops the trailing '&' that the loop's last pass added.
		keyString = keyString.substring(0, keyString.length() - 1);
		// 对string1做sha1签名，结果为十六进制字符串
		MessageDigest sha1 = null;
		try {
			sha1 = MessageDigest.getInstance("SHA-1");
		} catch (Exception e) {
		}
		// getBytes with no argument encodes using the platform default charset.
		sha1.update(keyString.getBytes());
		byte[] codedBytes = sha1.digest();
		// Signum 1 makes BigInteger treat the 20 digest bytes as unsigned, and %040x left-pads
		// with zeros to 40 hex digits, so leading zero bytes still appear.
		this.signature = String.format("%040x", new BigInteger(1, codedBytes));
	}
}
