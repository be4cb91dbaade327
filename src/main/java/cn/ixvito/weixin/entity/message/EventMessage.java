package cn.ixvito.weixin.entity.message;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Event push (MsgType event): Event names the event (subscribe, unsubscribe, CLICK, VIEW,
 * LOCATION, ...); EventKey, Latitude, Longitude and Precision come with some of them.
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class EventMessage extends BasicMessage {
	private String Event;
	private String EventKey;
	private String Latitude;
	private String Longitude;
	private String Precision;

	public String getEvent() {
		return Event;
	}

	public String getEventKey() {
		return EventKey;
	}

	public String getLatitude() {
		return Latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public String getPrecision() {
		return Precision;
	}
}
