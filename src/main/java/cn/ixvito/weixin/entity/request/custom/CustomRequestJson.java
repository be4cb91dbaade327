package cn.ixvito.weixin.entity.request.custom;

/**
 * Body of message/custom/send: the receiver and the message type; each subclass adds the field
 * named like its msgtype.
 */
public class CustomRequestJson {
	private String touser;
	private String msgtype;

	public String getTouser() {
		return touser;
	}

	public void setTouser(String touser) {
		this.touser = touser;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
}
