/*
 * Records one incoming message for a user of an account: its arrival time, the message type, the
 * raw XML, the openId, a yes/no send flag and the account id. Each record is keyed by LOG_ID with
 * its own named sequence.
 */
package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

@Table(tableName = "WX_USER_LOG", keyColumn = "LOG_ID", sequenceName = "WX_USER_LOG_ID")
public class WxUserLog implements Serializable {
	private static final long serialVersionUID = 5932007484253406292L;
	
	private Integer log_id;  //LOG_ID	int	是	自动编号
	private LocalDateTime msg_time;  //MSG_TIME	timestamp	否	接收的时间
	private String msg_type;  //MSG_TYPE	varchar2(16)	否	text/image/等微信定义的类型
	/**
	 * The raw XML is kept whole as a single String; this class neither parses nor shortens it.
	 */
	private String xml_value;  //XML_VALUE	varchar2(4000)	是	XML消息
	private String open_id;  //OPEN_ID	varchar2(64)	否	用户的openid
	/**
	 * send_flag is text rather than a boolean, so its two states are the strings named in the
	 * column comment.
	 */
	private String send_flag;  //SEND_FLAG	char(1)	否	(0:否1:是)
	private Integer wx_id;  //WX_ID	int	否	自动编号
	
	/**
	 * All fields start null; wx_id must be set to tie the entry to an account.
	 */
	public WxUserLog() {
		super();
	}

	public Integer getLog_id() {
		return log_id;
	}

	public void setLog_id(Integer log_id) {
		this.log_id = log_id;
	}

	public LocalDateTime getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(LocalDateTime msg_time) {
		this.msg_time = msg_time;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public String getXml_value() {
		return xml_value;
	}

	public void setXml_value(String xml_value) {
		this.xml_value = xml_value;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getSend_flag() {
		return send_flag;
	}

	public void setSend_flag(String send_flag) {
		this.send_flag = send_flag;
	}

	public Integer getWx_id() {
		return wx_id;
	}

	public void setWx_id(Integer wx_id) {
		this.wx_id = wx_id;
	}
}
