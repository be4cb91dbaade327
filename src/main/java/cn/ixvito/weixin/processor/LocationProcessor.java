/*
 * Location message handler whose handle returns null, so process yields no reply.
 */
package cn.ixvito.weixin.processor;

import cn.ixvito.weixin.entity.message.LocationMessage;
import cn.ixvito.weixin.entity.reply.WeiXinReply;

public class LocationProcessor extends AbstractProcessor<LocationMessage> {
	@Override
	protected WeiXinReply handle() throws Exception {
		return null;
	}
	
	
}
