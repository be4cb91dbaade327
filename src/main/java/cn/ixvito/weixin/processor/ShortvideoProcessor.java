/*
 * Short video message handler whose handle returns null, so process gives no reply.
 */
package cn.ixvito.weixin.processor;

import cn.ixvito.weixin.entity.message.ShortvideoMessage;
import cn.ixvito.weixin.entity.reply.WeiXinReply;

public class ShortvideoProcessor extends AbstractProcessor<ShortvideoMessage> {

	@Override
	protected WeiXinReply handle() throws Exception {
		return null;
	}

	
}
