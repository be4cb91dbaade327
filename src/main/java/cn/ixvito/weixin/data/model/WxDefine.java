/*
 * Holds one account's configuration row together with runtime state that lives only in memory. The
 * stored fields are plain String, Integer and LocalDateTime values with paired getters and
 * setters. The transient fields hold a token-request thread and four lookup maps keyed by String.
 * Java serialization skips transient fields, so a deserialized copy has all of them null until
 * they are set again. getParamValue is the only method with logic: it reads the instant-parameter
 * map and falls back to a caller-supplied default.
 */
package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;
import cn.ixvito.weixin.request.TokenRequestThread;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

/**
 * The annotation ties the class to WX_DEFINE, names WX_ID as its key column and names a sequence,
 * unlike the menu, processor and tag entities, which leave both empty.
 */
@Table(tableName = "WX_DEFINE", keyColumn = "WX_ID", sequenceName = "WX_DEFINE_ID")
public class WxDefine implements Serializable {
	/**
	 * Java serialization compares this value when it reads an instance back, so changing it makes
	 * copies serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 2799428521654552941L;
	
	private Integer wx_id;  //WX_ID	int	是	自动编号
	private String app_id;  //APP_ID	varchar2(32)	是	微信AppId, 登录微信公众平台，点击[开发]=[基本配置]页面
	private String app_secrect;  //APP_SECRECT	varchar2(64)	是	微信AppSecret, 登录微信公众平台，点击[开发]=[基本配置]
	private String app_aeskey;  //APP_AESKEY	varchar2(128)	否	微信开发者登录微信公众平台，点击[开发]=[基本配置]=[消息加密]=[查看密钥]，使用随机生成的密钥
	private String app_qrcode;  //APP_QRCODE	varchar2(256)	否	微信开发者登录微信公众平台，点击[设置]=[公众号设置]-[二维码图片]页面中[查看二维码图片]
	private String app_accesstokenkey;  //APP_ACCESSTOKENKEY	varchar2(64)	否	AccessToken值获取的时候进行参数化处理
	private String app_accesstoken;  //APP_ACCESSTOKEN	varchar2(128)	否	一般为CLOB字段
	private LocalDateTime app_token_expired;  //APP_TOKEN_EXPIRED	date	否	AccessToken过期时间
	private String app_jsapi;  //APP_JSAPI	varchar2(128)	否	微信开发者登录微信公众平台，点击[设置]=[公众号设置]-[功能设置]-[JS接口安全域名]
	private String app_status;  //APP_STATUS	char(1)	是	(0:停用1:启用)
	private String record_user_log;  //RECORD_USER_LOG	char(1)	否	是否保存日志(0:否1:是)
	private String wx_code;  //WX_CODE	varchar2(32)	否	公众号原始ID，登录微信公众平台，点击[设置]=[公众号设置]页面
	private String app_name;  //APP_NAME	varchar2(32)	否	微信公众号名称，登录微信公众平台，点击[设置]=[公众号设置]页面
	private String wx_name;  //WX_NAME	varchar2(64)	否	微信号，登录微信公众平台，点击[设置]=[公众号设置]-[更多资料信息]页面
	private String wx_type;  //WX_TYPE	char(1)	是	
	//需要手工设置
	protected transient TokenRequestThread tokenThread; //AccessToken线程
	protected transient Map<String, WxMsgProcessor> processorMap; //处理器Map
	protected transient Map<String, String> msgReplyMap;  //自动应答Map
	protected transient Map<String, List<WxTemplate>> templateMap; //消息模板Map
	protected transient Map<String, String> paramMap; //即时变量参数
	
	/**
	 * The no-argument constructor leaves every field null, which lets a reflective mapper or
	 * deserializer create the object and then fill it through the setters.
	 */
	public WxDefine() {
		super();
	}

