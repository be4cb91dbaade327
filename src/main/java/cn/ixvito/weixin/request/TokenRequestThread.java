/*
 * Keeps one account's access token current from a background thread, in one of two modes fixed at
 * construction. When a host name and a token-center URL are configured, it posts the account's
 * fields to the token center and retries until it holds an unexpired token or a back-off sleep is
 * interrupted, and then the thread ends. Otherwise it loops forever: checkToken sleeps until the
 * cached token expires, and refreshToken reloads the row from the database and, if the token is
 * still stale, hands the request to WxTokenService. The class-wide lock serializes fetches across
 * all instances, and the requesting flag makes refreshToken wait while a fetch runs.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.application.web.WebAppStart;
import cn.ixvito.helper.BeanHelper;
import cn.ixvito.helper.LocalDateHelper;
import cn.ixvito.helper.SecureHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.helper.http.HttpHelper;
import cn.ixvito.helper.http.HttpRequestEntity;
import cn.ixvito.log.LogHelper;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.service.WxTokenService;
import cn.ixvito.weixin.util.WeiXinParamUtil;
import cn.ixvito.weixin.util.WeiXinUtil;

import java.net.InetAddress;
import java.time.LocalDateTime;
import java.util.Map;

public class TokenRequestThread extends Thread {

	private WxDefine wxDefine;

	/**
	 * True while a fetch runs; refreshToken polls it once a second before it reads the database.
	 */
	private boolean requesting = false;
	private InetAddress addr = null;
	/**
	 * Null means WeChat mode; run and refreshToken both branch on it.
	 */
	private HttpRequestEntity tokenRequest = null;

	public TokenRequestThread(String app_id) {
		try {
			// Used only in log lines; if the lookup fails, addr stays null and the logs show an
			// empty address.
			addr = InetAddress.getLocalHost();
		} catch (Exception ex) {

		}
		wxDefine = WeiXinUtil.getWxDefine(app_id);
		String response_addr = wxDefine.getParamValue("WebHostname", null);
		String tokenurl = wxDefine.getParamValue("TokenCenterUrl",
				"https://token.example");
		// Center mode needs both values to be non-empty; a missing WebHostname alone keeps
		// tokenRequest null.
		if (StringHelper.isNotEmpty(response_addr)
				&& StringHelper.isNotEmpty(tokenurl)) {
			tokenRequest = new HttpRequestEntity();
			// The slash is added only when it is missing, so a URL with or without a trailing
			// slash ends up with one separator.
			tokenRequest
					.setHttp_url(tokenurl
							+ (tokenurl.endsWith("/") ? ""
									: "/")
							+ "platform/weixin/token/fetch.htm");
			Map<String, Object> map = BeanHelper.toMap(wxDefine);
			map.put("request_key", SecureHelper.md5(wxDefine.getParamValue(
					"TokenCenterPass", "CHANGE_ME")));
			map.put("internet_addr", response_addr);
			map.put("deploy_addr", WebAppStart.getIpAddressAndPort());
			tokenRequest.setRequestMap(map);
			tokenRequest
					.setRead_timeout(WeiXinParamUtil.HttpConnectTimeoutSeconds * 1000);
			tokenRequest
					.setConnect_timeout(WeiXinParamUtil.HttpConnectTimeoutSeconds * 1000);
		}
	}

	@Override
	public void run() {

		if (tokenRequest != null) {
			wxDefine.setApp_token_expired(null);
			fetchTokenFromCenter();
		} else {

			while (true) {
				// 循环检查令牌，过期时刷新
				checkToken();

			}
		}

	}

	private void fetchTokenFromCenter() {
		boolean fetched;
		requesting = true;
		do {
			synchronized (TokenRequestThread.class) {
				LogHelper.info("------["
						+ (addr == null ? "" : addr.getHostAddress()) + "]  ["
						+ wxDefine.getWx_name() + "] 向Token中心服务器发出Token请求------");
				// The map is refreshed from wxDefine on each round so the center sees the current
				// values, and app_token_expired is dropped from what is sent.
				tokenRequest.getRequestMap().putAll(BeanHelper.toMap(wxDefine));
				tokenRequest.getRequestMap().remove("app_token_expired");
				int requestTotal = 0;
				// Because this is a do-while, each round makes at least one request even if
				// TokenRetryTimes is 0 or less; with 3, it makes at most three, sleeping
				// TokenIntervalSeconds after every failure, including the last.
				do {
					requestTotal++;
					WxDefine wx = HttpHelper.jsonRequest(tokenRequest,
							WxDefine.class);
					if (wx == null || StringHelper.isEmpty(wx.getApp_accesstoken())) {
						// 请求服务器失败
						try {
							Thread.sleep(WeiXinParamUtil.TokenIntervalSeconds*1000);
						} catch (Exception e) {
						}
					}else{
						wxDefine.setApp_token_expired(wx.getApp_token_expired());
						wxDefine.setApp_accesstoken(wx.getApp_accesstoken());
						wxDefine.setApp_jsapi(wx.getApp_jsapi());
						// The token, expiry and jsapi ticket from the center are persisted, so a
						// later database reload in refreshToken returns them.
						SpringHelper.AppGobalDao.update(wxDefine);
						break;
					}
				} while (requestTotal < WeiXinParamUtil.TokenRetryTimes);
				
				// Success is judged from wxDefine rather than from the loop, so a token whose
				// expiry has already passed counts as a failure.
				fetched = !(StringHelper.isEmpty(wxDefine.getApp_accesstoken())
						|| wxDefine.getApp_token_expired() == null
						|| wxDefine.getApp_token_expired().isBefore(
								LocalDateTime.now()));
				if (!fetched) {
					LogHelper.error("------["
							+ (addr == null ? "" : addr.getHostAddress()) + "]  ["
							+ wxDefine.getWx_name() + "] 无法从Token服务器获取令牌，3分钟后重试------");
				} else {
					LogHelper.info("------["
							+ (addr == null ? "" : addr.getHostAddress()) + "]  ["
							+ wxDefine.getWx_name() + "] 从Token服务器获取令牌成功------");
				}
			}
			if (!fetched) {
				// 3分钟后重试. The sleep runs after the lock is released, so other app ids are not held
				// up; an interrupt ends the retries.
				try {
					Thread.sleep(1000 * 60 * 3);
				} catch (Exception ex) {
					break;
				}
			}
		} while (!fetched);
		requesting = false;

	}

	// 令牌未过期时等待至过期，然后刷新令牌
	public void checkToken() {

		LocalDateTime now = LocalDateTime.now();
		// 判断本地是否包含Token
		if (StringHelper.isNotEmpty(wxDefine.getApp_accesstoken())
				&& wxDefine.getApp_token_expired() != null
				&& wxDefine.getApp_token_expired().isAfter(now)) {
			// 令牌未过期，
			try {
				// Sleeps for the millisecond difference that calTimeDiff returns; any failure,
				// including an interrupt, is swallowed, and refreshToken then runs at once.
				long interval = LocalDateHelper.calTimeDiff(
						wxDefine.getApp_token_expired(), now,
						LocalDateHelper.LocalDateCompareType.Millis).longValue();
				Thread.sleep(interval);
			} catch (Exception e) {

			}
		}
		// Token已经过期，刷新令牌
		refreshToken();

	}

	public void fetchTokenFromWeixin() {
		synchronized (TokenRequestThread.class) {
			requesting = true;
			LocalDateTime request_time = null;
			// app_accesstokenkey is read as a timestamp. If it is missing or cannot be parsed, the request
			// goes ahead.
			try {
				request_time = LocalDateHelper.parseDateTime(wxDefine
						.getApp_accesstokenkey());
			} catch (Exception e) {

			}
			// With a TokenWaitSeconds of 60, a stored request time 30 seconds ago sends nothing,
			// while one 90 seconds ago sends the request; repeat requests inside that window are
			// skipped.
			if (request_time == null
					|| request_time.plusSeconds(
							WeiXinParamUtil.TokenWaitSeconds).isBefore(
							LocalDateTime.now())) {
				LogHelper.info("------["
						+ (addr == null ? "" : addr.getHostAddress()) + "]  ["
						+ wxDefine.getWx_name() + "] 向微信服务器发出Token请求------");
				try {
					WxTokenService wxTokenService = SpringHelper.getBean(WxTokenService.class);
					wxTokenService.fetchTokenFromWeixin(wxDefine,addr);
				} catch (Exception e) {
				}
			}
			requesting = false;
		}
		// The three-minute back-off runs outside the lock and stops the run loop from retrying at
		// once after a failed fetch.
		if (StringHelper.isEmpty(wxDefine.getApp_accesstoken())
				|| wxDefine.getApp_token_expired() == null
				|| wxDefine.getApp_token_expired().isBefore(LocalDateTime.now())) {
			try {
				Thread.sleep(1000 * 60 * 3);
			} catch (Exception e) {

			}
		}

	}

	public void refreshToken() {
		while (requesting) {
			// 正在申请令牌，等待
			try {
				Thread.sleep(1000L);
			} catch (Exception e) {

			}
		}

		try {
			// 获取数据库最新的Token
			WxDefine wx = SpringHelper.AppGobalDao.find(WxDefine.class,
					"app_id", wxDefine.getApp_id());
			wxDefine.setApp_token_expired(wx.getApp_token_expired());
			wxDefine.setApp_accesstoken(wx.getApp_accesstoken());
			wxDefine.setApp_jsapi(wx.getApp_jsapi());
			wxDefine.setApp_accesstokenkey(wx.getApp_accesstokenkey());
		} catch (Exception ex) {

		}
		LocalDateTime now = LocalDateTime.now();
		if (StringHelper.isNotEmpty(wxDefine.getApp_accesstoken())
				&& wxDefine.getApp_token_expired() != null
				&& wxDefine.getApp_token_expired().isAfter(now)) {
			// 令牌未过期，
			return;
		}
		// Token已经过期
		// 向Token中心或微信服务器发送Token请求
		if(tokenRequest!=null){
			fetchTokenFromCenter();
		}else{
			fetchTokenFromWeixin();
		}
		
	}
}
