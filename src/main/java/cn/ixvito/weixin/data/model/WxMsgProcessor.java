/*
 * Maps a message type for one account to the name of a Java class that handles it. It also stores
 * a free-text parameter string, a description and a flag for replying on a separate thread. All of
 * these are plain values: nothing here loads the class or parses the parameter.
 */
package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * Declares WX_MSG_PROCESSOR with an empty key column and sequence, so no generated id is named.
 */
@Table(tableName = "WX_MSG_PROCESSOR", keyColumn = "", sequenceName = "")
public class WxMsgProcessor implements Serializable {
	private static final long serialVersionUID = -7502924719937283002L;
	
	private Integer wx_id;  //WX_ID	int	否	自动编号
	private String msg_type;  //MSG_TYPE	varchar2(16)	是	text/image/default等
	/**
	 * Only the class name is stored here; turning it into a working instance is left to the
	 * caller.
	 */
	private String process_class;  //PROCESS_CLASS	varchar2(256)	是	处理该消息类型的Java Bean类
	private String process_param;  //PROCESS_PARAM	varchar2(2000)	否	该类的参数
	private String process_desc;  //PROCESS_DESC	varchar2(512)	是	该类的功能描述
	private String run_thread;  //RUN_THREAD	char(1)	是	是否独立线程回复(0:否1:是)

	public WxMsgProcessor() {
		super();
	}

	public Integer getWx_id() {
		return wx_id;
	}

	public void setWx_id(Integer wx_id) {
		this.wx_id = wx_id;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public String getProcess_class() {
		return process_class;
	}

	public void setProcess_class(String process_class) {
		this.process_class = process_class;
	}

	public String getProcess_param() {
		return process_param;
	}

	public void setProcess_param(String process_param) {
		this.process_param = process_param;
	}

	public String getProcess_desc() {
		return process_desc;
	}

	public void setProcess_desc(String process_desc) {
		this.process_desc = process_desc;
	}

	public String getRun_thread() {
		return run_thread;
	}

	public void setRun_thread(String run_thread) {
		this.run_thread = run_thread;
	}
}