	public Integer getWx_id() {
		return wx_id;
	}
	public void setWx_id(Integer wx_id) {
		this.wx_id = wx_id;
	}
	public String getApp_id() {
		return app_id;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	public String getApp_secrect() {
		return app_secrect;
	}
	public void setApp_secrect(String app_secrect) {
		this.app_secrect = app_secrect;
	}
	public String getApp_aeskey() {
		return app_aeskey;
	}
	public void setApp_aeskey(String app_aeskey) {
		this.app_aeskey = app_aeskey;
	}
	public String getApp_qrcode() {
		return app_qrcode;
	}
	public void setApp_qrcode(String app_qrcode) {
		this.app_qrcode = app_qrcode;
	}
	public String getApp_accesstokenkey() {
		return app_accesstokenkey;
	}
	public void setApp_accesstokenkey(String app_accesstokenkey) {
		this.app_accesstokenkey = app_accesstokenkey;
	}
	public String getApp_accesstoken() {
		return app_accesstoken;
	}
	public void setApp_accesstoken(String app_accesstoken) {
		this.app_accesstoken = app_accesstoken;
	}
	public LocalDateTime getApp_token_expired() {
		return app_token_expired;
	}
	public void setApp_token_expired(LocalDateTime app_token_expired) {
		this.app_token_expired = app_token_expired;
	}
	public String getApp_jsapi() {
		return app_jsapi;
	}
	public void setApp_jsapi(String app_jsapi) {
		this.app_jsapi = app_jsapi;
	}
	public String getApp_status() {
		return app_status;
	}
	public void setApp_status(String app_status) {
		this.app_status = app_status;
	}
	public String getRecord_user_log() {
		return record_user_log;
	}
	public void setRecord_user_log(String record_user_log) {
		this.record_user_log = record_user_log;
	}
	public String getWx_code() {
		return wx_code;
	}
	public void setWx_code(String wx_code) {
		this.wx_code = wx_code;
	}
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public String getWx_name() {
		return wx_name;
	}
	public void setWx_name(String wx_name) {
		this.wx_name = wx_name;
	}
	public String getWx_type() {
		return wx_type;
	}
	public void setWx_type(String wx_type) {
		this.wx_type = wx_type;
	}

	public TokenRequestThread getTokenThread() {
		return tokenThread;
	}

	public void setTokenThread(TokenRequestThread tokenThread) {
		this.tokenThread = tokenThread;
	}

	public Map<String, WxMsgProcessor> getProcessorMap() {
		return processorMap;
	}

	/**
	 * Like the other map setters, this stores the caller's map itself rather than a copy, so later
	 * edits to that map show through this object and the other way round.
	 */
	public void setProcessorMap(Map<String, WxMsgProcessor> processorMap) {
		this.processorMap = processorMap;
	}

	public Map<String, String> getMsgReplyMap() {
		return msgReplyMap;
	}

	public void setMsgReplyMap(Map<String, String> msgReplyMap) {
		this.msgReplyMap = msgReplyMap;
	}

	public Map<String, List<WxTemplate>> getTemplateMap() {
		return templateMap;
	}

	public void setTemplateMap(Map<String, List<WxTemplate>> templateMap) {
		this.templateMap = templateMap;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}
	
	/**
	 * Shorthand for the two-argument form with a null default, so a missing key or an absent map
	 * yields null.
	 */
	public String getParamValue(String param_name) {
		return getParamValue(param_name, null);
	}
	
	/**
	 * Returns the mapped value when paramMap is set and contains the key, and otherwise returns
	 * default_value. With paramMap {"limit" -> "10"}, getParamValue("limit", "5") returns "10" and
	 * getParamValue("size", "5") returns "5"; with paramMap null it also returns "5". Because
	 * containsKey is tested rather than the value, a key mapped to null returns null, not the
	 * default.
	 */
	public String getParamValue(String param_name, String default_value) {
		// The null test comes first, so an instance whose map was never set, or was just
		// deserialized, answers with the default instead of throwing.
		if((paramMap != null) && (paramMap.containsKey(param_name))) {
			return paramMap.get(param_name);
		}
		return default_value;
	}
}
