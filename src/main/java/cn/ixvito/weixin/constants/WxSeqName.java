package cn.ixvito.weixin.constants;

/**
 * 序列名称，系统里常用序列序列名称都定义在此处
 *
 */
public abstract class WxSeqName {
	/**
	 * 微信配置ID
	 * wx_define.wx_id
	 */
	public static final String WxDefineId ="WX_DEFINE_ID";
	/**
	 * 微信自动回复ID
	 * wx_msg_config.config_id
	 */
	public static final String WxMsgConfigId ="WX_MSG_CONFIG_ID";
	/**
	 * 微信消息保存ID
	 * wx_msg.msg_id
	 */
	public static final String WxMsgDefineId ="WX_MSG_DEFINE_ID";
	/**
	 * 微信用户配置ID
	 * wx_user.wx_uid
	 */
	public static final String WxUserId ="WX_USER_ID";
	/**
	 * 微信用户日志ID
	 * wx_user_log.log_id
	 */
	public static final String WxUserLogId ="WX_USER_LOG_ID";
	/**
	 * 微信用户地址日志ID
	 * wx_user_location_log.log_id
	 */
	public static final String WxUserLocationLogId ="WX_USER_LOCATION_LOG_ID";
	/**
	 * 微信消息回复ID
	 * wx_msg_reply.reply_id
	 */
	public static final String WxMsgReplyId ="WX_MSG_REPLY_ID";
	/**
	 * 微信公众号模板配置ID
	 * wx_template.template_id
	 */
	public static final String WxTemplateId ="WX_TEMPLATE_ID";
	/**
	 * 微信公众号模板日志ID
	 *  wx_template_log.log_id
	 */
	public static final String WxTemplateLogId ="WX_TEMPLATE_LOG_ID";
}
