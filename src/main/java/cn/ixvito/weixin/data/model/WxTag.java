package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Maps to WX_TAG with key TAG_ID and no sequence: tag ids are given by WeChat.
 */
@Table(tableName = "WX_TAG", keyColumn = "TAG_ID", sequenceName = "")
public class WxTag implements Serializable {
	private static final long serialVersionUID = 6415069253720411385L;

	private Integer tag_id;  //TAG_ID	int	是	标签ID(微信分配)
	private Integer wx_id;  //WX_ID	int	否	公众号标识
	private String tag_name;  //TAG_NAME	varchar2(64)	是	标签名称
	private String tag_desc;  //TAG_DESC	varchar2(256)	否	标签说明
	private String tag_status;  //TAG_STATUS	char(1)	否	(0:停用1:启用)，同步时暂时为空
	private LocalDateTime create_time;  //CREATE_TIME	timestamp	否	创建时间

	public WxTag() {
		super();
	}

	public Integer getTag_id() {
		return tag_id;
	}

	public void setTag_id(Integer tag_id) {
		this.tag_id = tag_id;
	}

	public Integer getWx_id() {
		return wx_id;
	}

	public void setWx_id(Integer wx_id) {
		this.wx_id = wx_id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getTag_desc() {
		return tag_desc;
	}

	public void setTag_desc(String tag_desc) {
		this.tag_desc = tag_desc;
	}

	public String getTag_status() {
		return tag_status;
	}

	public void setTag_status(String tag_status) {
		this.tag_status = tag_status;
	}

	public LocalDateTime getCreate_time() {
		return create_time;
	}

	public void setCreate_time(LocalDateTime create_time) {
		this.create_time = create_time;
	}
}
