/*
 * Link message handler whose handle returns null, so process gives no reply.
 */
package cn.ixvito.weixin.processor;

import cn.ixvito.weixin.entity.message.LinkMessage;
import cn.ixvito.weixin.entity.reply.WeiXinReply;

public class LinkProcessor extends AbstractProcessor<LinkMessage> {

	@Override
	protected WeiXinReply handle() throws Exception {
		return null;
	}
	
}
