/*
 * Handles a view event by doing nothing and returning no reply.
 */
package cn.ixvito.weixin.processor.event;

import cn.ixvito.weixin.entity.reply.WeiXinReply;

public class EventViewProcessor extends EvenBasicProcessor {

	@Override
	public WeiXinReply handleEvent() throws Exception {
		return null;
	}
}
