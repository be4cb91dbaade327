package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * Maps to WX_MSG_DEFINE with key MSG_ID from sequence WX_MSG_DEFINE_ID.
 */
@Table(tableName = "WX_MSG_DEFINE", keyColumn = "MSG_ID", sequenceName = "WX_MSG_DEFINE_ID")
public class WxMsgDefine implements Serializable {
	private static final long serialVersionUID = -6000311869744104467L;

	private Integer msg_id;  //MSG_ID	int	是	自动编号
	private Integer wx_id;  //WX_ID	int	否	公众号标识

	public WxMsgDefine() {
		super();
	}

	public Integer getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(Integer msg_id) {
		this.msg_id = msg_id;
	}

	public Integer getWx_id() {
		return wx_id;
	}

	public void setWx_id(Integer wx_id) {
		this.wx_id = wx_id;
	}
}
