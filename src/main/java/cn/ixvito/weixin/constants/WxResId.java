package cn.ixvito.weixin.constants;

/**
 * 资源定义
 */
public abstract class WxResId {
    /**
     * 微信公众号管理
     */
    public static final int WeiXin_Page = 10110;
    /**
     * 微信公众号管理
     */
    public static final int WeiXin_Manage = 10111;
    /**
     * 微信参数管理
     */
    public static final int Param_Page = 10120;
    /**
     * 微信参数管理
     */
    public static final int Param_Manage = 10121;
    /**
     * 菜单主页面
     */
    public static final int Menu_Main = 10130;
    /**
     * 自定义菜单管理
     */
    public static final int Menu_Manage = 10131;
    /**
     * 消息自动回复管理
     */
    public static final int MsgReply_Page = 10140;
    /**
     * 消息自动回复管理
     */
    public static final int MsgReply_Manage = 10141;
    /**
     * 标签管理
     */
    public static final int Tag_Page = 10190;
    /**
     * 标签管理
     */
    public static final int Tag_Manage = 10191;
    /**
     * 素材管理
     */
    public static final int Material_Page = 10150;
    /**
     * 素材管理
     */
    public static final int Material_Manage = 10151;
    /**
     * 用户管理
     */
    public static final int User_Page = 10160;
    /**
     * 用户管理
     */
    public static final int User_Manage = 10161;
    /**
     * 微信公众号模板管理
     */
    public static final int Template_Page = 10170;
    /**
     * 微信公众号模板管理
     */
    public static final int Template_Manage = 10171;
    /**
     * 消息处理器
     */
    public static final int MsgProcessor_Page = 10180;
    /**
     * 消息处理器
     */
    public static final int MsgProcessor_Manage = 10181;
}
