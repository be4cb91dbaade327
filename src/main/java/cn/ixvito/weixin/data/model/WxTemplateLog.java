/*
 * Records one template message sent to a user. Each row holds when it was sent, the account and
 * template code, the returned status and message, the business category, the recipient openId and
 * the message body that went out. Each send gets its own row, keyed by LOG_ID with a named
 * sequence.
 */
package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

@Table(tableName = "WX_TEMPLATE_LOG", keyColumn = "LOG_ID", sequenceName = "WX_TEMPLATE_LOG_ID")
public class WxTemplateLog implements Serializable {
	private static final long serialVersionUID = 2691302367790522421L;
	
	private Integer log_id;  //LOG_ID	int	是	自动编号
	private LocalDateTime log_time;  //LOG_TIME	timestamp	否	发送时间
	private Integer wx_id;  //WX_ID	int	否	自动编号
	private String template_code;  //TEMPLATE_CODE	varchar2(64)	否	微信官方的模板标识（与微信官方同步）
	/**
	 * result_status is a one-character String; the column comment gives the range 0-8, which fits
	 * in one digit, but nothing in this class checks it.
	 */
	private String result_status;  //RESULT_STATUS	char(1)	否	发送的返回码0-8
	private String result_msg;  //RESULT_MSG	varchar2(128)	否	微信返回的错误信息
	private String business_type;  //BUSINESS_TYPE	varchar2(32)	是	业务分类（员工、客户、联动）
	private String open_id;  //OPEN_ID	varchar2(64)	否	openId
	/**
	 * The setter stores the message whole, with no length check against the column size.
	 */
	private String template_msg;  //TEMPLATE_MSG	varchar2(4000)	否	发送的模板消息
	
	/**
	 * Every field starts null, including log_time, so the send time must be set explicitly.
	 */
	public WxTemplateLog() {
		super();
	}

	public Integer getLog_id() {
		return log_id;
	}

	public void setLog_id(Integer log_id) {
		this.log_id = log_id;
	}

	public LocalDateTime getLog_time() {
		return log_time;
	}

	public void setLog_time(LocalDateTime log_time) {
		this.log_time = log_time;
	}

	public Integer getWx_id() {
		return wx_id;
	}

	public void setWx_id(Integer wx_id) {
		this.wx_id = wx_id;
	}

	public String getTemplate_code() {
		return template_code;
	}

	public void setTemplate_code(String template_code) {
		this.template_code = template_code;
	}

	public String getResult_status() {
		return result_status;
	}

	public void setResult_status(String result_status) {
		this.result_status = result_status;
	}

	public String getResult_msg() {
		return result_msg;
	}

	public void setResult_msg(String result_msg) {
		this.result_msg = result_msg;
	}

	public String getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(String business_type) {
		this.business_type = business_type;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getTemplate_msg() {
		return template_msg;
	}

	public void setTemplate_msg(String template_msg) {
		this.template_msg = template_msg;
	}
}
