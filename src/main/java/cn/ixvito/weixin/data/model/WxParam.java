package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * Maps to WX_PARAM with no key column: one row per account (wx_id, 0 for all accounts) and name.
 */
@Table(tableName = "WX_PARAM", keyColumn = "", sequenceName = "")
public class WxParam implements Serializable {
	private static final long serialVersionUID = 4096286613540717385L;

	private Integer wx_id;  //WX_ID	int	是	公众号标识(0:全部公众号)
	private String param_name;  //PARAM_NAME	varchar2(64)	是	参数名称
	private String param_value;  //PARAM_VALUE	varchar2(512)	否	参数值

	public WxParam() {
		super();
	}

	public Integer getWx_id() {
		return wx_id;
	}

	public void setWx_id(Integer wx_id) {
		this.wx_id = wx_id;
	}

	public String getParam_name() {
		return param_name;
	}

	public void setParam_name(String param_name) {
		this.param_name = param_name;
	}

	public String getParam_value() {
		return param_value;
	}

	public void setParam_value(String param_value) {
		this.param_value = param_value;
	}
}
