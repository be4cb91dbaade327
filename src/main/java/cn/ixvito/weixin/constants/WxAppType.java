package cn.ixvito.weixin.constants;

/**
 * 微信应用支持的类型
 */
public abstract class WxAppType {
	/**
	 * 微信小程序
	 */
	public static final String MiniProgram = "MiniProgram";
	/**
	 * 微信服务号
	 */
	public static final String WeChatPublic = "WeChatPublic";
}
