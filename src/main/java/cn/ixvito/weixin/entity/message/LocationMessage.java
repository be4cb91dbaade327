package cn.ixvito.weixin.entity.message;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Location message (MsgType location).
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class LocationMessage extends BasicMessage {
	private String Location_X;
	private String Location_Y;
	private String Scale;
	private String Label;
	private String MsgId;

	public String getLocation_X() {
		return Location_X;
	}

	public String getLocation_Y() {
		return Location_Y;
	}

	public String getScale() {
		return Scale;
	}

	public String getLabel() {
		return Label;
	}

	public String getMsgId() {
		return MsgId;
	}
}
