/*
 * Reads a pushed text message into fields by JAXB field access, adding only Content to the common
 * message fields.
 */
package cn.ixvito.weixin.entity.message;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Text message (MsgType text).
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class TextMessage extends BasicMessage {
	private String Content;

	public String getContent() {
		return Content;
	}
}
