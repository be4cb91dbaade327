/*
 * Links a user's openId to a tag id within one account. No key column or sequence is declared, so
 * a row is just the account, openId and tag triple, with nothing here preventing duplicates.
 */
package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

@Table(tableName = "WX_USER_TAG", keyColumn = "", sequenceName = "")
public class WxUserTag implements Serializable {
	private static final long serialVersionUID = -7833005348315183527L;
	
	private Integer wx_id;  //WX_ID	int	否	自动编号
	private String open_id;  //OPEN_ID	varchar2(64)	是	用户的openid
	private Integer tag_id;  //TAG_ID	int	否	标签ID

	public WxUserTag() {
		super();
	}

	public Integer getWx_id() {
		return wx_id;
	}

	public void setWx_id(Integer wx_id) {
		this.wx_id = wx_id;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public Integer getTag_id() {
		return tag_id;
	}

	public void setTag_id(Integer tag_id) {
		this.tag_id = tag_id;
	}
}
