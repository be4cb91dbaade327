package cn.ixvito.weixin.entity.reply;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Text reply (MsgType text). ToUserName, FromUserName and CreateTime are declared here, not
 * inherited, because WxPublicControl.setPushMessage sets them through getDeclaredField.
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class TextReply extends WeiXinReply {
	private String ToUserName;
	private String FromUserName;
	private long CreateTime;
	private String MsgType = "text";
	private String Content;

	public void setContent(String content) {
		Content = content;
	}
}
