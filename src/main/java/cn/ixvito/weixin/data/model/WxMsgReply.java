/*
 * Holds a stored automatic reply for one account: a name to match on and the content to send back,
 * plus an id and a last-change timestamp. The uniqueness rule for msg_name is stated only in the
 * column comment; the class itself enforces nothing.
 */
package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

@Table(tableName = "WX_MSG_REPLY", keyColumn = "MSG_ID", sequenceName = "WX_MSG_REPLY_ID")
public class WxMsgReply implements Serializable {
	private static final long serialVersionUID = 7503838965779561072L;
	
	private Integer wx_id;  //WX_ID	int	是	自动编号
	private String msg_name;  //MSG_NAME	varchar2(64)	是	消息的唯一标识，对于文本格式，需要有唯一性；对于图片、图文等格式则不需要唯一
	private String msg_content;  //MSG_CONTENT	varchar2(2000)	否	对于文本格式，存放要回复的文本；对于图片、图文、视频则存放消息标识
	/**
	 * msg_id is the annotated key column even though it is declared after wx_id; it is null on a
	 * new object until a value is set.
	 */
	private Integer msg_id;  //MSG_ID	int	否	自动编号
	private LocalDateTime modify_time;  //MODIFY_TIME	timestamp	否	修改时间
	
	public WxMsgReply() {
		super();
	}

	public Integer getWx_id() {
		return wx_id;
	}

	public void setWx_id(Integer wx_id) {
		this.wx_id = wx_id;
	}

	public String getMsg_name() {
		return msg_name;
	}

	public void setMsg_name(String msg_name) {
		this.msg_name = msg_name;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public Integer getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(Integer msg_id) {
		this.msg_id = msg_id;
	}

	public LocalDateTime getModify_time() {
		return modify_time;
	}

	public void setModify_time(LocalDateTime modify_time) {
		this.modify_time = modify_time;
	}
}
