package cn.ixvito.weixin.entity.message;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Video message (MsgType video).
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class VideoMessage extends BasicMessage {
	private String MediaId;
	private String ThumbMediaId;
	private String MsgId;

	public String getMediaId() {
		return MediaId;
	}

	public String getThumbMediaId() {
		return ThumbMediaId;
	}

	public String getMsgId() {
		return MsgId;
	}
}
