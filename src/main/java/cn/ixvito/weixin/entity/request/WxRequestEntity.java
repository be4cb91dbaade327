package cn.ixvito.weixin.entity.request;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * The query WeChat adds to each call of the callback address; verify() checks its signature
 * against the token set by setToken.
 */
public class WxRequestEntity {
	private String signature;
	private String timestamp;
	private String nonce;
	private String echostr;
	private String token;

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getEchostr() {
		return echostr;
	}

	public void setEchostr(String echostr) {
		this.echostr = echostr;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * True when signature is the lower-case SHA-1 hex of token, timestamp and nonce, sorted and
	 * joined. A missing value throws, which the caller treats as a failed check.
	 */
	public boolean verify() throws Exception {
		String[] values = { token, timestamp, nonce };
		Arrays.sort(values);
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.join("", values).getBytes(StandardCharsets.UTF_8));
		return String.format("%040x", new BigInteger(1, digest)).equals(signature);
	}
}
