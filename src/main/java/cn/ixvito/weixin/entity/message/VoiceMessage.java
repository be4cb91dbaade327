package cn.ixvito.weixin.entity.message;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Voice message (MsgType voice); Recognition holds the speech recognised by WeChat, if enabled.
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class VoiceMessage extends BasicMessage {
	private String MediaId;
	private String Format;
	private String Recognition;
	private String MsgId;

	public String getMediaId() {
		return MediaId;
	}

	public String getFormat() {
		return Format;
	}

	public String getRecognition() {
		return Recognition;
	}

	public String getMsgId() {
		return MsgId;
	}
}
