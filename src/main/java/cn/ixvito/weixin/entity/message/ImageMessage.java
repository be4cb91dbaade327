package cn.ixvito.weixin.entity.message;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Image message (MsgType image).
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class ImageMessage extends BasicMessage {
	private String PicUrl;
	private String MediaId;
	private String MsgId;

	public String getPicUrl() {
		return PicUrl;
	}

	public String getMediaId() {
		return MediaId;
	}

	public String getMsgId() {
		return MsgId;
	}
}
