/*
 * Module-wide constants and tunable static settings for the WeiXin module. The non-final fields
 * are the targets of the global parameter rows that reloadWeiXin passes to
 * BeanHelper.setStaticFields.
 */
package cn.ixvito.weixin.util;

import cn.ixvito.frame.util.FrameParamUtil;

/**
 * 微信配置参数
 */
 public abstract class WeiXinParamUtil extends FrameParamUtil{
	
	/**
	 * Null until a start succeeds; a failed start does not reset it.
	 */
	public static WeiXinModuleConfig WeiXinModuleConfig 		= null;		//微信模块配置类
	public static final String AccessTokenKey 					= "YOUR_ACCESS_TOKEN_KEY";	//分配给公众平台配置用的KEY
	public static final String MsgReplyDefault					= "Default";
	public static final String ModuleName 						= "WeiXin";
	public static final String ModuleVersion 					= "2.0.0";
	public static final String ModuleAlias						= "微信公众号";
	
	//缓存秒数
	public static int TokenExpiredSeconds 						= 7200;		//TOKEN过期的时间
	public static int TokenIntervalSeconds 						= 3;		//每几秒向微信请求一次
	public static int TokenRetryTimes							= 3;		//当微信请求失败时，重试几次
	public static int TokenWaitSeconds							= 30;		//每次请求后暂停几秒
	public static int HttpConnectTimeoutSeconds					= 30;		//访问微信服务器超时时间，默认30秒
	public static String ApiUrl									= "https://api.weixin.qq.com";	//微信接口服务器地址
}
