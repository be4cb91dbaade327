package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * Maps to WX_API_ERR with key ERR_CODE: the text shown for each WeChat error code.
 */
@Table(tableName = "WX_API_ERR", keyColumn = "ERR_CODE", sequenceName = "")
public class WxApiErr implements Serializable {
	private static final long serialVersionUID = 3581164432210069810L;

	private Integer err_code;  //ERR_CODE	int	是	微信返回码
	private String err_msg;  //ERR_MSG	varchar2(256)	否	返回码说明

	public WxApiErr() {
		super();
	}

	public Integer getErr_code() {
		return err_code;
	}

	public void setErr_code(Integer err_code) {
		this.err_code = err_code;
	}

	public String getErr_msg() {
		return err_msg;
	}

	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}
}
