package cn.ixvito.weixin.constants;

/**
 * 常用参数名称
 */
public abstract class WxParamName {
    /**
     * 微信应用访问TOKEN
     */
    public static final String AccessToken = "AccessToken";
    /**
     * 微信JS接口令牌
     */
    public static final String JsApiTicket = "JsApiTicket";
    /**
     * TOKEN到期时间
     */
    public static final String TokenExpiredTime = "TokenExpiredTime";
    /**
     * 超级管理员微信ID
     */
    public static final String AdminWexinId = "AdminWexinId";
    /**
     * 主机名配置
     */
    public static final String WebHostname = "WebHostname";
    /**
     * 令牌中心URL接口访问地址
     */
    public static final String TokenCenterUrl = "TokenCenterUrl";
    /**
     * 令牌中心密码
     */
    public static final String TokenCenterPass = "TokenCenterPass";
}
