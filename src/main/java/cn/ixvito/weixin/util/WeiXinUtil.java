/*
 * Static helpers look up a WeChat account definition (WxDefine) in a static cache keyed by app_id,
 * pick a message processor per message type, turn API error codes into messages and resolve a code
 * into a WxUser. Lookups by app_id, wx_code or numeric id throw ModuleNotLoadException when the
 * cache is null or has no match, so WeiXinDefineMap must be filled before these are called.
 */
package cn.ixvito.weixin.util;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.exception.app.ModuleNotLoadException;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.data.model.WxMsgProcessor;
import cn.ixvito.weixin.data.model.WxUser;
import cn.ixvito.weixin.entity.response.OauthAccessTokenResponseJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;
import cn.ixvito.weixin.request.OauthAccessTokenRequest;
import cn.ixvito.weixin.request.UserinfoRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WeiXinUtil {
	
	/**
	 * 根据错误编号获取错误公告
	 * @param json 接口返回结果
	 * @return 错误公告
	 */
	public static String getErrorMsg(WxResponseJson json){
		// A message registered for the errcode takes precedence; otherwise the API's own errmsg is
		// returned.
		if(ApiErrorMap.containsKey(json.getErrcode())){
			return ApiErrorMap.get(json.getErrcode());
		}
		return json.getErrmsg();
	}
	
	public static WxMsgProcessor getProcessorClass(WxDefine wx, String msg_type){
		if(wx.getProcessorMap().containsKey(msg_type)){
			return wx.getProcessorMap().get(msg_type);
		}
		// An unregistered msg_type gives null instead of an exception, so callers must check the
		// result.
		return null;
	}

	public static WxMsgProcessor getProcessorClass(String app_id, String msg_type){
		WxDefine wx = getWxDefine(app_id);
		return getProcessorClass(wx, msg_type);
	}
	
	public static WxDefine getWxDefineByCode(String wx_code){
		// An empty code is reported with the same exception as a missing module or a miss.
		if(WeiXinDefineMap == null || StringHelper.isEmpty(wx_code)){
			throw new ModuleNotLoadException("WeiXin");
		}
		// Linear scan over every cached definition; the first one whose wx_code matches is
		// returned.
		for (WxDefine wf : WeiXinDefineMap.values()) {
			if(wx_code.equals(wf.getWx_code())) return wf;
		}
		throw new ModuleNotLoadException("WeiXin");
	}

	public static WxDefine getWxDefine(String app_id) {
		if (WeiXinDefineMap != null && WeiXinDefineMap.containsKey(app_id)) {
			return WeiXinDefineMap.get(app_id);
		}
		throw new ModuleNotLoadException("WeiXin");
	}

	public static WxDefine getWxDefine(int wx_id) {
		if (WeiXinDefineMap == null) {
			throw new ModuleNotLoadException("WeiXin");
		}
		for (WxDefine wf : WeiXinDefineMap.values()) {
			if (wf.getWx_id() == wx_id) return wf;
		}
		throw new ModuleNotLoadException("WeiXin");
	}
	
	public static WxUser findUser(String app_id, String code){
		WxDefine wx = getWxDefine(app_id);
		return findUser(wx.getWx_id(), code);
	}

	public static WxUser findUser(int wx_id, String code){
		OauthAccessTokenRequest rq = new OauthAccessTokenRequest(code);
		rq.setWxDefine(wx_id);
		// The token response carries the openid used below.
		OauthAccessTokenResponseJson json = rq.request();
		WxUser user = null;
		if(json != null && !StringHelper.isEmpty(json.getOpenid())){
			// The local store is checked by open_id first; only on a miss is the user-info request
			// made.
			user = SpringHelper.AppGobalDao.find(WxUser.class, "open_id", json.getOpenid());
			if(user == null){
				UserinfoRequest uReq = new UserinfoRequest(json.getOpenid());
				uReq.setWxDefine(wx_id);
				user = uReq.request();
			}
		}
		// A null response, an empty openid or a failed user-info request all end here, so null is
		// never returned.
		if(user == null){
			throw new BusinessException("系统错误：未找到微信用户，请退出微信重试");
		}
		return user;
	}

	/** 错误信息表 */
	public static Map<Integer, String> ApiErrorMap = new HashMap<Integer, String>();
	
	/** 微信配置信息 缓存 (Key -> app_id) */
	public static Map<String, WxDefine> WeiXinDefineMap;

	public static List<WxDefine> WeiXinDefineArray;
	
}
